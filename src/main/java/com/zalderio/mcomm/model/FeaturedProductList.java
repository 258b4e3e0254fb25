/*
 * Has exactly ProductList's fields, but is a type of its own.
 */
package com.zalderio.mcomm.model;

public class FeaturedProductList extends ProductList {

}
