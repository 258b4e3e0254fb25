/*
 * Per-line configuration on a cart item: the chosen attribute label and value pairs from
 * attributes_info, and the buy request object from info_buyRequest.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemConfig {
    @SerializedName("attributes_info")
    private List<LabelValue> attributesInfo;
    @SerializedName("info_buyRequest")
    private BuyRequest buyRequest;

    /**
     * A no-argument constructor that Gson can call.
     */
    public ItemConfig() {
    }

    /**
     * @return the attributesInfo
     */
    public List<LabelValue> getAttributesInfo() {
        return attributesInfo;
    }

    /**
     * @return the buyRequest
     */
    public BuyRequest getBuyRequest() {
        return buyRequest;
    }

}
