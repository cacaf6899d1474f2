/*
 * Checks contact search, the result row, the profile screen and today's birthdays against the
 * server's four approved members. Most tests first run the app's full sync so ProfileInfo holds
 * those members, then drive ContactSearchActivity through its fields and buttons. They read rows
 * through NoticesTest.row. tap opens a profile by starting the intent a row click queued, and text
 * reads a TextView for field checks. The birthday tests skip the server and store contacts
 * directly, with dates computed from today.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Contact;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, the contact row, the profile detail and today's birthdays. */
public class SearchTest extends ServerCase {

	/** Stores the server's approved members in ProfileInfo through the app's own full sync. */
	void syncProfiles() throws Exception {
		AutoUpdateFromPush.addNote(RuntimeEnvironment.getApplication(), false);
		// The count of four ties this wait to the sample data's member count.
		waitFor(() -> SyncTest.profiles().size() == 4);
	}

	ContactSearchActivity search(String name, boolean nameOnly) throws Exception {
		ContactSearchActivity screen = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		// A condition that is already true still idles the main looper once, so the screen's
		// posted setup work runs before its fields are used.
		waitFor(() -> true);
		((EditText) screen.findViewById(R.id.search_name_edt)).setText(name);
		// nameOnly picks the small button by the name field; the large button applies the whole
		// criteria form.
		screen.findViewById(nameOnly ? R.id.search_btn_small : R.id.search_btn).performClick();
		return screen;
	}

