/*
 * Handles messages in one of two modes set by the constructor. Kind 0 resolves dialog button
 * clicks and dismiss requests against a dialog held through a weak reference. Kind 1 runs on the
 * given looper and drains a BroadcastQueue, calling each pending broadcast's receivers.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Handler with two uses: kind 0 forwards dialog button messages to a weakly
// held dialog, kind 1 delivers queued broadcasts to their receivers.
public final class MessageDispatcher extends Handler {
    public final int kind;
    public final Object target;

    public MessageDispatcher(DialogInterface dialogInterface) {
        super();
        this.kind = 0;
        // The weak reference does not keep the dialog alive; get() may return null once it is
        // collected, and listeners then receive null.
        this.target = new WeakReference<>(dialogInterface);
    }

    public MessageDispatcher(broadcast.BroadcastQueue queue, Looper looper) {
        super(looper);
        this.kind = 1;
        this.target = queue;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                int i = message.what;
                // -1, -2 and -3 are DialogInterface's positive, negative and neutral button codes;
                // message.obj must be the listener for that button.
                if (i == -3 || i == -2 || i == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                    return;
                } else if (i != 1) {
                    return;
                } else {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                }
            default:
                if (message.what != 1) {
                    super.handleMessage(message);
                    return;
                }
                broadcast.BroadcastQueue queue = (broadcast.BroadcastQueue) this.target;
                // Keep draining until no broadcasts are pending.
                while (true) {
                    PendingBroadcast[] pendingRecords;
                    // The list is copied and cleared under the queue lock, and receivers run
                    // outside it, so broadcasts queued during onReceive are picked up by the next
                    // loop pass without blocking on the lock.
                    synchronized (queue.lock) {
                        int size = queue.pendingBroadcasts.size();
                        if (size <= 0) {
                            return;
                        }
                        pendingRecords = new PendingBroadcast[size];
                        queue.pendingBroadcasts.toArray(pendingRecords);
                        queue.pendingBroadcasts.clear();
                    }
                    for (PendingBroadcast pendingRecord : pendingRecords) {
                        int receiversSize = pendingRecord.receivers.size();
                        for (int i2 = 0; i2 < receiversSize; i2++) {
                            broadcast.ReceiverRecord receiverRecord = (broadcast.ReceiverRecord) pendingRecord.receivers.get(i2);
                            receiverRecord.receiver.onReceive(queue.context, pendingRecord.intent);
                        }
                    }
                }
        }
    }
}
