/*
 * Base screen that wraps its content in a left navigation drawer. onCreate takes the action bar
 * title from the selected_title extra, fills the drawer from the base_array resource, inflates the
 * home layout into the content frame and wires an ActionBarDrawerToggle, which onPostCreate and
 * onConfigurationChanged keep in sync. Row taps go through displayview, which closes the drawer
 * when the target is already showing or starts it with the row title as selected_title. The All
 * Notices badge is notificationCount minus the notices saved in NoticesDatabase, and back presses
 * either return to HomeActivity or finish.
 */
package com.lordezo.profilebook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.notification.NoticeItemData;
import com.lordezo.profilebook.notification.NoticesDatabase;
import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

import java.util.ArrayList;

public class DrawerBaseActivity extends FragmentActivity {

	private DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	public NavDrawerListAdapter navigationadapter;
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	/**
	 * Row labels in resource order; the case numbers in displayview index this same array, so
	 * reordering base_array changes which screen each row opens.
	 */
	private String[] mlistTitles;
	private ActionBarDrawerToggle mDrawerToggle;
	FrameLayout content;
	String TAG = "DashBoardActivity";
	private Context context;
	String actionbar_title = "";
	/**
	 * Static, so every instance reads the same value when the All Notices row is bound; zero or
	 * less hides the badge.
	 */
	public static int notificationCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.home_drawaer_layout);
		if (getIntent() != null) {
			try {
				Bundle b = getIntent().getExtras();
				if (b != null) {
					actionbar_title = getIntent().getExtras().getString(
							"selected_title");
					setTitle(actionbar_title);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		try {
			mTitle = mDrawerTitle = getTitle();
			mlistTitles = getResources().getStringArray(R.array.base_array);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.left_drawer);
			navigationadapter = new NavDrawerListAdapter(context, mlistTitles);
			mDrawerList.setAdapter(navigationadapter);
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
			content = (FrameLayout) findViewById(R.id.content_frame);
			// Empties the frame first so it holds only the freshly inflated home layout.
			content.removeAllViewsInLayout();
			View v = getLayoutInflater().inflate(R.layout.new_home_layout,
					content, false);
			content.addView(v);

			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_navigation_drawer, R.string.drawer_open,
					R.string.drawer_close
			) {

				public void onDrawerClosed(View view) {
					getActionBar().setTitle(mTitle);
					invalidateOptionsMenu();
				}

				public void onDrawerOpened(View drawerView) {

					invalidateOptionsMenu();
				}
			};

			mDrawerLayout.setDrawerListener(mDrawerToggle);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Notifies and re-attaches the adapter so each row is bound again through getView, which
	 * recomputes the badge; does nothing if onCreate never built the adapter.
	 */
	public void updateDrawer() {
		if (navigationadapter != null) {
			navigationadapter.notifyDataSetChanged();
			mDrawerList.setAdapter(navigationadapter);
			mDrawerList.requestLayout();
			mDrawerLayout.invalidate();
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps mTitle in step with the action bar so onDrawerClosed restores this title.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the activity state is restored, so the toggle icon matches whether the drawer
		// is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	// extend ListView adapter

	public class NavDrawerListAdapter extends BaseAdapter {

		Context context;
		String[] mlistTitlesad;

		/**
		 * Holds the array as given; getCount, getItem and getView all index it, so positions run
		 * from 0 to its length minus one.
		 */
		public NavDrawerListAdapter(Context context, String[] mlistTitlesad) {
			this.context = context;
			this.mlistTitlesad = mlistTitlesad;
		}

		@Override
		public int getCount() {

			return mlistTitlesad.length;
		}

		@Override
		public Object getItem(int position) {
			return mlistTitlesad[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates only when no recycled view is passed in, so both text views below are reset
			// on every bind.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.drawer_list_item, null);
				
			}
			TextView txtTitle = (TextView) v.findViewById(R.id.txttitle);
			txtTitle.setText(mlistTitlesad[position]);
			TextView notices_count_txt = (TextView) v.findViewById(R.id.notices_count_txt);
			// Only the row labelled exactly All Notices gets the badge, and only while
			// notificationCount is positive; every other row, recycled ones included, has it
			// hidden.
			if (mlistTitlesad[position].equals("All Notices")&&notificationCount>0) {
				notices_count_txt.setVisibility(View.VISIBLE);
				int count  =0;
				// count is the pushed notices not saved yet: 7 pushed and 3 saved gives 4, and 3
				// pushed and 9 saved gives 0. It is written to preferences each time this row is bound.
				if(notificationCount>getSavedNoticesSize()) {
					count  = notificationCount  - getSavedNoticesSize();
				}else {
					count = 0;
				}
				ProfilebookApplication.appEditor.putInt("NotificationCount", count).commit();
				// Concatenation makes a string; passing the bare int to setText would be read as a
				// string resource id.
				notices_count_txt.setText(""+count);
			}else{
				notices_count_txt.setVisibility(View.GONE);
			}

			return v;
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionbar_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// toggle nav drawer on selecting action bar app icon/title

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action bar actions click
		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	// drawer itemlistner
	// displaying selected item

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			displayview(position);
		}
	}

	/**
	 * Maps a drawer row to a screen. Rows 0 to 4 close the drawer when the class name, or for rows
	 * 1 to 3 the action bar title, shows the target is already open; otherwise they build a
	 * CLEAR_TOP intent carrying the row title. Row 5 starts an email app itself.
	 */
	void displayview(int position) {
		Intent intent = null;
		switch (position) {

		case 0:

			// getLocalClassName gives the name relative to the package, which is why the notices
			// check below includes the notification prefix.
			if (this.getLocalClassName().equals("HomeActivity")) {
				mDrawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				// If HomeActivity is already in the task, CLEAR_TOP removes the activities above
				// it before it is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_title", mlistTitles[position]);

			}

			break;

		case 1:
			if (getActionBar().getTitle().equals("Search Profile")
					|| this.getLocalClassName().equals("ContactSearchActivity")) {

				mDrawerLayout.closeDrawer(Gravity.LEFT);

			} else {
				intent = new Intent(this, ContactSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_title", mlistTitles[position]);
				intent.putExtra("MODE", "in_play");
			}

			break;

		case 2:

			if (getActionBar().getTitle().equals("Birthdays")
					|| this.getLocalClassName().equals("TodaysBirthdaysActivity")) {
				
				mDrawerLayout.closeDrawer(Gravity.LEFT);

			} else {
				intent = new Intent(this, TodaysBirthdaysActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_title", mlistTitles[position]);
				intent.putExtra("MODE", "upcoming");
			}

			break;

		case 3:
			if (getActionBar().getTitle().equals("All Notices")
					|| this.getLocalClassName().equals("notification.NotificationTabFragmentActivity")) {
				
				mDrawerLayout.closeDrawer(Gravity.LEFT);

			} else {
				intent = new Intent(this, NotificationTabFragmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_title", mlistTitles[position]);
			}
			break;

		case 4:

			if (this.getLocalClassName().equals("AboutUs")
					|| this.getLocalClassName().equals("ContactUs")) {
				
				
				mDrawerLayout.closeDrawer(Gravity.LEFT);

			} else {
				intent = new Intent(this, ContactUs.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_title", mlistTitles[position]);
				intent.putExtra("MODE", "concluded");
			}
			break;
			
		case 5:
			
			String recepientEmail = "support@profile-app.example";
		    // SENDTO with a mailto URI offers only apps that handle email; if none is installed
		    // the exception becomes a toast.
		    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		    emailIntent.setData(Uri.parse("mailto:" + recepientEmail));
		    try {
		    	startActivity(emailIntent);
		    } catch (ActivityNotFoundException e) {
		    	Helper.toastMessage(this, " Install appropriate application to send an email.");
		    }
			break;

		default:

			break;
		}

		// intent is null for rows whose screen is already showing, for the email row and for
		// positions above 5, and those reach the error log.
		if (intent != null) {
			
			startActivity(intent);
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(mlistTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);

		} else {

			Log.e(TAG, "Error while launching new activity");
		}
	}

	@Override
	public void onBackPressed() {

		// Starts false and each matching check sets it true; for example, in
		// TodaysBirthdaysActivity titled Birthdays it becomes true and HomeActivity is started,
		// while a screen matching nothing is finished.
		boolean bBackToDashBoard = false;
		
		try {

				if (this.getLocalClassName().equals("HomeActivity")) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);

					bBackToDashBoard = false;

				}
				
				if(getActionBar().getTitle().equals("Search")&& this.getLocalClassName().equals("ContactSearchActivity")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				
				if(getActionBar().getTitle().equals("Birthdays")&& this.getLocalClassName().equals("TodaysBirthdaysActivity")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				
				if(getActionBar().getTitle().equals("Notices")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				if(getActionBar().getTitle().equals("My Profile")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				if(this.getLocalClassName().equals("AboutUs")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				if(this.getLocalClassName().equals("ContactUs")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				if(this.getLocalClassName().equals("Delete All")){
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					bBackToDashBoard = true;
				}
				

				if(bBackToDashBoard){
					Intent intent = new Intent(getApplicationContext(),
							HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Home is passed as selected_title, the extra the drawer's onCreate reads for
					// the action bar title.
					intent.putExtra("selected_title", "Home");
					startActivity(intent);
				}else{
					finish();  
				}


		} catch (Exception e) {
			// An exception from any check, such as a null action bar, is printed, and neither
			// navigation nor finish takes place.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Opens a NoticesDatabase, reads the whole saved-notice list, closes it and returns the list
	 * size, or 0 for a null list.
	 */
	int getSavedNoticesSize() {

		NoticesDatabase myDbHelper = new NoticesDatabase(context);
		myDbHelper.open();
		ArrayList<NoticeItemData> list = myDbHelper.getSavedNoticesList();

		if (myDbHelper != null) {
			myDbHelper.close();
		}

		if (list != null) {
			return list.size();
		 }else{
			 return 0;
		 }

	}


}
