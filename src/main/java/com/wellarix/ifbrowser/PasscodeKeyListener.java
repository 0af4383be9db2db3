package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * Buttons of the passcode pad: mode 0 is backspace, any other mode is cancel.
 */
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
 // entryMode 1 unlocks, 2 enters a new code, 3 confirms it.
 if(s.entryMode == 1){
 				    if(s.enteredCode.length()>0) {
 				    s.enteredCode = s.enteredCode.substring(0, s.enteredCode.length()-1); 
 				    } else {
 				    s.enteredCode = "";
 				    } 
 				    s.showCode(s.enteredCode);
 				      // Unlock happens as soon as the shortened code equals the saved one, so
 				      // backspace can complete an entry.
 				      if(s.enteredCode.equals(s.savedCode)){
 				      container.setVisibility(View.GONE);
 				      s.lockShown = false;
		          }
		      }else if(s.entryMode == 2){
		      if(s.newCode.length()>0) {
 				    s.newCode = s.newCode.substring(0, s.newCode.length()-1); 
 				    } else {
 				    s.newCode = "";
 				    }
 				    
 				    s.showCode(s.newCode);  
		      		  
		      }else if(s.entryMode == 3){
		      if(s.confirmCode.length()>0) {
 				    s.confirmCode = s.confirmCode.substring(0, s.confirmCode.length()-1); 
 				    } else {
 				    s.confirmCode = "";
 				    }
 				    s.showCode(s.confirmCode); 
 				    // A match sets the passcode, shows both option boxes and saves it before the
 				    // pad closes.
 				    if(s.confirmCode.equals(s.newCode)){
 				          container.setVisibility(View.GONE);
					        s.passcode = s.confirmCode;
					        if(s.optionCheckRef != null) {
					        CheckBox ett = s.optionCheckRef.get();
					        if(ett != null){
					        ett.setVisibility(View.VISIBLE);
					       }
					      }
					        if(s.secondOptionCheckRef != null) {
					        CheckBox ett2 = s.secondOptionCheckRef.get();
					        if(ett2 != null){
					        ett2.setVisibility(View.VISIBLE);
					       }
					      }
					           s.savePreference("passlock");
					       
					 }
				}
			}catch(Exception p){}
   
  } break;
  
  default: {
  
     // cancels the code entry and restores the check boxes
     final settings u = settingsScreen;
     // Cancelling a new code unchecks the lock box; mode 4 restores the lock box to checked and
     // the option box to its earlier state.
     if((u.entryMode == 2) || (u.entryMode == 3)) {
            if(u.lockCheckRef != null) {
	        CheckBox g = u.lockCheckRef.get();
	        if(g != null){
	        g.setChecked(false);
	       }
	      }
     } else if(u.entryMode == 4) {
       if(u.lockCheckRef != null) {
	        CheckBox g = u.lockCheckRef.get();	       if(g != null){
		        g.setChecked(true);
			 }
		}
		if(u.optionCheckRef != null) {
	        CheckBox gg = u.optionCheckRef.get();	       if(gg != null){
		        gg.setChecked(u.optionChecked);
			 }
		}
        }
			             
  // Every code field is cleared and the mode goes back to 1, so the next pad use starts empty.
  u.entryMode = 1;
  u.passcode = "";
  u.newCode = "";
  u.confirmCode = "";
  u.pendingCode = "";
				container.setVisibility(View.GONE);
  } break;
  }
 }
}
