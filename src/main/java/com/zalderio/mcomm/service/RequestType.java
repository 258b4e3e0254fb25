package com.zalderio.mcomm.service;

/**
 * Defines the type of request action.
 *
 */
public enum RequestType {

    /**
     * home type of items
     */
    HOME,
    /**
     * product type of items
     */
    PRODUCT,

    /**
     * delete type of items
     */
    PRODUCT_DELETE,
    /**
     * wishlist type of items
     */
    WISHLIST_UPDATE,

    /**
     * list delete type of items
     */
    WISHLIST_DELETE,

    /**
     * list inserted type of items
     */
    WISHLIST_INSERT

}
