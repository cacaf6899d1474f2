/*
 * Checks NoticesDatabase on its own: each test opens it on the test application, inserts notices
 * built by notice, reads them back through the saved list or the name lookup, and closes it. The
 * saved-list test uses NoticesTest.downloaded to put a file in the folder the app checks for
 * downloads. Its outcome therefore depends on which files exist when getSavedNoticesList runs.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordezo.profilebook.notification.NoticeItemData;
import com.lordezo.profilebook.notification.NoticesDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-notices rules the Saved tab rests on. */
@RunWith(RobolectricTestRunner.class)
public class NoticesDatabaseTest {

	/**
	 * The title is always "notice " plus the id, so a name lookup can be worked out from the id.
	 * contentType and location drive the icon and the local file name.
	 */
	static NoticeItemData notice(String id, String contentType, String location) {
		NoticeItemData notice = new NoticeItemData();
		notice.id = id;
		notice.title = "notice " + id;
		notice.contentType = contentType;
		notice.location = location;
		return notice;
	}

	@Test
	public void savedListKeepsNoticesWithoutFilesOrWithTheirFileLatestFirstAndDropsTheRest() throws Exception {
		NoticesDatabase database = new NoticesDatabase(RuntimeEnvironment.getApplication()).open();
		database.insert(notice("1", "null", "http://server/null"));
		database.insert(notice("2", "application/pdf", "http://server/uploads/a.pdf?1"));
		database.insert(notice("3", "application/pdf", "http://server/uploads/gone.pdf?1"));
		// Only a.pdf is created. Notice 2 has its file, notice 3 does not, and notice 1's content
		// type is the text "null", so it counts as having no file.
		assertTrue(NoticesTest.downloaded("a.pdf").createNewFile());
		assertTrue(database.ProjectExistsInDatabase("3"));

		ArrayList<NoticeItemData> saved = database.getSavedNoticesList();
		assertEquals(2, saved.size());
		// Latest insert comes first: notice 2, then notice 1. Notice 3 is left out because its
		// file is missing.
		assertEquals("2", saved.get(0).id);
		assertEquals("1", saved.get(1).id);
		assertEquals(R.drawable.pdf_icon, saved.get(0).resourceId);
		assertEquals(R.drawable.default_icon, saved.get(1).resourceId);
		// Reading the saved list also removed notice 3's record, not just hid it.
		assertFalse(database.ProjectExistsInDatabase("3"));
		database.close();
	}

	@Test
	public void aSavedNoticesIdIsFoundByItsName() {
		NoticesDatabase database = new NoticesDatabase(RuntimeEnvironment.getApplication()).open();
		database.insert(notice("12", "null", "http://server/null"));
		// The title "notice 12" maps back to the numeric id 12.
		assertEquals(12, database.getIDFomrProjectName("notice 12"));
		database.close();
	}
}
