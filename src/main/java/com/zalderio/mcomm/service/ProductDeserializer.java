package com.zalderio.mcomm.service;

import com.zalderio.mcomm.model.BuyRequest;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * This class is used to custom deserialize the JSON parsed data.
 */
public class ProductDeserializer implements JsonDeserializer<BuyRequest> {


    /**
     * {@inheritDoc}
     *
     * Deserializes the json into a BuyRequest, keeping super_attribute and options as json strings.
     *
     */
    @Override
    public BuyRequest deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) {
        // The JSON must be an object; any other element throws IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        // Deserialize it just like you normally would
        BuyRequest buyRequest = new Gson().fromJson(json, typeOfT);

        // Then read the "super_attribute" and "options" elements back as json strings
        JsonElement superAttribute = jsonObject.get("super_attribute");
        // Plain Gson instances are used, so this adapter is never re-entered. A missing key
        // becomes the string "null". Example: {"super_attribute":{"92":"5"}} stores {"92":"5"}.
        buyRequest.setFirst(new Gson().toJson(superAttribute));
        JsonElement options = jsonObject.get("options");
        buyRequest.setSecond(new Gson().toJson(options));

        return buyRequest;

    }
}
