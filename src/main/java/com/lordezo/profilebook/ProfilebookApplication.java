/*
 * Sets up application-wide state that other classes read through static fields: the shared
 * preferences and their editor, the device code added to requests, and a notices list. MultiDex is
 * installed in attachBaseContext, which runs before onCreate. If reading the preferences or the
 * device code throws, the error is only printed, and IMEI_CODE keeps its empty default.
 */
package com.lordezo.profilebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lordezo.profilebook.helper.Constants;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.notification.NoticeItemData;

import java.util.ArrayList;

public class ProfilebookApplication extends MultiDexApplication {
	public static SharedPreferences appPref;
	public static SharedPreferences.Editor appEditor;

	public static String IMEI_CODE = "";
	/**
	 * Created before the try, so the list exists even when preference setup fails.
	 */
	public static ArrayList<NoticeItemData> noticesList;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		noticesList = new ArrayList<NoticeItemData>();
		try {
			appPref = getApplicationContext().getSharedPreferences(Constants.SHAREDPREERENCES_NAME,
					MODE_MULTI_PROCESS);
			appEditor = appPref.edit();
			IMEI_CODE = Helper.getPhoneNoFromTelephoneyManager(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
