// Stand-in for the H5 container's H5ToolMenuView (the app provides none).
package com.alipay.mobile.nebula.view;

public class H5ToolMenuView {
}
