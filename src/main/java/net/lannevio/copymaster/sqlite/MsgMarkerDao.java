/*
 * Maps MsgMarker entities to rows of a four-column table: an auto-assigned integer key and three
 * nullable fields. Writes bind entity fields into prepared statements by position, reads build or
 * refill entities from a cursor starting at a given column offset, and after an insert the new row
 * id is copied back into the entity. The column order in createTable, the Property ordinals, the
 * bind positions and the cursor offsets all have to agree.
 */
package net.lannevio.copymaster.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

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
         * Ordinals 0 to 3 are the cursor offsets used by the read methods; statement bind
         * positions are one higher, since SQLite parameters start at 1.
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
        // With ifNotExists true the statement does nothing when the table already exists; without
        // it SQLite rejects a second create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgMarker entity) {
        // Statements are reused, so clearing first matters: a null field skips its bind and must
        // read as NULL, not as the previous entity's value. For example id null, uid "u", type 2,
        // aid null binds only positions 2 and 3, leaving 1 and 4 NULL, so SQLite picks the key.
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
    protected final void bindValues(SQLiteStatement stmt, MsgMarker entity) {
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

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: zero for a plain query,
        // larger when its columns follow others in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgMarker readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first so numeric columns come back as null instead of 0.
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
        // Refills an existing entity in place, column for column as in the method above, so the
        // same object stays in use.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgMarker entity, long rowId) {
        // After an insert with a null id, the row id SQLite chose, for example 7, is written into
        // the entity so later updates and deletes find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgMarker entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgMarker entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True because MsgMarker has setters, letting the base class refill existing instances
        // from the database.
        return true;
    }
    
}
