/*
 * Runs one of two deferred steps, chosen by which constructor built it, and does nothing once the
 * weak reference has lost its referent. Mode 0 posts a BlockedPageRunnable on delayHandler2 after
 * 300 ms. Mode 1 first records url as an ad host, unless matchesBlockList2 already matches it, and
 * saves the list to the AD_HOST1 preferences; it then posts a BlockedPageRunnable on fetchHandler.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class AdHostRunnable implements Runnable
{
	public final Reference activityRef;
	public final WebView webView;
	public final Pages pages;
	public final ImageView imageView;
	public final Runnable[] callbacks;
	public final String url;
	public final int count;
	public final int mode;

	public AdHostRunnable(Pages p, WeakReference ref, Runnable[] c, String u, int count, WebView wev, ImageView imgv)
	{
		mode = 0;
		pages = p;
		activityRef = ref;
		callbacks = c;
		url = u;
		this.count = count;
		webView = wev;
		imageView = imgv;
	}

	/**
	 * Putting url before the callbacks and taking a CCWebView picks this overload, which sets mode
	 * 1.
	 */
	public AdHostRunnable(Pages p, WeakReference ref, String u, Runnable[] c, CCWebView wev, ImageView imgv, int count)
	{
		mode = 1;
		pages = p;
		activityRef = ref;
		url = u;
		callbacks = c;
		webView = wev;
		imageView = imgv;
		this.count = count;
	}

	@Override
	public void run()
	{
		switch(mode)
		{
			case 0:
			{
				if(activityRef.get() != null)
				{
					pages.delayHandler2.postDelayed(new BlockedPageRunnable(pages, callbacks, url, count, webView, imageView), 300);
				}
				break;
			}
			default:
			{
				int i;
				if(activityRef.get() != null)
				{
					if(!pages.matchesBlockList2(url))
					{
						// Store the new host first and persist at most 180 entries
						pages.adHosts.add(0, url);
						SharedPreferences prefs = pages.getSharedPreferences("AD_HOST1", 0);
						SharedPreferences.Editor ed = prefs.edit();
						i = 0;
						int c = pages.adHosts.size();
						int x = 0;
						// Clearing first removes every key from the earlier save, so Ads0 is
						// always the newest host after the prepend.
						ed.clear();
						for(; i < c;)
						{
							ed.putString("Ads" + i, pages.adHosts.get(i));
							i++;
							x++;
							if(x > 179)
							{
								break;
							}
						}
						i = 1;
						// The stored count is one more than the number of entries written: 5 hosts
						// give Adhost1 = 6, and 200 hosts give 181.
						ed.putInt("Adhost1", x + i);
						ed.commit();
						pages.adHostsChanged = true;
					}
					// Posted whether or not the url was matched.
					pages.fetchHandler.post(new BlockedPageRunnable(pages, callbacks, webView, url, imageView, count));
				}
				break;
			}
		}
	}
}
