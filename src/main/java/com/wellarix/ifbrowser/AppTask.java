/*
 * Runs one of three jobs chosen by the constructor: for a MainActivity or a Wlist it steps a
 * three-dot loading animation, and for a MusicService it rebuilds the shared static playlist from
 * saved preferences and then hands off to an ActionRunnable. The target is held only weakly, and
 * each run first checks that it is still reachable, returning without doing anything if it is not.
 * The animation branches repost this same instance on the target's loadingDotHandler every 300 ms
 * and advance the target's loadingDotStep, so one instance drives the whole loop until the target
 * is collected or a step throws.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;

public final class AppTask implements Runnable
{
    /**
     * Cast back in run to the class that kind selects, so kind and the referent's class must
     * agree; the fields are final and only the three constructors set them.
     */
    public final WeakReference target;
    /**
     * 0 selects the MainActivity animation, 1 the MusicService playlist rebuild and 2 the Wlist
     * animation; the constructors set only these three values.
     */
    public final int kind;

    public AppTask( MainActivity mainActivity )
    {
        kind = 0;
        target = new WeakReference( mainActivity );
    }

    public AppTask( MusicService musicService )
    {
        kind = 1;
        target = new WeakReference( musicService );
    }

    public AppTask( Wlist wlist )
    {
        kind = 2;
        target = new WeakReference( wlist );
    }

    @Override
    public final void run()
    {
        View view;

        switch ( kind )
        {
            case 0 :
                MainActivity mainactivity = (MainActivity)target.get();
                // Returning here without reposting is what ends the animation loop once the
                // activity has been collected.
                if ( mainactivity == null )
                    return;

                // reset the three loading dots, then highlight the current one and reschedule
                try
                {
                    // Each reference is checked on its own because any of the three may be unset
                    // or cleared; an exception in this block is swallowed, so the highlight and
                    // repost below still run.
                    if ( mainactivity.loadingDotRef1 != null )
                    {
                        view = (View)mainactivity.loadingDotRef1.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.grg );
                    }

                    if ( mainactivity.loadingDotRef2 != null )
                    {
                        view = (View)mainactivity.loadingDotRef2.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.grd );
                    }

                    if ( mainactivity.loadingDotRef3 != null )
                    {
                        view = (View)mainactivity.loadingDotRef3.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.gra );
                    }
                }
                catch ( Exception _ex )
                {
                }

                try
                {
                    // Only the dot matching the current step is highlighted on each tick; a step
                    // outside 0 to 2 highlights none but is still advanced below.
                    switch ( mainactivity.loadingDotStep )
                    {
                        case 0 :
                            if ( mainactivity.loadingDotRef1 != null )
                            {
                                view = (View)mainactivity.loadingDotRef1.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.gri );
                            }
                            break;
                        case 1 :
                            if ( mainactivity.loadingDotRef2 != null )
                            {
                                view = (View)mainactivity.loadingDotRef2.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.grk );
                            }
                            break;
                        case 2 :
                            if ( mainactivity.loadingDotRef3 != null )
                            {
                                view = (View)mainactivity.loadingDotRef3.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.grc );
                            }
                            break;
                    }

                    // Wraps the step around, 0 to 1, 1 to 2 and 2 back to 0, so ticks 300 ms apart
                    // highlight the first, second and third dot in turn.
                    mainactivity.loadingDotStep = ( mainactivity.loadingDotStep + 1 ) % 3;
                    // If anything earlier in this try throws, this repost is skipped and the
                    // animation stops.
                    mainactivity.loadingDotHandler.postDelayed( this, 300L );
                }
                catch ( Exception _ex )
                {
                }
                return;

            case 1 :
                MusicService musicservice = (MusicService)target.get();
                if ( musicservice == null )
                    return;

                // rebuild the playlist from the saved folder and find the saved track in it
                MusicService.playlist.clear();
                // Mode 0 opens a private preferences file; both keys read below default to the
                // empty string when nothing was saved.
                SharedPreferences sharedpreferences = musicservice.getSharedPreferences( "UpdateLoadList", 0 );
                String strFolder = sharedpreferences.getString( "PlayFolder", "" );
                String strPlayPath = sharedpreferences.getString( "PlayPATH", "" );
                // -1 marks that the saved track has not been matched; it stays -1 when the folder
                // cannot be listed or is empty, because the fallback below runs only for a
                // non-empty listing.
                MusicService.currentIndex = -1;
                File filFolder = new File( strFolder );
                // list returns null when the path is not a readable directory, and the playlist
                // then stays empty.
                String[] astr = filFolder.list();
                int nIdx = 0;
                if ( astr != null && astr.length > 0 )
                {
                    for ( String strName : astr )
                    {
                        // An exception for one name skips only that entry.
                        try
                        {
                            if ( strName != null )
                            {
                                String strPath = strFolder + strName;
                                File vfile = new File( strPath );
                                // Only existing non-directory files accepted by
                                // MainActivity.isAudioFile are added, and nIdx counts only added
                                // files so it equals each file's playlist position. For example,
                                // names a.txt, b.mp3 and c.mp3 with the saved path equal to the
                                // folder plus c.mp3 give a two-entry playlist and currentIndex 1.
                                if ( vfile.exists() && !vfile.isDirectory() && MainActivity.isAudioFile( strName ) )
                                {
                                    MusicService.playlist.add( strPath );
                                    if ( !strPlayPath.isEmpty() && strPath.equals( strPlayPath ) )
                                        MusicService.currentIndex = nIdx;
                                    nIdx++;
                                }
                            }
                        }
                        catch ( Exception _ex )
                        {
                        }
                    }

                    // When no listed file matched the saved path, including when that path is
                    // empty, the saved Index preference is used instead, defaulting to 0.
                    if ( MusicService.currentIndex == -1 )
                        MusicService.currentIndex = sharedpreferences.getInt( "Index", 0 );
                }
                // Posted whether or not any track was found, including when the playlist is empty.
                musicservice.stopHandler.post( new ActionRunnable( musicservice, 15 ) );
                return;

            case 2 :
                Wlist wlist = (Wlist)target.get();
                if ( wlist == null )
                    return;

                // Same animation as the MainActivity branch, driven by the Wlist's own dot
                // references, step and handler, but with a different set of base and highlight
                // drawables.
                try
                {
                    if ( wlist.loadingDotRef1 != null )
                    {
                        view = (View)wlist.loadingDotRef1.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.grd );
                    }

                    if ( wlist.loadingDotRef2 != null )
                    {
                        view = (View)wlist.loadingDotRef2.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.gra );
                    }

                    if ( wlist.loadingDotRef3 != null )
                    {
                        view = (View)wlist.loadingDotRef3.get();
                        if ( view != null )
                            view.setBackgroundResource( R.drawable.gre );
                    }
                }
                catch ( Exception _ex )
                {
                }

                try
                {
                    switch ( wlist.loadingDotStep )
                    {
                        case 0 :
                            if ( wlist.loadingDotRef1 != null )
                            {
                                view = (View)wlist.loadingDotRef1.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.gri );
                            }
                            break;
                        case 1 :
                            if ( wlist.loadingDotRef2 != null )
                            {
                                view = (View)wlist.loadingDotRef2.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.grh );
                            }
                            break;
                        case 2 :
                            if ( wlist.loadingDotRef3 != null )
                            {
                                view = (View)wlist.loadingDotRef3.get();
                                if ( view != null )
                                    view.setBackgroundResource( R.drawable.grg );
                            }
                            break;
                    }

                    wlist.loadingDotStep = ( wlist.loadingDotStep + 1 ) % 3;
                    // Skipped, ending the loop, if anything earlier in this try throws.
                    wlist.loadingDotHandler.postDelayed( this, 300L );
                }
                catch ( Exception _ex )
                {
                }
                break;
        }
    }
}
