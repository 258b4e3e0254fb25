package com.zalderio.mcomm.service;

import android.content.Context;
import android.os.AsyncTask;

import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.database.StoreManager;
import com.zalderio.mcomm.database.WishlistManager;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.HomeData;
import com.zalderio.mcomm.model.ProductList;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.StoreInfo;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

/**
 * Class to store the data in the database using AsyncTask.
 */
public class DataTask extends AsyncTask<Void, Void, String> {
    private final static String TAG = Logger.getTag(DataTask.class);
    private final ProductService database;
    private final Context context;
    private final Object data;
    private RequestType type;
    private TaskCallback callback;
    private String key;
    private Exception error;

    /**
     * Creates a task that works on the given data.
     *
     * @param context which holds the Context value.
     * @param data which holds the Object.
     * @param type which holds the type of request types.
     */
    public DataTask(Context context, Object data, RequestType type) {
        // HOME, PRODUCT and WISHLIST_INSERT cast data, so they need this constructor.
        this.context = context;
        this.data = data;
        this.type = type;
        database = new ProductService(context);
    }

    /**
     * Creates a task that works on the given key.
     *
     * @param context which holds the Context value.
     * @param key which holds the key of the item.
     * @param type which holds the type of request types.
     */
    public DataTask(Context context, String key, RequestType type) {
        // The key is read only by WISHLIST_UPDATE. Data stays null, so HOME or PRODUCT built with
        // this constructor end in an error.
        this.context = context;
        this.type = type;
        this.data = null;
        this.key = key;
        database = new ProductService(context);
    }

    /**
     * Saves store items in the database.
     *
     * @param items stores to save
     *
     */
    private void saveStores(List<StoreInfo> items) {
        try {
            new StoreManager(context).insertStores(items);
        } catch (NullPointerException ex) {
            Logger.log(TAG, ex.getMessage());
        }
    }

    /**
     * Saves product items gathered from ProductList
     *
     * @param items products to save
     * @param type type of the items
     *
     */
    private void saveProducts(List<ProductSummary> items, int type) {
        // As in saveStores and saveCategories, a NullPointerException is logged and swallowed, and
        // the task still reports completion.
        try {
            database.saveProducts(items, type);
        } catch (NullPointerException ex) {
            Logger.log(TAG, ex.getMessage());
        }
    }

    /**
     * Saves wish list to database.
     *
     * @return "save".
     */
    private String saveWishlist() {
        // There is no catch here, so any failure reaches error and onError. The raw List cast is
        // unchecked.
        new WishlistManager(context).insertWishlist((List) data);
        return "save";
    }

    /**
     * Saves categories in the database.
     *
     * @param items categories to save
     *
     */
    private void saveCategories(List<Category> items) {
        try {
            new CategoryManager(context).insertCategories(items);
        } catch (NullPointerException ex) {
            Logger.log(TAG, ex.getMessage());
        }
    }

    /**
     * Gather and saves product items.
     *
     * @return always null.
     */
    private String saveProduct() {
        ProductList items = (ProductList) data;
        // Type 1 marks products from a product list; PRODUCT_DELETE removes the same type. Home
        // data uses 3 for the collection and 2 for offers.
        saveProducts(items.products, 1);
        return null;
    }

    /**
     * Saves home page items.
     *
     * @return always null.
     */
    private String saveHome() {
        HomeData items = ((HomeData) data);
        // An empty list is skipped, but a null list throws and the task ends in onError.
        if (!items.categories.isEmpty()) {
            saveCategories(items.categories);
        }
        // Categories are saved before this call; collection and offers are saved after it, so the
        // clear does not remove the products just written.
        database.deleteAllProducts();
        if (!items.collection.isEmpty()) {
            saveProducts(items.collection, 3);
        }
        if (!items.offers.isEmpty()) {
            saveProducts(items.offers, 2);
        }
        if (!items.availableStores.isEmpty()) {
            saveStores(items.availableStores);
        }
        // Settings are saved even when every list is empty.
        McommApplication.saveDefaultObject(context, items.settings);

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String doInBackground(Void... voids) {
        // The status is "" for delete and update, null for HOME and PRODUCT, and "save" for
        // insert; onPostExecute does not use it.
        String returnStatus = "";
        try {
            switch (type) {
                case HOME:
                    returnStatus = saveHome();
                    break;
                case PRODUCT:
                    returnStatus = saveProduct();
                    break;
                case PRODUCT_DELETE:
                    database.deleteProductsByType(1);
                    break;
                case WISHLIST_DELETE:
                    new WishlistManager(context).clearCaches();
                    break;
                case WISHLIST_INSERT:
                    returnStatus = saveWishlist();
                    break;
                case WISHLIST_UPDATE:
                    new WishlistManager(context).setWishlisted(key, false);
                    break;
            }
        } catch (Exception ex) {
            error = ex;
            Logger.log(TAG, ex.getMessage());
        }
        return returnStatus;
    }

    /**
     * Starts the task.
     */
    public void start() {
        execute(new Void[0]);
    }

    /**
     * Sets the {@link TaskCallback} object
     */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Notifies the callback that the task is complete, or that it failed.
     *
     * @param param The param.
     */
    @Override
    protected void onPostExecute(String param) {
        super.onPostExecute(param);
        // setCallback must be called before start. An error takes precedence, so onComplete is
        // skipped.
        if (error != null) {
            callback.onError(error.getMessage());
            return;
        }
        callback.onComplete();
    }
}
