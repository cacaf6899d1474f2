/*
 * Opens the greenDAO schema at version 1 and registers NoteDao, so each new DaoSession receives
 * NoteDao's config. DevOpenHelper creates the table in a new database. On a version change it
 * drops the table and creates it again, so stored contacts do not survive an upgrade.
 */
package com.lordezo.profilebook.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO entry point for the contacts database: its schema holds NoteDao's table.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to both the open helper and AbstractDaoMaster, and raising it makes onUpgrade run.
	 */
	public static final int SCHEMA_VERSION = 1;

	/**
	 * Creates NoteDao's table on first open; an upgrade drops and recreates it.
	 */
	public static class DevOpenHelper extends SQLiteOpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			NoteDao.createTable(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The true flag lets the drop succeed even when the table is missing.
			NoteDao.dropTable(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Registration fills daoConfigMap, which newSession hands to DaoSession.
		registerDaoClass(NoteDao.class);
	}

	public DaoSession newSession() {
		// Session scope caches entities by key for the life of the returned session.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
