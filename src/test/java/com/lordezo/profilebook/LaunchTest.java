package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Checks the splash screen's routing. Without the logged-in flag it opens the login screen and
 * passes on the decline extra, which the login screen shows as a dialog. After login() it opens
 * home.
 */
public class LaunchTest extends ServerCase {

	@Test
	public void notLoggedInOpensLoginAndHandsOnTheDecline() throws Exception {
		// The extra is set only on the launch intent, so the dialog appears only if SplashActivity
		// copies it onto the login intent.
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("isUserDeclined", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash screen finishes itself in onCreate, whichever screen it opens.
		assertTrue(splash.isFinishing());
		assertEquals(NewLoginScreen.class, next(splash).getClass());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("You are login has been declined! Please contact Admin.", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void loggedInOpensHome() throws Exception {
		// IsLoggedIn is the only flag the splash screen reads, so it must be true after login()
		// for Home to be chosen.
		login();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), HomeTest.opened(splash));
	}
}
