/*
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the ad slot
 * as it is, so the screens work around an empty slot.
 */
package com.ixlerel.dev1046765.app1210186;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev1046765.app1210186.ads.AdPlacements;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacements placement) {
    }
}
