/*
 * Runs as a posted task that either loads one of four preset root URLs into the current web view
 * or refreshes the recent pages list. Modes 0 to 3 each clear the pending post from loadHandler3,
 * record an attempt number, tint the stop button of the page at pos, load tkdRoot, tkaRoot,
 * tkcRoot or tkfRoot, and fill the progress bar. Any other mode clears the post from fetchHandler,
 * rebuilds the list and page count while loadingUrlList is set, and then resets the progress bar
 * to zero.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PageLoadTask implements Runnable
{
 public final Pages pages;
 public final Runnable[] arr;
 public final int pos;
 public final int mode;

 public PageLoadTask(Pages p, Runnable[] a, int i, int m) {
 mode = m; pages = p; arr = a; pos = i; }

 @Override
 public final void run() {
  switch (mode) {
   case 0: {
pages.loadHandler3.removeCallbacks(arr[0]);
try {
 // Attempt numbers by mode: mode 0 stores 4, mode 1 stores 1, mode 2 stores 3 and mode 3 stores 2.
 pages.attemptCount = 4;
 String url = pages.tkdRoot;
 
 // A negative pos skips the stop button, so only the page load happens.
 if (pos > -1) {
 try {
 View pv = pages.pageViews.get(pos);
 if (pv != null) {
 ImageButton stButton = (ImageButton) pv.findViewById(R.id.btnsstop);
 if (stButton != null) {
 stButton.setImageResource(R.drawable.sstoppink);
 }
 }
 } catch (Exception e) {
 }
 }
 
 Pages.ExWebView lwv = pages.webViewRef != null ? (Pages.ExWebView) pages.webViewRef.get() : null;
 if (lwv != null) {
 lwv.loadUrl(url);
 }
} catch (Exception e) {
    // A failure while loading clears hasAudio and returns, so the progress bar is not filled.
    pages.hasAudio = false;
    return;
}
try {
 
 ProgressBar pr = pages.progressBarRef.get();
 if (pr != null) {
  pr.setProgress(100);
 }
} catch (Exception e) {
}
  } break;
   case 1: {
      
pages.loadHandler3.removeCallbacks(arr[0]);
try {
 pages.attemptCount = 1;
 String url = pages.tkaRoot;
 if (pos > -1) {
 try {
 View pv = pages.pageViews.get(pos);
 if (pv != null) {
 ImageButton stButton = (ImageButton) pv.findViewById(R.id.btnsstop);
 if (stButton != null) {
 stButton.setImageResource(R.drawable.sstop);
 }
 }
 } catch (Exception e) {
 }
 }
 
 Pages.ExWebView lwv = pages.webViewRef != null ? (Pages.ExWebView) pages.webViewRef.get() : null;
 if (lwv != null) {
 lwv.loadUrl(url);
 }
} catch (Exception e) {
    pages.hasAudio = false;
    return;
}
try {
 
 ProgressBar pr = pages.progressBarRef.get();
 if (pr != null) {
  pr.setProgress(100);
 }
} catch (Exception e) {
}
  } break;
   case 2: {
     
pages.loadHandler3.removeCallbacks(arr[0]);
				try {
 pages.attemptCount = 3;
 String url = pages.tkcRoot;
 
 // This mode loads before tinting the button, so a failed load also leaves the button icon
 // unchanged.
 Pages.ExWebView lwv = pages.webViewRef != null ? (Pages.ExWebView) pages.webViewRef.get() : null;
 if (lwv != null) {
 lwv.loadUrl(url);
 }
} catch (Exception e) {
    pages.hasAudio = false;
    return;
}
if (pos > -1) {
try {
 View pv = pages.pageViews.get(pos);
 if (pv != null) {
 ImageButton stButton = (ImageButton) pv.findViewById(R.id.btnsstop);
 if (stButton != null) {
 stButton.setImageResource(R.drawable.sstopyellow);
 }
 }
} catch (Exception e) {
}
}
try {
 
 ProgressBar pr = pages.progressBarRef.get();
 if (pr != null) {
  pr.setProgress(100);
 }
} catch (Exception e) {
}
  } break;
   case 3: {
      
pages.loadHandler3.removeCallbacks(arr[0]);
				try {
 pages.attemptCount = 2;
 String url = pages.tkfRoot;
 // pendingFlag and the progress bar are changed before loading, so both changes stay even when
 // loadUrl throws.
 pages.pendingFlag = false;
try {
 ProgressBar pr = pages.progressBarRef.get();
 if (pr != null) {
  pr.setProgress(100);
 }
} catch (Exception e) {
}
if (pos > -1) {
try {
 View pv = pages.pageViews.get(pos);
 if (pv != null) {
 ImageButton stButton = (ImageButton) pv.findViewById(R.id.btnsstop);
 if (stButton != null) {
 stButton.setImageResource(R.drawable.sstopgreen);
 }
 }
} catch (Exception e) {
}
}
 
 Pages.ExWebView lwv = pages.webViewRef != null ? (Pages.ExWebView) pages.webViewRef.get() : null;
 if (lwv != null) {
 lwv.loadUrl(url);
 }
} catch (Exception e) {
    pages.hasAudio = false;
    return;
}
  } break;
   default: {
      
 ArrayList<HistoryItem> finalList = pages.historyItems;
	pages.fetchHandler.removeCallbacks(arr[0]);
	if (pages.loadingUrlList) {
	
			try {
				
				TextView pgt;
				if (pages.pageNumberRef != null) {
					pgt = (TextView) pages.pageNumberRef.get();
				} else {
					// The page number view is looked up once and kept weakly in pageNumberRef for
					// later runs.
					pgt = (TextView) pages.findViewById(R.id.pagenumx);
					pages.pageNumberRef = new WeakReference<TextView>(pgt);
				}
				if (pgt != null) {
					// Example: 7 history items show [7].
					pgt.setText("[" + finalList.size() + "]");
				}

			} catch (Exception e) {
			}

			try {
				
				ListView weakList =
					pages.recentListRef != null ? (ListView) pages.recentListRef.get() : null;
				if (weakList != null) {
					
			
					try {
						
						// A fresh adapter over historyItems is set on each run.
						PageListAdapter adapter = new PageListAdapter(pages.activityRef2, finalList);
						weakList.setAdapter(adapter);

					} catch (Exception e) {
					}

					try {
										         
					// Example with 10 items: pos 5 posts ListSelectTask mode 11, pos 1 posts
					// ScrollRunnable, pos 0 posts ListSelectTask mode 12, and pos 10 or -1 posts
					// nothing.
					if (pos - 2 >= 0 && pos < finalList.size()) {
						 
							 
							Runnable scrollTask = new ListSelectTask(weakList, pos, 11);
					weakList.post(scrollTask);
						} 
					else 
						    if (pos - 1 >= 0 && pos < finalList.size()) {
							
							Runnable scrollTask2 = new ScrollRunnable(3, weakList);
					weakList.post(scrollTask2);
						} 
						else if(pos > -1 && pos < finalList.size()) {
							 
									
							Runnable scrollTask3 = new ListSelectTask(weakList, pos, 12);
					weakList.post(scrollTask3);
							
							}
							
					
					} catch (Exception e) {
					}

					// listDirty is cleared only when the list view was still present.
					pages.listDirty = false;
				}

				// page icons are refreshed only when the list update above went through
				int pageNumber = pages.pageUrls.size();
				// Walks every index of pageUrls and updates the pfavor icon of each page view that
				// exists; a failing lookup skips just that index.
				for (int i = 0; i < pageNumber ; i++) {
					try {
						View pageView = pages.pageViews.get(i);
						if (pageView != null) {
							
							ImageView albtn = pageView.findViewById(R.id.pfavor);
							
							 	pages.setBmenuIcon(albtn);
							
						}
					} catch (Exception e) {}
				}
			} catch (Exception e) {}
		} 
	
	try {
			
			// The progress bar is reset whether or not loadingUrlList was set.
			if (pages.progressBarRef != null) {
				ProgressBar pr = pages.progressBarRef.get();
				if (pr != null) {
					pr.setProgress(0);
				}
			}
		} catch (Exception e) {
		}
  } break;
   }
 }
 
 
}
