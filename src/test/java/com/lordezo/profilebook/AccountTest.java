/*
 * Drives the login, sign-up and forgot-password screens through their buttons, and checks the
 * results against the inherited server object's stored members and recorded requests. Each step
 * that reaches the server is followed by waitFor on something visible, such as a finishing
 * activity, a toast or a dialog, because the reply arrives asynchronously. Sign-up is reached from
 * the login screen's link, and the member saved on the server is checked afterwards.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordezo.profilebook.helper.Constants;
import com.lordezo.profilebook.helper.Helper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, sign up and forgot password, against the server replacement. */
public class AccountTest extends ServerCase {

	/**
	 * Each test starts from a freshly built, fully set-up login screen.
	 */
	NewLoginScreen loginScreen() {
		return Robolectric.buildActivity(NewLoginScreen.class).setup().get();
	}

	/**
	 * Fills both fields and presses the button the way a user would, so the screen's own checks
	 * run first.
	 */
	void logIn(Activity screen, String phoneNo, String password) {
		((EditText) screen.findViewById(R.id.edtlogin_phonenumber)).setText(phoneNo);
		((EditText) screen.findViewById(R.id.edtlogin_password)).setText(password);
		screen.findViewById(R.id.btnlogin).performClick();
	}

	@Test
	public void goodCredentialsStoreTheTokenAndOpenHome() throws Exception {
		NewLoginScreen screen = loginScreen();
		logIn(screen, "9876543210", "secret1");
		waitFor(() -> screen.isFinishing());
		// The expected token is read from the server's member with id 1, so the test does not
		// depend on its value.
		String token = server.member("id", 1).getString("authentication_token");
		assertEquals(token, ProfilebookApplication.appPref.getString("rememberAuthToken", ""));
		assertEquals(token, Helper.AuthToken);
		// Only the token is remembered after login, and no password key may be stored.
		assertFalse(ProfilebookApplication.appPref.contains("rememberPassword"));
		assertTrue(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false));
		assertEquals(HomeActivity.class.getName(), HomeTest.opened(screen));
	}

	@Test
	public void blankOrShortNumbersAreRefusedBeforeTheServer() {
		NewLoginScreen screen = loginScreen();
		logIn(screen, "", "secret1");
		assertEquals(" Phone No & Password must not be blank!!!", ShadowToast.getTextOfLatestToast());
		logIn(screen, "98765", "secret1");
		assertEquals(" Please enter a valid phone no.", ShadowToast.getTextOfLatestToast());
		// No recorded requests proves that both refusals happened on the device.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		NewLoginScreen screen = loginScreen();
		logIn(screen, "9876543210", "wrong");
		// This text comes from the server's reply, not from the app.
		waitFor(() -> "Invalid mobile no or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false));
		// No activity was started, so the user stays on the login screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void signUpStoresTheMemberAsWaitingAndRefusesTheSameNumberTwice() throws Exception {
		NewLoginScreen login = loginScreen();
		login.findViewById(R.id.txtsignup).performClick();
		RegistrationActivity form = (RegistrationActivity) next(login);
		((EditText) form.findViewById(R.id.reg_name_edt)).setText("kiran jadhav");
		((EditText) form.findViewById(R.id.reg_mobile_edt)).setText("9000000001");
		((EditText) form.findViewById(R.id.reg_password_edt)).setText("pass1");
		Spinner talukas = (Spinner) form.findViewById(R.id.reg_taluka_spinner);
		// The spinner has children only after layout, once the first selection has filled the
		// talukas.
		waitFor(() -> talukas.getChildCount() > 0); // the first district's talukas, laid out
		((Spinner) form.findViewById(R.id.reg_home_district_spinner)).setSelection(13, false); // Jalna
		// Waiting for both the count and the first entry shows that the list was rebuilt for the
		// new district and is not the previous one.
		waitFor(() -> talukas.getAdapter() != null && talukas.getAdapter().getCount() == 8 && talukas.getAdapter().getItem(0).equals("Ambad"));
		((Spinner) form.findViewById(R.id.reg_home_district_spinner)).setSelection(24, false); // Pune, as the dropdown picks it
		waitFor(() -> talukas.getAdapter() != null && talukas.getAdapter().getCount() == Constants.Pune_district.length);
		form.findViewById(R.id.reg_submit_btn).performClick();

		// The welcome dialog and the approval toast both follow a successful sign-up.
		waitFor(() -> "CONGRATULATIONS! Welcome to the ProfileBook."
				.equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
		assertEquals("Thank you for registering. You can log in once the admin approves you.", ShadowToast.getTextOfLatestToast());
		JSONObject member = server.member("mobile_no1", "9000000001");
		// New members start unapproved, which is why the toast tells them to wait for the admin.
		assertFalse(member.getBoolean("approved"));
		// DEVICE is the device id that the test setup provides, and the form sends it as
		// imei_code.
		assertEquals(DEVICE, member.getString("imei_code"));
		assertEquals("Pune", member.getString("home_district"));
		// Only membership in the Pune list is checked, not which taluka was picked.
		assertTrue(Arrays.asList(Constants.Pune_district).contains(member.getString("taluka")));

		// Submitting the same form with the same number again has to be refused by the server.
		form.findViewById(R.id.reg_submit_btn).performClick();
		waitFor(() -> "This mobile no is already registered.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void forgotPasswordConfirmsAndReturnsToLogin() throws Exception {
		NewLoginScreen login = loginScreen();
		login.findViewById(R.id.txtforgetpassword).performClick();
		Activity forgot = next(login);
		forgot.findViewById(R.id.forgot_pass_btn).performClick();
		// The dialog is read straight after the click, with no wait.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("We have sent an email with link to reset your password.", shadowOf(dialog).getMessage().toString());
		// Pressing OK closes this screen and opens the login screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> forgot.isFinishing());
		assertEquals(NewLoginScreen.class.getName(), HomeTest.opened(forgot));
	}
}
