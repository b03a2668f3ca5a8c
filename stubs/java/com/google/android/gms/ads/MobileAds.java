// Stand-in for Google Mobile Ads' start-up call (an ad service is not rebuilt here): nothing to
// start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
