/*
 * Reacts to a check box change for the page at pos. When it is checked and the page list reports
 * blocked items, navigation is disallowed and that page's ad menu icon is swapped. In both states,
 * the popup held in popupRef4 is then closed if it is showing.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class AdToggleListener implements CompoundButton.OnCheckedChangeListener
{
 public final ToolbarClickListener2 host;
 public final int pos;

 public AdToggleListener(ToolbarClickListener2 p, int i) {
          host = p; pos = i; }
@Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean nn2) {
            
             WebPagerAdapter activity = host.adapter;
 if(nn2){
  if(activity.pages.blockedCount > 0){
   
   activity.pages.allowNavigation = false;
       	  View pv2 = activity.pages.pageViews.get(pos);
	      if(pv2 != null){
           ImageView nbs = pv2.findViewById(R.id.admenu);
           TextView mbsb = pv2.findViewById(R.id.nblock);
           // The icon changes only when both views are found inside the page view.
           if(nbs != null && mbsb != null){
           nbs.setImageResource(R.drawable.nadm);
              }
          }
  }
}

   	  // popupRef4 is a weak reference, so the reference and its target are both checked before the
   	  // cast.
   	  if (!(activity.pages.popupRef4 == null) && !(activity.pages.popupRef4.get() == null)) {
       if(((android.widget.PopupWindow) activity.pages.popupRef4.get()).isShowing()){
           ((android.widget.PopupWindow) activity.pages.popupRef4.get()).dismiss();
        }
	 }

            }
}
