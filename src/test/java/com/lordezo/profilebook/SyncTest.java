/*
 * Runs HomeActivity's sync against the test's ProfileServer and judges each outcome by reading the
 * ProfileInfo table and the app preferences directly. The static helpers set the starting state:
 * store writes rows through ProfileBookDBAdapter, synced imitates a finished first sync with four
 * local rows, and confirmFirstSync accepts the dialog that starts the first download. Each test
 * then edits the server's data, opens home, and polls with waitFor until rows or messages match.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ProfileServer;

/** The first sync and the later incremental ones, against the server replacement. */
public class SyncTest extends ServerCase {

	/** user_id to name of every ProfileInfo row. */
	static Map<Long, String> profiles() {
		ProfileBookDBAdapter adapter = new ProfileBookDBAdapter(RuntimeEnvironment.getApplication()).open();
		// A TreeMap keeps the rows ordered by user_id, so toString gives a fixed text such as
		// {1=ravi patil, 2=sunita pawar} that the tests compare whole.
		Map<Long, String> rows = new TreeMap<Long, String>();
		Cursor cursor = adapter.mDb.rawQuery("select user_id, name from ProfileInfo", null);
		while (cursor.moveToNext()) {
			rows.put(cursor.getLong(0), cursor.getString(1));
		}
		cursor.close();
		adapter.close();
		return rows;
	}

	static void store(long userId, String name) {
		store(ProfileBookDBAdapterTest.contact(userId, name));
	}

	static void store(Contact contact) {
		ProfileBookDBAdapter adapter = new ProfileBookDBAdapter(RuntimeEnvironment.getApplication()).open();
		adapter.createContact(contact);
		adapter.close();
	}

	/** The state after a first sync: FirstTime set, rows stored, update pending. */
	static void synced() {
		login();
		// updated_at takes the server's current time, and the server's profiles call returns only
		// members whose updated_at sorts after the update_at it is sent, so no member counts as
		// changed until a test stamps one with a later now().
		ProfilebookApplication.appEditor.putBoolean("FirstTime", true).putString("updated_at", ProfileServer.now()).commit();
		for (long id = 1; id <= 4; id++) {
			// These names differ from the server's, so a row that a later sync rewrites can be
			// told from one it leaves alone.
			store(id, "member " + id);
		}
	}

	/** Opens home before the first sync and confirms its "Need to sync" dialog. */
	static void confirmFirstSync() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Need to sync with server.\n You will be updated soon.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static String latestMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void firstSyncPagesThroughEveryProfileAndInsertsOnlyNewUserIds() throws Exception {
		login();
		store(1, "stored before");
		confirmFirstSync();
		waitFor(() -> ProfilebookApplication.appPref.getBoolean("FirstTime", false));

		// With PAGE_SIZE 3 the server splits the four members into (4 + 2) / 3 = 2 pages, so
		// member 4 only arrives if the second page is fetched.
		assertEquals("{1=ravi patil, 2=sunita pawar, 3=anil deshmukh, 4=meena kulkarni}", profiles().toString());
		assertEquals(4, new ProfileBookDBAdapter(RuntimeEnvironment.getApplication()).open().getRecordsCount());
		assertFalse(ProfilebookApplication.appPref.getString("updated_at", "").isEmpty());
		assertEquals(3, DrawerBaseActivity.notificationCount);
	}

	@Test
	public void aFirstSyncThatFailsIsNotMarkedComplete() throws Exception {
		login();
		// This imei code is expected to match no approved member, so the server's profiles call
		// answers with its invalid-code failure.
		ProfilebookApplication.IMEI_CODE = "000000000000000";
		confirmFirstSync();
		waitFor(() -> latestMessage().equals("Imei Code is not valid!"));
		// With the server stopped, the second attempt cannot connect and ends in the generic
		// message instead.
		server.stop();
		confirmFirstSync();
		waitFor(() -> latestMessage().equals("Something went wrong! Please try again later."));
		waitForTasks();
		assertFalse(ProfilebookApplication.appPref.getBoolean("FirstTime", false));
		assertFalse(ProfilebookApplication.appPref.contains("updated_at"));
	}

