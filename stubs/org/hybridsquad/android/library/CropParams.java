// Stand-in for the photo-cropper library's crop settings (plain in-process replacement; not the
// real library).
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {
    private static long sLastStamp;

    final Context context;
    private final String mCacheDir;

    public boolean enable;
    public boolean compress;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public int compressQuality;
    public Uri uri; // the output file

    public CropParams(Context context, String cacheDir) {
        this.context = context;
        mCacheDir = cacheDir;
    }

    // New output file name; the stamp goes up by one when called twice in the same millisecond.
    public void refreshUri() {
        long stamp;
        synchronized (CropParams.class) {
            stamp = Math.max(System.currentTimeMillis(), sLastStamp + 1);
            sLastStamp = stamp;
        }
        File dir = new File(mCacheDir);
        dir.mkdirs();
        uri = Uri.fromFile(new File(dir, "crop_" + stamp + ".jpg"));
    }
}
