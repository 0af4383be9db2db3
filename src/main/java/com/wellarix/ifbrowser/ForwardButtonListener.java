/*
 * Handles a press of the forward control for one tab. It first decides whether the press concerns
 * the last tab, taking the index from the web view tag in single tab mode, and then reads
 * loadedFlags for that tab. With a zero flag it closes an open panel, the search bar or the hidden
 * layout first, and otherwise moves forward in history: the next URL is checked against the block
 * list, stored for the tab, and replayed from a saved copy under backupDir when one exists. With a
 * nonzero flag it goes forward in the top web view of rellative instead.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

public final class ForwardButtonListener implements View.OnClickListener
{
 public final WebPagerAdapter owner;
 public final LinearLayout yy1;
 public final RelativeLayout rellative;
 public final TextView mmspop;
 public final ImageView ms1;
 public final ImageView mss1;
 public final ImageView thb;
 public final EditText ommhd;
 public final ImageView admsb;
 public final CCWebView wv4;
 public final ImageButton ootroids;
 public final ImageButton oot1;
 public final int pos;

 public ForwardButtonListener(int i, EditText md, ImageButton is, ImageButton ns, ImageView mn, ImageView in, ImageView kt, ImageView et, LinearLayout etv, RelativeLayout tr, TextView fl, CCWebView mj, WebPagerAdapter k) {
  owner = k;
  yy1 = etv;mmspop=fl;ms1=mn;mss1=in;thb=kt;ommhd=md;admsb=et;wv4=mj;ootroids=is;oot1=ns;pos = i;rellative = tr;}

 @Override
 public final void onClick(View v) {
   int activePos = pos;
                    ImageButton backBt = oot1;
                    WebPagerAdapter activity = owner;
               // flag starts true when firstTabIndex is 1. Example: with pageCount 3 outside
               // single tab mode, pos 2 gives 2 + 1 == 3 and forces true, while pos 1 keeps the
               // starting value.
               boolean flag = activity.pages.firstTabIndex == 1 ? true : false;
                    
                    // only the current tab reacts; in single tab mode the tab index comes from the view tag
                    if(!activity.pages.singleTabMode && activePos + 1 == activity.pages.pageCount){
                        flag = true;
                    } else {
                    try{
                     // A non-null tag replaces pos, and the result is true only for index
                     // pageCount - 1; a tag that is not an Integer throws and is ignored, keeping
                     // the earlier values.
                     if(activity.pages.singleTabMode && wv4.getTag() != null){
                        activePos = (int) wv4.getTag();
                        flag = activePos == activity.pages.pageCount - 1;
                    }
              }
                    catch (Exception e)
                    {
                    }
                    }
                    if(flag){
                    int nn = 0;
                    	try {
					         // A missing entry or a non-Integer value leaves nn at 0, which takes
					         // the history branch below.
					         nn = (Integer) activity.pages.loadedFlags.get(activePos);
					     }catch(Exception r){}
                        wv4.stopLoading();
                        wv4.requestFocus();
         if(nn == 0){
                    	  
                     activity.pages.inputFocused = false;
              	     activity.pages.cancelled2 = false;
                     
      // 0 is View.VISIBLE, so an open yy1 panel is only hidden and nothing else happens on this
      // press.
      if(yy1 != null && yy1.getVisibility() == 0){
       yy1.setVisibility(View.GONE); 
   }else{
     
     final int myint = mmspop.getVisibility();
     
               try{
               if(myint == 0){
        
        activity.pages.collapseSearchBar(mmspop,ms1,mss1,thb,yy1,ommhd,admsb);
        
              wv4.requestFocus();
              activity.pages.hideKeyboard();
              }else{
              wv4.stopLoading();
               String procs = "";
               if(activity.pages.pendingNavigation){
                  activity.pages.allowedUrl = "";
              activity.pages.pendingNavigation = false;
              }
               if(!(activity.pages.hiddenLayoutRef.get() == null)){
               final RelativeLayout drywall = activity.pages.hiddenLayoutRef.get();
           if(drywall.getVisibility() == View.VISIBLE){
 drywall.setVisibility(View.GONE);
       	  ootroids.setImageResource(R.drawable.ic_home_main);
       }else{
                try{
                  final WebBackForwardList copyBackForwardList = wv4.copyBackForwardList();
                  
            // The entry after the current index is the one goForward would show; the bounds check
            // leaves procs empty at the end of the list.
            int nextIndex = copyBackForwardList.getCurrentIndex() + 1;
            if(nextIndex >= 0 && nextIndex < copyBackForwardList.getSize()){
             procs = copyBackForwardList.getItemAtIndex(nextIndex).getUrl();
            }
            
               }catch(Exception o){}
              // Only entries starting with http are handled; anything else, or no forward entry,
              // disables oot1 and gives it the disabled icon.
              if(!(procs==null) && (procs.startsWith("http")) && wv4.canGoForward() ){
               	if (activity.pages.matchesBlockList2(procs))
                {
                 try{
                 if(activity.pages.blockedFlag){
              admsb.setImageResource(R.drawable.ic_block);}
                    }catch(Exception i){}
                    activity.pages.showToast("net::URL_BLOCKED");
                } else {
                             activity.pages.setTextSafely(procs, ommhd);
                   
                     try{
                      activity.pages.pageUrls.set(activePos, procs);
                    }catch(Exception i){}
                    
                    activity.pages.updateAdMenuButton(activePos, procs);
                    
                    String lls = MainActivity.normalizeUrl(procs);
                    String xx = MainActivity.sanitizeFileName(lls, true, 121);
                   
                    // Example: activePos 2 gives backupDir + "2" + the sanitized name, so saved
                    // copies are kept apart per tab index.
                    String oldpath = activity.pages.backupDir + activePos + xx;
                                        
                     File mmm = new File(oldpath);
         // When a saved copy exists, TaskRunnable gets the path and the web view on a new thread,
         // and goForward is not called here.
         if(mmm.exists()){
           WeakReference<Pages> weak = new WeakReference<Pages>(activity.pages);
      final Runnable[] arr = new Runnable[1];
      arr[0] = new TaskRunnable(this, weak, oldpath, arr, wv4, 23);
      new Thread(arr[0]).start();

          }else{wv4.goForward();}
          
       }
}else{
backBt.setEnabled(false);
        backBt.setImageResource(R.drawable.icbackd);
        }
            }
        }
      }
  }catch(Exception e){}
  }
 }else{
try {
         
            final RelativeLayout mr = rellative;
            
                // The last child is used only when there are at least two children; a lone child
                // at index 0 is never checked.
                final int mn = mr.getChildCount() - 1;
                if(mn > 0){
                View child = mr.getChildAt(mn);
                
             if(child instanceof WebView){
				final WebView wv = (WebView) child;
				if (wv != null) {
					
					if (wv.canGoForward()) {
					    wv.goForward();
					    
					    }
         }
         }
         }
                	  
                } catch (Exception e) {
                }
 
   }
                
                }
 
 }
}
