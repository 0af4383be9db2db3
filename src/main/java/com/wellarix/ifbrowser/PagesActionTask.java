/*
 * Runs one deferred action on a Pages object, chosen by action. Each case first checks that the
 * weakly held activity is still reachable and does nothing if it is gone, while the Pages object
 * itself is held strongly. Most cases only post a PageUpdateRunnable with a fixed code to one of
 * the Pages handlers; a few first change state: 5 trims the cache, 6 wipes saved page state and
 * resets the pager info to a single page, 7 and 9 clear the recent path, and 0 checks how long ago
 * the "mainInter" time was stored before posting a PagesInitTask.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class PagesActionTask implements Runnable
{
    public final Pages pages;
    /**
     * Only tested for null; the activity itself is not otherwise used.
     */
    public final WeakReference activityRef;
    public final int action;

    public PagesActionTask( Pages owner, WeakReference weakreference, int i )
    {
        action = i;
        pages = owner;
        activityRef = weakreference;
    }

    @Override
    public final void run()
    {
        Activity activity;
        boolean flag;
        long l;
        SharedPreferences.Editor editor;

        switch ( action )
        {
            // Also taken for any action outside 0 to 10, which posts code 1.
            default:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.progressHandler.post( new PageUpdateRunnable( pages, 1 ) );
                break;

            case 1:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.progressHandler.post( new PageUpdateRunnable( pages, 11 ) );
                break;

            case 2:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.findHandler.post( new PageUpdateRunnable( pages, 12 ) );
                break;

            case 3:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.mainHandler.post( new PageUpdateRunnable( pages, 8 ) );
                break;

            case 4:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.findHandler.post( new PageUpdateRunnable( pages, 9 ) );
                break;

            case 5:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                {
                    try
                    {
                        // A failure here is swallowed, so the delayed post below still happens.
                        MainActivity.trimCache( pages, pages.shortDelayMs );
                    }
                    catch ( Exception _ex ) { }
                    pages.menuCloseHandler.postDelayed( new PageUpdateRunnable( pages, 4 ), 300L );
                }
                break;

            case 6:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                {
                    // commit writes synchronously, so these changes are stored before the next
                    // step runs.
                    editor = pages.getSharedPreferences( "dta", 0 ).edit();
                    editor.putBoolean( "nothingchange", false );
                    editor.remove( "GoList" );
                    editor.commit();
                    try
                    {
                        pages.prefsEditor.clear();
                        pages.prefsEditor.commit();
                        // BackPagerInfo is emptied here and rewritten further down, so it ends
                        // holding only the three values set there.
                        SharedPreferences.Editor pagerEditor = pages.getSharedPreferences( "BackPagerInfo", 0 ).edit();
                        pagerEditor.clear();
                        pagerEditor.commit();
                    }
                    catch ( Exception _ex ) { }
                    try
                    {
                        // Per-page files are named BkPage followed by the index, so a
                        // firstTabIndex of 3 clears BkPage0, BkPage1 and BkPage2; each file has
                        // its own try so one failure does not stop the rest.
                        if ( pages.firstTabIndex > 0 )
                        {
                            for ( int i = 0; i < pages.firstTabIndex; i++ )
                                try
                                {
                                    SharedPreferences sharedpreferences = pages.getSharedPreferences( "BkPage" + i, 0 );
                                    SharedPreferences.Editor pageEditor = sharedpreferences.edit();
                                    pageEditor.clear();
                                    pageEditor.commit();
                                }
                                catch ( Exception _ex ) { }

                        }
                    }
                    catch ( Exception _ex ) { }
                    try
                    {
                        // Only an existing directory at lastVideoUrl2 is passed to
                        // deleteRecursive; any error, including a null path rejected by the File
                        // constructor, is swallowed.
                        File file = new File( pages.lastVideoUrl2 );
                        if ( file.exists() && file.isDirectory() )
                            MainActivity.deleteRecursive( file, false );
                    }
                    catch ( Exception _ex ) { }
                    try
                    {
                        SharedPreferences.Editor infoEditor = pages.getSharedPreferences( "BackPagerInfo", 0 ).edit();
                        // Leaves the pager describing a single page, page 1, after the wipe.
                        infoEditor.putInt( "beingviewpager", 1 );
                        infoEditor.putInt( "currpageNo", 1 );
                        infoEditor.putInt( "totalpage", 1 );
                        infoEditor.commit();
                    }
                    catch ( Exception _ex ) { }
                    // Posted only after every write above has been committed.
                    pages.refreshHandler.postDelayed( new PageUpdateRunnable( pages, 6 ), 150L );
                }
                break;

            case 7:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                {
                    editor = pages.getSharedPreferences( "RECENTLIST", 0 ).edit();
                    editor.remove( "Path" );
                    // Actions 7 and 9 differ only in the Istatus value, 1 or -1, and in the update
                    // code posted, 3 or 17.
                    editor.putInt( "Istatus", 1 );
                    editor.commit();
                    pages.menuCloseHandler.post( new PageUpdateRunnable( pages, 3 ) );
                }
                break;

            case 8:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.delayHandler.post( new PageUpdateRunnable( pages, 13 ) );
                break;

            case 9:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                {
                    editor = pages.getSharedPreferences( "RECENTLIST", 0 ).edit();
                    editor.remove( "Path" );
                    editor.putInt( "Istatus", -1 );
                    editor.commit();
                    pages.menuCloseHandler.post( new PageUpdateRunnable( pages, 17 ) );
                }
                break;

            case 10:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                    pages.progressHandler.post( new PageUpdateRunnable( pages, 18 ) );
                break;

            case 0:
                activity = (Activity)activityRef.get();
                if ( activity != null )
                {
                    // false when "mainInter" was stored less than three seconds ago
                    flag = true;
                    // -1 means no time was stored, so flag stays true.
                    l = pages.getSharedPreferences( "ads", 0 ).getLong( "mainInter", -1L );
                    if ( l != -1L )
                    {
                        // Elapsed whole seconds, truncated: a time stored 2500 ms ago gives 2 and
                        // flag false, 3000 ms ago gives 3 and flag true; a stored time in the
                        // future gives a value below 3 and also false.
                        l = ( Calendar.getInstance().getTimeInMillis() - l ) / 1000L;
                        if ( l < 3L )
                            flag = false;
                    }
                    pages.delayHandler.post( new PagesInitTask( pages, flag, 0 ) );
                }
                break;
        }
    }
}
