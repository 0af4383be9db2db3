/*
 * Runnable that either finishes or starts a rebuild of the file list view, chosen by mode. Mode 0
 * cancels runnables[0] on listHandler, posts a ScrollRunnable when fileList has entries, and
 * clears adapterUpdating. Any other mode cancels runnables[0] on refreshHandler. Then, if fileList
 * is non-empty and no update is running, it sets adapterUpdating, installs a new PageListAdapter
 * over fileList, refreshes the count label and posts a MainActivityTask2 with code 17 after 300
 * ms. Otherwise it clears refreshScheduled. adapterUpdating is the flag the two modes share, and
 * it keeps a second rebuild from starting while one is under way.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ListRefreshTask implements Runnable
{
    public final MainActivity activity;
    public final Runnable[] runnables;
    public final ListView listView;

    /**
     * 0 selects the finishing branch; every other value selects the rebuild branch.
     */
    public final int mode;

    public ListRefreshTask(MainActivity main, Runnable[] runnables1, ListView listview1, int mode1)
    {
        mode = mode1;

        activity = main;
        runnables = runnables1;
        listView = listview1;
    }//ListRefreshTask

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                // Removing runnables[0] first drops any pending copy of it, so it cannot fire
                // again after this step.
                activity.listHandler.removeCallbacks(runnables[0]);

                if (listView != null && !activity.fileList.isEmpty())
                    try {listView.post(new ScrollRunnable(1, listView));} catch (Exception ignored) {}

                activity.adapterUpdating = false;
                break;

            default:
                final Handler handler2 = activity.refreshHandler;
                handler2.removeCallbacks(runnables[0]);

                final ArrayList<String> files = activity.fileList;

                if (!files.isEmpty() && !activity.adapterUpdating)
                {
                    activity.adapterUpdating = true;

                    try
                    {
                        final PageListAdapter fileAdapter = new PageListAdapter(activity.activityContext, files);

                        listView.setAdapter(fileAdapter);
                        // Only a weak reference is stored, so the activity field alone does not
                        // keep the adapter alive.
                        activity.fileAdapterRef = new WeakReference<PageListAdapter>(fileAdapter);
                    }
                    catch (Exception ignored) {}

                    try
                    {
                        if (activity.fileCountViewRef != null)
                        {
                            final TextView textView = activity.fileCountViewRef.get();
                            // Example: with 5 entries in fileList the label reads "[5]".
                            if (textView != null) textView.setText("[" + files.size() + "]");
                        }
                    }
                    catch (Exception ignored) {}

                    // adapterUpdating is left true here even if building the adapter threw. Within
                    // this class only mode 0 clears it.
                    handler2.postDelayed(new MainActivityTask2(activity, runnables, 17), 300);
                }
                else activity.refreshScheduled = false;

                break;
        }
    }//run
}
