/*
 * Stores profile records in a single SQLite table and offers open, insert, update, search, count
 * and delete calls on it. open() must run first: it builds the nested DatabaseHelper from the
 * context saved by the constructor and keeps the writable database in mDb, which every query
 * method then uses. The helper creates the table on first use. On a schema version change it drops
 * the table, recreates it empty and starts a thread that removes the cached image folder. Rows are
 * written from Contact objects and matched by user_id rather than by the _id key.
 */
package com.lordezo.profilebook.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.lordezo.profilebook.AutoUpdateFromPush;

import java.io.File;

public class ProfileBookDBAdapter {

	/**
	 * Static, so the static nested helper can read it in onUpgrade; each new adapter overwrites it
	 * for every instance, and the upgrade thread reads whatever value is stored when it runs.
	 */
	private static Context mCtx = null;
	private static final String TAG = "ProfileBookDBAdapter";

	/**
	 * Raising this number makes the next getWritableDatabase call run onUpgrade, which discards
	 * every stored profile.
	 */
	private static final int DATABASE_VERSION = 5;
	private static final String DATABASE_NAME = "Profiles";

	public static final String TABLE_NAME = "ProfileInfo";

	/**
	 * The _id name is the key column Android cursor adapters look for; declared INTEGER PRIMARY
	 * KEY, SQLite fills it with the row id.
	 */
	public static final String Id = "_id";
	public static final String UserId = "user_id";
	public static final String Name = "name";
	public static final String Designation = "designation";
	public static final String MobileNo1 = "mobile_no1";
	public static final String MobileNo2 = "mobile_no2";
	public static final String OtherInfo = "other_info";
	public static final String HomeDistrict = "home_district";
	public static final String PostingDistrict = "posting_district";
	public static final String Email = "email";
	public static final String Dob = "dob";
	public static final String MediumPhoto = "medium_photo";
	public static final String MediumICard = "medium_icard";

