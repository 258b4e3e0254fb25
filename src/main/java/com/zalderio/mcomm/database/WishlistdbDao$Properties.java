package com.zalderio.mcomm.database;

/**
 * Properties of entity StatusRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class WishlistdbDao$Properties {

    /**
     * The first argument is the column ordinal and must match the position used in bindValues and
     * readEntity. Only Id is flagged as the primary key.
     */
    public final static de.a.a.g IsWishList = new de.a.a.g(2, Boolean.class, "isWishList", false,
            "IS_WISH_LIST");
    public final static de.a.a.g ProductId = new de.a.a.g(1, Integer.class, "productId", false,
            "PRODUCT_ID");
    public final static de.a.a.g Id = new de.a.a.g(0, Long.class, "id", true, "_id");

}
