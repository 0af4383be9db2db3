/*
 * Resets a RelativeLayout's position once a slide animation finishes, so the layout keeps its
 * final place after the animation is removed. Both branches set full-width, wrap-content params
 * and differ only in the bottom margin, read from MainActivity when the animation ends.
 */
package com.wellarix.ifbrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

public final class SlideAnimListener extends AnimatorListenerAdapter{

	public final MainActivity activity;
	public final RelativeLayout layout;
	/**
	 * 0 selects the branch that hides past the bottom; any other value uses barOffset.
	 */
	public final int mode;
	public SlideAnimListener(MainActivity activity, RelativeLayout layout, final int mode){
		this.mode=mode;
		this.activity=activity;
		this.layout=layout;
	}
	
							@Override public final void onAnimationEnd(Animator animation) {
							switch(mode)
							{
							case 0:
								final MainActivity activity1=activity;
								super.onAnimationEnd(animation);
								final RelativeLayout juts=layout;
								final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								// A negative margin pushes the layout below the bottom edge, e.g.
								// barHeight 48 gives a bottom margin of -48.
								params.setMargins(0, 0, 0, -activity1.barHeight);
								// The animation is cleared before new params are applied, so the
								// layout stays where the params put it.
								juts.clearAnimation();
								juts.setLayoutParams(params);
								return;
							default:
								final MainActivity activity2 = activity;
								super.onAnimationEnd(animation);
								final RelativeLayout juts_=layout;
								final RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
								// The bottom margin is barOffset as read now, so later changes to
								// it are not tracked.
								params_.setMargins(0, 0, 0, activity2.barOffset);
								juts_.clearAnimation();
								juts_.setLayoutParams(params_);								
							}
							}
	}
