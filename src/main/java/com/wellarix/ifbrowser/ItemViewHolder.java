/*
 * Plain holder for one row's image view, two text views and check box, with no logic.
 */
package com.wellarix.ifbrowser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
      
         public ImageView thumbnailView;
         
      
      public TextView titleView;
       
         public TextView subtitleView;
      
   
        public CheckBox checkBox;
}
