/*
 * Asks for confirmation before opening a URL for MainActivity, or carries the opening out. Both
 * modes first cancel every pending callback and message on musicHandler. Mode 0 builds a centered,
 * dimmed confirmation popup, records it in popupRef and popupShowing, and hands its buttons to
 * PopupMenuClickListener2 and MultiActionClickListener. Any other mode acts on the URL. When the
 * activity classes the URL as special or blocked, it dismisses that popup and labels the URL.
 * Otherwise, if no popup is showing, it loads the URL in the requested tab.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

 public final class PopupNoticeRunnable implements Runnable {

  public final int mode;
  public final MainActivity activity;
  public final String url;
  public final boolean newTab;

  public PopupNoticeRunnable(int mode, MainActivity activity, String url, boolean newTab) {
   this.mode = mode;
   this.activity = activity;
   this.url = url;
   this.newTab = newTab;
  }

  @Override
  public final void run() {
   int mode = this.mode;
   MainActivity activity = this.activity;
   String url = this.url;
   switch (mode) {

    case 0:
     activity.musicHandler.removeCallbacksAndMessages(null);

     try {

      activity.closeOverlays();

      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View popupView = inflater.inflate(R.layout.notifilay, null);
      Button doupdate = (Button) popupView.findViewById(R.id.update);
      View ugaps = popupView.findViewById(R.id.ugaps);
      doupdate.setText(activity.getString(R.string.Continue));

      Button noupdate = (Button) popupView.findViewById(R.id.later);
      noupdate.setText(activity.getString(R.string.no));
      String _vtext = " " + activity.getString(R.string.AZowo0);

      TextView info = (TextView) popupView.findViewById(R.id.warnmesss);

      info.setText(_vtext);

      CheckBox gocancel = popupView.findViewById(R.id.dontshow);
      gocancel.setChecked(false);
      gocancel.setTextColor(Color.parseColor("#C9C9C9"));

      info.setTextColor(Color.parseColor("#111111"));
      // Only URLs containing "://" get the checkbox. Its label names the intent's package when the
      // URL parses as an intent URI that has one. Otherwise it shows the URL itself, cut to 120
      // characters plus an ellipsis when longer, so a 300-character URL shows its first 120.
      if (url.contains("://")) {

       String pkg = "";
       try {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

        if (intent != null) {

         pkg = intent.getPackage();
        }

       } catch (Exception e) {
       }
       if (pkg == null || pkg.isEmpty()) {

        pkg = (url.length() > 120) ? url.substring(0, 120) + "\u2026" : url;
       }

       gocancel.setText(activity.getString(R.string.abl) + "?\n\n\"" + pkg + "\"" + "\n\n" + activity.getString(R.string.abl1));
       gocancel.setOnClickListener(new ToggleClickListener2(gocancel, info, noupdate, ugaps, 0));
       gocancel.setVisibility(View.VISIBLE);
      }
      // The popup takes 90% of screenWidth, truncated toward zero; for example, 1080 gives 972 px.
      int a = (int) (activity.screenWidth * 0.9);

      PopupWindow popupWindow = new PopupWindow(popupView, a, WindowManager.LayoutParams.WRAP_CONTENT);

      activity.popupRef = new WeakReference<>(popupWindow);
      popupWindow.setOutsideTouchable(false);
      popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
      activity.popupShowing = true;

      popupWindow.setOnDismissListener(new PopupDismissResetListener(activity, 0));
      // Dimming is applied by editing the layout params of the popup's parent container and
      // pushing them through WindowManager. Assigning flags leaves FLAG_DIM_BEHIND as the only
      // flag on that window.
      View container = (View) popupWindow.getContentView().getParent();
      WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
      p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      p.dimAmount = 0.8f;
      if (wm != null) {
       wm.updateViewLayout(container, p);
      }
      noupdate.setOnClickListener(new PopupMenuClickListener2(activity, popupWindow, 8));
      doupdate.setOnClickListener(new MultiActionClickListener(activity, popupWindow, gocancel, url, newTab));
     } catch (Exception e) {
     }
     break;
    default:
     activity.musicHandler.removeCallbacksAndMessages(null);
     // popupDismissed turns false only when popupRef still points to a popup that is showing.
     boolean popupDismissed = true;
     if (activity.popupRef != null && activity.popupRef.get() != null) {
      if (activity.popupRef != null && activity.popupRef.get() != null) {
       if (((PopupWindow) activity.popupRef.get()).isShowing()) {

        popupDismissed = false;
       }
      }
     }
     boolean afterUpdate = activity.isSpecialUrl(url) || MainActivity.isBlockedUrl(activity, url);
     // When overrideUrl is non-empty and contained in the URL, the label shows overrideUrl
     // instead. popupShowing is cleared before the dismiss, and nothing is loaded on this path.
     if (afterUpdate) {
      try {
       if (!activity.overrideUrl.isEmpty()) {
        if (url.contains(activity.overrideUrl)) {
         url = activity.overrideUrl;
        }
       }
       try {
        if (activity.urlTextRef != null) {
         TextView urlText = activity.urlTextRef.get();
         if (urlText != null) {
          urlText.setText(activity.getString(R.string.rbl) + " " + "[" + url + "]");
          activity.styleLabel(urlText);
         }
        }
       } catch (Exception e) {
       }
       if (activity.popupRef != null && activity.popupRef.get() != null) {
        activity.popupShowing = false;
        ((PopupWindow) activity.popupRef.get()).dismiss();
       }
      } catch (Exception e2) {
      }

     } else if (popupDismissed) {

      // Reached only for an ordinary URL with no popup showing; while one is showing, this mode
      // does nothing for such a URL.
      activity.loadUrl(url, this.newTab);
     }
     break;
   }
  }
 }
