/*
 * Maps OpenPrice records, a symbol with high, low, open and close prices and two timestamps, to
 * rows of the OPEN_PRICE table through greenDAO's AbstractDao. The symbol string is the primary
 * key, so the table holds one row per symbol and no generated id. createTable and dropTable manage
 * the schema, the two bindValues overloads write fields into statements, and readKey and
 * readEntity rebuild objects from cursor columns. Column order is shared by the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indexes and the 0-based cursor offsets, and
 * all of them must change together.
 */
package net.lannevio.tickcopy.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.lannevio.copymaster.sqlite.OpenPrice;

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
	public static class Properties{
		/**
		 * Symbol is the only property flagged as primary key; the prices are primitive floats and
		 * the timestamps primitive longs, so none of those six can be null.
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
        // Every column is NOT NULL, and SYMBOL as TEXT PRIMARY KEY means a second insert with the
        // same symbol conflicts with the existing row.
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

    @Override
    protected final void bindValues(DatabaseStatement stmt, OpenPrice entity) {
        // Statements are reused, so clearBindings resets all seven parameters to NULL before
        // binding.
        stmt.clearBindings();
 
        String symbol = entity.getSymbol();
        // A null symbol stays NULL, which the NOT NULL constraint on SYMBOL rejects when the
        // statement runs.
        if (symbol != null) {
            stmt.bindString(1, symbol);
        }
        // The float prices are widened to double for the REAL columns; 1.1f binds as about
        // 1.100000023841858, the float's exact value, not 1.1.
        stmt.bindDouble(2, entity.getHigh());
        stmt.bindDouble(3, entity.getLow());
        stmt.bindDouble(4, entity.getOpen());
        stmt.bindDouble(5, entity.getClose());
        stmt.bindLong(6, entity.getOpenTimestamp());
        stmt.bindLong(7, entity.getCloseTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OpenPrice entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must keep
        // the same indexes.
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
    public String readKey(Cursor cursor, int offset) {
        // The key is the symbol in the first column of this entity's block, which starts at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OpenPrice readEntity(Cursor cursor, int offset) {
        // Only symbol is checked with isNull; the other columns are NOT NULL and map to
        // primitives, and getFloat narrows the stored REAL back to float.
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
        // Refills an existing object in place, with the same column order and null handling as the
        // constructing readEntity.
        entity.setSymbol(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHigh(cursor.getFloat(offset + 1));
        entity.setLow(cursor.getFloat(offset + 2));
        entity.setOpen(cursor.getFloat(offset + 3));
        entity.setClose(cursor.getFloat(offset + 4));
        entity.setOpenTimestamp(cursor.getLong(offset + 5));
        entity.setCloseTimestamp(cursor.getLong(offset + 6));
     }
    
     /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(OpenPrice entity, long rowId) {
        // The key is the symbol the caller set, so SQLite's rowId is not stored anywhere and the
        // entity is left unchanged.
        return entity.getSymbol();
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
        // entity must not be null here; any non-null symbol counts as having a key, even one that
        // was never inserted.
        return entity.getSymbol() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
