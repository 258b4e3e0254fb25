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

import de.a.a.c_2;

import java.util.Map;

/**
 * <p>
 * Session class. This class holds the DAO instances, which inherit the abstract DAO.
 * </p>
 */
public class DaoSession extends c_2 {

    /**
     * One config per DAO. Each is taken from the map passed in and then set up in the constructor.
     */
    private final de.a.a.b.a_2 categoryDaoConfig;
    private final de.a.a.b.a_2 productDaoConfig;
    private final de.a.a.b.a_2 customAttributeDaoConfig;
    private final de.a.a.b.a_2 attributeDaoConfig;
    private final de.a.a.b.a_2 countryDaoConfig;
    private final de.a.a.b.a_2 wishlistdbDaoConfig;
    private final de.a.a.b.a_2 storeDaoConfig;
    private final de.a.a.b.a_2 cartItemDaoConfig;
    private final de.a.a.b.a_2 recentViewDaoConfig;
    private final de.a.a.b.a_2 notificationDaoConfig;
    private final de.a.a.b.a_2 searchHistoryDaoConfig;
    private final de.a.a.b.a_2 sellerInfoDaoConfig;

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
     * The map must hold an entry for every DAO class listed below. A missing key makes get return
     * null, and the constructor then fails with a NullPointerException.
     */
    public DaoSession(final SQLiteDatabase db, final de.a.a.a.d identityScopeType,
            final Map<Class<? extends de.a.a.a_2<?, ?>>, de.a.a.b.a_2> daoConfigMap) {
        super(db);

        // Configs are prepared here, before any DAO is built, because each DAO constructor below
        // receives its finished config.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).a();
        categoryDaoConfig.a(identityScopeType);

        productDaoConfig = daoConfigMap.get(ProductDao.class).a();
        productDaoConfig.a(identityScopeType);

        customAttributeDaoConfig = daoConfigMap.get(CustomAttributeDao.class)
                .a();
        customAttributeDaoConfig.a(identityScopeType);

        attributeDaoConfig = daoConfigMap.get(AttributeDao.class).a();
        attributeDaoConfig.a(identityScopeType);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).a();
        countryDaoConfig.a(identityScopeType);

        wishlistdbDaoConfig = daoConfigMap.get(WishlistdbDao.class).a();
        wishlistdbDaoConfig.a(identityScopeType);

        storeDaoConfig = daoConfigMap.get(StoreDao.class).a();
        storeDaoConfig.a(identityScopeType);

        cartItemDaoConfig = daoConfigMap.get(CartItemDao.class).a();
        cartItemDaoConfig.a(identityScopeType);

        recentViewDaoConfig = daoConfigMap.get(RecentViewDao.class).a();
        recentViewDaoConfig.a(identityScopeType);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).a();
        notificationDaoConfig.a(identityScopeType);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class)
                .a();
        searchHistoryDaoConfig.a(identityScopeType);

        sellerInfoDaoConfig = daoConfigMap.get(SellerInfoDao.class).a();
        sellerInfoDaoConfig.a(identityScopeType);

        // Every DAO gets this session as its second argument, so all of them share one session
        // instance.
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

        // Entity classes are paired with their DAOs here. Keep this list in step with the DAO
        // fields when a table is added or removed.
        a(Category.class, categoryDao);
        a(ProductSummary.class, productDao);
        a(ConfigurableAttribute.class, customAttributeDao);
        a(AttributeOption.class, attributeDao);
        a(StatusRecord.class, wishlistdbDao);
        a(Country.class, countryDao);
        a(StoreInfo.class, storeDao);
        a(CartItem.class, cartItemDao);
        a(ProductRecord.class, recentViewDao);
        a(Notification.class, notificationDao);
        a(EntityRef.class, searchHistoryDao);
        a(SellerProfile.class, sellerInfoDao);
    }

    /**
     * Runs the same call on all twelve configs. The services below call this after nearly every
     * query or write.
     */
    public void clearAllCaches() {
        categoryDaoConfig.b().a();
        productDaoConfig.b().a();
        customAttributeDaoConfig.b().a();
        attributeDaoConfig.b().a();
        wishlistdbDaoConfig.b().a();
        countryDaoConfig.b().a();
        storeDaoConfig.b().a();
        cartItemDaoConfig.b().a();
        recentViewDaoConfig.b().a();
        notificationDaoConfig.b().a();
        searchHistoryDaoConfig.b().a();
        sellerInfoDaoConfig.b().a();
    }

    /**
     * Covers only the notification, search history, cart, recent view and wishlist configs.
     */
    public void clearTransientCaches() {
        notificationDaoConfig.b().a();
        searchHistoryDaoConfig.b().a();
        cartItemDaoConfig.b().a();
        recentViewDaoConfig.b().a();
        wishlistdbDaoConfig.b().a();
    }

    /**
     * Covers the wishlist, custom attribute, attribute, store and seller configs. The wishlist
     * config also appears in clearTransientCaches.
     */
    public void clearListCaches() {
        wishlistdbDaoConfig.b().a();
        customAttributeDaoConfig.b().a();
        attributeDaoConfig.b().a();
        storeDaoConfig.b().a();
        sellerInfoDaoConfig.b().a();
    }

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
