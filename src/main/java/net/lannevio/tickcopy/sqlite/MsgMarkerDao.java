/*
 * Maps MsgMarker objects to rows of the MSG_MARKER table through greenDAO's AbstractDao, keyed by
 * a Long row id that SQLite assigns on insert. createTable and dropTable manage the schema, the
 * two bindValues overloads copy fields into statements, and readKey and readEntity rebuild objects
 * from cursor columns. Column order is shared by the Properties ordinals, the CREATE TABLE text,
 * the 1-based bind indexes and the 0-based cursor offsets, and all of them must change together.
 */
package net.lannevio.tickcopy.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.lannevio.copymaster.sqlite.MsgMarker;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_MARKER".
*/
public class MsgMarkerDao extends AbstractDao<MsgMarker, Long> {

    public static final String TABLENAME = "MSG_MARKER";

    /**
     * Properties of entity MsgMarker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal equals the column's position in createTable and its offset in
         * readEntity, and only Id is the key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Aid = new Property(3, String.class, "aid", false, "AID");
    }


    public MsgMarkerDao(DaoConfig config) {
        super(config);
    }
    
    public MsgMarkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id accepts NULL, and AUTOINCREMENT gives an insert with no id a new
        // row id that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_MARKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TYPE\" INTEGER," + // 2: type
                "\"AID\" TEXT);"); // 3: aid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_MARKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgMarker entity) {
        // Statements are reused, so clearBindings first resets every parameter to NULL; without it
        // a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so AUTOINCREMENT picks the key on insert.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgMarker entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must keep the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgMarker readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL becomes a Java null instead of the 0 that
        // getLong or getInt would return.
        MsgMarker entity = new MsgMarker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // aid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgMarker entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgMarker entity, long rowId) {
        // The SQLite row id of the new row is its _id, so it is written back into the entity;
        // rowId 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgMarker entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgMarker entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the row has no key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
