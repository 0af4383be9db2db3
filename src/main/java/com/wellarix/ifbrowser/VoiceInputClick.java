/*
 * A click handler for a page with two actions. Action 0 starts the platform speech recognizer in
 * the default locale when fullscreenMode is off. It stores the page position under IposX in the
 * voice preferences and sets fullscreenMode, so further clicks are ignored while the flag stays
 * set. Any other action decides whether the tab at position may close, and if so calls
 * Pages.closeTab.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Locale;

public final class VoiceInputClick implements View.OnClickListener {
	
	public final int action;
	public final WebPagerAdapter holder;
	public final int position;
	public final CCWebView webView;
	
	public VoiceInputClick(WebPagerAdapter holder, int position, CCWebView webView, int action){
		this.action = action;
		
		this.holder = holder;
		this.position = position;
		this.webView = webView;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		int position = this.position;
		WebPagerAdapter holder = this.holder;
		CCWebView webView = this.webView;
		
		switch (action) {
			case 0: {
				Pages pages = holder.pages;
				boolean fullscreenMode = pages.fullscreenMode;
				if (!fullscreenMode) {
					Intent voiceIntent = null;
					
					try {
						String actionName = "android.speech.action.RECOGNIZE_SPEECH";
						voiceIntent = new Intent(actionName);
						actionName = "android.speech.extra.LANGUAGE_MODEL";
						voiceIntent.putExtra(actionName, "free_form");
						Locale defaultLocale = Locale.getDefault();
						String languageTag = defaultLocale.toLanguageTag();
						voiceIntent.putExtra("android.speech.extra.LANGUAGE", languageTag);
						voiceIntent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", true);
						voiceIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
						
						// The flag is set before the launch and reset in the catch. A failed
						// launch therefore shows the notsup toast and allows another try.
						pages.fullscreenMode = true;
						// 单标签模式下优先使用 WebView 标记中的位置
						int resultPos = pages.singleTabMode && webView.getTag() != null ? (Integer) webView.getTag() : position;
						
						SharedPreferences txtPrefs = pages.getSharedPreferences("voice", 0);
						SharedPreferences.Editor editor1 = txtPrefs.edit();
						editor1.putInt("IposX", resultPos);
						editor1.commit();
						
						pages.startActivityForResult(voiceIntent, 199);
					} catch (Exception ignored) {
						pages.fullscreenMode = false;
						pages.showToast(pages.getString(R.string.notsup));
					}
				}
				return;
			}
			default: {
				boolean b2 = false;
				Pages pages = holder.pages;
				boolean firstTab = pages.firstTabIndex == 1;
				boolean singleMode = pages.singleTabMode;
				
				// Outside single-tab mode, the last tab (position + 1 == pageCount) always closes,
				// and other tabs close only when firstTabIndex is 1. In single-tab mode, a tagged
				// position closes only if it is the last page, and without a tag firstTabIndex
				// decides. With pageCount 4 and position 3 outside single-tab mode, the tab
				// closes.
				if (singleMode || position + 1 != pages.pageCount) {
					boolean fromTag = false;
					try {
						if(singleMode){
							Object contentKey = webView.getTag();
							if (contentKey != null) {
								position = (Integer) contentKey;
								fromTag = true;
							}
						}
					} catch (Exception e) {
					}
					if (fromTag) {
						if (position == pages.pageCount - 1){
							b2 = true;
						}
					} else {
						b2 = firstTab;
					}
				} else {
					b2 = true;
				}
				
				if (b2) {
					Pages.closeTab(pages, position);
				}
				return;
			}
		}
	}
}
