/*
 * Mirrors a service connection into a boolean on the bound activity: connecting sets it true and
 * disconnecting sets it false, with type picking the activity class and its field.
 */
package com.wellarix.ifbrowser;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.base.BaseActivity;

public final class ServiceBindListener implements ServiceConnection {

    // 0=MainActivity, 1=Music, other=Pv
    public final int type;
    public final BaseActivity target;

    public ServiceBindListener(BaseActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (type) {
            case 0: ((MainActivity) target).serviceBound = true; break;
            case 1: ((Music) target).serviceBound = true; break;
            default: ((Pv) target).musicServiceBound = true; break;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Android calls this when the connection is lost, such as the service's process dying, not
        // on unbindService, so unbinding alone leaves the flag true.
        switch (type) {
            case 0: ((MainActivity) target).serviceBound = false; break;
            case 1: ((Music) target).serviceBound = false; break;
            default: ((Pv) target).musicServiceBound = false; break;
        }
    }
}
