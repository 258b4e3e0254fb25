/*
 * Replaces a product's stored attributes: it wipes both attribute tables, then inserts each
 * configurable attribute followed by its options. AttributeManager runs it through runInTx, so the
 * wipe and the inserts commit or roll back together.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.AttributeOption;
import com.zalderio.mcomm.model.ConfigurableAttribute;

import java.util.List;

class AttributeInsertTask implements Runnable {
    final AttributeManager manager;
    final List attributes;
    final int productId;

    AttributeInsertTask(AttributeManager manager, List attributes, int productId) {
        this.manager = manager;
        this.attributes = attributes;
        this.productId = productId;
    }

    public void run() {
        // Deletes every row of both tables, not only this product's.
        manager.clearCaches();
        int count = attributes.size();

        for (int i = 0; i < count; i++) {
            ConfigurableAttribute customAttr = (ConfigurableAttribute) attributes
                    .get(i);
            customAttr.setPosition(productId);
            manager.customAttributeDao.insert(customAttr);
            for (AttributeOption attr : customAttr.getAttributeOptions()) {
                // Each option receives the product id and its parent attribute's config id before
                // it is inserted.
                attr.setLevel(productId);
                attr.setLabel(customAttr.getConfigId());
                manager.attributeDao.insert(attr);
            }
        }

        manager.clearSession();
    }

}