	@Test
	public void theManualSyncAsksForTheChangesSinceTheLastSyncAndStoresThem() throws Exception {
		synced();
		ProfilebookApplication.appEditor.putBoolean("IsUpdated", true).commit();
		// now() has millisecond resolution, so the pause makes the new stamps sort after the
		// updated_at stored by synced(); an equal stamp would not compare greater and the server
		// would leave the member out.
		Thread.sleep(2);
		for (long id = 1; id <= 4; id++) {
			server.member("id", id).put("name", "renamed " + id).put("updated_at", ProfileServer.now());
		}
		HomeActivity.pageNo = HomeActivity.totalPages = 2; // after a completed sync of two pages
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.addNote(home, true, home.mDrawerList);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> profiles().toString().equals("{1=renamed 1, 2=renamed 2, 3=renamed 3, 4=renamed 4}"));
	}
	@Test
	public void laterLaunchUpdatesAndCreatesChangedMembersThenDeletesListedIds() throws Exception {
		synced();
		server.member("id", 3).put("name", "anil deshmukh-rao").put("updated_at", ProfileServer.now());
		// The copy of member 2 keeps its other fields, approval included, but gets its own id,
		// name and mobile number, so the server lists it as a new changed member.
		server.data.getJSONArray("members").put(new JSONObject(server.member("id", 2).toString())
				.put("id", 6).put("name", "kavita more").put("mobile_no1", "9876500006").put("updated_at", ProfileServer.now()));
		server.data.put("deleted_profile_ids", new JSONArray().put(4).put(2));
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Member 1 keeps its local name because its server stamp is not newer; 3 is renamed, 6
		// created, and 2 and 4 removed by the deleted ids.
		waitFor(() -> profiles().toString().equals("{1=member 1, 3=anil deshmukh-rao, 6=kavita more}"));
		assertEquals(1, ProfilebookApplication.appPref.getInt("all_delete_index", 0));
	}

	@Test
	public void aRisenDeleteIndexWipesTheProfilesAndSyncsThemAgain() throws Exception {
		synced();
		store(99, "no longer on the server");
		ProfilebookApplication.appEditor.putInt("all_delete_index", 1).commit();
		// The raised delete_index is expected to clear every row, including 99, which the server
		// does not hold, and download all members again; id 3 survives even though it is listed as
		// deleted.
		server.data.put("delete_index", 2).put("deleted_profile_ids", new JSONArray().put(3));
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(() -> profiles().toString().equals("{1=ravi patil, 2=sunita pawar, 3=anil deshmukh, 4=meena kulkarni}"));
		assertEquals(2, ProfilebookApplication.appPref.getInt("all_delete_index", 0));
	}

	@Test
	public void anUnknownDeviceIsSentToRegistration() throws Exception {
		synced();
		ProfilebookApplication.IMEI_CODE = "000000000000000";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(RegistrationActivity.class, next(home).getClass());
		// The default of true makes this check fail if IsLoggedIn is missing, so the flag must be
		// written as false.
		assertFalse(ProfilebookApplication.appPref.getBoolean("IsLoggedIn", true));
	}

	@Test
	public void anUpdateThatFoundNoNetworkRunsWhenTheNetworkIsBack() throws Exception {
		synced();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		assertTrue(server.requests.isEmpty());

		server.member("id", 3).put("name", "anil deshmukh-rao").put("updated_at", ProfileServer.now());
		server.data.put("deleted_profile_ids", new JSONArray().put(4));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// This broadcast announces the network's return. With no network, the launch above sent no
		// request; the broadcast should run that skipped update, which picks up the rename of 3
		// and the deletion of 4.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> profiles().toString().equals("{1=member 1, 2=member 2, 3=anil deshmukh-rao}"));
	}
}
