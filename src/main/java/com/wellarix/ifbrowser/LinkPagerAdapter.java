/*
 * ViewPager adapter for LinkList with three pages: position 0 is a grid of home items, 1 a list of
 * favorites and 2 a list of history. instantiateItem inflates the page layout and attaches an
 * adapter for that page's data. It stores the adapter in the activity through a weak reference, so
 * other code can refresh it, and wires click, long-click and touch listeners tagged with the page
 * index. getItemPosition reports every page as unchanged, so data changes reach the screen through
 * the stored adapters rather than by rebuilding pages.
 */
package com.wellarix.ifbrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class LinkPagerAdapter extends PagerAdapter {

	public final ArrayList favorites;
	public final ArrayList history;
	public final ArrayList recentItems;
	public final ArrayList topSites;
	public final ArrayList homeItems;
	public final ArrayList shortcuts;
	public final LinkList activity;

	public LinkPagerAdapter(final LinkList link,
					 final ArrayList favorites,
					 final ArrayList history,
					 final ArrayList recentItems,
					 final ArrayList topSites,
					 final ArrayList homeItems,
					 final ArrayList shortcuts) {
		activity = link;
		this.favorites = favorites;
		this.history = history;
		this.recentItems = recentItems;
		this.topSites = topSites;
		this.homeItems = homeItems;
		this.shortcuts = shortcuts;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) { }

	@Override
	public final int getCount() {
		// Fixed at three to match the positions instantiateItem handles; its default branch builds
		// a blank view for any other index.
		return 3;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public final int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	@Override
	public final View instantiateItem(ViewGroup container, int position) {
		View view;
		switch (position) {
			case 1:
				view = LayoutInflater.from(activity).inflate(R.layout.listviewf, container, false);
				break;
			case 2:
				view = LayoutInflater.from(activity).inflate(R.layout.listviewh, container, false);
				break;
			case 0:
				view = LayoutInflater.from(activity).inflate(R.layout.gridviewh, container, false);
				break;
			default:
				view = new View(activity);
				break;
		}
		// findViewById is not null-checked, so the gridviewh layout must contain homegridview or
		// the listener setup below throws.
		if (position == 0) {
			GridView homeGridView = view.findViewById(R.id.homegridview);
			try {
				homeGridView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				if (BuildConfig.DEBUG)
					e.printStackTrace();
			}
			// With no home items the grid gets no adapter and speedDialAdapter keeps its previous
			// value, but the listeners are still attached.
			if (!homeItems.isEmpty()) {
				try {
					// pageSize is set to a random value from 0 to 6 each time the home page is
					// built.
					activity.pageSize = new Random().nextInt(7);
				} catch (Exception e) {
					if (BuildConfig.DEBUG)
						e.printStackTrace();
				}
				// The adapters are built on activity.ownerList rather than on the activity itself.
				LinkItemAdapter homeAdapter = new LinkItemAdapter(activity.ownerList, homeItems);
				homeGridView.setAdapter(homeAdapter);
				activity.speedDialAdapter = new WeakReference<>(homeAdapter);
			}
			homeGridView.setOnItemLongClickListener(new LongClickSelector(this, 0));
			homeGridView.setOnItemClickListener(new ListItemClickListener(this, 0));
			homeGridView.setOnTouchListener(new TouchListener(this, 0));
		}

		if (position == 1) {
			ListView bookmarkListView = view.findViewById(R.id.favorlistview);

			try {
				// If building the adapter throws, the list stays empty and bookmarkAdapter is not
				// updated, but the listeners below are still set.
				VisitedAdapter favorAdapter = new VisitedAdapter(activity.ownerList, favorites);
				bookmarkListView.setAdapter(favorAdapter);
				activity.bookmarkAdapter = new WeakReference<>(favorAdapter);
			} catch (Exception e) {
				if (BuildConfig.DEBUG)
					e.printStackTrace();
			}
			bookmarkListView.setOnItemClickListener(new ListItemClickListener(this, 1));
			bookmarkListView.setOnItemLongClickListener(new LongClickSelector(this, 1));
			bookmarkListView.setOnTouchListener(new TouchListener(this, 1));
		} else if (position == 2) {
			ListView historyListView = view.findViewById(R.id.historylistview);
			try {
				historyListView.setVisibility(View.VISIBLE);
				VisitedAdapter2 historyAdapter = new VisitedAdapter2(activity.ownerList, history);
				historyListView.setAdapter(historyAdapter);
				activity.historyAdapter = new WeakReference<>(historyAdapter);
			} catch (Exception e) {
				if (BuildConfig.DEBUG)
					e.printStackTrace();
			}
			historyListView.setOnItemClickListener(new ListItemClickListener(this, 2));
			historyListView.setOnItemLongClickListener(new LongClickSelector(this, 2));
			historyListView.setOnTouchListener(new TouchListener(this, 2));
		}
		// The same view is added to the container and returned, which is what isViewFromObject
		// compares against.
		container.addView(view);
		return view;
	}

}
