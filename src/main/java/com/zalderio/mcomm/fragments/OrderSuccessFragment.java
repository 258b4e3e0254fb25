package com.zalderio.mcomm.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.Home;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

/**
 * This is a native android fragment which is shown
 * when the payment is successful or has failed.
 */

public class OrderSuccessFragment extends Fragment implements OnClickListener{

    protected static final String TAG = Logger.getTag(OrderSuccessFragment.class);

    private Context context;
    private Button viewOrderButton, continueShoppingButton;
    private boolean success;
    private TextView successText, orderIdText;
    private String message = "Your order id is ";
    private String orderId;

    /**
     * Method to call when new instance of this fragment is created.
     *<p/>
     * This fragment takes two parameters of order id and success value.
     * Order id is the id of recently placed order.
     * @param orderId Id of the recently placed order.
     * @param success      boolean Takes the success value when order is placed or it has failed.
     * @return OrderSuccessFragment instance.
     */
    public static OrderSuccessFragment newInstance(String orderId, boolean success) {
        // Fields are set directly here; onCreate sets them again from the arguments.
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        fragment.setData(orderId, success);
        // Also kept in the arguments, which the system gives back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putBoolean("success", success);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * This method is used to initialise the buttons and UI views.
     */
    private void setupViews() {
        // Called from onViewCreated, so getView() returns the inflated layout.
        View rootView = getView();
        if (rootView != null) {
            viewOrderButton = (Button) rootView.findViewById(R.id.view_order);
            continueShoppingButton = (Button) rootView.findViewById(R.id.continue_shopping);

            successText = (TextView) rootView.findViewById(R.id.payment_success_text);
            orderIdText = (TextView) rootView.findViewById(R.id.order_id);

            if (success) {
                successText.setText(R.string.payment_suceess);
                // Example: id "100000123" gives "Your order id is 100000123."
                message += orderId + ".";
                SpannableString ss = new SpannableString(message);

                // 17 is the length of the prefix "Your order id is ", so only the id and the
                // period turn black; change both together.
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 17, message.length(), 0);
                orderIdText.setText(ss);
            } else {
                orderIdText.setVisibility(View.GONE);
                successText.setText(R.string.payment_failed);
            }
        }

        // "fail" is the id PaymentRedirectFragment reports instead of an order id, so the
        // view-order button is hidden for it.
        if ("fail".equalsIgnoreCase(orderId)) {
            viewOrderButton.setVisibility(View.GONE);
        }

        viewOrderButton.setOnClickListener(this);
        continueShoppingButton.setOnClickListener(this);
    }

    /**
     * This method is invoked to set the order id and success of the recently placed order.
     *
     * @param orderId String.
     * @param success boolean.
     */
    private void setData(String orderId, boolean success) {
        this.orderId = orderId;
        this.success = success;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_success,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the system recreates the fragment the fields are empty, so they are restored from
        // the arguments.
        if (getArguments() != null) {
            setData(getArguments().getString("order_id"), getArguments().getBoolean("success"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for onClick, which opens the order page with it.
        context = getActivity();
        setupViews();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_order: {
                //Opens the recently placed order.
                McommApplication.openOrderPage(context, orderId);
                break;
            }
            case R.id.continue_shopping: {
                //Return to the home screen.
                Intent intent = new Intent(getActivity(), Home.class);
                // If Home is already in the task, the activities above it are cleared rather than
                // stacking another Home on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
        }
    }
}
