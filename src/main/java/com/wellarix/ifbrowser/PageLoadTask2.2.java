package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Runnable that switches on kind and casts target, first, second and third to whatever that branch
 * expects. A wrong kind for the arguments throws ClassCastException.
 */
public final class PageLoadTask2 implements Runnable {
	
	public final WeakReference activityRef;
	public final int kind;
	public final Object target;
	public final Object first;
	public final Object second;
	public final Object third;
	public final int index;
	
	/**
	 * Fixed to kind 4, so the Pages target, the two strings and the layout land where case 4 casts
	 * them.
	 */
	public PageLoadTask2(final Pages target, final WeakReference r, final String first,final String second, final int index, final RelativeLayout third)
	{
		this.kind=4;
		this.target=target;
		this.activityRef = r;
		this.first=first;
		this.second=second;
		this.index=index;
		this.third=third;		
		
	}
	public PageLoadTask2(final Object target, final WeakReference r, final int index, final Object first, final Object second, final Object third, final int kind)
	{
		this.kind=kind;
		this.target=target;
		this.activityRef = r;
		this.index=index;
		this.first=first;
		this.second=second;
		this.third=third;
	}
	public PageLoadTask2(final Object target, final WeakReference r, final Object first, final int index, final Object second, final Object third, final int kind)
	{
		this.kind=kind;
		this.target=target;
		this.activityRef = r;
		this.first=first;
		this.index=index;
		this.second=second;
		this.third=third;
	}
	
