// Stand-in for the device-fingerprint SDK's process record, read from /proc/<pid>.
package cn.com.dorrario.dfp.android.client.feature.process;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AndroidProcess {
    public final String name;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        String cmdline = read("cmdline");
        int end = cmdline.indexOf('\0');
        String n = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        name = n.isEmpty() ? read("comm").trim() : n;
    }

    /** The kernel's out-of-memory adjustment: 0 for a foreground app, higher in the background. */
    public int readScore() throws IOException {
        return Integer.parseInt(read("oom_score_adj").trim());
    }

    String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File("/proc/" + pid + "/" + file).toPath()), StandardCharsets.UTF_8);
    }
}
