/*
 * Immutable holder for the four strings a scheme is built from: the constructor sets each one once
 * and each getter returns it unchanged, with no checks, so any of them may be null or empty.
 */
package com.mobile.ticket.scan.scheme;

/**
 * What SchemeGenerator turns into a start-app scheme: prefix, target app, business type and data.
 */
public class SchemeModule {
    private final String schemePrefix;
    private final String appId;
    private final String bizType;
    private final String bizData;

    public SchemeModule(String schemePrefix, String appId, String bizType, String bizData) {
        this.schemePrefix = schemePrefix;
        this.appId = appId;
        this.bizType = bizType;
        this.bizData = bizData;
    }

    public String getSchemePrefix() {
        return schemePrefix;
    }

    public String getAppId() {
        return appId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizData() {
        return bizData;
    }
}