	@Override
	public final void run() {
			MainActivity activity;
			Pages pages;
			DataReceiver holder;
			PageHolder holder2;
			WebTabChromeClient chrome;
		switch(kind)
		{
		case 0:
			activity=(MainActivity)target;
			final SharedPreferences shp=(SharedPreferences)first;
			final SharedPreferences shp2=(SharedPreferences)second;
			final Runnable[]none=(Runnable[])third;
	        final Activity appContext = (Activity)activityRef.get();
	        if(appContext==null)return;
	        // Non-short-circuit & and |: every operand is evaluated, and with plain booleans the
	        // result is the same as && and ||.
	        if(index>0&(activity.urlListMode==1|activity.urlListMode==3))
	        {
	        activity.primaryUrlList ="";
	        final StringBuilder n = new StringBuilder();
	        for( int s=0; s<index; s++ ){
	        	try{
	        	String h= 
	        	shp.getString("URL"+s, "");
	        	// The check against h+"\n" drops duplicates. Each URL is kept once, in first-seen
	        	// order and newline-terminated, e.g. "a\nb\n".
	        	if(!h.isEmpty() & !n.toString().contains(h+"\n"))
	        	n.append(h+"\n");
	        	}
	        	catch(Exception e){}
	        }
	        if (n.length() > 0) {
	            activity.primaryUrlList = activity.primaryUrlList+ n;
	        }
	        }
	        if(activity.secondaryUrlCount>0)
	        	if(activity.urlListMode==2|activity.urlListMode==3)
	        {
	        	activity.secondaryUrlList="";
	        	final StringBuilder n = new StringBuilder();
		        for( int s=0; s<activity.secondaryUrlCount; s++){
		        	String h=(shp2.getString("URL"+s, ""))+"\n";
		        	// The newline is added before trimming, so an empty stored value becomes "\n",
		        	// and trim still treats it as empty.
		        	if(h.trim().isEmpty())
		        		continue;
		        	if(!n.toString().contains(h))
		        	n.append(h);
		        }
		        if (n.length() > 0) {
		            activity.secondaryUrlList = activity.secondaryUrlList+ n;
		        }	        	
	        }

	        activity.urlListHandler.post(new MainTaskRunnable(activity,none,9));
			
			break;
		case 1:
	        activity=(MainActivity)target;
	        final View anchor=(View)first;
	        final String category=(String)second;
	        final String createDate=(String)third;
	        final Activity appContext2 = (Activity)activityRef.get();
	        if(appContext2==null)return;
	        activity.viewHandler.post(new DispatchRunnable(activity, anchor, index, category, createDate, 11));
			break;
		case 2:
		activity=(MainActivity)target;
		String mWebImpressesShare=(String)first;
		String host=(String)second;
		final Runnable[] g=(Runnable[])third;
        final Activity appContext3 =(Activity)activityRef.get();
        if(appContext3==null)return;
        SharedPreferences.Editor shortcutEditor = null;
		int savedCount=0;
		try{shortcutEditor = activity.getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE).edit();
		// Shortcuts start at position 2, and stored slots start at 0, so the saved list is
		// renumbered densely. One entry that fails is skipped without leaving a gap.
		for(int z0=2;z0<index;z0++){
			try{
			final LinkItem h = (LinkItem) activity.homeShortcuts.get(z0);
	        String u=h.url;
	        String n=h.name;
			String mImgDbFile=h.path;
			String have=h.host;
			String c=h.cap;
			if(u!=null && !u.isEmpty())
			{if(have==null)
				have=Uri.parse(u).getHost();
			if(have!=null)
				if(!have.isEmpty()){
					have=MainActivity.stripUrl(have);
					// The match runs both ways: either host may contain the other, so "a.com" and
					// "m.a.com" both match.
					if(have.contains(mWebImpressesShare)||mWebImpressesShare.contains(have)){
						if(z0>=2){
							((LinkItem) activity.homeShortcuts.get(z0)).path=host;
							mImgDbFile=host;
						}
						}
				}
			}
			else have="";
			
			if(c!=null){
				if(c.isEmpty()){
					if(have!=null)
					if(!have.isEmpty()){
					String caHome=MainActivity.captionFor(have);
					c=caHome;
				}}
			}
			
			shortcutEditor.putString("Name"+savedCount, n);
			shortcutEditor.putString("URL"+savedCount, u);
			shortcutEditor.putString("Path"+savedCount, mImgDbFile);
			shortcutEditor.putString("Host"+savedCount, have);
			shortcutEditor.putString("Cap"+savedCount, c);
			savedCount+=1;
        	// SIZE is rewritten after each saved entry, so it always equals the number of slots
        	// written so far.
        	shortcutEditor.putInt("SIZE", savedCount);			
			}catch(Exception e){}
		}
		// Nothing reaches storage until commit. An exception outside the per-entry try skips the
		// commit, but the follow-up post still runs.
		shortcutEditor.commit();}catch(Exception ex){}
		activity.shortcutHandler.post(new BrowserTaskRunnable(activity,g,2));
		
		break;
		case 3:
			
	        chrome=(WebTabChromeClient)target;
	        final CCWebView tabView = (CCWebView)first;
	        final String above = (String)second;
	        final WebView view = (WebView)third;
	        final int tabId = index;
	        // grab the activity reference
	        final Activity a = (Activity) activityRef.get();
	        if (a == null) return;
	            
	            final MainActivity aa = chrome.host.activity;
	                // While suspended, tab state, history and screenshot are not touched, but the
	                // follow-up post at the end still runs.
	                if (!aa.suspended) {
	                try{
	                    aa.pageEditor.putString("PageUrl"+tabId, aa.currentUrl);
	                    aa.pageEditor.putString("PageTitle"+tabId, aa.currentTitle);
	                    aa.pageEditor.commit();
	                }catch(Exception ez){}
	                // Move the current URL to the top of the visited list
	                try {
	                    String ur=aa.visitedUrls.toString();
	                    String container = MainActivity.stripUrlList(aa.visitedUrls.toString());
	                    // URLs are compared after stripUrl and removal of every "/". The contains
	                    // test over the whole stripped list can also match a longer entry that
	                    // includes this one.
	                    String currentFileContent=MainActivity.stripUrl(aa.currentUrl).replaceAll("/", "");
	                    if (!container.contains(currentFileContent + "\n")) {
	                        aa.visitedUrls.insert(0, aa.currentUrl + "\n");
	                    } else {
	                        final String[] lines = ur.split("\n");
	                        if (lines.length > 0) {
	                            for (final String z : lines) {
	                                try {
	                                    final String z_ = z.trim();
	                                    if (z_.isEmpty()) continue;
	                                    if (z_.contains("about:blank")) continue;
	                                    if (MainActivity.stripUrl(z_).replaceAll("/", "").equals(currentFileContent)) {
	                                        // The list is rebuilt with the current URL first, and
	                                        // the matched line is removed wherever it occurs in
	                                        // the old text.
	                                        aa.visitedUrls = new StringBuilder(aa.currentUrl + "\n" +ur.replace(z_ + "\n", ""));
	                                        break;
	                                    }
	                                } catch (Exception e) { }
	                            }
	                        }
	                    }
	                } catch (Exception e1) {}
	                try{
	                	   final long date = Calendar.getInstance().getTimeInMillis();

	                       String urlAndTitle ="IFBUrl" + aa.currentUrl + "IFB_Title";
	                       // If the url and title were not present in the history, add them
	                       if (!aa.historyData.contains(urlAndTitle))aa.historyData = urlAndTitle + aa.currentTitle + "IFB_DATE"+date+"\n" + aa.historyData;
	                        else {
	                            // Else update the existing entry
	                    	   aa.historyData = MainActivity.updateHistoryEntry(aa, aa.historyData, aa.currentUrl, aa.currentTitle, date);
	                       }  
	                }catch(Exception er){}
	                if (aa.saveScreenshots) {
	                    try {
	                        // Save a screenshot of the tab into the screenshot folder
	                        final int tabNum = aa.tabCount - 1;
	                        String savedGhostPageString;
	                        if(aa.screenshotDir.isEmpty()){
	                        	aa.screenshotDir=aa.getFilesDir()+"/Dscr/";
	                        	savedGhostPageString=aa.screenshotDir+"scr"+tabNum+".jpeg";
	                        	File f=new File(aa.screenshotDir);
	                        	try{if(!f.exists())
	                                f.mkdir();
	                        	}catch(Exception q){}
	                        }else
	                        savedGhostPageString=aa.screenshotDir+"scr"+tabNum+".jpeg";	                        
	                        try{
	                        final File savedGhostPageFile_ = new File(savedGhostPageString);
	                        if(aa.screenshot!=null){
                        final FileOutputStream savedGhostPageFileOutputStream = new FileOutputStream(savedGhostPageFile_);
                        // Write to the file and close the stream
                        aa.screenshot.compress(Bitmap.CompressFormat.JPEG, 5, savedGhostPageFileOutputStream);
                        savedGhostPageFileOutputStream.flush();
                        savedGhostPageFileOutputStream.close();
	                        }
	                        }catch(Exception e){}
	                    } catch (Exception e) {}
	                }
	            }
	            
	            aa.pageHandler.post(new DispatchRunnable3(chrome, tabView, above, view, 2));
	            return;
	
			case 4:
				pages=(Pages)target;
			final	String lastUrlTitle=(String)first;
			final	String lastUrl=(String)second;
			final RelativeLayout q = (RelativeLayout)third;
	        // grab the activity reference
	        final Activity a2 = (Activity) activityRef.get();
	        if (a2 == null) return;
	        final int size = index;
	        pages.loadHandler3.post(new DispatchRunnable(size, 16, pages, lastUrlTitle, lastUrl, q));
	        return;
	        
			case 5:
				pages=(Pages)target;
				final String url = (String)first;
		        final String title = (String)second;
		        final String url2 = (String)third;
		        // grab the activity reference
		        final Activity a3 = (Activity) activityRef.get();
		        if (a3 == null) return;
		        save:
		        try{
		        	final SharedPreferences sh = pages.getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE);
		        	final LinkItem h = (LinkItem) pages.bookmarks.get(index);
		        	// Bookmark positions start at 2 and stored slots start at 0, so position 5 is
		        	// saved as slot 3.
		        	int slot=index-2;
		        	SharedPreferences.Editor editor = sh.edit();
	        		// Going by the shown code, url holds the name and title holds the address.
	        		h.name=url;
	        		h.url=title;
					String c=h.cap=MainActivity.captionFor(title);
	        		
					editor.putString("Name"+slot, url);	        		
					editor.putString("URL"+slot, title);
					editor.putString("Cap"+slot, c);
					
	        		String h0="";
	        		try{
	        			h0=MainActivity.stripUrl(Uri.parse(title).getHost());
	        		}catch(Exception ex2){}
		        		
	        		if(h0!=null)
	        			if(!h0.isEmpty()){
	        				String sourceFile;
	        				String mImgDbFile;
	        				try{
	        				sourceFile =sh.getString("Path"+slot, "");
	        				h.host=h0;
	        				if(!pages.lastUrl2.isEmpty())
	        				mImgDbFile=pages.lastUrl2+"/"+h0+".jpg";
	        				else
	        				mImgDbFile=pages.getFilesDir()+"/"+h0+".jpg";
							h.path=mImgDbFile;	
							editor.putString("Path"+slot, mImgDbFile);
							editor.putString("Host"+slot, h0);
							// The old address is removed from the allowedHosts text and the new
							// one is appended, each followed by a newline.
							pages.allowedHosts=pages.allowedHosts.replace(url2+"\n", "")+title+"\n";
    						editor.putBoolean("requiredreload", true);
	        				}catch(Exception ex3){break save;}
							try{
							// Move the old image to the path of the new host
							File oldImage=new File(sourceFile);
							if(oldImage.exists()){
							// renameTo's result is not checked, so if the rename fails the stored
							// path points at a file that may not exist.
							oldImage.renameTo(new File(mImgDbFile));
							}}catch(Exception ez){}
	        			}

		        	editor.commit();
		        }catch(Exception c){}

