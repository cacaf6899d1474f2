/*
 * Builds the NoteDao for one session from DaoMaster's config map and registers it as the DAO for
 * Contact entities.
 */
package com.lordezo.profilebook.helper;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the NoteDao of one DaoMaster session.
 */
public class DaoSession extends AbstractDaoSession {
	private final NoteDao noteDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// The config is cloned so that initIdentityScope changes only this session's copy, not the
		// shared config that other sessions start from.
		DaoConfig noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
		noteDaoConfig.initIdentityScope(type);
		noteDao = new NoteDao(noteDaoConfig, this);
		registerDao(Contact.class, noteDao);
	}

	public NoteDao getNoteDao() {
		return noteDao;
	}
}
