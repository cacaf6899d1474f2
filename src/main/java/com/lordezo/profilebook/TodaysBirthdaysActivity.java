/*
 * Lists the contacts whose stored date of birth falls on today's day and month. onCreate inflates
 * its layout into the drawer base's content frame, opens the database through ProfileBookDBAdapter
 * and queries the profile table with a LIKE pattern built from today's date. It then binds the
 * matching rows to a ContactListAdapter. The no-birthday message appears when the query returns no
 * rows or throws. The cursor is closed when onCreate ends, and the database when the activity is
 * destroyed.
 */
package com.lordezo.profilebook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.DaoMaster;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TodaysBirthdaysActivity extends DrawerBaseActivity {

	ListView contactListVw;
	private Cursor cursor;
	ProfileBookDBAdapter profileAdapter;
	private ArrayList<Contact> searchList;

	private SQLiteDatabase db;

	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

	private ArrayList<Contact> contactList;
	ProgressBar contactsProgressBar;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		// Clears whatever the base layout put in the frame, so only the birthdays layout is shown.
		frameLayout.removeAllViewsInLayout();
		View view = getLayoutInflater().inflate(
				R.layout.birthdays_list_layout, frameLayout, false);

		frameLayout.addView(view);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		setTitle("Today's Birthdays");

		context = this;
		contactListVw = (ListView) findViewById(R.id.birthday_contacts_listvw);
		TextView noBdayTxtVw = (TextView) findViewById(R.id.no_bday_txtvw);

		new DaoMaster.DevOpenHelper(this, "Contacts_db", null);

		profileAdapter = new ProfileBookDBAdapter(context);
		profileAdapter.open();
		// The raw database handle is taken from the adapter so that rawQuery can run on it
		// directly; onDestroy closes it.
		db = profileAdapter.mDb;

		contactList = new ArrayList<Contact>();

		Date now = new Date();
		String searchDobThreeDayCheckString = now.getDate() + "/"
				+ now.getMonth();

		int currentDate = now.getDate();
		// Date.getDate is the day of the month and getMonth is zero-based, so the pattern below
		// adds one to the month. On 5 March, getDate is 5 and getMonth is 2, which gives the
		// pattern 05/03/%, matching a dob such as 05/03/1980.
		int currentMonth = now.getMonth();

		// dob pattern "dd/MM/%" for today's day and month
		StringBuilder searchTodayDobString = new StringBuilder()
				.append(currentDate < 10 ? "0" + currentDate : currentDate)
				.append("/")
				.append(currentMonth + 1 < 10 ? "0" + (currentMonth + 1)
						: (currentMonth + 1)).append("/").append("%");

		StringBuilder searchDobBdfThreeDayCheckString = new StringBuilder()
				.append(currentDate - 1 < 10 ? "0" + (currentDate - 1)
						: (currentDate - 1))
				.append("/")
				.append(currentMonth - 1 < 10 ? "0" + (currentMonth - 1 + 1)
						: (currentMonth - 1 + 1)).append("/").append("%");

		StringBuilder searchDobAdfThreeDayCheckString = new StringBuilder()
				.append(currentDate + 1 < 10 ? "0" + (currentDate + 1)
						: (currentDate + 1))
				.append("/")
				.append(currentMonth + 1 < 10 ? "0" + (currentMonth + 1 + 1)
						: (currentMonth + 1 + 1)).append("/").append("%");

		String query = null;
		try {
			// LIKE matches only stored dob values that start with a two-digit day and a two-digit
			// month; a value written as 5/3/1980 does not match.
			query = "select * from "
					+ ProfileBookDBAdapter.TABLE_NAME + " where dob like '"+searchTodayDobString+"'";

			Log.i("Query String ", "Query receivd " + query);
			cursor = db.rawQuery(query, new String[] {});

			int cursorCount = cursor.getCount();
			Log.i("Curosr Size ", "Cursor receivd " + cursor.getCount());

			// A zero count shows the message, and an empty adapter is still bound below.
			if (cursorCount == 0) {
				noBdayTxtVw.setVisibility(View.VISIBLE);
			}

			while (cursor.moveToNext()) {
				Contact entity = new Contact(null);
				// Columns are read by position from 1 to 12, with column 0 skipped, so select *
				// must return the table's columns in this order.
				entity.setId(cursor.getLong(1));
				entity.setName(cursor.getString(2));
				entity.setDesignation(cursor.getString(3));
				entity.setMobileNo1(cursor.getString(4));
				entity.setMobileNo2(cursor.getString(5));
				entity.setOtherInfo(cursor.getString(6));
				entity.setHomeDistrict(cursor.getString(7));
				entity.setPostingDistrict(cursor.getString(8));
				entity.setEmail(cursor.getString(9));
				entity.setDOB(cursor.getString(10));
				entity.setMediumPhoto(cursor.getString(11));
				entity.setMediumICard(cursor.getString(12));
				contactList.add(entity);
			}
			ContactListAdapter accountContactsAdapter = new ContactListAdapter(context,
					contactList, getSupportFragmentManager());
			contactListVw.setAdapter(accountContactsAdapter);
			accountContactsAdapter.notifyDataSetChanged();
			contactListVw.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			if (noBdayTxtVw != null) {
				noBdayTxtVw.setVisibility(View.VISIBLE);
			}
		} finally {
			// The finally block closes the cursor on success and on failure; the cursor is null
			// here only if no query ran.
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check covers a database handle that was never obtained from the adapter.
		if(db!=null){
			db.close();
		}
	}


}
