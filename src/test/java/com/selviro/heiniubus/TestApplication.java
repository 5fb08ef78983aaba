package com.selviro.heiniubus;

import com.selviro.heiniubus.application.ExitActivityApplication;

import java.io.File;

/**
 * The app's Application for Robolectric: a device always has a native library folder, which
 * Robolectric leaves unset and Fresco's SoLoader needs; everything else is the app's own.
 */
public class TestApplication extends ExitActivityApplication {

    @Override
    public void onCreate() {
        File lib = new File(getFilesDir(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        super.onCreate();
    }
}
