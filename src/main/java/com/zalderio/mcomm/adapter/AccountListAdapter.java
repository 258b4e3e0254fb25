/*
 * Feeds a ListView with one of seven row kinds chosen by the AdapterType given at construction:
 * wish-list products, addresses, order summaries, order lines, notifications, countries and
 * regions. getView fetches an inflater, then bindRow dispatches to the matching bind method. That
 * method reuses the recycled view or inflates a new one with an AccountViewHolder in its tag,
 * fills it from the item at that position, and stores it in the shared currentView field that
 * getView returns. Every call reuses the holder and currentView fields, so binding must stay on
 * one thread. Each list element is cast to the model type of the adapter type, so the list
 * contents must match it.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.Country;
import com.zalderio.mcomm.model.LabelValue;
import com.zalderio.mcomm.model.NameItem;
import com.zalderio.mcomm.model.Notification;
import com.zalderio.mcomm.model.OrderItem;
import com.zalderio.mcomm.model.OrderSummary;
import com.zalderio.mcomm.model.ProductItem;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * List adapter for the account screens; the row layout depends on the adapter type.
 */
public class AccountListAdapter extends BaseAdapter {

    /**
     * Tag passed to Logger when getView swallows a binding exception.
     */
    private static final String TAG = Logger.getTag(AccountListAdapter.class);
    /**
     * Reassigned on every getView from the adapter's context.
     */
    private LayoutInflater inflater = null;
    /**
     * Read only by bindAddressRow: when true, address rows show the select icon instead of edit
     * and delete. Rows already on screen keep their old icons until they are bound again.
     */
    private boolean selectMode  = false;
    private Context context;
    /**
     * Raw list whose elements are cast by listType: ProductItem for WISHLIST, Address for ADDRESS,
     * OrderSummary for ORDERS, OrderItem for ORDER_ITEMS, Notification for NOTIFICATION, Country
     * for COUNTRY and NameItem for REGION.
     */
    private List   items;
    /**
     * Attached to wish-list delete buttons and address edit and delete icons, and only when a row
     * is first inflated. Those views carry their row position in their tag.
     */
    private View.OnClickListener clickListener;
    /**
     * Holds the last order date formatted by bindOrderRow; the notification binder uses its own
     * local of the same name instead.
     */
    private String          formattedDate;
    /**
     * Read once in the constructor and passed with every price to AppUtils.formatPrice.
     */
    private String          currency;
    /**
     * Scratch holder for the row being bound; each bind method reloads it from the view's tag
     * before filling fields.
     */
    private AccountViewHolder holder;
    /**
     * View produced by the latest bind method and returned by getView.
     */
    private View currentView;

    /**
     * The list is kept by reference, and listType fixes the row kind for the adapter's life
     * because nothing reassigns it.
     */
    public AccountListAdapter(Context pContext, List pItems, AdapterType pListType) {
        this.items = pItems;
        this.context = pContext;
        this.listType = pListType;
        currency = McommApplication.getCurrencySymbol(pContext);
    }
    /**
     * Must be set before rows are first inflated: the listener is attached only when a row view is
     * created, so recycled rows keep the listener they got then.
     */
    public void setItemClickListener(View.OnClickListener pItemListener) {
        clickListener = pItemListener;
    }
    /**
     * Picks the bind method in bindRow; a value with no case binds nothing and leaves currentView
     * as it was.
     */
    private AdapterType listType;

