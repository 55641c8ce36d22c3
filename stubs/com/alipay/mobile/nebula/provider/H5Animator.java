// Stand-in for the H5 container's provider interface H5Animator (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5Animator {
    boolean enableUse();
}
