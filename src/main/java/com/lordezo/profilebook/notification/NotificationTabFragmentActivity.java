package com.lordezo.profilebook.notification;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lordezo.profilebook.DrawerBaseActivity;
import com.lordezo.profilebook.R;
import com.lordezo.profilebook.fragments.NoticesListFragment;
import com.lordezo.profilebook.fragments.SavedNoticesFragment;

/**
 * Notices screen with two tabs: the server's notices and the saved ones. Both fragments stay
 * added and the tabs show one and hide the other, so notices picked in the first reach the
 * second.
 */
public class NotificationTabFragmentActivity extends DrawerBaseActivity implements ActionBar.TabListener {

	public SavedNoticesFragment savedNoticesInstance;
	NoticesListFragment noticesListInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content_frame = (FrameLayout) findViewById(R.id.content_frame);
		content_frame.removeAllViewsInLayout();

		// Set before the fragments are added: NoticesListFragment reads it once it is attached.
		savedNoticesInstance = SavedNoticesFragment.newInstance(2);
		noticesListInstance = NoticesListFragment.newInstance(1);
		getFragmentManager().beginTransaction().add(R.id.content_frame, noticesListInstance)
				.add(R.id.content_frame, savedNoticesInstance).hide(savedNoticesInstance).commit();

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Notices").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Saved").setTabListener(this));
		setTitle("Notices");
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment shown = tab.getPosition() == 0 ? noticesListInstance : savedNoticesInstance;
		Fragment hidden = tab.getPosition() == 0 ? savedNoticesInstance : noticesListInstance;
		ft.show(shown).hide(hidden);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
