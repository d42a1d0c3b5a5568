/*
 * Maps ClosedPosition objects to and from the closed_position SQLite table for greenDAO. The
 * Properties ordinals, the column list in createTable, the 1-based bind indexes in both bindValues
 * overloads and the cursor offsets in readEntity all follow one column order, with Ticket first as
 * _id, so a column added or moved must change in every place together. AbstractDao calls
 * bindValues to fill insert and update statements, readEntity and readKey to turn query rows into
 * objects, and updateKeyAfterInsert to store the row id SQLite assigns.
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
 * DAO for table "closed_position".
*/
public class ClosedPositionDao extends AbstractDao<ClosedPosition, Long> {

    public static final String TABLENAME = "closed_position";

    /**
     * Properties of entity ClosedPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The true argument marks Ticket as the primary key, and _id is the column name Android
         * cursor adapters expect; its ordinal 0 must equal its cursor offset in readEntity.
         */
        public final static Property Ticket = new Property(0, Long.class, "Ticket", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property Volume = new Property(3, Double.class, "Volume", false, "VOLUME");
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
        public final static Property Taxes = new Property(16, Double.class, "Taxes", false, "TAXES");
    }


    public ClosedPositionDao(DaoConfig config) {
        super(config);
    }
    
    public ClosedPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false, as
        // DaoMaster.OpenHelper.onCreate passes, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so inserting
        // with no Ticket bound lets SQLite choose the next id. Float fields use REAL columns,
        // which hold doubles.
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
        // ifExists true, as DevOpenHelper.onUpgrade passes, lets the drop succeed when the table
        // was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"closed_position\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for insert or update; each bind index is the Properties
     * ordinal plus one, e.g. Symbol, ordinal 1, binds at 2. The SQLiteStatement overload below
     * binds identically and must be changed in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClosedPosition entity) {
        // Null fields are skipped rather than bound, so clearing first makes every skipped
        // position bind as NULL instead of keeping a value from an earlier use of the same
        // statement.
        stmt.clearBindings();
 
        Long Ticket = entity.getTicket();
        if (Ticket != null) {
            // When Ticket is null, _id stays NULL and SQLite assigns a new rowid on insert, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, Ticket);
        }
 
        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            // Integer values widen to long for bindLong and are stored as INTEGER.
            stmt.bindLong(3, Type);
        }
 
        Double Volume = entity.getVolume();
        if (Volume != null) {
            stmt.bindDouble(4, Volume);
        }
 
        Float ClosedPrice = entity.getClosedPrice();
        if (ClosedPrice != null) {
            // Float widens to double here, so the stored value carries float rounding: 1.1f is
            // written as 1.100000023841858, and readEntity narrows it back to 1.1f.
            stmt.bindDouble(5, ClosedPrice);
        }
 
        Float Price = entity.getPrice();
        if (Price != null) {
            stmt.bindDouble(6, Price);
        }
 
        Float SL = entity.getSL();
        // getSL returns 0 for a null field, so this check never skips and a missing SL is stored
        // as 0.0 rather than NULL; the same holds for TP below.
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
        // As in the other overload, SL and TP are always bound because their getters never return
        // null.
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
     * Reads the primary key from the first column of this entity's slice of the row, at offset,
     * returning null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClosedPosition readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be nonzero when the
        // row holds other columns first; each value is read at offset plus its Properties ordinal,
        // and a NULL column becomes a null field instead of the 0 that getLong or getFloat would
        // give.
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClosedPosition entity, int offset) {
        // Overwrites every field of the given instance in the same column order as the
        // constructor-based readEntity, so values set on it before are lost.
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
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ClosedPosition entity, long rowId) {
        // rowId is the value SQLite assigned, or the bound Ticket when one was given, since _id
        // aliases the rowid; writing it back keeps the object's key equal to the stored row.
        entity.setTicket(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClosedPosition entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTicket();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ClosedPosition entity) {
        // Ticket alone decides whether the entity counts as having a key; a Ticket set by hand
        // before any insert also counts.
        return entity.getTicket() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that update calls are allowed for this entity.
        return true;
    }
    
}
