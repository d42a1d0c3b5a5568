/*
 * Maps CancelledOrder objects to rows of a twelve-column SQLite table keyed by the order's ticket
 * number, for greenDAO's generic insert, load and query machinery. Writing goes through the two
 * bindValues overloads, which fill the twelve statement slots in column order. Reading goes
 * through readKey and the two readEntity variants, which take each column at cursor offset plus
 * its Properties ordinal. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the read offsets must stay in step, so adding or moving a column means
 * changing every one of them.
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
 * greenDAO mapping for CancelledOrder rows, stored in their own table "cancelled_order" (apart from
 * ClosedPositionDao's "closed_position"). The key is the entity's own ticket number, not a SQLite row id;
 * it is handed to greenDAO as a Long, the key type its identity scope keeps for every numeric key.
 */
public class CancelledOrderDao extends AbstractDao<CancelledOrder, Long> {

    public static final String TABLENAME = "cancelled_order";

    /**
     * Properties of entity CancelledOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key, since its fourth argument is true. Its primitive int type
         * means a ticket is never null, which is why readKey and readEntity read it without an
         * isNull check.
         */
        public final static Property Ticket = new Property(0, int.class, "Ticket", true, "TICKET");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        /**
         * Boxed Double, Float and String types mark nullable columns: a null value is left unbound
         * when written and comes back as null when read.
         */
        public final static Property Volume = new Property(2, Double.class, "Volume", false, "VOLUME");
        public final static Property Price = new Property(3, Float.class, "Price", false, "PRICE");
        public final static Property SL = new Property(4, Float.class, "SL", false, "SL");
        public final static Property TP = new Property(5, Float.class, "TP", false, "TP");
        public final static Property OpenPrice = new Property(6, Float.class, "OpenPrice", false, "OPEN_PRICE");
        public final static Property CreateTime = new Property(7, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property CancelTime = new Property(8, String.class, "CancelTime", false, "CANCEL_TIME");
        /**
         * The properties from here on are primitive and map to NOT NULL INTEGER columns; the two
         * booleans are stored as 1 or 0.
         */
        public final static Property IsBuy = new Property(9, boolean.class, "isBuy", false, "IS_BUY");
        public final static Property IsLimit = new Property(10, boolean.class, "isLimit", false, "IS_LIMIT");
        public final static Property GoodTil = new Property(11, int.class, "goodTil", false, "GOOD_TIL");
    }


    public CancelledOrderDao(DaoConfig config) {
        super(config);
    }

