// Stand-in for Umeng's analytics agent: records the debug flag only (plain in-process stand-in;
// not the real library).
package com.umeng.analytics;

public class MobclickAgent {
    public static boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }
}
