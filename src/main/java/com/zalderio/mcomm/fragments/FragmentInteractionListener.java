package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.SellerDetailsResponse;

/**
 * This interface must be implemented by activities that contain this fragment
 * to allow an interaction in this fragment to be communicated to the activity
 * and potentially other fragments contained in that activity.
 */
public interface FragmentInteractionListener {

    /**
     * Notify the action in the nested fragment.
     *
     * @param id
     *            The fragment view id.
     * @param data
     *            The object that has user action data.
     */
    void onFragmentAction(int id, Object data);

    /**
     * Notify the view all reviews action.
     *
     * @param sellerDetails
     *            The seller detail response.
     */
    void onViewAllReviews(SellerDetailsResponse sellerDetails);
}
