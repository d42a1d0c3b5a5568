/*
 * Maps OpenPrice objects to the OPEN_PRICE table for greenDAO, using the symbol string as the
 * primary key. Every numeric column is NOT NULL and backed by a primitive field, so bindValues
 * binds them unconditionally and readEntity reads them without isNull checks; only the symbol gets
 * null handling. Property ordinals follow the column order, bind indexes are one higher, and
 * cursor offsets are counted from the given offset.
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
 * DAO for table "OPEN_PRICE".
*/
public class OpenPriceDao extends AbstractDao<OpenPrice, String> {

    public static final String TABLENAME = "OPEN_PRICE";

    /**
     * Properties of entity OpenPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Close, for example, is ordinal 4, bound at index 5 and read at offset + 4. The primitive
         * float.class and long.class types mirror the NOT NULL columns.
         */
        public final static Property Symbol = new Property(0, String.class, "symbol", true, "SYMBOL");
        public final static Property High = new Property(1, float.class, "high", false, "HIGH");
        public final static Property Low = new Property(2, float.class, "low", false, "LOW");
        public final static Property Open = new Property(3, float.class, "open", false, "OPEN");
        public final static Property Close = new Property(4, float.class, "close", false, "CLOSE");
        public final static Property OpenTimestamp = new Property(5, long.class, "openTimestamp", false, "OPEN_TIMESTAMP");
        public final static Property CloseTimestamp = new Property(6, long.class, "closeTimestamp", false, "CLOSE_TIMESTAMP");
    }


    public OpenPriceDao(DaoConfig config) {
        super(config);
    }
    
    public OpenPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SYMBOL is a TEXT primary key, so unlike an INTEGER PRIMARY KEY it is not a rowid alias
        // and SQLite never fills it in; each row must come with its symbol.
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_PRICE\" (" + //
                "\"SYMBOL\" TEXT PRIMARY KEY NOT NULL ," + // 0: symbol
                "\"HIGH\" REAL NOT NULL ," + // 1: high
                "\"LOW\" REAL NOT NULL ," + // 2: low
                "\"OPEN\" REAL NOT NULL ," + // 3: open
                "\"CLOSE\" REAL NOT NULL ," + // 4: close
                "\"OPEN_TIMESTAMP\" INTEGER NOT NULL ," + // 5: openTimestamp
                "\"CLOSE_TIMESTAMP\" INTEGER NOT NULL );"); // 6: closeTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_PRICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OpenPrice entity) {
        // Clears the previous entity's values first because the statement is reused.
        stmt.clearBindings();
 
        String symbol = entity.getSymbol();
        // A null symbol leaves parameter 1 unbound, that is NULL, which the NOT NULL primary key
        // rejects, so the write fails.
        if (symbol != null) {
            stmt.bindString(1, symbol);
        }
        // Floats are widened to double for the REAL columns; primitives cannot be null, so no
        // checks are needed.
        stmt.bindDouble(2, entity.getHigh());
        stmt.bindDouble(3, entity.getLow());
        stmt.bindDouble(4, entity.getOpen());
        stmt.bindDouble(5, entity.getClose());
        stmt.bindLong(6, entity.getOpenTimestamp());
        stmt.bindLong(7, entity.getCloseTimestamp());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OpenPrice entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // change together.
        stmt.clearBindings();
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(1, symbol);
        }
        stmt.bindDouble(2, entity.getHigh());
        stmt.bindDouble(3, entity.getLow());
        stmt.bindDouble(4, entity.getOpen());
        stmt.bindDouble(5, entity.getClose());
        stmt.bindLong(6, entity.getOpenTimestamp());
        stmt.bindLong(7, entity.getCloseTimestamp());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OpenPrice entity) {
        if(entity != null) {
            return entity.getSymbol();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OpenPrice entity) {
        // Dereferences entity without a null check, unlike getKey, so it needs a non-null entity.
        return entity.getSymbol() != null;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(OpenPrice entity, long rowId) {
        // The rowId from the insert is ignored because the key is the symbol text, not the rowid;
        // the entity's own symbol is returned unchanged.
        return entity.getSymbol();
    }
    
    /** @inheritdoc */
    @Override
    public OpenPrice readEntity(Cursor cursor, int offset) {
        // Only the symbol is null-checked, since the NOT NULL constraints on the other columns
        // mean getFloat and getLong find a stored value.
        OpenPrice entity = new OpenPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // symbol
            cursor.getFloat(offset + 1), // high
            cursor.getFloat(offset + 2), // low
            cursor.getFloat(offset + 3), // open
            cursor.getFloat(offset + 4), // close
            cursor.getLong(offset + 5), // openTimestamp
            cursor.getLong(offset + 6) // closeTimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenPrice entity, int offset) {
        // Overwrites every field of an existing OpenPrice from the row.
        entity.setSymbol(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHigh(cursor.getFloat(offset + 1));
        entity.setLow(cursor.getFloat(offset + 2));
        entity.setOpen(cursor.getFloat(offset + 3));
        entity.setClose(cursor.getFloat(offset + 4));
        entity.setOpenTimestamp(cursor.getLong(offset + 5));
        entity.setCloseTimestamp(cursor.getLong(offset + 6));
     }
    
}
