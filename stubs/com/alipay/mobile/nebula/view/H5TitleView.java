// Stand-in for the H5 container's title view: the view the page shows above its WebView.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5TitleView {
    View getContentView();
}
