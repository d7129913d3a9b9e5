// Stand-in for Umeng's analytics config: records the encrypt flag only (plain in-process
// stand-in; not the real library).
package com.umeng.analytics;

public class AnalyticsConfig {
    public static boolean sEncrypt;

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }
}
