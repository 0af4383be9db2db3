/*
 * Runs one of several short jobs chosen by an integer task id, for the browser, note, music,
 * file-list, reader and settings screens. Every job reads its inputs from four untyped slots
 * (target, value, ref, extra) and casts them to the types that id expects. A job that does
 * storage, decoding or query work finishes by posting a follow-up task to a Handler owned by its
 * screen. Many jobs first check that a WeakReference in ref still holds its referent and do
 * nothing otherwise. Others first remove the first Runnable of a passed array from a handler, so
 * that runnable cannot also run later.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Immutable carrier: all five fields are final and set once by a constructor, so a task always
 * runs with the inputs it was built with.
 */
public final class BlobFetchTask implements Runnable {
  /**
   * Selects the branch in run(): ids 0 to 25 have their own cases, and any other value, negative
   * ones included, falls into the default settings-list branch.
   */
  final public int taskId;
  /**
   * The four slots carry no type of their own; each case casts them, so building a task with one
   * id but slots meant for another fails with a ClassCastException when it runs.
   */
  final public Object target;
  final public Object value;
  final public Object ref;
  final public Object extra;

  /**
   * Fixed to id 14: target is the Pages screen, value the media url, ref the WebView and extra the
   * page url, which is the order case 14 casts them in.
   */
  public BlobFetchTask(Pages pages, String url, WebView webView, String pageUrl) {
      taskId = 14;
      this.target = pages;
      this.value = url;
      this.ref = webView;
      this.extra = pageUrl;
  }

  /**
   * General form that stores each argument in the slot of the same name, used where no more
   * specific overload fits the argument types.
   */
  public BlobFetchTask(Object target, Object ref, Object value, Object extra, int taskId) {
      this.taskId = taskId;
      this.target = target;
      this.ref = ref;
      this.value = value;
      this.extra = extra;
  }

  /**
   * Overload for jobs guarded by a weak reference: the WeakReference goes to ref and the runnable
   * array to extra, where cases such as 0, 10 and 13 read them.
   */
  public BlobFetchTask(Object target, WeakReference ref, Runnable[] runnables, Object value, int taskId) {
      this.taskId = taskId;
      this.target = target;
      this.ref = ref;
      this.extra = runnables;
      this.value = value;
  }

  /**
   * Overload taking a View: the view is stored in ref and the runnable array in extra.
   */
  public BlobFetchTask(Object target, Runnable[] runnables, View view, Object value, int taskId) {
      this.taskId = taskId;
      this.target = target;
      this.extra = runnables;
      this.ref = view;
      this.value = value;
  }

  /**
   * Overload taking a String: the text is stored in value, which is where cases 9, 16 and 22 read
   * their url or text.
   */
  public BlobFetchTask(Object target, Runnable[] runnables, String text, Object ref, int taskId) {
      this.taskId = taskId;
      this.target = target;
      this.extra = runnables;
      this.value = text;
      this.ref = ref;
  }

