/*
 * Does one step chosen by mode, mostly on page text or a URL held in payload. The steps include
 * parsing image and MP3 links, fetching a page to collect video links, removing or adding ad-block
 * entries, recording ad hosts in SharedPreferences, building a play list, deleting temporary
 * images and recording a new page tab. Results are not returned but written into MainActivity
 * fields such as parsedResult, videoLinks, playList and currentUrl. Each case does nothing once
 * activityRef is cleared; otherwise it ends by posting a ShowPageRunnable, BrowserTaskRunnable or
 * DownloadTask onto one of the activity's handlers, usually after a short delay.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Mode 0 schedules a 40 ms fallback load; any other mode splits off a "#AAA" marker from the URL
 * and hands both forms to WebTask on the main handler.
 * 线程运行的目标任务，按taskId执行不同的处理。
 */
public final class UrlLoadTask implements Runnable {
   /**
    * Every case checks this before touching activity and skips its work when it is cleared.
    */
   public final WeakReference activityRef;
   /**
    * Set only by the first constructor and read only by mode 0.
    */
   public final WebView webView;
   public final String url;
   public final MainActivity activity;
   public final int mode;
	/**
	 * payload and url always hold the same string; the cases read payload, while mode 0 reads url.
	 */
	public final String payload;
	/**
	 * Forwarded to the follow-up runnables; null when built with the first constructor.
	 */
	public final Runnable[] actions;
   public UrlLoadTask(MainActivity activity, WeakReference activityRef, String url, WebView webView, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.activityRef = activityRef;
      this.url = url;
      this.webView = webView;
      this.payload = url;
      this.actions = null;
   }

    public UrlLoadTask(MainActivity activity,WeakReference activityRef,Runnable[] actions,String payload,int taskId){
        super();
        this.mode = taskId;
        this.activity=activity;
        this.activityRef=activityRef;
        this.actions=actions;
        this.payload = payload;
        this.url = payload;
        this.webView = null;
    }
    
    /**
     * Same as the constructor above, with payload and actions in the other order.
     */
    public UrlLoadTask(MainActivity activity,WeakReference activityRef,String payload,Runnable[] actions,int taskId){
        super();
        this.mode = taskId;
        this.activity=activity;
        this.activityRef=activityRef;
        this.actions=actions;
        this.payload = payload;
        this.url = payload;
        this.webView = null;
    }

