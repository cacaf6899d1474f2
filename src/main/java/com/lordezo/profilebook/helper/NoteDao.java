/*
 * Maps Contact objects to rows of the SQLite table memberss for the greenDAO AbstractDao base
 * class, which calls these hooks to insert, load and update. One column order is shared
 * throughout: Properties gives each field an ordinal, bindValues binds it at ordinal plus one, and
 * both readEntity methods read it at offset plus ordinal. Adding or moving a column therefore
 * means changing all of these together with createTable. The Long primary key lives in _id, and
 * readKey, getKey and updateKeyAfterInsert let the base class find, compare and assign it.
 */
package com.lordezo.profilebook.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class NoteDao extends AbstractDao<Contact, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL, so renaming it means
     * changing those strings as well.
     */
    public static final String TABLENAME = "memberss";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the property name, whether it is the
         * primary key, and the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column names here are upper case while createTable uses lower case. SQLite matches
         * column names without regard to case, so "USER_ID" refers to 'user_id'.
         */
        public final static Property UserId = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Designation = new Property(3, String.class, "designation", false, "DESIGNATION");
        public final static Property MobileNo1 = new Property(4, String.class, "mobile_no1", false, "MOBILE_NO1");
        public final static Property MobileNo2 = new Property(5, String.class, "mobile_no2", false, "MOBILE_NO2");
        public final static Property OtherInfo = new Property(6, String.class, "other_info", false, "OTHER_INFO");
        public final static Property HomeDistrict = new Property(7, String.class, "home_district", false, "HOME_DISTRICT");
        public final static Property PostingDistrict = new Property(8, String.class, "posting_district", false, "POSTING_DISTRICT");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property Dob = new Property(10, String.class, "dob", false, "DOB");
        public final static Property MediumPhoto = new Property(11, String.class, "medium_photo", false, "MEDIUM_PHOTO");
        /**
         * Ordinal 12 is the last, matching bind index 13 and cursor offset plus 12.
         */
        public final static Property MediumICard = new Property(12, String.class, "medium_icard", false, "MEDIUM_ICARD");
    };


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creating a table that already exists does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring '_id INTEGER PRIMARY KEY' makes it SQLite's rowid, so a row inserted with no
        // id gets a new one, which updateKeyAfterInsert then copies into the entity. 'user_id
        // NUMBER' gets numeric affinity.
        db.execSQL("CREATE TABLE " + constraint + "memberss" +
                "('_id' INTEGER PRIMARY KEY, " + 
                "'user_id' NUMBER, " + 
                "'name' TEXT, " + 
                "'designation' TEXT, " + 
                "'mobile_no1' TEXT, " + 
                "'mobile_no2' TEXT, " + 
                "'other_info' TEXT, " + 
                "'home_district' TEXT, " + 
                "'posting_district' TEXT, " + 
                "'email' TEXT, " + 
                "'dob' TEXT, " + 
                "'medium_photo' TEXT, " + 
                "'medium_icard' TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "memberss";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first matters because id and userId are bound only when non-null, so a skipped
        // slot becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on null, so all
        // eleven string fields from here to index 13 must be non-null before an insert or update.
        stmt.bindString(3, entity.getName());
    	 
        stmt.bindString(4, entity.getDesignation());
        
    	stmt.bindString(5, entity.getMobileNo1());
    	 
        stmt.bindString(6, entity.getMobileNo2());
        
        stmt.bindString(7, entity.getOtherInfo());
  
        stmt.bindString(8, entity.getHomeDistrict());
        
        stmt.bindString(9, entity.getPostingDistrict());
    	
    	stmt.bindString(10, entity.getEmail());

        stmt.bindString(11, entity.getDOB());
  
        stmt.bindString(12,entity.getMediumPhoto());
        
    	stmt.bindString(13,entity.getMediumICard());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset plus 0, and SQL NULL becomes a
        // null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
	/** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
    	// The offset lets an entity start part-way along a cursor row. cursor.getString returns
    	// null for NULL text columns, so the string setters may receive null.
    	Contact entity = new Contact(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setDesignation(cursor.getString(offset + 3));
        entity.setMobileNo1(cursor.getString(offset + 4));
        entity.setMobileNo2(cursor.getString(offset + 5));
        entity.setOtherInfo(cursor.getString(offset + 6));
        entity.setHomeDistrict(cursor.getString(offset + 7));
        entity.setPostingDistrict(cursor.getString(offset + 8));
        entity.setEmail(cursor.getString(offset + 9));
        entity.setDOB(cursor.getString(offset + 10));
        entity.setMediumPhoto(cursor.getString(offset + 11));
        entity.setMediumICard(cursor.getString(offset + 12));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Fills an existing Contact in place, overwriting every field, including the id, from the
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setDesignation(cursor.getString(offset + 3));
        entity.setMobileNo1(cursor.getString(offset + 4));
        entity.setMobileNo2(cursor.getString(offset + 5));
        entity.setOtherInfo(cursor.getString(offset + 6));
        entity.setHomeDistrict(cursor.getString(offset + 7));
        entity.setPostingDistrict(cursor.getString(offset + 8));
        entity.setEmail(cursor.getString(offset + 9));
        entity.setDOB(cursor.getString(offset + 10));
        entity.setMediumPhoto(cursor.getString(offset + 11));
        entity.setMediumICard(cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // rowId is the value SQLite assigned to _id, stored on the entity so later updates and
        // deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class run updates against existing rows.
        return true;
    }
    
}
