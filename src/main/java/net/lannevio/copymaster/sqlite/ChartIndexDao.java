/*
 * greenDAO data access object mapping ChartIndex to the CHART_INDEX table. The schema in
 * createTable, the 1-based bind positions in bindValues, the 0-based cursor offsets in readEntity
 * and the ordinals in Properties all follow one column order, id through step, so adding or
 * reordering a field means changing all four together. Null entity fields are stored and read back
 * as SQL NULL, and a null id lets SQLite assign one, which updateKeyAfterInsert copies into the
 * entity.
 */
package net.lannevio.copymaster.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChartIndexDao extends AbstractDao<ChartIndex, Long> {

    public static final String TABLENAME = "CHART_INDEX";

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

        // Every identifier is double-quoted, which lets the SQL keyword INDEX serve as a column
        // name. AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHART_INDEX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"MIN_INDEX\" INTEGER," + // 3: minIndex
                "\"MAX_INDEX\" INTEGER," + // 4: maxIndex
                "\"INDEX\" REAL," + // 5: index
                "\"DEFAULT_INDEX\" REAL," + // 6: defaultIndex
                "\"UNIT\" INTEGER," + // 7: unit
                "\"STEP\" REAL);");
        // Runs only after the CREATE statement so the table exists; with ifNotExists true it also
        // runs when the table was already present.
        ChartIndexDefaults.insertIfEmpty(db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its rows; createTable rebuilds it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART_INDEX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChartIndex entity) {
        // Clearing first resets every parameter to NULL, so a skipped null field is written as
        // NULL rather than a value left from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, letting SQLite pick the key on insert.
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
            // Float values are widened to double for the REAL column.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChartIndex entity) {
        // Same bindings as the DatabaseStatement overload; keep the two in step when columns
        // change.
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row; id is column 0 relative
        // to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChartIndex readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the nine-argument constructor, checking each column for NULL
        // first so boxed fields become null rather than 0.
        ChartIndex entity = new ChartIndex( //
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
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChartIndex entity, int offset) {
        // Refills an existing entity in place with the same column order and NULL handling.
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
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChartIndex entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChartIndex entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChartIndex entity) {
        // Expects a non-null entity; a null id means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update operations on this entity type.
        return true;
    }

    /**
     * Column descriptors for query building: ordinal, Java type, property name, primary-key flag
     * and column name; the ordinals match the readEntity offsets.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, and it maps to _id rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property MinIndex = new Property(3, Integer.class, "minIndex", false, "MIN_INDEX");
        public final static Property MaxIndex = new Property(4, Integer.class, "maxIndex", false, "MAX_INDEX");
        public final static Property Index = new Property(5, Float.class, "index", false, "INDEX");
        public final static Property DefaultIndex = new Property(6, Float.class, "defaultIndex", false, "DEFAULT_INDEX");
        public final static Property Unit = new Property(7, Integer.class, "unit", false, "UNIT");
        public final static Property Step = new Property(8, Float.class, "step", false, "STEP");
    }

}
