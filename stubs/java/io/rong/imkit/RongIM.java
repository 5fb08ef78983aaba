// Stand-in for the RongCloud IM kit (the chat service is not rebuilt): connect() answers on the
// main thread, through the callback's onError, that no chat service is there.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongIM {

    private RongIM() {
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.NO_CHAT_SERVICE);
            }
        });
    }
}
