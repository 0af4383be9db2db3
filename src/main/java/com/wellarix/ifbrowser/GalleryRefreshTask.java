/*
 * Runs from a handler in one of three ways. Modes 0 and 1 both just drop the pending posting of
 * arr[0] and clear adLoading on the GallaryA context. Any other mode also refreshes the file count
 * label and the list, but only when the gallery sits at its storage root.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

public final class GalleryRefreshTask implements Runnable
{
 public final FileListAdapter adapter;
 public final Handler handler;
 public final Runnable[] arr;

 public final int mode;
 public GalleryRefreshTask(FileListAdapter fa, Handler h, Runnable[] a, int m) {
 mode = m; adapter = fa; handler = h; arr = a; }

 @Override
 public final void run() {
  switch (mode) {
   case 0: {
    
    final FileListAdapter ma = adapter;
    final Handler ml1 = handler;
final Runnable[] mh1 = arr;

// Dropping arr[0] keeps a still-queued posting of it from running later.
ml1.removeCallbacks(mh1[0]);


   ((GallaryA) ma.context).adLoading = false;	 
   
 
   
  } break;
  case 1: {
    
    final FileListAdapter ma = adapter;
    final Handler ml1 = handler;
final Runnable[] mh1 = arr;

ml1.removeCallbacks(mh1[0]);

 ((GallaryA) ma.context).adLoading = false;  
   
  } break;
   default: {
     
final Context cc = adapter.context; 
final Runnable[] jk = arr;
final Handler mm3 = handler;

mm3.removeCallbacks(jk[0]);

try{

				((GallaryA) cc).showToast("");
				   
				   
				   if(((GallaryA) cc).currentPath.equals(((GallaryA) cc).storageBase)){
				 
				    if(!(((GallaryA) cc).statusTextRef == null)){
				    TextView scroll = ((GallaryA) cc).statusTextRef.get();
				      if(!(scroll == null)){
					 // Sizes 0 and 1 use the singular string. For example, 1 item shows "1 " plus
					 // file1, and 3 items show "3 " plus files.
					 if(FileListAdapter.items.size() <= 1){
				       scroll.setText(FileListAdapter.items.size() + " "+cc.getString(R.string.file1));
				        }else{
					 scroll.setText(FileListAdapter.items.size() + " "+cc.getString(R.string.files));
				        }
				      }
				    }
				    // Other folders get neither the label nor this refresh.
				    adapter.notifyDataSetChanged();
				 
				 }
				 
                } catch (Exception e) {
                }
                    

  } break;
  }
 }
  
}
