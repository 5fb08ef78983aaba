/*
 * Finds the photo directory, creating it if needed, and returns its absolute path with a trailing
 * slash so callers can append a file name directly.
 */
package com.selviro.heiniubus.uitl;

import android.content.Context;
import android.os.Environment;

import org.xutils.x;

import java.io.File;

/**
 * 文件路径工具。
 */
public class FilePathUtil {

    private FilePathUtil() {
    }

    /**
     * 存放照片的目录，以 "/" 结尾，不存在时创建：优先用应用的外部文件目录（不需要存储权限），
     * 其次应用内部文件目录；应用未初始化 xUtils 时退到外部存储根目录下。
     */
    public static String getPhotoFile() {
        File dir = null;
        Context app = null;
        try {
            // x.app() throws when xUtils has not been initialized, and that case falls back to
            // external storage.
            app = x.app();
        } catch (RuntimeException e) {
            // x.Ext.init 还没调用
        }
        if (app != null) {
            File base = app.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, hence the
            // fallback to internal files.
            if (base == null) {
                base = app.getFilesDir();
            }
            dir = new File(base, "photo");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "heiniubus/photo");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
