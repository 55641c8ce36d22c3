// Stand-in for the secure keyboard's swappable element (keys swap places when shuffled).
package com.lorvatix.mobile.common;

public interface Swappable {
    void swapWith(Object other);
}
