/*
 * Shows the signed-in customer's first name and four account entries. Profile and wishlist taps go
 * to the host activity through MyAccountListener with pages 4 and 5, while orders and addresses
 * start NavigationActivity with navType 6 and 7. The host is captured in onAttach and dropped in
 * onDetach, and the views are bound in onViewCreated.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;

public class MyAccountFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = Logger.getTag(MyAccountFragment.class);

    private LinearLayout profileLayout, wishlistLayout, ordersLayout,
            addressLayout;

    /**
     * Set in onAttach and cleared in onDetach; notifyNavigation checks it for null.
     */
    private MyAccountListener listener;

    private View rootView;

    private Context context;

    private TextView userNameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_account, container,
                false);
    }

    /**
     * getView only returns the layout after onCreateView, which is why this runs from
     * onViewCreated. The name comes from the stored login object, not from arguments.
     */
    private void bindViews() {
        context = getActivity();
        rootView = getView();
        if (rootView != null) {
            userNameText = (TextView) rootView.findViewById(R.id.txt_user_name);
            profileLayout = (LinearLayout) rootView
                    .findViewById(R.id.view_myprofile);
            addressLayout = (LinearLayout) rootView
                    .findViewById(R.id.view_myaddress);
            wishlistLayout = (LinearLayout) rootView
                    .findViewById(R.id.view_mywishlist);
            ordersLayout=(LinearLayout)rootView.findViewById(R.id.view_myorders);
        }

        CustomerInfo customerInfo = McommApplication
                .getLoginObject(context);
        userNameText.setText(customerInfo.getFirstname());
        profileLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        wishlistLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

    }

    /**
     * Needs bindViews to have run first, since it uses the context and text view that bindViews
     * set.
     */
    public void refreshUserName() {
        CustomerInfo customerInfo = McommApplication
                .getLoginObject(context);
        userNameText.setText(customerInfo.getFirstname());
    }

    /**
     * The host activity must implement MyAccountListener, otherwise attaching fails with a
     * ClassCastException naming the activity.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        try {
            listener = (MyAccountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMyAccountInteractionListener");
        }

    }

    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);
        bindViews();

    }

    /**
     * Does nothing while the fragment is detached.
     */
    public void notifyNavigation(int page) {
        if (listener != null) {
            listener.onMyAccountNavigate(page);
        }

    }

    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Any exception from navigation is logged, not thrown.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.view_myprofile:
                    notifyNavigation(4);
                    break;

                case R.id.view_mywishlist:
                    notifyNavigation(5);
                    break;

                case R.id.view_myorders:
                    Intent i1 = new Intent(context, NavigationActivity.class);
                    i1.putExtra("navType", 6);
                    startActivity(i1);
                    break;

                case R.id.view_myaddress:
                    Intent i2 = new Intent(context, NavigationActivity.class);
                    i2.putExtra("navType", 7);
                    startActivity(i2);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }
}