	static ListView results(ContactSearchActivity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.contacts_listvw);
		// Results are ready once the small progress indicator is gone.
		waitFor(() -> screen.findViewById(R.id.contacts_progress_small).getVisibility() == View.GONE);
		return list;
	}

	static String row(ListView list, int position) {
		View row = NoticesTest.row(list, position);
		return ((TextView) row.findViewById(R.id.txt_username)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.txt_email_id)).getText();
	}

	@Test
	public void searchingANameListsTheMatchingMembers() throws Exception {
		syncProfiles();
		// Upper-case "PAT" still finds Ravi Patil, so the name match ignores case.
		ListView list = results(search("PAT", true));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ravi Patil / Tahsildar", row(list, 0));
	}

	@Test
	public void criteriaCombineAndEmptyOrUnmatchedSearchesSaySo() throws Exception {
		syncProfiles();
		ContactSearchActivity screen = search("pat", false);
		// With only a name filled, the large button refuses to search and keeps the form visible.
		assertEquals("Please enter some Search criteria", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.searchLayout).getVisibility());
		waitForTasks();
		// No search ran, so the no-data text stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.no_data_found_txtvw).getVisibility());

		Spinner posting = (Spinner) screen.findViewById(R.id.posting_district_selector);
		// Picks the item by its text so the test does not depend on the spinner's order; false
		// turns off the animation.
		for (int i = 0; i < posting.getCount(); i++) {
			if (posting.getItemAtPosition(i).equals("Satara")) {
				posting.setSelection(i, false);
			}
		}
		// Idles the looper so the posted selection callback runs before the search.
		waitFor(() -> true);
		// Name "pat" plus posting district Satara matches one member.
		screen.findViewById(R.id.search_btn).performClick();
		ListView list = results(screen);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ravi Patil / Tahsildar", row(list, 0));

		// Back from the results returns to the form instead of leaving the screen.
		screen.onBackPressed();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.searchLayout).getVisibility());
		screen.findViewById(R.id.reset_btn).performClick();
		assertEquals("", ((EditText) screen.findViewById(R.id.search_name_edt)).getText().toString());
		((EditText) screen.findViewById(R.id.search_otherinfo_edt)).setText("nobody");
		screen.findViewById(R.id.search_btn).performClick();
		results(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_found_txtvw).getVisibility());

		// The first back returns to the form; the second finishes the screen.
		screen.onBackPressed();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
	/** Taps the listed member with that name and opens the profile it asks for. */
	static NewContactDetailProfileFragmentActivity tap(ListView list, String name) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = NoticesTest.row(list, i);
			if (((TextView) row.findViewById(R.id.txt_username)).getText().toString().equals(name)) {
				row.performClick();
				// The row click only queues the intent; start brings up the profile screen from
				// it.
				return (NewContactDetailProfileFragmentActivity) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
		}
		// Fails with the name when no row matches.
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void aRowShowsTheLogoOrLoadsThePhotoAndOpensTheProfile() throws Exception {
		syncProfiles();
		ListView list = results(search("a", true));
		// Row 1 is Sunita Pawar, whose row shows the logo.
		View logoRow = NoticesTest.row(list, 1);
		assertEquals("Sunita Pawar / Dy.Collector", row(list, 1));
		assertEquals(R.drawable.mcs_logo_big,
				shadowOf(((ImageView) logoRow.findViewById(R.id.profil_imagevw)).getDrawable()).getCreatedFromResId());
		// Building row 0 starts loading Ravi Patil's photo, which shows up as a request to the
		// server.
		NoticesTest.row(list, 0);
		waitFor(() -> server.requests.contains("/uploads/photos/ravi.png"));

		NewContactDetailProfileFragmentActivity profile = tap(list, "Ravi Patil");
		assertEquals("Ravi Patil", profile.getTitle().toString());
		assertEquals("9876543210", profile.contact.getMobileNo1());
	}

	@Test
	public void aRecycledRowShowsItsOwnContactsPhotoOrTheLogo() throws Exception {
		server.member("id", 3).put("medium_photo", "/uploads/photos/anil.png"); // not on the server
		syncProfiles();
		ListView list = results(search("a", true));
		View row = list.getAdapter().getView(0, null, list); // ravi patil, whose photo loads
		ImageView photo = (ImageView) row.findViewById(R.id.profil_imagevw);
		// Recycles the view inflated for row 0 into row 2, so two photo loads aim at the same
		// ImageView.
		list.getAdapter().getView(2, row, list); // anil deshmukh, before ravi's photo arrives
		waitFor(() -> server.requests.contains("/uploads/photos/anil.png"));
		// Waits a further second so any late result for Ravi's photo has had time to arrive.
		long settled = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settled);
		// The logo remains, so Ravi's photo did not overwrite the recycled row.
		assertEquals(R.drawable.mcs_logo_big, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theProfileOpensUnderAnActionBarWithoutAHomeView() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewContactDetailProfileFragmentActivity.class)
				.putExtra("Contact", ProfileBookDBAdapterTest.contact(1, "ravi patil"));
		ActivityController<NewContactDetailProfileFragmentActivity> screen = Robolectric.buildActivity(
				NewContactDetailProfileFragmentActivity.class, open);
		// The Material theme is set before setup so the screen is built under an action bar.
		screen.get().setTheme(android.R.style.Theme_Material_Light);
		assertEquals("ravi patil", screen.setup().get().contact.getName());
		assertNull(screen.get().findViewById(android.R.id.home));
	}

	@Test
	public void theProfileShowsEveryFieldAndCallsTextsAndMailsTheMember() throws Exception {
		syncProfiles();
		NewContactDetailProfileFragmentActivity profile = tap(results(search("ravi", true)), "Ravi Patil");
		assertEquals("Tahsildar", text(profile, R.id.designation_txt));
		assertEquals("9822012345", text(profile, R.id.phoneNo2_txt));
		assertEquals("Pune", text(profile, R.id.home_district_txt));
		assertEquals("Satara", text(profile, R.id.posting_district_txt));
		assertEquals("Revenue Branch", text(profile, R.id.other_info_txt));

		// The first phone icon dials the first mobile number.
		profile.findViewById(R.id.phone1_img).performClick();
		Intent call = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:9876543210", call.getDataString());
		// The second message icon addresses an SMS to the second mobile number.
		profile.findViewById(R.id.msg2_img).performClick();
		Intent sms = shadowOf(profile).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("9822012345", sms.getStringExtra("address"));
		shadowOf(profile).clickMenuItem(R.id.action_call);
		assertEquals("tel:9876543210", shadowOf(profile).getNextStartedActivity().getDataString());
		shadowOf(profile).clickMenuItem(R.id.action_sms);
		assertEquals("9876543210", shadowOf(profile).getNextStartedActivity().getStringExtra("address"));
		shadowOf(profile).clickMenuItem(R.id.action_email);
		Intent mail = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ravi.patil@example.org", mail.getDataString());
		// Without WhatsApp installed, share only shows a dialog. Once a package with that name is
		// installed, it starts an intent carrying a file URI.
		shadowOf(profile).clickMenuItem(R.id.action_share);
		assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()
				.startsWith("Not able to find Whatsapp on your phone."));
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(profile.getPackageManager()).installPackage(whatsapp);
		shadowOf(profile).clickMenuItem(R.id.action_share);
		Uri shared = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", shared.getScheme());
	}

	@Test
	public void emptySecondPhoneHomeDistrictAndOtherInfoAreHidden() throws Exception {
		syncProfiles();
		NewContactDetailProfileFragmentActivity profile = tap(results(search("sunita", true)), "Sunita Pawar");
		// Sunita Pawar has no second phone, home district or other info, so each label, value and
		// icon for them is gone.
		for (int id : new int[] { R.id.phoneNo2_txt, R.id.phone2_img, R.id.msg2_img, R.id.home_dist,
				R.id.home_district_txt, R.id.other_info, R.id.other_info_txt }) {
			assertEquals(View.GONE, profile.findViewById(id).getVisibility());
		}
		assertEquals("Nashik", text(profile, R.id.posting_district_txt));
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The DOB takes day and month from day and a fixed year of 1980, so only day and month can
	 * decide the match; 5 March gives "05/03/1980".
	 */
	static void storeBorn(String name, Calendar day) {
		Contact contact = ProfileBookDBAdapterTest.contact(1, name);
		contact.setDesignation("Tahsildar");
		contact.setDOB(new SimpleDateFormat("dd/MM/").format(day.getTime()) + "1980");
		contact.setMediumPhoto("/uploads/photos/profile.png");
		SyncTest.store(contact);
	}

	@Test
	public void todaysBirthdaysListsOnlyMembersBornOnThisDayAndMonth() {
		Calendar today = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		storeBorn("born today", today);
		// A contact born tomorrow is the negative case; both share the same birth year.
		storeBorn("born tomorrow", tomorrow);
		TodaysBirthdaysActivity screen = Robolectric.buildActivity(TodaysBirthdaysActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.birthday_contacts_listvw);
		assertEquals(1, list.getAdapter().getCount());
		// The stored name "born today" is shown title-cased as "Born Today".
		assertEquals("Born Today / Tahsildar", row(list, 0));
		assertEquals(View.GONE, screen.findViewById(R.id.no_bday_txtvw).getVisibility());
	}

	@Test
	public void noBirthdayTodaySaysSo() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// With only tomorrow's birthday stored, the list is empty and the no-birthday text shows.
		storeBorn("born tomorrow", tomorrow);
		TodaysBirthdaysActivity screen = Robolectric.buildActivity(TodaysBirthdaysActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_bday_txtvw).getVisibility());
	}
}
