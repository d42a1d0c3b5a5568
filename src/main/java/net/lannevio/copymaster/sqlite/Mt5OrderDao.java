/*
 * Maps Mt5Order entities to rows of the SQLite table "order" for greenDAO, keyed by the Long
 * ticket stored in the "_id" column. Properties gives each of the 15 fields an ordinal, and that
 * ordinal ties several things together: the column order in createTable, the 1-based bind index in
 * both bindValues methods (ordinal plus one), and the cursor offset read by readKey and both
 * readEntity methods. greenDAO calls bindValues when writing, readEntity when loading, and
 * updateKeyAfterInsert after an insert so the entity learns its ticket. Every field is a nullable
 * wrapper, so each step maps null to SQL NULL and back.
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
 * DAO for table "order".
*/
public class Mt5OrderDao extends AbstractDao<Mt5Order, Long> {

    /**
     * ORDER is an SQL reserved word, which is why createTable and dropTable always wrap the table
     * name in double quotes.
     */
    public static final String TABLENAME = "order";

    /**
     * Properties of entity Mt5Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to the column "_id". Every
         * Property's ordinal equals its column position, so SL at ordinal 6 is bound at index 7
         * and read at offset + 6.
         */
        public final static Property Ticket = new Property(0, Long.class, "Ticket", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Type = new Property(2, Integer.class, "Type", false, "TYPE");
        public final static Property InitialVolume = new Property(3, Double.class, "InitialVolume", false, "INITIAL_VOLUME");
        public final static Property RemainVolume = new Property(4, Double.class, "RemainVolume", false, "REMAIN_VOLUME");
        public final static Property PriceOrder = new Property(5, Float.class, "PriceOrder", false, "PRICE_ORDER");
        public final static Property SL = new Property(6, Float.class, "SL", false, "SL");
        public final static Property TP = new Property(7, Float.class, "TP", false, "TP");
        public final static Property CurrentPrice = new Property(8, Float.class, "CurrentPrice", false, "CURRENT_PRICE");
        public final static Property TimeSetup = new Property(9, Long.class, "TimeSetup", false, "TIME_SETUP");
        public final static Property TimeExpiration = new Property(10, Long.class, "TimeExpiration", false, "TIME_EXPIRATION");
        public final static Property TimeDone = new Property(11, Long.class, "TimeDone", false, "TIME_DONE");
        public final static Property State = new Property(12, Integer.class, "State", false, "STATE");
        public final static Property Action = new Property(13, Integer.class, "Action", false, "ACTION");
        public final static Property GoodTillType = new Property(14, Integer.class, "GoodTillType", false, "GOOD_TILL_TYPE");
    }


