/*
 * Lets the user search a local SQLite contact table by name, designation, home district, posting
 * district and free-text other info, and shows the matches in a list. onCreate places this
 * screen's layout in the drawer frame, opens the database, fills the spinner lists and wires the
 * listeners. The spinner listeners write the current choices into the selected* fields, and the
 * search buttons read those fields with the text boxes. The search builds a SQL query of LIKE
 * clauses joined by AND and runs it on an AsyncTask. The results then replace the search form
 * until Back is pressed.
 */
package com.lordezo.profilebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.DaoMaster;
import com.lordezo.profilebook.helper.DaoSession;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class ContactSearchActivity extends DrawerBaseActivity {

	Context context;
	/**
	 * Options for the designation spinner; after sorting, index 0 is always the "- Click to select
	 * a Designation -" prompt, so any position above 0 is a real designation.
	 */
	ArrayList<String> designationNames; 
	ArrayList<String> homeDistrict;
	ArrayList<String> postingDistrict;
	/**
	 * Per-district sub-area lists, filled in setSpinnerValues and put into a spinner only by
	 * setTalukaForDistrict; unlike the district lists they carry no prompt entry.
	 */
	ArrayList<String> sindhudurgTaluka;
	ArrayList<String> ratnagiriTaluka;
	ArrayList<String> raigadTaluka;
	ArrayList<String> mumbaiCityTaluka;
	ArrayList<String> mumbaiSuburbanTaluka;
	ArrayList<String> thaneTaluka;
	ArrayList<String> nashikTaluka;
	ArrayList<String> nandurbarTaluka;
	ArrayList<String> dhuleTaluka;
	ArrayList<String> jalgaonTaluka;
	ArrayList<String> buldhanaTaluka;
	ArrayList<String>akolaTaluka;
	ArrayList<String>washimTaluka;
	ArrayList<String>amravatiTaluka;
	ArrayList<String> wardhaTaluka;
	ArrayList<String> nagpurTaluka;
	ArrayList<String> bhandaraTaluka;
	ArrayList<String> gondiaTaluka;
	ArrayList<String> gadchiroliTaluka;
	ArrayList<String> chandrapurTaluka;
	ArrayList<String> yavatmalTaluka;
	ArrayList<String> nandedTaluka;
	ArrayList<String> hingoliTaluka;
	ArrayList<String> parbhaniTaluka;
	ArrayList<String> jalnaTaluka;
	ArrayList<String> aurangabadTaluka;
	ArrayList<String> beedtaluka;
	ArrayList<String> laturTaluka;
	ArrayList<String> osmanabadTaluka;
	ArrayList<String> solapurTaluka;
	ArrayList<String> ahmednagarTaluka;
	ArrayList<String> puneTaluka;
	ArrayList<String> sataraTaluka;
	ArrayList<String> sangliTaluka;
	ArrayList<String> kolhapurTaluka;
	Spinner homeDistrictNamespinner;
	Spinner postingDistrictNamespinner;
	EditText nameEdt;
	EditText otherInfoEdt;
	/**
	 * Empty string means no designation chosen; it is set to "" for position 0 and read by
	 * searchForEnteredKeyword.
	 */
	String selectedDesignation = "";
	/**
	 * Holds the prompt text "- Click to select a Home District -" when nothing is chosen, not "";
	 * the search compares against that exact prompt text.
	 */
	String selectedHomeDistrict = "";
	/**
	 * Same convention as selectedHomeDistrict, with the posting-district prompt text as the "none"
	 * value; it stays "" only until the spinner first reports a selection.
	 */
	String selectedPostingDistrict = "";
	String otherInfo = "";
	
	ListView contactListVw;
	/**
	 * Taken from ProfileBookDBAdapter after open(); the background query runs on it, and onDestroy
	 * closes it.
	 */
	private SQLiteDatabase db;
	  private DaoMaster daoMaster;
	  private DaoSession daoSession;
	/**
	 * Written by the background query and closed in its finally block; onDestroy closes it again
	 * if the activity goes away.
	 */
	private Cursor cursor;
	ContactListAdapter adapter;
	TextView noDataFoundTxtvw;
	ProgressDialog pDialog;
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
	String response = "";
	ProgressBar contactsProgressBar;
	ScrollView searchLayout;
	/**
	 * Holds the latest search result; onPostExecute replaces it, and onBackPressed empties it.
	 */
	private ArrayList<Contact> contactList;
	private ArrayList<Contact> searchList;
	ProfileBookDBAdapter profileAdapter;
	
	Double latitude;
	Double longitude;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// A window feature must be requested before any content is added to the window, so this
		// runs before super.onCreate and before the layout is inflated below.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
	    // Empties the shared content frame so that only this screen's layout sits in it.
	    contentFrame.removeAllViewsInLayout();
	     
	    // Inflated with attachToRoot false so the frame's layout params are applied, then added by
	    // hand on the next line.
	    View v = getLayoutInflater().inflate(R.layout.activity_main, contentFrame, false);
	    contentFrame.addView(v);
	    
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

        setTitle("Contact Search");
        
		context = this;
		contactListVw = (ListView) findViewById(R.id.contacts_listvw);
		contactListVw.setFastScrollEnabled(false);
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("In Progress...");
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(true);
		
		profileAdapter = new ProfileBookDBAdapter(context);
		profileAdapter.open();
		// Raw queries run on the adapter's own database handle, so the adapter has to be open
		// before the first search.
		db = profileAdapter.mDb;
		contactList = new ArrayList<Contact>();
		searchList = new ArrayList<Contact>();
		contactsProgressBar = (ProgressBar) findViewById(R.id.contacts_progress_small);
		searchLayout = (ScrollView) findViewById(R.id.searchLayout);
		// Must run before the adapters below are built, because it creates and fills the lists
		// they wrap.
		setSpinnerValues();
		
	    final Spinner designationNamespinner = (Spinner) findViewById(R.id.designation_selector);
		homeDistrictNamespinner = (Spinner) findViewById(R.id.home_district_selector);
		postingDistrictNamespinner = (Spinner) findViewById(R.id.posting_district_selector);
		
		designationNamespinner.setAdapter(setSpinnerAdapter(designationNames));
		homeDistrictNamespinner.setAdapter(setSpinnerAdapter(homeDistrict));
		postingDistrictNamespinner.setAdapter(setSpinnerAdapter(postingDistrict));
		
		noDataFoundTxtvw = (TextView) findViewById(R.id.no_data_found_txtvw);
		
		// The text color is looked up once here and applied in each listener to the spinner's
		// shown item, the child at index 0.
		final int spinnerTextColor = getResources().getColor(R.color.signup_text_color);
		
		designationNamespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
				try {
					// Position 0 is the prompt entry, so it maps to "" rather than to the prompt
					// text.
					if(pos > 0) {
						// Example: after sorting, the list is prompt, Additional Collector,
						// Dy.Collector, Naib Tahsildar, Others, Tahsildar, so pos 3 gives "Naib
						// Tahsildar".
						selectedDesignation = designationNames.get(pos);
					} else {
						selectedDesignation = "";
					}
					((TextView) parentView.getChildAt(0)).setTextColor(spinnerTextColor);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		
		homeDistrictNamespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
				if(pos > 0) {
					// Reads the item through the adapter, which wraps the homeDistrict list.
					// Example: pos 1 is "Ahmednagar", the first district alphabetically after the
					// prompt.
					selectedHomeDistrict = (String) parentView.getAdapter().getItem(pos);	
				} else {
					// Stores the prompt text itself as the "no district" marker;
					// searchForEnteredKeyword skips the home district clause when it sees this
					// value.
					selectedHomeDistrict = "- Click to select a Home District -";
				}
				((TextView) parentView.getChildAt(0)).setTextColor(spinnerTextColor);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		
		postingDistrictNamespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
				if(pos > 0) {
					selectedPostingDistrict = (String) parentView.getAdapter().getItem(pos);
				} else {
					selectedPostingDistrict = "- Click to select a Posting District -";
				}
				((TextView) parentView.getChildAt(0)).setTextColor(spinnerTextColor);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		
		
		// Both fields are looked up inside the search form, which is the view that gets hidden
		// while results are shown.
		nameEdt = (EditText) searchLayout.findViewById(R.id.search_name_edt);
		otherInfoEdt = (EditText) searchLayout.findViewById(R.id.search_otherinfo_edt);
		
		findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the stored selections to what position 0 reports as well. setSelection(0) on
				// a spinner already at 0 does not report a new selection.
				nameEdt.setText("");
				otherInfoEdt.setText("");
				selectedDesignation = "";
				selectedHomeDistrict = "- Click to select a Home District -";
				selectedPostingDistrict = "- Click to select a Posting District -";
				designationNamespinner.setSelection(0);
				homeDistrictNamespinner.setSelection(0);
				postingDistrictNamespinner.setSelection(0);
			}
		});
		
		// The large button searches on every filled-in criterion; the small one below searches by
		// name alone.
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchFunctionality(false);
			}
		});
		
		findViewById(R.id.search_btn_small).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				searchFunctionality(true);
			}
		});
		
		EditText otherinformationEdt = (EditText) searchLayout.findViewById(R.id.search_otherinfo_edt);
		
		// This looks up the same view as otherInfoEdt. When its focus changes, the form scrolls to
		// 100 px below the field's bottom edge, which is meant to bring the field into view above
		// the keyboard.
		otherinformationEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				findViewById(R.id.searchLayout).scrollTo(0, v.getBottom()+100);
			}
		});
		
	}
	
	/**
	 * Runs a search only while the form is showing. When results are on screen, both buttons just
	 * hide the keyboard.
	 */
	private void searchFunctionality(boolean onlyNameSearch) {
		if(searchLayout.getVisibility() == View.VISIBLE) { //SEARCH BUTTON CLICK
			hideSoftKeyboard();
			Log.w("value 1", "value "+nameEdt.getText().toString());
			Log.w("value 2", "value "+selectedDesignation);
			Log.w("value 3", "value "+selectedHomeDistrict);
			Log.w("value 5", "value "+selectedPostingDistrict);
			// The text fields are trimmed, so input made only of spaces counts as empty.
			searchForEnteredKeyword(nameEdt.getText().toString().trim(), 
					selectedDesignation, selectedHomeDistrict, selectedPostingDistrict, 
					otherInfoEdt.getText().toString().trim(), onlyNameSearch);
		} 
		hideSoftKeyboard();
	}

	/**
	 * Turns the criteria into one SELECT and starts the background query, or shows a toast if
	 * there are no usable criteria. Element 0 of adding is the SELECT prefix, and each later
	 * element is one LIKE clause. Lowering both sides makes the match case-insensitive, and the %
	 * wildcards make it a substring match. For example, name "D'Souza" becomes lower(NAME) like
	 * '%d''souza%'.
	 */
	public  void searchForEnteredKeyword(String name, String designation,
			String district, String postingDistrict, String otherInfo, boolean onlyNameSearch) {
		
		ArrayList<String> adding = new ArrayList<String>();
		boolean showValidationMsg = false;	
		
		adding.add("select * from " + ProfileBookDBAdapter.TABLE_NAME + " where ");
		
		// Typed text is placed inside SQL string literals, so single quotes are doubled
		if (onlyNameSearch) {
			// In name-only mode the other criteria are ignored entirely, and an empty name leads
			// to the validation toast.
			if (!name.equals("")) {
				if(name != null && !name.equals("")) {
				adding.add("lower(NAME) like '%" + name.toLowerCase().replace("'", "''") + "%' ");
				}
			} else {
				showValidationMsg = true;
			}
		} else if(designation
				.equalsIgnoreCase("")
				&& district
						.equalsIgnoreCase("- Click to select a Home District -")
				&& postingDistrict
						.equalsIgnoreCase("- Click to select a Posting District -") && otherInfo.equalsIgnoreCase("")) {
			// Every criterion is at its "none" value: "" for designation and other info, and the
			// prompt text for both districts.
			showValidationMsg = true;
		} else {
			if(name != null && !name.equals("")) {
				adding.add("lower(NAME) like '%" + name.toLowerCase().replace("'", "''") + "%' ");
			}
			
			// Designation and district values come from the fixed spinner lists, not from typing,
			// so they are lowered but not quote-escaped.
			if(designation != null && !designation.equals("")) {
				adding.add("lower(DESIGNATION) like '%" + designation.toLowerCase() + "%' ");
			}
			
			if(district != null && !district.equalsIgnoreCase("- Click to select a Home District -")) {
				adding.add("lower(HOME_DISTRICT) like '%" + district.toLowerCase() + "%'");	
			}
			
			// The extra "" check also skips this clause when the spinner has not yet reported any
			// selection, because the field then still holds its initial "".
			if(!postingDistrict.equals("") && !postingDistrict.equalsIgnoreCase("- Click to select a Posting District -")) {
				adding.add("lower(POSTING_DISTRICT) like '%" + postingDistrict.toLowerCase() + "%' ");
			}
			
			if(!otherInfo.equals("")) {
				adding.add("lower(OTHER_INFO) like '%" + otherInfo.toLowerCase().replace("'", "''") + "%' ");
			}
		} 
		
	// Fewer than two entries means only the prefix is present. This catches cases the earlier
	// checks let through without adding any clause, such as a posting district still "" while
	// everything else is at its "none" value.
	if (adding.size() > 1) {

			String queryString = adding.get(0);
			Log.w("ContactSearchACtivity ", "QueryString "
					+ adding.size() + "   otherInfo " + otherInfo);
			int length = adding.size();
			// Joins the clauses with " AND " between them and nothing after the last. Example:
			// size 4 gives prefix + c1 + " AND " + c2 + " AND " + c3.
			for (int itr = 1; itr < length; itr++) {
				if(adding.get(itr) != null && !adding.get(itr).equals("")) {
				Log.w("Value of Itrem ", "in query " + adding.get(itr));
				}
				if (length - 1 == itr) {
					queryString = queryString + adding.get(itr);
				} else {
					queryString = queryString + adding.get(itr) + " AND ";
				}
			}

			// Runs asynchronously; onPostExecute later fills the list and hides the progress bar
			// shown below.
			new getRecordsFromDB().execute(queryString);
		} else {
			showValidationMsg = true;
		}
		
		// In name-only mode with an empty name, the flag is set twice, but the toast is still
		// shown only once.
		if (showValidationMsg) {
			Toast.makeText(
					context,
					"Please enter some Search criteria",
					Toast.LENGTH_SHORT).show();
			contactsProgressBar.setVisibility(View.GONE);
		} else {
			// Swaps the form for the progress bar while the query runs; onBackPressed brings the
			// form back.
			searchLayout.setVisibility(View.GONE);
			contactsProgressBar.setVisibility(View.VISIBLE);
		}
		hideSoftKeyboard();
	}
	
	/**
	 * Runs the built query off the main thread and maps each row into a Contact, then puts the
	 * rows into the list on the main thread.
	 */
	private class getRecordsFromDB extends AsyncTask<String, Void, ArrayList<Contact>> {

		@Override
		protected ArrayList<Contact> doInBackground(String... args) {
			// This local list shadows the activity's contactList; the two are tied together only
			// in onPostExecute.
			ArrayList<Contact> contactList = new ArrayList<Contact>();

			try {

				Log.w("Query String ", "Query recieved " + args[0]);

				// The query string carries all values inline, so the bind-argument array is empty.
				cursor = db.rawQuery(args[0], new String[] {});
				Log.w("Contact Search Activity", "Cursor received " + cursor.getCount());
				while (cursor.moveToNext()) {

					Contact entity = new Contact(null);

					// Columns are read by position because the query is select *, so these indexes
					// depend on the table's column order. Column 1 is not read.
					entity.setId(cursor.getLong(0));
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

				Log.w("Contact List ", "values" + contactList.size());

			} catch (Exception e) {
				// If any step fails, the error is only logged and the rows read so far are
				// returned, so a failed query looks like an empty result.
				e.printStackTrace();
			} finally {
				// Closing here releases the cursor whether the loop finished or threw; onDestroy
				// checks the same field again.
				if (cursor != null)
					cursor.close();
			}
			return contactList;
		}

		@Override
		protected void onPostExecute(ArrayList<Contact> result) {
			super.onPostExecute(result);
			try {
				// The activity's contactList now refers to the result list, which onBackPressed
				// later clears.
				contactList = result;
				// A new adapter is built for each search instead of refreshing the old one.
				ContactListAdapter mAdapter = new ContactListAdapter(
						context, contactList, getSupportFragmentManager());
				
				contactListVw.setAdapter(mAdapter);
				// An empty result shows the "no data" text; the list itself is not hidden in that
				// case.
				if (contactList.size() > 0) {
					contactListVw.setVisibility(View.VISIBLE);
					noDataFoundTxtvw.setVisibility(View.GONE);
				} else {
					noDataFoundTxtvw.setVisibility(View.VISIBLE);
				}
				contactsProgressBar.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public void onBackPressed() {
		// The adapter is detached before the list it wraps is cleared, so the ListView never draws
		// from a list that changed without notice.
		contactListVw.setAdapter(null);
		contactList.clear();
		contactListVw.invalidate();
		
		// A hidden form means results are showing; Back then returns to the form instead of
		// leaving the activity.
		if(searchLayout.getVisibility() == View.GONE) {
			noDataFoundTxtvw.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Hides the keyboard for the whole window. nameEdt only supplies the window token, so this
	 * works whichever field has focus.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(nameEdt.getWindowToken(), 0);
		}
	}
	
	/**
	 * Here talukaList is the district list. The chosen district name selects which sub-area list
	 * becomes dropDown's adapter, matched by exact, case-sensitive name. Position 0 is the prompt
	 * and leaves "" as the result. Example: pos 1 on the sorted district list gives "Ahmednagar",
	 * and dropDown then shows ahmednagarTaluka.
	 */
	private String setTalukaForDistrict(int pos,
			ArrayList<String> talukaList, Spinner dropDown) {
		String selectedDistrict = "";
		if(pos > 0) {
			selectedDistrict = talukaList.get(pos);
			if(selectedDistrict.equals("Sindhudurg")) {

				dropDown.setAdapter(setSpinnerAdapter(sindhudurgTaluka));
			}
		
			if(selectedDistrict.equals("Ratnagiri")) {
				
				dropDown.setAdapter(setSpinnerAdapter(ratnagiriTaluka));
			}
			
			if(selectedDistrict.equals("Raigad")) {

				dropDown.setAdapter(setSpinnerAdapter(raigadTaluka));
			}
			if(selectedDistrict.equals("Mumbai City")) {

				dropDown.setAdapter(setSpinnerAdapter(mumbaiCityTaluka));
			}
			if(selectedDistrict.equals("Mumbai Suburban")) {

				dropDown.setAdapter(setSpinnerAdapter(mumbaiSuburbanTaluka));
			}
			
			if(selectedDistrict.equals("Thane")) {

				dropDown.setAdapter(setSpinnerAdapter(thaneTaluka));
			}
			
			
			if(selectedDistrict.equals("Nashik")) {

				dropDown.setAdapter(setSpinnerAdapter(nashikTaluka));
			}
			if(selectedDistrict.equals("Nandurbar")) {

				dropDown.setAdapter(setSpinnerAdapter(nandurbarTaluka));
			}
			if(selectedDistrict.equals("Dhule")) {

				dropDown.setAdapter(setSpinnerAdapter(dhuleTaluka));
			}
			if(selectedDistrict.equals("Jalgaon")) {

				dropDown.setAdapter(setSpinnerAdapter(jalgaonTaluka));
			}
			
			if(selectedDistrict.equals("Buldhana")) {

				dropDown.setAdapter(setSpinnerAdapter(buldhanaTaluka));
			}
			
			
			if(selectedDistrict.equals("Akola")) {

				dropDown.setAdapter(setSpinnerAdapter(akolaTaluka));
			}
			
			if(selectedDistrict.equals("Washim")) {

				dropDown.setAdapter(setSpinnerAdapter(washimTaluka));
			}
			if(selectedDistrict.equals("Amravati")) {

				dropDown.setAdapter(setSpinnerAdapter(amravatiTaluka));
			}
			
			if(selectedDistrict.equals("Wardha")) {

				dropDown.setAdapter(setSpinnerAdapter(wardhaTaluka));
			}
			if(selectedDistrict.equals("Nagpur")) {

				dropDown.setAdapter(setSpinnerAdapter(nagpurTaluka));
			}
			if(selectedDistrict.equals("Bhandara")) {

				dropDown.setAdapter(setSpinnerAdapter(bhandaraTaluka));
			}
			
			
			if(selectedDistrict.equals("Gondia")) {

				dropDown.setAdapter(setSpinnerAdapter(gondiaTaluka));
			}
			if(selectedDistrict.equals("Gadchiroli")) {

				dropDown.setAdapter(setSpinnerAdapter(gadchiroliTaluka));
			}
			
			if(selectedDistrict.equals("Chandrapur")) {

				dropDown.setAdapter(setSpinnerAdapter(chandrapurTaluka));
			}
			if(selectedDistrict.equals("Yavatmal")) {

				dropDown.setAdapter(setSpinnerAdapter(yavatmalTaluka));
			}
			
			if(selectedDistrict.equals("Nanded")) {

				dropDown.setAdapter(setSpinnerAdapter(nandedTaluka));
			}
			
			if(selectedDistrict.equals("Hingoli")) {

				dropDown.setAdapter(setSpinnerAdapter(hingoliTaluka));
			}
			
			if(selectedDistrict.equals("Parbhani")) {

				dropDown.setAdapter(setSpinnerAdapter(parbhaniTaluka));
			}
			if(selectedDistrict.equals("Jalna")) {

				dropDown.setAdapter(setSpinnerAdapter(jalnaTaluka));
			}
			
			if(selectedDistrict.equals("Aurangabad")) {

				dropDown.setAdapter(setSpinnerAdapter(aurangabadTaluka));
			}
			
			if(selectedDistrict.equals("Beed")) {

				dropDown.setAdapter(setSpinnerAdapter(beedtaluka));
			}
			
			if(selectedDistrict.equals("Latur")) {

				dropDown.setAdapter(setSpinnerAdapter(laturTaluka));
			}
			if(selectedDistrict.equals("Osmanabad")) {

				dropDown.setAdapter(setSpinnerAdapter(osmanabadTaluka));
			}
			if(selectedDistrict.equals("Solapur")) {

				dropDown.setAdapter(setSpinnerAdapter(solapurTaluka));
			}
			
			if(selectedDistrict.equals("Ahmednagar")) {

				dropDown.setAdapter(setSpinnerAdapter(ahmednagarTaluka));
			}
			
			if(selectedDistrict.equals("Pune")) {

				dropDown.setAdapter(setSpinnerAdapter(puneTaluka));
			}
			
			if(selectedDistrict.equals("Satara")) {

				dropDown.setAdapter(setSpinnerAdapter(sataraTaluka));
			}
			
			if(selectedDistrict.equals("Sangli")) {

				dropDown.setAdapter(setSpinnerAdapter(sangliTaluka));
			}
			if(selectedDistrict.equals("Kolhapur")) {

				dropDown.setAdapter(setSpinnerAdapter(kolhapurTaluka));
			}
			
			// The dependent spinner is enabled only once a real district is chosen.
			dropDown.setEnabled(true);
		} else {
			// For the prompt position, the dependent spinner is reset to its first entry and
			// disabled; its adapter is left as it was.
			dropDown.setSelection(0);
			dropDown.setEnabled(false);
		}
		
		return selectedDistrict;
	}

	/**
	 * Wraps a list in a spinner adapter. The later setDropDownViewResource call is the one in
	 * effect, so dropdown rows use R.layout.colortotext.
	 */
	private ArrayAdapter<String> setSpinnerAdapter(ArrayList<String> list) {
		// setting the custom adapter to spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, list);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataAdapter
				.setDropDownViewResource(R.layout.colortotext);
		
		return dataAdapter;
	}
	
	/**
	 * Creates every option list from scratch and fills it. Each list ends up sorted, because
	 * addValuesToSpinner sorts after adding. The values parameter is not read.
	 */
	private void setSpinnerValues(String... values) {
		designationNames = new ArrayList<String>();
		homeDistrict = new ArrayList<String>();
		postingDistrict = new ArrayList<String>();
		
		sindhudurgTaluka = new ArrayList<String>();
		ratnagiriTaluka = new ArrayList<String>();
		raigadTaluka = new ArrayList<String>();
		mumbaiCityTaluka = new ArrayList<String>();
		mumbaiSuburbanTaluka = new ArrayList<String>();
		thaneTaluka = new ArrayList<String>();
		nashikTaluka = new ArrayList<String>();
		nandurbarTaluka = new ArrayList<String>();
		dhuleTaluka = new ArrayList<String>();
		jalgaonTaluka = new ArrayList<String>();
		buldhanaTaluka = new ArrayList<String>();
		akolaTaluka = new ArrayList<String>();
		washimTaluka = new ArrayList<String>();
		amravatiTaluka = new ArrayList<String>();
		wardhaTaluka = new ArrayList<String>();
		nagpurTaluka = new ArrayList<String>();
		bhandaraTaluka = new ArrayList<String>();
		gondiaTaluka = new ArrayList<String>();
		gadchiroliTaluka = new ArrayList<String>();
		chandrapurTaluka = new ArrayList<String>();
		yavatmalTaluka = new ArrayList<String>();
		nandedTaluka = new ArrayList<String>();
		hingoliTaluka = new ArrayList<String>();
		parbhaniTaluka = new ArrayList<String>();
		jalnaTaluka = new ArrayList<String>();
		aurangabadTaluka = new ArrayList<String>();
		beedtaluka = new ArrayList<String>();
		laturTaluka = new ArrayList<String>();
		osmanabadTaluka = new ArrayList<String>();
		solapurTaluka = new ArrayList<String>();
		ahmednagarTaluka = new ArrayList<String>();
		puneTaluka = new ArrayList<String>();
		sataraTaluka = new ArrayList<String>();
		sangliTaluka = new ArrayList<String>();
		kolhapurTaluka = new ArrayList<String>();
		
		
		addValuesToSpinner(designationNames, "Additional Collector",
				"Dy.Collector", "Tahsildar", "Naib Tahsildar", "Others");

		// The prompt is passed as the first value so that it becomes element 0 after sorting,
		// since '-' orders before any letter.
		addValuesToSpinner(
				homeDistrict,
				"- Click to select a Home District -",
				"Sindhudurg", "Ratnagiri", "Raigad", "Mumbai City",
				"Mumbai Suburban", "Thane", "Nashik", "Nandurbar", "Dhule",
				"Jalgaon", "Buldhana", "Akola", "Washim", "Amravati", "Wardha",
				"Nagpur", "Bhandara", "Gondia", "Gadchiroli", "Chandrapur",
				"Yavatmal", "Nanded", "Hingoli", "Parbhani", "Jalna",
				"Aurangabad", "Beed", "Latur", "Osmanabad", "Solapur",
				"Ahmednagar", "Pune", "Satara", "Sangli", "Kolhapur");
		
		addValuesToSpinner(
				postingDistrict,
				"- Click to select a Posting District -",
				"Sindhudurg", "Ratnagiri", "Raigad", "Mumbai City",
				"Mumbai Suburban", "Thane", "Nashik", "Nandurbar", "Dhule",
				"Jalgaon", "Buldhana", "Akola", "Washim", "Amravati", "Wardha",
				"Nagpur", "Bhandara", "Gondia", "Gadchiroli", "Chandrapur",
				"Yavatmal", "Nanded", "Hingoli", "Parbhani", "Jalna",
				"Aurangabad", "Beed", "Latur", "Osmanabad", "Solapur",
				"Ahmednagar", "Pune", "Satara", "Sangli", "Kolhapur");
		
		// These sub-area lists have no prompt entry, so after sorting their first item is a real
		// name, for example "Devgad" for this list.
		addValuesToSpinner(
				sindhudurgTaluka,//SINDHUDURG TALUKA,
				"Kankavli",
				"Vaibhavwadi",
				"Malwan",
				"Sawantwadi",
				"Vengurla",
				"Kudal",
				"Dodamarg",
				"Devgad");
		
		addValuesToSpinner(
				ratnagiriTaluka, //RATNAGIRI TALUKA
				"Ratnagiri",
				"Sangameshwar",
				"Lanja",
				"Rajapur",
				"Chiplun",
				"Guhagar",
				"Dapoli",
				"Mandangad",
				"Khed");
		
		addValuesToSpinner(
				raigadTaluka,//RAIGAD TALUKA
				"Pen",
				"Alibag",
				"Murud",
				"Panvel",
				"Uran",
				"Karjat",
				"Khalapur",
				"Mangaon",
				"Tala",
				"Roha",
				"Sudhagad",
				"Mahad",
				"Poladpur",
				"Shrivardhan",
				"Mhasla");
		addValuesToSpinner(
				mumbaiCityTaluka,//MUMBAI CITY TALUKA
				"Mumbai");
		
		addValuesToSpinner(
				mumbaiSuburbanTaluka,//MUMBAI SUBURBAN TALUKA
				"Kurla",
				"Andheri",
				"Borivali");
		
		addValuesToSpinner(
				thaneTaluka,//THANE TALUKA
				"Thane",
				"Kalyan",
				"Murbad",
				"Dahanu",
				"Palghar",
				"Talasari",
				"Jawhar",
				"Mokhada",
				"Vada",
				"Vikramgad",
				"Vasai",
				"Bhiwandi",
				"Shahapur",
				"Ulhasnagar",
				"Ambarnath");
		
		addValuesToSpinner(
				nashikTaluka, //NASHIK TALUKA
				"Nashik",
				"Igatpuri",
				"Dindori",
				"Peint",
				"Trimbakeshwar",
				"Kalwan",
				"Deola",
				"Surgana",
				"Baglan (Satana)",
				"Malegaon",
				"Nandgaon",
				"Chandwad",
				"Niphad",
				"Sinnar",
				"Yeola");
		
		addValuesToSpinner(
				dhuleTaluka, //DHULE TALUKA
				"Dhule",
				"Sakri",
				"Sindkheda",
				"Shirpur");
		
		addValuesToSpinner(
				jalgaonTaluka, //JALGAON TALUKA
				"Jalgaon",
				"Jamner",
				"Erandol",
				"Dharangaon",
				"Bhusawal",
				"Raver",
				"Muktainagar",
				"Bodwad",
				"Yawal",
				"Amalner",
				"Parola",
				"Chopda",
				"Pachora",
				"Bhadgaon",
				"Chalisgaon");
		
		addValuesToSpinner(
				buldhanaTaluka, //BULDHANA TALUKA
				"Buldhana",
				"Chikhli",
				"Deulgaon Raja",
				"Jalgaon Jamod",
				"Sangrampur",
				"Malkapur",
				"Motala",
				"Nandura",
				"Khamgaon",
				"Shegaon",
				"Mehkar",
				"Sindkhed Raja",
				"Lonar");
		
		addValuesToSpinner(
				akolaTaluka, //AKOLA TALUKA
				"Akola",
				"Akot",
				"Telhara",
				"Balapur",
				"Patur",
				"Murtajapur",
				"Barshitakli");
		
		addValuesToSpinner(
				washimTaluka, //WASHIM TALUKA
				"Washim",
				"Malegaon",
				"Risod",
				"Mangrulpir",
				"Karanja",
				"Manora");
		
		addValuesToSpinner(
				amravatiTaluka, //AMRAVATI TALUKA
				"Amravati",
				"Bhatukali",
				"Nandgaon Khandeshwar",
				"Dharni",
				"Chikhaldara",
				"Achalpur",
				"Chandurbazar",
				"Morshi",
				"Warud",
				"Daryapur",
				"Anjangaon-Surji",
				"Chandur",
				"Dhamangaon",
				"Tiosa");
		
		addValuesToSpinner(
				wardhaTaluka, //WARDHA TALUKA
				"Wardha",
				"Deoli",
				"Seloo",
				"Arvi",
				"Ashti",
				"Karanja",
				"Hinganghat",
				"Samudrapur");
		
		addValuesToSpinner(
				nagpurTaluka, //NAGPUR TALUKA
				"Nagpur Urban",
				"Nagpur Rural",
				"Kamptee",
				"Hingna",
				"Katol",
				"Narkhed",
				"Savner",
				"Kalameshwar",
				"Ramtek",
				"Mouda",
				"Parseoni",
				"Umred",
				"Kuhi",
				"Bhiwapur");
		
		addValuesToSpinner(
				bhandaraTaluka, //BHANDARA TALUKA
				"Bhandara",
				"Tumsar",
				"Pauni",
				"Mohadi",
				"Sakoli",
				"Lakhni",
				"Lakhandur");
		
		addValuesToSpinner(
				gondiaTaluka, //GONDIA TALUKA
				"Gondia",
				"Tirora",
				"Goregaon",
				"Arjuni Morgaon",
				"Amgaon",
				"Salekasa",
				"Sadak Arjuni",
				"Deori");
		
		addValuesToSpinner(
				gadchiroliTaluka, //GADCHIROLI TALUKA
				"Gadchiroli",
				"Dhanora",
				"Chamorshi",
				"Mulchera",
				"Desaiganj (Vadasa)",
				"Armori",
				"Kurkheda",
				"Korchi",
				"Aheri",
				"Etapalli",
				"Bhamragad",
				"Sironcha");
		
		addValuesToSpinner(
				chandrapurTaluka, //CHANDRAPUR TALUKA
				"Chandrapur",
				"Saoli",
				"Mul",
				"Ballarpur",
				"Pombhurna",
				"Gondpimpri",
				"Warora",
				"Chimur",
				"Bhadravati",
				"Brahmapuri",
				"Nagbhid",
				"Sindewahi",
				"Rajura",
				"Korpana",
				"Jivati");
		
		addValuesToSpinner(
				yavatmalTaluka, //YAVATMAL TALUKA
				"Yavatmal",
				"Arni",
				"Babhulgaon",
				"Kalamb",
				"Darwha",
				"Digras",
				"Ner",
				"Pusad",
				"Umarkhed",
				"Mahagaon",
				"Kelapur",
				"Ralegaon",
				"Ghatanji",
				"Wani",
				"Maregaon",
				"Zari Jamani");
		
		addValuesToSpinner(
				nandedTaluka, //NANDED TALUKA
				"Nanded",
				"Ardhapur",
				"Mudkhed",
				"Bhokar",
				"Umri",
				"Loha",
				"Kandhar",
				"Kinwat",
				"Himayatnagar",
				"Hadgaon",
				"Mahur",
				"Deglur",
				"Mukhed",
				"Dharmabad",
				"Biloli",
				"Naigaon (Khairgaon)");
		
		addValuesToSpinner(
				hingoliTaluka, //HINGOLI TALUKA
				"Hingoli",
				"Sengaon",
				"Kalamnuri",
				"Basmath",
				"Aundha Nagnath");
		
		addValuesToSpinner(
				parbhaniTaluka, //PARBHANI TALUKA
				"Parbhani",
				"Sonpeth",
				"Gangakhed",
				"Paalam",
				"Purna",
				"Sailu",
				"Jintur",
				"Manwath",
				"Pathri");
		
		addValuesToSpinner(
				jalnaTaluka, //JALNA TALUKA
				"Jalna",
				"Bhokardan",
				"Jafrabad",
				"Badnapur",
				"Ambad",
				"Ghansawangi",
				"Partur",
				"Mantha");
		
		addValuesToSpinner(
				aurangabadTaluka, //AURANGABAD TALUKA
				"Aurangabad",
				"Kannad",
				"Soegaon",
				"Sillod",
				"Phulambri",
				"Khuldabad",
				"Vaijapur",
				"Gangapur",
				"Paithan");
		
		addValuesToSpinner(
				beedtaluka,//BEED TALUKA
				"Beed",
				"Ashti",
				"Patoda",
				"Shirur Kasar",
				"Georai",
				"Manjalgaon",
				"Wadwani",
				"Kaij",
				"Dharur",
				"Parli",
				"Ambejogai");
		
		addValuesToSpinner(
				laturTaluka,//LATUR TALUKA
				"Latur",
				"Renapur",
				"Ahmadpur",
				"Jalkot",
				"Chakur",
				"Shirur Anantpal",
				"Ausa",
				"Nilanga",
				"Deoni",
				"Udgir");
		
		addValuesToSpinner(
				osmanabadTaluka,//OSMANABAD TALUKA
				"Osmanabad",
				"Tuljapur",
				"Lohara",
				"Umarga",
				"Bhum",
				"Paranda",
				"Washi",
				"Kalamb");
		
		addValuesToSpinner(
				solapurTaluka,//SOLAPUR TALUKA
				"Solapur North",
				"Solapur South",
				"Akkalkot",
				"Barshi",
				"Madha",
				"Karmala",
				"Mohol",
				"Pandharpur",
				"Malshiras",
				"Sangole",
				"Mangalvedhe");
		
		addValuesToSpinner(
				ahmednagarTaluka,//AHMEDNAGAR TALUKA
				"Nagar",
				"Shevgaon",
				"Pathardi",
				"Parner",
				"Sangamner",
				"Kopargaon",
				"Akole",
				"Shrirampur",
				"Shrirampur",
				"Rahata",
				"Rahuri",
				"Shrigonda",
				"Karjat",
				"Jamkhed");
		
		addValuesToSpinner(
				puneTaluka,//PUNE TALUKA
				"Pune City",
				"Haveli",
				"Khed",
				"Junnar",
				"Ambegaon",
				"Maval",
				"Mulshi",
				"Shirur",
				"Purandhar",
				"Velhe",
				"Bhor",
				"Baramati",
				"Indapur",
				"Daund");
		
		addValuesToSpinner(
				sataraTaluka,//SATARA TALUKA
				"Satara",
				"Jaoli",
				"Koregaon",
				"Wai",
				"Mahabaleshwar",
				"Khandala",
				"Phaltan",
				"Maan",
				"Khatav",
				"Patan",
				"Karad");
		
		addValuesToSpinner(
				sangliTaluka,//SANGLI TALUKA
				"Miraj",
				"Kavathe-Mahankal",
				"Tasgaon",
				"Jat",
				"Walwa-Islampur",
				"Shirala",
				"Khanapur-Vita",
				"Atpadi",
				"Palus",
				"Kadegaon");
		
		addValuesToSpinner(
				kolhapurTaluka,//KOLHAPUR TALUKA
				"Karvir",
				"Panhala",
				"Shahuwadi",
				"Kagal",
				"Hatkanangale",
				"Shirol",
				"Radhanagari",
				"Gaganbawada",
				"Bhudargad",
				"Gadhinglaj",
				"Chandgad",
				"Ajra");
	}
	
	/**
	 * Appends the values and sorts the whole list with String's natural, case-sensitive order. A
	 * designation prompt is added only when the first value is exactly "Additional Collector",
	 * ignoring case. At least one value is required, because values[0] is read.
	 */
	private void addValuesToSpinner(ArrayList<String> list, String... values) {
		if (values[0].equalsIgnoreCase("Additional Collector"))
			list.add("- Click to select a Designation -");
		for (String val : values) {
			list.add(val);
		}
		// Sorting also moves any prompt to index 0, since '-' orders before letters. Callers'
		// index checks such as pos > 0 rely on this.
		Collections.sort(list);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last query's cursor and the database opened in onCreate; the database is
		// closed directly here, not through profileAdapter.
		if(cursor != null)
			cursor.close();
		if(db != null)
			db.close();
	}
}
