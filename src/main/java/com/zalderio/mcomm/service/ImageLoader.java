package com.zalderio.mcomm.service;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.f_2;
import com.a.a.i_2;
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
    private static i_2 requests;

    /**
     * Constructor method of the ImageLoader class.
     *
     * @param context
     *            Context
     */
    private ImageLoader(Context context) {
        requests = f_2.b(context);
    }

    /**
     * Method to get the static instance of the Image loader class.
     *
     * @param context
     *            Context
     * @return ImageLoader
     */
    public static synchronized ImageLoader getInstance(Context context) {
        instance = new ImageLoader(context);
        return instance;
    }

    /**
     * Method to load the images from server into the view.
     *
     * @param context
     *            Context
     * @param url_base
     *            String
     * @param view
     *            ImageView
     *
     */
    public static void load(Context context, String url_base, ImageView view) {
        getInstance(context);
        requests.a(url_base).c(R.drawable.place_holder)
                .b(R.drawable.place_holder).a(R.drawable.place_holder).d().a(view);
    }
}
