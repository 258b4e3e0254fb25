package com.zalderio.mcomm.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.seldanix.ecommerce.R;

/**
 * Class to load the product images into views.
 *
 */
public class ImageLoader {
    /**
     * An instance variable of the ImageLoader class.
     */
    private static ImageLoader instance;
    /**
     * Request manager used to load the images.
     */
    private static RequestManager requests;

    /**
     * Constructor method of the ImageLoader class.
     *
     * @param context
     *            Context
     */
    private ImageLoader(Context context) {
        requests = Glide.with(context);
    }

    /**
     * Method to get the static instance of the Image loader class.
     *
     * @param context
     *            Context
     * @return ImageLoader
     */
    public static synchronized ImageLoader getInstance(Context context) {
        // Each call replaces the static RequestManager with one bound to the given context, so
        // loads follow the lifecycle of the latest caller.
        instance = new ImageLoader(context);
        return instance;
    }

    /**
     * Method to load the images from server into the view.
     *
     * @param context
     *            Context
     * @param url
     *            String
     * @param view
     *            ImageView
     *
     */
    public static void load(Context context, String url, ImageView view) {
        getInstance(context);
        // place_holder is shown while loading, on error, and when the url is null; dontAnimate
        // drops the crossfade.
        requests.load(url).error(R.drawable.place_holder)
                .fallback(R.drawable.place_holder).placeholder(R.drawable.place_holder).dontAnimate().into(view);
    }
}
