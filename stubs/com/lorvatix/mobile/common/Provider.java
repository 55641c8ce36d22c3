// Stand-in for the secure keyboard's provider of built objects.
package com.lorvatix.mobile.common;

public interface Provider {
    Object get();
}
