// Stand-in for Umeng's update config: records the debug flag only (plain in-process stand-in;
// not the real library).
package com.umeng.update;

public class UpdateConfig {
    public static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
