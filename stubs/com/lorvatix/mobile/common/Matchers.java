// Stand-in for the secure keyboard's matcher types.
package com.lorvatix.mobile.common;

public class Matchers {
    public interface Predicate {
        boolean matches(Object object);
    }

    public interface ElementMatcher {
        boolean matches(Swappable item, Object element);
    }
}
