// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.RongIM): the IM server is not on this machine.
// connect answers through ConnectCallback on the main thread (a user id taken from a non-empty token,
// onTokenIncorrect for an empty one, onError before init); startCustomerServiceChat records the chat it
// starts in lastCustomerServiceChat, where a run or a test reads it.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

import io.rong.imlib.RongIMClient;

public class RongIM {

    /** A customer service chat that was started. */
    public static class CustomerServiceChat {
        public final String customerServiceId;
        public final String title;
        /** The connected user, or null when no connect succeeded before. */
        public final String userId;

        CustomerServiceChat(String customerServiceId, String title, String userId) {
            this.customerServiceId = customerServiceId;
            this.title = title;
            this.userId = userId;
        }
    }

    public static volatile CustomerServiceChat lastCustomerServiceChat;

    private static RongIM instance;
    private static Context appContext;
    private static volatile String currentUserId;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final boolean initialised;
        synchronized (RongIM.class) {
            initialised = appContext != null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
                } else if (token == null || token.length() == 0) {
                    currentUserId = null;
                    callback.onTokenIncorrect();
                } else {
                    currentUserId = UUID.nameUUIDFromBytes(token.getBytes(Charset.forName("UTF-8"))).toString();
                    callback.onSuccess(currentUserId);
                }
            }
        });
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        lastCustomerServiceChat = new CustomerServiceChat(customerServiceId, title, currentUserId);
    }
}
