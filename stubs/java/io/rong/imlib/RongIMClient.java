// Stand-in for the RongCloud IM client (the chat service is not rebuilt): the connect callback
// and its error code, as RongIM.connect answers them.
package io.rong.imlib;

public class RongIMClient {

    private RongIMClient() {
    }

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        /** No chat service is there to connect to. */
        NO_CHAT_SERVICE(-1, "no chat service is available");

        private final int mValue;
        private final String mMessage;

        ErrorCode(int value, String message) {
            mValue = value;
            mMessage = message;
        }

        public int getValue() {
            return mValue;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
