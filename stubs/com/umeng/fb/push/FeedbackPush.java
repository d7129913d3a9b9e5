// Stand-in for Umeng's feedback push service: records init()'s flag and does nothing else
// (plain in-process stand-in; not the real library).
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static FeedbackPush sInstance;

    public static boolean sInitFlag;

    private FeedbackPush() {
    }

    public static synchronized FeedbackPush getInstance(Context context) {
        if (sInstance == null) sInstance = new FeedbackPush();
        return sInstance;
    }

    public void init(boolean flag) {
        sInitFlag = flag;
    }
}
