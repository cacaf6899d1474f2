/*
 * Keeps saved notices in a SQLite table and maps them to and from NoticeItemData objects. The
 * constructor only builds the helper. open() must be called before the insert, update, query and
 * delete methods, which use the db field it sets; DeleteRecordFromNoticesList is the exception and
 * opens the database itself when needed. Rows are looked up by the notice_id column, not by the
 * _id key. getSavedNoticesList also checks each attached file in the folder from
 * Helper.IsFolderPresent and removes rows whose file is gone, so reading the list can delete data.
 */
package com.lordezo.profilebook.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.lordezo.profilebook.R;
import com.lordezo.profilebook.helper.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class NoticesDatabase {

	private static final String TAG = "MyDB"; // TAG shown in Logcat console
	private static final String DATABASE_NAME = "ProfileBook.db"; // database
																	// file
																	// name
	private static final int DATABASE_VERSION = 1;
	// Column names
	public static final String KEY_ROWID = "_id";
	public static final String KEY_FIRSTNAME = "ID";
	public static final String KEY_DESIGNATION = "CN";
	public static final String KEY_LASTNAME = "CS";
	public static final String KEY_DN = "DN";

	// Table name
	public static final String TABLE_NAME = "savednotices";

	// SQL statement used to create the saved notices table
	private static final String DATABASE_CREATE_NOTICES_DOCS = "CREATE TABLE "
			+ TABLE_NAME + " (" + KEY_ROWID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "notice_id TEXT, "
			+ "name TEXT, "
			+ "details TEXT, "
			+ "unique_code TEXT, "
			+ "content_type TEXT, "
			+ "file_size TEXT, "
			+ "link TEXT, "
			+ "location TEXT, "
			+ "notice_date TEXT, "
			+ "dept_name TEXT, "
			+ "dept_unit TEXT" + ");";
	/**
	 * db is null until open() runs.
	 */
	private Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public NoticesDatabase(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Creates the table when the file is new; on a version change it drops the table and starts
	 * over, losing every saved notice.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_NOTICES_DOCS);
			Log.i("DB Created successfully", "DB Created" + db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	// ---opens the database---
	public NoticesDatabase open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		DBHelper.close();
	}

	/**
	 * Closes the helper when the object is collected, in case close() was never called; finalize
	 * runs at an unpredictable time, if at all.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	// ---insert a notice into the database---
	public void insert(NoticeItemData noticeItemData) {
		// Order must match the column list in the statement below: 11 values for 11 placeholders.
		// resourceId and notificationType are not stored.
		String[] Params = new String[] { noticeItemData.id,
				noticeItemData.title, noticeItemData.details,
				noticeItemData.uniqueCode, noticeItemData.contentType,
				noticeItemData.fileSize, noticeItemData.link,
				noticeItemData.location, noticeItemData.grDate,
				noticeItemData.departmentName, noticeItemData.unit, };

		String sql = "INSERT INTO "
				+ TABLE_NAME
				+ "("
				+ "notice_id"
				+ ", "
				+ "name"
				+ ", "
				+ "details"
				+ ", "
				+ "unique_code"
				+ ", "
				+ "content_type"
				+ ", "
				+ "file_size"
				+ ", "
				+ "link"
				+ ", "
				+ "location"
				+ ", "
				+ "notice_date"
				+ ", "
				+ "dept_name"
				+ ", "
				+ "dept_unit"
				+ ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		// Each call adds a row; notice_id has no unique constraint, so saving the same notice
		// twice gives two rows unless ProjectExistsInDatabase is checked first.
		db.execSQL(sql, Params);

	}

	/**
	 * Rewrites every stored field except notice_id on all rows whose notice_id equals the item's
	 * id; if none match, nothing changes and no row is added.
	 */
	public void update(NoticeItemData noticeItemData) {
		ContentValues values = new ContentValues();
		values.put("name", noticeItemData.title);
		values.put("details", noticeItemData.details);
		values.put("unique_code",
				noticeItemData.uniqueCode);
		values.put("content_type",
				noticeItemData.contentType);
		values.put("file_size",
				noticeItemData.fileSize);
		values.put("link", noticeItemData.link);
		values.put("location",
				noticeItemData.location);
		values.put("notice_date", noticeItemData.grDate);
		values.put("dept_name",
				noticeItemData.departmentName);
		values.put("dept_unit", noticeItemData.unit);

		String strFilter = "notice_id" + "=?";
		db.update(TABLE_NAME, values, strFilter,
				new String[] { noticeItemData.id });
	}

	// ---deletes all the notices---
	public void deleteAll() {
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * True when at least one row has notice_id equal to the argument; false when none match or the
	 * query throws.
	 */
	public boolean ProjectExistsInDatabase(String projectName) {
		boolean projectExists = false;
		try {
			String query = "select * from " + TABLE_NAME + " where "
					+ "notice_id" + "=?";

			Cursor mCursor = db.rawQuery(query, new String[] { projectName });
			if (mCursor.getCount() > 0) {
				projectExists = true;
			} else {
				projectExists = false;
			}
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectExists;

	}

	// ---returns saved notices from database table ---
	public ArrayList<NoticeItemData> getSavedNoticesList() {

		NoticeItemData noticeItemData;
		ArrayList<NoticeItemData> saveNoticesArray = new ArrayList<NoticeItemData>();

		// Folder where downloaded notice files are expected; a row with an attachment is kept only
		// if its file name exists there.
		File folder = Helper.IsFolderPresent(context);
		String selectQuery = "SELECT * FROM " + TABLE_NAME;

		// The query has no ORDER BY, so rows arrive in SQLite's scan order, which the reverse at
		// the end flips.
		Cursor c = db.rawQuery(selectQuery, null);

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						noticeItemData = new NoticeItemData();
						noticeItemData.id = c.getString(c
								.getColumnIndex("notice_id"));
						noticeItemData.title = c.getString(c
								.getColumnIndex("name"));
						noticeItemData.details = c
								.getString(c
										.getColumnIndex("details"));
						noticeItemData.uniqueCode = c
								.getString(c
										.getColumnIndex("unique_code"));
						noticeItemData.contentType = c
								.getString(c
										.getColumnIndex("content_type"));
						noticeItemData.fileSize = c
								.getString(c
										.getColumnIndex("file_size"));
						noticeItemData.link = c
								.getString(c
										.getColumnIndex("link"));
						noticeItemData.location = c
								.getString(c
										.getColumnIndex("location"));
						noticeItemData.grDate = c
								.getString(c
										.getColumnIndex("notice_date"));
						noticeItemData.departmentName = c
								.getString(c
										.getColumnIndex("dept_name"));
						noticeItemData.unit = c
								.getString(c
										.getColumnIndex("dept_unit"));

						// A row counts as having an attachment when content_type is non-null,
						// non-empty and not the text "null". Such rows get an icon from the
						// extension of location, and resourceId stays 0 for any extension not
						// listed.
						if (noticeItemData.contentType != null
								&& !noticeItemData.contentType.equalsIgnoreCase("")
								&& !noticeItemData.contentType.equalsIgnoreCase("null")) {
							String ext = MimeTypeMap
									.getFileExtensionFromUrl(noticeItemData.location);

							if (ext.equalsIgnoreCase("pdf")) {
								noticeItemData.resourceId = R.drawable.pdf_icon;
							} else if (ext.equalsIgnoreCase("jpeg")
									|| ext.equalsIgnoreCase("jpg")
									|| ext.equalsIgnoreCase("png")) {
								noticeItemData.resourceId = R.drawable.image_icon;
							} else if (ext.equalsIgnoreCase("text")
									|| ext.equalsIgnoreCase("txt")) {
								noticeItemData.resourceId = R.drawable.text_icon;
							} else if (ext.equalsIgnoreCase("doc")
									|| ext.equalsIgnoreCase("docx")) {
								noticeItemData.resourceId = R.drawable.doc_icon;
							}

							String file_url = noticeItemData.location;
							// When location is null or empty, the row is neither listed nor
							// deleted.
							if (file_url != null && !file_url.equals("")) {

								String fileName;
								
								// The file name is the last path segment of location, cut before
								// any query string. For /docs/a.pdf?v=2, lastIndexOf('/') searched
								// back from the ? finds the slash before a.pdf, so the name is
								// a.pdf.
								if(!file_url.contains("?"))
								{
									fileName = file_url.substring(file_url
											.lastIndexOf('/') + 1, file_url.length());
								}else
								{
									fileName = file_url.substring(file_url
										.lastIndexOf('/', file_url.indexOf('?')) + 1, file_url
										.indexOf('?'));
								}
								
								
								// Keep only notices whose downloaded file is still present
								File file = new File(folder, fileName);
								if (file.exists()) {
									saveNoticesArray.add(noticeItemData);
								} else {
									// Rows whose file is missing are deleted from the table while
									// the cursor is still open, and are left out of the result.
									deleteNotification(noticeItemData.id);
								}
							}
						} else {
							// Rows without an attachment type are always listed, with the default
							// icon.
							noticeItemData.resourceId = R.drawable.default_icon;
							saveNoticesArray.add(noticeItemData);
						}

					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, but the rows collected so far are still returned.
			Log.i("getSavedNoticesList ", "" + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// The last row read comes first in the returned list.
		Collections.reverse(saveNoticesArray);
		return saveNoticesArray;
	}

	// ---returns the notice id of a saved notice from its name---
	public int getIDFomrProjectName(String projectName) {
		// Returns the notice_id of the last row with this name, or 0 when no row matches; getInt
		// converts the TEXT column to a number.
		int returnedRecordId = 0;
		int IdIndex = 0;
		String selectQuery = "SELECT notice_id FROM " + TABLE_NAME + " where "
				+ "name =?";
		String[] Params = new String[] { projectName };
		Cursor c = db.rawQuery(selectQuery, Params);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					IdIndex = c.getColumnIndex("notice_id");
					returnedRecordId = c.getInt(IdIndex);
				} while (c.moveToNext());
			}
		}
		c.close();

		return returnedRecordId;
	}

	// ---delete a record from the list---
	public void deleteNotification(String notices_id) {
		// Removes every row with this notice_id; failures are printed, not thrown.
		int rowsAffected;
		try {
			rowsAffected = db.delete(TABLE_NAME, "notice_id"
					+ "=?", new String[] { notices_id });
			Log.i("NoticesDAtabase ", " response is db " + rowsAffected);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the database itself when open() was never called, then deletes the rows with this
	 * notice_id. Returns how many rows were removed, or 0 when none matched or the delete failed.
	 */
	public int DeleteRecordFromNoticesList(String projectName,
			NoticesDatabase dbs) {
		int rowsAffected = 0;
		Log.i("Deleting REcoed ID ", " Id is " + projectName);
		try {
			if (db == null) {
				db = DBHelper.getWritableDatabase();
				Log.w("Notices DB ", " result is " + db);
			} else {
				Log.i("Deletion result ", " result is " + db);
			}

			rowsAffected = db.delete(TABLE_NAME,
					"notice_id" + "=?", new String[] { projectName });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowsAffected;
	}

	// ---returns number of records saved in list---
		public int GetGRTableRowsCount() {
			
			// Counts rows by selecting them all; returns 0 if the query throws.
			int rowsNumber = 0;
			try {

				String selectQuery = "SELECT * FROM " + TABLE_NAME;

				Cursor c = db.rawQuery(selectQuery, null);

				if (c != null) {
					rowsNumber = c.getCount();
					c.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowsNumber;
		}


}
