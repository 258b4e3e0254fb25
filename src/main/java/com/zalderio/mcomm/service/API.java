package com.zalderio.mcomm.service;

import com.zalderio.mcomm.model.AddressListResponse;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.CartResponse;
import com.zalderio.mcomm.model.CartTotalsResponse;
import com.zalderio.mcomm.model.CartTotalsWithCountResponse;
import com.zalderio.mcomm.model.CheckoutMethodsResponse;
import com.zalderio.mcomm.model.ContentResponse;
import com.zalderio.mcomm.model.CountryListResponse;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.model.EmptyResponse;
import com.zalderio.mcomm.model.FeaturedProductList;
import com.zalderio.mcomm.model.GenericResponse;
import com.zalderio.mcomm.model.HomeData;
import com.zalderio.mcomm.model.NameListResponse;
import com.zalderio.mcomm.model.NamedEntityListResponse;
import com.zalderio.mcomm.model.OrderDetailResponse;
import com.zalderio.mcomm.model.OrderListResponse;
import com.zalderio.mcomm.model.OrderPlacedResponse;
import com.zalderio.mcomm.model.ProductDetailResponse;
import com.zalderio.mcomm.model.ProductList;
import com.zalderio.mcomm.model.ProductListResponse;
import com.zalderio.mcomm.model.RatingSummaryResponse;
import com.zalderio.mcomm.model.SellerReviewResponse;
import com.zalderio.mcomm.model.ResultListResponse;
import com.zalderio.mcomm.model.ReviewListResponse;
import com.zalderio.mcomm.model.ReviewsResponse;
import com.zalderio.mcomm.model.SellerDetailsResponse;
import com.zalderio.mcomm.model.StatusResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface to APIs.
 *
 */
public interface API {

    /**
     * Method to request Store details.
     *
     * @param storeId   Shop Identification
     * @param websiteId Website Identification
     * @param action    Action key for API
     * @param imageSize to set the image size
     * @param data      Store details
     */
    @GET("/api")
    void getHomePage(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("image_size") String imageSize, Callback<HomeData> data);

    /**
     * Method to get category filter list.
     *
     * @param storeId    Shop Identification
     * @param websiteId  Website Identification
     * @param action     Action key for API
     * @param category   Category Identification
     * @param data       Category list
     */
    @GET("/api")
    void getFilter(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("category_id") String category, Callback<ResultListResponse> data);

    /**
     *To get the search list
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action String key to hold the action
     * @param term for searching in pre-search and search item
     * @param customerId to hold the customer id
     * @param page to set the page number
     * @param limit to set the limit
     * @param imageSize to set the image size
     * @param data  resultant view
     */
    @GET("/api")
    void getSearch(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("search_term") String term, @Query("customer_id") String customerId, @Query("page") int page, @Query("limit") String limit, @Query("image_size") String imageSize, Callback<ProductList> data);

    /**
     *To get the pre-search data
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action String key to hold the action
     * @param term for searching in pre-search and search item
     * @param data  resultant view
     */
    @GET("/api")
    void getPreSearch(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("search_term") String term, Callback<NamedEntityListResponse> data);

    /**
     *To get the product details
     * @param productId product identification
     * @param customerId String customer identification
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action String key to hold the action
     * @param imageSize to set the image size
     *@param data  resultant view
     */
    @GET("/api")
    void getProductDetails(@Query("product_id") int productId, @Query("customer_id") String customerId, @Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("image_size") String imageSize, Callback<ProductDetailResponse> data);

    /**
     *to get the offers product
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param offerId to get the offer identification
     * @param customerId to get the customer identification
     * @param page to hold the page details
     * @param limit to hold the limit of the product
     * @param action to hold the action
     * @param imageSize to set the image size
     * @param data to relate with view
     */
    @GET("/api")
    void getOfferProduct(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("offer_id") String offerId, @Query("customer_id") String customerId, @Query("page") int page, @Query("limit") String limit, @Query("action") String action, @Query("image_size") String imageSize, Callback<FeaturedProductList> data);

    /**
     *To get the static page
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action hold the action of the event
     * @param pageKey to get the key of the page
     * @param data relate with view
     */
    @GET("/api")
    void getStaticPage(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("page_key") String pageKey, Callback<ContentResponse> data);

    /**
     *To get the country list
     * @param action to get the action
     * @param data  view
     */
    @GET("/api")
    void getCountryList(@Query("action") String action, Callback<CountryListResponse> data);

    /**
     *To get the state list
     * @param action to hold the action
     * @param countryCode identify state from a country code
     * @param data to relate with view
     */
    @GET("/api")
    void getStateList(@Query("action") String action, @Query("countrycode") String countryCode, Callback<NameListResponse> data);

    /**
     *To get the user reviews
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action hold the action of the event
     * @param productID hold the product identification
     * @param page to set the page count
     * @param limit to set the limit
     * @param data callback
     */
    @GET("/api")
    void getReview(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("product_id") String productID, @Query("page") int page, @Query("limit") int limit, Callback<ReviewListResponse> data);

    /**
     *To write the user review
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void addReview(@FieldMap Map<String, String> map, Callback<RatingSummaryResponse> data);

    /**
     *To get the seller detail
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param action hold the action of the event
     * @param sellerId hold the seller identification
     * @param data  view
     */
    @GET("/api")
    void getSellerDetail(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("action") String action, @Query("seller_id") String sellerId, Callback<SellerDetailsResponse> data);

