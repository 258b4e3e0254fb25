/*
 * Builds one greenDAO session over an open SQLiteDatabase that holds twelve DAOs, each with its
 * own cloned DaoConfig and identity scope, and hands them out through getters. The constructor
 * must clone every config before it creates the DAOs, because each DAO is built from its config
 * and this session. The services in this package get the session from the application, read their
 * DAO from it and run writes through runInTx. The three clear methods empty identity scopes,
 * either all of them or a group, so later queries load rows afresh instead of reusing cached
 * entity objects.
 */
package com.zalderio.mcomm.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalderio.mcomm.model.AttributeOption;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.Country;
import com.zalderio.mcomm.model.Notification;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.ProductRecord;
import com.zalderio.mcomm.model.EntityRef;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.model.StoreInfo;
import com.zalderio.mcomm.model.StatusRecord;

import de.greenrobot.dao.AbstractDaoSession;

import java.util.Map;

/**
 * <p>
 * Session class. This class holds the DAO instances, which inherit the abstract DAO.
 * </p>
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs passed into the constructor. Each copy gets its own
     * identity scope, so clearing one here does not touch the config objects in the map.
     */
    private final de.greenrobot.dao.internal.DaoConfig categoryDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig productDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig customAttributeDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig attributeDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig countryDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig wishlistdbDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig storeDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig cartItemDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig recentViewDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig notificationDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig searchHistoryDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig sellerInfoDaoConfig;

    /**
     * One DAO per config, created once in the constructor. The getters return these same
     * instances, so every caller shares one DAO and its identity scope.
     */
    private final CategoryDao categoryDao;
    private final ProductDao productDao;
    private final CustomAttributeDao customAttributeDao;
    private final AttributeDao attributeDao;
    private final CountryDao countryDao;
    private final WishlistdbDao wishlistdbDao;
    private final StoreDao storeDao;
    private final CartItemDao cartItemDao;
    private final RecentViewDao recentViewDao;
    private final NotificationDao notificationDao;
    private final SearchHistoryDao searchHistoryDao;
    private final SellerInfoDao sellerInfoDao;

    /**
     * Expects daoConfigMap to hold an entry for each of the twelve DAO classes. A missing key
     * makes get return null, and the clone call then throws NullPointerException. The same
     * identityScopeType is applied to every cloned config.
     */
    public DaoSession(final SQLiteDatabase db, final de.greenrobot.dao.identityscope.IdentityScopeType identityScopeType,
            final Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, de.greenrobot.dao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives this session its own scope instead of one shared
        // through the map's config objects.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(identityScopeType);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(identityScopeType);

        customAttributeDaoConfig = daoConfigMap.get(CustomAttributeDao.class)
                .clone();
        customAttributeDaoConfig.initIdentityScope(identityScopeType);

        attributeDaoConfig = daoConfigMap.get(AttributeDao.class).clone();
        attributeDaoConfig.initIdentityScope(identityScopeType);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(identityScopeType);

        wishlistdbDaoConfig = daoConfigMap.get(WishlistdbDao.class).clone();
        wishlistdbDaoConfig.initIdentityScope(identityScopeType);

        storeDaoConfig = daoConfigMap.get(StoreDao.class).clone();
        storeDaoConfig.initIdentityScope(identityScopeType);

        cartItemDaoConfig = daoConfigMap.get(CartItemDao.class).clone();
        cartItemDaoConfig.initIdentityScope(identityScopeType);

        recentViewDaoConfig = daoConfigMap.get(RecentViewDao.class).clone();
        recentViewDaoConfig.initIdentityScope(identityScopeType);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(identityScopeType);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class)
                .clone();
        searchHistoryDaoConfig.initIdentityScope(identityScopeType);

        sellerInfoDaoConfig = daoConfigMap.get(SellerInfoDao.class).clone();
        sellerInfoDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are created only after all configs are ready, since each constructor takes its
        // config and this session.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        customAttributeDao = new CustomAttributeDao(customAttributeDaoConfig,
                this);
        attributeDao = new AttributeDao(attributeDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        wishlistdbDao = new WishlistdbDao(wishlistdbDaoConfig, this);
        storeDao = new StoreDao(storeDaoConfig, this);
        cartItemDao = new CartItemDao(cartItemDaoConfig, this);
        recentViewDao = new RecentViewDao(recentViewDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        sellerInfoDao = new SellerInfoDao(sellerInfoDaoConfig, this);

        // Maps entity classes to DAOs so the session's generic calls, such as insert, update or
        // load, pick the DAO by the entity's class. Several pairs differ in name: a StatusRecord
        // goes to wishlistdbDao, a ProductRecord to recentViewDao and an EntityRef to
        // searchHistoryDao.
        registerDao(Category.class, categoryDao);
        registerDao(ProductSummary.class, productDao);
        registerDao(ConfigurableAttribute.class, customAttributeDao);
        registerDao(AttributeOption.class, attributeDao);
        registerDao(StatusRecord.class, wishlistdbDao);
        registerDao(Country.class, countryDao);
        registerDao(StoreInfo.class, storeDao);
        registerDao(CartItem.class, cartItemDao);
        registerDao(ProductRecord.class, recentViewDao);
        registerDao(Notification.class, notificationDao);
        registerDao(EntityRef.class, searchHistoryDao);
        registerDao(SellerProfile.class, sellerInfoDao);
    }

    /**
     * Clears the identity scopes of all twelve configs, and the services call it after their reads
     * and writes. The next query then rebuilds entities from the database, and objects already
     * returned are no longer the cached instances.
     */
    public void clearAllCaches() {
        categoryDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        customAttributeDaoConfig.getIdentityScope().clear();
        attributeDaoConfig.getIdentityScope().clear();
        wishlistdbDaoConfig.getIdentityScope().clear();
        countryDaoConfig.getIdentityScope().clear();
        storeDaoConfig.getIdentityScope().clear();
        cartItemDaoConfig.getIdentityScope().clear();
        recentViewDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        sellerInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Clears only five scopes: notifications, search history, cart items, recent views and
     * wishlistdb. The other seven stay cached.
     */
    public void clearTransientCaches() {
        notificationDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        cartItemDaoConfig.getIdentityScope().clear();
        recentViewDaoConfig.getIdentityScope().clear();
        wishlistdbDaoConfig.getIdentityScope().clear();
    }

    /**
     * Clears five scopes: wishlistdb, custom attributes, attributes, stores and seller info.
     * wishlistdb is also cleared by clearTransientCaches, so calling both only clears it twice.
     */
    public void clearListCaches() {
        wishlistdbDaoConfig.getIdentityScope().clear();
        customAttributeDaoConfig.getIdentityScope().clear();
        attributeDaoConfig.getIdentityScope().clear();
        storeDaoConfig.getIdentityScope().clear();
        sellerInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor and never creates a new DAO.
     */
    public CartItemDao getCartItemDao() {
        return cartItemDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public CustomAttributeDao getCustomAttributeDao() {
        return customAttributeDao;
    }

    public AttributeDao getAttributeDao() {
        return attributeDao;
    }

    public WishlistdbDao getWishlistdbDao() {
        return wishlistdbDao;
    }

    public StoreDao getStoreDao() {
        return storeDao;
    }

    public RecentViewDao getRecentViewDao() {
        return recentViewDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public SellerInfoDao getSellerInfoDao() {
        return sellerInfoDao;
    }
}
