/*
 * Click handler that posts a MusicDelayedTask to the music object's uiHandler, passing mode 1 when
 * this listener was built with mode 0 and mode 0 for any other mode.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public  final class MusicClickListener implements View.OnClickListener
{
	public final int mode;
	public final Music music;
	public final SongAdapter item;
	
	public MusicClickListener(Music music ,SongAdapter item , int mode)
	{
		this.mode = mode;
		this.music = music;
		this.item= item;
	}
	
	@Override
	public final void onClick(View v) 
	{
		switch (mode){
			case 0:
				music.uiHandler.post(new MusicDelayedTask(music,item,1));
				break;
			default:
				music.uiHandler.post(new MusicDelayedTask(music,item, 0));
				break;
		}
		
	}
	 
}
