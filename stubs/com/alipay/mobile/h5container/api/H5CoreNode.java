// Stand-in for the H5 container's node base: what a plugin is attached to (a page).
package com.alipay.mobile.h5container.api;

public class H5CoreNode {
}