		        pages.historyHandler.post(new PageTask2(pages,19));
		        return;
		        
			case 6:
				pages=(Pages)target;
				final String mWebImpressesShare_=(String)first;
				final String host_=(String)second;
				final Runnable[] g2=(Runnable[])third;
		        final Activity appContext_22 =(Activity)activityRef.get();
		        if(appContext_22==null)return;
		        SharedPreferences.Editor bookmarkEditor = null;
		        int written=0;
				try{
					bookmarkEditor = pages .getSharedPreferences("URLHOMESHORTCUT",  Context.MODE_PRIVATE).edit();
				// a failing entry stops the loop and nothing is committed
				for(int z0=2;z0<index;z0++){

					final LinkItem h2 = (LinkItem) pages.bookmarks.get(z0);
		        	 String u=h2.url;
		        String n=h2.name;
		        String mImgDbFile=h2.path;
		        String have=h2.host;
				String c=h2.cap;
		        if(u!=null && !u.isEmpty()){
		       if(have==null)
		        have=Uri.parse(u).getHost();
			
		        if(have!=null)
				if(!have.isEmpty()){
					 have=MainActivity.stripUrl(have);
					if(have.contains(mWebImpressesShare_)||mWebImpressesShare_.contains(have))
					if(z0>=2){
						 h2.path=host_;
						 mImgDbFile=host_;
					}
				}
			}else have="";
			
			if(c!=null){
				if(c .isEmpty()){
					if(have!=null)
					if(!have.isEmpty()){
					String caHome=MainActivity.captionFor(have);
					c=caHome;
				}}
			}
		        
		        
		        bookmarkEditor.putString("Name"+written, n);
		        bookmarkEditor.putString("URL"+written, u);
		        bookmarkEditor.putString("Path"+written, mImgDbFile);	
		        bookmarkEditor.putString("Host"+written, have);
		        bookmarkEditor.putString("Cap"+written, c);
		        written+=1;
		        	bookmarkEditor.putInt("SIZE", written);
					}
		        bookmarkEditor.commit();}catch(Exception ez){}
		    pages.fetchHandler.post(new PageActionTask3(pages,g2,0));
		        return;
			
