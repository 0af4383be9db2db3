/*
 * A deferred runnable with two roles, chosen by mode. Modes 0 and 1 run the same steps: cancel
 * tasks[0] on pages.retryHandler, and refill pages.suggestionItems from the given items with a new
 * HistoryAdapter when the list exists and editLocked is set. They then clear searchPending and
 * swap a visible clear button for the arrow button. Mode 2 comes from the second constructor. It
 * looks in music.adQueue for an entry name equal to the query, then for one containing it, stores
 * the index in music.pendingRequestCode, and posts a mode-5 MultiTaskRunnable after 200 ms.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SearchTask implements Runnable {
	
	public final int mode;
	public final TextWatcher source;
	/**
	 * items and layout are typed as Object because the constructors store different kinds in them.
	 * items holds the suggestion list or the activity reference, and layout holds the container or
	 * the query string.
	 */
	public final Object items;
	public final Object layout;
	public final Runnable[] tasks;
	
	public final TextView input;
	/**
	 * clearButton holds the clear ImageView or, in mode 2, the SongAdapter. arrowButton holds the
	 * arrow ImageView or the Editable, so run casts them back according to mode.
	 */
	public final Object clearButton;
	public final ListView listView;
	public final Object arrowButton;
	
	public SearchTask(UrlTextWatcher host, final Runnable[] tasks, final ListView listView, final ArrayList items, final LinearLayout layout, final EditText input, final ImageView clearButton, final ImageView arrowButton, int mode){
		this.mode = mode;
		this.source = host;
		this.tasks = tasks;
		this.listView = listView;
		this.items = items;
		this.layout = layout;
		
		this.input = input;
		this.clearButton = clearButton;
		this.arrowButton = arrowButton;
	}

	/**
	 * Always builds mode 2, reusing the shared fields for the activity reference, query, adapter
	 * and Editable.
	 */
	public SearchTask(SearchTextWatcher2 watcher, final WeakReference activityRef, final String query, final Runnable[] tasks, final TextView input, final SongAdapter list, final ListView listView, final Editable dot) {
		this.mode = 2;
		this.source = watcher;
		this.items = activityRef;
		this.layout = query;
		this.tasks = tasks;
		this.input = input;
		this.clearButton = list;
		this.listView = listView;
		this.arrowButton = dot;
	}

	@Override
	public final void run() {
		
		int mode = this.mode;
		
		final ListView listView = this.listView;
		Runnable[] tasks = this.tasks;
		final TextView input = this.input;
		
		switch(mode){
			case 0: {

				UrlTextWatcher source = (UrlTextWatcher)this.source;
				ArrayList items = (ArrayList)this.items;
				LinearLayout layout = (LinearLayout)this.layout;
				
				EditText editText = (EditText)input;
				ImageView clearButton = (ImageView)this.clearButton;
				ImageView arrowButton = (ImageView)this.arrowButton;
				
				WebPagerAdapter host = source.host;
				Pages pages = host.pages;
				Handler handler = pages.retryHandler;
				// Any pending post of tasks[0] is removed from retryHandler before the suggestions
				// are refreshed.
				handler.removeCallbacks(tasks[0]);
				
				if (listView != null) {
					pages = host.pages;
					boolean editLocked = pages.editLocked;
					if (editLocked) {
						ArrayList filteredList = pages.suggestionItems;
						
						try {
							// The list is cleared and refilled in place, so pages and the new
							// adapter hold the same list object. If a step throws, the list may be
							// left emptied or partly filled.
							filteredList.clear();
							filteredList.addAll(items);
							layout.setVisibility(0);
							HistoryAdapter adapter = new HistoryAdapter(pages.activityRef2, filteredList, editText, layout);
							listView.setAdapter(adapter);
						} catch (Exception ignored) {}
					}
				}
				
				pages = host.pages;
				pages.searchPending = false;
				try {
					int visibility = clearButton.getVisibility();
					// 0 is View.VISIBLE and 8 is View.GONE. The arrow replaces the clear button
					// only when the clear button was showing.
					if (visibility == 0) {
						arrowButton.setVisibility(0);
						clearButton.setVisibility(8);
					}
				} catch (Exception ignored) {}
				return;
			}
				
			case 1: {
				
				UrlTextWatcher s1 = (UrlTextWatcher)this.source;
				ArrayList allItems = (ArrayList)this.items;
				LinearLayout containerView = (LinearLayout)this.layout;
				
				EditText urlInput = (EditText)input;
				ImageView deleteButton = (ImageView)this.clearButton;
				ImageView refreshBut = (ImageView)this.arrowButton;
				
				WebPagerAdapter host1 = s1.host;
				
				Pages pages1 = host1.pages;
				
				Handler runnables = pages1.retryHandler;
				runnables.removeCallbacks(tasks[0]);
				
				if (listView != null) {
					pages1 = host1.pages;
					boolean editLocked = pages1.editLocked;
					if (editLocked) {
						ArrayList suggestionItems = pages1.suggestionItems;
						
						try {
							suggestionItems.clear();
							suggestionItems.addAll(allItems);
							containerView.setVisibility(0);
							HistoryAdapter adapter = new HistoryAdapter(pages1.activityRef2, suggestionItems, urlInput, containerView);
							listView.setAdapter(adapter);
						} catch (Exception ignored) {}
					}
				}
				pages1 = host1.pages;
				pages1.searchPending = false;
				try {
					int visibility1 = deleteButton.getVisibility();
					if (visibility1 == 0) {
						refreshBut.setVisibility(0);
						deleteButton.setVisibility(8);
					}
				} catch (Exception ignored) {}
				return;
			}
				
			default: {
				
				SearchTextWatcher2 searchTextWatcher2 = (SearchTextWatcher2)this.source;
				final WeakReference activityRef2 = (WeakReference) this.items;
				String query = (String)this.layout;
				
				final SongAdapter list = (SongAdapter) this.clearButton;
				final Editable dot = (Editable) this.arrowButton;

				// The search runs only while the reference still yields an Activity; otherwise
				// nothing is posted.
				Activity activity = (Activity)activityRef2.get();
				if(activity != null){
					Music music = searchTextWatcher2.music;
					ArrayList adQueue = music.adQueue;
					
					int size = adQueue.size();
					
					// 先找完全匹配的名称
					for (int i = 0; i < size; i++) {
						try {
							
							DownloadEntry item = (DownloadEntry) adQueue.get(i);
							String name = item.name;
							name = name.trim();
							
							// Names are trimmed and lower-cased, but the query is used exactly as
							// given. A match therefore needs the query to already be lower-case
							// with no surrounding spaces.
							if (!name.isEmpty() && name.toLowerCase().equals(query)) {
								
								music.pendingRequestCode = i;
								break;
							}
						} catch (Exception ignored) {}
					}
					
					// 没有完全匹配时再找包含关键字的名称
					if (music.pendingRequestCode == -1) {
					
						for (int i = 0; i < size; i++) {
							try {
								
								DownloadEntry item = (DownloadEntry) adQueue.get(i);
								String name = item.name;
								name = name.trim();
								
								if (!name.isEmpty() && name.toLowerCase().contains(query)) {
									
									music.pendingRequestCode = i;
									
									break;
								}
							} catch (Exception ignored) {}
						}
					}
					
					MultiTaskRunnable ss = new MultiTaskRunnable(searchTextWatcher2, tasks, input, list, listView, dot, 5);
					// The follow-up runs on music.uiHandler after 200 ms rather than at once.
					music.uiHandler.postDelayed(ss, 200L);
				}
				return;
			}
		}
		
	}
}
