/*
 * Maps ProductTempPrice to the PRODUCT_TEMP_PRICE table for greenDAO's AbstractDao, with the code
 * string as key. Several places share the column order code, sell, buy, high price, low price,
 * datetime: Properties (ordinals 0 to 5), createTable, bindValues (bind indices 1 to 6) and
 * readEntity (offset to offset plus 5). A new column must therefore go in the same place in all of
 * them. No column has a default, so any field left null is stored as NULL.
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
 * DAO for table "PRODUCT_TEMP_PRICE".
*/
public class ProductTempPriceDao extends AbstractDao<ProductTempPrice, String> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCT_TEMP_PRICE";

    /**
     * Properties of entity ProductTempPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The product code is the key, so each product keeps one stored price.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        /**
         * Each ordinal equals the column's index in createTable.
         */
        public final static Property Sell = new Property(1, Double.class, "sell", false, "SELL");
        public final static Property Buy = new Property(2, Double.class, "buy", false, "BUY");
        public final static Property HighPrice = new Property(3, Double.class, "highPrice", false, "HIGH_PRICE");
        public final static Property LowPrice = new Property(4, Double.class, "lowPrice", false, "LOW_PRICE");
        public final static Property Datetime = new Property(5, Long.class, "datetime", false, "DATETIME");
    }


    public ProductTempPriceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form ties the DAO to a DaoSession.
     */
    public ProductTempPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, a repeated call leaves an existing table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TEMP_PRICE\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"SELL\" REAL," + // 1: sell
                "\"BUY\" REAL," + // 2: buy
                "\"HIGH_PRICE\" REAL," + // 3: highPrice
                "\"LOW_PRICE\" REAL," + // 4: lowPrice
                "\"DATETIME\" INTEGER);"); // 5: datetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_TEMP_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductTempPrice entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first turns each skipped slot into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // Each bind index is the column ordinal plus one.
            stmt.bindString(1, code);
        }
 
        Double sell = entity.getSell();
        if (sell != null) {
            stmt.bindDouble(2, sell);
        }
 
        Double buy = entity.getBuy();
        if (buy != null) {
            stmt.bindDouble(3, buy);
        }
 
        Double highPrice = entity.getHighPrice();
        if (highPrice != null) {
            stmt.bindDouble(4, highPrice);
        }
 
        Double lowPrice = entity.getLowPrice();
        if (lowPrice != null) {
            stmt.bindDouble(5, lowPrice);
        }
 
        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(6, datetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductTempPrice entity) {
        // Same binding for the platform SQLiteStatement overload; the two must change together.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        Double sell = entity.getSell();
        if (sell != null) {
            stmt.bindDouble(2, sell);
        }
 
        Double buy = entity.getBuy();
        if (buy != null) {
            stmt.bindDouble(3, buy);
        }
 
        Double highPrice = entity.getHighPrice();
        if (highPrice != null) {
            stmt.bindDouble(4, highPrice);
        }
 
        Double lowPrice = entity.getLowPrice();
        if (lowPrice != null) {
            stmt.bindDouble(5, lowPrice);
        }
 
        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(6, datetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, which start at offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ProductTempPrice readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as null rather than as a
        // number from getDouble or getLong.
        ProductTempPrice entity = new ProductTempPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // sell
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // buy
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // highPrice
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lowPrice
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // datetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductTempPrice entity, int offset) {
        // Overwrites every field of the given entity in place, NULL columns included.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSell(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setBuy(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setHighPrice(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLowPrice(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setDatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ProductTempPrice entity, long rowId) {
        // The key is the code the caller set, not the rowid.
        return entity.getCode();
    }
    
    @Override
    public String getKey(ProductTempPrice entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductTempPrice entity) {
        // An entity whose code is null counts as having no key yet.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
