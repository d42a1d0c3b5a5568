/*
 * Maps Position objects to rows of the SQLite table "position" and back, through greenDAO's
 * AbstractDao with a Long key held in Ticket. Properties numbers the sixteen columns 0 to 15, and
 * that order is shared by createTable, by both bindValues overloads (bind index = number + 1) and
 * by both readEntity methods (cursor column = offset + number). Writes pass through bindValues,
 * reads through readKey and readEntity, and after an insert updateKeyAfterInsert copies the new
 * row id into Ticket. Adding, removing or reordering a column means changing every one of these
 * places together.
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
 * The Long type argument is the key type, which here is Ticket, stored in the _id column.
 */
public class PositionDao extends AbstractDao<Position, Long> {

    /**
     * Must stay equal to the quoted table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "position";

    /**
     * Properties of entity Position.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, a primary-key flag and the
         * column name. The ordinal is the cursor column offset and is one less than the bind
         * index; for example, Symbol has ordinal 1, is bound at 2 and is read at offset + 1.
         * Ticket is the only property flagged as the key.
         */
        public final static Property Ticket = new Property(0, Long.class, "Ticket", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property Volume = new Property(3, Double.class, "Volume", false, "VOLUME");
        /**
         * OpenPrice, SL, TP, CurrentPrice, Swap and Profit are Float in Java but REAL in SQLite,
         * while Volume, Commission and Taxes are Double; the bind and read code below follows this
         * split.
         */
        public final static Property OpenPrice = new Property(4, Float.class, "OpenPrice", false, "OPEN_PRICE");
        public final static Property OpenTime = new Property(5, Long.class, "OpenTime", false, "OPEN_TIME");
        public final static Property SL = new Property(6, Float.class, "SL", false, "SL");
        public final static Property TP = new Property(7, Float.class, "TP", false, "TP");
        public final static Property CurrentPrice = new Property(8, Float.class, "CurrentPrice", false, "CURRENT_PRICE");
        public final static Property Swap = new Property(9, Float.class, "Swap", false, "SWAP");
        public final static Property Profit = new Property(10, Float.class, "Profit", false, "PROFIT");
        public final static Property Action = new Property(11, Integer.class, "Action", false, "ACTION");
        public final static Property Trader = new Property(12, String.class, "Trader", false, "TRADER");
        public final static Property IsFollow = new Property(13, Integer.class, "IsFollow", false, "IS_FOLLOW");
        public final static Property Commission = new Property(14, Double.class, "Commission", false, "COMMISSION");
        public final static Property Taxes = new Property(15, Double.class, "Taxes", false, "TAXES");
    }