  /**
   * Startup loader for the Pages screen, run as task 11. It creates the backup and save folders,
   * marks the first start, and copies a long list of stored settings into Pages fields, each with
   * a built-in default. It then assembles the video script from stored fragments, rebuilds the
   * deduplicated history list and recreates the per-tab lists from stored tab data. Last, it posts
   * a PagerSwitchTask. Slots: target Pages, ref WeakReference, value the start preferences, extra
   * the view pager.
   */
  private void loadPageSettings() {
      Pages pages = (Pages) target;
      Reference activityRef = (WeakReference) ref;
      SharedPreferences startPrefs = (SharedPreferences) value;
      LockableViewPager viewPager = (LockableViewPager) extra;
      // If the weak reference has been cleared, nothing runs at all, not even the final
      // PagerSwitchTask post.
      if (activityRef.get() != null) {
          try {
              // Each folder step has its own catch, so a failure to create one folder does not
              // stop the preference loading that follows; File.mkdir creates only the last path
              // element, under the app files folder.
              pages.backupDir = pages.getFilesDir() + "/Backdir/";
              File dir = new File(pages.backupDir);
              if (!dir.exists() || !dir.isDirectory()) {
                  dir.mkdir();
              }
          } catch (Exception ignored) {
          }
          try {
              // saveDir must already be set by the caller; a null value makes the File constructor
              // throw, and the catch skips the folder step.
              File dir = new File(pages.saveDir);
              if (!dir.exists()) {
                  dir.mkdir();
              }
          } catch (Exception ignored) {
          }
          try {
              // commit writes synchronously and its result is ignored; the IStart flag is set to
              // true whether or not the settings below get loaded.
              SharedPreferences.Editor editor = startPrefs.edit();
              editor.putBoolean("IStart", true);
              editor.commit();
          } catch (Exception ignored) {
          }
          // Once the screen is flagged destroyed, none of the fields below are filled, but the
          // folders and the IStart flag above have already been handled and the pager task is
          // still posted.
          if (!pages.isDestroyed) {
              // historyKeys is the shared set of "domain\n" entries that the history loop uses to
              // skip duplicate domains; entries already in it from earlier runs also count.
              StringBuilder historyKeys = pages.historyKeys;
              pages.fbWarning = pages.getString(R.string.warningfb);
              SharedPreferences settingsPrefs = pages.getSharedPreferences("Settings", 0);
              // Stored int with 4 used when the key is absent.
              pages.directSnapMode = settingsPrefs.getInt("DirectGetSnapA", 4);
              // Called before the remotely updatable strings are read below.
              pages.loadAdHostLists();
              // Remotely updatable values, with built-in defaults
              SharedPreferences uaPrefs = pages.getSharedPreferences("UAlis", 0);
              // Absent user-agent list and options give empty strings.
              pages.uaList = uaPrefs.getString("Uag15", "");
              pages.uaOptions = uaPrefs.getString("UAOPT", "");
              pages.suggestUrlPrefix = uaPrefs.getString("Sugg",
                      "https://suggestqueries.google.com/complete/search?client=firefox&q=");
              pages.pauseAudioScript = uaPrefs.getString("PauseAu",
                      "javascript:(function() {try {document.querySelectorAll('audio').forEach(function(audio){audio.pause();});} catch (e) {}})()");
              // The four TD lists default to empty strings and showAds defaults to true when the
              // keys are absent.
              SharedPreferences adPrefs = pages.getSharedPreferences("ADSLi", 0);
              pages.tdList1 = adPrefs.getString("TDlis01", "");
              pages.tdList2 = adPrefs.getString("TDlis02", "");
              pages.tdList3 = adPrefs.getString("TDlis03", "");
              pages.tdList4 = adPrefs.getString("TDlis04", "");
              pages.showAds = adPrefs.getBoolean("Yads", true);
              SharedPreferences generalPrefs = pages.getSharedPreferences("GenerSett", 0);
              // Desktop user-agent string, replaced by the stored one when present.
              pages.desktopUA = generalPrefs.getString("DesktopUA",
                      "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36 Edg/135.0.0.0");
              // Each script setting keeps the stored text when the key exists; otherwise the
              // built-in javascript: URL text shown here is used unchanged.
              pages.facebookScript = generalPrefs.getString("Getfa",
                      "javascript:(function() {try { var images = document.querySelectorAll('img.img.contain[src]');images.forEach(img => {    if (img.src.includes('.jpg')) {        var parent = img.closest('div');        var overlay = parent ? parent.querySelector('.overlay, .dialog-screen') : null;        if (overlay) overlay.remove();        img.style.pointerEvents = 'auto';        img.oncontextmenu = function(e) { e.stopPropagation(); };        img.ontouchstart = function(e) {            this.longPressTimeout = setTimeout(() => alert(img.src), 500);        };        img.ontouchend = function(e) {            clearTimeout(this.longPressTimeout);        };        if (parent) {            parent.style.pointerEvents = 'auto';            parent.oncontextmenu = function(e) { e.stopPropagation(); };        }    }}); } catch (e){}try { var videos = document.querySelectorAll('div[data-video-url]');videos.forEach(video => {    var thumbnail = video.querySelector('img.img.contain,img.img.cover.hidden');    if (thumbnail) {        video.style.pointerEvents = 'auto';        video.oncontextmenu = function(e) { e.stopPropagation(); };        video.ontouchstart = function(e) {             this.longPressTimeout = setTimeout(() => alert(thumbnail.src+'#AAA'+video.parentElement.innerHTML.replace(/\\\\/g,'')), 500);        };        video.ontouchend = function(e) {            clearTimeout(this.longPressTimeout);        };    }}); } catch (e){}})();");
              pages.getf0Script = generalPrefs.getString("GETF0", "");
              pages.inurText = generalPrefs.getString("Inurtx", "");
              // Same pattern: the stored Weibo key overrides the built-in script text.
              pages.weiboScript = generalPrefs.getString("Weibo",
                      "javascript:(function() {try {var video = document.getElementsByTagName('video')[0];if(video){var jsonData = video.getAttribute('src');if(jsonData && jsonData.indexOf('mp4') > -1){alert(jsonData);}}} catch (e) {}})()");
              // One value with the "getapps" extra RunnableTask 22 read just before: the stored one
              // stands in only when no extra came.
              if (pages.adMode == null) pages.adMode = generalPrefs.getString("GetApps", "1");
              // savedMediaName is the concatenation of five stored pieces, Demi1 to Demi5 in that
              // order, each falling back to its own default. A single stored piece is therefore
              // mixed with the other default pieces, and all five together must still form one
              // script. The default end sends found URLs, each followed by the "#%0A" separator
              // that case 1 splits on.
              pages.savedMediaName = generalPrefs.getString("Demi1",
                      "javascript:var Embbedscript = (function() {try {var url=''; var domain = document.querySelectorAll('link[rel=canonical]')[0];var link='';if(domain){link=domain.getAttribute('href');if(link&&link.indexOf('://')>0){var pos=link.indexOf('://')+3; var par1=link.substring(0,pos);var par2=link.substring(pos);pos=par2.indexOf('/'); if(pos>-1)link=par1+par2.substring(0,pos);}}")
                      + generalPrefs.getString("Demi2",
                      "try { var video = document.querySelectorAll('source[type]');var size = video.length;if(size >0){for(var j=0;j<size; j++){var el1 = video[j];if(el1){var v= el1.getAttribute('type');if(v&&(v.toLowerCase().indexOf('video/mp4')==0||v.toLowerCase().indexOf('video/webm')==0||v.toLowerCase().indexOf('audio/mpeg')==0)){v= el1.getAttribute('src');if(v&&v.indexOf('http')==0&&url.indexOf(v) ==-1){url=url+v+'#%0A';}else if(v&&link&&link.indexOf('http')==0&&url.indexOf(v) ==-1){if(v.indexOf('/')==0)url=url+link+v+'#%0A';else url=url+link+'/'+v+'#%0A';}}}}} }catch(e) {}")
                      + generalPrefs.getString("Demi3",
                      "try { video = document.querySelectorAll('video[poster]');size = video.length;if(size >0){for(var j=0;j<size; j++){var el1 = video[j];if(el1){var v= el1.getAttribute('poster');if(v&&v.toLowerCase().indexOf('sc-cdn.net')>-1&&v.toLowerCase().indexOf('?mo=')>-1){if(v.indexOf('http')==0&&url.indexOf(v) ==-1){url=url+v+'#%0A';}}}}} }catch(e) {}")
                      + generalPrefs.getString("Demi4",
                      "try { video = document.querySelectorAll('video[src]');size = video.length;if(size >0){for(var j=0;j<size; j++){var el1 = video[j];if(el1){var v= el1.getAttribute('src');if(v&&(v.includes('.mp4')||(v.includes('.gif')&&v.includes('video')))){if(v.indexOf('http')==0&&url.indexOf(v) ==-1){url=url+v+'#%0A';}else if(link&&link.indexOf('http')==0&&url.indexOf(v) ==-1){if(v.indexOf('/')==0)url=url+link+v+'#%0A';else url=url+link+'/'+v+'#%0A';}}else{var innerhtm=el1.innerHTML; var key='src=\"https://';var key1='=\"https://';if(innerhtm){if(innerhtm.lastIndexOf(key) > -1){var pos=innerhtm.lastIndexOf(key)+5;var vsrc=innerhtm.substring(pos);pos=vsrc.indexOf('\"');if(pos>-1){vsrc=vsrc.substring(0,pos);if(vsrc && vsrc.toLowerCase().indexOf('.mp4') > -1)url=url+vsrc+'#%0A';}}else if(innerhtm.lastIndexOf(key1) > -1){var pos=innerhtm.lastIndexOf(key1)+2;var vsrc=innerhtm.substring(pos);pos=vsrc.indexOf('\"');if(pos>-1){vsrc=vsrc.substring(0,pos);if(vsrc && vsrc.indexOf('.mp4') > -1)url=url+vsrc+'#%0A';}}}}}}} }catch(e) {}")
                      + generalPrefs.getString("Demi5",
                      "try { video = document.getElementsByTagName('audio');size = video.length;if(size >0){for(var j=0;j<size; j++){var el1 = video[j];if(el1){var vidsrc= el1.getAttribute('src');if(vidsrc&& (vidsrc.toLowerCase().indexOf('.mp3') > -1||vidsrc.toLowerCase().indexOf('.m4a') > -1)&&url.indexOf(vidsrc) ==-1 &&(vidsrc.indexOf('http')==0||(link&&link.indexOf('http')==0))){if(vidsrc.indexOf('http')==0)url=url+vidsrc+'#%0A';else if(vidsrc.indexOf('/')==0)url=url+link+vidsrc+'#%0A';else url=url+link+'/'+vidsrc+'#%0A';}else{var innerhtm=el1.innerHTML; var key='src=\"https://';var key1='=\"https://';if(innerhtm){if(innerhtm.lastIndexOf(key) > -1){var pos=innerhtm.lastIndexOf(key)+5;var vsrc=innerhtm.substring(pos);pos=vsrc.indexOf('\"');if(pos>-1){vsrc=vsrc.substring(0,pos);if(vsrc && (vsrc.toLowerCase().indexOf('.mp3') > -1||vsrc.toLowerCase().indexOf('.m4a') > -1))url=url+vsrc+'#%0A';}}else if(innerhtm.lastIndexOf(key1) > -1){var pos=innerhtm.lastIndexOf(key1)+2;var vsrc=innerhtm.substring(pos);pos=vsrc.indexOf('\"');if(pos>-1){vsrc=vsrc.substring(0,pos);if(vsrc && (vsrc.indexOf('.mp3') > -1||vsrc.indexOf('.m4a') > -1))url=url+vsrc+'#%0A';}}}}}}} }catch(e) {}if(url&&url.indexOf('#%0A')>-1)window.android.onDataReceived(url);} catch (e) {}})()");
              // Default site key used when none is stored.
              pages.defaultSite = generalPrefs.getString("EbedKiy", "youtube");
              // The default text is a body fragment: it uses imageUrl without declaring it and
              // ends with "})();". It only runs once some code places it after an opening that
              // defines imageUrl.
              pages.imageScript = generalPrefs.getString("HideImg",
                      "function removeIfEmpty(element) {if (element) {var element1 = element.parentElement;if (element1)element1.remove();else element.remove();return true;}return false;}function removeIfEmpty1(element) {if (element) {var element1 = element.parentElement;if (element1){var element2 = element1.parentElement;if (element2)element2.remove();else element1.remove();}else element.remove();}}var found=false; var imgs = document.getElementsByTagName('img');for (var i = 0; i < imgs.length; i++) {var img = imgs[i];if (img.src === imageUrl || img.srcset.includes(imageUrl) || img.currentSrc === imageUrl || img.getAttribute('data-src') === imageUrl) {var parent = img.parentElement;img.remove();if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}if(found==false){var sources = document.getElementsByTagName('source');for (var i = 0; i < sources.length; i++) {var srcElement = sources[i];if (srcElement.src === imageUrl || srcElement.getAttribute('data-src') === imageUrl) {var parent = srcElement.parentElement;srcElement.remove();if (parent && parent.tagName.toLowerCase() === 'picture') {if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);} else if (parent.tagName.toLowerCase() === 'video') { parent.load(); }found=true; return;}}}if(found==false){var allElements = document.getElementsByTagName('*');for (var i = 0; i < allElements.length; i++) {var element = allElements[i];var bgImage = window.getComputedStyle(element).backgroundImage;if (bgImage.includes(imageUrl)) {element.style.display = 'none';var parent = element.parentElement;if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}} if(found==false){var links = document.getElementsByTagName('a');for (var i = 0; i < links.length; i++) {var link = links[i];if (link.href === imageUrl || link.href.includes(imageUrl)) {link.style.display = 'none';var parent = link.parentElement;if(removeIfEmpty(parent)==false)removeIfEmpty1(parent);found=true; return;}}}})();");
              // FBsett values: a domain marker, a download option flag and several key strings,
              // each with its own default.
              SharedPreferences fbPrefs = pages.getSharedPreferences("FBsett", 0);
              pages.facebookDomainMarker = fbPrefs.getString("FaBUrl", ".facebook.com/");
              pages.downloadOption = fbPrefs.getBoolean("dowOpt", false);
              pages.keyIf1 = fbPrefs.getString("KeyIF1", "https://m.facebook.com");
              pages.keyIf2 = fbPrefs.getString("KeyIF2", "https://www.facebook.com");
              pages.keyIf3 = fbPrefs.getString("KeyIF3", "https://www.facebook.com");
              pages.keyIf5 = fbPrefs.getString("KeyIF5", "https://www.facebook.com");
              pages.keyIf4 = fbPrefs.getString("KeyIF4", "instagram.com");
              pages.keySf0 = fbPrefs.getString("KeySF0", "");
              pages.keySf1 = fbPrefs.getString("KeySF1", "");
              pages.keyFf0 = fbPrefs.getString("KeyFF0", "");
              pages.keyFf1 = fbPrefs.getString("KeyFF1", "");
              pages.keyFf2 = fbPrefs.getString("KeyFF2", "");
              // fbPar1 to fbPar12 are never used alone; they are pieces that are joined into
              // fbVideoScript further down. fbPar1 is the per-resolution template whose "360" text
              // is rewritten for each other resolution.
              String fbPar1 = fbPrefs.getString("FbSurlPar1",
                      "var pos0  = strData.indexOf('360p\\\\');if(pos0>-1){var StrData = strData.substring(pos0+4);var pos1 = StrData.indexOf('/BaseURL>');if(pos1>-1){var p360 = StrData.substring(0,pos1);if(p360){var pos2 = p360.indexOf('BaseURL>http');if(pos2>-1){p360 = p360.substring(pos2+8);if(p360)jsonsrc=jsonsrc+'ifpp360ifpp'+p360;}}}}");
              // Audio piece, added once after all the resolution copies.
              String fbPar2 = fbPrefs.getString("FbSurlPar2",
                      "pos0 = strData.indexOf('AudioChannel');if(pos0>-1){strData = strData.substring(pos0+12);var pos1 = strData.indexOf('BaseURL>https');if(pos1>-1){strData = strData.substring(pos1+8);var pos2 = strData.indexOf('/BaseURL>');if(pos2>-1){var pmp3 = strData.substring(0,pos2);if(pmp3)jsonsrc=jsonsrc+'ifppmp3ifpp'+pmp3;}}}");
              // Cleanup piece, added last to qualityParts; it strips backslashes, "amp;" and "<"
              // from the collected result.
              String fbPar3 = fbPrefs.getString("FbSurlPar3",
                      "if(jsonsrc.indexOf('ifpp') > -1){jsonsrc = jsonsrc.replace(/\\\\/g,'');jsonsrc = jsonsrc.replace(/amp;/g,'');jsonsrc = jsonsrc.replace(/</g,'');jsonsrc = jsonsrc.replace(/u003C/g,'');}");
              String fbPar4 = fbPrefs.getString("FbSurlPar4",
                      "var videox = document.querySelectorAll('div[data-video-tracking]');var size = videox.length;if(size >1){for(var j=0;j<size; j++){var el1 = videox[j];if(el1){var jsonsrc= el1.getAttribute('data-video-url');if(jsonsrc){var className = 'ifbr'+jsonsrc;var els = document.getElementsByClassName(className).length;if(els==0){found = true;var strData = el1.getAttribute('data-extra');if(strData){");
              String fbPar5 = fbPrefs.getString("FbSurlPar5",
                      "}var downbutton = document.createElement('button');downbutton.classList.add(className);downbutton.style='top:10;right:0;position:fixed; background-image:linear-gradient(to bottom,rgba(255,255,250,0.8),rgba(0,0,0,0)); color:#CF156B;font-size:27px; font-weight:bold';if(j==0){if(size>1){var el1=videox[0];if(el1){var jsonsrc= el1.getAttribute('data-video-url');if(jsonsrc){found = true;var strData = el1.getAttribute('data-extra');if(strData){");
              String fbPar6 = fbPrefs.getString("FbSurlPar6",
                      "}window.android.onDataReceived(jsonsrc);}}}}}}}}}else if(size===1){var el1=videox[0];if(el1){var jsonsrc= el1.getAttribute('data-video-url');if(jsonsrc){found = true;var strData = el1.getAttribute('data-extra');if(strData){");
              String fbPar7 = fbPrefs.getString("FbSurlPar7",
                      "}window.android.onDataReceived(jsonsrc);}}}");
              // fbPar8 ends inside a quoted string and fbPar9 begins by closing it, so the
              // downloadLabel placed between them becomes the button text.
              String fbPar8 = fbPrefs.getString("FbSurlPar8",
                      "if(found==false){var video =document.getElementsByTagName('video');var videoleng = video.length;if (videoleng>0){for(var j=0;j<videoleng; j++){var el1 = video[j];if(el1){var cl = el1.getAttribute('class');if(cl.localeCompare('_1_uo')==0){var jsonData = el1.getAttribute('src');if(jsonData.indexOf('.mp4') > -1){var className = 'ifbr'+jsonData;var els = document.getElementsByClassName(className).length;if(els==0){var el0 = el1.parentElement;var downbutton = document.createElement('button');downbutton.classList.add(className);downbutton.appendChild(document.createTextNode('");
              String fbPar9 = fbPrefs.getString("FbSurlPar9",
                      "'));downbutton.style='float:right; background-image:linear-gradient(to bottom,rgba(255,255,255,0.8),rgba(0,0,0,0)); color:#CF156B; font-weight:bold';found = true;var innerhtml=document.getElementsByTagName('html')[0].innerHTML;var inside=jsonData+'\",playable_url_hd:\"';var hd=false;if(innerhtml&&innerhtml.indexOf(inside) > -1){var pos=innerhtml.indexOf(inside)+inside.length;var url1080 = innerhtml.substring(pos);if(url1080&&url1080.indexOf('http') ==0){pos=url1080.indexOf('\"');if(pos>-1){url1080 = url1080.substring(0,pos);jsonData=jsonData+'ifppfull1080ifpp'+url1080;hd=true;}}}if(hd)downbutton.setAttribute('onClick', 'Src.fVideo(\"'+jsonData+'\");');else downbutton.setAttribute('onClick', 'Src.iVideo(\"'+jsonData+'\");');el0.parentNode.insertBefore(downbutton,el0);}}}}}}}}  const videoElements = document.querySelectorAll('[data-extra]');  const observer = new IntersectionObserver((entries) => {    entries.forEach(entry => {      if (entry.isIntersecting) {        const strData = entry.target.getAttribute('data-extra').           replace(/\\\\/g,'').replace(/amp;/g,'').replace(/</g,'');           window.android.onDataReceived('#Error:' + strData);      }    });  }, { threshold: 0.5 });  videoElements.forEach(el => observer.observe(el));})()");
              // fbPar10 and fbPar11 work the same way around downloadLabel.
              String fbPar10 = fbPrefs.getString("FbSurlPar10",
                      "javascript: var FBscript =(function prepareVideo() {var el = document.querySelectorAll('div[data-sigil]');var ellength = el.length;var found = false;if (ellength>0){for(var i=0;i<ellength; i++){var el1 = el[i];if(el1){var sigil = el1.dataset.sigil;if(sigil){if(sigil.indexOf('inlineVideo') > -1){var strData = el1.getAttribute('data-store');var jsonData = JSON.parse(strData);if(jsonData){var jsonsrc = jsonData['src'];if(jsonsrc.indexOf('.mp4') > -1){var className = 'ifbr'+jsonsrc;var els = document.getElementsByClassName(className).length;if(els==0){var downbutton = document.createElement('button');downbutton.classList.add(className);downbutton.appendChild(document.createTextNode('");
              String fbPar11 = fbPrefs.getString("FbSurlPar11",
                      "'));var parren = el1.parentElement;var hass = parren.getElementsByClassName('_53mw _335y').length;if(hass>0){downbutton.style='float:right; color:#CF156B; font-weight:bold';parren.parentNode.appendChild(downbutton);}else{downbutton.style='float:right; color:#F44336; font-weight:bold';el1.parentNode.insertBefore(downbutton,el1);}found = true;");
              String fbPar12 = fbPrefs.getString("FbSurlPar12",
                      "downbutton.setAttribute('onClick', 'Src.fVideo(\"'+jsonsrc+'\");');}}}}}}}}if(found==false){");
              // Four audio keys, all with the same default, plus a boolean flag that defaults to
              // false.
              SharedPreferences audioPrefs = pages.getSharedPreferences("Tikset1", 0);
              pages.avaKey1 = audioPrefs.getString("AVaKe1", ".mp3");
              pages.avaKey2 = audioPrefs.getString("AVaKe2", ".mp3");
              pages.avaKey3 = audioPrefs.getString("AVaKe3", ".mp3");
              pages.avaKey4 = audioPrefs.getString("AVaKe4", ".mp3");
              pages.fbOption7 = audioPrefs.getBoolean("fba7", false);
              // The TikUA user-agent comes from a separate preferences file, Tiksett5, not from
              // the Tiksett file read next.
              pages.tikUserAgent = pages.getSharedPreferences("Tiksett5", 0).getString("TikUA", "");
              // Every value below comes from the same Tiksett file; each read falls back to its
              // own default when the key is absent.
              SharedPreferences tikPrefs = pages.getSharedPreferences("Tiksett", 0);
              pages.customScheme = tikPrefs.getString("AppE1", "intent");
              pages.customSchemeAlt = tikPrefs.getString("AppE2", "scheme=");
              pages.pinKey0 = tikPrefs.getString("PinT00", "pinterest.");
              pages.pinKey1 = tikPrefs.getString("PinT01", "");
              pages.pinKey2 = tikPrefs.getString("PinT02", "");
              pages.phpSuffix = tikPrefs.getString("Fkey01", ".php");
              pages.ajaxPath = tikPrefs.getString("Fkey02", "/ajax/");
              pages.ajaxSkipPath = tikPrefs.getString("FYey02", "/ajax/");
              pages.fbCdn = tikPrefs.getString("Fkey03", "fbcdn");
              pages.snapHost = tikPrefs.getString("SnapCh1", "sc-cdn.net");
              pages.snapQueryKey = tikPrefs.getString("SnapCh2", "?mo");
              pages.snapAltQueryKey = tikPrefs.getString("SnapCh3", ".111?mo");
              pages.cdnBaseUrl = tikPrefs.getString("Zingmp1", "https://a128-z3");
              pages.authParam = tikPrefs.getString("Zingmp2", "authen=");
              pages.allowSnap = tikPrefs.getInt("AloSnap", 1);
              pages.jsSuffix = tikPrefs.getString("Inkey01", ".js");
              pages.jsExcludeSuffix = tikPrefs.getString("Inkey02", ".js");
              pages.inKey4 = tikPrefs.getString("Inkey04", "net::ERR");
              pages.inKey5 = tikPrefs.getString("Inkey05",
                      "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;");
              pages.inKey6 = tikPrefs.getString("Inkey06", "<video class=");
              pages.inKey7 = tikPrefs.getString("Inkey07", "src=");
              pages.inKey8 = tikPrefs.getString("Inkey08", "https:");
              pages.inKey9 = tikPrefs.getString("Inkey09", "amp;");
              pages.instKey0 = tikPrefs.getString("InstKey0", "");
              pages.instKey1 = tikPrefs.getString("InstKey1", "");
              pages.instKey2 = tikPrefs.getString("InstKey2", "");
              pages.instKey3 = tikPrefs.getString("InstKey3", "");
              pages.aTiKey = tikPrefs.getString("ATiKEY01", "");
              pages.scriptIn2Code = tikPrefs.getString("JsScriptIN",
                      "javascript:var scriptIn2 = (function() { try{  const videoElements = document.querySelectorAll('video[src]');  const observer = new IntersectionObserver((entries) => {    entries.forEach(entry => {      if (entry.isIntersecting) {        const strData = entry.target.getAttribute('src');        if(strData&&strData.indexOf('http')==0)window.android.onDataReceived('#VidUrl:' + strData);      }    });  }, { threshold: 0.5 });  videoElements.forEach(el => observer.observe(el));} catch (e) {}})();");
              pages.adUrlPattern = tikPrefs.getString("KeyTik2", "tiktok.com/@");
              pages.tikMusicKey = tikPrefs.getString("KeyTik3", "tiktok.com/music/");
              pages.tikPrivateKey = tikPrefs.getString("TiPriKey", "css-1tregew-PMsgTitle ecj79i53");
              pages.tikVerifyKey = tikPrefs.getString("TiVerKey", "captcha_verify_bar");
              pages.videoMp4Key = tikPrefs.getString("TiMp4Key", "video_mp4");
              pages.audioMp3Key = tikPrefs.getString("AudiKey0", "audio_mpeg");
              pages.videoMp4Type = tikPrefs.getString("AudiKey1", "video_mp4");
              pages.audioTypeKey2 = tikPrefs.getString("AudiKey2", "");
              pages.photoKey1 = tikPrefs.getString("PhotoKE1", "");
              pages.photoMode = tikPrefs.getString("PhotoKE2", "photomode");
              pages.photoKey3 = tikPrefs.getString("PhotoKE3", "");
              // The three XnSurlSar parts default to empty and are combined into xnScript below.
              String xnPart1 = tikPrefs.getString("XnSurlSar1", "");
              String xnPart2 = tikPrefs.getString("XnSurlSar2", "");
              String xnPart3 = tikPrefs.getString("XnSurlSar3", "");
              pages.cookieMarker = tikPrefs.getString("InsLogKey", "sessionid");
              pages.tkaRoot = tikPrefs.getString("TkAroot", "https://tikdownloader.io/");
              pages.tka01 = tikPrefs.getString("TkA01", "tikdownloader.");
              pages.tka02 = tikPrefs.getString("TkA02", "favicon.");
              pages.tkaA2 = tikPrefs.getString("TkAA2", "xx");
              pages.tka03 = tikPrefs.getString("TkA03", "/download");
              pages.tka04 = tikPrefs.getString("TkA04", ".svg");
              pages.tka05 = tikPrefs.getString("TkA05", "href=");
              pages.tka06 = tikPrefs.getString("TkA06", "https://dl.snapcdn");
              pages.tka07 = tikPrefs.getString("TkA07", "href=");
              pages.tka08 = tikPrefs.getString("TkA08", "xx");
              pages.tka09 = tikPrefs.getString("TkA09", "href=");
              pages.tka10 = tikPrefs.getString("TkA10", "https://v16m.");
              pages.tka16 = tikPrefs.getString("TkA16",
                      "javascript:(function() {document.getElementById('s_input').value=");
              pages.tka17 = tikPrefs.getString("TkA17",
                      "javascript:(function() {try {var subm=document.querySelectorAll('button[type=button]')[0];if(subm)subm.click();} catch (e) {}})()");
              pages.recaptchaKey = tikPrefs.getString("TrecA18", "www.google.com/recaptcha/");
              // Integer timing values; they are only stored on Pages here, and the code that uses
              // them sets their unit.
              pages.timeA01 = tikPrefs.getInt("ntimA01", 1000);
              pages.timeA02 = tikPrefs.getInt("ntimA02", 600);
              pages.timeA03 = tikPrefs.getInt("ntimA03", 1000);
              pages.timeA04 = tikPrefs.getInt("ntimA04", 1000);
              pages.timeC01 = tikPrefs.getInt("ntimC01", 1000);
              pages.timeC02 = tikPrefs.getInt("ntimC02", 500);
              pages.timeC03 = tikPrefs.getInt("ntimC03", 2000);
              pages.timeC04 = tikPrefs.getInt("ntimC04", 4000);
              pages.timeD01 = tikPrefs.getInt("ntimD01", 1200);
              pages.timeD02 = tikPrefs.getInt("ntimD02", 1000);
              pages.timeD03 = tikPrefs.getInt("ntimD03", 5500);
              pages.timeF01 = tikPrefs.getInt("ntimF01", 1000);
              pages.timeF02 = tikPrefs.getInt("ntimF02", 1000);
              pages.timeF03 = tikPrefs.getInt("ntimF03", 500);
              pages.timeF04 = tikPrefs.getInt("ntimF04", 500);
              pages.tkcRoot = tikPrefs.getString("Tkcroot", "https://ttsave.app/");
              pages.tkc01 = tikPrefs.getString("Tkc01", "ttsave.app");
              pages.tkc02 = tikPrefs.getString("Tkc02", "favicon.");
              pages.tkc03 = tikPrefs.getString("Tkc03", "/download");
              pages.tkc04 = tikPrefs.getString("Tkc04", "tiktokcdn");
              pages.tkc05 = tikPrefs.getString("Tkc05", "href=");
              pages.tkc06 = tikPrefs.getString("Tkc06", "https://v16.tik");
              pages.tkc07 = tikPrefs.getString("Tkc07",
                      "javascript:(function() { document.getElementById('input-query').value=");
              pages.tkc08 = tikPrefs.getString("Tkc08",
                      "javascript:(function() {try { document.getElementById('btn-download').click();} catch (e) {}})()");
              pages.tkdRoot = tikPrefs.getString("TKDroot", "https://snaptik.app/");
              pages.tkd01 = tikPrefs.getString("TKD01", "snaptik.app");
              pages.tkd02 = tikPrefs.getString("TKD02", "favicon.png");
              pages.tkd03 = tikPrefs.getString("TKD03", "tiktokcdn");
              pages.tkd04 = tikPrefs.getString("TKD04", "tiktokcdn");
              pages.tkd05 = tikPrefs.getString("TKD05", "href=");
              pages.tkd06 = tikPrefs.getString("TKD06", "https://d.rapidcdn");
              pages.tkd07 = tikPrefs.getString("TKD07", "data-backup=");
              pages.tkd08 = tikPrefs.getString("TKD08", "https://d.rapidcdn");
              pages.tkd10 = tikPrefs.getString("TKD10",
                      "javascript:(function() { document.getElementById('url').value=");
              pages.tkd11 = tikPrefs.getString("TKD11",
                      "javascript:(function() { document.querySelectorAll('button[type=submit]')[0].click();})()");
              pages.tkeRoot = tikPrefs.getString("TkEroot", "https://tikmate.io/");
              pages.tke01 = tikPrefs.getString("TkE01", "tikmate.io");
              pages.tke02 = tikPrefs.getString("TkE02", "paste.svg");
              pages.tke03 = tikPrefs.getString("TkE03", "tiktokcdn");
              pages.tke04 = tikPrefs.getString("TkE04", "abc.php");
              pages.tke05 = tikPrefs.getString("TkE05", "href=");
              pages.tke06 = tikPrefs.getString("TkE06", "https://d.rapidcdn");
              pages.tke07 = tikPrefs.getString("TkE07", "href=");
              pages.tke08 = tikPrefs.getString("TkE08", "https://d.rapidcdn");
              pages.tke10 = tikPrefs.getString("TkE10",
                      "javascript:(function() {try { document.getElementById('url').value=");
              pages.tke11 = tikPrefs.getString("TkE11",
                      "javascript:(function() {try { document.getElementById('send').click();} catch (e) {}})()");
              pages.tkfRoot = tikPrefs.getString("TkeyFroot", "https://savett.cc/");
              pages.tkf01 = tikPrefs.getString("TkeyF01", "savett.cc");
              pages.tkf02 = tikPrefs.getString("TkeyF02", "favicons");
              pages.tkf03 = tikPrefs.getString("TkeyF03",
                      "javascript:(function(){try { var tag1=document.querySelectorAll('input[name=url]')[0];if (tag1){tag1.value=");
              pages.tkf04 = tikPrefs.getString("TkeyF04",
                      "javascript:(function(){try { var tag1=document.querySelectorAll('button[type=submit]')[0];if (tag1){tag1.click();} } catch (e) {}})()");
              pages.tkf05 = tikPrefs.getString("TkeyF05", "tiktokcdn.com");
              pages.tkf06 = tikPrefs.getString("TkeyF06", "tiktokcdn");
              pages.tkf07 = tikPrefs.getString("TkeyF07", ">MP4</option");
              pages.tkf08 = tikPrefs.getString("TkeyF08", "https://");
              pages.tkf09 = tikPrefs.getString("TkeyF09", "]}");
              pages.tkf10 = tikPrefs.getString("TkeyF10", ">MP3</option");
              pages.tkf11 = tikPrefs.getString("TkeyF11", "amp;");
              pages.tkf12 = tikPrefs.getString("TkeyF12", "&quot;");
              pages.tkf13 = tikPrefs.getString("TkeyF13", "<option value");
              pages.tkf14 = tikPrefs.getString("TkeyF14", ",");
              // Built from the three XnSurlSar parts read above.
              pages.xnScript = androidx.activity.g_2.x(xnPart1, xnPart2, xnPart3);
              // The 360p extraction part is repeated for every other resolution
              String qualityParts = androidx.activity.g_2.n(fbPar1).append(fbPar1.replaceAll("360", "480"))
                      .append(fbPar1.replaceAll("360", "540")).append(fbPar1.replaceAll("360", "640"))
                      .append(fbPar1.replaceAll("360", "720")).append(fbPar1.replaceAll("360", "840"))
                      .append(fbPar1.replaceAll("360", "960")).append(fbPar1.replaceAll("360", "1080"))
                      .append(fbPar1.replaceAll("360", "1440")).append(fbPar1.replaceAll("360", "1960"))
                      .append(fbPar1.replaceAll("360", "2160")).append(fbPar1.replaceAll("360", "2280"))
                      .append(fbPar1.replaceAll("360", "4320")).append(fbPar1.replaceAll("360", "180"))
                      .append(fbPar1.replaceAll("360", "240")).append(fbPar1.replaceAll("360", "270")).append(fbPar2)
                      .append(fbPar3).toString();
              try {
                  // The multi-video part embeds qualityParts three times, between the fbPar4 to
                  // fbPar7 pieces.
                  String multiVideoScript = fbPar4 + qualityParts + fbPar5 + qualityParts + fbPar6 + qualityParts + fbPar7;
                  String singleVideoScript = fbPar8 + pages.downloadLabel + fbPar9;
                  // Final order: fbPar10, label, fbPar11, qualityParts, fbPar12, then the
                  // multi-video and single-video parts. If anything in this block throws,
                  // fbVideoScript keeps its previous value.
                  pages.fbVideoScript = fbPar10 + pages.downloadLabel + fbPar11 + qualityParts + fbPar12
                          + multiVideoScript + singleVideoScript;
              } catch (Exception ignored) {
              }
              // History entries are stored as HSize plus keys HURL0 to HURL(HSize-1); the loop
              // walks from the highest index down, for example 2, 1, 0 when HSize is 3.
              SharedPreferences historyPrefs = pages.getSharedPreferences("Histories", 0);
              int index = historyPrefs.getInt("HSize", 0);
              if (index > 0) {
                  index--;
                  int added = 0;
                  for (; index >= 0; index--) {
                      try {
                          // A missing key reads as an empty string and is skipped.
                          String historyUrl = historyPrefs.getString("HURL" + index, "");
                          if (!historyUrl.isEmpty()) {
                              // The url is normalized and its slashes removed, so entries from the
                              // same site share one key and only the newest one is listed.
                              String domain = MainActivity.normalizeUrl(historyUrl).replaceAll("/", "");
                              // indexOf on the whole builder tests for "domain\n" anywhere in the
                              // accumulated text.
                              if (historyKeys.indexOf(domain + "\n") == -1) {
                                  added++;
                                  pages.historyItems.add(new HistoryItem(historyUrl, false));
                                  historyKeys.append(domain);
                                  historyKeys.append("\n");
                                  // added counts only new domains, so the loop stops right after
                                  // the 200th entry is listed.
                                  if (added > 199) {
                                      break;
                                  }
                              }
                          }
                          // Checked on every pass, including skipped entries, so a destroyed
                          // screen ends the scan early.
                          if (pages.isDestroyed) {
                              break;
                          }
                      } catch (Exception ignored) {
                      }
                  }
              }
              // urls is the same list object as pages.pageUrls, so adding to urls fills pageUrls.
              ArrayList urls = pages.pageUrls;
              // One pass per saved tab: tab i has its own preferences file, BkPage plus i, and its
              // url is stored under PageUrl plus i in pages.prefs.
              for (int i = 0; i < pages.firstTabIndex; i++) {
                  SharedPreferences pagePrefs;
                  try {
                      pagePrefs = pages.getSharedPreferences("BkPage" + i, 0);
                  } catch (Exception ignored) {
                      continue;
                  }
                  try {
                      // The backward history has its own try, so it is added even when the per-tab
                      // block below throws.
                      pages.backwardHistories.add(pagePrefs.getString("BackwardHistory", ""));
                  } catch (Exception ignored) {
                  }
                  try {
                      // Each list below gets exactly one element per tab, in the same order, so
                      // index i refers to the same tab in all of them. The view slot starts as
                      // null, the parent index as -1 and the flags as false or 0.
                      String pageUrl = pages.prefs.getString("PageUrl" + i, "");
                      boolean desktop = pagePrefs.getBoolean("Enabledesktop", false);
                      pages.desktopFlags.add(Boolean.valueOf(desktop));
                      pages.parentIndexes.add(Integer.valueOf(-1));
                      urls.add(pageUrl);
                      pages.pageViews.add(null);
                      pages.loadedFlags2.add(Boolean.FALSE);
                      pages.tabRefreshed.add(Boolean.FALSE);
                      pages.tabTitles.add("");
                      pages.tabIcons.add("");
                      pages.loadedFlags.add(Integer.valueOf(0));
                      // The destroyed check comes after all the adds, so breaking here keeps the
                      // parallel lists at equal length.
                      if (pages.isDestroyed) {
                          break;
                      }
                  } catch (Exception ignored) {
                  }
              }
              if (!pages.isDestroyed) {
                  // pageTitles starts as a copy of the urls; the titles are filled in later.
                  pages.pageTitles.addAll(urls);
                  try {
                      // Saved search position, 0 when absent.
                      pages.searchPosition = pages.getSharedPreferences("ifbroswerpad", 0).getInt("searchposi", 0);
                  } catch (Exception ignored) {
                  }
                  // One empty backup buffer per url, which keeps browseHistory the same length as
                  // pageTitles.
                  int size = urls.size();
                  if (size > 0) {
                      for (int i = 0; i < size; i++) {
                          pages.browseHistory.add(new StringBuilder());
                      }
                  }
                  // Text zoom defaults to 100 when unset.
                  pages.textZoom = settingsPrefs.getInt("itZoomA", 100);
                  // restoreTabs runs only after every parallel list has been filled above.
                  pages.restoreTabs();
              }
          }
          // Posted whenever the weak reference is alive, even if the destroyed flag stopped the
          // loading above.
          pages.startHandler.post(new PagerSwitchTask(pages, viewPager, 0));
      }
  }

