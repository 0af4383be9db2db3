/*
 * Runs on GallaryA's schedule to start MusicService, and it first clears every pending callback on
 * musicHandler. Kind 0 sends the CLICK_PLAY action with currentIndex. Any other kind sends
 * ACTION_PLAY_LIST with the searchPaths list and currentIndex.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;

import java.util.ArrayList;

// Starts MusicService: kind 0 plays the current index, any other kind sends the whole list.
public final class PlayMusicTask implements Runnable {
    public final int kind;
    public final GallaryA owner;
    public final Intent intent;

    public PlayMusicTask(GallaryA ctx, Intent i, int variant) {
        kind = variant; owner = ctx; intent = i;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                owner.musicHandler.removeCallbacksAndMessages(null);
                // A non-null static playlist is replaced with an empty list before the new list is
                // sent, and a null playlist stays null.
                if (MusicService.playlist != null) {
                    MusicService.playlist = new ArrayList<>();
                }
                intent.setAction("ACTION_PLAY_LIST");
                intent.putStringArrayListExtra("List", owner.searchPaths);
                intent.putExtra("Index", owner.currentIndex);
                // The same intent object is reused, so the action and extras set here overwrite
                // whatever it carried before.
                owner.startService(intent);
                break;
            }
            case 0: {
                owner.musicHandler.removeCallbacksAndMessages(null);
                intent.putExtra("Index", owner.currentIndex);
                intent.setAction("CLICK_PLAY");
                owner.startService(intent);
                break;
            }
        }
    }
}
