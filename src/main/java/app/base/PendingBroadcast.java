package app.base;

import android.content.Intent;

import java.util.ArrayList;

/**
 * An in-app broadcast waiting in a broadcast.BroadcastQueue: the intent and the receivers
 * (broadcast.ReceiverRecord) whose filters matched it. MessageDispatcher kind 1 delivers it.
 */
public final class PendingBroadcast {
    public final Intent intent;
    public final ArrayList receivers;

    public PendingBroadcast(Intent intent, ArrayList receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
