/*
 * Builds lists of running processes by scanning the numeric entries under /proc and wrapping each
 * pid in an AndroidProcess or AndroidAppProcess. Entries whose construction throws are quietly
 * left out. listAppProcesses keeps only foreground app processes that pass the uid, name and
 * launch-intent checks. listAppProcessesUnfiltered keeps every app process, and
 * getRunningAppProcessInfos and isCurrentProcessRunning build on it. ProcessComparator orders
 * processes by score and falls back to name.
 */
package cn.com.dorrario.dfp.android.client.feature.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ProcessUtils {
    private ProcessUtils(){
        // Throwing here means even a reflective call cannot create an instance.
        throw new AssertionError("no instances");
    }
    public static List<AndroidProcess> listProcesses(){
        List<AndroidProcess> processes=new ArrayList<AndroidProcess>();
        File[] files=new File("/proc").listFiles();
        for(File file:files){
            if(!file.isDirectory()){
                continue;
            }
            int pid;
            try {
                // Only entries named by a number are pids, so other names such as "self" fail the
                // parse and are skipped.
                pid=Integer.parseInt(file.getName());
            }catch (NumberFormatException e){
                continue;
            }
            try {
                // A pid whose constructor throws IOException is dropped, so the list holds only
                // processes that could be read.
                AndroidProcess process=new AndroidProcess(pid);
                processes.add(process);
            }catch (IOException e){
            }
        }
        return processes;
    }
    public static final class ProcessComparator implements Comparator<AndroidProcess>{
        @Override
        public int compare(AndroidProcess lhs, AndroidProcess rhs) {
            return compareProcesses(lhs,rhs);
        }
        /**
         * Lower score sorts first, so scores 0 and 5 give -1. Equal scores, or an IOException from
         * either readScore, fall through to a case-insensitive name comparison.
         */
        public int compareProcesses(AndroidProcess lhs,AndroidProcess rhs){
            try {
                int scoreLhs=lhs.readScore();
                int scoreRhs=rhs.readScore();
                if(scoreLhs<scoreRhs){
                    return -1;
                }else if(scoreLhs>scoreRhs){
                    return 1;
                }
            }catch (IOException e){

            }
            return lhs.name.compareToIgnoreCase(rhs.name);
        }
    }

    public static List<AndroidAppProcess> listAppProcesses(Context context){
        List<AndroidAppProcess> processes=new ArrayList<AndroidAppProcess>();
        File[] files=new File("/proc").listFiles();
        PackageManager pm=context.getPackageManager();
        for(File file:files){
            if(!file.isDirectory()) continue;
            int pid;
            try {
                pid=Integer.parseInt(file.getName());
            }catch (NumberFormatException e){
                continue;
            }
            try {
                AndroidAppProcess process=new AndroidAppProcess(pid);
                // Only foreground processes are considered; the filters below drop some of those.
                if(process.foreground){
                    // skip processes running under system-range uids
                    if(process.uid >= 1000 && process.uid <= 9999){
                        continue;
                    }
                    // A name like "com.example:remote" marks a secondary process of an app, so
                    // only main processes remain.
                    if(process.name.contains(":"))
                        continue;
                    // Packages with no launcher entry, such as background-only services, are
                    // excluded.
                    if(pm.getLaunchIntentForPackage(process.getPackageName())==null)
                        continue;
                    processes.add(process);
                }
            }catch (AndroidAppProcess.NotAppProcessException | IOException e){
                continue;
            }
        }
        return processes;
    }
    /**
     * Same /proc scan as listAppProcesses, but it keeps every AndroidAppProcess that constructs
     * without throwing.
     */
    public static List<AndroidAppProcess> listAppProcessesUnfiltered(){
        List<AndroidAppProcess> processes=new ArrayList<AndroidAppProcess>();
        File[] files=new File("/proc").listFiles();
        for(File file:files){
            if(file.isDirectory()){
                int pid;
                try {
                    pid=Integer.parseInt(file.getName());
                }catch (NumberFormatException e){
                    continue;
                }
                try {
                    AndroidAppProcess process=new AndroidAppProcess(pid);
                    processes.add(process);
                }catch (AndroidAppProcess.NotAppProcessException | IOException e){
                    continue;
                }
            }
        }
        return processes;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes;
        // From Lollipop on, the list is built from the /proc scan instead of ActivityManager.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            List<AndroidAppProcess> aps=listAppProcessesUnfiltered();
            processes=new ArrayList<ActivityManager.RunningAppProcessInfo>();
            for(AndroidAppProcess ap:aps){
                // The package list argument is null, so callers get only name, pid and the uid set
                // next.
                ActivityManager.RunningAppProcessInfo process=new ActivityManager.RunningAppProcessInfo(ap.name,ap.pid,null);
                process.uid=ap.uid;
                processes.add(process);
            }
        }else{
                ActivityManager am= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                processes=am.getRunningAppProcesses();
        }
        return processes;
    }

    /**
     * Returns true only when this process's own pid appears in the scan and that entry is marked
     * foreground.
     */
    public static boolean isCurrentProcessRunning(){
        List<AndroidAppProcess> processes=listAppProcessesUnfiltered();
        int myPid= android.os.Process.myPid();
        for(AndroidAppProcess process:processes){
            if(process.pid==myPid&&process.foreground){
                return true;
            }
        }
        return false;
    }
}
