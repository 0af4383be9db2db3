/*
 * Toggles a notification popup for the settings activity. It first clears every pending message on
 * activity.uiHandler. If the popup in popupRef is showing, it dismisses it and returns; otherwise
 * it inflates notifilay into a new centered PopupWindow with a dimmed background. showUpdate and
 * showRecommend choose the message text, button labels and listeners, and the update button's
 * SettingsClickListener receives both flags.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class UpdatePopupRunnable implements Runnable {
	
	public final settings activity;
	public final boolean showUpdate;
	public final boolean showRecommend;
	
	public UpdatePopupRunnable(settings activity, boolean showUpdate, boolean showRecommend){
		this.activity = activity;
		this.showUpdate = showUpdate;
		this.showRecommend = showRecommend;
	}

	@Override
	public final void run() {
		
		settings activity = this.activity;
		Handler handler1 = activity.uiHandler;
		
		// A null token removes all callbacks and messages on uiHandler, not only those posted by
		// this class.
		handler1.removeCallbacksAndMessages(null);
		View view = null;
		Reference popupRef = activity.popupRef;
		
		// 弹窗正在显示时只将其关闭
		if(popupRef != null){
			// A cleared reference, or a popup that is not showing, falls through and a new popup
			// is built.
			Object rowsObj = popupRef.get();
			
			if(rowsObj != null){
				popupRef = activity.popupRef;
				rowsObj = popupRef.get();
				
				PopupWindow popup = (PopupWindow) rowsObj;
				boolean showing = popup.isShowing();
				
				if (showing) {
					popupRef = activity.popupRef;
					popup = (PopupWindow) popupRef.get();
					popup.dismiss();
					
					return;
				}
			}
		}
		
		try {
			
			Object service = activity.getSystemService("layout_inflater");
			LayoutInflater inflater = (LayoutInflater) service;
			int resId = R.layout.notifilay;
			view = inflater.inflate(resId, null);
			
			// -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
			int w = -1;
			int h = -2;
			
			try {
				
				PopupWindow popup = new PopupWindow(view, w, h);
				
				// The popup is stored before it is shown, so the next run can find and dismiss it.
				activity.popupRef = new WeakReference<>(popup);
				popup.setOutsideTouchable(true);
				
				int x = 0;
				int y = 0;
				// 17 is Gravity.CENTER, which puts the popup in the middle of the window.
				int gravity = 17;
				
				popup.showAtLocation(view, gravity, x, y);
				
				// 弹窗背景变暗
				View content = (View) popup.getContentView().getParent();
				Object windowService = activity.getSystemService("window");
				WindowManager wm = (WindowManager) windowService;
				Object objl = content.getLayoutParams();
				
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) objl;
				params.flags = 2;
				params.dimAmount = 0.8F;
				
				if (wm != null) {
					wm.updateViewLayout(content, params);
				}
			} catch (Exception ignored) {}
			
			// If inflation failed, view is null and these lookups throw into the outer catch. If
			// only the popup setup failed, the buttons are still wired on the inflated view.
			Button updateButton = view.findViewById(R.id.update);
			String yes = activity.getString(R.string.yes);
			
			updateButton.setText(yes);
			
			Button laterButton = view.findViewById(R.id.later);
			View clickView = view.findViewById(R.id.icanc);
			Button cancelButton = (Button) clickView;
			
			View bxx = view.findViewById(R.id.gga);
			
			boolean qq1 = this.showUpdate;
			boolean qq2 = this.showRecommend;
			
			// In the update case, the cancel control and gga become visible, later and update are
			// relabelled, and cancel is bound to SettingsClickListener5 in mode 13.
			if(qq1){
				cancelButton.setVisibility(0);
				bxx.setVisibility(0);
				
				String lateText = activity.getString(R.string.later);
				
				laterButton.setText(lateText);
				String updateText = activity.getString(R.string.srt0);
				
				updateButton.setText(updateText);
			    SettingsClickListener5 sl1 = new SettingsClickListener5(activity, 13);
			    cancelButton.setOnClickListener(sl1);
			    PopupDismissClickListener l3 = new PopupDismissClickListener(activity, qq2);
			    laterButton.setOnClickListener(l3);
			} else {
				boolean useAltLaterLabel = activity.useAltLaterLabel;
				
				// Without showUpdate, the later button reads no, or Bbutton5 when useAltLaterLabel
				// is set, and is bound to mode 14.
				if (!useAltLaterLabel) {
					String laterText5 = activity.getString(R.string.no);
					laterButton.setText(laterText5);
				} else {
					String laterText5 = activity.getString(R.string.Bbutton5);
					laterButton.setText(laterText5);
				}
				
			    SettingsClickListener5 settingsClickListener5 = new SettingsClickListener5(activity, 14);
				laterButton.setOnClickListener(settingsClickListener5);
			}
			
			int chek1 = 8;
			
			int dontshow = R.id.dontshow;
			View warnCheck = view.findViewById(dontshow);
			warnCheck.setVisibility(chek1);
			
			int warnId = R.id.warnmesss;
			View warnView = view.findViewById(warnId);
			TextView warnText = (TextView) warnView;
			
			CharSequence text;
			
			// showUpdate takes priority over showRecommend. Both true shows srs, only
			// showRecommend shows reco, and neither shows upr.
			if(qq1){
				int srs = R.string.srs;
				text = activity.getString(srs);
			} else if(qq2){
				int rec = R.string.reco;
				text = activity.getString(rec);
			} else{
				int upr = R.string.upr;
				text = activity.getString(upr);
			}
			
			warnText.setText(text);
			SettingsClickListener settingsClickListener2 = new SettingsClickListener(activity, qq2, qq1);
			updateButton.setOnClickListener(settingsClickListener2);
		} catch (Exception e) {
			
		}
		
		return;
	}
}
