/*
 * Shows one notification fetched from the server using the id in the starting intent, and lets the
 * user open or download its attachment. onCreate hides the content, wires the buttons and starts
 * GetJSON. GetJSON fills noticeItemData in the background, and onPostExecute shows the title and
 * description and decides whether the download button appears. The download handler reads
 * noticeItemData.location and stores the file under folder. A file that is already there is opened
 * instead of fetched again. noticeItemData is replaced each time a fetch starts and is shared by
 * the task and the click handler.
 */
package com.lordezo.profilebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordezo.profilebook.helper.DownloadFileFromURL;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.notification.NoticeItemData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPushReceivedActivity extends Activity {
	TextView title, description;
	Button cancelBtn, downloadBtn;
	ProgressBar progressBar;
	String URL = "";
	Context context;
	String push_title = "";
	String id;
	AlertDialog alertDialog;

	/**
	 * Download directory, resolved in onCreate and resolved again when a download step throws
	 * IOException.
	 */
	File folder;
	NoticeItemData noticeItemData;
	String  pushTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_received);
		context = this;
		folder = Helper.IsFolderPresent(context);

		// Both extras come from the intent that opened this screen; if Id is absent, the URL below
		// contains the text "null" as the id.
		if (getIntent() != null) {
			id = getIntent().getStringExtra("Id");
			pushTitle = getIntent().getStringExtra("PushTitle");
		}

		title = (TextView) findViewById(R.id.title_txt);
		description = (TextView) findViewById(R.id.description_txt);
		progressBar = (ProgressBar) findViewById(R.id.push_progress_small);

		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		downloadBtn = (Button) findViewById(R.id.download_btn);

		// Stays hidden until onPostExecute has filled the title and description, so the empty
		// views are not shown while loading.
		findViewById(R.id.msg_content_layout).setVisibility(View.GONE);

		// The request carries the saved auth token and the device code as query parameters; an
		// unset token preference gives an empty value.
		String url = NewHelper.BASE_URL + "/api/v1/notifications/" + id + ".json" + "?authentication_token="+ ProfilebookApplication.appPref.getString("rememberAuthToken", "")+"&imei_code="+ProfilebookApplication.IMEI_CODE;
		// The logged URL leaves out the query string, so the token is not written to the log.
		Log.w("NotifyPushReceived", "UrL : " + NewHelper.BASE_URL + "/api/v1/notifications/" + id + ".json");
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// location is null when the fetch failed before reaching it, and the click
					// then does nothing; after a successful parse it starts with
					// NewHelper.BASE_URL.
					String file_url = noticeItemData.location;
					if (file_url != null && !file_url.equals("")) {

						// file name is the last path segment, without the query string
						int end = file_url.contains("?") ? file_url.indexOf('?') : file_url.length();
						String fileName = file_url.substring(
								file_url.lastIndexOf('/', end) + 1,
								end);

						// For ".../files/report.pdf?v=2" the name is "report.pdf", and for
						// ".../files/report.pdf" too.
						File file = new File(folder, fileName);
						// An existing file with this name counts as already downloaded and is
						// opened directly. A failed or cancelled download removes its file.
						if (!file.exists()) {
							if (Helper.isConnected(context)) {
								// The empty file is created before the download starts; an
								// IOException here falls to the IOException catch, which resolves
								// folder again.
								file.createNewFile();
								// Only spaces are encoded, and other characters pass through
								// unchanged. The task receives the encoded URL and the plain file
								// name, and the File points at that same name under folder.
								String urlString = noticeItemData.location
										.replace(" ", "%20");
								new DownloadFileFromURL(context, file,
										noticeItemData, false).execute(
										urlString, fileName);
							} else {
								Helper.noConnection(context);
							}
						} else {
							// showPdf builds the viewing intent; if no installed app can handle
							// it, startActivity throws ActivityNotFoundException and the dialog
							// below is shown.
							Intent intent = Helper.showPdf(context,
									noticeItemData.location, fileName);
							context.startActivity(intent);

						}
					}
				} catch (ActivityNotFoundException e) {
					// The dialog is shown even if inflation returns null; the message text is set
					// only when the view exists.
					LayoutInflater inflater = LayoutInflater.from(context);
					View alertContent = inflater.inflate(
							R.layout.notices_dialog_layout, null);
					if (alertContent != null) {
						TextView msg = (TextView) alertContent
								.findViewById(R.id.dialog_msg);
						msg.setText(" Install appropriate application to view contents.");
					}
					new AlertDialog.Builder(context)
							.setView(alertContent)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					folder = Helper.IsFolderPresent(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// execute runs onPreExecute on this thread before it returns, so noticeItemData exists
		// before any click can be handled.
		GetJSON json = new GetJSON();
		json.execute(url);
	}

	/**
	 * Takes the URL in params[0] and has no progress or result type, because its outcome is left
	 * in noticeItemData.
	 */
	public class GetJSON extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			noticeItemData = new NoticeItemData();
		}

		@Override
		protected Void doInBackground(String... params) {
			String url1 = params[0];
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url1);
			HttpResponse response = null;

			try {
				response = httpClient.execute(httpGet);
				InputStream isApps = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(isApps));
				StringBuilder sBuilder = new StringBuilder();
				String line = null;

				// Lines are joined without separators; JSON allows no raw line breaks inside
				// strings, so only whitespace between tokens is lost.
				while ((line = reader.readLine()) != null) {
					sBuilder.append(line);
				}
				String umaJson = sBuilder.toString();

				// Only a body that is exactly "<" stops here; any other non-JSON body reaches the
				// JSONObject constructor and ends in the JSONException catch.
				if (umaJson.equals("<")) {
					Toast.makeText(context, "Invalid Json Data",
							Toast.LENGTH_SHORT).show();
					return null;
				}
				Log.w("Json Dadta DSdasD", "" + umaJson);
				JSONObject json = new JSONObject(umaJson);

				JSONObject notificationJsonObj = json
						.getJSONObject("notification");

				// A parse error partway through keeps the fields set before it and leaves the rest
				// null; onPostExecute still runs and shows whatever was set.
				noticeItemData.id = String.valueOf(notificationJsonObj
						.getInt("id"));
				noticeItemData.details = notificationJsonObj
						.getString("description");
				noticeItemData.contentType = notificationJsonObj
						.getString("attachment_content_type");
				// attachment is appended to the server base, so location becomes a full URL to the
				// file.
				noticeItemData.location = NewHelper.BASE_URL
						+ notificationJsonObj.getString("attachment");
				noticeItemData.title = notificationJsonObj.getString("title");

				Log.d("title", "" + push_title);
				Log.d("push_description", "" + noticeItemData.details);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.msg_content_layout).setVisibility(View.VISIBLE);
			// Concatenating with "" turns a null title into the text "null" instead of passing
			// null to setText.
			title.setText(""+noticeItemData.title);
			description.setText(noticeItemData.details);

			// The server can send the literal string "null" for no attachment. Both "null" and an
			// empty value hide the download button, as does a failed fetch that left it null.
			if (noticeItemData.contentType == null || noticeItemData.contentType
					.equalsIgnoreCase("")
					|| noticeItemData.contentType
							.equalsIgnoreCase("null")) {
				cancelBtn.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.GONE);
			} else {
				cancelBtn.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.VISIBLE);
			}
		}

	}
}
