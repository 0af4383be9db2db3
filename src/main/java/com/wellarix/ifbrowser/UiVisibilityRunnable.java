/*
 * Saves or restores a view's system UI visibility flags through the shared pages.pageIndex4 field.
 * Mode 0 stores the current flags and any other mode applies the stored value, so a mode 0 run
 * must happen first for a restore to bring back saved flags.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public final class UiVisibilityRunnable implements Runnable
{
    public final int mode;
    public final ImageSaveHost host;
    public final View view;

    public UiVisibilityRunnable(ImageSaveHost host, View view, int mode)
    {
        this.mode = mode;
        this.host = host;
        this.view = view;
    }

    @Override
    public void run()
    {
        int mode = this.mode;
        View view = this.view;
        ImageSaveHost host = this.host;
        switch (mode)
        {
            case 0:
                host.host.pages.pageIndex4 = view.getSystemUiVisibility();
                return;
            default:
               view.setSystemUiVisibility(host.host.pages.pageIndex4);
                return;
        }
    }
}
