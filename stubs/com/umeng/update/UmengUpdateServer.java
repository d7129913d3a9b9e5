// Stand-in for Umeng's update server: holds the one published version (plain in-process
// stand-in; not the real service).
package com.umeng.update;

public class UmengUpdateServer {
    private static String sVersion;

    // stand-in for Umeng's update server; only a test's own call publishes a version
    public static void publish(String version) {
        sVersion = version;
    }

    static String published() {
        return sVersion;
    }
}
