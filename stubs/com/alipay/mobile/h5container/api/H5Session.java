// Stand-in for the H5 container's session: the stack of pages shown by one host activity.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import java.util.Stack;

public class H5Session {
    private final Stack<H5Page> pages = new Stack<H5Page>();
    private final Activity activity;

    public H5Session(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Stack<H5Page> getPages() {
        return pages;
    }
}