  /**
   * Task 23 for the note editor. It cancels the pending runnables[0], then, if note text is
   * waiting, puts it in the editor and restores the cursor and text size. It hides the save menu
   * item in view mode 1, schedules a follow-up, shows the title with the byte size, and hides the
   * progress bar. With no pending text, it only shows the byte size of the passed text and hides
   * the progress bar.
   */
  private void restoreNoteText() {
      EditHost loader = (EditHost) target;
      Runnable[] runnables = (Runnable[]) extra;
      EditText editor = (EditText) ref;
      String text = (String) value;
      BaseActivity activity = loader.owner;
      mynote note = (mynote) activity;
      // Removes the first runnable of the array from the note handler, so it does not also fire
      // later.
      note.handler.removeCallbacks(runnables[0]);
      if (note.textPending) {
          // The flag is cleared before use, so a second run of this task takes the else branch.
          note.textPending = false;
          String noteText = note.noteText;
          // A null or whitespace-only note skips filling the editor, but the follow-up task, the
          // title and the progress steps below still run.
          if (noteText != null && !noteText.trim().isEmpty()) {
              try {
                  editor.setText(note.noteText);
                  // setSelection throws for an offset past the end: with "abc", cursorPos 3 puts
                  // the cursor at the end and 4 is skipped. A negative offset throws here and the
                  // catch also skips the text size step.
                  if (note.cursorPos <= note.noteText.length()) {
                      editor.setSelection(note.cursorPos);
                      editor.requestFocus();
                  }
                  // The stored size is applied only in the inclusive range 8 to 120; otherwise the
                  // editor keeps its current size.
                  if (note.textSize >= 8 && note.textSize <= 120) {
                      editor.setTextSize(note.textSize);
                  }
              } catch (Exception ignored) {
              }
              try {
                  if (note.viewMode == 1 && note.saveItemRef != null && note.saveItemRef.get() != null) {
                      ((MenuItem) note.saveItemRef.get()).setVisible(false);
                  }
              } catch (Exception ignored) {
              }
          }
          try {
              // UiTask 1 is scheduled 500 ms later, whether or not the note was blank.
              note.handler.postDelayed(new UiTask(1, loader, runnables), 500L);
          } catch (Exception ignored) {
          }
          try {
              if (note.statusViewRef != null) {
                  TextView titleView = (TextView) note.statusViewRef.get();
                  if (titleView != null) {
                      // getBytes uses the platform default charset, which is UTF-8 on Android, so
                      // the size counts bytes, not characters: "é" counts as 2. With a title the
                      // text reads: title, " [", the size, "]".
                      if (!note.hideTitle && !note.noteTitle.isEmpty()) {
                          titleView.setText(note.noteTitle + " [" + MainActivity.formatSize(note.noteText.getBytes().length)
                                  + "]");
                      } else {
                          titleView.setText(MainActivity.formatSize(note.noteText.getBytes().length));
                      }
                  }
              }
          } catch (Exception ignored) {
          }
          try {
              // progressRef is expected to be set here; a null reference throws and is caught,
              // leaving the bar as it is.
              View progress = (ProgressBar) note.progressRef.get();
              if (progress != null) {
                  progress.setVisibility(View.GONE);
              }
          } catch (Exception ignored) {
          }
      } else {
          try {
              if (note.statusViewRef != null) {
                  TextView titleView = (TextView) note.statusViewRef.get();
                  if (titleView != null) {
                      if (!note.hideTitle && !note.noteTitle.isEmpty()) {
                          // Without pending text, the size shown is that of the text passed in
                          // value, not of the stored note.
                          titleView.setText(note.noteTitle + " [" + MainActivity.formatSize(text.getBytes().length) + "]");
                      } else {
                          titleView.setText(MainActivity.formatSize(text.getBytes().length));
                      }
                  }
              }
              View progress = (ProgressBar) note.progressRef.get();
              if (progress != null) {
                  progress.setVisibility(View.GONE);
              }
          } catch (Exception ignored) {
          }
      }
  }

