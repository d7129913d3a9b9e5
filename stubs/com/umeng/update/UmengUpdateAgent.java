// Stand-in for Umeng's update SDK: compares the version published on UmengUpdateServer with the
// app's versionName and answers on the main looper (plain in-process stand-in; not the real
// library; no download).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    // Recorded settings; only sAutoPopup and sListener change behaviour here.
    public static boolean sCheckConfig = true;
    public static boolean sOnlyWifi = true;
    public static boolean sAutoPopup = true;
    private static UmengUpdateListener sListener;

    // Back to the default settings, no listener.
    public static void setDefault() {
        sCheckConfig = true;
        sOnlyWifi = true;
        sAutoPopup = true;
        sListener = null;
    }

    public static void setUpdateCheckConfig(boolean check) {
        sCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    // The published version and the settings are taken at call time; the answer is posted.
    public static void update(final Context context) {
        String current;
        try {
            current = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = null;
        }
        final String published = UmengUpdateServer.published();
        final boolean newer = published != null
                && compareVersions(published, current == null ? "" : current) > 0;
        final boolean popup = sAutoPopup;
        final UmengUpdateListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                if (newer) {
                    response = new UpdateResponse();
                    response.version = published;
                    if (popup) showUpdateDialog(context, response);
                }
                // 0 and 1 match Umeng's UpdateStatus.Yes and No; this stub never reports no-WiFi
                // or timeout, as it ignores sOnlyWifi and uses no network.
                if (listener != null) listener.onUpdateReturned(newer ? 0 : 1, response);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("V " + updateInfo.version)
                .setPositiveButton("立即更新", null) // no server: just dismisses
                .setNegativeButton("以后再说", null)
                .show();
    }

    // Dotted parts compared in turn: both numeric -> by value, else as strings; a missing part
    // counts as "0" (so "1.0" equals "1").
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.", -1);
        String[] pb = b.split("\\.", -1);
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (isDigits(x) && isDigits(y)) {
                x = stripZeros(x);
                y = stripZeros(y);
                c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    private static boolean isDigits(String s) {
        if (s.length() == 0) return false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
        }
        return true;
    }

    private static String stripZeros(String s) {
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') i++;
        return s.substring(i);
    }
}
