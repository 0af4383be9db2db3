package broadcast;

import android.content.Context;

import java.util.ArrayList;

/**
 * Broadcasts sent inside the app and waiting for delivery on the main thread. Senders add under
 * lock; the delivering handler (a MessageDispatcher of kind 1) drains the list under the same lock
 * and calls the receivers outside it.
 */
public final class BroadcastQueue {
    public final Context context;
    public final Object lock = new Object();
    public final ArrayList pendingBroadcasts = new ArrayList();

    public BroadcastQueue(Context context) {
        this.context = context;
    }
}
