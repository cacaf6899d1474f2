/*
 * Delivers GCM messages to MyGcmListenerService by building its RECEIVE intent and running one
 * start command. Each test then checks shared preferences, started activities and the posted
 * notification. The collapse key picks the action: user_approved logs in, user_declined logs out
 * and opens the splash screen flagged as declined, and do_not_collapse posts a notice
 * notification. A message whose sender differs from Constants.GCM_SENDER_ID changes nothing.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lordezo.profilebook.gcm.MyGcmListenerService;
import com.lordezo.profilebook.helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pushes reach MyGcmListenerService through the GcmListenerService stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Every push carries the same message, id 12 and title; only the sender and collapse key vary
	 * between tests.
	 */
	static void push(String from, String collapseKey) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", from)
				.putExtra("collapse_key", collapseKey).putExtra("message", "Welcome").putExtra("id", "12")
				.putExtra("title", "Transfer circular");
		Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
	}

	static Notification posted() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted under id 0; null means nothing was posted.
		return shadowOf(manager).getNotification(0);
	}

	static Intent opens(Notification notification) {
		// The saved intent behind the content intent tells which activity a tap on the
		// notification opens.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void approvalLogsInAndItsNotificationOpensHome() {
		push(Constants.GCM_SENDER_ID, "user_approved");
		assertTrue(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false));
		assertEquals(HomeActivity.class.getName(), opens(posted()).getComponent().getClassName());
	}

	@Test
	public void declineLogsOutAndTheLoginScreenSaysSo() throws Exception {
		ServerCase.login();
		// Sets a remembered token so the decline can be seen clearing it to the empty string.
		ProfilebookApplication.appEditor.putString("rememberAuthToken", "token").commit();
		push(Constants.GCM_SENDER_ID, "user_declined");
		assertFalse(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", true));
		assertEquals("", ProfilebookApplication.appPref.getString("rememberAuthToken", null));
		Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(splash.getBooleanExtra("isUserDeclined", false));
		// The splash screen forwards to the next screen, and that screen shows the decline
		// message.
		ServerCase.next(ServerCase.start(splash));
		assertEquals("You are login has been declined! Please contact Admin.",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void aNoticePushWhileLoggedInOpensThePushScreenForItsId() {
		ServerCase.login();
		push(Constants.GCM_SENDER_ID, "do_not_collapse");
		Notification notification = posted();
		assertEquals("Transfer circular", shadowOf(notification).getContentText().toString());
		Intent opens = opens(notification);
		assertEquals(NotifyPushReceivedActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("12", opens.getStringExtra("Id"));
	}

	@Test
	public void pushesFromAnotherSenderAreIgnored() {
		ServerCase.login();
		// A decline from this sender would log the user out if obeyed. Staying logged in, with no
		// notification and no started activity, shows the message was dropped.
		push("another sender", "user_declined");
		assertTrue(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false));
		assertNull(posted());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
