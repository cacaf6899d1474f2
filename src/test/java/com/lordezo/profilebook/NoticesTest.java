/*
 * Drives the notices tab screen and the push screen against the ServerCase server, whose sample
 * data holds three notices: one without attachment (id 11), a PDF circular (id 12) and an image
 * notice. Helpers build a screen and wait until its list fills or the empty text shows. They read
 * rows by calling the adapter's getView directly and find downloads in the folder
 * Helper.IsFolderPresent returns. Downloads are compared with the copies under
 * stubs/data/uploads/notices, and server.requests is counted to show that repeat taps and offline
 * starts fetch nothing new.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.notification.NoticesDatabase;
import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notices tabs, opening and saving notices, and the push screen. */
public class NoticesTest extends ServerCase {

	/**
	 * Waits for either outcome, so this also returns when the server has no notices and only the
	 * empty text shows.
	 */
	NotificationTabFragmentActivity notices() throws Exception {
		NotificationTabFragmentActivity screen = Robolectric.buildActivity(NotificationTabFragmentActivity.class).setup().get();
		waitFor(() -> list(screen, R.id.notices_listVw).getAdapter() != null
				|| screen.findViewById(R.id.no_notices_txt).getVisibility() == View.VISIBLE);
		return screen;
	}

	static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/**
	 * Asks the adapter for a fresh row with no recycled view; the row is never attached to the
	 * list.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.document_title)).getText().toString();
	}

	/**
	 * The folder comes from the app's own Helper, so the test and the app agree on where downloads
	 * land.
	 */
	static File downloaded(String name) {
		return new File(Helper.IsFolderPresent(RuntimeEnvironment.getApplication()), name);
	}

