/*
 * Exercises the local store through the same managers and services the app uses. Each of them is
 * built from the application and reaches the DaoSession that McommApplication opened. The tests
 * cover notifications, recent views, search history, cart, wishlist, products, categories,
 * sellers, configurable attributes, a schema upgrade, and the DataTask that saves a home reply.
 * Fixtures insert rows straight through the DAOs with fixed past dates, then check what the
 * services keep, drop and return. The last two tests start the task and run the main looper until
 * its callback arrives.
 */
package com.zalderio.mcomm.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldanix.ecommerce.McommApplication;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.EntityRef;
import com.zalderio.mcomm.model.HomeData;
import com.zalderio.mcomm.model.Notification;
import com.zalderio.mcomm.model.ProductRecord;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.service.DataTask;
import com.zalderio.mcomm.service.RequestType;
import com.zalderio.mcomm.service.TaskCallback;
import com.zalderio.mcomm.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local store as the app uses it: the session McommApplication opens in onCreate, reached
 * through each manager's and service's own constructor.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private McommApplication app;
    private DaoSession session;

    @Before
    public void setUp() {
        app = (McommApplication) RuntimeEnvironment.getApplication();
        // The session is read once per test from the new application Robolectric creates for that
        // test.
        session = app.getDatabase();
    }

    /** Day 10 to 19 of a month long past, in an order where index 1 holds the oldest (day 10). */
    private static String pastDate(int i) {
        // (i * 7 + 3) % 10 gives every day from 10 to 19 exactly once for i from 0 to 9, because 7
        // and 10 share no factor: i=0 gives 13, i=1 gives 10, i=2 gives 17, and i=9 gives 16.
        return "2000-01-" + (10 + (i * 7 + 3) % 10) + " 00:00:00";
    }

    private static <T> List<T> json(String json, TypeToken<List<T>> type) {
        // Single quotes are swapped for double quotes so the JSON literals can be written without
        // escapes.
        return new Gson().fromJson(json.replace('\'', '"'), type.getType());
    }

    private static ProductSummary product(int id, boolean wishlisted) {
        // Only the id, the name "P" plus id, and the wishlisted flag vary between these products.
        return new ProductSummary(null, id, "P" + id, "img", "10", "8", "4", wishlisted, true, true, null);
    }

    /**
     * Ids are kept in list order, so the assertions also check ordering.
     */
    private static List<Integer> ids(List<ProductSummary> products) {
        List<Integer> ids = new ArrayList<>();
        for (ProductSummary product : products) {
            ids.add(product.getEntityId());
        }
        return ids;
    }

    @Test
    public void notificationsKeepTheTenNewestAndHideOrdersFromGuests() {
        NotificationService service = new NotificationService(app);
        NotificationDao dao = session.getNotificationDao();
        assertEquals("0", service.getUnreadCountText());
        for (int i = 0; i < 10; i++) {
            // Even indexes are "order" notifications and odd ones are "offer", five of each, and
            // all are unread.
            dao.insert(new Notification(null, "n" + i, i % 2 == 0 ? "order" : "offer", "m", "",
                    pastDate(i), false));
        }
        // Ten unread notifications display as "9+".
        assertEquals("9+", service.getUnreadCountText());

        // The saved customer id is stamped onto the next notification, as the check at 534 shows.
        AppUtils.savePreference(app, "pre_customer_id", "42");
        // The eleventh row pushes out the oldest, n1 dated day 10, so the count stays at 10.
        long id = service.saveNotification(new Notification("new", "offer", "hello"));
        List<Notification> all = dao.queryBuilder().list();
        assertEquals(10, all.size());
        for (Notification n : all) {
            assertFalse("the oldest one goes", "n1".equals(n.getNotifyId()));
        }
        Notification saved = dao.load(id);
        assertEquals("new", saved.getNotifyId());
        assertEquals("42", saved.getUserId());
        assertFalse(saved.getFlag());

        // A guest sees no order notifications, newest first; reading the list marks all read.
        List<Notification> shown = service.getNotifications();
        assertEquals(5, shown.size());
        assertEquals("new", shown.get(0).getNotifyId());
        for (Notification n : shown) {
            assertEquals("offer", n.getType());
        }
        assertEquals("0", service.getUnreadCountText());
        AppUtils.savePreference(app, "pre_is_login", "1");
        // Once signed in, the user sees all ten rows, order notifications included.
        assertEquals(10, service.getNotifications().size());

        // Opening one notification deletes just that one.
        long other = service.saveNotification(new Notification("x", "product", "m"));
        service.saveNotification(new Notification("y", "product", "m"));
        service.deleteNotification(other);
        assertEquals("1", service.getUnreadCountText());
        assertNull(dao.load(other));
    }

    @Test
    public void recentViewsKeepOneRowPerProductAndDropTheOldestAtTen() {
        RecentViewService service = new RecentViewService(app);
        assertTrue(service.getRecentViews().isEmpty());
        for (int i = 0; i < 10; i++) {
            // Ten rows with distinct past dates are inserted, and product 1 is the oldest.
            session.getRecentViewDao().insert(new ProductRecord(null, i, "P" + i, "img", "10", "8", "4",
                    true, true, true, pastDate(i)));
        }
        // An eleventh product goes first and drops product 1, the oldest, so the list stays at 10.
        service.saveRecentView(new ProductRecord(null, 11, "P11", "img", "10", "8", "4", true, true, true, null), 11);
        List<Integer> recent = ids(service.getRecentViews());
        assertEquals(10, recent.size());
        assertEquals(Integer.valueOf(11), recent.get(0));
        assertFalse(recent.contains(1));

        // Viewing product 5 again moves it to the front without adding a second row, which the
        // indexOf and lastIndexOf check confirms.
        service.saveRecentView(new ProductRecord(null, 5, "P5", "img", "10", "8", "4", true, true, true, null), 5);
        recent = ids(service.getRecentViews());
        assertEquals(Integer.valueOf(5), recent.get(0));
        assertEquals(recent.indexOf(5), recent.lastIndexOf(5));
    }

    @Test
    public void searchHistorySkipsPrefixesOfEarlierSearches() {
        SearchHistoryService service = new SearchHistoryService(app);
        service.saveSearch("shoes");
        // "sho " is not kept even with its trailing space, because it matches the start of
        // "shoes"; "shirt" is kept.
        service.saveSearch("sho ");
        service.saveSearch("shirt");
        List<EntityRef> history = service.getSearchHistory();
        assertEquals(2, history.size());
        assertEquals("shoes", history.get(0).getName());
        // Suggestions match the start of a search, so "sh" finds both, "shi" finds only "shirt",
        // and "hoe" finds nothing, even though it appears inside "shoes".
        assertEquals(2, service.getSearchSuggestions("sh").size());
        assertEquals("shirt", service.getSearchSuggestions("shi").get(0).getName());
        assertTrue(service.getSearchSuggestions("hoe").isEmpty());

        // Deletion takes the row id as a string, and an unknown id changes nothing.
        service.deleteSearch(String.valueOf(history.get(0).getId()));
        service.deleteSearch("999");
        history = service.getSearchHistory();
        assertEquals(1, history.size());
        assertEquals("shirt", history.get(0).getName());
    }

    @Test
    public void cartRowsAreKeyedByPosition() {
        CartManager cart = new CartManager(app);
        assertFalse(cart.hasUpdates());
        // Rows are keyed by the position argument: 502 replaces 501 at position "0", which leaves
        // 2 rows. Only rows saved with true count as updates, and 501's flag went with it.
        cart.updateCart("501", "0", true);
        cart.updateCart("502", "0", false);
        cart.updateCart("503", "1", true);
        List<CartItem> rows = session.getCartItemDao().loadAll();
        assertEquals(2, rows.size());
        assertEquals("502", rows.get(0).getItemId());
        assertTrue(cart.hasUpdates());
        List<CartItem> updates = cart.getUpdates();
        assertEquals(1, updates.size());
        assertEquals("503", updates.get(0).getItemId());
        // The position is returned through getTitle.
        assertEquals("1", updates.get(0).getTitle());

        // Removing position 1 drops the only pending update. Position 7 does not exist and is
        // ignored.
        cart.removeAtPosition(1);
        cart.removeAtPosition(7);
        assertFalse(cart.hasUpdates());
        assertEquals(1, session.getCartItemDao().count());
        // clearCaches deletes the remaining cart rows.
        cart.clearCaches();
        assertEquals(0, session.getCartItemDao().count());
    }

    @Test
    public void wishlistFlagsAreStoredPerProduct() {
        WishlistManager wishlist = new WishlistManager(app);
        wishlist.insertWishlist(Arrays.asList(product(7, true), product(8, false)));
        assertTrue(wishlist.isWishlisted(7));
        assertFalse(wishlist.isWishlisted(8));
        // A product that was never stored reads as not wishlisted.
        assertFalse(wishlist.isWishlisted(9));

        // setWishlisted takes the id as a string. It updates 7 and adds a row for 9, and
        // getWishlist returns all three rows, including the ones flagged false.
        wishlist.setWishlisted("7", false);
        wishlist.setWishlisted("9", true);
        assertFalse(wishlist.isWishlisted(7));
        assertTrue(wishlist.isWishlisted(9));
        assertEquals(3, wishlist.getWishlist().size());
        wishlist.clearCaches();
        assertTrue(wishlist.getWishlist().isEmpty());
    }

    @Test
    public void productsAreStoredAndDeletedByType() {
        ProductService products = new ProductService(app);
        assertFalse(products.hasProducts());
        // Products are saved under a type number; type 2 lists them as 1, 3, not in the order they
        // were saved.
        products.saveProducts(Arrays.asList(product(3, false), product(1, false)), 2);
        products.saveProducts(Collections.singletonList(product(2, false)), 3);
        assertEquals(Arrays.asList(1, 3), ids(products.getProductsByType(2)));

        // Deleting by type leaves other types alone, while deleteAllProducts clears every type.
        products.deleteProductsByType(2);
        assertTrue(products.getProductsByType(2).isEmpty());
        assertEquals(Arrays.asList(2), ids(products.getProductsByType(3)));
        products.deleteAllProducts();
        assertFalse(products.hasProducts());
    }

    @Test
    public void categoriesAreReplacedAndListedByParentInPositionOrder() {
        CategoryManager categories = new CategoryManager(app);
        // 10 and 11 sit under parent 2 and 12 under 10. Listing goes by position, so 11, at
        // position 1, comes before 10.
        categories.insertCategories(json("[{'category_id':10,'parent_id':2,'position':2},"
                + "{'category_id':11,'parent_id':2,'position':1},{'category_id':12,'parent_id':10,'position':1}]",
                new TypeToken<List<Category>>() { }));
        List<Category> children = categories.getCategoriesByParent(2);
        assertEquals(2, children.size());
        assertEquals(Integer.valueOf(11), children.get(0).getCategoryId());
        assertEquals(1, categories.getCategoriesByParent(10).size());

        // A new insert replaces every category, so 12 under parent 10 is gone as well.
        categories.insertCategories(json("[{'category_id':13,'parent_id':2,'position':1}]",
                new TypeToken<List<Category>>() { }));
        assertEquals(1, categories.getCategoriesByParent(2).size());
        assertTrue(categories.getCategoriesByParent(10).isEmpty());
    }

    @Test
    public void sellersAreFoundByFlagsAndUpdatedById() {
        SellerInfoManager sellers = new SellerInfoManager(app);
        // With no sellers stored, both lookups return null rather than an empty list.
        assertNull(sellers.getCurrentSeller());
        assertNull(sellers.getProfileSellers());
        // The flags are the strings "1" and "0": s1 is the current seller and s2 the only one
        // whose profile is shown.
        sellers.insertSellers(json("[{'seller_id':'s1','current_seller':'1','show_profile':'0'},"
                + "{'seller_id':'s2','current_seller':'0','show_profile':'1'}]",
                new TypeToken<List<SellerProfile>>() { }));
        assertEquals("s1", sellers.getCurrentSeller().getSellerId());
        assertEquals(1, sellers.getProfileSellers().size());

        // A seller review's reply names them as SellerInfo does (summary_rating the count, ratings
        // the average); a SellerProfile keeps the count in ratings and the average in summary_rating.
        sellers.updateSeller("s2", "13", "4.4");
        // The arguments "13" and "4.4" are stored swapped: 4.4 as summary_rating and 13 as
        // ratings. s1, not named in the call, keeps a null rating.
        SellerProfile updated = sellers.getProfileSellers().get(0);
        assertEquals("4.4", updated.getSummaryRating());
        assertEquals("13", updated.getRatings());
        assertNull(sellers.getCurrentSeller().getSummaryRating());
    }

    @Test
    public void attributesNarrowTheValuesToTheChosenCombination() {
        AttributeManager attributes = new AttributeManager(app);
        TypeToken<List<ConfigurableAttribute>> type = new TypeToken<List<ConfigurableAttribute>>() { };
        // Color 92: Red 5, Blue 6. Size 93: S 9, M 10. Blue comes in S only.
        attributes.replaceAttributes(77, json("["
                + "{'label':'Red','code':'92','config_id':'5','attr_id':[{'code':'93','value':'9'},{'code':'93','value':'10'}]},"
                + "{'label':'Blue','code':'92','config_id':'6','attr_id':[{'code':'93','value':'9'}]},"
                + "{'label':'S','code':'93','config_id':'9','attr_id':[{'code':'92','value':'5'},{'code':'92','value':'6'}]},"
                + "{'label':'M','code':'93','config_id':'10','attr_id':[{'code':'92','value':'5'}]}]", type));
        // Both sizes are stored for product 77, and none for product 78.
        assertEquals(2, attributes.getCustomAttributesByProduct("93", 77).size());
        assertTrue(attributes.getCustomAttributesByProduct("93", 78).isEmpty());

        // Blue's attr_id lists only value 9, so "6" yields "9", and filtering sizes by "9" gives
        // just S.
        assertEquals("9", attributes.getConfigIds("6"));
        List<ConfigurableAttribute> sizes = attributes.getCustomAttributesByConfig("93", "9", 77);
        assertEquals(1, sizes.size());
        assertEquals("S", sizes.get(0).getLabel());
        // Red lists 9 and 10, so both sizes match.
        assertEquals(2, attributes.getCustomAttributesByConfig("93", attributes.getConfigIds("5"), 77).size());
        // Ids are joined by ", " and intersected: Red (9, 10) and Blue (9) share only 9, whereas
        // Blue (9) and M (5) share nothing, which gives "".
        assertEquals("9", attributes.getConfigIds("5, 6"));
        assertEquals("", attributes.getConfigIds("6, 10"));
        // An empty config list matches no attributes.
        assertTrue(attributes.getCustomAttributesByConfig("93", "", 77).isEmpty());
    }

    @Test
    public void aNewProductsAttributesReplaceTheOldAndEveryChoiceMustMatch() {
        AttributeManager attributes = new AttributeManager(app);
        TypeToken<List<ConfigurableAttribute>> type = new TypeToken<List<ConfigurableAttribute>>() { };
        attributes.replaceAttributes(77, json("[{'label':'S','code':'93','config_id':'9','attr_id':[{'code':'92','value':'5'}]}]", type));
        attributes.replaceAttributes(78, json("["
                + "{'label':'X','code':'94','config_id':'30','attr_id':[{'code':'92','value':'5'},{'code':'93','value':'9'},{'code':'95','value':'20'}]},"
                + "{'label':'Y','code':'94','config_id':'31','attr_id':[{'code':'92','value':'5'},{'code':'93','value':'9'}]}]", type));
        assertTrue(attributes.getCustomAttributesByProduct("93", 77).isEmpty());
        // X lists 5, 9 and 20, but Y lacks 20, so only X's config id 30 matches all three values.
        assertEquals("30", attributes.getConfigIds("5, 9, 20"));
    }

    @Test
    public void upgradeRecreatesTheServerCacheTablesAndAddsMissingOnes() {
        // The old database is built by hand in the app's database folder under the name "old".
        File file = app.getDatabasePath("old");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the category and cart tables exist, each with one row, and the version is set to
        // OLD_SCHEMA_VERSION so that opening it triggers an upgrade.
        CategoryDao.createTable(old, false);
        CartItemDao.createTable(old, false);
        old.execSQL("INSERT INTO CATEGORY (CATEGORY_ID) VALUES (10)");
        old.execSQL("INSERT INTO CART_ITEM (POSITION) VALUES ('0')");
        old.setVersion(DaoMaster.OLD_SCHEMA_VERSION);
        old.close();

        // Opening through DatabaseHelper runs the upgrade to SCHEMA_VERSION.
        SQLiteDatabase db = new DatabaseHelper(app, "old", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        DaoSession upgraded = new DaoMaster(db).newSession();
        // The category row survives and the cart row is gone. The seller and notification tables
        // now exist, because counting them does not throw.
        assertEquals(1, upgraded.getCategoryDao().count());
        assertEquals(0, upgraded.getCartItemDao().count());
        assertEquals(0, upgraded.getSellerInfoDao().count());
        assertEquals(0, upgraded.getNotificationDao().count());
        db.close();
    }

    @Test
    public void homeDataTaskReplacesTheCachedHomeContent() throws InterruptedException {
        // A type 1 product is cached beforehand to show that a home reply replaces all cached
        // products.
        new ProductService(app).saveProducts(Collections.singletonList(product(1, false)), 1);
        HomeData home = new Gson().fromJson(("{'available_stores':[{'store_id':'1','currency_code':'EUR',"
                + "'currency_symbol':'E'}],'settings':{'root_category_id':'2'},"
                + "'categories':[{'category_id':10,'parent_id':2,'position':1}],"
                + "'collection':[{'entity_id':3}],'offer':[{'entity_id':4},{'entity_id':5}]}").replace('\'', '"'),
                HomeData.class);
        // Exactly one callback arrives, and it is onComplete.
        assertEquals(Collections.singletonList("complete"), runHomeTask(home));
        ProductService products = new ProductService(app);
        // Type 1 is emptied although the reply holds no type 1 products. The collection is saved
        // as type 3 and the offers as type 2.
        assertTrue(products.getProductsByType(1).isEmpty());
        assertEquals(Arrays.asList(3), ids(products.getProductsByType(3)));
        assertEquals(Arrays.asList(4, 5), ids(products.getProductsByType(2)));
        assertEquals(1, new CategoryManager(app).getCategoriesByParent(2).size());
        assertNotNull(new StoreManager(app).getStore("1"));
        // The store list reloads the cached settings, and the default object picks up the root
        // category from settings.
        assertEquals("EUR", McommApplication.getCurrencyCode(app));
        assertEquals("2", McommApplication.getDefaultObject(app).getRootCategoryId());
    }

    @Test
    public void homeDataTaskThatFailsReportsOnlyTheErrorOnTheMainThread() throws InterruptedException {
        // A home reply without its store list cannot be saved whole.
        HomeData home = new Gson().fromJson("{'categories':[],'collection':[],'offer':[]}".replace('\'', '"'),
                HomeData.class);
        // Only onError is called, it comes on the main thread, and no onComplete follows it.
        assertEquals(Collections.singletonList("error"), runHomeTask(home));
    }

    /**
     * Runs a home DataTask to its first callback and idles once more for a late one; an error is
     * noted with the thread it came on.
     */
    private List<String> runHomeTask(HomeData home) throws InterruptedException {
        // Callbacks may be added from another thread while the loop below reads the list, hence a
        // concurrent list.
        final List<String> calls = new CopyOnWriteArrayList<>();
        DataTask task = new DataTask(app, home, RequestType.HOME);
        task.setCallback(new TaskCallback() {
            @Override
            public void onComplete() {
                calls.add("complete");
            }

            @Override
            public void onError(String message) {
                // The thread is recorded, so an error delivered off the main thread shows up as a
                // different entry.
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "error" : "error off the main thread");
            }
        });
        // Whatever the task posts to the main looper runs only when the loop below idles that
        // looper.
        task.start();
        // The loop waits at most 1000 rounds of 10 ms, about 10 s, for the first callback.
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle catches a second callback that was queued right after the first.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }
}
