/*
 * Pulls profile pages from the server into the local SQLite profile table, then removes profiles
 * the server reports as deleted. addNote resets the shared page counters in HomeActivity and
 * starts a SyncUpdate; each SyncUpdate fetches one page, upserts its profiles by user_id, and in
 * onPostExecute either starts a task for the next page or ends the chain and starts
 * SyncDeletedProfiles. That task either wipes every profile and reruns a full sync when the
 * server's delete_index has grown, or hands an id list to DeleteProfileFromDB, which deletes one
 * id per task and starts the next. The static context, page counters and delete position are
 * shared by all these tasks, so two chains running at once would advance the same counters.
 */
package com.lordezo.profilebook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.helper.ProfileBookDBAdapter;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdateFromPush {

	/**
	 * Set only by addNote; DeleteProfileFromDB and SyncDeletedProfiles read this field rather than
	 * any context passed to them.
	 */
	static Context context;
	/**
	 * Id list that DeleteProfileFromDB walks, one id per task, set by
	 * SyncDeletedProfiles.onPostExecute.
	 */
	static JSONArray deletedIds;

	static int noOfProfilesToDelete=0;
	/**
	 * 1-based position of the id being deleted in deletedIds; reset to 1 when the walk finishes so
	 * the next list starts at index 0.
	 */
	static int currrentPage =1;

	/**
	 * Resets pageNo and totalPages to 1 so the first URL asks for page 1; isUpdatedAt true asks
	 * only for profiles changed since the stored updated_at, false asks for all of them.
	 */
	public static void addNote(Context context,boolean isUpdatedAt) {

		AutoUpdateFromPush.context = context;
		HomeActivity.pageNo = 1;
		HomeActivity.totalPages=1;
		if (Helper.isConnected(context)) {
     		Log.e("AutoUpdateActivity", "Date sending in URL ==:"+ProfilebookApplication.appPref.getString("updated_at", ""));
			
			new SyncUpdate(context,isUpdatedAt)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					getSyncProfileURL(isUpdatedAt));
		} else {
			Helper.noConnection(context);
		}

	}

	/**
	 * Reads HomeActivity.pageNo at call time, so callers must set the page before building the
	 * URL. With isUpdatedAt true the query is imei_code, then update_at holding the URL-encoded
	 * stored timestamp, then page; false leaves out update_at.
	 */
	static String getSyncProfileURL(boolean isUpdatedAt) {
		String syncUrl;
		if(isUpdatedAt){
			syncUrl = NewHelper.BASE_URL
					+ NewHelper.ALL_PROFILES_LIST_URL + "?imei_code="
					+ ProfilebookApplication.IMEI_CODE+ "&update_at="+
					URLEncoder.encode(ProfilebookApplication.appPref.getString("updated_at", ""))+
					"&page="+HomeActivity.pageNo;
		}else{
			syncUrl = NewHelper.BASE_URL
					+ NewHelper.ALL_PROFILES_LIST_URL + "?imei_code="
					+ ProfilebookApplication.IMEI_CODE+ "&page="+HomeActivity.pageNo;
		}

		return syncUrl;
	}

	/**
	 * Handles one page per instance: doInBackground fetches and stores it, onPostExecute decides
	 * what runs next and closes the database handle.
	 */
	public static  class SyncUpdate extends AsyncTask<String, Void, String> {
		
		boolean isAutoUpdate;
		Context context;
		ProfileBookDBAdapter profileBookAdapter; 
		SQLiteDatabase db;
		
		/**
		 * Opens the database on the calling thread; the handle is closed in onPostExecute's
		 * finally, so an instance cannot be executed twice.
		 */
		public SyncUpdate(Context context, boolean isAutoUpdate) {
			
			this.context = context;
			this.isAutoUpdate = isAutoUpdate;
			profileBookAdapter = new ProfileBookDBAdapter(context);
			profileBookAdapter.open();
			db = profileBookAdapter.mDb;
		}

		/**
		 * Set when getData returns null or the server rejects the auth token; onPostExecute uses
		 * it to decide whether to show the error text.
		 */
		boolean showError = false;
		/** Set when the server answers success false, so the page does not count as fetched. */
		boolean pageFailed = false;

		@Override
		protected String doInBackground(String... url) {
			// If getData throws, result stays empty, and onPostExecute handles that like an empty
			// body by reopening SplashActivity.
			String result = "";
			
			try {
				Log.w("AutoUpdateFromPUsh","SyncAsyncTask Sync URL:"+url[0]);
				result = NewHelper.getData(url[0]);

				if (result != null) {

					// The empty body is returned unchanged, and onPostExecute sends the user back
					// to SplashActivity.
					if (result.equalsIgnoreCase("")) {

						// empty response: clear the stored login
						ProfilebookApplication.appEditor.putBoolean(
								"IsLoggedIn", false)
								.commit();
						ProfilebookApplication.appEditor.putString(
								"rememberAuthToken", "")
								.commit();
						ProfilebookApplication.appEditor.putString(
								"rememberEmail", "")
								.commit();
						ProfilebookApplication.appEditor.putString(
								"rememberPassword", "")
								.commit();

					} else {

						try {

							JSONObject jsonObjP = new JSONObject(result);
							// A response without a success key counts as success.
							boolean status = true;

							// store the received profiles in the database
							if (jsonObjP != null) {

								if (jsonObjP.has("success"))
									status = jsonObjP.getBoolean("success");

								if (!status) {
									pageFailed = true;
									// The server message replaces the body so onPostExecute can
									// match it against the known texts for an invalid auth token
									// or code.
									result = jsonObjP.getString("message");
									if(result.equalsIgnoreCase("Auth token is not valid!")){
										showError = true;
									}

								} else {

									// Overwritten on every page; onPostExecute compares pageNo
									// with it to decide whether to chain another page.
									HomeActivity.totalPages = jsonObjP.getInt("number_of_pages");
									DrawerBaseActivity.notificationCount  = jsonObjP.getInt("number_of_notifications");
									Log.w("AutoUpdateClass : "," totalPages is:   "+HomeActivity.totalPages
											);
									Log.w("AutoUpdateClass : "," count is:   "+DrawerBaseActivity.notificationCount
											);

									JSONArray usersjArray = jsonObjP.getJSONArray("profiles");
									int length = usersjArray.length();

									for (int i = 0; i < length; i++) {
										Contact contact = new Contact(null);
										// Each array entry wraps its fields in a profile object;
										// any missing field throws JSONException, which stops the
										// rest of the page while rows already written stay.
										JSONObject userJObj = usersjArray.getJSONObject(i)
												.getJSONObject("profile");


										contact.setUserId(userJObj.getLong("id"));
										contact.setName(userJObj.getString("name"));
										contact.setDesignation(userJObj.getString("designation"));
										contact.setMobileNo1(userJObj.getString("mobile_no1"));
										contact.setMobileNo2(userJObj.getString("mobile_no2"));
										contact.setOtherInfo(userJObj.getString("other_info"));
										contact.setHomeDistrict(userJObj.getString("home_district"));
										contact.setPostingDistrict(userJObj.getString("posting_district"));
										contact.setEmail(userJObj.getString("email"));
										contact.setDOB(userJObj.getString("date_of_birth"));
										// The photo and card paths from the server are prefixed
										// with BASE_URL to form full URLs that ContactListAdapter
										// later loads.
										contact.setMediumPhoto(NewHelper.BASE_URL+userJObj.getString("medium_photo"));
										contact.setMediumICard(NewHelper.BASE_URL+userJObj.getString("medium_icard"));
										Log.w("AutoUpdateActivity","UPDAte , PhotURL : "+contact.getMediumPhoto());

										// update the profile if it exists, otherwise create it
										Cursor cursor = db.rawQuery("select user_id from "
												+ ProfileBookDBAdapter.TABLE_NAME
												+ " where user_id=?",
												new String[]{String.valueOf(contact.getUserId())});

										// updateContact runs only when exactly one stored row has
										// this user_id; any other count goes to createContact.
										if(cursor.getCount() == 1){

											Log.w("AutoUpdateActivity", "If Updated existing response: "
													+ profileBookAdapter.updateContact(contact));
										}else{

											Log.w("AutoUpdateActivity", "If Creating new response: "
													+ profileBookAdapter.createContact(contact));
										}

										// Closed on each pass so one cursor is not left open per
										// profile.
										cursor.close();




									}
								}
							}
						} catch (JSONException e) {
							// After a parse error pageFailed stays false and result still holds
							// the raw body, so onPostExecute still moves on to the next page.
							e.printStackTrace();
						}

					}

				} else {
			
					// onPostExecute treats a null result as the end of the chain and goes straight
					// to the deleted-profile sync.
					showError = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.w("AutoUpdateActivity", "Sync Response: " + result +"-");
			boolean isLastCall=false;
			try {

				if (result != null) {

					if (result.equalsIgnoreCase("")) {

						// An empty response still counts as the end of the chain, so the
						// deleted-profile sync starts while SplashActivity opens.
						isLastCall = true;

						if(showError){
							NewHelper
									.toastMessage(
											context,
											"Sorry, Something went wrong!! Please try again later.");
						}
						Intent intent = new Intent(context,
								SplashActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is needed because context can be the application
						// context rather than an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						if (context instanceof HomeActivity) {
							((HomeActivity) context).finish();
						}
					} else if (result
							.equalsIgnoreCase("Imei Code is not valid!")) {

						ProfilebookApplication.appEditor.putBoolean(
								"IsLoggedIn", false)
								.commit();

						Intent intent = new Intent(context,
								RegistrationActivity.class);
						// Marks the rejection in preferences and clears the task, so registration
						// opens with no earlier screens behind it.
						ProfilebookApplication.appEditor.putBoolean("invalidIMEI", true).commit();
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						if (context instanceof HomeActivity)
							((HomeActivity) context).finish();

					} else {

						try {
							if (showError) {
								NewHelper.showErrorMsg(
										context,
										result);
							}

							// pageFailed is already true for this message, so no further page is
							// requested after the redirect.
							if (result
									.equalsIgnoreCase("Auth token is not valid!")) {
								Intent intent = new Intent(context,SplashActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								if (context instanceof HomeActivity)
									((HomeActivity) context).finish();

							}

							// Each finished page starts the next task with pageNo incremented. For
							// example, with totalPages 3, pages 1, 2 and 3 run one after another,
							// then pageNo goes back to 1. A failed page ends the chain there.
							if(HomeActivity.pageNo<HomeActivity.totalPages && !pageFailed)
							{
								++HomeActivity.pageNo;
								Log.w("AutoUpdateActivity", "Sync URL==:" + getSyncProfileURL(isAutoUpdate));

								new SyncUpdate(context, isAutoUpdate)
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												getSyncProfileURL(isAutoUpdate));
							}
							else if (!pageFailed) {
								isLastCall = true;
								// Reset here as well as in addNote, so a later chain started from
								// another path also begins at page 1.
								HomeActivity.pageNo = 1;
								// updated_at is stamped only after the last page. A chain that
								// stops early or fails leaves the older timestamp in place.
								ProfilebookApplication.appEditor.putString("updated_at", NewHelper.getTimeStampInString()).commit();

							}

						}
						catch(Exception e){
						e.printStackTrace();
						}
					}

				}
				else
				{
					// A null response ends the chain; isLastCall still starts the deleted-profile
					// sync below.
					isLastCall = true;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			finally {
				// Closes the handle this task opened in its constructor; every later page opens
				// its own in a new SyncUpdate.
				if(db != null)
					db.close();

			// Runs inside finally, so the drawer refresh and the deleted-profile sync happen even
			// if a branch above threw.
			try {
				// UpdateProfilesBR starts this sync with the application context.
				if (context instanceof HomeActivity)
					((HomeActivity) context).updateDrawer();
				if(isLastCall){

					// Asks for deleted ids by imei_code only, with no page or timestamp.
					String url = NewHelper.BASE_URL
							+ NewHelper.ALL_DELETED_PROFILE_IDS + "?imei_code="+ProfilebookApplication.IMEI_CODE;
					new SyncDeletedProfiles(context)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									url);

				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Deletes the id it is given, then in onPostExecute starts another instance for the next id in
	 * the static deletedIds until the list is used up.
	 */
	public static class DeleteProfileFromDB  extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... idToDelete) {
			// Always returned empty; onPostExecute only logs it.
			String result = "";
			try {

				Log.e("AutoUpdateFromPUsh", "DeleteProfilesFromDB idToDelete:"+idToDelete[0]);
				ProfileBookDBAdapter profileBookAdapter = new ProfileBookDBAdapter(context);
				if( profileBookAdapter != null )
				{
					profileBookAdapter.open();

					profileBookAdapter.deleteProfile(idToDelete[0]);

					profileBookAdapter.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.e("AutoUpdateActivity", "DeleteProfilesFromDB Response:  " + result);

			try
			{

				// Example with deletedIds [7, 9, 12]: the first task deletes 7 with currrentPage
				// 1; then 1 < 3 moves to 2 and deletes 9; 2 < 3 moves to 3 and deletes 12; 3 < 3
				// fails and currrentPage goes back to 1.
				noOfProfilesToDelete = deletedIds.length();

				if(currrentPage < noOfProfilesToDelete )
				{

					currrentPage++;

					new DeleteProfileFromDB()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									deletedIds.get(currrentPage-1).toString());

				}else{

					currrentPage = 1;

				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	public static class SyncDeletedProfiles extends AsyncTask<String, Void, JSONArray> {

		/**
		 * True only when doInBackground wiped the whole table; onPostExecute then reruns a full
		 * sync instead of deleting by id.
		 */
		boolean isAllProfilesDeleted = false;


		/**
		 * The argument is not stored; the static outer context is used instead.
		 */
		SyncDeletedProfiles(Context context)
		{

		}

		@Override
		protected JSONArray doInBackground(String... url) {
			JSONArray result = null;
			try {

				Log.e("AutoUpdateFromPUsh", "SyncDeletedProfiles URL:"+url[0]);
				String responseStr = NewHelper.getData(url[0]);
				// skip HTML error pages
				if(!responseStr.startsWith("<!")) {
				JSONObject jsonObj = new JSONObject(responseStr);
				if( jsonObj != null ) {

					// Example: stored 3, server 4 wipes every profile and stores 4. When both
					// indexes exist the id list is not read, even if the index is unchanged; ids
					// are read only when the stored key or the server's delete_index is absent.
					int all_delete_index = 0;
					if(jsonObj.has("delete_index")){
						all_delete_index = jsonObj.getInt("delete_index");
					}
					if(ProfilebookApplication.appPref.contains("all_delete_index") && jsonObj.has("delete_index")){

						if(ProfilebookApplication.appPref.getInt("all_delete_index",1) < all_delete_index){
							ProfileBookDBAdapter profileBookAdapter = new ProfileBookDBAdapter(context);
							if( profileBookAdapter != null ) {
								profileBookAdapter.open();
								profileBookAdapter.deleteAllProfiles();
								profileBookAdapter.close();
							}
							isAllProfilesDeleted=true;
						}

					}else if(jsonObj.has("deleted_profile_ids")){
						result = jsonObj.getJSONArray("deleted_profile_ids");
					}
					// Stores the server index, or 0 when the response has none, so the next
					// comparison starts from it.
					ProfilebookApplication.appEditor.putInt("all_delete_index", all_delete_index);
					ProfilebookApplication.appEditor.commit();


				}
			}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);

			Log.e("AutoUpdateActivity", "SyncDeletedProfiles Response:  " + result);

			// After a wipe the table is empty, so the sync runs without update_at and fetches
			// every page again; offline, the dialog retries the same full sync when Ok is pressed.
			if(isAllProfilesDeleted){

				if (Helper.isConnected(context)) {
					Log.e("AutoUpdateActivity", "SyncDeleted Pro--SyncNo UpdatedAt:"+getSyncProfileURL(false));
					new SyncUpdate(context, false)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									getSyncProfileURL(false));
				} else {
					Helper.noConnection(context);
					try {
					new AlertDialog.Builder(
							context)
							.setTitle(" ProfileBook ")
							.setCancelable(false)
							.setMessage(
									"Please check Internet connection and press ok.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new SyncUpdate(context, false)
													.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSyncProfileURL(false));

											dialog.dismiss();
										}
									}).show();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}else if(result != null) {

				try
				{
					// Kept static so each DeleteProfileFromDB can find the next id; the first id
					// read is at currrentPage-1, which is 0 after the previous walk reset it.
					deletedIds = result;
					new DeleteProfileFromDB()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									result.get(currrentPage-1).toString());

				}catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}

		}
	}
}
