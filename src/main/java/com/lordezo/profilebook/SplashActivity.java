package com.lordezo.profilebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens HomeActivity for a logged-in member, else the login screen, handing on
 * the isUserDeclined extra.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false)) {
			intent = new Intent(this, HomeActivity.class);
		} else {
			intent = new Intent(this, NewLoginScreen.class);
			intent.putExtra("isUserDeclined", getIntent().getBooleanExtra("isUserDeclined", false));
		}
		startActivity(intent);
		finish();
	}
}