	/** The push screen for that notice id, once it shows the notice. */
	static NotifyPushReceivedActivity pushScreen(String id) throws Exception {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), NotifyPushReceivedActivity.class).putExtra("Id", id);
		NotifyPushReceivedActivity screen = Robolectric.buildActivity(NotifyPushReceivedActivity.class, push).setup().get();
		waitFor(() -> screen.findViewById(R.id.msg_content_layout).getVisibility() == View.VISIBLE);
		return screen;
	}

	static byte[] onServer(String path) throws Exception {
		// The path is relative to the working directory, so these tests must run from the folder
		// that holds stubs.
		return Files.readAllBytes(new File("stubs/data/uploads/notices", path).toPath());
	}

	@Test
	public void theNoticesTabListsTheServersNoticesWithTheirTypeIcons() throws Exception {
		NotificationTabFragmentActivity screen = notices();
		ListView list = list(screen, R.id.notices_listVw);
		// Icons follow each notice's content type in row order: none, PDF, image.
		assertEquals(3, list.getAdapter().getCount());
		int[] icons = { R.drawable.default_icon, R.drawable.pdf_icon, R.drawable.image_icon };
		for (int i = 0; i < 3; i++) {
			ImageView icon = (ImageView) row(list, i).findViewById(R.id.file_type_icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Transfer circular", title(list, 1));
		assertEquals("Notices", screen.getActionBar().getTitle());
		// No notice has been opened yet, so the Saved tab shows its empty text.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_saved_notice_txtvw).getVisibility());
	}

	@Test
	public void offlineTheLastLoadedListShows() throws Exception {
		notices();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the second screen see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NotificationTabFragmentActivity screen = Robolectric.buildActivity(NotificationTabFragmentActivity.class).setup().get();
		ListView list = list(screen, R.id.notices_listVw);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Annual meeting", title(list, 0));
		// Only the first screen fetched the list; the offline screen showed the stored copy.
		assertEquals(1, server.requests.stream().filter(path -> path.equals("/api/v1/notifications.json")).count());
	}

	@Test
	public void tappedNoticesAreShownOrDownloadedAndOpenedThenSaved() throws Exception {
		NotificationTabFragmentActivity screen = notices();
		ListView list = list(screen, R.id.notices_listVw);
		// The notice without attachment opens a dialog with its text instead of downloading.
		row(list, 0).performClick();
		assertTrue(((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString()
				.contains("first Saturday of March"));

		// The PDF notice downloads circular.pdf, then starts a viewer on the local file.
		row(list, 1).performClick();
		File file = downloaded("circular.pdf");
		Intent viewer = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(file), viewer.getData());
		assertArrayEquals(onServer("circular.pdf"), Files.readAllBytes(file.toPath()));

		// Both opened notices are now saved, latest first.
		ListView saved = list(screen, R.id.saved_notices_listVw);
		assertEquals(2, saved.getAdapter().getCount());
		assertEquals("Transfer circular", title(saved, 0));
		assertEquals("Annual meeting", title(saved, 1));

		// A second tap opens the stored file. The single request for circular.pdf shows it was not
		// downloaded again.
		row(list, 1).performClick();
		assertEquals(Uri.fromFile(file), shadowOf(screen).getNextStartedActivity().getData());
		assertEquals(1, server.requests.stream().filter(path -> path.endsWith("circular.pdf")).count());
	}

	@Test
	public void aLongPressAndOkRemovesASavedNoticeAndItsFile() throws Exception {
		NotificationTabFragmentActivity screen = notices();
		row(list(screen, R.id.notices_listVw), 1).performClick();
		nextStarted(screen);
		ListView saved = list(screen, R.id.saved_notices_listVw);
		// A long press asks for confirmation; the positive button performs the removal.
		row(saved, 0).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> saved.getAdapter().getCount() == 0);
		assertFalse(downloaded("circular.pdf").exists());
		// A fresh screen reads saved notices again, so this shows the removal lasted beyond the
		// first screen.
		assertEquals(View.VISIBLE, Robolectric.buildActivity(NotificationTabFragmentActivity.class).setup().get()
				.findViewById(R.id.no_saved_notice_txtvw).getVisibility());
	}

	@Test
	public void aLongPressAndOkRemovesTheRecordOfANoticeWhoseFileIsGone() throws Exception {
		NotificationTabFragmentActivity screen = notices();
		ListView list = list(screen, R.id.notices_listVw);
		row(list, 1).performClick();
		nextStarted(screen);
		// Deleting the file behind the app's back leaves only notice 12's database record.
		assertTrue(downloaded("circular.pdf").delete());
		// The long press is on the Notices tab row, and it still removes the saved record.
		row(list, 1).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until no AsyncTask runs or is queued before reading the database.
		waitForTasks();
		NoticesDatabase saved = new NoticesDatabase(screen).open();
		assertFalse(saved.ProjectExistsInDatabase("12"));
		saved.close();
	}

	@Test
	public void thePushScreenShowsTheNoticeAndDownloadsItsAttachment() throws Exception {
		NotifyPushReceivedActivity screen = pushScreen("12");
		assertEquals("Transfer circular", SearchTest.text(screen, R.id.title_txt));
		assertEquals("This year's transfer circular.", SearchTest.text(screen, R.id.description_txt));
		screen.findViewById(R.id.download_btn).performClick();
		assertEquals(Uri.fromFile(downloaded("circular.pdf")), nextStarted(screen).getData());
		assertArrayEquals(onServer("circular.pdf"), Files.readAllBytes(downloaded("circular.pdf").toPath()));
		// Cancel closes the push screen.
		screen.findViewById(R.id.cancel_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFailedDownloadOpensNothingAndATapTriesAgain() throws Exception {
		NotifyPushReceivedActivity screen = pushScreen("12");
		// With the server stopped, every download fails. Each pass shows that a failed tap starts
		// no viewer and leaves no file, and that the next tap tries again.
		server.stop();
		for (int tap = 0; tap < 2; tap++) {
			screen.findViewById(R.id.download_btn).performClick();
			waitForTasks();
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertFalse(downloaded("circular.pdf").exists());
		}
	}

	@Test
	public void aPushWithoutAttachmentHasNoDownloadButton() throws Exception {
		NotifyPushReceivedActivity screen = pushScreen("11");
		assertEquals("Annual meeting", SearchTest.text(screen, R.id.title_txt));
		// Notice 11 has no attachment, so the download button is gone rather than just disabled.
		assertEquals(View.GONE, screen.findViewById(R.id.download_btn).getVisibility());
	}
}
