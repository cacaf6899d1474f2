/*
 * Shows the home screen's shortcut buttons and copies the profile directory from the server into
 * the local SQLite database, page by page. onCreate builds the layout, wires the buttons and opens
 * the database adapter, and on a first run it offers to start a sync. addNote and callToSyncUpdate
 * build the page URLs and launch SyncUpdate tasks. Each task fetches one page in the background
 * and inserts or updates its profiles. Back on the UI thread, it either chains the next page or,
 * once nothing is running, closes the dialog and database and marks the sync complete. The static
 * pageNo and totalPages, with runningSyncs and syncFailed, carry that progress between tasks.
 */
package com.lordezo.profilebook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lordezo.profilebook.helper.Constants;
import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;
import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends DrawerBaseActivity{

	/**
	 * The activity itself, kept for the listeners, dialogs and helper calls below.
	 */
	Context context; 
//	Image Button's 
	ImageButton notification;
	
	/**
	 * One spinner dialog is shared by every SyncUpdate task; it is not cancelable, so it blocks
	 * the screen until the sync ends or fails.
	 */
	ProgressDialog pDialog;
	/**
	 * Raw database handle taken from the adapter; doInBackground uses it to look up existing
	 * user_id rows.
	 */
	SQLiteDatabase db;
	ProfileBookDBAdapter profileBookAdapter;
	Boolean flag = false;
	/**
	 * Next page to fetch, starting at 1; because it is static, it outlives a recreated activity
	 * within the same process.
	 */
	static int pageNo = 1;
	/**
	 * Page count from the last successful response (number_of_pages); every loop and chain stops
	 * once pageNo reaches it.
	 */
	public static int totalPages = 1;
	/** SyncUpdate tasks started and not yet finished; the last one to finish releases the database. */
	int runningSyncs = 0;
	/** Set when a page of the current sync fails, so that sync is not marked complete. */
	boolean syncFailed = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, hence before
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		
		context = this;
		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			// An "Exit" extra of true closes the activity; finish only schedules that, so the rest
			// of onCreate still runs.
			if (b != null && b.containsKey("Exit")) {
				boolean exit = b.getBoolean("Exit");
				if (exit) {
					finish();
				}
			}
		}

		FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
		// The drawer's content frame is emptied so only the home layout is shown inside it.
		content.removeAllViewsInLayout();
		View v = getLayoutInflater().inflate(R.layout.new_home_layout, content,false); 
		content.addView(v);
		
		try 
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			
			int width = dm.widthPixels;
			
			int topMarginOfBtns1 = 136;
			int topMarginOfBtns2 = 10;
			boolean needToScale = false;
			
			
			// Width is in raw pixels. Example: a 1080-pixel-wide screen takes the second branch,
			// placing the first button row 150dp down and the second 12dp down; screens of 700
			// pixels or less keep the layout's own margins.
			if(width > 1400){
				topMarginOfBtns1 = 163;
				topMarginOfBtns2 = 10;
				needToScale = true;
			}else if(width > 700){
				topMarginOfBtns1 = 150;
				topMarginOfBtns2 = 12;
				needToScale = true;
			}
			
			if(needToScale)
			{
				// setMargins takes pixels, so the dp values are converted first; the 2-pixel side
				// margins are used as they are.
				int top = (int) NewHelper.convertDpToPixel(topMarginOfBtns1, context);
				LinearLayout.LayoutParams params  =(LinearLayout.LayoutParams) findViewById(R.id.btns_layout).getLayoutParams();
				params.setMargins(2, top, 2, 0);
				findViewById(R.id.btns_layout).setLayoutParams(params);
				findViewById(R.id.new_home_main).requestLayout();
				
				int top1 = (int) NewHelper.convertDpToPixel(topMarginOfBtns2, context);
				LinearLayout.LayoutParams params2  =(LinearLayout.LayoutParams) findViewById(R.id.btns_layout2).getLayoutParams();
				params2.setMargins(2, top1, 2, 0);
				findViewById(R.id.btns_layout2).setLayoutParams(params2);
				findViewById(R.id.new_home_main).requestLayout();
			}
			
		}catch (Exception e) {
			
			// Any layout error, such as a missing view or other layout params, is shown to the
			// user instead of ending onCreate.
			NewHelper.showErrorMsg(context," Error : "+e.toString());
		}
	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		setTitle(" Home ");
		notification = (ImageButton)findViewById(R.id.notification_btn);

		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Sync in Progress...");
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);

		
		findViewById(R.id.website_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://association.example");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		
		notification.setOnClickListener(new View.OnClickListener() 
		{
			@Override
				public void onClick(final View arg0) 
			{
				Intent intent = new Intent(HomeActivity.this, NotificationTabFragmentActivity.class);
				startActivity(intent);
			}
		});
		
		
		findViewById(R.id.birthday_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// FirstTime is set true only when a full sync completes, so birthdays stay locked
				// until the local database has been filled once.
				if (ProfilebookApplication.appPref.getBoolean("FirstTime", false)) {

					Intent newBtn = new Intent(HomeActivity.this,TodaysBirthdaysActivity.class);
					startActivity(newBtn);
				} else {
					Toast.makeText(context, "Click on First Button", Toast.LENGTH_SHORT).show();
				}

			}
		});

		boolean alreadyCalledSync = false;
