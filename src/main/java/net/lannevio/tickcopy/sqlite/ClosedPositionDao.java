/*
 * Maps ClosedPosition entities to rows of the closed_position SQLite table through greenDAO's
 * AbstractDao, keyed by the Long ticket held in the _id column. One column sequence runs through
 * the Properties ordinals, the column order in createTable, the 1-based bind indexes in both
 * bindValues overloads and the cursor offsets in readEntity and readKey, so the column at ordinal
 * n is bound at index n+1 and read at offset+n. Writes go through bindValues and reads through
 * readEntity. After an insert, updateKeyAfterInsert copies the row id SQLite assigned back into
 * the entity.
 */
package net.lannevio.tickcopy.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.lannevio.copymaster.sqlite.ClosedPosition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "closed_position".
*/
public class ClosedPositionDao extends AbstractDao<ClosedPosition, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal instead of reading the
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "closed_position";

    /**
     * Properties of entity ClosedPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks the ticket as the primary key, stored in column _id;
         * its ordinal 0 pairs with bind index 1 and cursor offset+0.
         */
        public final static Property Ticket = new Property(0, Long.class, "Ticket", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property Volume = new Property(3, Double.class, "Volume", false, "VOLUME");
        /**
         * Price-like fields are Float in Java but stored as SQLite REAL, which is double
         * precision, so they are widened on write and narrowed by getFloat on read.
         */
        public final static Property ClosedPrice = new Property(4, Float.class, "ClosedPrice", false, "CLOSED_PRICE");
        public final static Property Price = new Property(5, Float.class, "Price", false, "PRICE");
        public final static Property SL = new Property(6, Float.class, "SL", false, "SL");
        public final static Property TP = new Property(7, Float.class, "TP", false, "TP");
        public final static Property Swap = new Property(8, Float.class, "Swap", false, "SWAP");
        public final static Property Commission = new Property(9, Float.class, "Commission", false, "COMMISSION");
        public final static Property Profit = new Property(10, Float.class, "Profit", false, "PROFIT");
        public final static Property PositionID = new Property(11, Long.class, "PositionID", false, "POSITION_ID");
        public final static Property OpenPrice = new Property(12, Float.class, "OpenPrice", false, "OPEN_PRICE");
        public final static Property Time = new Property(13, Long.class, "Time", false, "TIME");
        public final static Property Trader = new Property(14, String.class, "Trader", false, "TRADER");
        public final static Property IsFollow = new Property(15, Integer.class, "IsFollow", false, "IS_FOLLOW");
        /**
         * Taxes has the last ordinal, 16, and is bound at index 17 and read at offset+16. A new
         * property must take ordinal 17 and also be added to createTable, both bindValues methods
         * and both readEntity methods.
         */
        public final static Property Taxes = new Property(16, Double.class, "Taxes", false, "TAXES");
    }


    public ClosedPositionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own cloned config so the identity scope it set
     * up belongs to that session.
     */
    public ClosedPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is skipped when the table already exists; with false it
        // fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id INTEGER PRIMARY KEY makes it SQLite's rowid alias, so inserting a NULL
        // ticket lets SQLite choose the id. No column is NOT NULL, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"closed_position\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Ticket
                "\"SYMBOL\" TEXT," + // 1: Symbol
                "\"TYPE\" INTEGER," + // 2: Type
                "\"VOLUME\" REAL," + // 3: Volume
                "\"CLOSED_PRICE\" REAL," + // 4: ClosedPrice
                "\"PRICE\" REAL," + // 5: Price
                "\"SL\" REAL," + // 6: SL
                "\"TP\" REAL," + // 7: TP
                "\"SWAP\" REAL," + // 8: Swap
                "\"COMMISSION\" REAL," + // 9: Commission
                "\"PROFIT\" REAL," + // 10: Profit
                "\"POSITION_ID\" INTEGER," + // 11: PositionID
                "\"OPEN_PRICE\" REAL," + // 12: OpenPrice
                "\"TIME\" INTEGER," + // 13: Time
                "\"TRADER\" TEXT," + // 14: Trader
                "\"IS_FOLLOW\" INTEGER," + // 15: IsFollow
                "\"TAXES\" REAL);"); // 16: Taxes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"closed_position\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 17 parameters, in column order, for an insert or update through the greenDAO
     * statement wrapper. clearBindings runs first so that a field that is null now leaves its
     * parameter NULL, rather than keeping a value bound for an earlier entity on the same
     * statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClosedPosition entity) {
        stmt.clearBindings();
 
        // A null ticket stays unbound, so the insert writes NULL into _id and SQLite assigns a new
        // row id.
        Long Ticket = entity.getTicket();
        if (Ticket != null) {
            stmt.bindLong(1, Ticket);
        }
 
        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }
 
        // The Integer is widened to long for bindLong, and readEntity narrows it back with getInt.
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(3, Type);
        }
 
        Double Volume = entity.getVolume();
        if (Volume != null) {
            stmt.bindDouble(4, Volume);
        }
 
        // The Float is widened to double before binding, so the REAL column holds the float's
        // exact binary value. For example, 1.1f is stored as 1.100000023841858, and getFloat
        // rounds it back to 1.1f.
        Float ClosedPrice = entity.getClosedPrice();
        if (ClosedPrice != null) {
            stmt.bindDouble(5, ClosedPrice);
        }
 
        Float Price = entity.getPrice();
        if (Price != null) {
            stmt.bindDouble(6, Price);
        }
 
        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(7, SL);
        }
 
        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(8, TP);
        }
 
        Float Swap = entity.getSwap();
        if (Swap != null) {
            stmt.bindDouble(9, Swap);
        }
 
        Float Commission = entity.getCommission();
        if (Commission != null) {
            stmt.bindDouble(10, Commission);
        }
 
        Float Profit = entity.getProfit();
        if (Profit != null) {
            stmt.bindDouble(11, Profit);
        }
 
        Long PositionID = entity.getPositionID();
        if (PositionID != null) {
            stmt.bindLong(12, PositionID);
        }
 
        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            stmt.bindDouble(13, OpenPrice);
        }
 
        Long Time = entity.getTime();
        if (Time != null) {
            stmt.bindLong(14, Time);
        }
 
        String Trader = entity.getTrader();
        if (Trader != null) {
            stmt.bindString(15, Trader);
        }
 
        Integer IsFollow = entity.getIsFollow();
        if (IsFollow != null) {
            stmt.bindLong(16, IsFollow);
        }
 
        // Taxes is a Double, so unlike the price fields it is stored and read without float
        // rounding.
        Double Taxes = entity.getTaxes();
        if (Taxes != null) {
            stmt.bindDouble(17, Taxes);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. The two must stay identical, or rows written by one path would differ from
     * rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClosedPosition entity) {
        stmt.clearBindings();
 
        Long Ticket = entity.getTicket();
        if (Ticket != null) {
            stmt.bindLong(1, Ticket);
        }
 
        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(3, Type);
        }
 
        Double Volume = entity.getVolume();
        if (Volume != null) {
            stmt.bindDouble(4, Volume);
        }
 
        Float ClosedPrice = entity.getClosedPrice();
        if (ClosedPrice != null) {
            stmt.bindDouble(5, ClosedPrice);
        }
 
        Float Price = entity.getPrice();
        if (Price != null) {
            stmt.bindDouble(6, Price);
        }
 
        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(7, SL);
        }
 
        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(8, TP);
        }
 
        Float Swap = entity.getSwap();
        if (Swap != null) {
            stmt.bindDouble(9, Swap);
        }
 
        Float Commission = entity.getCommission();
        if (Commission != null) {
            stmt.bindDouble(10, Commission);
        }
 
        Float Profit = entity.getProfit();
        if (Profit != null) {
            stmt.bindDouble(11, Profit);
        }
 
        Long PositionID = entity.getPositionID();
        if (PositionID != null) {
            stmt.bindLong(12, PositionID);
        }
 
        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            stmt.bindDouble(13, OpenPrice);
        }
 
        Long Time = entity.getTime();
        if (Time != null) {
            stmt.bindLong(14, Time);
        }
 
        String Trader = entity.getTrader();
        if (Trader != null) {
            stmt.bindString(15, Trader);
        }
 
        Integer IsFollow = entity.getIsFollow();
        if (IsFollow != null) {
            stmt.bindLong(16, IsFollow);
        }
 
        Double Taxes = entity.getTaxes();
        if (Taxes != null) {
            stmt.bindDouble(17, Taxes);
        }
    }

    /**
     * Returns the ticket as the key. It returns null both for a null entity and for an entity
     * whose ticket is not yet set.
     */
    @Override
    public Long getKey(ClosedPosition entity) {
        if(entity != null) {
            return entity.getTicket();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null, since unlike getKey this dereferences it directly. It returns
     * false when the entity has no ticket yet.
     */
    @Override
    public boolean hasKey(ClosedPosition entity) {
        return entity.getTicket() != null;
    }

    /**
     * Returns true because ClosedPosition has a setter for every field, so an existing instance
     * can be refilled through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row, reading column n at offset+n; the offset lets this
     * entity's columns begin after another table's columns in a joined cursor. isNull is checked
     * first because the Cursor getters do not return null for a NULL column. The argument order
     * must match the ClosedPosition constructor.
     */
    @Override
    public ClosedPosition readEntity(Cursor cursor, int offset) {
        ClosedPosition entity = new ClosedPosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Ticket
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Symbol
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // Volume
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // ClosedPrice
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // Price
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // SL
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // TP
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // Swap
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // Commission
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // Profit
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // PositionID
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // OpenPrice
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // Time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Trader
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // IsFollow
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16) // Taxes
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, the ticket included, using the
     * same offsets and null checks as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ClosedPosition entity, int offset) {
        entity.setTicket(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVolume(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setClosedPrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setSL(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setTP(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setSwap(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setCommission(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setProfit(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setPositionID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setOpenPrice(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTrader(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsFollow(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTaxes(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
     }
    
    /**
     * Receives the row id of the insert, which is the ticket because _id aliases the rowid. For
     * example, inserting with a null ticket when the largest _id is 41 usually yields 42, which is
     * set on the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ClosedPosition entity, long rowId) {
        entity.setTicket(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
