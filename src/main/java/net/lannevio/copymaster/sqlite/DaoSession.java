/*
 * Holds one database connection and, for each of ten entity kinds, a DAO built on this session's
 * own copy of that table's config, all set up with the one identity scope type passed in. The
 * constructor runs in three stages: clone and scope the configs, build the DAOs on them, then
 * register each DAO under its entity class so the base session's generic calls can find it.
 * clear() empties the per-config caches without touching stored rows, and the getters hand out the
 * instances made in the constructor.
 */
package net.lannevio.copymaster.sqlite;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Config copies owned by this session; clear() reaches each DAO's cache through these, so they
     * must stay the same objects the DAOs were built with.
     */
    private final DaoConfig cancelledOrderDaoConfig;
    private final DaoConfig chartIndexDaoConfig;
    private final DaoConfig closedPositionDaoConfig;
    private final DaoConfig msgMarkerDaoConfig;
    private final DaoConfig mt5OrderDaoConfig;
    private final DaoConfig openPriceDaoConfig;
    private final DaoConfig positionDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig productTempPriceDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * One DAO per table, created once per session and never replaced.
     */
    private final CancelledOrderDao cancelledOrderDao;
    private final ChartIndexDao chartIndexDao;
    private final ClosedPositionDao closedPositionDao;
    private final MsgMarkerDao msgMarkerDao;
    private final Mt5OrderDao mt5OrderDao;
    private final OpenPriceDao openPriceDao;
    private final PositionDao positionDao;
    private final ProductDao productDao;
    private final ProductTempPriceDao productTempPriceDao;
    private final UserInfoDao userInfoDao;

    /**
     * The map must hold an entry for each of the ten DAO classes read below; a missing one makes
     * get return null and the clone call throw NullPointerException. The type argument decides
     * whether loaded entities are cached by key (for example SESSION) or not at all (NONE).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up here private to this session, leaving the config in the
        // map untouched for other sessions built from it.
        cancelledOrderDaoConfig = daoConfigMap.get(CancelledOrderDao.class).clone();
        cancelledOrderDaoConfig.initIdentityScope(type);

        chartIndexDaoConfig = daoConfigMap.get(ChartIndexDao.class).clone();
        chartIndexDaoConfig.initIdentityScope(type);

        closedPositionDaoConfig = daoConfigMap.get(ClosedPositionDao.class).clone();
        closedPositionDaoConfig.initIdentityScope(type);

        msgMarkerDaoConfig = daoConfigMap.get(MsgMarkerDao.class).clone();
        msgMarkerDaoConfig.initIdentityScope(type);

        mt5OrderDaoConfig = daoConfigMap.get(Mt5OrderDao.class).clone();
        mt5OrderDaoConfig.initIdentityScope(type);

        openPriceDaoConfig = daoConfigMap.get(OpenPriceDao.class).clone();
        openPriceDaoConfig.initIdentityScope(type);

        positionDaoConfig = daoConfigMap.get(PositionDao.class).clone();
        positionDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        productTempPriceDaoConfig = daoConfigMap.get(ProductTempPriceDao.class).clone();
        productTempPriceDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Scopes are set up above before any DAO is constructed, because the greenDAO base DAO
        // takes its identity scope from the config when it is built; reversing the order would
        // leave the DAOs without a cache.
        cancelledOrderDao = new CancelledOrderDao(cancelledOrderDaoConfig, this);
        chartIndexDao = new ChartIndexDao(chartIndexDaoConfig, this);
        closedPositionDao = new ClosedPositionDao(closedPositionDaoConfig, this);
        msgMarkerDao = new MsgMarkerDao(msgMarkerDaoConfig, this);
        mt5OrderDao = new Mt5OrderDao(mt5OrderDaoConfig, this);
        openPriceDao = new OpenPriceDao(openPriceDaoConfig, this);
        positionDao = new PositionDao(positionDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        productTempPriceDao = new ProductTempPriceDao(productTempPriceDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Each entity class is mapped to its DAO here, which the base session's generic insert,
        // update, delete and load rely on to pick the DAO from an entity's class.
        registerDao(CancelledOrder.class, cancelledOrderDao);
        registerDao(ChartIndex.class, chartIndexDao);
        registerDao(ClosedPosition.class, closedPositionDao);
        registerDao(MsgMarker.class, msgMarkerDao);
        registerDao(Mt5Order.class, mt5OrderDao);
        registerDao(OpenPrice.class, openPriceDao);
        registerDao(Position.class, positionDao);
        registerDao(Product.class, productDao);
        registerDao(ProductTempPrice.class, productTempPriceDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Drops every cached entity from all ten scopes so later loads read fresh rows; data in the
     * database is unchanged.
     */
    public void clear() {
        cancelledOrderDaoConfig.clearIdentityScope();
        chartIndexDaoConfig.clearIdentityScope();
        closedPositionDaoConfig.clearIdentityScope();
        msgMarkerDaoConfig.clearIdentityScope();
        mt5OrderDaoConfig.clearIdentityScope();
        openPriceDaoConfig.clearIdentityScope();
        positionDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        productTempPriceDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls give the same
     * instance tied to this session's cache.
     */
    public CancelledOrderDao getCancelledOrderDao() {
        return cancelledOrderDao;
    }

    public ChartIndexDao getChartIndexDao() {
        return chartIndexDao;
    }

    public ClosedPositionDao getClosedPositionDao() {
        return closedPositionDao;
    }

    public MsgMarkerDao getMsgMarkerDao() {
        return msgMarkerDao;
    }

    public Mt5OrderDao getMt5OrderDao() {
        return mt5OrderDao;
    }

    public OpenPriceDao getOpenPriceDao() {
        return openPriceDao;
    }

    public PositionDao getPositionDao() {
        return positionDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductTempPriceDao getProductTempPriceDao() {
        return productTempPriceDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
