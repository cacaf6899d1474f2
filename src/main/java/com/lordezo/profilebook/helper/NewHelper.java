package com.lordezo.profilebook.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Server addresses and the helpers the sync and notices screens use.
 */
public class NewHelper {

	/**
	 * Non-final, like the settings in Constants, so it can be pointed at another server.
	 */
	public static String BASE_URL = "http://profile-app.example";
	public static String LOGIN_URL = "/api/v1/sign_in.json";
	public static String REGISTRATION_URL = "/api/v1/sign_up.json";
	public static String ALL_PROFILES_LIST_URL = "/api/v1/profiles.json";
	public static String ALL_DELETED_PROFILE_IDS = "/api/v1/deleted_profiles.json";

	/**
	 * Returns the response body, or null when the request fails.
	 */
	public static String getData(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isConnected(Context context) {
		return Helper.isConnected(context);
	}

	public static void toastMessage(Context context, String message) {
		Helper.toastMessage(context, message);
	}

	public static void showErrorMsg(Context context, String message) {
		new AlertDialog.Builder(context).setTitle(" ProfileBook ").setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Now, in the form the server compares with a profile's updated_at.
	 */
	public static String getTimeStampInString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	public static boolean deleteDirectory(File path) {
		File[] files = path.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else {
					file.delete();
				}
			}
		}
		return path.delete();
	}
}
