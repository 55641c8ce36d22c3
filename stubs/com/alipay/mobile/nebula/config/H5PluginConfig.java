// Stand-in for the H5 container's plugin config: which class answers which bridge actions, in which scope.
package com.alipay.mobile.nebula.config;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class H5PluginConfig {
    public String bundleName;
    public String className;
    public String scope;
    private final Set<String> events = new LinkedHashSet<String>();

    public H5PluginConfig() {
    }

    public H5PluginConfig(String bundleName, String className, String scope, String events) {
        this.bundleName = bundleName;
        this.className = className;
        this.scope = scope;
        setEvents(events);
    }

    /** Adds actions, as one "a|b|c" string or as an array; repeated calls add up. */
    public void setEvents(Object value) {
        if (value instanceof String[]) {
            events.addAll(Arrays.asList(TextUtils.join("|", (String[]) value).split("\\|")));
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            events.addAll(Arrays.asList(((String) value).split("\\|")));
        }
    }

    public boolean hasEvent(String action) {
        return events.contains(action);
    }
}
