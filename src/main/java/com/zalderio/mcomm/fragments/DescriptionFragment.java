/*
 * Shows one product description as HTML-rendered text with tappable links. newInstance stores the
 * string in the argument bundle, onCreate reads it back before any view exists, and onCreateView
 * renders it.
 */
package com.zalderio.mcomm.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.mcomm.views.CustomTextView;
import com.seldanix.ecommerce.R;

/**
 * 
 * This fragment shows the product description
 *
 */
public class DescriptionFragment extends Fragment {

    private String description;

    /**
     * Creates a new instance showing the given description.
     */
    public static DescriptionFragment newInstance(String description) {
        DescriptionFragment descriptionFragment = new DescriptionFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate. Arguments are restored when the fragment is
        // recreated, so the description survives that.
        bundle.putString("description", description);
        descriptionFragment.setArguments(bundle);
        return descriptionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        CustomTextView contentView = (CustomTextView) view.findViewById(R.id.content);
        contentView.setText(Html.fromHtml(description));
        // Linkify runs after the HTML text is set and also marks plain web addresses, emails,
        // phone numbers and map addresses. The movement method is what makes those link spans
        // react to taps.
        Linkify.addLinks(contentView, Linkify.ALL);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            description = getArguments().getString("description");
        }
    }

}
