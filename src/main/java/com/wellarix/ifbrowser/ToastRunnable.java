package com.wellarix.ifbrowser;

import android.widget.Toast;

/**
 * Shows a message toast on the main thread; Wlist.showToast posts mode 0 to uiHandler10 so it can
 * be called from worker threads.
 */
public final class ToastRunnable implements Runnable {
    public final int mode;
    public final Wlist list;
    public final String message;

    public ToastRunnable(int mode, Wlist list, String message) {
        this.mode = mode;
        this.list = list;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            default:
                try {
                    Toast.makeText(list, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
        }
    }
}
