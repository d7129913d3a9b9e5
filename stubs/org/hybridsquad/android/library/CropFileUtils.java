// Stand-in for the photo-cropper library's file helper (plain in-process replacement; not the
// real library).
package org.hybridsquad.android.library;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CropFileUtils {
    // Copies srcPath to dstPath, making dstPath's parent dirs; false on any failure.
    public static boolean copyFile(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null) parent.mkdirs();
        try {
            Files.copy(new File(srcPath).toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
