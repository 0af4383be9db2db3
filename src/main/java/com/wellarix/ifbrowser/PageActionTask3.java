/*
 * Runs one of many follow-up actions on the Pages screen, chosen by mode. Each case first cancels
 * the runnable in slot 0 of the shared runnables array on the handler that case uses, and every
 * follow-up task this class posts gets that same array. Several cases chain through delayed posts
 * on adHandler: 2 marks closing and finishes after 300 ms, 9 saves state and goes to 15 and then
 * 19, 14 goes to 23, and the default goes to 1, with 15, 14 and the default first stopping the
 * music service when a stop was requested. Other cases refresh lists and per-page menu icons,
 * pause page videos, start or retry downloads and merge downloaded segments, and most of their
 * work sits in catch blocks that drop any exception.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;


/**
 * Holds the mode, the Pages activity it acts on and the runnables array; a chained step is a new
 * instance with the same pages and array and another mode.
 */
public final class PageActionTask3 implements  Runnable
{
    public final int mode;
	public final Pages pages;
	public final Runnable[] runnables;
	
	public PageActionTask3(Pages pages, Runnable[] runnables, int mode)
	{
		this.mode = mode;
		this.pages = pages;
		this.runnables = runnables;
	}

	@Override
	public final void run()
	{
		int caseSwitchVar = this.mode;
		String pageUrl = "";
		final Runnable[] finalfturni = runnables;
		final Pages _this = pages;

		switch (caseSwitchVar)
		{
			case 0:
			{
				_this.delayHandler5.removeCallbacks(finalfturni[0]);
				try
				{
					// Refreshes the pages list only while both the reference and the adapter it
					// holds still exist; any failure is ignored.
					Reference adapterRef = _this.pagesAdapterRef;
					if (adapterRef != null)
					{
						BaseAdapter adapter = (BaseAdapter) adapterRef.get();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				}catch (Exception e){}
			}
			break;
			case 1:
			{
				_this.adHandler.removeCallbacks(finalfturni[0]);
				try
				{
					// Ends the task and its activity, then kills this process; this is the last
					// step of the default-mode chain.
					_this.finishAndRemoveTask();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}catch (Exception e) {}
			}
			break;
			case 2:
			{
				Handler handler = _this.adHandler;
				handler.removeCallbacks(finalfturni[0]);
				try
				{
					// isClosing is set before the finish is scheduled; mode 3 runs 300 ms later on
					// the same handler and calls finish().
					_this.isClosing = true;
					handler.postDelayed(new PageActionTask3(_this, finalfturni, 3), 300L);
				}catch (Exception e) {}
			}
			break;
			case 3:
			{
				_this.adHandler.removeCallbacks(finalfturni[0]);
				_this.finish();
			}
			break;
			case 4:
			{
				Handler popupHandler = _this.openHandler;
				popupHandler.removeCallbacks(finalfturni[0]);
				Reference popupRef = _this.popupRef;
				// Acts as a toggle: a popup from popupRef that is already showing is only
				// dismissed, otherwise the confirmation popup is built.
				if (popupRef != null && popupRef.get() != null && ((PopupWindow) _this.popupRef.get()).isShowing())
				{
					((PopupWindow) _this.popupRef.get()).dismiss();
				}
				else
				{
					try
					{
						_this.dismissMenus();
						View view = ((LayoutInflater) _this.getSystemService("layout_inflater")).inflate(R.layout.notifilay, null);
						// The show step (PopupShowRunnable2 mode 1) is posted before the buttons
						// below are set up and runs no sooner than 20 ms later.
						popupHandler.postDelayed(new PopupShowRunnable2(_this, finalfturni, view, 1), 20L);
						Button update = (Button) view.findViewById(R.id.update);
						update.setText(_this.getString(R.string.Continue));
						Button later = (Button) view.findViewById(R.id.later);
						later.setText(_this.getString(R.string.cancel));
						CheckBox dontshow = (CheckBox) view.findViewById(R.id.dontshow);
						dontshow.setText(_this.getString(R.string.clearbrowsing));
						((TextView) view.findViewById(R.id.warnmesss)).setText(" " + _this.getString(R.string.clearcaches));
						// Cancel uses PagesClickHandler mode 1; Continue uses mode 15 and is also
						// given the checkbox.
						later.setOnClickListener(new PagesClickHandler(_this, 1));
						update.setOnClickListener(new PagesClickHandler(_this, dontshow, 15));
					}catch (Exception e) {}
				}
			}
			break;
			case 5:
			{
				_this.openHandler.removeCallbacks(finalfturni[0]);
				_this.showMessage("");
			}
			break;
			case 6:
			{
				_this.pauseHandler.removeCallbacks(finalfturni[0]);
				try
				{
					// Nothing is paused when the pager reference yields null or cannot be read; a
					// failing size read on the view list also ends the run.
					if ((LockableViewPager) _this.pagerRef.get() == null)
						return;
				}catch (Exception e) { return; }
				ArrayList views = _this.pageViews;
				int size;
				try
				{
					size = views.size();
				}catch (Exception e) { return; }
				// Each page is handled in its own try, so a page that throws does not stop the
				// others.
				for (int i = 0; i < size; i++)
				{
					try
					{
						View view = (View) views.get(i);
						if (view != null)
						{
							WebView page = (CCWebView) view.findViewById(R.id.webView);
							if (page != null)
							{
								try
								{
									// pauses playing videos and remembers which ones were playing
									page.evaluateJavascript("javascript:(function() {try {var videoStates = [];var videos = document.getElementsByTagName('video');window.VideoControl = { videoStates: videoStates };     var isPau=false;for (var i = 0; i < videos.length; i++) {    if (!videos[i].paused) {        videoStates.push(i);        videos[i].pause(); isPau=true;    }} return isPau;} catch (e) {}})();",
											new ScriptResultCallback(_this, i));
								}catch (Exception e) {}
								// evaluateJavascript is asynchronous, so onPause runs right after
								// the script is queued, and ScriptResultCallback gets the result
								// later together with the page index i.
								page.onPause();
							}
						}
					}catch (Exception e) {}
				}
			}
			break;
			case 7:
			{
				_this.resumeHandler.removeCallbacks(finalfturni[0]);
				try
				{
					SharedPreferences sharedPreferences = _this.getSharedPreferences("Lroot", 0);
					// IposX holds the scroll position to restore; -1 when none was saved.
					int position = sharedPreferences.getInt("IposX", -1);
					String pendingUrl = _this.pendingDownloadUrl;
					if (pendingUrl != null && pendingUrl.startsWith("https://"))
					{
						try
						{
							// If buildFileName fails, the previous fileName is kept unless it is
							// null or empty.
							_this.fileName = _this.buildFileName(_this.downloadTitle);
						}catch (Exception e) {}
						String name = _this.fileName;
						if (name == null || name.isEmpty())
						{
							// The fallback name is the current local time in pattern
							// yyyyMMddhhmmss, where hh is the 12-hour clock, followed by
							// _Ifbrowser.mp4.
							_this.fileName = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault())
									.format(Long.valueOf(Calendar.getInstance().getTimeInMillis())) + "_Ifbrowser.mp4";
						}
						// downloadUrl and isDownloadStarted are set before startMediaDownload is
						// called.
						String url = _this.downloadUrl = _this.pendingDownloadUrl;
						_this.isDownloadStarted = true;
						_this.startMediaDownload(url, _this.fileName);
						_this.scrollToPosition(position);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// IposX is removed only after a download start; in the else branch it
						// stays stored.
						editor.remove("IposX");
						editor.commit();
					}
					else
						_this.scrollToPosition(position);
				}catch (Exception e) {}
			}
			break;
			case 8:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				int size = 0;
				try
				{
					// A failing size read leaves size at 0, so no icon changes but the thumbnail
					// task below still starts.
					size = _this.pageUrls.size();
				}catch (Exception e) {}
				// The count comes from pageUrls while the views come from pageViews; an index that
				// throws is skipped by its catch.
				for (int i = 0; i < size; i++)
				{
					try
					{
						View view = (View) _this.pageViews.get(i);
						if (view != null)
						{
							ImageButton button = (ImageButton) view.findViewById(R.id.MainMenu);
							if (button != null)
							{
								button.setScaleX(1.4F);
								button.setScaleY(1.4F);
								button.setImageResource(R.drawable.icdownloading);
							}
						}
					}catch (Exception e) {}
				}
				// ThumbnailSaveTask runs in mode 2 on the shared thread pool, off this thread.
				new ThumbnailSaveTask(_this, 2, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			break;
			case 9:
			{
				Handler handler = _this.adHandler;
				handler.removeCallbacks(finalfturni[0]);
				// Nothing happens unless canExit is set.
				if (_this.canExit)
				{
					try
					{
						if (!_this.openedFromPager)
						{
							try
							{
								// Each preference file is edited in its own try, so one failing
								// write skips neither the others nor the exit step.
								SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(_this).edit();
								lEditor.putBoolean("IStart", true);
								lEditor.remove("IsReStart");
								lEditor.remove("RunBackg");
								lEditor.commit();
							}catch (Exception e) {}
							try
							{
								SharedPreferences.Editor edit = _this.getSharedPreferences("UpdateLoadList", 0).edit();
								edit.remove("PlayIng");
								edit.commit();
							}catch (Exception e) {}
							try
							{
								SharedPreferences.Editor edit = _this.getSharedPreferences("Settings", 0).edit();
								edit.putBoolean("Appstaredalready", false);
								edit.putLong("LastTime", Calendar.getInstance().getTimeInMillis());
								edit.remove("pausetime");
								edit.remove("isfrompager");
								edit.commit();
							}catch (Exception e) {}
							// Mode 15 runs after 10 ms and stops the music service if requested;
							// 250 ms later mode 19 calls finishAffinity and kills the process.
							handler.postDelayed(new PageActionTask3(_this, finalfturni, 15), 10L);
						}
						else
						{
							// Opened from the pager: the page number, its URL and the two update
							// flags go to BackPagerInfo, totalpage is taken from firstTabIndex,
							// and only this activity finishes.
							SharedPreferences.Editor edit = _this.getSharedPreferences("BackPagerInfo", 0).edit();
							// pageCount is 1-based here; page 1 stores URL index 0 under key
							// "PageUrl0". If the lookup fails, the URL is stored as "".
							int pageIndex = _this.pageCount - 1;
							try
							{
								pageUrl = (String) _this.pageUrls.get(pageIndex);
							}catch (Exception e) {}
							edit.putInt("beingviewpager", 1);
							edit.putBoolean("needUpdateURLblock", _this.needUpdateUrlBlock);
							edit.putBoolean("needUpdateHisinMain", _this.needUpdateHistory);
							edit.putInt("currpageNo", _this.pageCount);
							edit.putInt("totalpage", _this.firstTabIndex);
							edit.putString("PageUrl" + pageIndex, pageUrl);
							edit.commit();
							_this.finish();
						}
					}catch (Exception e) {}
				}
			}
			break;
			case 10:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				// Resets the video folder to empty and the sort order to DateDe before reporting
				// the finished file.
				SharedPreferences.Editor edit = _this.getSharedPreferences("ads", 0).edit();
				edit.putString("VideoFolder", "");
				edit.commit();
				SharedPreferences.Editor edit2 = _this.getSharedPreferences("SORTLIST", 0).edit();
				edit2.putString("sortedby", "DateDe");
				edit2.commit();
				try
				{
					ProgressBar bar = (ProgressBar) _this.progressRef.get();
					if (bar != null)
						bar.setProgress(0);
				}catch (Exception e) {}
				String name;
				try
				{
					String path = _this.downloadPath;
					// The name is the text after the last slash, so /dl/clip.mp4 gives clip.mp4; a
					// path without a slash is used whole, and a null path gives an empty name.
					name = path.substring(path.lastIndexOf("/") + 1);
				}catch (Exception e) { name = ""; }
				if (!name.isEmpty())
					_this.showMessage(name);
				else
					_this.showMessage("");
				_this.isProcessing = false;
			}
			break;
			case 11:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				try
				{
					((PopupWindow) _this.menuPopupRef.get()).dismiss();
				}catch (Exception e) {}
			}
			break;
			case 12:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				try
				{
					// The link menu for hitUrl, shown over the decor view (no anchor) on the page on screen.
					_this.switchPage(-1, null, null, null, null, null, null, null);
				}catch (Exception e) {}
			}
			break;
			case 13:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// PageTaskRunnable mode 2 picked the next queued entry: its URL (from downloadNames)
				// into selectedName, its file name (from downloadUrls) into titleText and its folder
				// (from downloadSizes) into selectedSize.
				String savedUrl = _this.selectedName;
				// startDownload runs only when both the saved URL and the saved name are
				// non-empty; selectedSize is passed as it is.
				if (savedUrl != null && !savedUrl.isEmpty())
				{
					String savedName = _this.titleText;
					if (savedName != null && !savedName.isEmpty())
					{
						try
						{
							_this.startDownload(savedUrl, savedName, _this.selectedSize);
						}catch (Exception e) {}
					}
				}
			}
			break;
			case 14:
			{
				Handler handler = _this.adHandler;
				handler.removeCallbacks(finalfturni[0]);
				try
				{
					// The service is stopped and this app's notifications are cancelled only when
					// MusicService.stopRequested is set; the exit step is posted either way.
					if (MusicService.stopRequested)
					{
						_this.stopService(new Intent (_this,MusicService.class));
						((NotificationManager) _this.getSystemService("notification")).cancelAll();
					}
				}catch (Exception e) {}
				// Mode 23 runs 300 ms later and ends the activities and the process.
				handler.postDelayed(new PageActionTask3(_this, finalfturni, 23), 300L);
			}
			break;
			case 15:
			{
				Handler handler = _this.adHandler;
				handler.removeCallbacks(finalfturni[0]);
				try
				{
					if (MusicService.stopRequested)
					{
						_this.stopService(new Intent (_this,MusicService.class));
						((NotificationManager) _this.getSystemService("notification")).cancelAll();
					}
				}catch (Exception e) {}
				// Mode 19, which does the same as mode 23, follows after 250 ms.
				handler.postDelayed(new PageActionTask3(_this, finalfturni, 19), 250L);
			}
			break;
			case 16:
			{
				_this.adHandler.removeCallbacks(finalfturni[0]);
				// Restarts the app: its own launch intent is started with two flags, then this
				// task is removed and the process killed; without a launch intent nothing more
				// happens.
				Intent launchIntent = _this.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(_this.getBaseContext().getPackageName());
				if (launchIntent != null)
				{
					launchIntent.addFlags(67108864);
					launchIntent.addFlags(268435456);
					_this.startActivity(launchIntent);
					try
					{
						_this.finishAndRemoveTask();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}catch (Exception e) {}
				}
			}
			break;
			case 17:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				// limitState 1 clears the message, 2 shows the limit text and any other value
				// shows nothing; the checking flag is cleared in every case.
				_this.isLimitChecking = false;
				int state = _this.limitState;
				if (state == 1)
					_this.showMessage("");
				else if (state == 2)
					_this.showMessage(_this.getString(R.string.limit));
			}
			break;
			case 18:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// segmentCount is refreshed from segmentUrls even when it is 0; the merge runs
				// only for at least one segment.
				if ((_this.segmentCount = _this.segmentUrls.size()) > 0)
				{
					try
					{
						// Drops the last five characters, so abcdefgh becomes abc; a name of five
						// or fewer characters, or a null name, stays unchanged and the merge still
						// runs.
						if (_this.fileName.length() > 5)
						{
							String name = _this.fileName;
							_this.fileName = name.substring(0, name.length() - 5);
						}
					}catch (Exception e) {}
					_this.mergeSegments();
				}
			}
			break;
			case 19:
			{
				_this.adHandler.removeCallbacks(finalfturni[0]);
				try
				{
					_this.finishAffinity();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}catch (Exception e) {}
			}
			break;
			case 20:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// Same steps as mode 18, except that with no segments it stops loading, zeroes the
				// progress bar and shows the load-failure notice.
				if ((_this.segmentCount = _this.segmentUrls.size()) > 0)
				{
					try
					{
						if (_this.fileName.length() > 5)
						{
							String name = _this.fileName;
							_this.fileName = name.substring(0, name.length() - 5);
						}
					}catch (Exception e) {}
					_this.mergeSegments();
				}
				else
				{
					_this.isLoading = false;
					try
					{
						ProgressBar bar = (ProgressBar) _this.progressRef.get();
						if (bar != null)
							bar.setProgress(0);
					}catch (Exception e) {}
					try
					{
						MainActivity.showNotice(_this.statusView, 2, 3, _this.getString(R.string.loadingfail), _this.statusIcon);
					}catch (Exception e) {}
				}
			}
			break;
			case 21:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// Same steps as mode 18.
				if ((_this.segmentCount = _this.segmentUrls.size()) > 0)
				{
					try
					{
						if (_this.fileName.length() > 5)
						{
							String name = _this.fileName;
							_this.fileName = name.substring(0, name.length() - 5);
						}
					}catch (Exception e) {}
					_this.mergeSegments();
				}
			}
			break;
			case 22:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// The thumbnail task in mode 0 starts only when the load was not cancelled.
				if (!_this.isLoadCancelled)
					new ThumbnailSaveTask(_this, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			break;
			case 23:
			{
				_this.adHandler.removeCallbacks(finalfturni[0]);
				try
				{
					_this.finishAffinity();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}catch (Exception e) {}
			}
			break;
			case 24:
			{
				_this.loadHandler.removeCallbacks(finalfturni[0]);
				// Same as mode 22.
				if (!_this.isLoadCancelled)
					new ThumbnailSaveTask(_this, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			break;
			case 25:
			{
				_this.retryHandler.removeCallbacks(finalfturni[0]);
				// retryStarted is set before the checks, so it stays true even when no retry
				// starts.
				_this.retryStarted = true;
				try
				{
					// A retry needs the download to be neither paused nor loading and both
					// sourceUrl and fileName to be set; a failing resetProgress does not stop it.
					if (!_this.isPaused && !_this.isLoading && _this.sourceUrl != null && _this.fileName != null)
					{
						try
						{
							_this.resetProgress();
						}catch (Exception e) {}
						_this.startDownload(_this.sourceUrl, _this.fileName, _this.saveFormat);
					}
				}catch (Exception e) {}
			}
			break;
			case 26:
			{
				_this.uiHandler.removeCallbacks(finalfturni[0]);
				int size;
				try
				{
					// If pageUrls cannot be read, the whole run returns.
					size = _this.pageUrls.size();
				}catch (Exception e) { return; }
				for (int i = 0; i < size; i++)
				{
					try
					{
						View view = (View) _this.pageViews.get(i);
						if (view != null)
						{
							ImageButton button = (ImageButton) view.findViewById(R.id.MainMenu);
							if (button != null)
							{
								// Icon order per page: a non-empty queue text shows ic_available
								// at 1.4; otherwise a requested music stop with currentIndex of 0
								// or more shows ic_memusic at 1.5; otherwise the plain menu icon
								// at normal size.
								if (!_this.downloadQueue.toString().isEmpty())
								{
									button.setScaleX(1.4F);
									button.setScaleY(1.4F);
									button.setImageResource(R.drawable.ic_available);
								}
								else if (MusicService.stopRequested && MusicService.currentIndex >= 0)
								{
									button.setScaleX(1.5F);
									button.setScaleY(1.5F);
									button.setImageResource(R.drawable.ic_memusic);
								}
								else
								{
									button.setScaleX(1.0F);
									button.setScaleY(1.0F);
									button.setImageResource(R.drawable.ic_menumain);
								}
							}
						}
					}catch (Exception e) {}
				}
			}
			break;
			case 27:
			{
				// The bookmark list CheckTask just reordered (loadUrlList fills it from URLLIST).
				ArrayList list = _this.historyItems;
				_this.delayHandler5.removeCallbacks(finalfturni[0]);
				int size;
				try
				{
					// The list view is rebound to a new PageListAdapter over historyItems only
					// while its reference and view still exist.
					Reference listRef = _this.recentListRef;
					if (listRef != null)
					{
						ListView listView = (ListView) listRef.get();
						if (listView != null)
						{
							try
							{
								listView.setAdapter(new PageListAdapter(_this.appContext, list));
							}catch (Exception e) {}
							try
							{
								// Mode 4 of ViewPostTask is posted only for a non-empty list.
								// listDirty is cleared only when the list view still exists.
								if (!list.isEmpty())
									listView.post(new ScrollRunnable(4, listView));
							}catch (Exception e) {}
							_this.listDirty = false;
						}
					}
					// An exception anywhere before this size read is done ends the run before any
					// icon is updated.
					size = _this.pageUrls.size();
				}catch (Exception e) { return; }
				for (int i = 0; i < size; i++)
				{
					try
					{
						View view = (View) _this.pageViews.get(i);
						if (view != null)
							_this.updateMenuIcon((ImageView) view.findViewById(R.id.pfavor), (String) _this.pageUrls.get(i));
					}catch (Exception e) {}
				}
			}
			break;
			default:
			{
				Handler handler = _this.adHandler;
				handler.removeCallbacks(finalfturni[0]);
				try
				{
					// Any other mode stops the music service if requested, then mode 1 ends the
					// task and kills the process 250 ms later.
					if (MusicService.stopRequested)
					{
						_this.stopService(new Intent (_this,MusicService.class));
						((NotificationManager) _this.getSystemService("notification")).cancelAll();
					}
				}catch (Exception e) {}
				handler.postDelayed(new PageActionTask3(_this, finalfturni, 1), 250L);
			}
			break;
		}
	}
}
