/*
 * Registers the DAOs of ten tables under schema version 22 and creates or drops all of their
 * tables together. A DaoMaster is built on an open database; its constructor registers each DAO
 * class so that newSession can hand the resulting config map to a DaoSession. OpenHelper creates
 * every table when the database file is first made, and DevOpenHelper answers a version change by
 * dropping and recreating them, discarding stored rows.
 */
package net.lannevio.copymaster.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it triggers onUpgrade on
     * databases created with a lower value, which under DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CancelledOrderDao.createTable(db, ifNotExists);
        ChartIndexDao.createTable(db, ifNotExists);
        ClosedPositionDao.createTable(db, ifNotExists);
        MsgMarkerDao.createTable(db, ifNotExists);
        Mt5OrderDao.createTable(db, ifNotExists);
        OpenPriceDao.createTable(db, ifNotExists);
        PositionDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ProductTempPriceDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CancelledOrderDao.dropTable(db, ifExists);
        ChartIndexDao.dropTable(db, ifExists);
        ClosedPositionDao.dropTable(db, ifExists);
        MsgMarkerDao.dropTable(db, ifExists);
        Mt5OrderDao.dropTable(db, ifExists);
        OpenPriceDao.dropTable(db, ifExists);
        PositionDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ProductTempPriceDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database file, running onCreate or onUpgrade first
        // when needed, so a version mismatch wipes data before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration reads the DAO class's table and properties into daoConfigMap; a DAO
        // left out here would be absent from the map handed to every session.
        registerDaoClass(CancelledOrderDao.class);
        registerDaoClass(ChartIndexDao.class);
        registerDaoClass(ClosedPositionDao.class);
        registerDaoClass(MsgMarkerDao.class);
        registerDaoClass(Mt5OrderDao.class);
        registerDaoClass(OpenPriceDao.class);
        registerDaoClass(PositionDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProductTempPriceDao.class);
        registerDaoClass(UserInfoDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within the session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false makes an existing table cause a failure; onCreate runs only for a new database
            // file, where no tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true lets the drop succeed for tables that an older schema never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
