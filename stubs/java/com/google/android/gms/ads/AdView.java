// Stand-in for Google Mobile Ads' banner view (an ad service is not rebuilt here): a view the
// layouts hold that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever served: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
