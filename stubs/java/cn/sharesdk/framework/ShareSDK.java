// Stand-in for ShareSDK (the sharing service is not rebuilt): initSDK has nothing to set up,
// since OnekeyShare hands its text to Android's own share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
