/*
 * Shows product images in a swipeable pager with a strip of thumbnails under it, starting at the
 * position passed in. onCreate reads the URL list and start position from the arguments.
 * onCreateView builds the ImagePagerAdapter and the thumbnail list, then attaches an
 * ImagePageChangeListener. A thumbnail tap moves the pager, and a page change moves the thumbnail
 * mark back through the package-private adapter and pagerAdapter fields, so both stay on the same
 * position.
 */
package com.zalderio.mcomm.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalderio.mcomm.adapter.OnItemClickListener;
import com.zalderio.mcomm.adapter.ProductListAdapter;
import com.zalderio.mcomm.adapter.ProductViewType;
import com.zalderio.mcomm.utils.AppUtils;
import com.seldanix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Shows a view pager of images and a list of thumbnails.
 * 
 * 
 */
public class ProductImagesFragment extends Fragment implements OnItemClickListener {

    /**
     * Empty until onCreate reads the arguments, and stays empty when there are none.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Current image index, shared by the pager and the thumbnail mark.
     */
    private int position = 0;
    private ViewPager viewPager;
    ProductListAdapter adapter;
    ImagePagerAdapter pagerAdapter;
    private RecyclerView recyclerView;

    public static ProductImagesFragment newInstance(final List<String> imageUrls, final int pos) {
        ProductImagesFragment fragment = new ProductImagesFragment();
        Bundle bundle = new Bundle();
        // The caller must pass an ArrayList. Any other List type throws ClassCastException here.
        bundle.putStringArrayList("imgUrls", (ArrayList<String>) imageUrls);
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupImageList() {
        // The thumbnails get an adapter only for two or more images. With zero or one image,
        // adapter stays null and the strip is empty.
        if (!imageUrls.isEmpty() && imageUrls.size() > 1) {
            adapter =
                    new ProductListAdapter(getActivity(), imageUrls, position,
                            ProductViewType.IMAGES_LIST);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(ProductImagesFragment.this);
        }
        StaggeredGridLayoutManager llm =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        rlParams.height = getResources().getDimensionPixelSize(R.dimen.product_image_height);
        recyclerView.setLayoutParams(rlParams);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_images, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter =
                new ImagePagerAdapter(ProductImagesFragment.this, getActivity(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        RelativeLayout listRecycle =
                (RelativeLayout) rootView.findViewById(R.id.product_large_images);
        recyclerView = (RecyclerView) listRecycle.findViewById(R.id.recycle_list);
        setupImageList();
        // The listener is attached after setCurrentItem, so the starting position does not trigger
        // onPageSelected.
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(ProductImagesFragment.this));
        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrls = getArguments().getStringArrayList("imgUrls");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public void onItemClick(final View view, final int pos) {
        View fullScreenLayout = (View) view.getParent().getParent();
        // The grandparent id picks out taps from the thumbnail strip.
        if (fullScreenLayout.getId() == R.id.product_large_images) {
            position = pos;
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            // Moving the pager also fires onPageSelected, which marks the same thumbnail again.
            viewPager.setCurrentItem(position);
        }
    }

}
