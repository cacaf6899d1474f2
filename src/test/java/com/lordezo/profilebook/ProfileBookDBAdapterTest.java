/*
 * Exercises ProfileBookDBAdapter directly on the test application's database. A fresh adapter is
 * opened before and closed after each test, and rows go in through createContact. Results come
 * back through the adapter's counts and cursors, or through SyncTest.profiles, whose text form
 * pairs each user id with its name.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ProfileInfo rules the syncs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBookDBAdapterTest {
	ProfileBookDBAdapter adapter;

	@Before
	public void open() {
		adapter = new ProfileBookDBAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		adapter.close();
	}

	/**
	 * Contact(null) leaves the row id unset. Only the user id and name are filled, since these
	 * rules look at nothing else.
	 */
	static Contact contact(long userId, String name) {
		Contact contact = new Contact(null);
		contact.setUserId(userId);
		contact.setName(name);
		return contact;
	}

	@Test
	public void updateFindsRowsByUserIdAndNeverInserts() {
		adapter.createContact(contact(7, "old"));
		adapter.createContact(contact(8, "other"));
		assertEquals(1, adapter.updateContact(contact(7, "new")));
		// No row has user id 9, so nothing changes and nothing is inserted.
		assertEquals(0, adapter.updateContact(contact(9, "unknown")));
		assertEquals("{7=new, 8=other}", SyncTest.profiles().toString());
	}

	@Test
	public void deleteNeedsExactlyOneMatchAndDeleteAllEmptiesTheTable() {
		adapter.createContact(contact(7, "twice"));
		adapter.createContact(contact(7, "twice"));
		adapter.createContact(contact(8, "once"));
		// User id 7 matches two rows and removes neither. User id 8 matches one row and removes
		// it, leaving 2 of the 3 rows.
		adapter.deleteProfile("7");
		adapter.deleteProfile("8");
		assertEquals(2, adapter.getRecordsCount());
		assertTrue(adapter.deleteAllProfiles());
		assertEquals(0, adapter.getRecordsCount());
		// On an empty table deleteAllProfiles returns false, so its result tells whether any row
		// was removed.
		assertFalse(adapter.deleteAllProfiles());
	}

	@Test
	public void searchFindsTheProfilesWhoseNameContainsTheText() {
		adapter.createContact(contact(7, "ravi patil"));
		adapter.createContact(contact(8, "sunita pawar"));
		// Matching is on part of the name, so "patil" finds "ravi patil" and not "sunita pawar".
		Cursor found = adapter.searchProfiles("patil");
		assertEquals(1, found.getCount());
		// The cursor is read without moveToFirst, so searchProfiles returns it already on its
		// first row.
		assertEquals("ravi patil", found.getString(found.getColumnIndex(ProfileBookDBAdapter.Name)));
		found.close();
	}
}
