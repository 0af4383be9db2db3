/*
 * Handles clicks on the music screen's menu entries, with menuIndex choosing the action. Index 0
 * and indices 2 to 10 forward a one-character status string to postStatus, 11 and 12 post a
 * MusicStateRunnable to uiHandler, 1 tears down notifications, the progress receiver and the
 * service binding and then ends the process, and any other index shares the current track.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class MusicMenuClickListener implements android.view.View.OnClickListener
{
    public final Music musicActivity;
    /**
     * Fixed at construction, so each menu entry needs its own listener instance.
     */
    public final int menuIndex;

    public MusicMenuClickListener( Music music, int i )
    {
        menuIndex = i;
        musicActivity = music;
    }

    @Override
    public final void onClick( View view )
    {
        switch ( menuIndex )
        {
            case 0:
                // Index 0 sends "9", out of step with indices 2 to 10, which send their index
                // minus two: index 2 sends "0" and index 10 sends "8".
                musicActivity.postStatus( "9" );
                break;

            case 1:
                // notificationShown is set before the teardown, so this block runs at most once
                // per activity; each step has its own try so one failure does not skip the others
                // or the exit below.
                if ( !musicActivity.notificationShown )
                {
                    musicActivity.notificationShown = true;
                    try
                    {
                        // "notification" is the notification system service name; cancelAll
                        // removes every notification this app has posted.
                        NotificationManager notificationmanager = (NotificationManager)musicActivity.getSystemService( "notification" );
                        notificationmanager.cancelAll();
                    }
                    catch ( Exception _ex ) { }
                    try
                    {
                        if ( musicActivity.progressReceiver != null )
                            musicActivity.unregisterReceiver( musicActivity.progressReceiver );
                    }
                    catch ( Exception _ex ) { }
                    try
                    {
                        if ( musicActivity.serviceBound )
                        {
                            // serviceBound is cleared only after unbindService returns, so a throw
                            // leaves it true.
                            musicActivity.unbindService( musicActivity.serviceConnection );
                            musicActivity.serviceBound = false;
                        }
                    }
                    catch ( Exception _ex ) { }
                }
                try
                {
                    // The service is stopped, and notifications cleared again, only when
                    // MusicService.stopRequested is set.
                    if ( MusicService.stopRequested )
                    {
                        musicActivity.stopService( new Intent( musicActivity, MusicService.class ) );
                        NotificationManager notificationmanager = (NotificationManager)musicActivity.getSystemService( "notification" );
                        notificationmanager.cancelAll();
                    }
                }
                catch ( Exception _ex ) { }
                try
                {
                    musicActivity.finishAffinity();
                    // finishAffinity closes this task's activities, then the process kills itself;
                    // System.exit is reached only if killProcess returns before the process ends.
                    int i = android.os.Process.myPid();
                    android.os.Process.killProcess( i );
                    System.exit( 0 );
                }
                catch ( Exception _ex ) { }
                break;

            case 2:
                musicActivity.postStatus( "0" );
                break;

            case 3:
                musicActivity.postStatus( "1" );
                break;

            case 4:
                musicActivity.postStatus( "2" );
                break;

            case 5:
                musicActivity.postStatus( "3" );
                break;

            case 6:
                musicActivity.postStatus( "4" );
                break;

            case 7:
                musicActivity.postStatus( "5" );
                break;

            case 8:
                musicActivity.postStatus( "6" );
                break;

            case 9:
                musicActivity.postStatus( "7" );
                break;

            case 10:
                musicActivity.postStatus( "8" );
                break;

            case 11:
                try
                {
                    // Entries 11 and 12 hand codes 7 and 4 to MusicStateRunnable on the UI
                    // handler.
                    musicActivity.uiHandler.post( new MusicStateRunnable( musicActivity, 7 ) );
                }
                catch ( Exception _ex )
                {
                }
                break;

            case 12:
                try
                {
                    musicActivity.uiHandler.post( new MusicStateRunnable( musicActivity, 4 ) );
                }
                catch ( Exception _ex )
                {
                }
                break;

            default:
                // share the current track
                try
                {
                    String pkgName = musicActivity.getPackageName();
                    // The playlist entry at currentTrackIndex becomes a content URI through the
                    // FileProvider whose authority is the package name plus ".provider"; an
                    // out-of-range index or a file outside the provider's configured paths throws,
                    // is swallowed, and nothing is shared.
                    Uri uri = FileProvider.getUriForFile( musicActivity, pkgName + ".provider", new File( (String)musicActivity.playlist.get( musicActivity.currentTrackIndex ) ) );
                    Intent intent = new Intent( "android.intent.action.SEND" );
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the chosen app read the
                    // shared URI.
                    intent.addFlags( 1 );
                    intent.putExtra( "android.intent.extra.STREAM", uri );
                    intent.setType( "audio/*" );
                    musicActivity.startActivity( Intent.createChooser( intent, "File Sharing" ) );
                }
                catch ( Exception _ex ) { }
                break;
        }
    }
}
