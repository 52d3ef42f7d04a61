// Stand-in for the Google Mobile Ads SDK: a banner slot that stays empty, as no ad service is
// reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * No check here; the SDK's banner throws if the ad size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
