package com.zalderio.mcomm.service;

/**
 * Defines the type of List Interface.
 *
 */
public enum ListType {

    /**
     * country type of items
     */
   COUNTRY,

    /**
     * cartItem type of items
     */
    CARTITEM

}