  /**
   * Task 24: moves to the next search match after the cursor. With positions [5, 20, 40] and the
   * cursor at 20 it picks index 2 (40). With the cursor at 45 no position is larger, so index
   * stays 0 and the search wraps to 5. With no positions, matchIndex becomes 0 and currentMatch is
   * left unchanged.
   */
  private void findNextMarker() {
      TaskClickListener finder = (TaskClickListener) target;
      Reference activityRef = (WeakReference) ref;
      EditText editText = (EditText) value;
      Runnable[] runnables = (Runnable[]) extra;
      mynote note = finder.host;
      if (activityRef.get() != null) {
          try {
              // The text is read from the editText argument, while the cursor below is read from
              // finder.input.
              note.currentText = editText.getText().toString();
              ArrayList positions = note.matchPositions;
              int index = 0;
              try {
                  // Only a position strictly greater than the cursor counts, so a match starting
                  // exactly at the cursor is passed over.
                  note.cursorPos = finder.input.getSelectionEnd();
                  int size = positions.size();
                  // First match after the cursor
                  for (int i = 0; i < size; i++) {
                      try {
                          if (((Integer) positions.get(i)).intValue() > note.cursorPos) {
                              index = i;
                              break;
                          }
                      } catch (Exception ignored) {
                      }
                  }
              } catch (Exception ignored) {
              }
              try {
                  note.matchIndex = index;
                  if (index >= 0 && index < positions.size()) {
                      note.currentMatch = (Integer) positions.get(note.matchIndex);
                  }
              } catch (Exception ignored) {
              }
          } catch (Exception ignored) {
          }
          // UiTask 20 is posted after every run with a live reference, even if a step above threw.
          note.handler.post(new UiTask(finder, runnables, editText, 20));
      }
  }

