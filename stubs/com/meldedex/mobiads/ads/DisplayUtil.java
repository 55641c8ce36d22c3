// Stand-in for the ad SDK's DisplayUtil.
package com.meldedex.mobiads.ads;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
