// Stands in for the TouchImageView the project imported (not served): an ImageView that zooms and
// pans with pinch, double tap and drag, on the served uk.co.senab.photoview.PhotoView.
package com.zalderio.mcomm.externallibraries;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
