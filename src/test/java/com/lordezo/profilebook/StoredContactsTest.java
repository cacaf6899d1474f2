/*
 * Covers the greenDAO contacts NoteActivity reads and the application's start-up. noteDao opens
 * the same database name on each call. Rows the test inserts are therefore the ones the screen
 * searches, and a second call reads what the first wrote. The last test runs the application's
 * onCreate again after giving the telephony shadow a device id, then checks the static fields it
 * fills.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.DaoMaster;
import com.lordezo.profilebook.helper.NoteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The greenDAO contacts in NoteActivity, and the app's start-up. */
@RunWith(RobolectricTestRunner.class)
public class StoredContactsTest {

	static NoteDao noteDao() {
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Contactsss_db", null)
				.getWritableDatabase();
		return new DaoMaster(db).newSession().getNoteDao();
	}

	/**
	 * Puts one value into every free-text field so a search on it can hit any of them. The user
	 * id, mobile, email and photo and card paths are fixed so the mapping test can tell each field
	 * apart.
	 */
	static Contact contact(String name, String everyOtherField) {
		Contact contact = new Contact(null);
		contact.setUserId(42L);
		contact.setName(name);
		contact.setDesignation(everyOtherField);
		contact.setMobileNo1("9876500042");
		contact.setMobileNo2(everyOtherField);
		contact.setOtherInfo(everyOtherField);
		contact.setHomeDistrict(everyOtherField);
		contact.setPostingDistrict(everyOtherField);
		contact.setEmail("member@example.org");
		contact.setDOB(everyOtherField);
		contact.setMediumPhoto("http://server/uploads/photos/profile.png");
		contact.setMediumICard("http://server/uploads/icards/profile.png");
		return contact;
	}

	@Test
	public void doneListsTheStoredContactsThatMatchTheKeyword() {
		NoteDao dao = noteDao();
		dao.insert(contact("Zubin", "Tahsildar"));
		dao.insert(contact("Pune Patil", "Satara"));
		dao.insert(contact("Meena Pune", "Pune"));
		NoteActivity screen = Robolectric.buildActivity(NoteActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.contacts_listvw);
		// The list is empty before any search, even though three contacts are stored.
		assertEquals(0, list.getAdapter().getCount());

		EditText search = (EditText) screen.findViewById(R.id.search_name_edt);
		search.setText("Pune");
		// The search runs on the keyboard's Done action.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Zubin holds no "Pune" in any field and is left out; the other two both contain it.
		assertEquals(2, list.getAdapter().getCount()); // any one field that matches is enough
		assertEquals("Meena Pune / Pune", SearchTest.row(list, 0));
		assertEquals("Pune Patil / Satara", SearchTest.row(list, 1));
	}

	@Test
	public void noteDaoMapsEveryFieldOfAContact() {
		NoteDao dao = noteDao();
		long id = dao.insert(contact("meena kulkarni", "Pune"));
		// A new DAO and session read the row back, so the values must have reached the database.
		Contact read = noteDao().load(id);
		assertEquals(Long.valueOf(id), read.getId());
		assertEquals(Long.valueOf(42), read.getUserId());
		assertEquals("meena kulkarni", read.getName());
		assertEquals("9876500042", read.getMobileNo1());
		// Six fields hold the same text, and one joined string checks them all.
		assertEquals("Pune|Pune|Pune|Pune|Pune|Pune", String.join("|", read.getDesignation(), read.getMobileNo2(),
				read.getOtherInfo(), read.getHomeDistrict(), read.getPostingDistrict(), read.getDOB()));
		assertEquals("member@example.org", read.getEmail());
		assertEquals("http://server/uploads/photos/profile.png", read.getMediumPhoto());
		assertEquals("http://server/uploads/icards/profile.png", read.getMediumICard());
	}

	@Test
	public void startUpSetsPreferencesNoticesAndTheDeviceCodeBeforeAnyScreen() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setDeviceId("356938035643809");
		// onCreate is run again by hand so it sees the device id set just above.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("356938035643809", ProfilebookApplication.IMEI_CODE);
		assertNotNull(ProfilebookApplication.appPref);
		assertNotNull(ProfilebookApplication.appEditor);
		// Start-up leaves the shared notices list empty.
		assertEquals(0, ProfilebookApplication.noticesList.size());
	}
}
