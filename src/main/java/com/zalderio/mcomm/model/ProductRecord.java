/*
 * Local copy of a product's list fields, with no JSON mapping: it is built either from a
 * ProductDetail when the product is saved, or from stored values through the full constructor, and
 * ProductSummary can be made from it to show saved products in a list.
 */
package com.zalderio.mcomm.model;

/**
 * Product kept for local storage, with an optional local id and the date it was viewed.
 */
public class ProductRecord {

    private Integer entityId;
    private String name;
    private String imageUrl;
    private String regularPrice;
    private String finalPrice;
    private String summaryRating;
    private Boolean wishlisted;
    private Boolean inStock;
    private Boolean saleable;
    /**
     * Id given by local storage; it starts null when the record is built from a ProductDetail and
     * is set afterwards with setLocalId.
     */
    private Long localId;
    /**
     * When the record was stored, kept as a string as storage hands it back; it is null until set.
     */
    private String createdDate;

    /**
     * Always wishlisted; localId and createdDate stay null until set.
     */
    public ProductRecord(ProductDetail productDetail) {
        entityId = productDetail.getEntityId();
        name = productDetail.getName();
        imageUrl = productDetail.getImageUrl();
        // Copies the with-tax prices that ProductDetail reads from the regular and final with_tax
        // keys.
        regularPrice = productDetail.getRegularPrice();
        finalPrice = productDetail.getFinalPrice();
        summaryRating = productDetail.getSummaryRating();
        wishlisted = true;
        // Copied as Boolean wrappers, so a null flag on the detail stays null here.
        inStock = productDetail.isInStock();
        saleable = productDetail.isSaleable();

    }

    /**
     * Rebuilds a record from stored columns; name, imageUrl, the two prices and summaryRating are
     * all String, so passing them in the wrong order still compiles and silently mixes the values.
     */
    public ProductRecord(Long localId, Integer entityId, String name, String imageUrl, String regularPrice, String finalPrice,
                         String summaryRating,
                         Boolean wishlisted, Boolean inStock, Boolean saleable, String createdDate) {
        this.localId = localId;
        this.entityId = entityId;
        this.wishlisted = wishlisted;
        this.inStock = inStock;
        this.regularPrice = regularPrice;
        this.finalPrice = finalPrice;
        this.name = name;
        this.imageUrl = imageUrl;
        this.summaryRating = summaryRating;
        this.saleable = saleable;
        this.createdDate = createdDate;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getName() {
        return name;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public String getSummaryRating() {
        return summaryRating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean isInStock() {
        return inStock;
    }

    public Boolean isWishlisted() {
        return wishlisted;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public Boolean isSaleable() {
        return saleable;
    }

    public String getCreatedDate() {
        return createdDate;
    }

}
