/*
 * Handles taps on list items for two screens, chosen by mode. In mode 0 the target is a
 * DownloadPr. A tap flips the item's active flag and its checkbox, and moves
 * downloadPr.selectedCount up or down within 0..size. It then shows the summary TextView and
 * rewrites it as a selected/total count or as a file-count label. Any other mode treats the target
 * as Pages and the summary as a CheckBox, and routes the tap by pages.selectedIndex: 2 toggles the
 * item, -1 acts on a bookmark against the current page, and 1 becomes 3.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;

import java.util.ArrayList;

public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
	
	public final int mode;
	public final BaseActivity target;
	public final TextView summary;
	
	public ItemClickListener3(BaseActivity target, TextView summary, int mode){
		this.mode = mode;
		this.target = target;
		this.summary = summary;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		int mode = this.mode;
		final TextView summary = this.summary;
		
		BaseActivity target = this.target;
		
		switch(mode){
			
			case 0: {
				
				DownloadPr downloadPr = (DownloadPr)target;
				if (view != null) {
					ArrayList downloadItems = downloadPr.downloadItems;
					
					try {
						
						// position indexes downloadItems directly, so the rows must follow this
						// list's order. An out-of-range position throws, and the catch below
						// swallows it, leaving the summary unchanged.
						DownloadInfo meta = (DownloadInfo) downloadItems.get(position);
						
						int checkBoxId = R.id.thumpcheck;
						
						View checkBoxView = view.findViewById(checkBoxId);
						CheckBox checkBox = (CheckBox) checkBoxView;
						
						boolean active = meta.active;
						
						// 切换选中状态并把计数限制在 0..size 之间
						if(active){
							meta.active = false;
							checkBox.setChecked(false);
							int selectedCount = downloadPr.selectedCount;
							selectedCount += -1;
							downloadPr.selectedCount = selectedCount;
							
							// The lower clamp stops the counter going negative if it drifted out
							// of step with the items, for example 0 - 1 = -1 becomes 0.
							if(selectedCount < 0){
								selectedCount = 0;
								downloadPr.selectedCount = selectedCount;
							}
						} else{
							meta.active = true;
							checkBox.setChecked(true);
							
							int selectedCount = downloadPr.selectedCount;
							selectedCount += 1;
							downloadPr.selectedCount = selectedCount;
							int size = downloadItems.size();
							// The upper clamp works the same way: with 3 items and a count already
							// at 3, the increment gives 4, which is reset to 3.
							if(selectedCount > size){
								selectedCount = downloadItems.size();
								downloadPr.selectedCount = selectedCount;
							}
							
						}
						
						int visibility0 = 8;
						int visibility = summary.getVisibility();
						
						// 8 is View.GONE and 0 is View.VISIBLE, so the summary appears on the
						// first tap and stays visible.
						if(visibility == visibility0){
							visibility = 0;
							summary.setVisibility(visibility);
						}
						
						CharSequence cs;
						
						int selectedCount = downloadPr.selectedCount;
						
						// With 2 of 5 items selected, the text is the nselect string followed by "
						// 2/5".
						if(selectedCount > 0){
							
							int stringId = R.string.nselect;
							String string = downloadPr.getString(stringId);
							StringBuilder builder = new StringBuilder();
							builder.append(string);
							builder.append(" ");
							builder.append(selectedCount);
							builder.append("/");
							
							int size = downloadItems.size();
							builder.append(size);
							String text = builder.toString();
							summary.setText(text);
							return;
						} else {
							int size = downloadItems.size();
							int stringId;
							String string;
							StringBuilder builder;
							
							// With nothing selected, the label uses the singular file1 string for
							// 0 or 1 items and the plural files string otherwise, followed by the
							// total. For example, 4 items give the files string plus " 4".
							if (size <= 1) {
								stringId = R.string.file1;
								string = downloadPr.getString(stringId);
								builder = new StringBuilder();
								builder.append(string);
								builder.append(" ");
								size = downloadItems.size();
								builder.append(size);
								cs = builder.toString();
								summary.setText(cs);
								return;
								
							} else {
								stringId = R.string.files;
								string = downloadPr.getString(stringId);
								builder = new StringBuilder();
								builder.append(string);
								builder.append(" ");
								size = downloadItems.size();
								builder.append(size);
								cs = builder.toString();
								summary.setText(cs);
								return;
							}
						}
					} catch (Exception ignored) {
						
					}
					
				} else {
					int flag = DownloadPr.DEFAULT_STATE;
				}
				
				return;
			}
			
			default: {
			
				// These casts need this mode to be built with a Pages target and a CheckBox as the
				// summary view.
				Pages pages = (Pages)target;
				
				CheckBox headerView = (CheckBox)summary;
				
				int selectedIndex = pages.selectedIndex;
				
				if (selectedIndex != 1) {
					try {
						if (selectedIndex == 2) {
							pages.toggleItemSelection(headerView, position);
						} else if (selectedIndex == -1) {
							
							// 默认取最后一页，有 ViewPager 时用当前页
							int posX = pages.pageCount - 1;
							
							// The default index is the last page, for example 4 when there are 5
							// pages. When the reference still yields a pager, its current item
							// replaces that default.
							Object pager = pages.pagerRef.get();
							if (pager != null) {
								LockableViewPager vp = (LockableViewPager) pages.pagerRef.get();
								posX = vp.getCurrentItem();
							}
							
							SelectableItem item = (SelectableItem)pages.bookmarks.get(position);
							// The item's URL is stored on pages before any branch runs, so it
							// stays set even when no branch below acts.
							pages.allowedUrl = item.url;
							String strVal = item.title;
							
							// The branches are tried in order. An item with an empty title and URL
							// reloads the favicon for the page's typed link, but only if that link
							// starts with http. Otherwise, the cbo-titled first item binds the
							// grid, a second item whose URL is socinet refreshes the page view,
							// and any other item with a URL updates the tab.
							if (strVal.isEmpty() && pages.allowedUrl.isEmpty()) {
								View pageView = (View) pages.pageViews.get(posX);
								if (pageView != null) {
									EditText linkText = (EditText) pageView.findViewById(R.id.plink);
									if (linkText != null) {
										String link = linkText.getText().toString();
										if (link.startsWith("http")) {
											pages.loadFavicon(posX, link);
										}
									}
								}
							} else if (position == 0 && strVal.equals(pages.getString(R.string.cbo))) {
								pages.bindGridItem(view, posX, item);
							} else if (position == 1 && item.url.equals("socinet")) {
								pages.refreshPageView(posX, view);
							} else if (!pages.allowedUrl.isEmpty()) {
								pages.updateTab(posX, item);
							}
						}
					} catch (Exception e) {
						
					}
				} else {
					// When selectedIndex is 1, the tap does not touch the item; it only moves the
					// state to 3.
					pages.selectedIndex = 3;
				}
				return;
			}
		}
	}
}
