package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Passes flag on to a PagesInitTask: action 0 posts to progressHandler, and any other action posts
 * to bookmarkHandler. Nothing is posted once the activity is gone.
 */
public final class PagesPostTask implements Runnable
{
    public final int action;
    public final Pages pages;
    public final WeakReference activityRef;
    public final boolean flag;

    public PagesPostTask( Pages owner, WeakReference weakreference, boolean value, int i )
    {
        action = i;
        pages = owner;
        activityRef = weakreference;
        flag = value;
    }

    @Override
    public final void run()
    {
        Activity activity;

        switch ( action )
        {
            default:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.bookmarkHandler.post( new PagesInitTask( pages, flag, 2 ) );
                break;

            case 0:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.progressHandler.post( new PagesInitTask( pages, flag, 1 ) );
                break;
        }
    }
}
