/*
 * Switches the page's parse mode for a chosen state and shows it in the UI. On each run it removes
 * pending posts of actions[0] from the activity's parseHandler, sets the stop button's icon,
 * stores a new parseMode on the activity and posts a UrlLoader carrying that mode's script to the
 * activity's web view. It then fills the progress bar to 100. Most of the state it changes lives
 * on the shared MainActivity instance.
 */
package com.wellarix.ifbrowser;

import android.widget.ImageButton;
import android.widget.ProgressBar;

/**
 * 切换解析模式：更新按钮图标，并在网页中执行对应的脚本
 * */
public final class  ProgressStateRunnable implements Runnable{
    /**
     * Picks the branch: 0, 1 and 2 have their own cases, and every other value goes to default.
     */
    public final int state;
    public final MainActivity activity;
	public final ProgressBar progressBar;
	/**
	 * Only actions[0] is read, in every branch, so the array must hold at least one element or run
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final Runnable[] actions;
    public ProgressStateRunnable(MainActivity activity,Runnable[] actions,ProgressBar progressBar,int state){
        super();
        this.state = state;
        this.activity=activity;
        this.actions=actions;
        this.progressBar = progressBar;
    }
	/**
	 * Mapping: state 0 gives parseMode 1, mode1Script, loader number 0; state 1 gives 4,
	 * mode4Script, 1; state 2 gives 2, mode2Script, 3; any other gives 3, mode3Script, 2.
	 */
	public final void run(){
        switch(this.state){
	        case 0:
	            // Pending posts of actions[0] are dropped so it will not run later unless posted
	            // again.
	            activity.parseHandler.removeCallbacks(this.actions[0]);
			    try{
			        // If the reference or the view it returns is null, the icon step is skipped,
			        // and any exception there is swallowed so the mode switch still goes on.
			        if(activity.stopButtonRef != null){
			            ImageButton rfid=(ImageButton) activity.stopButtonRef.get();
		                if(rfid!=null){
					        rfid.setImageResource(R.drawable.sstop);
		                }
				    }
			    }catch(Exception e2){}
	            activity.parseMode=1;
	            String js=activity.mode1Script;
	            if(activity.webViewRef != null){
	                MainActivity.ExWebView exwv1=(MainActivity.ExWebView) activity.webViewRef.get();
	                if(exwv1 != null){
	                    // The loader is posted to the web view's queue, so it runs after this
	                    // method returns, not inside it.
	                    exwv1.post(new UrlLoader(exwv1,js,0));		
	                }
	            }
	            // The bar is set to 100 even when no web view was found.
	            if(progressBar != null){progressBar.setProgress(100);}
	        break;	
	        case 1:
	            activity.parseHandler.removeCallbacks(this.actions[0]);
			    try{
			        if(activity.stopButtonRef != null){
			            ImageButton rfid=(ImageButton) activity.stopButtonRef.get();
		                if(rfid!=null){
					        rfid.setImageResource(R.drawable.sstopyellow);
		                }
					}
			    }catch(Exception e2){}
	            activity.parseMode=4;
	            String js1=activity.mode4Script;
	            if(activity.webViewRef != null){
	                MainActivity.ExWebView exwv2=(MainActivity.ExWebView) activity.webViewRef.get();
	                if(exwv2 != null){
	                    exwv2.post(new UrlLoader(exwv2,js1,1));		
	                }
	            }
	            if(progressBar != null){progressBar.setProgress(100);}
	        break;
	    // Only this branch clears extraScriptPending and guards the script step; an exception
	    // there sets parseSucceeded to false and may leave the progress bar unchanged.
	    case 2:
	            activity.parseHandler.removeCallbacks(this.actions[0]);
			    try{
			        if(activity.stopButtonRef != null){
			            ImageButton rfid=(ImageButton) activity.stopButtonRef.get();
		                if(rfid!=null){
					        rfid.setImageResource(R.drawable.sstopgreen);
		                }
					}		        
			    }catch(Exception e2){}
				try{
	    	        activity.parseMode=2;
	                String js2=activity.mode2Script;
	                activity.extraScriptPending = false;
	                if(activity.webViewRef != null){
		                MainActivity.ExWebView exwv3=(MainActivity.ExWebView) activity.webViewRef.get();
	                    if(exwv3 != null){
	                        exwv3.post(new UrlLoader(exwv3,js2,3));		
	                    }
	                }
	                if(progressBar !=null ){progressBar.setProgress(100);}
	            }catch(Exception e){activity.parseSucceeded=false;}
			break;
	        // For example, state 3 or -1 lands here and gets the pink icon.
	        default:
		        activity.parseHandler.removeCallbacks(this.actions[0]);
			    try{
			        if(activity.stopButtonRef != null){
			            ImageButton rfid=(ImageButton) activity.stopButtonRef.get();
		                if(rfid!=null){
					    rfid.setImageResource(R.drawable.sstoppink);
		                }
					}
			    }catch(Exception e2){}
                activity.parseMode=3;
	            String js3=activity.mode3Script;
	            if(activity.webViewRef != null){
	                MainActivity.ExWebView exwv4=(MainActivity.ExWebView) activity.webViewRef.get();
	                if(exwv4 != null){
	                    exwv4.post(new UrlLoader(exwv4,js3,2));		
	                }
	            }
		        if(progressBar != null){progressBar.setProgress(100);}
    	    break;
        }		
    }
}