    public CancelledOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TICKET is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so
        // each ticket number is its row's rowid and two rows cannot share a ticket.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"TICKET\" INTEGER PRIMARY KEY NOT NULL ," + // 0: Ticket
                "\"SYMBOL\" TEXT," + // 1: Symbol
                "\"VOLUME\" REAL," + // 2: Volume
                "\"PRICE\" REAL," + // 3: Price
                "\"SL\" REAL," + // 4: SL
                "\"TP\" REAL," + // 5: TP
                "\"OPEN_PRICE\" REAL," + // 6: OpenPrice
                "\"CREATE_TIME\" TEXT," + // 7: CreateTime
                "\"CANCEL_TIME\" TEXT," + // 8: CancelTime
                "\"IS_BUY\" INTEGER NOT NULL ," + // 9: isBuy
                "\"IS_LIMIT\" INTEGER NOT NULL ," + // 10: isLimit
                "\"GOOD_TIL\" INTEGER NOT NULL );"); // 11: goodTil
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error raised by
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CancelledOrder entity) {
        // Clearing first matters because greenDAO reuses statements. Null fields below are simply
        // not bound, and without this step they would keep the previous entity's values; a cleared
        // slot is bound as NULL.
        stmt.clearBindings();

        // Slot indexes are 1-based, one more than the Properties ordinal; the int ticket widens to
        // long without loss.
        stmt.bindLong(1, entity.getTicket());

        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }

        Double Volume = entity.getVolume();
        if (Volume != null) {
            stmt.bindDouble(3, Volume);
        }

        Float Price = entity.getPrice();
        if (Price != null) {
            // Float values are widened to double for the REAL column, so 1.1f is stored as
            // 1.100000023841858; getFloat in readEntity narrows it back to 1.1f.
            stmt.bindDouble(4, Price);
        }

        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(5, SL);
        }

        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(6, TP);
        }

        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            stmt.bindDouble(7, OpenPrice);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(8, CreateTime);
        }

        String CancelTime = entity.getCancelTime();
        if (CancelTime != null) {
            stmt.bindString(9, CancelTime);
        }
        // Booleans are written as 1 or 0, and readEntity treats any non-zero value as true.
        stmt.bindLong(10, entity.getIsBuy() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsLimit() ? 1L: 0L);
        stmt.bindLong(12, entity.getGoodTil());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload for the platform statement type,
     * so a change to one overload must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CancelledOrder entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getTicket());

        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }

        Double Volume = entity.getVolume();
        if (Volume != null) {
            stmt.bindDouble(3, Volume);
        }

        Float Price = entity.getPrice();
        if (Price != null) {
            stmt.bindDouble(4, Price);
        }

        Float SL = entity.getSL();
        if (SL != null) {
            stmt.bindDouble(5, SL);
        }

        Float TP = entity.getTP();
        if (TP != null) {
            stmt.bindDouble(6, TP);
        }

        Float OpenPrice = entity.getOpenPrice();
        if (OpenPrice != null) {
            stmt.bindDouble(7, OpenPrice);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(8, CreateTime);
        }

        String CancelTime = entity.getCancelTime();
        if (CancelTime != null) {
            stmt.bindString(9, CancelTime);
        }
        stmt.bindLong(10, entity.getIsBuy() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsLimit() ? 1L: 0L);
        stmt.bindLong(12, entity.getGoodTil());
    }

    /**
     * The rowId from SQLite is not used. Because TICKET aliases the rowid, that rowId equals the
     * ticket already on the entity, so nothing is written back and the ticket is returned as the
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CancelledOrder entity, long rowId) {
        return (long) entity.getTicket();
    }

    /**
     * A null entity gives a null key; otherwise the int ticket is widened, so ticket 42 gives 42L.
     */
    @Override
    public Long getKey(CancelledOrder entity) {
        if (entity != null) {
            return (long) entity.getTicket();
        } else {
            return null;
        }
    }

    /**
     * Always throws, whatever entity is passed; with a primitive int key there is no unset state
     * to report.
     */
    @Override
    public boolean hasKey(CancelledOrder entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the twelve columns that start at offset, so the columns can begin
     * anywhere in the cursor row. A nullable field becomes null only when the cursor holds SQL
     * NULL there.
     */
    @Override
    public CancelledOrder readEntity(Cursor cursor, int offset) {
        CancelledOrder entity = new CancelledOrder(
                cursor.getInt(offset + 0), // Ticket
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Symbol
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // Volume
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // Price
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // SL
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // TP
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // OpenPrice
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CreateTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // CancelTime
                cursor.getShort(offset + 9) != 0, // isBuy
                cursor.getShort(offset + 10) != 0, // isLimit
                cursor.getInt(offset + 11) // goodTil
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place, using the same column layout as the
     * other readEntity. A field whose column is NULL is set to null, not left unchanged.
     */
    @Override
    public void readEntity(Cursor cursor, CancelledOrder entity, int offset) {
        entity.setTicket(cursor.getInt(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVolume(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSL(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setTP(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setOpenPrice(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCancelTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsBuy(cursor.getShort(offset + 9) != 0);
        entity.setIsLimit(cursor.getShort(offset + 10) != 0);
        entity.setGoodTil(cursor.getInt(offset + 11));
    }

    /**
     * Reads the ticket as a long with no null check, which holds because the column is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
}