   @Override
   public final void run() {
        // Ids 1-16 are explicit cases after mode 0. Any other id, negative ones included, falls to
        // default and opens a new page tab.
      switch(this.mode) {
      case 0:
         if ((Activity)activityRef.get() == null) {
            return;
         }

         // Mode 0 only reschedules: a DownloadTask with mode 21, the stored url and the web view
         // runs 40 ms later on pageHandler.
         activity.pageHandler.postDelayed(new DownloadTask(activity, url, webView, 21), 40L);
         return;
		//显示指定网页网址返回数据内容
		case 1:
		    if(this.activityRef.get()!=null){
			    // Modes 1, 3, 4, 6, 7, 12 and 15 only pass payload on to a ShowPageRunnable; the
			    // runnable's mode, the handler and the delay differ per case.
			    activity.convertHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,4),10);
		    }
			break;
		//按解析模式从网页内容中提取图片及MP3地址
		case 2:
		    if(this.activityRef.get()!=null){
		        String mp3Temp;
		        //查找过程中会截短网页内容，后面的查找在截短后的内容中进行
		        String page=this.payload;
			    try{
		            // parsedResult is reset first, so a parse mode outside 1 to 5, or a page with
		            // no match, leaves it empty.
		            activity.parsedResult="";
		            switch(activity.parseMode){
		                case 1:
		                    try{
			                    int name1i=page.indexOf(activity.nameAttr+"\""+activity.namePrefix);
			                    int name1l=activity.nameAttr.length()+1;
			                    if(name1i>-1){
			                        // page is cut at the match, so the alternative-name and MP3
			                        // searches only see the text after the first name.
			                        page=page.substring(name1i+name1l);
				                    name1i=page.indexOf("\"");
				                    if(name1i>-1){
					                    activity.parsedResult=activity.decodeValue(page.substring(0,name1i));
			                        }
		                        }
		                    }catch(Exception e){}
		                    try{
		                        if(activity.parsedResult==null||activity.parsedResult.isEmpty()){
		                            try{
		                                // The fallback name is the last match in the remaining
		                                // text, not the first.
		                                int name2i=page.lastIndexOf(activity.altNameAttr+"\""+activity.altNamePrefix);
			                            int name2l=activity.altNameAttr.length()+1;
			                            if(name2i>-1){
			                                page=page.substring(name2i+name2l);
				                            name2i=page.indexOf("\"");
				                            if(name2i>-1){
					                            activity.parsedResult=activity.decodeValue(page.substring(0,name2i));
			                                }
		                                }
		                            }catch(Exception e){}
		                        }
			                    // The MP3 value is appended after a newline and an MP3: tag, so
			                    // parsedResult can start with that tag when no name was found.
			                    int mp3i=page.indexOf(activity.mp3Attr+"\""+activity.mp3Prefix);
			                    int mp3l=activity.mp3Attr.length()+1;
			                    if(mp3i>-1){
			                        mp3Temp=page.substring(mp3i+mp3l);
				                    mp3i=mp3Temp.indexOf("\"");
				                    if(mp3i>-1){
					                    activity.parsedResult = activity.parsedResult+"\nMP3:"+activity.decodeValue(mp3Temp.substring(0,mp3i));
			                        }
		                        }
		                    }catch(Exception e){}
			                break;
		                case 2:
		                    // Mode 2 works backwards from markers. The image link is the first
		                    // linkStart-to-linkEnd span inside the last imageBlockStart before
		                    // imageAnchor, and without linkEnd the rest of the block is used; both
		                    // strip regexes are applied in order.
		                    int picEnd=page.indexOf(activity.imageAnchor);
		                    if(picEnd>=0){
		                        String picHead=page.substring(0,picEnd);
		                        int picStart=picHead.lastIndexOf(activity.imageBlockStart);
		                        if(picStart>=0){
		                            String picBlock=picHead.substring(picStart);
		                            int linkPos=picBlock.indexOf(activity.linkStart);
		                            if(linkPos>=0){
		                                String link=picBlock.substring(linkPos);
		                                int linkEndPos=link.indexOf(activity.linkEnd);
		                                if(linkEndPos>=0){
		                                    activity.parsedResult=link.substring(0,linkEndPos).replaceAll(activity.firstStripRegex,"").replaceAll(activity.secondStripRegex,"");
		                                }else{
		                                    activity.parsedResult=link.replaceAll(activity.firstStripRegex,"").replaceAll(activity.secondStripRegex,"");
		                                }
		                            }
		                        }
		                    }
		                    int mp3End=page.indexOf(activity.mp3Anchor);
		                    if(mp3End>=0){
		                        String mp3Head=page.substring(0,mp3End);
		                        // The MP3 link starts at the last linkStart before mp3Anchor and
		                        // is cut at the last mp3LinkEnd within that span.
		                        int mp3Start=mp3Head.lastIndexOf(activity.linkStart);
		                        if(mp3Start>=0){
		                            String mp3Link=mp3Head.substring(mp3Start);
		                            int mp3LinkEndPos=mp3Link.lastIndexOf(activity.mp3LinkEnd);
		                            if(mp3LinkEndPos>=0){
		                                activity.parsedResult = activity.parsedResult+"\nMP3:"+mp3Link.substring(0,mp3LinkEndPos).replaceAll(activity.firstStripRegex,"").replaceAll(activity.secondStripRegex,"");
		                            }else{
		                                activity.parsedResult = activity.parsedResult+"\nMP3:"+mp3Link.replaceAll(activity.firstStripRegex,"").replaceAll(activity.secondStripRegex,"");
		                            }
		                        }
		                    }
			                break;
		                case 3:
			                // Mode 3 neither decodes the value nor shortens page.
			                int mp3s=page.indexOf(activity.mode3Attr+"\""+activity.mode3Prefix);
			                int mp3ls=activity.mode3Attr.length()+1;
			                if(mp3s>-1){
			                    mp3Temp=page.substring(mp3s+mp3ls);
				                mp3s=mp3Temp.indexOf("\"");
				                if(mp3s>-1){
					                activity.parsedResult = mp3Temp.substring(0,mp3s);
		    		            }
		                    }	
		                    break;
		                case 4:
			                try{
			                    int imgname1is=page.indexOf(activity.mode4Attr+"\""+activity.mode4Prefix);
			                    int imgname1ls=activity.mode4Attr.length()+1;
			                    if(imgname1is>-1){
			                        page=page.substring(imgname1is+imgname1ls);
				                    imgname1is=page.indexOf("\"");
				                    if(imgname1is>-1){
					                    activity.parsedResult=activity.decodeValue(page.substring(0,imgname1is));
			                        }
		                        }
					        }catch(Exception e){}
			                // Modes 4 and 5 only try the alternative attribute when the first gave
			                // nothing, and they search the possibly shortened page.
			                if(activity.parsedResult.isEmpty()){
			                    int imgname1ld=page.indexOf(activity.mode4AltAttr+"\""+activity.mode4AltPrefix);
			                    int imgname1lld=activity.mode4AltAttr.length()+1;
			                    if(imgname1ld>-1){
			                        mp3Temp=page.substring(imgname1ld+imgname1lld);
				                    imgname1ld=mp3Temp.indexOf("\"");
				                    if(imgname1ld>-1){
					                    activity.parsedResult=activity.decodeValue(mp3Temp.substring(0,imgname1ld));
			                        }
		                        }							    
		                    }
			                break;
		                case 5:
			                try{
			                    int imgname1is=page.indexOf(activity.mode5Attr+"\""+activity.mode5Prefix);
			                    int imgname1ls=activity.mode5Attr.length()+1;
			                    if(imgname1is>-1){
			                        page=page.substring(imgname1is+imgname1ls);
				                    imgname1is=page.indexOf("\"");
				                    if(imgname1is>-1){
					                    activity.parsedResult=activity.decodeValue(page.substring(0,imgname1is));
			                        }
		                        }
					        }catch(Exception e){}
			                if(activity.parsedResult.isEmpty()){
			                    int imgname1ld=page.indexOf(activity.mode5AltAttr+"\""+activity.mode5AltPrefix);
			                    int imgname1lld=activity.mode5AltAttr.length()+1;
			                    if(imgname1ld>-1){
			                        mp3Temp=page.substring(imgname1ld+imgname1lld);
				                    imgname1ld=mp3Temp.indexOf("\"");
				                    if(imgname1ld>-1){
					                    activity.parsedResult=activity.decodeValue(mp3Temp.substring(0,imgname1ld));
			                        }
		                        }							    
		                    }
			                break;
		            }
			    }catch(Exception e){}
		        // Posted even when parsing throws, because the catch above ends before this line.
		        activity.pageHandler.postDelayed(new BrowserTaskRunnable(activity,this.actions,12),300);
		    }
			break;
		//将指定网页网址返回数据内容显示在本页
		case 3:
		    if(this.activityRef.get()!=null){
	            activity.contentHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,6),10);
			}
			break;
		case 4:
		    if(this.activityRef.get()!=null){
                activity.contentHandler.post(new ShowPageRunnable(activity,this.actions,this.payload,3));
		    }
		    break;
		//读取网页内容，提取其中的视频地址
		case 5:
		    if(this.activityRef.get()!=null){
				String tStr;
				StringBuilder sb=new StringBuilder();
			    try{
		            String fAd=activity.videoSuffix.isEmpty()?".mp4\"":activity.videoSuffix;
                    String gAd=activity.videoUrlPrefix.isEmpty()?"\"https://v":activity.videoUrlPrefix;
		            try{
                        // The network read must happen off the main thread, where Android throws
                        // instead; any failure is swallowed and just leaves sb empty.
                        URL url = new URL(this.payload);
                        URLConnection conn=url.openConnection();
                        conn.connect();
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        // Only lines containing the suffix are kept, joined without line breaks.
                        while((tStr=br.readLine())!=null) {
						    if(tStr.contains(fAd)){
							    sb.append(tStr);
							}
                        }
                        br.close();
		            }catch(Exception  e2){}
					// videoLinks is cleared only when something was read, so a failed fetch keeps
					// the previous links.
					if(sb.length()>0){
					    activity.videoLinks="";
					    while(sb.indexOf(fAd)>-1){
						    try{
						        int nfb=sb.indexOf(fAd);
						        String tmp1=sb.substring(0,nfb+fAd.length()-1);
							    sb.replace(0,sb.length(),sb.substring(nfb+fAd.length()));
								if(tmp1.contains(gAd)){
								    String tmpA=tmp1.substring(tmp1.lastIndexOf(gAd)+1);
					                activity.videoLinks += tmpA + "\n";					
								}
							}catch(Exception e3){}
						}
					}					
			    }catch(Exception e){}
			    activity.contentHandler.post(new BrowserTaskRunnable(activity,this.actions,3));
		    }						
		    break;
		//分别在不同区域显示图片及MP3地址
		case 6:
		    if(this.activityRef.get()!=null){
	            activity.imageHandler.post(new ShowPageRunnable(activity,this.actions,this.payload,0));
		    }
			break;	
		//分别在不同区域显示图片及MP3地址
		case 7:
		    if(this.activityRef.get()!=null){
	            activity.adHandler.post(new ShowPageRunnable(activity,this.actions,this.payload,1));
		    }
			break;
		//删除之前的广告过滤内容
		case 8:
		    if(this.activityRef.get() != null){
		        activity.delAd(this.payload);
			    activity.adHandler.postDelayed(new BrowserTaskRunnable(activity,this.actions,4),100);
		    }
			break;
		//添加新的广告过滤内容并保存
		case 9:
		    if(this.activityRef.get() != null){
			    // The new entry is added to the in-memory list as is. Only the stored copy is
			    // de-duplicated and stripped of null and empty entries.
			    ArrayList<String> items =activity.adBlockList;
				try{
			        items.add(this.payload);
					int len = items.size();
					SharedPreferences ADs = activity.getSharedPreferences("ADBlock",0);
					SharedPreferences.Editor editor = ADs.edit();
				    // The preferences file is cleared and rewritten in full as Ads0 to Ads(n-1)
				    // plus Size. A list a, b, a, empty stores Ads0=a, Ads1=b and Size=2.
				    editor.clear();
					int last = 0;//实际有效广告数量
                    StringBuilder tmpStr=new StringBuilder("\n");
				    for(int i = 0;i < len;i++){
				        String item = items.get(i);
                        if(item!=null&&!item.isEmpty()){
						    // The duplicate check matches "\n" + item + "\n", so only a whole
						    // earlier entry counts as a duplicate.
						    if(tmpStr.indexOf("\n"+item+"\n")<0){
								tmpStr.append(item).append("\n");
								editor.putString("Ads"+last, item);
								last = last + 1;
						    }
						}					
				    }					
		            editor.putInt("Size",last);
				    editor.commit();
				}catch(Exception e2){}
				activity.adHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,2),10);
			}
			break;
		//从文本中逐行提取http链接列表
		case 10:
		    if(this.activityRef.get()!=null){
			    ArrayList<String> items =activity.playList;
                try{
                    int startindex = this.payload.indexOf("http");
				    try{
                        items.clear();
					    String listStr =this.payload.substring(startindex);
				        int lfindex =listStr.indexOf("\n");
				        // Clearing parsingActive stops extraction between lines and also skips the
				        // trailing link.
				        while(lfindex>-1&&activity.parsingActive){
						    String tmp=listStr.substring(0,lfindex).trim();
				            if(tmp.startsWith("http")){items.add(tmp);}
				            // Each step skips to the next "http". A final link with no trailing
				            // newline is added after the loop.
				            if(lfindex+1>listStr.length()){       
				                listStr="";
						        lfindex=-1;
							}else{
							    listStr=listStr.substring(lfindex+1);
				                int newindex=listStr.indexOf("http");
				                if(newindex>-1){
				                    listStr=listStr.substring(newindex);
								    newindex=listStr.indexOf("\n");
					                lfindex=newindex;
				                }else{
					                lfindex=-1;
				                }
				            }
				        }
				        if(lfindex<0&&activity.parsingActive){
				            String tmp=listStr.trim();
				            if(tmp.startsWith("http")){items.add(tmp);}
				        }
				    }catch(Exception e5){}
                }catch(Exception e3){}
			    activity.playlistHandler.post(new BrowserTaskRunnable(activity,this.actions,15));
		    }						
		    break;
		//解析M3U格式的文件，格式为   #EXTINF标签文本 \n http://url 。
		case 11:
		    if(this.activityRef.get()!=null){
			    ArrayList<String> items =activity.playList;
				try{
                    // Text before the first #EXTINF is skipped as a header, and a chunk with no
                    // line break is dropped.
                    String ls[] =this.payload.split("#EXTINF");
					int len = ls.length;
				    try{
                        items.clear();
					    if(len > 1){//去头
					        int index = 1; 
                            while(index < len&&activity.parsingActive){
                                try{
					                String tmp = ls[index].trim();
						            int lfindex =tmp.indexOf("\n");
						            if(lfindex > -1){
							            String url=tmp.substring(lfindex);
							            items.add(activity.playItemPrefix+url);
						            }
								}catch(Exception e){}
								index = index + 1;
					        }
				        }
				    }catch(Exception e5){}
                }catch(Exception e3){}
			    activity.playlistHandler.post(new BrowserTaskRunnable(activity,this.actions,17));
		    }						
		    break;
		case 12:
		    if(this.activityRef.get()!=null){
				activity.convertHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,7),300);
			}
			break;
		//记录广告主机并设置当前网址
		case 13:
		    if(this.activityRef.get()!=null){
			try{
			    // Known hosts are not stored again, but currentUrl and currentTitle are set either
			    // way, and the follow-up is posted even if storing throws.
			    if(!activity.isKnownHost(payload)){
			    ArrayList<String> items=activity.adHostList;
				// The newest host goes first. The in-memory list is not capped, while the stored
				// copy keeps only its first 180 entries.
				items.add(0,this.payload);
				int len = items.size();
				SharedPreferences aHost1=activity.getSharedPreferences("AD_HOST1",0);
				SharedPreferences.Editor editor = aHost1.edit();
			    editor.clear();
			    int ads=0;
			    for(int i=0;i<len;i++){//最多保留180条记录			
				    String item = items.get(i);
			        editor.putString("Ads"+i, item);
					ads = ads + 1;
					if(ads>179){break;}
				}
				// The stored count is one more than the entries written: three hosts write Ads0 to
				// Ads2 and Adhost1=4.
				editor.putInt("Adhost1",ads+1);
				editor.commit();
				}
				activity.currentUrl=this.payload;
				activity.currentTitle=this.payload;
			}catch(Exception e2){}
				activity.pageHandler.post(new ShowPageRunnable(activity,this.actions,payload,9));
			}
			break;
		//删除之前的多张图片文件
		case 14:
		    if(this.activityRef.get() != null){
			    try{
				    int page = activity.pageCount;
					for(int i = 0;i <= page-1;i++){
					    try{
						    // Files are named payload, then the page index, then tmp.jpeg. With
						    // payload /d/ and pageCount 2, the loop checks /d/0tmp.jpeg and
						    // /d/1tmp.jpeg; missing files and directories are left alone.
						    String fofName=this.payload+String.valueOf(i)+"tmp.jpeg";
				            File f = new File(fofName);
				            if (f.exists() && !f.isDirectory()){//如果存在且不是文件夹
							    f.delete();
                            }
						}catch (Exception e2){}
					}
	            }catch(Exception e){}
				activity.fileHandler.postDelayed(new BrowserTaskRunnable(activity,this.actions,23),40);
		  	}
			break;
        case 15:
		    if(this.activityRef.get()!=null){
                activity.parseHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,8),10);
			}
		    break;
		case 16:
		    if(this.activityRef.get()!=null){
			    // Any pending search flag is cleared, and both loadedUrl and currentUrl get the
			    // normalized form of payload.
			    if(activity.pendingSearch){activity.pendingSearch=false;}
				activity.loadedUrl=activity.currentUrl=activity.normalizeUrl(payload);
			    activity.searchHandler.postDelayed(new BrowserTaskRunnable(activity,this.actions,21),100);
			}
			break;
		//新建页面标签并保存页面记录
		default:			
		    if(this.activityRef.get()!=null){
			    try{ 
				    activity.newPageOpened=true;
                    // Throws if historyIndex is outside historyUrls; the catch then only clears
                    // pageReady, and the URL is still set and the follow-up posted below.
                    activity.currentUrl = (String) activity.historyUrls.get(activity.historyIndex);
                    if(activity.currentTitle==null) {activity.currentTitle = activity.currentUrl;}
			        int spages=activity.pageCount;
			        // Page slots are 0-based while currentPageNo and totalpage are 1-based. With
			        // pageCount 3 and currentPageNo 2, the current page saves to slot 1, the new
			        // tab takes slot 3, and totalpage and currpageNo both become 4.
			        int total = activity.currentPageNo;
			        activity.currentPageIndex = total-1;
                    // A set skipSaveCurrent is consumed once: the current page's URL and title are
                    // not written, and currentSaveSkipped records that.
                    if(activity.skipSaveCurrent==false){
                        activity.pageListsEditor.putString("PageUrl"+activity.currentPageIndex, activity.currentUrl);
                        activity.pageListsEditor.putString("PageTitle"+activity.currentPageIndex, activity.currentTitle);
                    }else{
			            activity.skipSaveCurrent=false;
				        activity.currentSaveSkipped = true;
				    }
					try{
                        SharedPreferences spf =activity.getSharedPreferences("BkPage"+activity.currentPageIndex, 0);
                        SharedPreferences.Editor editor =spf.edit();
                        // The current page's back history goes to its own BkPage preferences file;
                        // the new slot's file is reset to an empty history below.
                        editor.putString("BackwardHistory", MainActivity.encodeHistory(activity.backwardHistory.toString()));
                        editor.commit();
				    }catch(Exception e2){}
                    activity.pageListsEditor.putString("PageUrl"+spages, this.payload);
                    activity.pageListsEditor.putString("PageTitle"+spages, this.payload);
					try{
                        SharedPreferences spf =activity.getSharedPreferences("BkPage"+spages, 0);
                        SharedPreferences.Editor editor =spf.edit();
                        editor.putString("BackwardHistory", "");
                        editor.commit();
				    }catch(Exception e2){}
				    activity.pageListsEditor.putInt("totalpage",spages+1);
				    activity.pageListsEditor.putInt("currpageNo",spages+1);
				    // One commit writes the old and new slot entries and the page counts together.
				    activity.pageListsEditor.commit();
                    activity.loadFinished = false;									
					// Per-page state is reset so nothing from the previous page carries into the
					// new tab.
					activity.lastImageUrl="";activity.lastVideoUrl="";activity.lastMp3Url="";activity.lastFileName="";activity.lastSearchText="";
				    activity.parsedResult="";
                    activity.firstLoad=true;
					activity.blockImages=false;
                    activity.currentTitle="";activity.currentHost="";
				    activity.videoLinks="";
                    activity.pageChanged=false;
                    activity.isLoading=false;
				    // This case only ever writes Enabledesktop as true.
				    if(activity.desktopMode){
                        SharedPreferences Settings =activity.getSharedPreferences("Settings", 0);
                        SharedPreferences.Editor editor =Settings.edit();											
                        editor.putBoolean("Enabledesktop",true);
                        editor.commit();
				    }
                }catch(Exception e){
                    activity.pageReady=false;
				}								
			    // These run even when the block above throws, so the follow-up always sees the new
			    // URL and an empty back history.
			    activity.loadedUrl = this.payload;
                activity.currentUrl = this.payload;
                activity.backwardHistory = new StringBuilder();
		        activity.pageHandler.postDelayed(new ShowPageRunnable(activity,this.actions,this.payload,12),20);
			}
			break;
	    }
    }	
}
