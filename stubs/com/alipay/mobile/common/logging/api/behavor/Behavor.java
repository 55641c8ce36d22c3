// Stand-in for the mobile framework's behaviour-log record: plain fields, printed by the behaviour logger.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String seedID, userCaseID, behaviourPro, param1, param2, param3;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public void setSeedID(String v) { seedID = v; }
    public void setUserCaseID(String v) { userCaseID = v; }
    public void setBehaviourPro(String v) { behaviourPro = v; }
    public void setParam1(String v) { param1 = v; }
    public void setParam2(String v) { param2 = v; }
    public void setParam3(String v) { param3 = v; }
    public void setLoggerLevel(int v) { loggerLevel = v; }
    public void addExtParam(String k, String v) { extParams.put(k, v); }
    public Map<String, String> getExtParams() { return extParams; }

    @Override
    public String toString() {
        return seedID + "|" + userCaseID + "|" + behaviourPro + "|" + param1 + "|" + param2 + "|" + param3 + "|" + loggerLevel + "|" + extParams;
    }
}