    public PositionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config.
     */
    public PositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "position", so it
        // does not fail when the table is already there; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column stands in for SQLite's rowid, so a row inserted with a
        // NULL _id gets a fresh id. No other column is NOT NULL, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"position\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Ticket
                "\"SYMBOL\" TEXT," + // 1: Symbol
                "\"TYPE\" INTEGER," + // 2: Type
                "\"VOLUME\" REAL," + // 3: Volume
                "\"OPEN_PRICE\" REAL," + // 4: OpenPrice
                "\"OPEN_TIME\" INTEGER," + // 5: OpenTime
                "\"SL\" REAL," + // 6: SL
                "\"TP\" REAL," + // 7: TP
                "\"CURRENT_PRICE\" REAL," + // 8: CurrentPrice
                "\"SWAP\" REAL," + // 9: Swap
                "\"PROFIT\" REAL," + // 10: Profit
                "\"ACTION\" INTEGER," + // 11: Action
                "\"TRADER\" TEXT," + // 12: Trader
                "\"IS_FOLLOW\" INTEGER," + // 13: IsFollow
                "\"COMMISSION\" REAL," + // 14: Commission
                "\"TAXES\" REAL);"); // 15: Taxes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "position", which does nothing
        // when the table is missing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"position\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Position entity) {
        // Statements can be reused, so old bindings are cleared first; a field that is null is
        // then left unbound and is written as SQL NULL, not as a value left over from the previous
        // entity.
        stmt.clearBindings();
 
        Long Ticket = entity.getTicket();
        if (Ticket != null) {
            // SQLite bind indexes start at 1, so column ordinal 0 (Ticket) binds at 1, and so on
            // up to Taxes at 16.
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
 
        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            // The Float is widened to double for binding; reading it back with getFloat narrows it
            // again.
            stmt.bindDouble(5, OpenPrice);
        }
 
        Long OpenTime = entity.getOpenTime();
        if (OpenTime != null) {
            stmt.bindLong(6, OpenTime);
        }
 
        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(7, SL);
        }
 
        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(8, TP);
        }
 
        Float CurrentPrice = entity.getCurrentPrice();
        if (CurrentPrice != null) {
            stmt.bindDouble(9, CurrentPrice);
        }
 
        Float Swap = entity.getSwap();
        if (Swap != null) {
            stmt.bindDouble(10, Swap);
        }
 
        Float Profit = entity.getProfit();
        if (Profit != null) {
            stmt.bindDouble(11, Profit);
        }
 
        Integer Action = entity.getAction();
        if (Action != null) {
            stmt.bindLong(12, Action);
        }
 
        String Trader = entity.getTrader();
        if (Trader != null) {
            stmt.bindString(13, Trader);
        }
 
        Integer IsFollow = entity.getIsFollow();
        if (IsFollow != null) {
            stmt.bindLong(14, IsFollow);
        }
 
        Double Commission = entity.getCommission();
        if (Commission != null) {
            stmt.bindDouble(15, Commission);
        }
 
        Double Taxes = entity.getTaxes();
        if (Taxes != null) {
            // Index 16 is the last placeholder, matching the sixteen columns in createTable.
            stmt.bindDouble(16, Taxes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Position entity) {
        // Same binding for the platform SQLiteStatement; it must use the same index order as the
        // overload above.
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
 
        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            stmt.bindDouble(5, OpenPrice);
        }
 
        Long OpenTime = entity.getOpenTime();
        if (OpenTime != null) {
            stmt.bindLong(6, OpenTime);
        }
 
        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(7, SL);
        }
 
        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(8, TP);
        }
 
        Float CurrentPrice = entity.getCurrentPrice();
        if (CurrentPrice != null) {
            stmt.bindDouble(9, CurrentPrice);
        }
 
        Float Swap = entity.getSwap();
        if (Swap != null) {
            stmt.bindDouble(10, Swap);
        }
 
        Float Profit = entity.getProfit();
        if (Profit != null) {
            stmt.bindDouble(11, Profit);
        }
 
        Integer Action = entity.getAction();
        if (Action != null) {
            stmt.bindLong(12, Action);
        }
 
        String Trader = entity.getTrader();
        if (Trader != null) {
            stmt.bindString(13, Trader);
        }
 
        Integer IsFollow = entity.getIsFollow();
        if (IsFollow != null) {
            stmt.bindLong(14, IsFollow);
        }
 
        Double Commission = entity.getCommission();
        if (Commission != null) {
            stmt.bindDouble(15, Commission);
        }
 
        Double Taxes = entity.getTaxes();
        if (Taxes != null) {
            stmt.bindDouble(16, Taxes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the first column of the entity's block, so offset + 0; a NULL _id gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Position readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so rows from a wider query
        // can also be read. The arguments must follow the Position constructor's parameter order,
        // and each isNull check keeps SQL NULL as a Java null instead of 0 or 0.0.
        Position entity = new Position( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Ticket
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Symbol
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // Volume
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // OpenPrice
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // OpenTime
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // SL
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // TP
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // CurrentPrice
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // Swap
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // Profit
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // Action
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Trader
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // IsFollow
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // Commission
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15) // Taxes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Position entity, int offset) {
        // Fills an existing entity in place from the same column layout, overwriting every field,
        // including with null where the column is NULL.
        entity.setTicket(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVolume(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setOpenPrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setOpenTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSL(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setTP(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setCurrentPrice(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setSwap(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setProfit(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setAction(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTrader(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsFollow(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCommission(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setTaxes(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Position entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in Ticket lets the entity be found
        // by key for later updates and deletes.
        entity.setTicket(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Position entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTicket();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Position entity) {
        // Unlike getKey, entity must not be null, because getTicket is called on it directly.
        return entity.getTicket() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities and refresh them
        // through readEntity(cursor, entity, offset).
        return true;
    }
    
}
