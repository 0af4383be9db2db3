/*
 * Turns the position where the user releases a seek bar into a seek request. The progress is
 * scaled by a value on the target and sent as a seek action to a Music or Pv target, chosen by
 * kind.
 */
package com.wellarix.ifbrowser;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final app.base.BaseActivity target;
	public final int kind;

	public SeekBarListener(app.base.BaseActivity activity, int i)
	{
		kind=i;
		target=activity;
	}

	@Override 
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		switch(kind)
		{
			case 0:
			{
				// Progress 50 with volumeLevel 200 gives seekPosition 100. A target of another
				// type fails the cast, and nothing is sent.
				try
				{
					((Music)target).seekPosition = (seekBar.getProgress()*((Music)target).volumeLevel/100);
					((Music)target).sendServiceAction("seek");
				}
				catch(Exception e){}
				break;
			}

			default:
			{
				try
				{
					((Pv)target).seekPosition = (seekBar.getProgress()*((Pv)target).trackDuration/100);
					((Pv)target).sendMusicAction("seek");
				}
				catch(Exception e){}
				break;
			}
		}
	}
}
