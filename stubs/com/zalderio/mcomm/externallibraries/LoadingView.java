// Stands in for the third-party loading view the project imported (no registry serves it): an
// indeterminate spinner, here a plain ProgressBar.
package com.zalderio.mcomm.externallibraries;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
