/*
 * Ties ten DAOs into one greenDAO schema at version 20. It creates or drops all their tables
 * together, registers each DAO class so a config exists for it, and builds DaoSession objects over
 * one Database. OpenHelper creates the tables for a new database. DevOpenHelper handles a version
 * change by dropping and recreating every table, which discards all stored rows. newDevSession
 * chains the steps: it opens a writable database through DevOpenHelper, wraps it in a DaoMaster
 * and opens a session.
 */
package net.lannevio.tickcopy.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both the open helper and AbstractDaoMaster. Raising it sends an existing
     * database at a lower version through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 20;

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
            // Passes false because onCreate runs only for a database that has no schema yet.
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
            // Uses IF EXISTS so that a table absent from the older schema does not abort the drop
            // before onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that DAO to daoConfigMap. DaoSession looks
     * up all ten, so leaving a DAO out here would make creating a session fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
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
        // Session scope keeps one cached instance per key inside the returned session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
    	// Opening the writable database may run onCreate or DevOpenHelper.onUpgrade here, before
    	// any session exists.
    	Database db = new DevOpenHelper(context, name).getWritableDb();
    	DaoMaster daoMaster = new DaoMaster(db);
        return  daoMaster.newSession();
    }
}