//		DAO Layer [DATA BASE]
		profileBookAdapter = new ProfileBookDBAdapter(context);
		// The adapter stays open for the activity's life; the last SyncUpdate or onDestroy closes
		// it.
		profileBookAdapter.open();
		db = profileBookAdapter.mDb;

		// No sync has completed yet: the user is told one is coming, and OK starts it without the
		// confirmation prompt, at the stored pageNo.
		if (!ProfilebookApplication.appPref.getBoolean("FirstTime", false)) {

			ProfilebookApplication.appEditor.remove("FirstTime").commit();
			// Records that a sync was started here; the flag goes to the connectivity receiver and
			// blocks the push update below.
			alreadyCalledSync = true;
			new AlertDialog.Builder(context).setTitle(" ProfileBook ").setMessage("Need to sync with server.\n You will be updated soon.").setCancelable(false).setPositiveButton(" OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					addNote(context, false,mDrawerList);
				}
			}).show();
		}
		// Starts the update once the network is back, if it is still pending then.
		getApplicationContext().registerReceiver(new UpdateProfilesBR(alreadyCalledSync), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		
		findViewById(R.id.phonebook_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Helper.startActivity(context, "ContactSearchActivity");
			}
		});
		
		// The last stored count is shown in the drawer until a sync response replaces it.
		notificationCount = ProfilebookApplication.appPref.getInt("NotificationCount", 0);
		updateDrawer();
		
		try {
			// IsUpdated limits the push-triggered update to once until onDestroy clears it.
			if(!ProfilebookApplication.appPref.getBoolean("IsUpdated", false) && !alreadyCalledSync)
			{
				ProfilebookApplication.appEditor.putBoolean("IsUpdated", true).commit();
				AutoUpdateFromPush.addNote(this, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		try
		{
			setTitle("Home");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * With alert true, the user is asked to confirm, then every remaining page is launched at
	 * once. With alert false, a single chain starts at pageNo and onPostExecute carries it forward
	 * page by page.
	 */
	public void addNote(final Context context, boolean alert,ListView mDrawerList) 
	{	
		if(alert)
		{
			new AlertDialog.Builder(context).setTitle(" ProfileBook ").setMessage(" Do you want to Sync Contacts with Server for updates.").setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
					public void onClick(final DialogInterface dialog, final int which) 
					{	
						if(Helper.isConnected(context))
						{
							syncFailed = false;
							// pageNo is static, so paging resumes across activity instances in the
							// same process; after a completed sync it starts again at page 1.
							if (totalPages <= pageNo) {
								// Example: with totalPages 3 and pageNo 3 from a finished sync,
								// pageNo drops to 0 and the loop below launches pages 1, 2 and 3
								// in parallel, leaving pageNo at 3.
								pageNo = 0;
							}

							// The loop is controlled by pageNo, not i; each pass raises pageNo
							// before building its URL.
							for (int i = pageNo; totalPages > pageNo; i++)
							{
								pageNo += 1;
								String profilesURL = "";
								// After a completed sync the stored sync time is sent as
								// update_at; before that update_at is sent empty.
								if (ProfilebookApplication.appPref.getBoolean("FirstTime", false)) {
									
									profilesURL = NewHelper.BASE_URL + NewHelper.ALL_PROFILES_LIST_URL + "?imei_code=" + ProfilebookApplication.IMEI_CODE + "&update_at=" + URLEncoder.encode(ProfilebookApplication.appPref.getString("updated_at", "")) + "&page=" + pageNo;
								} else {
									
									profilesURL = NewHelper.BASE_URL + NewHelper.ALL_PROFILES_LIST_URL + "?imei_code=" + ProfilebookApplication.IMEI_CODE + "&update_at=" + ""+ "&page=" + pageNo;
								}

								new SyncUpdate(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profilesURL);
							}
						}
						else
						{
							Helper.noConnection(context);
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		}
		else
		{
			if(Helper.isConnected(context))
			{
				// Paging restarts at 1 only once pageNo has passed totalPages; otherwise it
				// resumes at the stored pageNo.
				if(totalPages < pageNo)
				{
					pageNo = 1;
				}
				
				callToSyncUpdate(pageNo);
			
			}else
			{
				Helper.noConnection(context);
			}
		}
		
	}
	
	/**
	 * Builds the URL for one page and starts its SyncUpdate on the thread pool; an exception while
	 * building or starting is only logged.
	 */
	private void callToSyncUpdate(int page) 
	{
		try
		{
			String profilesURL = "";
			if (!ProfilebookApplication.appPref.getBoolean("FirstTime", false)) 
			{
				// Before the first completed sync the request also carries the stored GCM
				// registration key.
				profilesURL = NewHelper.BASE_URL + NewHelper.ALL_PROFILES_LIST_URL +"?imei_code=" + ProfilebookApplication.IMEI_CODE + "&update_at=" + ""+ "&page=" + page+"&gcm_api_key="+ProfilebookApplication.appPref.getString(Constants.GCM_REGISTRATION_KEY, "");
			} else 
			{
				profilesURL = NewHelper.BASE_URL + NewHelper.ALL_PROFILES_LIST_URL +"?imei_code=" + ProfilebookApplication.IMEI_CODE + "&update_at=" + URLEncoder.encode(ProfilebookApplication.appPref.getString("updated_at", "")) + "&page=" + page;
			}
			
			Log.w("homeActivity","ProfileBook URL requested for page "+page);
		 	new SyncUpdate(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,profilesURL);
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * The constructor shows the shared progress dialog. It stays up until the last page arrives or
	 * a page fails.
	 */
	public class SyncUpdate extends AsyncTask<String, Void, String> 
	{
		Context context;

		/**
		 * Runs on the caller's thread, so runningSyncs is counted before the task can finish and
		 * is changed only on the UI thread.
		 */
		public SyncUpdate(Context context) 
		{
			this.context = context;
			if (pDialog != null && !pDialog.isShowing())
				pDialog.show();
			runningSyncs++;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... url)
		{
			// result starts as "", so an exception from getData leaves it empty and the page
			// counts as done with no error.
			boolean status = false;
			String result = "", message = "";
			try {
				result = NewHelper.getData(url[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A failed request (null) returns an error message. An empty response returns "", so no
			// error is shown for it.
			if (result == null)
			{
				message = "Something went wrong! Please try again later.";
			} else if (!result.equals(""))
			{
				try {
					JSONObject jsonObjP = new JSONObject(result);
					if (jsonObjP != null)
					{
						if (jsonObjP.has("success"))
						{
							// A response without a success key is treated as successful.
							status = jsonObjP.getBoolean("success");
						} else {
							status = true;
						}

						if (!status)
						{
							message = jsonObjP.getString("message");
						} else
						{
							long userId = 0;

							// Written from the background thread; onPostExecute reads it
							// afterwards to decide whether to chain or finish.
							totalPages = jsonObjP.getInt("number_of_pages");

							notificationCount = jsonObjP.getInt("number_of_notifications");

							// Any missing key in the response or in a profile throws
							// JSONException, which becomes the generic error; profiles already
							// written before it stay in the database.
							JSONArray usersjArray = jsonObjP.getJSONArray("profiles"); // JSON Array
							int length = usersjArray.length();

							for (int i = 0; i < length; i++)
							{
								Contact contact = new Contact(null);
								JSONObject userJObj = usersjArray.getJSONObject(i).getJSONObject("profile");
								userId = userJObj.getLong("id");
								contact.setUserId(userId);
								contact.setName(userJObj.getString("name"));
								contact.setDesignation(userJObj.getString("designation"));
								contact.setMobileNo1(userJObj.getString("mobile_no1"));
								contact.setMobileNo2(userJObj.getString("mobile_no2"));
								contact.setOtherInfo(userJObj.getString("other_info"));
								contact.setHomeDistrict(userJObj.getString("home_district"));
								contact.setPostingDistrict(userJObj.getString("posting_district"));
								contact.setEmail(userJObj.getString("email"));
								contact.setDOB(userJObj.getString("date_of_birth"));

								// Photo and icard paths are stored with BASE_URL prefixed.
								String imgUrlFromDisk = NewHelper.BASE_URL+ userJObj.getString("medium_photo");
								String iCardImageUrlFromServer = NewHelper.BASE_URL+ userJObj.getString("medium_icard");
								contact.setMediumPhoto(imgUrlFromDisk);
								contact.setMediumICard(iCardImageUrlFromServer);
								
								// Only profiles whose user_id is not stored yet are inserted;
								// existing rows are updated with the server's data.
								Cursor c = db.rawQuery("select user_id from ProfileInfo where user_id=?",new String[] { String.valueOf(contact.getUserId()) });
								
								if (c.getCount() == 0) 
								{
									profileBookAdapter.createContact(contact);
								} else
								{
									Log.w("DaoExample", "UPDAte note, User ID: " + contact.Id);
									profileBookAdapter.updateContact(contact);
								}
									c.close();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message = "Something went wrong! Please try again later.";
				}
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			runningSyncs--;
			// Any non-empty message, including the auth error, marks the whole sync as failed.
			syncFailed |= !result.equals("");
			try {
				// An invalid token sends the user to the login screen in a fresh task and closes
				// this activity; context is cast to HomeActivity, so it must be one.
				if (result.equalsIgnoreCase("Auth token is not valid!")) 
				{
					Intent intent = new Intent(context, NewLoginScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					((HomeActivity) context).finish();
				} else if (!result.equals(""))
				{
					NewHelper.showErrorMsg(context, result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// The database and dialog are released once no page is still running, after the last
				// page or a failed one. This runs even if the block above threw.
				if (runningSyncs == 0 && (pageNo >= totalPages || syncFailed)) 
				{
					// This release runs only when no page is running and none will be chained: the
					// chain below continues only while pageNo < totalPages with no failure, which
					// is exactly when this condition is false.
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					
					if (db != null)
						db.close();
					profileBookAdapter.close();
				}
				
				// Shows the notificationCount taken from the latest response.
				updateDrawer();
			}

			// Pages chain one at a time: increment, then fetch the next. A failed page ends the sync
			// without marking it complete, so the next sync asks for the same profiles again.
			if (pageNo < totalPages && !syncFailed) {
				// Example: with totalPages 3, page 1 returns and 1 < 3, so pageNo becomes 2 and
				// page 2 is requested; after page 3 returns, 3 is not below 3, so the branch below
				// marks completion.
				pageNo += 1;
				callToSyncUpdate(pageNo);
			} else if (totalPages >= pageNo && !syncFailed && runningSyncs == 0) {
				ProfilebookApplication.appEditor.putString("updated_at", NewHelper.getTimeStampInString()).commit();
				ProfilebookApplication.appEditor.putBoolean("FirstTime", true).commit();

			}
		}
	}

	@Override
	protected void onDestroy() {
		try
		{
			// Clearing IsUpdated lets the next HomeActivity run the push update again.
			ProfilebookApplication.appEditor.putBoolean("IsUpdated", false).commit();
			// A sync still running releases the database when its last page is done.
			if (runningSyncs == 0)
				profileBookAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * Example: a container of 540x960 and a root of 1080x1920 give ratios of 0.5 and 0.5; taking
	 * the smaller keeps the aspect ratio while fitting.
	 */
	private void scaleContents(View rootView, View container) {
	    // Compute the scaling ratio
	    float xScale = (float) container.getWidth() / rootView.getWidth();
	    float yScale = (float) container.getHeight() / rootView.getHeight();
	    float scale = Math.min(xScale, yScale);
	    // Scale our contents
	    scaleViewAndChildren(rootView, scale);
	}
	/**
	 * Multiplies root's own explicit width, height and margins by scale and applies them to root.
	 */
	public static void scaleViewAndChildren(View root, float scale) {
	    // Retrieve the view's layout information
	    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
	    // Scale the view itself
	    if (layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
	        // FILL_PARENT and WRAP_CONTENT are negative flag values, so they are left unscaled.
	        // The compound assignment truncates back to int: a 201-pixel width at 0.5 becomes 100.
	        layoutParams.width *= scale;
	    }
	    if (layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
	        layoutParams.height *= scale;
	    }
	    // If this view has margins, scale those too
	    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
	        marginParams.leftMargin *= scale;
	        marginParams.rightMargin *= scale;
	        marginParams.topMargin *= scale;
	        marginParams.bottomMargin *= scale;
	    }
	    // Set the layout information back into the view
	    root.setLayoutParams(layoutParams);
	}

	
	
}