  /**
   * Task 25: moves to the last match strictly before the cursor. With positions [5, 20, 40] and
   * the cursor at 20 it picks index 0 (5). With the cursor at 3 none qualifies, so index stays at
   * the last entry, 2 (40), and the search wraps. With no positions, index is -1, matchIndex
   * becomes -1 and currentMatch is left unchanged.
   */
  private void findPreviousMarker() {
      TaskClickListener finder = (TaskClickListener) target;
      Reference activityRef = (WeakReference) ref;
      EditText editText = (EditText) value;
      Runnable[] runnables = (Runnable[]) extra;
      mynote note = finder.host;
      if (activityRef.get() != null) {
          try {
              note.currentText = editText.getText().toString();
              ArrayList positions = note.matchPositions;
              try {
                  int index = positions.size() - 1;
                  try {
                      note.cursorPos = finder.input.getSelectionEnd();
                      // Last match before the cursor
                      for (int i = positions.size() - 1; i >= 0; i--) {
                          // An exception inside this loop leaves index at its starting value, the
                          // last entry, which is then still stored as matchIndex.
                          if (((Integer) positions.get(i)).intValue() < note.cursorPos) {
                              index = i;
                              break;
                          }
                      }
                  } catch (Exception ignored) {
                  }
                  note.matchIndex = index;
                  if (index >= 0 && index < positions.size()) {
                      note.currentMatch = (Integer) positions.get(note.matchIndex);
                  }
              } catch (Exception ignored) {
              }
          } catch (Exception ignored) {
          }
          // UiTask 21 is posted after every run with a live reference, as in the forward search.
          note.handler.post(new UiTask(finder, runnables, editText, 21));
      }
  }

