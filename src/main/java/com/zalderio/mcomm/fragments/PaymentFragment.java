/*
 * Shows the cart's shipping and payment options, keeps a running total and places the order
 * through the API. Setup renders the shipping rows first and selects a default whose price feeds
 * the total, then renders the payment rows, where expanding a row reveals a cash-on-delivery
 * button. Pressing that button registers the fragment on the event bus and sends the place-order
 * request. The response reaches one of two subscriber methods, which unregister and close the
 * progress dialog. On success they clear the stored cart, report to the activity's checkout
 * listener and track the purchase. Subtotal, shipping cost and the selected codes are fields
 * shared by several methods.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.CheckoutMethods;
import com.zalderio.mcomm.model.NamedCode;
import com.zalderio.mcomm.model.OrderPlacedResponse;
import com.zalderio.mcomm.model.ShippingMethod;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a fragment that shows all the payment and shipping options
 * for the customer and places the order.
 */
public class PaymentFragment extends Fragment implements OnClickListener {

    protected static final String TAG = Logger.getTag(PaymentFragment.class);

    /**
     * Reference to activity's payment listener implemented to
     * interact with this fragment.
     */
    private CheckoutListener listener;

    /**
     * codAmountView stays null until a payment row is expanded, then points to the text in the
     * most recently inflated cash-on-delivery row.
     */
    private TextView totalView, codAmountView;

    /**
     * Fetched from the system service in onViewCreated and used to inflate every row, so no row
     * can be rendered before then.
     */
    private LayoutInflater inflater;

    private LinearLayout shippingLayout;

    private LinearLayout paymentLayout;

    /**
     * Created and shown at the start of each placeOrder call, and cancelled by whichever
     * subscriber method receives the response.
     */
    private Dialog progressDialog;

    /**
     * Set by newInstance or, after the system recreates the fragment, from the JSON in the
     * arguments; setupViews reads its lists without a null check.
     */
    private CheckoutMethods checkoutMethods;

    private List<NamedCode> paymentMethods;

    private List<ShippingMethod> shippingMethods;

    private ImageView arrowView;

    private Context context;

    private Resources resources;

    /**
     * Set only from a successful place-order response, so it is null before an order exists.
     */
    private String orderId;

    /**
     * Code of the payment method to send, updated whenever a payment row is selected and again
     * from the cash-on-delivery button's tag.
     */
    private String paymentMethod;

    /**
     * Currency symbol read in onViewCreated and used for every formatted price.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private String currency;

    private View rootView;

    /**
     * Kept as a numeric string so computeTotal can parse it; "0.0" keeps the sum valid before any
     * data arrives.
     */
    private String subtotal = "0.0";

    /**
     * Price string of the selected shipping method; it stays "0.0" when there are no shipping
     * methods, so the total equals the subtotal.
     */
    private String shippingCost = "0.0";

    /**
     * Code of the selected shipping method; it stays null if the shipping list is empty and is
     * sent with the order as it stands.
     */
    private String shippingMethod;

    /**
     * Package-private so ScrollToBottomTask can scroll it after a payment row changes.
     */
    ScrollView scrollView;

    /**
     * Last row index parsed from a clicked view's tag, shared by the shipping, payment and
     * cash-on-delivery click cases.
     */
    private int selectedIndex;

    /**
     * Adds the two price strings and rounds to two decimals, e.g. subtotal "10.5" plus shipping
     * "4.25" gives 14.75; a string that is not a number makes Double.parseDouble throw.
     */
    private double computeTotal() {
        return McommApplication.roundDouble(Double.parseDouble(subtotal) + Double.parseDouble(shippingCost),2);
    }

