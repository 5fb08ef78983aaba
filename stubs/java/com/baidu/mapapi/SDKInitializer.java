// Stand-in for the Baidu map SDK (the map service is not rebuilt): nothing to set up, since the
// searches answer from the place list in search.Places and no map is drawn.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
