// Stand-in for the H5 container's global flags.
package com.alipay.mobile.h5container.api;

public class H5Flag {
    /** Set by UcService.init once the web view kernel is ready. */
    public static volatile boolean ucReady;
}