    /**
     * Builds the DAO from its configuration alone, without an owning session.
     */
    public Mt5OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class.
     */
    public Mt5OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the ticket an alias of SQLite's rowid, so a row inserted
        // with a null ticket gets one assigned by SQLite. No other column has a NOT NULL
        // constraint, matching the nullable wrapper fields, and the column order here must follow
        // the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"order\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Ticket
                "\"SYMBOL\" TEXT," + // 1: Symbol
                "\"TYPE\" INTEGER," + // 2: Type
                "\"INITIAL_VOLUME\" REAL," + // 3: InitialVolume
                "\"REMAIN_VOLUME\" REAL," + // 4: RemainVolume
                "\"PRICE_ORDER\" REAL," + // 5: PriceOrder
                "\"SL\" REAL," + // 6: SL
                "\"TP\" REAL," + // 7: TP
                "\"CURRENT_PRICE\" REAL," + // 8: CurrentPrice
                "\"TIME_SETUP\" INTEGER," + // 9: TimeSetup
                "\"TIME_EXPIRATION\" INTEGER," + // 10: TimeExpiration
                "\"TIME_DONE\" INTEGER," + // 11: TimeDone
                "\"STATE\" INTEGER," + // 12: State
                "\"ACTION\" INTEGER," + // 13: Action
                "\"GOOD_TILL_TYPE\" INTEGER);"); // 14: GoodTillType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; true
        // makes that case silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"order\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields onto a prepared insert or update statement, using parameter index
     * = Property ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Mt5Order entity) {
        // Statements are reused, so old values are cleared first; otherwise a field that is null
        // now would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null field is simply not bound, and SQLite treats an unbound parameter as NULL; a null
        // ticket therefore lets SQLite choose the rowid.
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
            // Integer fields are widened to long for binding and read back with getInt in
            // readEntity.
            stmt.bindLong(3, Type);
        }
 
        Double InitialVolume = entity.getInitialVolume();
        if (InitialVolume != null) {
            stmt.bindDouble(4, InitialVolume);
        }
 
        Double RemainVolume = entity.getRemainVolume();
        if (RemainVolume != null) {
            stmt.bindDouble(5, RemainVolume);
        }
 
        Float PriceOrder = entity.getPriceOrder();
        if (PriceOrder != null) {
            // Float prices are widened to double for the REAL column, and readEntity narrows them
            // back with getFloat. A price of 1.1f therefore round-trips as 1.1f, even though the
            // stored double is 1.100000023841858.
            stmt.bindDouble(6, PriceOrder);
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
 
        Long TimeSetup = entity.getTimeSetup();
        if (TimeSetup != null) {
            stmt.bindLong(10, TimeSetup);
        }
 
        Long TimeExpiration = entity.getTimeExpiration();
        if (TimeExpiration != null) {
            stmt.bindLong(11, TimeExpiration);
        }
 
        Long TimeDone = entity.getTimeDone();
        if (TimeDone != null) {
            stmt.bindLong(12, TimeDone);
        }
 
        Integer State = entity.getState();
        if (State != null) {
            stmt.bindLong(13, State);
        }
 
        Integer Action = entity.getAction();
        if (Action != null) {
            stmt.bindLong(14, Action);
        }
 
        Integer GoodTillType = entity.getGoodTillType();
        if (GoodTillType != null) {
            stmt.bindLong(15, GoodTillType);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement. A
     * change to one must be made to both, or the two write paths will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Mt5Order entity) {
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
 
        Double InitialVolume = entity.getInitialVolume();
        if (InitialVolume != null) {
            stmt.bindDouble(4, InitialVolume);
        }
 
        Double RemainVolume = entity.getRemainVolume();
        if (RemainVolume != null) {
            stmt.bindDouble(5, RemainVolume);
        }
 
        Float PriceOrder = entity.getPriceOrder();
        if (PriceOrder != null) {
            stmt.bindDouble(6, PriceOrder);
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
 
        Long TimeSetup = entity.getTimeSetup();
        if (TimeSetup != null) {
            stmt.bindLong(10, TimeSetup);
        }
 
        Long TimeExpiration = entity.getTimeExpiration();
        if (TimeExpiration != null) {
            stmt.bindLong(11, TimeExpiration);
        }
 
        Long TimeDone = entity.getTimeDone();
        if (TimeDone != null) {
            stmt.bindLong(12, TimeDone);
        }
 
        Integer State = entity.getState();
        if (State != null) {
            stmt.bindLong(13, State);
        }
 
        Integer Action = entity.getAction();
        if (Action != null) {
            stmt.bindLong(14, Action);
        }
 
        Integer GoodTillType = entity.getGoodTillType();
        if (GoodTillType != null) {
            stmt.bindLong(15, GoodTillType);
        }
    }

    /**
     * Reads only the ticket, which sits at offset + 0 because it is ordinal 0; offset is the index
     * where this entity's columns begin in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Mt5Order readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getLong or getInt on a NULL column
        // would not give null. The arguments follow ordinal order, so a new column must go at the
        // same place here, in both bindValues methods, in createTable and in the Mt5Order
        // constructor.
        Mt5Order entity = new Mt5Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Ticket
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Symbol
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // InitialVolume
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // RemainVolume
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // PriceOrder
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // SL
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // TP
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // CurrentPrice
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // TimeSetup
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // TimeExpiration
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // TimeDone
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // State
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // Action
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // GoodTillType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Mt5Order entity, int offset) {
        // Overwrites all 15 fields of an existing entity from the row, setting a field to null
        // when its column is NULL, so no earlier value survives.
        entity.setTicket(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setInitialVolume(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setRemainVolume(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setPriceOrder(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setSL(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setTP(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setCurrentPrice(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setTimeSetup(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTimeExpiration(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTimeDone(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAction(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setGoodTillType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Mt5Order entity, long rowId) {
        // Because "_id" aliases the rowid, the rowId returned after an insert is the ticket.
        // Inserting with a null ticket into a table whose largest ticket is 41 normally yields 42,
        // and that value is written back into the entity.
        entity.setTicket(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Mt5Order entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTicket();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Mt5Order entity) {
        // Unlike getKey, this reads the ticket without a null check, so the entity passed in must
        // not be null; false means the entity has no ticket yet.
        return entity.getTicket() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // The entity's fields are changed after construction through setters, both by the in-place
        // readEntity overload and by updateKeyAfterInsert.
        return true;
    }
    
}
