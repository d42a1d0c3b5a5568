/*
 * Maps Product objects to rows of the PRODUCT SQLite table for greenDAO, whose AbstractDao calls
 * these methods while inserting, updating and loading. Four things share one fixed column
 * sequence: the Properties ordinals, the column order in createTable, the 1-based bind slots in
 * both bindValues overloads, and the cursor offsets in the readEntity methods. A column added or
 * moved must change all of them together. The key is the text CODE column, which the caller
 * supplies, so an insert leaves the entity's key as it was. Boolean and integer fields share
 * INTEGER storage, and a null field becomes SQL NULL and reads back as null.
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
 * DAO for table "PRODUCT".
*/
public class ProductDao extends AbstractDao<Product, String> {

    /**
     * Table name matching the quoted identifier used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset that readEntity reads and is one less than the
         * bind slot in bindValues. Code is the only property flagged as primary key.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property QuoteName = new Property(1, String.class, "quoteName", false, "QUOTE_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NameEn = new Property(3, String.class, "nameEn", false, "NAME_EN");
        public final static Property NameTc = new Property(4, String.class, "nameTc", false, "NAME_TC");
        public final static Property ChartCode = new Property(5, String.class, "chartCode", false, "CHART_CODE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * Stored as INTEGER 1 or 0 by bindValues; when read back, any non-zero value becomes true.
         */
        public final static Property IsShowHome = new Property(7, Boolean.class, "isShowHome", false, "IS_SHOW_HOME");
        public final static Property IsDefault = new Property(8, Integer.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Weight = new Property(9, Long.class, "weight", false, "WEIGHT");
        public final static Property CalType = new Property(10, Integer.class, "calType", false, "CAL_TYPE");
        public final static Property CalSymbol = new Property(11, String.class, "calSymbol", false, "CAL_SYMBOL");
    }


    /**
     * Both constructors only pass the configuration, and optionally the session, on to
     * AbstractDao.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRODUCT" (...),
        // so running it where the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads columns
        // by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" +
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"QUOTE_NAME\" TEXT," + // 1: quoteName
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_EN\" TEXT," + // 3: nameEn
                "\"NAME_TC\" TEXT," + // 4: nameTc
                "\"CHART_CODE\" TEXT," + // 5: chartCode
                "\"URL\" TEXT," + // 6: url
                "\"IS_SHOW_HOME\" INTEGER," + // 7: isShowHome
                "\"IS_DEFAULT\" INTEGER," + // 8: isDefault
                "\"WEIGHT\" INTEGER," + // 9: weight
                "\"CAL_TYPE\" INTEGER," + // 10: calType
                "\"CAL_SYMBOL\" TEXT);"); // 11: calSymbol
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    /**
     * Binds one Product to an insert or update statement. The slot is the property ordinal + 1,
     * because SQL parameters are 1-based.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing first matters because null fields are skipped below. Without it, a value bound
        // for an earlier entity on the same statement would be written into this row instead of
        // NULL.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // If code is null, slot 1 stays NULL and the NOT NULL primary key rejects the row.
            stmt.bindString(1, code);
        }
 
        String quoteName = entity.getQuoteName();
        if (quoteName != null) {
            stmt.bindString(2, quoteName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(4, nameEn);
        }
 
        String nameTc = entity.getNameTc();
        if (nameTc != null) {
            stmt.bindString(5, nameTc);
        }
 
        String chartCode = entity.getChartCode();
        if (chartCode != null) {
            stmt.bindString(6, chartCode);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Boolean isShowHome = entity.getIsShowHome();
        if (isShowHome != null) {
            // Boolean.TRUE is stored as 1 and FALSE as 0.
            stmt.bindLong(8, isShowHome ? 1L: 0L);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(9, isDefault);
        }
 
        Long weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(10, weight);
        }
 
        Integer calType = entity.getCalType();
        if (calType != null) {
            stmt.bindLong(11, calType);
        }
 
        String calSymbol = entity.getCalSymbol();
        if (calSymbol != null) {
            // Example: calSymbol has ordinal 11, so it goes to slot 12, the last parameter.
            stmt.bindString(12, calSymbol);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two must be kept identical whenever fields change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String quoteName = entity.getQuoteName();
        if (quoteName != null) {
            stmt.bindString(2, quoteName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(4, nameEn);
        }
 
        String nameTc = entity.getNameTc();
        if (nameTc != null) {
            stmt.bindString(5, nameTc);
        }
 
        String chartCode = entity.getChartCode();
        if (chartCode != null) {
            stmt.bindString(6, chartCode);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Boolean isShowHome = entity.getIsShowHome();
        if (isShowHome != null) {
            stmt.bindLong(8, isShowHome ? 1L: 0L);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(9, isDefault);
        }
 
        Long weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(10, weight);
        }
 
        Integer calType = entity.getCalType();
        if (calType != null) {
            stmt.bindLong(11, calType);
        }
 
        String calSymbol = entity.getCalSymbol();
        if (calSymbol != null) {
            stmt.bindString(12, calSymbol);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing rows of this table can be updated in place.
        return true;
    }
    
    /**
     * Reads only the CODE column, found at the given offset in the cursor row; a NULL column gives
     * null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin. With offset 3, code is
        // read from column 3 and calSymbol from column 14. For isShowHome, getShort != 0 turns 0
        // into false and 1 or any other non-zero value into true, while SQL NULL stays null.
        Product entity = new Product(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quoteName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nameEn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameTc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chartCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isShowHome
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isDefault
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // weight
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // calType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // calSymbol
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Refills an existing Product in place from the same column positions as the constructor
        // form. It overwrites every field, setting null wherever the column is NULL.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuoteName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameEn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameTc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChartCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Same conversion as the constructor form: 0 gives false, any non-zero value gives true,
        // NULL gives null.
        entity.setIsShowHome(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsDefault(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCalType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCalSymbol(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Product entity, long rowId) {
        // The key is the caller-supplied code, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Product entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Product entity) {
        // A Product with no code is reported as having no key.
        return entity.getCode() != null;
    }

}
