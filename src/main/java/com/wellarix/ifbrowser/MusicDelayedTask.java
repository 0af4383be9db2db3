/*
 * Debounces previous and next track requests on Music's uiHandler. Each step first clears every
 * pending message on that handler, so a second request within 300 ms cancels the first. Kind 0
 * leads to kind 2 (playPrevious) after 300 ms. Kind 1 posts kind 3, which posts the default kind
 * (playNext) 300 ms later.
 */
package com.wellarix.ifbrowser;

import android.os.Build;
import android.os.Handler;

public final class MusicDelayedTask implements Runnable {

    public final Music music;

    public final SongAdapter list;

    public final int kind;

    public MusicDelayedTask(Music music, SongAdapter adapter, int i) {
        this.kind = i;
        this.music = music;
        this.list = adapter;
    }

    @Override
    public final void run() {
        int i = kind;

        final Handler handler;
        final SongAdapter adapter = list;
        final Music player = music;
        switch (i) {
            case 0:
                handler = player.uiHandler;
                // Clears all callbacks and messages on the handler, not only these tasks. For
                // example, two taps on previous 100 ms apart leave one kind 2 pending, so
                // playPrevious runs once.
                handler.removeCallbacksAndMessages((Object) null);
                if (player.ensureNotificationPermission(155)) {
                    handler.postDelayed(new MusicDelayedTask(player, adapter, 2), 300L);
                    break;
                } else if (Build.VERSION.SDK_INT < 33) {
                    player.showPermissionDialog();
                }
                break;
            case 1:
                handler = player.uiHandler;
                handler.removeCallbacksAndMessages((Object) null);
                if (player.ensureNotificationPermission(145)) {
                    // Posted with no delay; kind 3 adds the 300 ms wait itself before playNext.
                    handler.post(new MusicDelayedTask(player, adapter, 3));
                    break;
                } else if (Build.VERSION.SDK_INT < 33) {
                    player.showPermissionDialog();
                }
                break;
            case 2:
                player.uiHandler.removeCallbacksAndMessages((Object) null);
                player.playPrevious();

                try {
                    // Redraws the song list after the track change; an exception from the adapter
                    // is ignored.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
            case 3:
                handler = player.uiHandler;
                handler.removeCallbacksAndMessages((Object) null);
                handler.postDelayed(new MusicDelayedTask(player, adapter, 4), 300L);
                break;
            default:
                player.uiHandler.removeCallbacksAndMessages((Object) null);
                player.playNext();

                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
        }
    }
}
