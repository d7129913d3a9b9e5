// Stand-in for the Bmob SDK: file upload into the in-process cloud, a folder under the app's files dir (in-process replacement of the SDK and its cloud; not the real library).
package com.bmob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.UploadBatchListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class BmobProFile {
    private final Context mContext;

    private BmobProFile(Context context) {
        mContext = context;
    }

    public static BmobProFile getInstance(Context context) {
        return new BmobProFile(context);
    }

    public void uploadBatch(String[] filePaths, final UploadBatchListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Bmob.isInitialized()) {
            postError(main, listener, 9002, "Bmob not initialized");
            return;
        }
        final int total = filePaths.length;
        final String[] names = new String[total];
        final String[] urls = new String[total];
        final BmobFile[] files = new BmobFile[total];
        File dir = new File(mContext.getFilesDir(), "bmob-cloud-files");
        dir.mkdirs();
        for (int i = 0; i < total; i++) {
            File src = new File(filePaths[i]);
            if (!src.isFile() || !src.canRead()) {
                postError(main, listener, 9016, "file not found or unreadable: " + filePaths[i]);
                return;
            }
            String ext = src.getName().lastIndexOf('.') >= 0
                    ? src.getName().substring(src.getName().lastIndexOf('.')) : "";
            File dst = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
            try {
                Files.copy(src.toPath(), dst.toPath());
            } catch (IOException e) {
                postError(main, listener, 9016, "upload failed: " + e.getMessage());
                return;
            }
            names[i] = dst.getName();
            urls[i] = "file://" + dst.getAbsolutePath();
            files[i] = new BmobFile(names[i], "", urls[i]);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < total; i++) {
                    listener.onProgress(i + 1, 100, total, (i + 1) * 100 / total);
                }
                listener.onSuccess(true, names, urls, files);
            }
        });
    }

    private static void postError(Handler main, final UploadBatchListener listener,
            final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }
}