    /**
     * Swaps the backing list without notifying the view; the new elements must match listType.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items move.
        return i;
    }

    @Override
    public View getView(final int position, View pView, ViewGroup parent) {
        try {
            // Cleared so no holder from the previous row is used; the bind methods either create
            // one or read it from the view's tag.
            holder = null;
            // Looked up on every call; bind methods that inflate depend on this field being set
            // first.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bindRow(position, pView);
        }
        catch (Exception e) {
            // Binding failures, such as a bad cast or an unparsable price, are logged and
            // swallowed instead of propagating out of getView.
            Logger.logError(TAG, e.getMessage());
        }
        return currentView;
    }
    private void bindRow(int position, View pView) {
        switch (listType) {
        case WISHLIST:
            currentView = bindWishRow(position, pView);
            break;
        case ADDRESS:
            currentView = bindAddressRow(position, pView);
            break;
        case ORDERS:
            currentView = bindOrderRow(position, pView);
            break;
        case ORDER_ITEMS:
            currentView = bindOrderItemRow(position, pView);
            break;
        case NOTIFICATION:
            currentView = bindNotificationRow(position, pView);
            break;
        case COUNTRY:
            currentView = bindCountryRow(position, pView);
            break;
        case REGION:
            currentView = bindRegionRow(position, pView);
            break;
        default:
            break;
        }
    }
    private View bindNotificationRow(final int position, View pView) {
        currentView = pView;
        Notification pNotification = (Notification) items.get(position);
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_notifi_item, null);
            holder = new AccountViewHolder(this);
            holder.title = (TextView) currentView.findViewById(R.id.title);
            holder.notifyDate = (TextView) currentView.findViewById(R.id.notify_date);
            currentView.setTag(holder);
        }
        holder = (AccountViewHolder) currentView.getTag();
        holder.title.setText(pNotification.getMessage());
        CharSequence formattedDate = AppUtils.getRelativeTime(pNotification.getCreatedDate());
        // When the relative time comes back as exactly the text "0 minutes ago", the localized
        // just_now string replaces it; any other value is shown as given.
        if("0 minutes ago".equals(formattedDate)) {
         formattedDate = context.getString(R.string.just_now);
        }
        holder.notifyDate.setText(formattedDate);
        return currentView;
    }
    private View bindWishRow(int position, View pView) {
        final ProductItem wishProducts = (ProductItem) items.get(position);
        currentView = pView;
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_mywish_item, null);
            holder = new AccountViewHolder(this);
            holder.productTitle = (TextView) currentView.findViewById(R.id.txt_product_title);
            holder.discountLabel = (TextView) currentView.findViewById(R.id.txt_discount);
            holder.price = (TextView) currentView.findViewById(R.id.txt_price);
            holder.offPrice = (TextView) currentView.findViewById(R.id.txt_off_price);
            holder.deleteButton = (ImageView) currentView.findViewById(R.id.img_wish_delete);
            holder.productImage = (ImageView) currentView.findViewById(R.id.im_pdt_wish);
            holder.outOfStock = (TextView) currentView.findViewById(R.id.outofstock);
            // Attached only at inflation; the row position travels in the button's tag, which is
            // set on every bind below.
            holder.deleteButton.setOnClickListener(clickListener);
            currentView.setTag(holder);
        }
        holder = (AccountViewHolder) currentView.getTag();
        holder.productTitle.setText(wishProducts.getName());
        holder.price.setText(AppUtils.formatPrice(currency, wishProducts.getFinalPriceWithTax()));
        // Refreshed on each bind because a recycled view moves between positions.
        holder.deleteButton.setTag(position);
        String pImage = wishProducts.getImageUrl();
        // Both prices are parsed as floats, so a null price throws NullPointerException and a
        // non-numeric one NumberFormatException, and getView logs either.
        // AppUtils.getDiscountPercent derives the percentage from the regular and final price.
        int percentage = AppUtils.getDiscountPercent(Float.parseFloat(wishProducts.getRegularPriceWithTax()),
                Float.parseFloat(wishProducts.getFinalPriceWithTax()));
     
        // Both branches set visibility, so a recycled row that showed a discount is reset when the
        // new item has none; a positive percentage shows the label and the struck-through regular
        // price.
        if (percentage > 0) {
            holder.discountLabel.setVisibility(View.VISIBLE);
            holder.discountLabel.setText(String.valueOf(percentage)
                    + context.getString(R.string.percentage_off));
            holder.offPrice.setVisibility(View.VISIBLE);
            holder.offPrice.setText(AppUtils.formatPrice(currency, wishProducts.getRegularPriceWithTax()));
            holder.offPrice.setPaintFlags(holder.offPrice.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            holder.offPrice.setVisibility(View.GONE);
            holder.discountLabel.setVisibility(View.GONE);
        }
        // Set in both branches for the same reason as the discount views, so recycled rows drop a
        // stale out-of-stock label.
        if(wishProducts.getInStock()) {
            holder.outOfStock.setVisibility(View.GONE);
        }else {
            holder.outOfStock.setVisibility(View.VISIBLE);
        }
        if (pImage != null && !pImage.isEmpty()) {
            ImageLoader.load(context, pImage, holder.productImage);
        } else {
            // A null model shows the placeholder and drops the recycled row's image request.
            ImageLoader.load(context, null, holder.productImage);
        }
        holder.offPrice.setPaintFlags(holder.offPrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        return currentView;
    }
    private View bindAddressRow(final int position, View pView) {
        currentView = pView;
        final Address pAddr = (Address) items.get(position);
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_myaddr_item, null);
            holder = new AccountViewHolder(this);
            holder.firstName = (TextView) currentView.findViewById(R.id.del_fname);
            holder.lastName = (TextView) currentView.findViewById(R.id.del_lname);
            holder.street = (TextView) currentView.findViewById(R.id.del_street);
            holder.city = (TextView) currentView.findViewById(R.id.del_city);
            holder.country = (TextView) currentView.findViewById(R.id.del_ctry);
            holder.region = (TextView) currentView.findViewById(R.id.del_region);
            holder.postcode = (TextView) currentView.findViewById(R.id.del_postcode);
            holder.phone = (TextView) currentView.findViewById(R.id.del_phone);
            holder.deleteIcon = (ImageView) currentView.findViewById(R.id.ic_delete);
            holder.editIcon = (ImageView) currentView.findViewById(R.id.ic_edit);
            holder.selectIcon = (ImageView) currentView.findViewById(R.id.select);
            // Edit and delete share one listener; the position tags set below tell the taps apart.
            holder.editIcon.setOnClickListener(clickListener);
            holder.deleteIcon.setOnClickListener(clickListener);
            currentView.setTag(holder);
        }
        holder = (AccountViewHolder) currentView.getTag();
        holder.firstName.setText(pAddr.getFirstname());
        holder.lastName.setText(pAddr.getLastname());
        holder.city.setText(pAddr.getCity());
        holder.country.setText(pAddr.getCountryName());
        holder.postcode.setText(pAddr.getPostcode());
        holder.phone.setText(pAddr.getTelephone());
        holder.region.setText(pAddr.getRegion());
        // Position tags are refreshed on every bind, as in the wish rows.
        holder.editIcon.setTag(position);
        holder.deleteIcon.setTag(position); 
        // The street lines are joined with ", ", as on the checkout cards; an empty array
        // leaves the field empty.
        holder.street.setText(null);
        // getStreet must return a non-null array, or the for-each throws and getView logs it.
        for (String streetList : pAddr.getStreet()) {
            holder.street.append(holder.street.length() == 0 ? streetList : ", " + streetList);
        }
        // In select mode only the select icon shows. Otherwise edit shows and delete shows too,
        // unless the address is the default billing or default shipping one, which hides delete.
        if(selectMode){
        	holder.deleteIcon.setVisibility(View.GONE);
        	holder.editIcon.setVisibility(View.GONE);
        	holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
    		holder.deleteIcon.setVisibility(View.VISIBLE);
        	holder.editIcon.setVisibility(View.VISIBLE);
        	holder.selectIcon.setVisibility(View.GONE);
	        if (pAddr.isDefaultBilling()||pAddr.isDefaultShipping()) {
	            holder.deleteIcon.setVisibility(View.GONE);
	        }
	        else {
	            holder.deleteIcon.setVisibility(View.VISIBLE);
	        }
        }    
        return currentView;
    }
    private View bindOrderRow(final int position, View pView) {
        currentView = pView;
        final OrderSummary orderSummary = (OrderSummary) items.get(position);
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_myord_items, null);
            holder = new AccountViewHolder(this);
            holder.orderInfoLayout = (LinearLayout) currentView.findViewById(R.id.order_information_layout);
            holder.orderId = (TextView) currentView.findViewById(R.id.order_id_num);
            holder.orderDate = (TextView) currentView.findViewById(R.id.order_date);
            holder.itemCount = (TextView) currentView.findViewById(R.id.no_of_items_result);
            holder.status = (TextView) currentView.findViewById(R.id.status_result);
            holder.total = (TextView) currentView.findViewById(R.id.total_result);
            holder.arrowIcon = (ImageView) currentView.findViewById(R.id.ic_arrow);
            currentView.setTag(holder);
        }
        holder = (AccountViewHolder) currentView.getTag();
        holder.orderId.setText(orderSummary.getOrderId());
        // The date is formatted by AppUtils.formatDate and kept in the formattedDate field before
        // being shown.
        formattedDate = AppUtils.formatDate(orderSummary.getOrderDate(), true);
        holder.orderDate.setText(formattedDate);
        holder.itemCount.setText(orderSummary.getItemCount());
        holder.status.setText(orderSummary.getStatus());
        holder.total.setText(AppUtils.formatPrice(currency, orderSummary.getGrandTotal()));
        return currentView;
    }
    private View bindOrderItemRow(final int position, View pView) {
        currentView = pView;
        final OrderItem orderItem = (OrderItem) items.get(position);
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_myord_items_list, null);
            holder = new AccountViewHolder(this);
            holder.itemTitle = (TextView) currentView.findViewById(R.id.txt_order_item_title);
            holder.itemPrice = (TextView) currentView.findViewById(R.id.txt_ordr_price);
            holder.quantity = (TextView) currentView.findViewById(R.id.txt_quantity);
            holder.configLayout = (LinearLayout) currentView.findViewById(R.id.config_option);
            holder.itemImage = (ImageView) currentView.findViewById(R.id.im_ordr_item);
            currentView.setTag(holder);
        }
        holder = (AccountViewHolder) currentView.getTag();
        holder.itemTitle.setText(orderItem.getName());
        holder.itemPrice.setText(AppUtils.formatPrice(currency, orderItem.getPrice()));
        // Builds the label as the localized quantity prefix, a space, then
        // AppUtils.formatQuantity's rendering of the quantity.
        StringBuilder builder = new StringBuilder(context.getString(R.string.order_deatil_qty));
        builder.append(" ");
        builder.append(AppUtils.formatQuantity(orderItem.getQty()));
        holder.quantity.setText(builder.toString());
        String pImage = orderItem.getImageUrl();
        if (pImage != null && !pImage.isEmpty()) {
            ImageLoader.load(context, pImage, holder.itemImage);
        } else {
            // As in the wish rows, a missing URL loads null so the recycled image is replaced.
            ImageLoader.load(context, null, holder.itemImage);
        }
        // getAttributes must not return null; an empty list hides the option block.
        List config = orderItem.getAttributes();
        if(!config.isEmpty()) {
            // Clearing first matters on recycled rows, which still hold the previous item's option
            // views. Each attribute then gets a new row_cart_config view showing "label:" and the
            // value.
            holder.configLayout.removeAllViews();
            for (int i = 0; i < config.size(); i++) {
                View view = inflater.inflate(R.layout.row_cart_config, null);
                TextView configLabel = (TextView) view.findViewById(R.id.config_label);
                TextView configValue = (TextView) view.findViewById(R.id.config_value);
                configLabel.setText(((LabelValue) config.get(i)).getLabel() + ":");
                configValue.setText(((LabelValue) config.get(i)).getValue());
                holder.configLayout.addView(view);
            }
            holder.configLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.configLayout.setVisibility(View.GONE);
        }
        return currentView;
    }
    /**
     * Country and region rows share the popup layout and hide the selection indicator on every
     * bind; they differ only in the model type read for the name.
     */
    private View bindCountryRow(final int position, View convertView) {
        currentView = convertView;
        Country country = (Country) items.get(position);
			if (currentView == null) {
				currentView = inflater.inflate(R.layout.popup, null);
				holder = new AccountViewHolder(this);
				holder.title = (TextView) currentView.findViewById(R.id.value);
				holder.selectionIndicator = (ImageView) currentView.findViewById(R.id.selection_indiacator);
				currentView.setTag(holder);
			}
        holder = (AccountViewHolder) currentView.getTag();
        holder.title.setText(country.getName());
        holder.selectionIndicator.setVisibility(View.GONE);
        return currentView;
    }
    private View bindRegionRow(final int position, View convertView) {
        currentView = convertView;
        NameItem region = (NameItem) items.get(position);
			if (currentView == null) {
				currentView = inflater.inflate(R.layout.popup, null);
				holder = new AccountViewHolder(this);
				holder.title = (TextView) currentView.findViewById(R.id.value);
				holder.selectionIndicator = (ImageView) currentView.findViewById(R.id.selection_indiacator);
				currentView.setTag(holder);
			}
        holder = (AccountViewHolder) currentView.getTag();
        holder.title.setText(region.getName());
        holder.selectionIndicator.setVisibility(View.GONE);
        return currentView;
    }
 
}
