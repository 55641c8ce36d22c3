// Stand-in for the H5 container's H5PullHeaderView (the app provides none).
package com.alipay.mobile.nebula.view;

public class H5PullHeaderView {
}
