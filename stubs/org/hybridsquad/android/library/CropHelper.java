// Stand-in for the photo-cropper library: picks a picture from the gallery, crops it centred to
// the aspect ratio, scales it and writes JPEGs (plain in-process replacement; not the real
// library).
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes, centre-crops, scales and writes the picked picture itself, on the thread that calls
 * handleResult, whereas the library hands the cropping to a separate crop screen by means of
 * intent extras.
 */
public class CropHelper {
    public static final int REQUEST_PICK = 127;

    public static Intent buildGalleryIntent(CropParams params) {
        // The params argument is ignored here, so the intent carries no crop settings, unlike the
        // library, which puts them into the intent as extras.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode,
            Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) return;
        CropParams params = handler.getCropParams();
        Uri picked = data == null ? null : data.getData();
        if (picked == null) {
            handler.onFailed("No picture picked");
            return;
        }
        Bitmap src;
        try (InputStream in = params.context.getContentResolver().openInputStream(picked)) {
            src = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            handler.onFailed("Cannot read picture: " + e.getMessage());
            return;
        }
        if (src == null) {
            handler.onFailed("Cannot decode picture");
            return;
        }
        Bitmap out = crop(src, params);
        File file = new File(params.uri.getPath());
        try {
            writeJpeg(out, 100, file);
        } catch (IOException e) {
            handler.onFailed("Cannot write cropped picture: " + e.getMessage());
            return;
        }
        handler.onPhotoCropped(params.uri);
        if (params.compress) {
            // The compressed picture replaces the cropped one in the same file.
            try {
                writeJpeg(out, params.compressQuality, file);
            } catch (IOException e) {
                handler.onFailed("Cannot write compressed picture: " + e.getMessage());
                return;
            }
            handler.onCompressed(params.uri);
        }
    }

    // Deletes everything inside dir (recursively) but keeps dir itself.
    public static void clearCacheDir(String dir) {
        if (dir == null) return;
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File f : files) delete(f);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        f.delete();
    }

    // Centre crop to aspectX:aspectY, then scale to outputX x outputY (each step only when both
    // values are > 0).
    private static Bitmap crop(Bitmap src, CropParams p) {
        Bitmap bmp = src;
        if (p.aspectX > 0 && p.aspectY > 0) {
            int w = src.getWidth();
            int h = src.getHeight();
            int cw = w;
            int ch = (int) ((long) w * p.aspectY / p.aspectX);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * p.aspectX / p.aspectY);
            }
            cw = Math.max(1, cw);
            ch = Math.max(1, ch);
            bmp = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        if (p.outputX > 0 && p.outputY > 0) {
            bmp = Bitmap.createScaledBitmap(bmp, p.outputX, p.outputY, true);
        }
        return bmp;
    }

    private static void writeJpeg(Bitmap bmp, int quality, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        OutputStream os = new FileOutputStream(file);
        try {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            os.close();
        }
    }
}
