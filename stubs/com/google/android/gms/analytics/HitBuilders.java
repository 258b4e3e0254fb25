// Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served): only the event
// builder the app fills; nothing sends its hits.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.ProductAction;

public class HitBuilders {

    /** Builds an event hit. */
    public static class EventBuilder {
        /**
         * Unlike the library's EventBuilder, this one has no build().
         */
        private ProductAction productAction;
        private boolean nonInteraction;
        private String category;
        private String action;

        public EventBuilder setProductAction(ProductAction productAction) {
            this.productAction = productAction;
            return this;
        }

        public EventBuilder setNonInteraction(boolean nonInteraction) {
            this.nonInteraction = nonInteraction;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }
    }
}