	public ProfileBookDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Both stay null until open() is called, and the query methods read mDb directly, so open()
	 * must come first.
	 */
	public DatabaseHelper mDbHelper;
	public SQLiteDatabase mDb;

	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase mDb) {
			Log.w(TAG, "Create DB");

			// Column names are wrapped in single quotes, which SQLite accepts as identifiers here;
			// user_id is declared NUMBER, which SQLite gives numeric affinity.
			mDb.execSQL("CREATE TABLE " + TABLE_NAME + "('" + Id + "' "
					+ "INTEGER PRIMARY KEY" + ", '" + UserId + "' " + "NUMBER"
					+ ", '" + Name + "' " + "TEXT" + ", '" + Designation + "' "
					+ "TEXT" + ", '" + MobileNo1 + "' " + "TEXT" + ", '"
					+ MobileNo2 + "' " + "TEXT" + ", '" + OtherInfo + "' "
					+ "TEXT" + ", '" + HomeDistrict + "' " + "TEXT" + ", '"
					+ PostingDistrict + "' " + "TEXT" + ", '" + Email + "' "
					+ "TEXT" + ", '" + Dob + "' " + "TEXT" + ", '" + MediumPhoto
					+ "' " + "TEXT" + ", '" + MediumICard + "' " + "TEXT" + " "
					+ ");");

		}

		@Override
		public void onUpgrade(SQLiteDatabase mDb, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			// All profile rows are dropped; nothing is carried over from the old schema.
			mDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

			// External storage root; the folder removed below is Profilebook/_images beneath it.
			String root = Environment.getExternalStorageDirectory().toString();
			final File imagesDir = new File(root + "/Profilebook/_images");

			// Removes the cached profile images in the background
			Runnable deleteProfileImagesRunnable = new Runnable() {
				public void run() {

					// Each step has its own try, so a failure deleting the folder still lets the
					// second call run.
					try {
						NewHelper.deleteDirectory(imagesDir);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						AutoUpdateFromPush.addNote(mCtx, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// Runs off the calling thread, so the folder deletion can still be in progress after
			// the table is recreated and the upgrade returns.
			new Thread(deleteProfileImagesRunnable).start();

			// Create a new one.
			onCreate(mDb);
		}
	}

	/**
	 * Each call builds a fresh helper; getWritableDatabase creates or upgrades the file on first
	 * use and may throw if it cannot be opened. Returning this allows new
	 * ProfileBookDBAdapter(ctx).open() in one expression.
	 */
	public ProfileBookDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes only the helper from the latest open(); does nothing if open() was never called.
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Create a new Profile using the data provided If the Profile is
	 * successfully created return the new rowId for that note, otherwise return
	 * a -1 to indicate failure.
	 */
	public long createContact(Contact profile) {
		// Every column but _id is filled from the Contact, so SQLite assigns _id; a second insert
		// with the same user_id adds another row, since user_id has no unique constraint.
		ContentValues initialValues = new ContentValues();
		initialValues.put(UserId, profile.getUserId());
		initialValues.put(Name, profile.getName());
		initialValues.put(Designation, profile.getDesignation());
		initialValues.put(MobileNo1, profile.getMobileNo1());
		initialValues.put(MobileNo2, profile.getMobileNo2());
		initialValues.put(OtherInfo, profile.getOtherInfo());
		initialValues.put(HomeDistrict, profile.getHomeDistrict());
		initialValues.put(PostingDistrict, profile.getPostingDistrict());
		initialValues.put(Email, profile.getEmail());
		initialValues.put(Dob, profile.getDOB());
		initialValues.put(MediumPhoto, profile.getMediumPhoto());
		initialValues.put(MediumICard, profile.getMediumICard());

		return mDb.insert(TABLE_NAME, null, initialValues);

	}

	/**
	 * Overwrites every column of the rows whose user_id equals the profile's and returns how many
	 * rows changed; 0 means no row had that user_id, and nothing is inserted.
	 */
	public int updateContact(Contact profile) {
		int doneUpdate = 0;
		ContentValues initialValues = new ContentValues();
		initialValues.put(UserId, profile.getUserId());
		initialValues.put(Name, profile.getName());
		initialValues.put(Designation, profile.getDesignation());
		initialValues.put(MobileNo1, profile.getMobileNo1());
		initialValues.put(MobileNo2, profile.getMobileNo2());
		initialValues.put(OtherInfo, profile.getOtherInfo());
		initialValues.put(HomeDistrict, profile.getHomeDistrict());
		initialValues.put(PostingDistrict, profile.getPostingDistrict());
		initialValues.put(Email, profile.getEmail());
		initialValues.put(Dob, profile.getDOB());
		initialValues.put(MediumPhoto, profile.getMediumPhoto());
		initialValues.put(MediumICard, profile.getMediumICard());

		String where = UserId + "=?";
		doneUpdate = mDb.update(TABLE_NAME, initialValues, where,
				new String[] { String.valueOf(profile.getUserId()) });
		return doneUpdate;

	}

	/**
	 * Deletes the rows with this user_id only when exactly one such row exists; zero or several
	 * matches are logged and left in place. Exceptions are printed and swallowed, so callers get
	 * no result.
	 */
	public void deleteProfile(String profile_id) {
		try {

			Cursor cursor = mDb.rawQuery("select " + UserId + " from "
					+ TABLE_NAME + " where " + UserId + "=?",
					new String[] { profile_id });

			if (cursor.getCount() == 1) {
				int response = mDb.delete(TABLE_NAME, UserId + " = ?",
						new String[] { profile_id });
				Log.e("ProfileDBAdapter ", " Deleted Id response: " + response);
			} else {
				Log.e("ProfileDBAdapter ", " Deleted Id not exists in DB ");
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Profiles whose name contains inputText. The cursor comes back already moved to its first
	 * row, and the caller must close it. On an empty result it stays before the first row.
	 */
	public Cursor searchProfiles(String inputText) throws SQLException {
		Log.w(TAG, inputText);
		String query = "SELECT * from " + TABLE_NAME + " where " + Name
				+ " LIKE ?;";
		// The text is bound as a parameter wrapped in percent signs, so "an" becomes "%an%"; any %
		// or _ in the input still acts as a LIKE wildcard.
		Cursor mCursor = mDb.rawQuery(query, new String[] { "%" + inputText + "%" });

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Counts rows by fetching every user_id; returns 0 if the query throws.
	 */
	public int getRecordsCount() {
		int totalCount = 0;

		try {

			Cursor cursor = mDb.rawQuery("select " + UserId + " from "
					+ TABLE_NAME, new String[] {});

			totalCount = cursor.getCount();
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return totalCount;

	}

	/**
	 * Removes every row; returns false for an already empty table because no row was deleted.
	 */
	public boolean deleteAllProfiles() {

		int doneDelete = mDb.delete(TABLE_NAME, null, null);
		Log.w(TAG, "==== Delete All ===--" + Integer.toString(doneDelete));
		return doneDelete > 0;

	}
}