    /**
     *To get the seller reviews
     * @param action hold the action of the event
     * @param sellerId hold the seller identification
     * @param storeId String shop identification
     * @param websiteId String Identification to website
     * @param page to set the page
     * @param limit to set the limit of the seller reviews
     * @param data to relate with view
     */
    @GET("/api")
    void getSellerReviews(@Query("action") String action, @Query("seller_id") String sellerId, @Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("page") int page, @Query("limit") int limit, Callback<ReviewsResponse> data);

    /**
     *To write seller reviews
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void writeSellerReview(@FieldMap Map<String, String> map, Callback<SellerReviewResponse> data);

    /**
     *To forgot the password
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void forgotPassword(@FieldMap Map<String, String> map, Callback<EmptyResponse> data);

    /**
     *To get the product list
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getProductList(@FieldMap Map<String, String> map, Callback<ProductList> data);

    /**
     *To get the wishlist
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getWishlist(@FieldMap Map<String, String> map, Callback<ProductListResponse> data);

    /**
     *To add the item to wishlist
     * @param map to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void addWishlist(@FieldMap Map<String, String> map, Callback<ProductListResponse> data);

    /**
     * Method to change password.
     *
     * @param map  to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void changePassword(@FieldMap Map<String, String> map, Callback<StatusResponse> data);

    /**
     * Method to delete the items from wishlist if already added.
     *
     * @param storeID identification of store seller
     * @param websiteID identification of website seller
     * @param customerID identification of a customer
     * @param token to hold the value as a token
     * @param productID hold the product identification
     * @param action to hold the action of the event
     * @param data view
     */
    @DELETE("/api")
    void deleteWishlist(@Query("store_id") String storeID, @Query("website_id") String websiteID, @Query("customer_id") String customerID, @Query("token") String token, @Query("product_id") String productID, @Query("action") String action, Callback<ProductListResponse> data);

    /**
     * Method to get profile details
     *
     * @param map to hold the used details
     * @param data  view
     */
    @FormUrlEncoded
    @POST("/api")
    void getProfile(@FieldMap Map<String, String> map, Callback<CustomerResponse> data);

    /**
     * Method to update cart.
     *
     * @param map  to hold the used details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void updateCart(@FieldMap Map<String, String> map, Callback<CartResponse> data);

    /**
     * Method to delete products from cart.
     *
     * @param storeId        identification of store seller
     * @param websiteId      identification of website seller
     * @param customerId     identification of a customer
     * @param token          to hold the value as a token
     * @param productIds     hold the product identification
     * @param quoteId        to hold the quote
     * @param superAttribute to hold the super_attribute
     * @param customOptions  hold the custom options
     * @param action         to hold the action of the event
     * @param data           view
     */
    @DELETE("/api")
    void deleteCart(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("customer_id") String customerId, @Query("token") String token, @Query("product_id") String productIds, @Query("quote_id") String quoteId, @Query("super_attribute") String superAttribute, @Query("custom_option") String customOptions, @Query("action") String action, Callback<CartTotalsWithCountResponse> data);

    /**
     * Method to add the item to cart.
     *
     * @param map  to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void addToCart(@FieldMap Map<String, String> map, Callback<CartCountResponse> data);

    /**
     * Method to get the orders placed by the customer.
     *
     * @param map  to hold the used details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getOrder(@FieldMap Map<String, String> map, Callback<OrderListResponse> data);

    /**
     * Method to get the details of the orders placed.
     *
     * @param map  to hold the user details
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getOrderDetail(@FieldMap Map<String, String> map, Callback<OrderDetailResponse> data);

    /**
     * Method to use coupons.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void coupon(@FieldMap Map<String, String> map, Callback<CartTotalsResponse> data);

    /**
     * Method to list cart items.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getCartInfo(@FieldMap Map<String, String> map, Callback<CartResponse> data);

    /**
     * Method to place order.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void placeOrder(@FieldMap Map<String, String> map, Callback<OrderPlacedResponse> data);

    /**
     * Method to add the address to the cart.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void addAddressCart(@FieldMap Map<String, String> map, Callback<CheckoutMethodsResponse> data);

    /**
     * Method to store manage address.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void manageAddress(@FieldMap Map<String, String> map, Callback<AddressListResponse> data);

    /**
     * Method to view address.
     *
     * @param map  to hold the used details.
     * @param data view
     */
    @FormUrlEncoded
    @POST("/api")
    void getAddress(@FieldMap Map<String, String> map, Callback<AddressListResponse> data);

    /**
     * Method to delete address.
     *
     * @param storeId   identification of a store
     * @param websiteId identification of a website
     * @param customerId    identification of a customer
     * @param token         key to hold token
     * @param addressId     to hold the address identification
     * @param action        key to hold the action
     * @param data          view
     */
    @DELETE("/api")
    void deleteAddress(@Query("store_id") String storeId, @Query("website_id") String websiteId, @Query("customer_id") String customerId, @Query("token") String token, @Query("address_id") String addressId, @Query("action") String action, Callback<GenericResponse> data);
}
