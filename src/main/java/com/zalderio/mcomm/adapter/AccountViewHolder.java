package com.zalderio.mcomm.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one account row; each row type fills only the fields of its own layout.
 */
class AccountViewHolder {

    /**
     * Fields absent from a row's layout stay null, so a bind must only touch the fields of that
     * row type.
     */
    ImageView arrowIcon, deleteButton, deleteIcon, editIcon, itemImage, productImage, selectIcon,
            selectionIndicator;

    LinearLayout configLayout, orderInfoLayout;

    TextView city, country, discountLabel, firstName, itemCount, itemPrice, itemTitle, lastName,
            notifyDate, offPrice, orderDate, orderId, outOfStock, phone, postcode, price, productTitle,
            quantity, region, status, street, title, total;

    final AccountListAdapter adapter;

    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
}
