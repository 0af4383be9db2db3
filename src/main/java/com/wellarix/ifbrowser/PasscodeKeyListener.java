/*
 * Handles two keys of the passcode panel inside container. Mode 0 deletes the last character of
 * whichever code pinStep is collecting, and the shortened code is compared at once, so deleting
 * can finish entry. A match at step 3 stores the code, reveals both check boxes and saves the
 * passlock setting. Any other mode cancels entry: it restores the lock check boxes by step, clears
 * pinCurrent, pinConfirm, pinRepeat and pinRetry, returns to step 1 and hides the panel.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public final class PasscodeKeyListener implements View.OnClickListener
{
 public final int mode;
 public final settings settingsScreen;
 public final RelativeLayout container;

 public PasscodeKeyListener(settings s, RelativeLayout r, int m) {
            mode = m; settingsScreen = s; container = r; }

 @Override
 public final void onClick(View v) {
 switch (mode) {
   case 0: {
     // removes the last typed digit of the code being entered
     final settings s = settingsScreen;
 try{
 // Only steps 1 to 3 keep a code here; at any other step this key does nothing.
 if(s.pinStep == 1){
 				    if(s.pinBuffer.length()>0) {
 				    s.pinBuffer = s.pinBuffer.substring(0, s.pinBuffer.length()-1); 
 				    } else {
 				    s.pinBuffer = "";
 				    } 
 				    s.updateDisplay(s.pinBuffer);
 				      // Example: with stored 1234 and buffer 12345, deleting leaves 1234, which
 				      // matches, so the panel hides and pinVisible becomes false.
 				      if(s.pinBuffer.equals(s.pinStored)){
 				      container.setVisibility(View.GONE);
 				      s.pinVisible = false;
		          }
		      }else if(s.pinStep == 2){
		      if(s.pinConfirm.length()>0) {
 				    s.pinConfirm = s.pinConfirm.substring(0, s.pinConfirm.length()-1); 
 				    } else {
 				    s.pinConfirm = "";
 				    }
 				    
 				    s.updateDisplay(s.pinConfirm);  
		      		  
		      }else if(s.pinStep == 3){
		      if(s.pinRepeat.length()>0) {
 				    s.pinRepeat = s.pinRepeat.substring(0, s.pinRepeat.length()-1); 
 				    } else {
 				    s.pinRepeat = "";
 				    }
 				    s.updateDisplay(s.pinRepeat); 
 				    if(s.pinRepeat.equals(s.pinConfirm)){
 				          container.setVisibility(View.GONE);
					        s.pinCurrent = s.pinRepeat;
					        if(s.checkBoxRef1 != null) {
					        CheckBox ett = s.checkBoxRef1.get();
					        if(ett != null){
					        ett.setVisibility(View.VISIBLE);
					       }
					      }
					        if(s.checkBoxRef2 != null) {
					        CheckBox ett2 = s.checkBoxRef2.get();
					        if(ett2 != null){
					        ett2.setVisibility(View.VISIBLE);
					       }
					      }
					           s.saveSetting("passlock");
					       
					 }
				}
			}catch(Exception p){}
   
  } break;
  
  default: {
  
     // cancels the code entry and restores the check boxes
     final settings u = settingsScreen;
     // Steps 2 and 3 uncheck the lock box, while step 4 checks it again and restores checkBoxRef1
     // to optionChecked.
     if((u.pinStep == 2) || (u.pinStep == 3)) {
            if(u.lockCheckRef != null) {
	        CheckBox g = u.lockCheckRef.get();
	        if(g != null){
	        g.setChecked(false);
	       }
	      }
     } else if(u.pinStep == 4) {
       if(u.lockCheckRef != null) {
	        CheckBox g = u.lockCheckRef.get();	       if(g != null){
		        g.setChecked(true);
			 }
		}
		if(u.checkBoxRef1 != null) {
	        CheckBox gg = u.checkBoxRef1.get();	       if(gg != null){
		        gg.setChecked(u.optionChecked);
			 }
		}
        }
			             
  u.pinStep = 1;
  u.pinCurrent = "";
  u.pinConfirm = "";
  u.pinRepeat = "";
  u.pinRetry = "";
				container.setVisibility(View.GONE);
  } break;
  }
 }
}
