// Stand-in for the risk SDK's result types (one per checker).
package com.misarel.everisk.core;

public enum Type {
    START, DEVINFO, LOCATION, GYROSCOPE, APKINFO
}
