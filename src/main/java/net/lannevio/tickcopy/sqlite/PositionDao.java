/*
 * Maps Position objects to rows of the SQLite table "position" through greenDAO's AbstractDao,
 * which calls these methods while inserting, updating and loading. Ticket is the key and lives in
 * the _id column. That column is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid,
 * so an insert with no ticket gets a number from SQLite and updateKeyAfterInsert writes it back
 * onto the entity. The Properties ordinals, createTable column order, 1-based bind slots and
 * readEntity cursor offsets all follow one sequence and must change together. Float fields are
 * widened to double when bound and narrowed back to float when read, while Double fields keep full
 * precision.
 */
package net.lannevio.tickcopy.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.lannevio.copymaster.sqlite.Position;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "position".
*/
public class PositionDao extends AbstractDao<Position, Long> {

    /**
     * Lower-case name, quoted in createTable and dropTable so it is used exactly as written.
     */
    public static final String TABLENAME = "position";

    /**
     * Properties of entity Position.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ticket is the only primary-key property and maps to column _id rather than a name
         * derived from the field. Each Property's ordinal is the cursor offset used by readEntity
         * and one less than its bind slot.
         */
        public final static Property Ticket = new Property(0, Long.class, "Ticket", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property Volume = new Property(3, Double.class, "Volume", false, "VOLUME");
        /**
         * OpenPrice, SL, TP, CurrentPrice, Swap and Profit are Float in Java but stored in REAL
         * columns, whereas Volume, Commission and Taxes are Double.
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


    /**
     * Both constructors hand the configuration, and optionally the session, straight to
     * AbstractDao.
     */
    public PositionDao(DaoConfig config) {
        super(config);
    }
    
    public PositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table is skipped when it already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY without NOT NULL, so leaving it unbound lets SQLite
        // choose its value on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"position\" (" +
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
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"position\"";
        db.execSQL(sql);
    }

    /**
     * Binds one Position to an insert or update statement, with slot = property ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Position entity) {
        // Clearing is needed because null fields are skipped. Otherwise a value bound for a
        // previous entity on the same statement would be written into this row instead of NULL.
        stmt.clearBindings();
 
        Long Ticket = entity.getTicket();
        // A null Ticket leaves slot 1 unbound, so on insert SQLite assigns the next rowid.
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
            // Widening float to double keeps the float's exact value, so 1.1f is stored as about
            // 1.100000023841858 rather than 1.1.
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
            // Taxes has ordinal 15 and therefore binds to slot 16, the last parameter.
            stmt.bindDouble(16, Taxes);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement. Both must stay
     * identical whenever fields change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Position entity) {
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
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing rows of this table in place.
        return true;
    }
    
    /**
     * Reads the _id column at the given offset, giving null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Position readEntity(Cursor cursor, int offset) {
        // offset is the column where this table's columns begin; with offset 2, Ticket is read
        // from column 2 and Taxes from column 17. Float fields use getFloat, which narrows the
        // stored REAL back, so a value stored from 1.1f reads back as 1.1f. SQL NULL becomes null
        // for every field.
        Position entity = new Position(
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
        // Refills an existing Position from the same positions as the constructor form. It
        // overwrites each field, setting null wherever the column is NULL.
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
        // rowId is the value SQLite assigned or accepted for _id, and writing it back gives the
        // entity its key. For example, an insert with a null Ticket that receives rowid 42 leaves
        // getTicket() returning 42.
        entity.setTicket(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Position entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getTicket();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Position entity) {
        // A Position whose Ticket is still null is reported as having no key.
        return entity.getTicket() != null;
    }

}