  /**
   * Dispatches on taskId; each case casts the slots to its own types, does its work and returns,
   * so no case falls through into another.
   */
  @Override
  public final void run() {
    // Used only by case 5; it stays empty when the tree id has no part after a colon.
    String folder = "";
    switch (taskId) {
      // Decodes base64 blob data and writes it to blobSavePath. Any failure is stored in
      // blobSaveError for RunnableTask 17 to report, and the error is reset first so an earlier
      // failure does not carry over.
      case 0: {
        BlobBridge receiver = (BlobBridge) target;
        Reference activityRef = (WeakReference) ref;
        String data = (String) value;
        Runnable[] runnables = (Runnable[]) extra;
        // With the weak reference cleared, neither the file nor the follow-up task is written or
        // posted.
        if (activityRef.get() != null) {
          MainActivity activity = receiver.activity;
          activity.blobSaveError = "";
          // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw IllegalArgumentException,
          // which is treated the same as a null result.
          byte[] bytes;
          try {
            bytes = Base64.decode(data, 0);
          } catch (IllegalArgumentException e) {
            bytes = null;
          }
          if (bytes != null) {
            try {
              // FileOutputStream replaces any existing file at blobSavePath; a write failure sets
              // the errr message string.
              FileOutputStream stream = new FileOutputStream(activity.blobSavePath);
              stream.write(bytes);
              stream.close();
            } catch (Exception e) {
              activity.blobSaveError = activity.getString(R.string.errr);
            }
          } else {
            activity.blobSaveError = activity.getString(R.string.derrr);
          }
          // RunnableTask 17 is posted after 100 ms on both success and failure, so the reporting
          // step always runs.
          activity.blobHandler.postDelayed(new RunnableTask(17, receiver, runnables), 100L);
        }
        return;
      }
      // Receives media URLs found by a page script and adds them to the activity's mediaLinks text
      // before handing the data on.
      case 1: {
        JsDataBridge bridge = (JsDataBridge) target;
        Reference activityRef = (WeakReference) ref;
        String data = (String) value;
        CCWebView webView = (CCWebView) extra;
        if (activityRef.get() != null) {
          ActivityHolder2 client = bridge.owner;
          // For "a#%0Ab" the parts are "a" and "b". Each part containing "http" is inserted at the
          // front with its separator and a newline, so the later part ends up first: "b#%0A\n"
          // comes before "a#%0A\n".
          if (data.contains("#%0A")) {
            String[] parts = data.split("#%0A");
            // split drops trailing empty strings, so data made only of separators, such as
            // "#%0A#%0A", gives an empty array and is appended as it is.
            if (parts.length > 0) {
              for (String part : parts) {
                try {
                  if (part.contains("http")) {
                    client.activity.mediaLinks.insert(0, part + "#%0A\n");
                  }
                } catch (Exception ignored) {
                }
              }
            } else {
              client.activity.mediaLinks.append(data).append("\n");
            }
          } else if (data.startsWith("TuTuhttp")) {
            client.activity.mediaLinks.append(data.substring(data.indexOf("TuTuhttp") + 4)).append("\n");
          }
          // The callback task is posted 50 ms later for every data string, including ones that
          // matched neither form above.
          client.activity.mediaHandler.postDelayed(new WebViewCallbackTask(bridge, data, webView, 1), 50L);
        }
        return;
      }
      // Clears the bottom menu state and auto-hide flags for a page url, may show the warning
      // screen for non-VIP users, and injects the ad-guard script into pages that are not on the
      // listed sites.
      case 2: {
        WebTabChromeClient chromeClient = (WebTabChromeClient) target;
        CCWebView ccWebView = (CCWebView) ref;
        String url = (String) value;
        WebView webView = (WebView) extra;
        ActivityHolder2 client = chromeClient.host;
        // bottomMenuBar is used as a handler here; a null token removes every pending callback and
        // message on it.
        client.activity.bottomMenuBar.removeCallbacksAndMessages(null);
        MainActivity mActivity = client.activity;
        mActivity.closeBottomMenuBar2(mActivity.lockPage);
        // In video fullscreen the bar is closed a second time, this time for the given CCWebView.
        if (mActivity.isVideoFullscreen) {
          mActivity.closeBottomMenuBar(ccWebView, mActivity.lockPage);
        }
        mActivity.autoHideEnabled = false;
        mActivity.autoHidePending = false;
        // Marks a login redirect url that also contains "watch".
        boolean fburl = url.contains("facebook.com/login/?next=https") && url.contains("watch");
        // The warning is shown to non-VIP users on the three social hosts listed, unless
        // page7Marked is set; a login redirect to a "watch" url shows it even when page7Marked is
        // set.
        if (!mActivity.isVIPUser
                && (url.contains("facebook.com") || url.contains("tiktok.com") || url.contains("instagram.com"))
                && (!mActivity.page7Marked || fburl)) {
          MainActivity.startMainActivity(mActivity, false, mActivity.getString(R.string.warningfb), fburl);
        }
        // Pages on siteUrlCheck, on any of these hosts, or with a content or file scheme count as
        // matched and are left without the ad-guard script.
        boolean matched = url.contains(mActivity.siteUrlCheck)
                || url.contains("youtube") || url.contains("instagram.")
                || url.contains("youtu.be") || url.contains("facebook.") || url.contains("x.com")
                || url.contains(".google.") || url.contains("tiktok") || url.startsWith("content")
                || url.startsWith("file");
        try {
          Reference progressRef = mActivity.progressBarView;
          if (progressRef != null) {
            // The referenced view is cast to TextView, then its text is cleared and it is hidden.
            TextView progressBar = (TextView) progressRef.get();
            if (progressBar != null) {
              progressBar.setText("");
              progressBar.setVisibility(View.GONE);
            }
          }
        } catch (Exception ignored) {
        }
        if (!matched) {
          try {
            // The script runs with no result callback.
            webView.evaluateJavascript(mActivity.adGuardScript, null);
          } catch (Exception ignored) {
          }
        }
        return;
      }
      // Relays the chrome client and both web views to the UI handler as UiTask 0, only while the
      // weak reference is alive; the Object casts pick the UiTask constructor that takes plain
      // objects.
      case 3: {
        WebTabChromeClient chromeClient = (WebTabChromeClient) target;
        Reference activityRef = (WeakReference) ref;
        WebView webView = (WebView) value;
        CCWebView ccWebView = (CCWebView) extra;
        if (activityRef.get() != null) {
          chromeClient.host.activity.uiHandler.post(new UiTask((Object) chromeClient, (Object) webView, (Object) ccWebView, 0));
        }
        return;
      }
      // Loads the music screen's lock settings from value and its ad settings from extra, then
      // posts its state update.
      case 4: {
        Music config = (Music) target;
        Reference activityRef = (WeakReference) ref;
        SharedPreferences lockPrefs = (SharedPreferences) value;
        SharedPreferences adPrefs = (SharedPreferences) extra;
        if (activityRef.get() != null) {
          try {
            config.adsLoaded = lockPrefs.getBoolean("PIsLocked", false);
            config.lastAdTime = lockPrefs.getLong("timeoutlockA", 0L);
            config.isAuthenticated = lockPrefs.getBoolean("usefinger", false);
            // When the stored value equals the default, it is used as the PIN directly. Otherwise
            // decryption is tried, and the stored text is kept as it is if decrypt throws or
            // returns null.
            String ppwd = lockPrefs.getString("PPassLock", "0000");
            try {
              if (!ppwd.equals("0000")) {
                String dpwd;
                try {
                  dpwd = config.secretKeyBytes.decrypt(ppwd);
                } catch (Exception ignored) {
                  dpwd = null;
                }
                if (dpwd != null) {
                  config.defaultPin = dpwd;
                } else {
                  config.defaultPin = ppwd;
                }
              } else {
                config.defaultPin = ppwd;
              }
            } catch (Exception ignored) {
              config.defaultPin = ppwd;
            }
          } catch (Exception ignored) {
          }
          try {
            // Defaults when the keys are absent: ALLOWAD true, adControl false, ADd 30.
            config.runPause = adPrefs.getBoolean("ALLOWAD", true);
            config.Intads = adPrefs.getBoolean("adControl", false);
            config.adDelay = adPrefs.getLong("ADd", 30L);
            config.unityGameId = adPrefs.getString("unityGId", "YOUR_UNITY_GAME_ID");
          } catch (Exception ignored) {
          }
          // MusicStateRunnable 1 is posted even if either settings block above threw.
          config.timerHandler.post(new MusicStateRunnable(config, 1));
        }
        return;
      }
      // Lists audio files under a folder chosen through the document tree in value, sorted by the
      // saved sort key, and hands the list to MusicTask 0.
      case 5: {
        Music config = (Music) target;
        Reference activityRef = (WeakReference) ref;
        Uri treeUri = (Uri) value;
        Runnable[] runnables = (Runnable[]) extra;
        if (activityRef.get() != null) {
          ArrayList<DownloadEntry> items = new ArrayList<>();
          ArrayList<String> paths = new ArrayList<>();
          try {
            // A tree id such as "primary:Music/Songs" gives folder "Music/Songs" and musicDir
            // "<external root>/Music/Songs/". An id without a colon leaves folder empty and
            // musicDir at the storage root plus "/".
            String[] parts = DocumentsContract.getTreeDocumentId(treeUri).split(":");
            if (parts.length > 1) {
              folder = parts[1];
            }
            String storageRoot = Environment.getExternalStorageDirectory().getPath() + "/";
            config.musicDir = storageRoot + folder;
            if (!config.musicDir.endsWith("/")) {
              config.musicDir = config.musicDir + "/";
            }
            // These are the MediaStore column names; _id is requested but never read.
            String[] projection = {"_id", "_size", "_display_name", "date_modified", "_data"};
            String order;
            // the saved sort key (pendingAction) picks the sort column and direction; any value not listed sorts by date
            // ascending.
            switch (config.pendingAction) {
              case "NameDe":
                order = "_display_name DESC";
                break;
              case "NameAs":
                order = "_display_name ASC";
                break;
              case "SizeDe":
                order = "_size DESC";
                break;
              case "SizeAs":
                order = "_size ASC";
                break;
              case "DateDe":
                order = "date_modified DESC";
                break;
              default:
                order = "date_modified ASC";
                break;
            }
            // The query takes no selection, so every external audio row is read and filtered
            // below.
            Cursor cursor = config.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
            if (cursor != null) {
              int dateModifiedIndex = cursor.getColumnIndexOrThrow("date_modified");
              int sizeIndex = cursor.getColumnIndexOrThrow("_size");
              int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
              int dataIndex = cursor.getColumnIndexOrThrow("_data");
              while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                String path = cursor.getString(dataIndex);
                // A substring test, so any path containing the folder text anywhere is kept; an
                // empty folder keeps every row.
                if (path.contains(folder)) {
                  if (name == null) {
                    // A row without a display name shows its full path instead.
                    name = path;
                  }
                  paths.add(path);
                  // MediaStore date_modified is in seconds since the epoch, and that value is
                  // stored as it is in downloaded.
                  long dateModified = cursor.getLong(dateModifiedIndex);
                  long size = cursor.getLong(sizeIndex);
                  DownloadEntry item = new DownloadEntry();
                  item.name = name;
                  item.downloaded = dateModified;
                  item.size = size;
                  item.path = path;
                  items.add(item);
                }
              }
              cursor.close();
            }
          } catch (Exception ignored) {
          }
          // MusicTask 0 is posted after 200 ms even when the list is empty or the query failed.
          config.listHandler.postDelayed(new MusicTask(config, runnables, items, paths, 0), 200L);
        }
        return;
      }
      case 6: {
        Pages pages = (Pages) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        ActionMode mode = (ActionMode) value;
        if (activityRef.get() != null) {
          // Relays the ActionMode to the action handler as UiTask 6 after 200 ms, only while the
          // weak reference is alive.
          pages.actionHandler.postDelayed(new UiTask(pages, runnables, mode, 6), 200L);
        }
        return;
      }
      case 7: {
        Pages pages = (Pages) target;
        Runnable[] runnables = (Runnable[]) extra;
        CCWebView view = (CCWebView) ref;
        ImageView ic = (ImageView) value;
        // No weak-reference check: the pending runnables[0] is cancelled and pendingUrl, read now
        // rather than when the task was built, is loaded into the view.
        pages.tabHandler.removeCallbacks(runnables[0]);
        pages.loadUrlInView(view, pages.pendingUrl, ic);
        return;
      }
      case 8: {
        Pages pages = (Pages) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        View view = (View) value;
        if (activityRef.get() != null) {
          // Shows the popup through PopupShowRunnable2 after 20 ms.
          pages.tabHandler.postDelayed(new PopupShowRunnable2(pages, runnables, view, 0), 20L);
        }
        return;
      }
      case 9: {
        Pages pageC = (Pages) target;
        Runnable[] runnables = (Runnable[]) extra;
        String url = (String) value;
        ImageView mSSicon = (ImageView) ref;
        Handler titleHandler = pageC.titleHandler;
        // Cancels the first runnable of the array on the title handler before dismissing the
        // dialog.
        titleHandler.removeCallbacks(runnables[0]);
        try {
          Reference dialogRef = pageC.addCurrentUrlDialogRef;
          if (dialogRef != null) {
            AlertDialog paPop = (AlertDialog) dialogRef.get();
            if (paPop != null && paPop.isShowing()) {
              paPop.dismiss();
            }
          }
          // A url already in the saved data gets the saved-state icon; otherwise the icon is left
          // unchanged.
          if (pageC.savedUrlsData.contains(url)) {
            mSSicon.setImageResource(R.drawable.bsmenua);
          }
        } catch (Exception ignored) {
        }
        // PageUpdateRunnable 7 is posted even if the steps above threw.
        titleHandler.post(new PageUpdateRunnable(pageC, 7));
        return;
      }
      // Clears browsing data. The steps are: the web view data, the visited pages when the
      // checkbox is ticked, top-level .jpg files in the app files folder and in thumbDir, all
      // cookies, the room setup flag, and the warning flags. Each step has its own catch, so a
      // failure does not stop the next one.
      case 10: {
        Pages pages = (Pages) target;
        Reference activityRef = (WeakReference) ref;
        CompoundButton clearVisited = (CheckBox) value;
        Runnable[] runnables = (Runnable[]) extra;
        if (activityRef.get() != null) {
          try {
            // A null web view is passed when no reference is held.
            MainActivity.clearBrowsingData(pages, pages.webViewRef != null ? pages.webViewRef.get() : null);
          } catch (Exception ignored) {
          }
          try {
            if (clearVisited.isChecked()) {
              try {
                SharedPreferences.Editor editor = pages.getSharedPreferences("VisitedPage", 0).edit();
                editor.clear();
                editor.commit();
                String visitedPath = pages.getFilesDir() + "/VisitedPath/";
                File visitedDir = new File(visitedPath);
                if (visitedDir.exists()) {
                  // Removes the VisitedPath folder after the VisitedPage preferences have been
                  // cleared.
                  MainActivity.deleteRecursive(visitedDir, false);
                }
              } catch (Exception ignored) {
              }
            }
            pages.lastVisited = "";
            String filesPath = pages.getFilesDir() + "/";
            File filesDir = new File(filesPath);
            if (filesDir.exists()) {
              try {
                // list() returns null when the path is not a folder or cannot be read; only direct
                // children are checked, not subfolders.
                String[] names = filesDir.list();
                if (names != null) {
                  for (String name : names) {
                    if (name != null) {
                      try {
                        // The match ignores case, so "A.JPG" is deleted, while ".jpeg" files are
                        // kept.
                        if (name.toLowerCase().endsWith(".jpg")) {
                          new File(filesPath + name).delete();
                        }
                      } catch (Exception ignored) {
                      }
                    }
                  }
                }
              } catch (Exception ignored) {
              }
            }
            // An empty thumbDir skips this step; a "/" is appended before the file names.
            if (!pages.thumbDir.isEmpty()) {
              String thumbPath = pages.thumbDir + "/";
              File thumbDir = new File(thumbPath);
              if (thumbDir.exists()) {
                String[] names = thumbDir.list();
                if (names != null) {
                  for (String name : names) {
                    if (name != null) {
                      try {
                        if (name.toLowerCase().endsWith(".jpg")) {
                          new File(thumbPath + name).delete();
                        }
                      } catch (Exception ignored) {
                      }
                    }
                  }
                }
              }
            }
          } catch (Exception ignored) {
          }
          try {
            // removeAllCookies runs with no callback, so this code does not wait for it; flush
            // then persists the cookie store.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            // RNo defaults to 1, so a missing key also resets the first-setup flag and the first
            // room name.
            if (pages.getSharedPreferences("Room", 0).getInt("RNo", 1) == 1) {
              SharedPreferences.Editor editor = pages.getSharedPreferences("Room", 0).edit();
              editor.putBoolean("isFirstSetup", true);
              editor.putString("RName1", "Ifbrowser1");
              editor.commit();
            }
          } catch (Exception ignored) {
          }
          try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(pages).edit();
            editor.remove("WarnUA");
            editor.commit();
          } catch (Exception ignored) {
          }
          // Clears the in-memory warning flags and their stored keys, so those warnings show
          // again.
          try {
            pages.adWarnShown = false;
            pages.downloadWarnShown = false;
            SharedPreferences.Editor editor = pages.getSharedPreferences("ads", 0).edit();
            editor.remove("TabmobWar");
            editor.remove("DownwII");
            editor.remove("DownwarnJ");
            editor.remove("ShowWarnInst");
            editor.commit();
            SharedPreferences.Editor settingsEditor = pages.getSharedPreferences("Settings", 0).edit();
            settingsEditor.remove("dontshowdesktopwarn");
            settingsEditor.commit();
          } catch (Exception ignored) {
          }
          // PageActionTask3 5 is posted once all clearing steps have run.
          pages.clearHandler.post(new PageActionTask3(pages, runnables, 5));
        }
        return;
      }
      case 11:
        loadPageSettings();
        return;
      case 12: {
        Pages pages = (Pages) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        EditText input = (EditText) value;
        if (activityRef.get() != null) {
          // Relays the input field as UiTask 8 on the tab handler after 150 ms.
          pages.tabHandler.postDelayed(new UiTask(pages, runnables, input, 8), 150L);
        }
        return;
      }
      case 13: {
        Pages pages = (Pages) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        StringBuilder builder = (StringBuilder) value;
        if (activityRef.get() != null) {
          // Relays the builder as UiTask 10 on the history handler after 300 ms.
          pages.historyHandler.postDelayed(new UiTask(pages, runnables, builder, 10), 300L);
        }
        return;
      }
      case 14: {
        Pages pages = (Pages) target;
        String url = (String) value;
        WebView webView = (WebView) ref;
        String pageUrl = (String) extra;
        // Clears every pending callback and message on the video handler before acting; there is
        // no weak-reference check.
        pages.videoHandler.removeCallbacksAndMessages(null);
        try {
          // Any url containing ".mp4" anywhere is downloaded at once; any other url is handed back
          // to the web view handling with the page url.
          if (url.contains(".mp4")) {
            pages.startDownload(url, "", false);
          } else {
            pages.handleWebViewUrl(webView, pageUrl);
          }
        } catch (Exception ignored) {
        }
        return;
      }
      case 15: {
        PageSelectListener helper = (PageSelectListener) target;
        Runnable[] runnables = (Runnable[]) extra;
        WebView webView = (WebView) ref;
        Bundle bundle = (Bundle) value;
        ((Pages) helper.host).restoreHandler.removeCallbacks(runnables[0]);
        try {
          webView.restoreState(bundle);
        } catch (Exception ignored) {
        }
        return;
      }
      case 16: {
        PageSelectListener helper = (PageSelectListener) target;
        Runnable[] runnables = (Runnable[]) extra;
        String url = (String) value;
        WebView webView = (WebView) ref;
        ((Pages) helper.host).restoreHandler.removeCallbacks(runnables[0]);
        // A Cookie header is sent only when stored cookies exist for the url; otherwise the plain
        // load is used.
        HashMap<String, String> headers = new HashMap<>();
        String cookies = MainActivity.getCookies(url);
        if (!cookies.isEmpty()) {
          headers.put("Cookie", cookies);
          webView.loadUrl(url, headers);
        } else {
          webView.loadUrl(url);
        }
        return;
      }
      // Same decode-and-write flow as case 0, but for the Pages screen; a write failure stores the
      // exception text, and RunnableTask 28 reports the result.
      case 17: {
        BlobDataBridge receiver = (BlobDataBridge) target;
        Reference activityRef = (WeakReference) ref;
        String data = (String) value;
        Runnable[] runnables = (Runnable[]) extra;
        if (activityRef.get() != null) {
          Pages pages = receiver.pages;
          pages.blobSaveError = "";
          byte[] bytes;
          try {
            bytes = Base64.decode(data, 0);
          } catch (IllegalArgumentException e) {
            bytes = null;
          }
          if (bytes != null) {
            try {
              FileOutputStream stream = new FileOutputStream(pages.blobSavePath);
              stream.write(bytes);
              stream.close();
            } catch (Exception e) {
              // toString gives the exception class name and its message.
              pages.blobSaveError = e.toString();
            }
          } else {
            pages.blobSaveError = pages.getString(R.string.derrr);
          }
          // Posted after 100 ms on success and failure alike.
          pages.historyHandler.postDelayed(new RunnableTask(28, receiver, runnables), 100L);
        }
        return;
      }
      case 18: {
        ForwardButtonListener restorer = (ForwardButtonListener) target;
        Runnable[] runnables = (Runnable[]) extra;
        WebView webView = (CCWebView) ref;
        Bundle bundle = (Bundle) value;
        // Removes the pending runnables[0] from the rate handler of the owner's Pages before
        // restoring the web view state.
        restorer.owner.pages.rateHandler.removeCallbacks(runnables[0]);
        try {
          webView.restoreState(bundle);
        } catch (Exception ignored) {
        }
        return;
      }
      case 19: {
        Pv reader = (Pv) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        String path = (String) value;
        if (activityRef.get() != null) {
          int count = reader.recentFiles.size();
          StringBuilder history = new StringBuilder();
          // Joins the recent files one per line with a trailing newline: ["a", "b"] gives
          // "a\nb\n".
          for (int i = 0; i < count; i++) {
            try {
              history.append((String) reader.recentFiles.get(i));
              history.append("\n");
            } catch (Exception ignored) {
            }
          }
          // An empty list leaves the earlier historyText in place instead of clearing it.
          if (!history.toString().isEmpty()) {
            reader.historyText = history;
          }
          // OpenFileRunnable 0 opens the path in value after 20 ms.
          reader.mainHandler.postDelayed(new OpenFileRunnable(reader, runnables, path, 0), 20L);
        }
        return;
      }
      case 20: {
        Pv reader = (Pv) target;
        Runnable[] runnables = (Runnable[]) extra;
        String url = (String) value;
        Uri uri = (Uri) ref;
        Handler handler = reader.mainHandler;
        // Cancels the pending runnables[0] before the document check.
        handler.removeCallbacks(runnables[0]);
        // A document with no pages clears the path and shows a toast, and no follow-up task is
        // posted.
        if (reader.pageCount > 0) {
          reader.pdfName = "";
          // A new document starts unrotated on page 0 at zoom 2.0.
          reader.rotation = 0;
          reader.currentPage = 0;
          reader.zoomScale = 2.0F;
          reader.currentFilePath = url;
          try {
            reader.pdfName = Pv.getFileNameWithoutExtension(Pv.getFileName(reader, uri));
            // The temp folder is named after the sanitized file path; mkdir creates only the last
            // folder, so the .tmp parent has to exist already.
            reader.tempDirPath = reader.getFilesDir() + "/.tmp/" + MainActivity.sanitizeFileName(reader.currentFilePath, true, 121) + "/";
            File dir = new File(reader.tempDirPath);
            if (!dir.exists() || !dir.isDirectory()) {
              dir.mkdir();
            }
          } catch (Exception ignored) {
          }
          // UriPermissionTask 2 is posted after 200 ms.
          handler.postDelayed(new UriPermissionTask(reader, runnables, uri, 2), 200L);
        } else {
          reader.currentFilePath = "";
          MainActivity.showToast(reader, reader.getString(R.string.invaliddir));
        }
        return;
      }
      // Loads the Wlist screen's lock settings, clipboard text and random counter, using the same
      // PIN rule as case 4.
      case 21: {
        Wlist wlist = (Wlist) target;
        Reference activityRef = (WeakReference) ref;
        SharedPreferences lockPrefs = (SharedPreferences) value;
        SharedPreferences randomPrefs = (SharedPreferences) extra;
        if (activityRef.get() != null) {
          try {
            wlist.locked = lockPrefs.getBoolean("PIsLocked", false);
            wlist.lockTimeout = lockPrefs.getLong("timeoutlockA", 0L);
            wlist.usefinger = lockPrefs.getBoolean("usefinger", false);
            String ppwd = lockPrefs.getString("PPassLock", "0000");
            try {
              // Same rule as case 4: the default stored value is used directly, and otherwise a
              // failed or null decryption keeps the stored text.
              if (!ppwd.equals("0000")) {
                String dpwd;
                try {
                  dpwd = wlist.iv.decrypt(ppwd);
                } catch (Exception ignored) {
                  dpwd = null;
                }
                if (dpwd != null) {
                  wlist.passCode = dpwd;
                } else {
                  wlist.passCode = ppwd;
                }
              } else {
                wlist.passCode = ppwd;
              }
            } catch (Exception ignored) {
              wlist.passCode = ppwd;
            }
            try {
              // The clipboard text has its own catch, so a failure leaves clipText unchanged and
              // still lets numRan load.
              wlist.clipText = wlist.getSharedPreferences("clb", 0).getString("clip", "");
            } catch (Exception ignored) {
            }
            wlist.numRan = randomPrefs.getInt("numRan", 0);
          } catch (Exception ignored) {
          }
          // WlistUpdateTask 0 is posted even if reading the settings threw.
          wlist.uiHandler7.post(new WlistUpdateTask(wlist, 0));
        }
        return;
      }
      case 22: {
        SearchQueryListener owner = (SearchQueryListener) target;
        Reference activityRef = (WeakReference) ref;
        Runnable[] runnables = (Runnable[]) extra;
        String text = (String) value;
        if (activityRef.get() != null) {
          ((Wlist) owner.host).listHandler.postDelayed(new UiTask(owner, runnables, text, 17), 20L);
        }
        return;
      }
      case 23:
        restoreNoteText();
        return;
      case 24:
        findNextMarker();
        return;
      case 25:
        findPreviousMarker();
        return;
      // Any id above 25 or below 0 reaches this branch, which reloads the settings list.
      default: {
        settings settingsScreen = (settings) target;
        Runnable[] runnables = (Runnable[]) extra;
        TextView label = (TextView) ref;
        ListView list = (ListView) value;
        // Removes the pending runnables[0] before starting the worker.
        settingsScreen.handler.removeCallbacks(runnables[0]);
        try {
          WeakReference<settings> settingsRef = new WeakReference<>(settingsScreen);
          // The one-slot array is filled with the task it is passed to, so DelayedUpdateTask can
          // refer to itself; the worker runs on a new thread.
          Runnable[] loaders = new Runnable[1];
          loaders[0] = new DelayedUpdateTask(settingsScreen, settingsRef, loaders, label, list, 1);
          new Thread(loaders[0]).start();
        } catch (Exception ignored) {
        }
        return;
      }
    }
  }
}
