/*
 * Base whose two fields are used two ways depending on the constructor. With a HostDelegate,
 * register and unregister manage a ReceiverCallback of kind 0 on the host context; that callback
 * calls onStateChanged. With an f1_2 and a CancellationSignal, matchesMode and removeListener act
 * on that pair. Subclasses supply the filter and the state handling.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.f1_2;

public abstract class ReceiverRegistration {
    public Object receiver;
    public final Object host;

    public ReceiverRegistration(f1_2 operation, CancellationSignal token) {
        this.receiver = operation;
        this.host = token;
    }

    public abstract IntentFilter createFilter();

    public abstract int getMode();

    public abstract void onStateChanged();

    public ReceiverRegistration(HostDelegate hostDelegate) {
        this.host = hostDelegate;
    }

    public final boolean matchesMode() {
        int current = androidx.activity.g_2.c(((f1_2) this.receiver).c.E);
        int expected = ((f1_2) this.receiver).a;
        // True when both values match, or when neither is 2; 1 and 3 give true, while 2 and 1 give
        // false.
        return current == expected || !(current == 2 || expected == 2);
    }

    public final void removeListener() {
        f1_2 operation = (f1_2) this.receiver;
        CancellationSignal token = (CancellationSignal) this.host;
        // b runs only when this removal empties e, not when the token was absent.
        if (operation.e.remove(token) && operation.e.isEmpty()) {
            operation.b();
        }
    }

    public final void register() {
        // Unregistering first means repeated calls never leave two registrations; a null filter or
        // one with no actions leaves none.
        unregister();
        IntentFilter createFilter = createFilter();
        if (createFilter == null || createFilter.countActions() == 0) {
            return;
        }
        // A fresh kind 0 callback is created after each unregister, since unregister clears the
        // field.
        if (this.receiver == null) {
            this.receiver = new ReceiverCallback(this, 0);
        }
        ((HostDelegate) this.host).hostContext.registerReceiver((BroadcastReceiver) this.receiver, createFilter);
    }

    public final void unregister() {
        Object obj = this.receiver;
        if (((BroadcastReceiver) obj) != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is ignored and the field is still cleared.
            try {
                ((HostDelegate) this.host).hostContext.unregisterReceiver((BroadcastReceiver) obj);
            } catch (IllegalArgumentException unused) {
            }
            this.receiver = null;
        }
    }
}
