package net.lannevio.tickcopy.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.lannevio.copymaster.sqlite.ChartIndex;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChartIndexDao extends AbstractDao<ChartIndex, Long> {

    public static final String TABLENAME = "CHART_INDEX";

    /**
     * Properties of entity ChartIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key maps to the "_id" column, the row-id column name that Android's cursor adapters
         * expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property MinIndex = new Property(3, Integer.class, "minIndex", false, "MIN_INDEX");
        public final static Property MaxIndex = new Property(4, Integer.class, "maxIndex", false, "MAX_INDEX");
        /**
         * The CREATE statement quotes "INDEX" because INDEX is an SQL keyword, so hand-written SQL
         * that uses this column must quote it too.
         */
        public final static Property Index = new Property(5, Float.class, "index", false, "INDEX");
        public final static Property DefaultIndex = new Property(6, Float.class, "defaultIndex", false, "DEFAULT_INDEX");
        public final static Property Unit = new Property(7, Integer.class, "unit", false, "UNIT");
        public final static Property Step = new Property(8, Float.class, "step", false, "STEP");
    }


    public ChartIndexDao(DaoConfig config) {
        super(config);
    }

    public ChartIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that only grow and never reuses the id of a
        // deleted row. For example, after rows 1 to 3 exist and row 3 is deleted, the next insert
        // gets id 4.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"MIN_INDEX\" INTEGER," + // 3: minIndex
                "\"MAX_INDEX\" INTEGER," + // 4: maxIndex
                "\"INDEX\" REAL," + // 5: index
                "\"DEFAULT_INDEX\" REAL," + // 6: defaultIndex
                "\"UNIT\" INTEGER," + // 7: unit
                "\"STEP\" REAL);"); // 8: step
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
    protected final void bindValues(DatabaseStatement stmt, ChartIndex entity) {
        // Clearing first matters because greenDAO reuses statements. Slots for null fields are
        // left unbound below and must not keep the previous entity's values; a cleared slot is
        // NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, and on insert SQLite replaces that with a newly assigned
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        // Integer values are bound as long, so a minIndex of 5 becomes 5L, and getInt reads it
        // back.
        Integer minIndex = entity.getMinIndex();
        if (minIndex != null) {
            stmt.bindLong(4, minIndex);
        }

        Integer maxIndex = entity.getMaxIndex();
        if (maxIndex != null) {
            stmt.bindLong(5, maxIndex);
        }

        // Float values widen to double for REAL columns, so 0.1f is stored as 0.10000000149011612,
        // and getFloat narrows it back to 0.1f.
        Float index = entity.getIndex();
        if (index != null) {
            stmt.bindDouble(6, index);
        }

        Float defaultIndex = entity.getDefaultIndex();
        if (defaultIndex != null) {
            stmt.bindDouble(7, defaultIndex);
        }

        Integer unit = entity.getUnit();
        if (unit != null) {
            stmt.bindLong(8, unit);
        }

        Float step = entity.getStep();
        if (step != null) {
            stmt.bindDouble(9, step);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload for the platform statement type,
     * so a change to one overload must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChartIndex entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Integer minIndex = entity.getMinIndex();
        if (minIndex != null) {
            stmt.bindLong(4, minIndex);
        }

        Integer maxIndex = entity.getMaxIndex();
        if (maxIndex != null) {
            stmt.bindLong(5, maxIndex);
        }

        Float index = entity.getIndex();
        if (index != null) {
            stmt.bindDouble(6, index);
        }

        Float defaultIndex = entity.getDefaultIndex();
        if (defaultIndex != null) {
            stmt.bindDouble(7, defaultIndex);
        }

        Integer unit = entity.getUnit();
        if (unit != null) {
            stmt.bindLong(8, unit);
        }

        Float step = entity.getStep();
        if (step != null) {
            stmt.bindDouble(9, step);
        }
    }

    /**
     * The nullable id column can hold NULL, so it is checked and returned as null rather than read
     * as 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the nine columns starting at offset; SQL NULL in any column becomes
     * a null field.
     */
    @Override
    public ChartIndex readEntity(Cursor cursor, int offset) {
        ChartIndex entity = new ChartIndex(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minIndex
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // maxIndex
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // index
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // defaultIndex
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // unit
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8) // step
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place, setting a field to null when its
     * column is NULL rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, ChartIndex entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMaxIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIndex(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDefaultIndex(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStep(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
    }

    /**
     * Writes the id SQLite assigned into the entity and returns it as the key, so the caller's
     * object holds its id after the insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChartIndex entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChartIndex entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed once its id is non-null, as it is after updateKeyAfterInsert.
     * Unlike getKey, this expects a non-null entity.
     */
    @Override
    public boolean hasKey(ChartIndex entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
