package com.zalderio.mcomm.service;

import com.zalderio.mcomm.model.BuyRequest;
import com.google.a.k;
import com.google.a.u;
import com.google.a.v;
import com.google.a.w;
import com.google.a.z;

import java.lang.reflect.Type;

/**
 * This class is used to custom deserialize the JSON parsed data.
 */
public class ProductDeserializer implements v {


    /**
     * {@inheritDoc}
     *
     * Deserializes the json into a BuyRequest, keeping super_attribute and options as json strings.
     *
     */
    @Override
    public BuyRequest b(w json, Type typeOfT,
                                      u context) {
        z jsonObject = json.k();

        // Deserialize it just like you normally would
        BuyRequest product = new k().a(json, typeOfT);

        // Then read the "super_attribute" and "options" elements back as json strings
        w super_attribute = jsonObject.a("super_attribute");
        product.setFirst(new k().a(super_attribute));
        w options = jsonObject.a("options");
        product.setSecond(new k().a(options));

        return product;

    }
}
