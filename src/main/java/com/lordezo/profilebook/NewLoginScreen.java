/*
 * Handles sign-in: the login button checks the phone number and password, userLogin builds a JSON
 * body and creates a progress dialog, and getLoginOrRegisterOnServer posts the body on a worker
 * thread and handles the reply on the UI thread. A reply with a "user" object stores its
 * authentication token, marks the app as logged in and moves to HomeActivity, while a reply with
 * "success" only shows messages. The sign-up and forgot-password links replace this screen with
 * their own activities. The response field carries the server reply from the worker thread to the
 * UI runnable.
 */
package com.lordezo.profilebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginScreen extends Activity {


	Context context;
	EditText phoneNoEdt, passEdt;
	ProgressDialog pDialog;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		context = this;
		// When the launching intent carries "isUserDeclined" set to true, an alert is shown before
		// the form is wired up.
		boolean isUserDeclined = false;
		if (getIntent() != null) {
			isUserDeclined = getIntent().getBooleanExtra("isUserDeclined", false);
		}
		if (isUserDeclined) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle("ProfileBook").setMessage("You are login has been declined! Please contact Admin.").setPositiveButton("OK", null).show();
		}

		phoneNoEdt = (EditText) findViewById(R.id.edtlogin_phonenumber);
		passEdt = (EditText) findViewById(R.id.edtlogin_password);
		findViewById(R.id.txtsignup).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, RegistrationActivity.class));
				finish();
			}
		});
		findViewById(R.id.txtforgetpassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ForgotPasswordActivity.class));
				finish();
			}
		});
		findViewById(R.id.btnlogin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNo, password;
				phoneNo = phoneNoEdt.getText().toString().trim();
				password = passEdt.getText().toString().trim();

				// Blank fields are rejected first; otherwise only a trimmed number of exactly 10
				// characters is sent, so "98765 43210" with an inner space has 11 characters and
				// is refused.
				if ((phoneNo == null || phoneNo.equals("")) || (password == null || password.equals(""))) {
					Helper.toastMessage(context, " Phone No & Password must not be blank!!!");
				} else if (phoneNo.length() == 10) {
					userLogin(phoneNo, password);
				} else {
					Helper.toastMessage(context, " Please enter a valid phone no.");
				}

			}
		});

	}

	/**
	 * The body uses the keys mobile_no and password. pDialog must be created here before
	 * getLoginOrRegisterOnServer is called, because that method calls pDialog.show() as its first
	 * step.
	 */
	private void userLogin(String phone, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile_no", phone);
			json.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (Helper.isConnected(context)) {
			pDialog = Helper.getProgressDialog(context, "LogIn...");
			getLoginOrRegisterOnServer(NewHelper.BASE_URL + NewHelper.LOGIN_URL, json, true);
		} else {
			Helper.noConnection(context);
		}
	}

	/**
	 * A true loginFlag posts json as it is, and a false one wraps it as {"user": json}. A failed
	 * post leaves response unchanged, so with the initial empty string nothing is parsed and the
	 * runnable only dismisses the dialog.
	 */
	public void getLoginOrRegisterOnServer(final String url, final JSONObject json, final boolean loginFlag) {
		pDialog.show();
		if (Helper.isConnected(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Log.w("URL Received", "are " + url);
						Log.w("Parameters Received", "are " + json.names());

						if (loginFlag == true) {
							response = Helper.postData(url, json);
						} else {
							response = Helper.postData(url, new JSONObject().put("user", json));
						}

						Log.w("Response from Server", "Is:--  " + (response == null ? "null" : "received"));

					} catch (Exception e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// "success" is checked before "user", so a reply that has both only
							// shows its message and alert. The dialog is dismissed on every path
							// through this runnable, including JSON parse errors.
							if (response != null && !response.equals("")) {

								try {
									JSONObject jsonResponse = new JSONObject(response);
									if (jsonResponse.has("success")) {
										if (jsonResponse.has("message")) {
											Helper.toastMessage(context, jsonResponse.getString("message"));
										}
										if (jsonResponse.getBoolean("success")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(context);

											builder.setTitle("ProfileBook").setMessage("CONGRATULATIONS! Welcome to the ProfileBook.").setPositiveButton("OK", null).show();
										}
									} else if (jsonResponse.has("user")) {
										storeUserInformation(jsonResponse.getJSONObject("user").getString("authentication_token"));
										ProfilebookApplication.appEditor.putBoolean("IsLoggedIn", true).commit();

										startActivity(new Intent(context, HomeActivity.class));
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (pDialog != null) {
								pDialog.dismiss();
							}

						}
					});
				}
			}).start();
		} else {
			Helper.noConnection(context);
			if (pDialog != null) {
				pDialog.dismiss();
			}
		}

	}

	/**
	 * When the activity receives a new intent whose IsFromGCMListener extra is true, an approval
	 * alert is shown.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getBooleanExtra("IsFromGCMListener", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("ProfileBook").setMessage("CONGRATULATIONS!! \nYour request has been approved by admin.\n Welcome to the ProfileBook.").setPositiveButton("OK", null).show();
		}
	}

	/**
	 * The first commit saves only the token; the phone number stored under "rememberEmail" and the
	 * removal of "rememberPassword" are saved by the second commit, whose result is logged.
	 * Helper.AuthToken also receives the token.
	 */
	private void storeUserInformation(String authToken) {
		ProfilebookApplication.appEditor.putString("rememberAuthToken", authToken).commit();
		ProfilebookApplication.appEditor.putString("rememberEmail", phoneNoEdt.getText().toString());
		// The password is not kept; the token is what later requests carry.
		ProfilebookApplication.appEditor.remove("rememberPassword");

		Helper.AuthToken = authToken;
		boolean status = ProfilebookApplication.appEditor.commit();
		Log.i("from store Return value", "of Commit " + status);

	}

	String response = "";
}
