/*
 * Checks the home screen, the navigation drawer shared through DrawerBaseActivity, and the About
 * Us screen, with no server involved. The @Before step sets the stored flags a logged-in member
 * has after the first sync and clears the static notification count, because preferences and
 * statics would otherwise carry over between tests. opened() reads the next started intent from an
 * activity's shadow, and the other test classes reuse it.
 */
package com.lordezo.profilebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home buttons, the drawer and About Us. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void afterTheFirstSync() {
		// With FirstTime true the birthday button opens its screen; birthdaysWaitForTheFirstSync
		// sets it to false to see the refusal.
		ProfilebookApplication.appEditor.putBoolean("IsLoggedIn", true).putBoolean("FirstTime", true)
				.putBoolean("IsUpdated", true).commit();
		// This count is static, so a value set by one test would leak into the next.
		DrawerBaseActivity.notificationCount = 0;
	}

	static String opened(Activity from) {
		// Each call consumes one started intent, so repeated calls check launches in order. If
		// nothing was started, getComponent is called on null and the test fails.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.phonebook_btn).performClick();
		assertEquals(ContactSearchActivity.class.getName(), opened(home));
		home.findViewById(R.id.birthday_btn).performClick();
		assertEquals(TodaysBirthdaysActivity.class.getName(), opened(home));
		home.findViewById(R.id.notification_btn).performClick();
		assertEquals(NotificationTabFragmentActivity.class.getName(), opened(home));
		home.findViewById(R.id.website_btn).performClick();
		// The website button starts a view intent for a web address rather than one of the app's
		// activities.
		Intent website = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://association.example", website.getDataString());
	}

	@Test
	public void birthdaysWaitForTheFirstSync() {
		ProfilebookApplication.appEditor.putBoolean("FirstTime", false).commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.birthday_btn).performClick();
		assertEquals("Click on First Button", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void drawerRowsOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Index 0 is null because the loop starts at row 1, so the Home row is not tried from the
		// home screen.
		String[] screens = { null, ContactSearchActivity.class.getName(), TodaysBirthdaysActivity.class.getName(),
				NotificationTabFragmentActivity.class.getName(), ContactUs.class.getName() };
		for (int row = 1; row < screens.length; row++) {
			// A null view is enough to reach the drawer's item listener.
			home.mDrawerList.performItemClick(null, row, row);
			assertEquals(screens[row], opened(home));
		}
		ContactUs screen = Robolectric.buildActivity(ContactUs.class).setup().get();
		// From another screen, row 0 goes back to Home.
		screen.mDrawerList.performItemClick(null, 0, 0);
		assertEquals(HomeActivity.class.getName(), opened(screen));
		screen.mDrawerList.performItemClick(null, 4, 4); // About Us is already open
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Row 5 asks for an email to the support address through ACTION_SENDTO.
		screen.mDrawerList.performItemClick(null, 5, 5);
		Intent email = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:support@profile-app.example", email.getDataString());

		// With activity checking on, nothing matches the mailto intent, so the screen shows its
		// fallback toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail application
		screen.mDrawerList.performItemClick(null, 5, 5);
		assertEquals(" Install appropriate application to send an email.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theNoticesRowShowsTheBadgeOnlyWhenThereAreNotices() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Row 3 is the Notices row. getView builds a new row each time, so each call reflects the
		// current notificationCount.
		TextView badge = (TextView) home.navigationadapter.getView(3, null, home.mDrawerList).findViewById(R.id.notices_count_txt);
		assertEquals(View.GONE, badge.getVisibility());
		// A count of 3 gives a visible badge reading "3", while row 2 stays without one.
		DrawerBaseActivity.notificationCount = 3;
		badge = (TextView) home.navigationadapter.getView(3, null, home.mDrawerList).findViewById(R.id.notices_count_txt);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		assertEquals(View.GONE, home.navigationadapter.getView(2, null, home.mDrawerList)
				.findViewById(R.id.notices_count_txt).getVisibility());
	}

	@Test
	public void backFromADrawerScreenReturnsHomeAndBackFromHomeLeaves() {
		ContactUs screen = Robolectric.buildActivity(ContactUs.class).setup().get();
		// Back from a drawer screen starts Home with a title extra instead of just finishing.
		screen.onBackPressed();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("Home", home.getStringExtra("selected_title"));
		// Home is built from that same intent, so it receives the extra. Pressing back from Home
		// finishes it.
		HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		homeScreen.onBackPressed();
		assertTrue(homeScreen.isFinishing());
	}

	@Test
	public void aboutUsShowsItsTextUnderTheDrawer() {
		ContactUs screen = Robolectric.buildActivity(ContactUs.class).setup().get();
		// The title and the single text view in content_frame show that ContactUs placed its text
		// under the drawer.
		assertEquals("AboutUs", screen.getActionBar().getTitle());
		FrameLayout content = (FrameLayout) screen.findViewById(R.id.content_frame);
		assertEquals(1, content.getChildCount());
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("ProfileBook keeps"));
	}
}
