// Stand-in for the mobile framework's reflection helper: a static call when the target is a class name, else on the object.
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeMethod(Object target, String method) throws Exception {
        return invokeMethod(target, method, new Class[0], new Object[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeMethod(Object target, String method, Class<?>[] types, Object[] args) throws Exception {
        Class<?> cls = target instanceof String ? Class.forName((String) target) : target.getClass();
        Method m = findMethod(cls, method, types);
        m.setAccessible(true);
        return (T) m.invoke(target instanceof String ? null : target, args);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return cls.getMethod(name, types);
    }
}
