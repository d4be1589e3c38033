// Stand-in for the Rong Cloud IM SDK (io.rong.imlib.RongIMClient): the callback and error codes of a connect.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /** The IM service is not bound: RongIM.init was not called. */
        IPC_DISCONNECT
    }

    public static abstract class ConnectCallback {

        /** @param userId the user the token belongs to */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }
}
