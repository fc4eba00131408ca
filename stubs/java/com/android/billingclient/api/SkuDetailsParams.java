// Stand-in for Play Billing's SkuDetailsParams: the SKU ids to look up.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            // The type is ignored, where Play Billing uses it; every SKU counts as in-app.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
