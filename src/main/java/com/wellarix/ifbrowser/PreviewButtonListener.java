/*
 * Dispatches the download preview buttons by mode: closing the delete popup, leaving the screen,
 * shutting the app down, or posting a one-character status message. Modes 4 to 11 post the digits
 * 0 to 7, so mode n posts n - 4; for example, mode 6 posts 2. Mode 2 posts 9, and any other mode
 * posts 8.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class PreviewButtonListener implements View.OnClickListener
{

 public final DownloadPreview preview;

 public final int mode;
 public PreviewButtonListener(DownloadPreview p, int m) { mode = m; preview = p; }
 @Override
 public final void onClick(View v) {
 switch (mode) {
   case 0: {
      final DownloadPreview p = preview;
        if(!(p.deletePopupRef == null) && !(p.deletePopupRef.get() == null)) {
   p.deletePopupRef.get().dismiss();
}
  } break;	
  	case 1: {
      final DownloadPreview p = preview;
        if(!(p.deletePopupRef == null) && !(p.deletePopupRef.get() == null)) {
   p.deletePopupRef.get().dismiss();
}
  // isDownloading is cleared before finish is called.
  p.isDownloading = false;
        p.finish();
  } break;  
  case 2: {
   preview.postStatusMessage("9");
  } break;
  case 3: {
   DownloadPreview p = preview;
   try {
									         
                // MusicService is stopped and all notifications cancelled only when stopRequested
                // is set; a failure there still lets the shutdown below run.
                if(MusicService.stopRequested) {
					final Intent mr = new Intent(p, MusicService.class );
					p.stopService(mr);
	                ((NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
					   }
				} catch (Exception er) {  
               }
          try{
          p.finishAffinity();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		}catch(Exception ee){}
  } break;
  case 4: {
   preview.postStatusMessage("0");
  } break;
  case 5: {
   preview.postStatusMessage("1");
  } break;
  case 6: {
   preview.postStatusMessage("2");
  } break;
  case 7: {
   preview.postStatusMessage("3");
  } break;
  case 8: {
   preview.postStatusMessage("4");
  } break;
  case 9: {
   preview.postStatusMessage("5");
  } break;
  case 10: {
   preview.postStatusMessage("6");
  } break;
  case 11: {
   preview.postStatusMessage("7");
  } break;
  default: {
   preview.postStatusMessage("8");
  } break;
  }
 }
}
