/*
 * Stores and queries product attributes kept in two tables behind one DAO session.
 * replaceAttributes hands a list to AttributeInsertTask inside a transaction. The query methods
 * build raw SQL with bound arguments, walk the cursor into results, map rows with
 * readCustomAttribute, and end by clearing the session's entity caches.
 */
package com.zalderio.mcomm.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.seldanix.ecommerce.McommApplication;

import java.util.ArrayList;
import java.util.List;

public class AttributeManager {

    private final DaoSession daoSession;
    final AttributeDao attributeDao;
    final CustomAttributeDao customAttributeDao;

    private String lastQuery;

    public AttributeManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        daoSession = application.getDatabase();
        customAttributeDao = daoSession.getCustomAttributeDao();
        attributeDao = daoSession.getAttributeDao();
    }

    public long replaceAttributes(int productId,
            List<ConfigurableAttribute> customAttributes) {

        // runInTx makes the wipe and the inserts one transaction: if an insert throws, everything
        // rolls back and the exception reaches the caller. The result is always 1, whatever was
        // written.
        daoSession.runInTx(new AttributeInsertTask(this, customAttributes, productId));

        return 1;
    }

    /**
     * Looks up each column by name, so it works with SELECT * whatever the column order; the
     * cursor must already sit on a row.
     */
    public ConfigurableAttribute readCustomAttribute(
            Cursor cursor) {

        ConfigurableAttribute customAttribute = new ConfigurableAttribute();
        customAttribute.setLabel(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.Label.columnName)));

        customAttribute.setCode(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.Code.columnName)));

        customAttribute.setId(cursor.getLong(
                cursor.getColumnIndex(CustomAttributeDao.Properties.Id.columnName)));

        customAttribute.setConfigId(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.ConfigId.columnName)));

        customAttribute.setPrice(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.Price.columnName)));

        customAttribute.setStockQty(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.StockQty.columnName)));

        customAttribute.setInStock(cursor.getString(
                cursor.getColumnIndex(CustomAttributeDao.Properties.IsStock.columnName)));

        return customAttribute;
    }

    /**
     * Returns the matching config ids joined with commas. For input "5, 7" the query is select
     * a0.CONFIG_ID from ATTRIBUTE a0, ATTRIBUTE a1 where a0.CONFIG_ID = a1.CONFIG_ID and
     * a0.ATTR_ID = ? and a1.ATTR_ID = ?, bound to 5 and 7.
     */
    public String getConfigIds(String selectedAttrIds) {

        String tables = "";
        String configCondition = "";
        String attrCondition = "";

        String[] attrIds = selectedAttrIds.split(",");
        String[] attrArgs = new String[attrIds.length];

        // Joins ATTRIBUTE once per selected id so only configurations having all of them match.
        for (int i = 0; i < attrIds.length; i++) {

            String table = "a" + i;

            if (tables.isEmpty()) {
                tables = "ATTRIBUTE " + table;
            } else {
                tables = tables + ", ATTRIBUTE " + table;
            }

            // Chains each alias's CONFIG_ID to the next. For three ids it ends as a0.CONFIG_ID =
            // a1.CONFIG_ID and a1.CONFIG_ID = a2.CONFIG_ID and, which the ATTR_ID conditions then
            // complete. A single id adds no chain.
            if (configCondition.isEmpty() && attrIds.length > 1) {
                configCondition = table + ".CONFIG_ID = ";
            } else if (!configCondition.isEmpty()) {
                configCondition = configCondition + table + ".CONFIG_ID and " + (i + 1 < attrIds.length ? table + ".CONFIG_ID = " : "");
            }

            if (attrCondition.isEmpty()) {
                attrCondition = table + ".ATTR_ID = ?";
            } else {
                attrCondition = attrCondition + " and " + table + ".ATTR_ID = ?";
            }
            // Ids are trimmed and bound as arguments, not spliced into the SQL, so spaces after
            // commas do no harm.
            attrArgs[i] = attrIds[i].trim();
        }
        lastQuery = "select a0.CONFIG_ID from " + tables + " where " +
                configCondition + attrCondition;

        List<String> configIds = new ArrayList<>();

        Cursor cursor = daoSession.getDatabase().rawQuery(lastQuery, attrArgs);

        // For an empty result isAfterLast is already true, so nothing is added.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            configIds.add(cursor.getString(
                    cursor.getColumnIndex(AttributeDao.Properties.ConfigId.columnName)));

            cursor.moveToNext();
        }

        cursor.close();

        clearSession();

        return TextUtils.join(",", configIds);
    }

    /**
     * Returns one row per distinct label among rows whose code is attrId and whose product id is
     * productId; which grouped row supplies the other columns is up to SQLite.
     */
    public List<ConfigurableAttribute> getCustomAttributesByProduct(
            String attrId, int productId) {
        lastQuery = "SELECT * FROM CUSTOM_ATTRIBUTE " +
                "where " + CustomAttributeDao.Properties.Code.columnName + " = ?" +
                " and " + CustomAttributeDao.Properties.ProductId.columnName + " = ?" +
                " group by " + CustomAttributeDao.Properties.Label.columnName;

        List<ConfigurableAttribute> customAttrs = new ArrayList<>();

        Cursor cursor = daoSession.getDatabase().rawQuery(lastQuery,
                new String[]{String.valueOf(attrId), String.valueOf(productId)});

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            customAttrs.add(readCustomAttribute(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        clearSession();

        return customAttrs;
    }

    /**
     * Uses the same filter with the config ids added, and returns one row per config id. For
     * attrId "92", configIds "12, 15" and productId 3, the list becomes in(?,?) and the arguments
     * [92, 12, 15, 3]; a null or empty configIds leaves only the two outer arguments.
     */
    public List<ConfigurableAttribute> getCustomAttributesByConfig(
            String attrId, String configIds, int productId) {
        String[] configIdValues = TextUtils.isEmpty(configIds)
                ? new String[0] : configIds.split(",");
        String[] queryArgs = new String[configIdValues.length + 2];
        StringBuilder placeholders = new StringBuilder();
        queryArgs[0] = String.valueOf(attrId);
        for (int i = 0; i < configIdValues.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            queryArgs[i + 1] = configIdValues[i].trim();
        }
        queryArgs[configIdValues.length + 1] = String.valueOf(productId);

        lastQuery = "SELECT * FROM CUSTOM_ATTRIBUTE " +
                "where " + CustomAttributeDao.Properties.Code.columnName + " = ?" +
                " and " + AttributeDao.Properties.ConfigId.columnName + " in(" + placeholders + ") " +
                "and " + CustomAttributeDao.Properties.ProductId.columnName + " = ? " +
                "group by " + AttributeDao.Properties.ConfigId.columnName;

        List<ConfigurableAttribute> customAttrs = new ArrayList<>();

        Cursor cursor = daoSession.getDatabase().rawQuery(lastQuery, queryArgs);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            customAttrs.add(readCustomAttribute(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        clearSession();

        return customAttrs;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    /**
     * Despite its name, this deletes every row of both attribute tables and then clears the
     * session; AttributeInsertTask calls it inside its transaction.
     */
    public void clearCaches() {
        customAttributeDao.deleteAll();
        attributeDao.deleteAll();
        clearSession();
    }
}
