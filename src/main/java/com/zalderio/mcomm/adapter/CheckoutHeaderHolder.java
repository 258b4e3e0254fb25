/*
 * Holds the checkout header views: the email, the shipping and billing address selectors and their
 * layouts, the edit icons, the same-as-shipping checkbox, and the text fields of the billing and
 * delivery addresses. The constructor looks up each view and wires the input. The two edit icons
 * and the two select buttons all share the adapter's clickListener as it stands at construction,
 * and the checkbox gets a ShipAddressCheckListener. Filling the fields is left to the adapter's
 * header binding.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

/**
 * Checkout header holder class
 */
public class CheckoutHeaderHolder extends RecyclerView.ViewHolder {
    
    /**
     *  The Parent class for this sub adapter.
     */
    final CheckoutAdapter adapter;

    TextView mailId;

    Button shipAddressButton;

    Button billAddressButton;

    RelativeLayout shipAddressLayout, billAddressLayout;

    ImageView shipAddressEdit;

    ImageView billEdit;

    CheckBox shipAddressCheckbox;

    /**
     * Billing address fields, one value per view.
     */
    TextView billName, billStreet, billCity, billCountry, billRegion, billZipcode, billPhone;

    /**
     * Delivery address fields, plus a separate address line view.
     */
    TextView deliveryAddressLine, deliveryName, deliveryStreet, deliveryCity,
            deliveryCountry, deliveryRegion, deliveryZipcode, deliveryPhone;

    /**
     * Constructor to initialize values.
     * 
     * @param adapter CheckoutAdapter obj.
     * @param view Current view obj.
     */
    public CheckoutHeaderHolder(final CheckoutAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.mailId = (TextView) view.findViewById(R.id.mail_id);
        this.shipAddressButton = (Button) view.findViewById(R.id.select_ship_address);
        this.billAddressButton = (Button) view.findViewById(R.id.select_bill_address);
        this.shipAddressLayout = (RelativeLayout) view.findViewById(R.id.checkout_ship_address_layout);
        this.billAddressLayout = (RelativeLayout) view.findViewById(R.id.checkout_bill_address_layout);
        this.shipAddressEdit = (ImageView) view.findViewById(R.id.address_ship_edit);
        this.billEdit = (ImageView) view.findViewById(R.id.bill_edit);
        this.shipAddressCheckbox = (CheckBox) view.findViewById(R.id.checkbox_ship_address);
        // Toggling the checkbox changes the adapter's billingSameAsShipping flag and refreshes the
        // list.
        this.shipAddressCheckbox.setOnClickListener(new ShipAddressCheckListener(this, adapter));

        this.billName = (TextView) view.findViewById(R.id.bill_name);
        this.billStreet = (TextView) view.findViewById(R.id.bill_street);
        this.billCity = (TextView) view.findViewById(R.id.bill_city);
        this.billCountry = (TextView) view.findViewById(R.id.bill_country);
        this.billRegion = (TextView) view.findViewById(R.id.bill_region);
        this.billZipcode = (TextView) view.findViewById(R.id.bill_zipcode);
        this.billPhone = (TextView) view.findViewById(R.id.bill_phone);

        this.deliveryAddressLine = (TextView) view.findViewById(R.id.delivery_address_line);
        this.deliveryName = (TextView) view.findViewById(R.id.delivery_name);
        this.deliveryStreet = (TextView) view.findViewById(R.id.delivery_street);
        this.deliveryCity = (TextView) view.findViewById(R.id.delivery_city);
        this.deliveryCountry = (TextView) view.findViewById(R.id.delivery_country);
        this.deliveryRegion = (TextView) view.findViewById(R.id.delivery_region);
        this.deliveryZipcode = (TextView) view.findViewById(R.id.delivery_zipcode);
        this.deliveryPhone = (TextView) view.findViewById(R.id.delivery_phone);

        // All four controls share one listener, which has to tell them apart by the clicked view.
        // The listener is copied now, so a header built before setClickListener keeps the earlier
        // value, which may be null, and those controls stay without it until a new header holder
        // is created.
        shipAddressEdit.setOnClickListener(adapter.clickListener);
        billEdit.setOnClickListener(adapter.clickListener);
        shipAddressButton.setOnClickListener(adapter.clickListener);
        billAddressButton.setOnClickListener(adapter.clickListener);
    }

}
