/*
 * Loads every row of the note table, sorted by name, into searchList and shows a list bound to
 * contactList. contactList starts empty and is filled only by searchForEnteredKeyword, which runs
 * when the keyboard's done action fires. Searches read searchList, rewrite contactList in place
 * and notify the single adapter, so both lists must stay the same objects for the adapter's life.
 * addNote fetches profiles on a worker thread, then on the UI thread inserts each one into the
 * table and appends it to contactList. The database opened in onCreate is closed in onDestroy.
 */
package com.lordezo.profilebook;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.DaoMaster;
import com.lordezo.profilebook.helper.DaoSession;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.helper.NoteDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends Activity {

	/**
	 * Bound to contactList, not searchList, so the list shows nothing until a search has run.
	 */
	ContactListAdapter adapter;
	private Cursor cursor;

	private DaoSession daoSession;
	private NoteDao noteDao;
	private DaoMaster daoMaster;
	private EditText editText;

	private ArrayList<Contact> contactList;
	private SQLiteDatabase db;

	private ArrayList<Contact> searchList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Opens the database file under this name; the session and noteDao below are all built on
		// the writable handle it returns.
		DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(this,
				"Contactsss_db", null);

		db = openHelper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		noteDao = daoSession.getNoteDao();
		contactList = new ArrayList<Contact>();
		searchList=new ArrayList<Contact>();

		String textColumn = NoteDao.Properties.Name.columnName;
		// COLLATE LOCALIZED sorts names by the device locale's rules, so searchList, and therefore
		// every search result, keeps that order.
		String orderBy = textColumn + " COLLATE LOCALIZED ASC";

		Log.i("TAbel NAme ", "value " + noteDao.getTablename());
		cursor = db.query(noteDao.getTablename(), noteDao.getAllColumns(),
				null, null, null, null, orderBy);
		editText = (EditText) findViewById(R.id.search_name_edt);
		addUiListeners();
		// Columns are read by position from 1 to 12, with column 0 skipped, so these indices must
		// follow the order of getAllColumns; a reordered column list would feed values to the
		// wrong setters.
		while (cursor.moveToNext()) {
			Contact entity = new Contact(null);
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
			searchList.add(entity);
		}
		// Every row has been copied into a Contact by now, so the cursor can be closed at once.
		cursor.close();
		adapter = new ContactListAdapter(this, contactList, null);
		((ListView) findViewById(R.id.contacts_listvw)).setAdapter(adapter);
		Log.i("searchList List ", "values" + searchList.size());

	}

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate, which noteDao also writes through.
		db.close();
		super.onDestroy();
	}

	// search for the entered keyword when the done action is pressed
	protected void addUiListeners() {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the done action searches; returning false for other actions leaves them to
				// the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchForEnteredKeyword(editText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Scans searchList and replaces contactList with the matches of this search. Name and home
	 * district are case-sensitive substring checks. The other fields need a whole-value,
	 * case-insensitive match, and any one check that holds is a match. A null field matches
	 * nothing.
	 */
	public void searchForEnteredKeyword(String searchKeyword) {

		Log.i("search Function ", "values" + searchKeyword);
		// Clearing first makes each search replace the previous results instead of adding to them.
		// An empty keyword matches every contact whose Name or HomeDistrict is non-null, because
		// indexOf("") returns 0.
		contactList.clear();
		for (int contactCounter = 0, size = searchList.size(); contactCounter < size; contactCounter++) {
			// get contacts one by one from searchList
			Contact contact = searchList.get(contactCounter);

			// check if given contact matches with the search criteria
			if ((contact.Name != null && contact.Name.indexOf(searchKeyword) != -1)
					|| searchKeyword.equalsIgnoreCase(contact.Designation)
					|| (contact.HomeDistrict != null && contact.HomeDistrict.indexOf(searchKeyword) != -1)
					|| searchKeyword.equalsIgnoreCase(contact.PostingDistrict)
					|| searchKeyword.equalsIgnoreCase(contact.Dob) || searchKeyword
						.equalsIgnoreCase(contact.OtherInfo)) {
				// if current contact matches with seach criteria
				// add that contact in the list
				Log.i("search Function ", "Criteria Matched " + searchKeyword);
				contactList.add(contact);
			}
		}
		// A single notify after the loop redraws the list once for the whole result set.
		adapter.notifyDataSetChanged();

	}
	private void addNote() {
		// Clears the search box; the text watcher does nothing, so clearing it starts no search.
		editText.setText("");

		new Thread(new Runnable() {

			// Written by the worker thread and read in the UI-thread runnable that it posts
			// afterward; it stays null if getData throws, and then nothing is parsed.
			String response;

			public void run() {
				try {

					String profilesURL = NewHelper.BASE_URL
							+ NewHelper.ALL_PROFILES_LIST_URL
							+ "?authentication_token=YOUR_AUTH_TOKEN&page=1";
					response = NewHelper.getData(profilesURL);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Parsing, inserting and changing contactList run on the UI thread because
				// contactList is the adapter's backing list.
				NoteActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (response != null && !response.equals("")) {

							try {
								JSONArray usersjArray = new JSONArray(response);

								for (int i = 0, size = usersjArray.length(); i < size; i++) {
									Contact contact = new Contact(null);

									JSONObject jsonObj = usersjArray
											.getJSONObject(i);
									// Overwritten for each element, so after the loop the
									// preference holds the updated_at of the last profile in the
									// array.
									ProfilebookApplication.appEditor.putString(
											"updated_at",
											jsonObj.getString("updated_at"))
											.commit();
									// getString and getLong throw JSONException when a key is
									// missing; the catch below then ends the loop, and contacts
									// inserted before that point stay in both the table and the
									// list.
									JSONObject userJObj = jsonObj
											.getJSONObject("user");

									contact.setId(userJObj.getLong("id"));
									contact.setName(userJObj.getString("name"));
									contact.setDesignation(userJObj
											.getString("designation"));
									contact.setMobileNo1(userJObj
											.getString("mobile_no1"));
									contact.setMobileNo2(userJObj
											.getString("mobile_no2"));
									contact.setHomeDistrict(userJObj
											.getString("home_district"));
									contact.setPostingDistrict(userJObj
											.getString("posting_district"));

									contact.setEmail(userJObj
											.getString("email"));
									contact.setDOB(userJObj
											.getString("date_of_birth"));

									contact.setMediumPhoto(userJObj
											.getString("medium_photo"));
									contact.setMediumICard(userJObj
											.getString("medium_icard"));
									noteDao.insert(contact);
									contactList.add(contact);
									// Notifying inside the loop redraws once per profile, and each
									// new contact appears after any search results already in
									// contactList.
									adapter.notifyDataSetChanged();
									Log.d("DaoExample",
											"Inserted new note, ID: "
													+ contact.getId());

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();

	}

}
