/*
 * Seven named list kinds; the constants carry no fields or behaviour.
 */
package com.zalderio.mcomm.adapter;

/**
 * The Enum AdapterType.
 */
public enum AdapterType {

    WISHLIST,
    ADDRESS,
    ORDERS,
    ORDER_ITEMS,
    COUNTRY,
    REGION,
    NOTIFICATION
}
