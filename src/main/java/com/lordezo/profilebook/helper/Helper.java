package com.lordezo.profilebook.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: login state, connectivity, messages, progress dialogs,
 * server posts and the notices download folder.
 */
public class Helper {

	public static String AuthToken = "";
	/**
	 * Set by the download dialog's Cancel button; DownloadFileFromURL then skips opening the file.
	 */
	public static boolean cancelDownladingPressed = false;

	/**
	 * The device id, which the server knows as the member's imei_code.
	 */
	public static String getPhoneNoFromTelephoneyManager(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void noConnection(Context context) {
		toastMessage(context, "No internet connection. Please try again later.");
	}

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setMessage(message);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		return pDialog;
	}

	/**
	 * A 0 to 100 bar for a download; Cancel stops the task.
	 */
	public static ProgressDialog getProgressDialog(Context context, final DownloadFileFromURL task) {
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setMessage("Downloading file...");
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setMax(100);
		pDialog.setCancelable(false);
		pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelDownladingPressed = true;
				task.cancel(true);
				dialog.dismiss();
			}
		});
		return pDialog;
	}

	/**
	 * Posts the JSON and returns the response body, or null when the request fails.
	 */
	public static String postData(String url, JSONObject json) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The folder that downloaded notice files are kept in, created when missing.
	 */
	public static File IsFolderPresent(Context context) {
		File folder = new File(Environment.getExternalStorageDirectory(), "Profilebook/Notices");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	/**
	 * A viewer intent for fileName in the notices folder, typed from its extension.
	 */
	public static Intent showPdf(Context context, String url, String fileName) {
		File file = new File(IsFolderPresent(context), fileName);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * "ravi patil" gives "Ravi Patil".
	 */
	public static String getInitialLetterCapitalize(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 || chars[i - 1] == ' ') {
				chars[i] = Character.toUpperCase(chars[i]);
			}
		}
		return new String(chars);
	}

	/**
	 * Starts the activity of this package with the given simple name.
	 */
	public static void startActivity(Context context, String activityName) {
		try {
			context.startActivity(new Intent(context, Class.forName("com.lordezo.profilebook." + activityName)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
