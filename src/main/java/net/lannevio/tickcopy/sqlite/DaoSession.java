/*
 * Gives callers a set of DAOs that share one Database and one identity-scope setting. The
 * constructor copies each DAO's config from the map DaoMaster built and attaches a fresh identity
 * scope of the requested type to the copy. It then builds the DAO on that copy and registers the
 * DAO under its entity class, so the generic AbstractDaoSession methods can route an entity to it.
 * Because the configs are clones, sessions opened from the same DaoMaster do not share cached
 * entities, and clear empties only this session's caches.
 */
package net.lannevio.tickcopy.sqlite;

import java.util.Map;

import net.lannevio.copymaster.sqlite.CancelledOrder;
import net.lannevio.copymaster.sqlite.ChartIndex;
import net.lannevio.copymaster.sqlite.ClosedPosition;
import net.lannevio.copymaster.sqlite.MsgMarker;
import net.lannevio.copymaster.sqlite.Mt5Order;
import net.lannevio.copymaster.sqlite.OpenPrice;
import net.lannevio.copymaster.sqlite.Position;
import net.lannevio.copymaster.sqlite.Product;
import net.lannevio.copymaster.sqlite.ProductTempPrice;
import net.lannevio.copymaster.sqlite.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session clones. Each holds this session's identity scope for one table and is
     * shared with the DAO built on it, which is why clear works through these fields.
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

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is taken before initIdentityScope so the scope lands on this session's copy,
        // not on the config DaoMaster keeps. If a DAO class is missing from daoConfigMap, get
        // returns null and the clone call throws.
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

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its scope from the config it receives.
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

        // Maps entity classes to DAOs, so that session-level calls such as insert(entity) can find
        // the right DAO from the entity's class.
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
     * Drops the cached entities from all ten identity scopes, so later loads read from the
     * database. Entity objects that callers already hold are left as they are.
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

    public CancelledOrderDao getCancelledOrderDao() {
        return cancelledOrderDao;
    }

    public ChartIndexDao getChartIndexDao() {
        return chartIndexDao;
    }

    /**
     * Returns the same instance on every call within this session.
     */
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