    /**
     * Api call to place the order.
     */
    private void placeOrder() {
        // The loading dialog appears before the access check so progress shows at once; if the
        // check fails the dialog is cancelled and no request is sent.
        LoadingDialogHelper dialogBuilder = new LoadingDialogHelper(context);
        progressDialog = dialogBuilder.createLoadingDialog();
        progressDialog.show();
        if(McommApplication.checkAccess(context,1000)){
            // This registration lasts until one of the dataReceived methods or onDetach
            // unregisters the fragment.
            EventBusHolder.getBus().register(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "place_order");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("customer_id", McommApplication.getCustomerId(context));
            params.put("quote_id", McommApplication.getCartQuoteId(context));
            // Sends the codes chosen by the latest shipping and payment selections.
            params.put("shipping_method", shippingMethod);
            params.put("payment_method", paymentMethod);
            new ApiClient(context).getInstance().getApi().placeOrder( params, new ResponseCallback<>());
        } else {
            progressDialog.cancel();
        }
    }

    /**
     * Method to create new instance of this fragment.
     *
     * @param subtotal Value of subtotal amount.
     * @param checkoutMethods {@link com.zalderio.mcomm.model.CheckoutMethods} which contains shipping
     *                     and payment methods
     * @return PaymentFragment New instance of this fragment.
     */
    public static PaymentFragment newInstance(String subtotal, CheckoutMethods checkoutMethods) {
        PaymentFragment fragment = new PaymentFragment();
        // The data is set directly, so onCreate finds checkoutMethods already present and skips
        // the arguments.
        fragment.setData(subtotal, checkoutMethods);
        // Also kept in the arguments, which the system gives back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("subtotal", subtotal);
        // CheckoutMethods is stored as a Gson JSON string under "cart", and onCreate parses it
        // back.
        args.putString("cart", new Gson().toJson(checkoutMethods));
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * This method initialises the required views and fills them
     * with the received data.
     */
    private void setupViews(){
        rootView = getView();
        if (rootView != null) {
            paymentLayout = (LinearLayout) rootView.findViewById(R.id.payment_layout);
            shippingLayout = (LinearLayout) rootView.findViewById(R.id.shipping_layout);
            totalView = (TextView) rootView.findViewById(R.id.payment_total);
            arrowView = (ImageView) rootView.findViewById(R.id.deliver_to_arrow);
            scrollView = (ScrollView) rootView.findViewById(R.id.payment_scroll);
        }

        // Shows the bare subtotal first; selecting a shipping method below replaces it with
        // subtotal plus shipping.
        totalView.setText(AppUtils.formatPrice(currency, subtotal));
        arrowView.setColorFilter(getResources().getColor(R.color.theme_color));

        // Rendering shipping first sets shippingCost and the shown total before any payment row
        // reads computeTotal.
        shippingMethods = checkoutMethods.getShippingMethods();
        // An empty list skips rendering, so shippingMethod stays null and shippingCost stays
        // "0.0".
        if (!shippingMethods.isEmpty()) {
            renderShippingMethods();
        }

        paymentMethods = checkoutMethods.getPaymentMethods();
        if (!paymentMethods.isEmpty()) {
            renderPaymentMethods();
        }
    }

    /**
     * Method to report that a purchase has been made
     * with the given order id.
     *
     * @param orderId Id of the order for which tracking event has to be triggered.
     */
    private void trackPurchase(String orderId){
        // Revenue comes from computeTotal, so it reflects whichever shipping method is selected
        // when the response arrives.
        ProductAction purchase = new ProductAction("purchase").setTransactionId(orderId).setTransactionRevenue(computeTotal());
        // Sent as a non-interaction hit, so the analytics library does not count it as user
        // engagement.
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder().setProductAction(purchase).setNonInteraction(true)
                .setCategory("Order").setAction("Purchase");
        // The hit is reported under the activity's simple class name.
        McommApplication.notifyEvent(context, context.getClass().getSimpleName(), hitBuilder);
    }

    /**
     * Method to render the available payment methods.
     */
    private void renderPaymentMethods() {
        // Clearing first keeps a repeated render from appending duplicate rows.
        paymentLayout.removeAllViews();
        int defaultIndex = 0;
        final int NUMBER_OF_PAYMENT_ITEMS = paymentMethods.size();
        for (int index = 0; index < NUMBER_OF_PAYMENT_ITEMS; index++) {
            NamedCode paymentMethod = paymentMethods.get(index);
            // The default is the last row whose code matches free shipping, ignoring case; with no
            // match it stays row 0.
            if (paymentMethod.getCode().equalsIgnoreCase("freeshipping_freeshipping")) {
                defaultIndex = index;
            }
            // With a null parent the row's root layout attributes from XML are ignored, and
            // addView gives it default params.
            ViewGroup paymentItem = (ViewGroup) inflater.inflate(R.layout.row_payment_item, null);

            final TextView paymentName = (TextView) paymentItem.findViewById(R.id.payment_name);
            final RelativeLayout paymentItemView = (RelativeLayout) paymentItem.findViewById(R.id.payment_view);

            paymentName.setText(paymentMethod.getTitle());
            paymentItemView.setOnClickListener(this);
            // The tag holds the list index so onClick can map a tapped row back to its method.
            paymentItemView.setTag(index);
            paymentLayout.addView(paymentItem);
        }

        // Child order matches list order, so the default index addresses the right row.
        final View defaultPaymentItem = paymentLayout.getChildAt(defaultIndex);
        defaultPaymentItem.findViewById(R.id.more_view).setRotation(0);
        // Opening the row here makes the toggle in selectPaymentMethod take its collapse branch,
        // so the default row ends up collapsed while its code is still recorded as paymentMethod.
        defaultPaymentItem.findViewById(R.id.child_layout).setVisibility(View.VISIBLE);
        selectPaymentMethod(defaultIndex);
    }

    /**
     * Method to initialise the subtotal and the checkout methods.
     *
     * @param subtotal String
     * @param checkoutMethods {@link com.zalderio.mcomm.model.CheckoutMethods}
     */
    private void setData(String subtotal, CheckoutMethods checkoutMethods) {
        this.subtotal = subtotal;
        this.checkoutMethods = checkoutMethods;
    }

    /**
     * This method is called when an shipping method is selected to set
     * the new shipping amount.
     *
     * @param position int
     */
    private void selectShippingMethod(int position) {
        // Records the chosen code first; position must be valid for both the method list and the
        // layout's children.
        shippingMethod = shippingMethods.get(position).getCode();

        final int NUMBER_OF_SHIPPING_ITEMS = shippingLayout.getChildCount();
        // Padding is read before the background changes, because setting a drawable background can
        // replace a view's padding; the left value is reapplied on all four sides below.
        int padding = shippingLayout.getChildAt(position).getPaddingLeft();

        for (int i = 0; i < NUMBER_OF_SHIPPING_ITEMS; i++) {
            // Every row is reset to white, so only the chosen row keeps the themed background.
            shippingLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
        }

        // The new price feeds the total, e.g. subtotal "20" with price "5" formats
        // String.valueOf(25.0), which is "25.0", with the currency.
        shippingCost = shippingMethods.get(position).getPrice();
        String total = AppUtils.formatPrice(currency, String.valueOf(computeTotal()));
        totalView.setText(total);

        // The cash-on-delivery text exists only after a payment row was expanded, and is kept in
        // step with the new total.
        if (codAmountView != null) {
            codAmountView.setText(resources.getString(R.string.pay) + " " + total + " "
                    + resources.getString(R.string.with_delivery));
        }

        View shippingItem = shippingLayout.getChildAt(position);
        shippingItem.setBackgroundResource(R.drawable.bg_theme);
        shippingItem.setPadding(padding, padding, padding, padding);
        shippingItem.refreshDrawableState();
    }

    /**
     * Method to render all the shipping methods.
     * By default the free shipping method is selected.
     */
    private void renderShippingMethods() {
        // Cleared so that re-rendering does not stack rows.
        shippingLayout.removeAllViews();

        int defaultIndex = 0;
        final int NUMBER_OF_SHIPPING_ITEMS = shippingMethods.size();
        for (int index = 0; index < NUMBER_OF_SHIPPING_ITEMS; index++) {
            ShippingMethod method = shippingMethods.get(index);
            // Free shipping becomes the default when present; if several rows match the last one
            // wins, otherwise row 0 is used.
            if (method.getCode().equalsIgnoreCase("freeshipping_freeshipping")) {
                defaultIndex = index;
            }

            ViewGroup shippingItem = (ViewGroup) inflater.inflate(R.layout.row_shipping_item, null);
            final RelativeLayout shippingMethodView = (RelativeLayout) shippingItem.findViewById(R.id.shipping_item);

            final TextView shippingName = (TextView) shippingItem.findViewById(R.id.shipping_name);
            final TextView shippingPrice = (TextView) shippingItem.findViewById(R.id.shipping_price);

            shippingName.setText(method.getTitle());
            shippingPrice.setText(AppUtils.formatPrice(currency, method.getPrice()));

            // Index tag that onClick reads back.
            shippingMethodView.setTag(index);
            shippingMethodView.setOnClickListener(this);
            shippingLayout.addView(shippingItem);
        }
        // Selecting the default right after rendering sets shippingMethod, shippingCost and the
        // shown total.
        selectShippingMethod(defaultIndex);
    }

    /**
     * This method is called when a payment method is selected. It expands
     * the selected method and collapses all the others.
     *
     * @param position int
     */
    private void selectPaymentMethod(int position) {
        final int NUMBER_OF_PAYMENT_ITEMS = paymentLayout.getChildCount();
        // The tapped method becomes the one to send even when the tap collapses its row.
        paymentMethod = paymentMethods.get(position).getCode();
        final View paymentItem = paymentLayout.getChildAt(position);

        final LinearLayout childPaymentLayout = (LinearLayout) paymentItem.findViewById(R.id.child_layout);
        final ImageView moreView = (ImageView) paymentItem.findViewById(R.id.more_view);

        // Works as a toggle: a collapsed row opens and builds its cash-on-delivery content, and an
        // open row collapses.
        if (childPaymentLayout.getVisibility() == View.GONE) {
            moreView.setRotation(180);
            childPaymentLayout.setVisibility(View.VISIBLE);
            // Clearing before adding keeps a single child view per expansion.
            childPaymentLayout.removeAllViews();

            View childView = inflater.inflate(R.layout.row_payment_cashon, null);
            // codAmountView now refers to this row's text, replacing any earlier one.
            codAmountView = (TextView) childView.findViewById(R.id.cod_amount);
            Button codButton = (Button) childView.findViewById(R.id.cash_on_delivery_button);
            // The text reads the pay string, the formatted total, the with-delivery string, then
            // the method title.
            codAmountView.setText(resources.getString(R.string.pay) + " "
                    + AppUtils.formatPrice(currency, String.valueOf(computeTotal())) + " "
                    + resources.getString(R.string.with_delivery) + " " + paymentMethods.get(position).getTitle());

            // The button carries the row index so onClick can set paymentMethod from it before
            // ordering.
            codButton.setTag(position);
            codButton.setOnClickListener(this);
            childPaymentLayout.addView(childView);
        } else {
            moreView.setRotation(0);
            childPaymentLayout.setVisibility(View.GONE);
        }

        // Collapses every other row, so at most one row stays open.
        for (int i = 0; i < NUMBER_OF_PAYMENT_ITEMS; i++) {
            if (position != i) {
                View otherPaymentItem = paymentLayout.getChildAt(i);
                otherPaymentItem.findViewById(R.id.more_view).setRotation(0);
                otherPaymentItem.findViewById(R.id.child_layout).setVisibility(View.GONE);
            }
        }

        // The scroll is posted to the view's queue rather than run now, so it happens after the
        // current visibility changes are handled.
        scrollView.post(new ScrollToBottomTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity){
            activity = (Activity) context;
        }
        try {
            // A context that is not an Activity leaves activity null, and casting null succeeds,
            // so listener becomes null; an activity that is not a CheckoutListener is rethrown as
            // ClassCastException naming the activity.
            listener = (CheckoutListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkoutMethods is already set when the fragment comes from newInstance; after the
        // system recreates it the field is null, so subtotal and methods are rebuilt from the
        // arguments.
        if (checkoutMethods == null && getArguments() != null) {
            setData(getArguments().getString("subtotal"),
                    new Gson().fromJson(getArguments().getString("cart"), CheckoutMethods.class));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context, inflater, resources and currency must be set before setupViews, because
        // rendering rows and prices reads all four.
        context = getActivity();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = getResources();
        currency=McommApplication.getCurrencySymbol(context);

        setupViews();

    }

    /**
     * This method is used to notify the listener
     * about the order result.
     * @param url Payment URL, may be empty.
     * @param message String
     */
    public void handleOrderResult(String url, String message) {
        // An empty URL means there is no redirect page, so success is reported and the message is
        // toasted; any other URL, null included, goes to onCheckoutComplete. Without a listener
        // nothing is reported and no toast appears.
        if("".equalsIgnoreCase(url) && listener!=null){
            listener.onPaymentResult(orderId, true);
            AppUtils.showToast(context, message, Toast.LENGTH_LONG);
        } else {
            if(listener!=null){
                listener.onCheckoutComplete(orderId, url, paymentMethod);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later results are not sent to a detached activity, and the bus is
        // unregistered in case a request is still pending.
        listener = null;
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * Called for OrderPlacedResponse events posted on the bus while the fragment is registered.
     */
    @Subscribe
    public void dataReceived(OrderPlacedResponse event){
        // Unregistering first means one registration handles one response; pressing the order
        // button again registers anew.
        EventBusHolder.getBus().unregister(this);
        progressDialog.cancel();
        // A disallowed response is only logged, and an allowed but unsuccessful one shows its
        // message.
        if(McommApplication.isAllowed(event.getError(),event.getSuccess())) {
            if (McommApplication.isOne(event.getSuccess())) {
                // handleOrderResult reads this field, so it is set before that call.
                orderId = event.getOrderId();
                // Once the order exists, the stored cart count is zeroed and the quote id is
                // emptied.
                AppUtils.savePreference(getActivity(), "cart_item_count",
                        "0");
                AppUtils.savePreference(getActivity(), "cart_qoute_id", "");
                handleOrderResult(event.url, event.getMessage());
                trackPurchase(orderId);
            } else {
                AppUtils.showToast(context, event.getMessage(), Toast.LENGTH_LONG);
            }
        }else{
            Logger.log(TAG,event.getMessage());
        }
    }

    /**
     * Receives String events while registered: "unauthorized", in any letter case, goes to the
     * unauthorized handler, and any other text is shown as a short toast.
     */
    @Subscribe
    public void dataReceived(String event){
        EventBusHolder.getBus().unregister(this);
        progressDialog.cancel();
        if(event.equalsIgnoreCase("unauthorized")){
            McommApplication.handleUnauthorized(context);
        }else{
            AppUtils.showToast(context, event, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_view: {
                // Tags were set as Integers; toString followed by parseInt recovers the index.
                selectedIndex = Integer.parseInt(view.getTag().toString());
                selectPaymentMethod(selectedIndex);
                break;
            }
            case R.id.shipping_item: {
                selectedIndex = Integer.parseInt(view.getTag().toString());
                selectShippingMethod(selectedIndex);
                break;
            }
            case R.id.deliver_to: {
                //Pop the activity's fragment back stack.
                getActivity().getFragmentManager().popBackStack();
                break;
            }
            case R.id.cash_on_delivery_button: {
                // paymentMethod is re-read from the pressed button's row just before the order is
                // placed.
                selectedIndex = Integer.parseInt(view.getTag().toString());
                paymentMethod = paymentMethods.get(selectedIndex).getCode();
                placeOrder();
                break;
            }
            default: {
                break;
            }
        }
    }
}
