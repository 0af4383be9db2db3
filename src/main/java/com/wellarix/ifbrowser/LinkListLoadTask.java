/*
 * Fills LinkList's scratch text fields with nine link titles and nine urls from the private
 * Settings preferences, falling back to built-in defaults, then posts the popup step. The read
 * happens only while pendingReload is false. Because the flag is set before reading, later runs
 * skip straight to posting the step with the values already held.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Loads the saved link titles and urls, then shows the popup through LinkListStepTask on uiHandler7;
 * mode 0 shows it directly with kind 1.
 */
public final class LinkListLoadTask implements Runnable {

	public final View view;
	public final WeakReference activityRef;
	public final LinkList activity;
	public final int mode;

	public LinkListLoadTask(final LinkList link, final WeakReference activityref, final View vw, final int md) {
		activity = link;
		activityRef = activityref;
		view = vw;
		mode = md;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0 -> {
				if (activityRef.get() != null)
					activity.uiHandler7.post(new LinkListStepTask(activity, view, 1));
			}
			default -> {
				if (activityRef.get() != null) {
					try {
						// pendingReload is not cleared anywhere in this class, so a second run
						// here does not reread preferences.
						if (!activity.pendingReload) {
							activity.pendingReload = true;
							final SharedPreferences prefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
							// scratchText1 to scratchText9 hold titles and scratchText10 to
							// scratchText18 the matching urls, so slot n pairs scratchText n with
							// scratchText n+9; for example Aititle3 goes to scratchText3 and
							// Ailink3 to scratchText12.
							activity.scratchText1 = prefs.getString("Aititle1", "ChatGPT");
							activity.scratchText2 = prefs.getString("Aititle2", "DeepSeek");
							activity.scratchText3 = prefs.getString("Aititle3", "Microsoft Copilot");
							activity.scratchText4 = prefs.getString("Aititle4", "Google Gemini");
							activity.scratchText5 = prefs.getString("Aititle5", "xAI Grok");
							activity.scratchText6 = prefs.getString("Aititle6n", "Claude");
							activity.scratchText7 = prefs.getString("Aititle7", "You.com");
							activity.scratchText8 = prefs.getString("Aititle8", "Poe");
							activity.scratchText9 = prefs.getString("Aititle9", "");
							activity.scratchText10 = prefs.getString("Ailink1", "https://chatgpt.com/");
							activity.scratchText11 = prefs.getString("Ailink2", "https://chat.deepseek.com/");
							activity.scratchText12 = prefs.getString("Ailink3", "https://copilot.microsoft.com/");
							activity.scratchText13 = prefs.getString("Ailink4", "https://gemini.google.com/");
							activity.scratchText14 = prefs.getString("Ailink5", "https://grok.com/");
							activity.scratchText15 = prefs.getString("Ailink6", "https://claude.ai/");
							activity.scratchText16 = prefs.getString("Ailink7", "https://you.com/");
							activity.scratchText17 = prefs.getString("Ailink8", "https://poe.com/");
							activity.scratchText18 = prefs.getString("Ailink9", "");
						}
					} catch (Exception e) {
						if (BuildConfig.DEBUG)
							e.printStackTrace();
					}

					// Posted even if reading preferences threw, so the popup still opens with
					// whatever values the fields already held.
					activity.uiHandler7.post(new LinkListStepTask(activity, view, 0));
				}
			}
		}
	}

}
