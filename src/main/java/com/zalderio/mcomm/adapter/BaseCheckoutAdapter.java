/*
 * Holds the shared binding code for a checkout RecyclerView: a header with the customer email and
 * shipping and billing address cards, item rows for cart lines, and a footer with totals. Being
 * abstract, it leaves the RecyclerView callbacks to subclasses; its bind methods expect checkout,
 * currency, resources and context to be set beforehand. Address binding writes the parsed values
 * into shared package fields such as city and phone, which bindAddressDetails then reads, so those
 * steps must run in that order on one thread. Binding also writes back into checkout: the entity
 * ids go to secondaryText and primaryText, and enabled mirrors billingSameAsShipping.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.LabelValue;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

public abstract class BaseCheckoutAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    protected static final String TAG = Logger.getTag(BaseCheckoutAdapter.class);
    
    protected LayoutInflater inflater = null;
    
    protected OnItemClickListener itemClickListener;
    
    protected List items;
    
    protected Context context = null;
    
    protected View.OnClickListener clickListener;
    
    protected CartDetails checkout;
    
    /**
     * Starts true, so only the shipping card is bound until it is set false; bindAddressCards
     * copies it into checkout.enabled.
     */
    protected boolean billingSameAsShipping = true;
    
    protected String currency;
    
    protected Resources resources;
    
    /**
     * Scratch values from whichever address was bound last; bindAddressDetails reads city,
     * country, region and phone from here.
     */
    String fullName, postcode, streetLines, city, country, phone, region, entityId;
    
    /**
     * Joins street lines with ", ", skipping the separator while the result is still empty. For
     * example {"1 Main St", "Apt 2"} gives "1 Main St, Apt 2", while an empty first line lets the
     * next line start without a separator. A null array throws.
     */
    private String join(String[] street2) {
        String street = "";
        for (String line : street2) {
            if ("".equals(street)) {
                street = street + line;
            } else {
                street = street + ", " + line;
            }
        }
        return street;
    }
    
    /**
     * Binds the shipping card, hiding any text field whose trimmed value is empty. A null region
     * counts as empty; the other getters are trimmed without null checks, so each must return
     * non-null here.
     */
    private void bindShippingAddress(CheckoutHeaderHolder item) {
        Address address = checkout.getAddress().getShipping();
        // Flags the shipping Address object held by checkout as default shipping.
        address.setDefaultShipping(true);
        // Only the last name is trimmed, and the joining space means fullName is never empty, so
        // the name field is shown on every bind.
        fullName = address.getFirstname() + " " + address.getLastname().trim();
        postcode = address.getPostcode().trim();
        streetLines = join(address.getStreet()).trim();
        city = address.getCity().trim();
        country = address.getCountryName().trim();
        phone = address.getTelephone().trim();
        region = address.getRegion() == null ? "" : address.getRegion().trim();
        entityId = address.getEntityId().trim();
        
        item.deliveryName.setVisibility(TextUtils.isEmpty(fullName) ? View.GONE : View.VISIBLE);
        item.deliveryName.setText(TextUtils.isEmpty(fullName) ? "" : fullName);
        
        item.deliveryZipcode.setVisibility(TextUtils.isEmpty(postcode) ? View.GONE : View.VISIBLE);
        item.deliveryZipcode.setText(TextUtils.isEmpty(postcode) ? "" : postcode);
        
        item.deliveryStreet.setVisibility(TextUtils.isEmpty(streetLines) ? View.GONE : View.VISIBLE);
        item.deliveryStreet.setText(TextUtils.isEmpty(streetLines) ? "" : streetLines);
        
        // Runs after the scratch fields above are set, since it reads them.
        bindAddressDetails(item);
        checkout.secondaryText = entityId;
    }
    
    /**
     * Unlike the shipping binder, no values are trimmed and no fields are hidden except the
     * region, which hides when null or blank. Nothing here sets billRegion back to visible, so
     * once hidden it stays hidden on that holder.
     */
    private void bindBillingAddress(CheckoutHeaderHolder item) {
        Address address = checkout.getAddress().getBilling();
        address.setDefaultBilling(true);
        fullName = address.getFirstname() + " " + address.getLastname();
        postcode = address.getPostcode();
        streetLines = join(address.getStreet());
        city = address.getCity();
        country = address.getCountryName();
        phone = address.getTelephone();
        region = address.getRegion();
        entityId = address.getEntityId();
        
        item.billName.setText(fullName);
        item.billZipcode.setText(postcode);
        item.billStreet.setText(streetLines);
        item.billCity.setText(city);
        item.billCountry.setText(country);
        if (region == null || TextUtils.isEmpty(region.trim())) {
            item.billRegion.setVisibility(View.GONE);
        } else {
            item.billRegion.setText(region);
        }
        item.billPhone.setText("T: " + phone);
        // Shows again the delivery line that bindAddressCards hid after the shipping bind.
        item.deliveryAddressLine.setVisibility(View.VISIBLE);
        checkout.primaryText = entityId;
    }
    
    /**
     * Multiplies unit price by quantity and formats to two decimals in the default locale; for
     * example "12.5" and "3" give "37.50" where the decimal mark is a dot. A null or non-numeric
     * input throws, and parseInt rejects a quantity such as "2.0".
     */
    protected String computeLineTotal(String itemPrice, String itemCount) {
        float fPrice = Float.parseFloat(itemPrice);
        int iCount = Integer.parseInt(itemCount);
        return String.format("%.2f", fPrice * iCount);
    }
    
    /**
     * The tax row hides when AppUtils.isZeroAmount reports zero tax, and the shipping line shows
     * the free_shipping text in the same case.
     */
    protected void bindSummary(CheckoutFooterHolder item) {
        item.itemCount.setText(checkout.getItemCount());
        item.paymentAmount.setText(AppUtils.formatPrice(currency,
                checkout.getSubtotal()));
        String deliveryCharge = checkout.getShippingAmount();
        if (AppUtils.isZeroAmount(deliveryCharge)) {
            item.deliveryCharge.setText(resources.getString(R.string.free_shipping));
        } else {
            // Shown as given, without formatPrice, unlike the other footer amounts.
            item.deliveryCharge.setText(deliveryCharge);
        }
        
        item.totalAmount.setText(AppUtils.formatPrice(currency,
                checkout.getGrandTotal()));
        
        if (AppUtils.isZeroAmount(checkout.getTax())) {
            item.taxLayout.setVisibility(View.GONE);
        } else {
            item.taxLayout.setVisibility(View.VISIBLE);
            item.tax.setText(AppUtils.formatPrice(currency,
                    checkout.getTax()));
        }
        
        // The discount row shows only while the cart has a discount.
        if (!TextUtils.isEmpty(checkout.getDiscount())) {
            // The minus sign is prepended to the formatted amount rather than the number.
            item.discount.setText("-" + AppUtils.formatPrice(currency, checkout.getDiscount()));
            item.discountLayout.setVisibility(View.VISIBLE);
        } else {
            item.discountLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * getLoginObject must return an object here, or getEmail throws. The checkbox is tagged with
     * the header holder itself, not a position.
     */
    protected void bindHeader(CheckoutHeaderHolder item) {
        item.mailId.setText(McommApplication.getLoginObject(context).getEmail());
        item.shipAddressCheckbox.setTag(item);
        bindAddressCards(item);
    }
    
    /**
     * Both arguments are View visibility constants such as View.VISIBLE or View.GONE.
     */
    protected void setVisibilities(CheckoutHeaderHolder item, int showFirst, int showSecond) {
        item.shipAddressLayout.setVisibility(showFirst);
        item.billAddressLayout.setVisibility(showSecond);
    }
    
    protected void bindItem(CheckoutItemHolder item, int position) {
        CartItem cartItem = (CartItem) items.get(position);
        item.productTitle.setText(cartItem.getName());
        item.productPrice.setText(AppUtils.formatPrice(currency, cartItem
                .getPrice()));
        // Produces the quantity label, the quantity and " = ", followed in quantityAmount by the
        // line total.
        item.quantity.setText(resources.getString(R.string.txt_quantity) + " " + cartItem.getQty()
                        + " = ");
        // computeLineTotal formats the product first and formatPrice then adds the currency; for
        // example price "10" and quantity "2" give "20.00" before formatting.
        item.quantityAmount.setText(AppUtils.formatPrice(currency,
                computeLineTotal(cartItem.getPrice(), cartItem.getQty())));
        String imageSRC = cartItem.getImageUrl();
        if (imageSRC != null && !imageSRC.isEmpty()) {
            ImageLoader.load(context, imageSRC, item.productImage);
        } else {
            // A null model shows the placeholder and drops the recycled row's image request.
            ImageLoader.load(context, null, item.productImage);
        }
        // getTypeId must be non-null; only items whose type is "configurable", in any letter case,
        // get the option list.
        if (cartItem.getTypeId().equalsIgnoreCase(
                "configurable")) {
            List config = cartItem.getConfig()
                    .getAttributesInfo();
            int count = config.size();
            
            CharSequence ch = "";
            for (int i = 0; i < count; i++) {
                // Each label ends with " :" and the non-breaking space decoded from &#160;, and
                // AppUtils.getStyledLabel styles it together with the value.
                String configLabel = ((LabelValue) config.get(i))
                        .getLabel() + " :" + Html.fromHtml("&#160;");
                String configValue = ((LabelValue) config.get(i))
                        .getValue();
                // ch starts as the empty String, so the first pair replaces it and later pairs are
                // concatenated after it.
                if ("".equals(ch)) {
                    ch = AppUtils.getStyledLabel(context, configLabel,
                            configValue);
                } else {
                    ch = TextUtils.concat(
                            ch,
                            AppUtils.getStyledLabel(context, configLabel,
                                    configValue));
                }
                // A newline goes between pairs but not after the last, so three attributes give
                // three lines.
                if (i < count - 1) {
                    ch = TextUtils.concat(ch, "", "\n");
                }
            }
            item.configOption.setText(ch);
            item.configOption.setVisibility(View.VISIBLE);
        } else {
            // Hidden for other types so a recycled holder drops the previous item's options.
            item.configOption.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the add button when there is no shipping address, else binds the shipping card.
     * Billing is bound only when billingSameAsShipping is false.
     */
    public void bindAddressCards(CheckoutHeaderHolder holder) {
        // With no shipping address only the add-shipping button is made visible; the card layouts
        // keep whatever visibility they had.
        if (checkout.getAddress().getShipping() == null) {
            holder.shipAddressButton.setVisibility(View.VISIBLE);
        } else {
            setVisibilities(holder, View.VISIBLE, View.GONE);
            holder.shipAddressCheckbox.setChecked(true);
            bindShippingAddress(holder);
            // Runs after bindShippingAddress, so the delivery line stays hidden for shipping-only
            // cards; bindBillingAddress shows it again.
            holder.deliveryAddressLine.setVisibility(View.GONE);
            holder.shipAddressButton.setVisibility(View.GONE);
        }
        
        // When billing differs and is missing, the add-billing button shows. When it differs and
        // exists, the checkbox is unchecked and both cards show. When billingSameAsShipping is
        // true, no billing view is touched.
        if (!billingSameAsShipping && checkout.getAddress().getBilling() == null) {
            holder.billAddressButton.setVisibility(View.VISIBLE);
        } else if (!billingSameAsShipping) {
            holder.shipAddressCheckbox.setChecked(false);
            setVisibilities(holder, View.VISIBLE, View.VISIBLE);
            holder.billAddressButton.setVisibility(View.GONE);
            bindBillingAddress(holder);
            
        }
        checkout.enabled = billingSameAsShipping;
    }
    
    /**
     * Each field hides when its value is null or empty, as TextUtils.isEmpty treats both; the
     * values come from the scratch fields, so the shipping bind sets them first.
     */
    protected void bindAddressDetails(CheckoutHeaderHolder item) {
        item.deliveryCity.setVisibility(TextUtils.isEmpty(city) ? View.GONE : View.VISIBLE);
        item.deliveryCity.setText(TextUtils.isEmpty(city) ? "" : city);
        
        item.deliveryCountry.setVisibility(TextUtils.isEmpty(country) ? View.GONE : View.VISIBLE);
        item.deliveryCountry.setText(TextUtils.isEmpty(country) ? "" : country);
        
        item.deliveryRegion.setVisibility(TextUtils.isEmpty(region) ? View.GONE : View.VISIBLE);
        item.deliveryRegion.setText(TextUtils.isEmpty(region) ? "" : region);
        
        item.deliveryPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        item.deliveryPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        
    }
    
}
