// Stand-in for the device-fingerprint SDK's app process record: an app process is one named
// like a package (optionally ":sub"), with the uid from /proc/<pid>/status.
package cn.com.dorrario.dfp.android.client.feature.process;

import java.io.IOException;

public class AndroidAppProcess extends AndroidProcess {
    public final int uid;
    public final boolean foreground;

    public AndroidAppProcess(int pid) throws IOException, NotAppProcessException {
        super(pid);
        if (!name.matches("[A-Za-z][\\w]*(\\.[A-Za-z_][\\w]*)+(:[\\w.]+)?")) {
            throw new NotAppProcessException("not an app process: " + name);
        }
        int u = -1;
        for (String line : read("status").split("\n")) {
            if (line.startsWith("Uid:")) {
                u = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        uid = u;
        foreground = readScore() == 0;
    }

    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    public static class NotAppProcessException extends Exception {
        public NotAppProcessException(String message) {
            super(message);
        }
    }
}
