// Stand-in for the ad SDK's AdView: the layout base of its ad views.
package com.meldedex.mobiads.ads;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Hands an activity result on to the ad's pages; the base view has none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
