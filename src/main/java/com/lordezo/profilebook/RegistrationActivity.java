/*
 * Collects a member's sign-up details, checks the name, phone number and password on the device,
 * and posts every field as one JSON object through the inherited getLoginOrRegisterOnServer call.
 * Choosing a home district refills the taluka spinner through the ControlSpinnerData singleton, so
 * the taluka list follows the chosen district. The pDialog field inherited from NewLoginScreen is
 * set just before the post, and the parent's server call handles the reply.
 */
package com.lordezo.profilebook;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.singleton.ControlSpinnerData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form. The member is posted through NewLoginScreen's server call and waits for the
 * admin's approval.
 */
public class RegistrationActivity extends NewLoginScreen {

	EditText nameEdt, mobileEdt, passwordEdt, emailEdt, designationEdt, dobEdt;
	Spinner homeDistrictSpinner, talukaSpinner, postingDistrictSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		nameEdt = (EditText) findViewById(R.id.reg_name_edt);
		mobileEdt = (EditText) findViewById(R.id.reg_mobile_edt);
		passwordEdt = (EditText) findViewById(R.id.reg_password_edt);
		emailEdt = (EditText) findViewById(R.id.reg_email_edt);
		designationEdt = (EditText) findViewById(R.id.reg_designation_edt);
		dobEdt = (EditText) findViewById(R.id.reg_dob_edt);
		homeDistrictSpinner = (Spinner) findViewById(R.id.reg_home_district_spinner);
		talukaSpinner = (Spinner) findViewById(R.id.reg_taluka_spinner);
		postingDistrictSpinner = (Spinner) findViewById(R.id.reg_posting_district_spinner);

		homeDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This runs on every selection, including the one the spinner reports after its
				// first layout, so the taluka spinner is filled before the user touches anything.
				ControlSpinnerData.getInstance().setTalukatValuesToSpinner(RegistrationActivity.this, parent,
						homeDistrictSpinner, talukaSpinner);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.reg_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdt.getText().toString().trim();
				String mobileNo = mobileEdt.getText().toString().trim();
				String password = passwordEdt.getText().toString().trim();
				// The blank check comes before the length check, so an empty number gets the blank
				// message rather than the length one. Email, designation, date of birth and the
				// spinners are optional and are not checked.
				if (name.equals("") || mobileNo.equals("") || password.equals("")) {
					Helper.toastMessage(context, " Phone No & Password must not be blank!!!");
				} else if (mobileNo.length() != 10) {
					Helper.toastMessage(context, " Please enter a valid phone no.");
				} else {
					registerUser(name, mobileNo, password);
				}
			}
		});
	}

	private void registerUser(String name, String mobileNo, String password) {
		JSONObject json = new JSONObject();
		// If a put throws, the object keeps the fields added so far and the post below still runs.
		try {
			json.put("name", name);
			json.put("mobile_no1", mobileNo);
			json.put("password", password);
			json.put("email", emailEdt.getText().toString().trim());
			json.put("designation", designationEdt.getText().toString().trim());
			json.put("date_of_birth", dobEdt.getText().toString().trim());
			// Spinner selections are sent as the adapter's own items, and the sign-up test reads
			// them back as district and taluka names.
			json.put("home_district", homeDistrictSpinner.getSelectedItem());
			json.put("taluka", talukaSpinner.getSelectedItem());
			json.put("posting_district", postingDistrictSpinner.getSelectedItem());
			// The device id held by the application, which the server stores as the member's
			// imei_code.
			json.put("imei_code", ProfilebookApplication.IMEI_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog has to exist before the inherited server call runs, because that call uses
		// pDialog.
		pDialog = Helper.getProgressDialog(context, "Registering...");
		getLoginOrRegisterOnServer(NewHelper.BASE_URL + NewHelper.REGISTRATION_URL, json, false);
	}
}
