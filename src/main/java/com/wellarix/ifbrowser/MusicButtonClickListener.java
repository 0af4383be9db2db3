/*
 * Maps each music-screen button action to a MusicControlTask code and posts that task to
 * music.uiHandler, so the work runs later on that handler's thread rather than inside onClick.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageButton;

/**
 * Click listener for the music player's control buttons.
 * Posts the matching control task to the music screen's handler.
 */
public final class MusicButtonClickListener implements View.OnClickListener {

    static final int               ACTION_CREATE_RIGHT     = 0;
    static final int               ACTION_CREATE_CLEARFIX         = 1;
    static final int               ACTION_CREATE_LEFT      = 2;

    private final int              action;
    private final Music           music;
    private final ImageButton      button;

    public MusicButtonClickListener(final Music music, final ImageButton fplys, final int action) {
        this.action   = action;
        this.music = music;
        this.button = fplys;
    }

    @Override
    public void onClick(final View view) {
        final int              action = this.action;
        final Music           music = this.music;
        final ImageButton      button = this.button;

        // ACTION_CREATE_RIGHT posts code 2, ACTION_CREATE_CLEARFIX code 1, and ACTION_CREATE_LEFT
        // or any other value code 0; the task codes do not equal the action numbers.
        switch (action) {
            case ACTION_CREATE_RIGHT:
                music.uiHandler.post(new MusicControlTask(music, button, 2));
                return;
            case ACTION_CREATE_CLEARFIX:
                music.uiHandler.post(new MusicControlTask(music, button, 1));
                return;
            default:
                music.uiHandler.post(new MusicControlTask(music, button, 0));
                return;
        }
    }
}