			case 7:
				holder2=(PageHolder)target;
				final String pos = (String)first;
		        // grab the activity reference
		        final Activity a4 = (Activity) activityRef.get();
		        if (a4 == null) return;
		        final ImageButton btn = (ImageButton)second;
		        final WebView view2 = (WebView)third;
		        final int p=index;
		        // Entries are split on the encoded-newline marker "#%0A". Each piece containing
		        // "http" is pushed to the front, so pieces end up in reverse order.
		        final String[] urls=pos.split("#%0A");
		        if(urls.length>0){
		        	for(String l:urls){
		        		try{
		        			if(l.contains("http")){
		        		holder2.pages.currentBuilder.insert(0, l+"#%0A"+"\n");
		        	holder2.pages.browseHistory.set( p,  holder2.pages.currentBuilder);
		        			}
		        		}catch(Exception eq){}
		        	}
		        }else {
		        	holder2.pages.currentBuilder.append(pos).append("\n");
		        	holder2.pages.browseHistory.set( p,  holder2.pages.currentBuilder);
		        }
		        holder2.pages.linkHandler.postDelayed(new AdapterUpdateRunnable(holder2,btn,view2,11),50);
				return;				
				
				
			default:
				holder=(DataReceiver)target;
				final String pos_ = (String)first;
		        // grab the activity reference
		        final Activity a5 = (Activity) activityRef.get();
		        if (a5 == null) return;
		        final ImageButton btn_ = (ImageButton)second;
		        final CCWebView view3 = (CCWebView)third;
		        final int p_=index;
		        final String[] urls_=pos_.split("#%0A");
		        if(urls_.length>0){
		        	for(String l:urls_){
		        		try{ if(l.contains("http")){
		        		holder.tab.pages.currentBuilder.insert(0, l+"#%0A"+"\n");
		        	holder.tab.pages.browseHistory.set( p_,  holder.tab.pages.currentBuilder);
		        		}
		        		}catch(Exception eq){}
		        	}
		        }else {
		        	holder.tab.pages.currentBuilder.append(pos_).append("\n");
		        	holder.tab.pages.browseHistory.set( p_,  holder.tab.pages.currentBuilder);
		        }
		        holder.tab.pages.linkHandler.postDelayed(new AdapterUpdateRunnable((Object) holder,(Object) btn_,(Object) view3,13),50);
	}return;
		}
	}
