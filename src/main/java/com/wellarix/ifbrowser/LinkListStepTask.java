/*
 * Fills and shows one of two dropdown popups of site shortcuts below an anchor view. Each branch
 * clears pending work on the list's uiHandler7 and inflates a layout. It then wraps the layout in
 * a focusable PopupWindow, keeps that window in linkList.popupWindow through a WeakReference and
 * shows it, and only then fills the rows. Each row gets a SiteShortcutClickListener carrying the
 * popup and a fixed index, which is how a tap is tied to its row. An exception inside a branch is
 * swallowed and leaves the popup as far as it got.
 */
package com.wellarix.ifbrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class LinkListStepTask implements Runnable {

	public final int action;
	public final LinkList list;
	public final View anchor;

	public LinkListStepTask(LinkList owner, View anchor, int action) {
		this.action = action;
		list = owner;
		this.anchor = anchor;
	}

	// Action 0 shows the AI chat shortcuts popup, any other the social sites popup.
	@Override
	public void run() {
		int mode = action;
		LinkList linkList = list;
		View anchorView = anchor;

		switch (mode) {
		case 0: {
			// Passing null removes every queued callback and message on uiHandler7, not just those
			// with one token.
			linkList.uiHandler7.removeCallbacksAndMessages(null);

			try {
				LayoutInflater inflater = (LayoutInflater) linkList
						.getSystemService("layout_inflater");
				View pop = inflater.inflate(R.layout.al, null);
				RelativeLayout item1 = (RelativeLayout) pop.findViewById(R.id.Ai1);
				RelativeLayout item2 = (RelativeLayout) pop.findViewById(R.id.Ai2);
				RelativeLayout item3 = (RelativeLayout) pop.findViewById(R.id.Ai3);
				RelativeLayout item4 = (RelativeLayout) pop.findViewById(R.id.Ai4);
				RelativeLayout item5 = (RelativeLayout) pop.findViewById(R.id.Ai5);
				RelativeLayout item6 = (RelativeLayout) pop.findViewById(R.id.Ai6);
				RelativeLayout item7 = (RelativeLayout) pop.findViewById(R.id.Ai7);
				RelativeLayout item8 = (RelativeLayout) pop.findViewById(R.id.Ai8);
				RelativeLayout item9 = (RelativeLayout) pop.findViewById(R.id.Ai9);
				PopupWindow gptpop = new PopupWindow(pop,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				// Only a WeakReference is kept, so this field does not hold the popup alive once
				// nothing else refers to it.
				linkList.popupWindow = new WeakReference<PopupWindow>(gptpop);
				// The popup is visible before its rows are set up, so a failure further down
				// leaves it open with only the earlier rows filled.
				gptpop.showAsDropDown(anchorView, 0, 0);

				// A custom address gets the generic icon instead of the site's own.
				String domain = "chatgpt.com";
				// Each of the first eight rows pairs a label field with an address field nine
				// places on: label scratchText1 with address scratchText10 and index 0, through
				// scratchText8 with scratchText17 and index 7. A row with an empty label is left
				// as inflated, with no label or listener. Visibility 0 is View.VISIBLE.
				if (!linkList.scratchText1.isEmpty()) {
					item1.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi1))
							.setText(linkList.scratchText1);

					// If reading the address throws, for example on a null scratchText10, the
					// error is swallowed, the layout icon stays and the row still gets its
					// listener.
					try {

						// This is a plain substring test, so the domain may appear anywhere in the
						// address, including its path or query.
						if (!linkList.scratchText10.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi1))
									.setImageResource(R.drawable.chatbx);
						}
					} catch (Exception e) {
					}

					item1.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 0));
				}

				// domain is reassigned before each row so each icon check tests that row's own
				// site. The fallback icons repeat across rows: chatbx for rows 1 and 6, chatby for
				// 2 and 8, chatb for 3 and 7.
				domain = "deepseek.com";
				if (!linkList.scratchText2.isEmpty()) {
					item2.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi2))
							.setText(linkList.scratchText2);

					try {

						if (!linkList.scratchText11.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi2))
									.setImageResource(R.drawable.chatby);
						}
					} catch (Exception e) {
					}

					item2.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 1));
				}

				domain = "copilot.";
				if (!linkList.scratchText3.isEmpty()) {
					item3.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi3))
							.setText(linkList.scratchText3);

					try {

						if (!linkList.scratchText12.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi3))
									.setImageResource(R.drawable.chatb);
						}
					} catch (Exception e) {
					}

					item3.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 2));
				}

				domain = "gemini.";
				if (!linkList.scratchText4.isEmpty()) {
					item4.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi4))
							.setText(linkList.scratchText4);

					try {

						if (!linkList.scratchText13.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi4))
									.setImageResource(R.drawable.chatr);
						}
					} catch (Exception e) {
					}

					item4.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 3));
				}

				domain = "grok.com";
				if (!linkList.scratchText5.isEmpty()) {
					item5.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi5))
							.setText(linkList.scratchText5);

					try {

						if (!linkList.scratchText14.contains(domain)) {
							ImageView icon = (ImageView) pop
									.findViewById(R.id.iAi5);

							icon.setImageResource(R.drawable.chatp);
						}

					} catch (Exception e) {
					}

					item5.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 4));
				}

				domain = "claude.ai";
				if (!linkList.scratchText6.isEmpty()) {
					item6.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi6))
							.setText(linkList.scratchText6);

					try {

						if (!linkList.scratchText15.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi6))
									.setImageResource(R.drawable.chatbx);
						}

					} catch (Exception e) {
					}

					item6.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 5));
				}

				domain = "you.com";
				if (!linkList.scratchText7.isEmpty()) {
					item7.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi7))
							.setText(linkList.scratchText7);

					try {

						if (!linkList.scratchText16.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi7))
									.setImageResource(R.drawable.chatb);
						}

					} catch (Exception e) {
					}

					item7.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 6));
				}

				domain = "poe.com";
				if (!linkList.scratchText8.isEmpty()) {
					item8.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi8))
							.setText(linkList.scratchText8);

					try {

						if (!linkList.scratchText17.contains(domain)) {
							((ImageView) pop.findViewById(R.id.iAi8))
									.setImageResource(R.drawable.chatby);
						}

					} catch (Exception e) {
					}

					item8.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 7));
				}

				// The ninth row has no address check, so it always keeps the icon from the layout.
				if (!linkList.scratchText9.isEmpty()) {
					item9.setVisibility(0);

					((TextView) pop.findViewById(R.id.tAi9))
							.setText(linkList.scratchText9);

					item9.setOnClickListener(new SiteShortcutClickListener(
							linkList, gptpop, 8));

				}
			} catch (Exception e) {
			}

			return;
		}

		default: {
			// This is the same reset as in the chat branch, done before the other popup is built.
			linkList.uiHandler7.removeCallbacksAndMessages(null);

			try {
				View socialView = ((LayoutInflater) linkList
						.getSystemService("layout_inflater")).inflate(
						R.layout.soci, null);
				RelativeLayout facebookItem = (RelativeLayout) socialView.findViewById(R.id.lfacebok);
				RelativeLayout instagramItem = (RelativeLayout) socialView.findViewById(R.id.linsta);
				RelativeLayout tiktokItem = (RelativeLayout) socialView.findViewById(R.id.ltiktok);
				RelativeLayout youtubeItem = (RelativeLayout) socialView.findViewById(R.id.lyoutube);
				RelativeLayout redditItem = (RelativeLayout) socialView.findViewById(R.id.lredd);
				PopupWindow socialPop = new PopupWindow(socialView,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				linkList.popupWindow = new WeakReference<PopupWindow>(socialPop);
				socialPop.showAsDropDown(anchorView, 0, 0);
				// Indices 9 to 13 go to the five rows in layout order and continue the 0 to 8
				// numbering of the chat rows, so no index is shared between the two popups.
				SiteShortcutClickListener listener = new SiteShortcutClickListener(linkList,
						socialPop, 9);
				facebookItem.setOnClickListener(listener);
				listener = new SiteShortcutClickListener(linkList, socialPop, 10);
				instagramItem.setOnClickListener(listener);
				listener = new SiteShortcutClickListener(linkList, socialPop, 11);
				tiktokItem.setOnClickListener(listener);
				listener = new SiteShortcutClickListener(linkList, socialPop, 12);
				youtubeItem.setOnClickListener(listener);
				redditItem.setOnClickListener(new SiteShortcutClickListener(linkList,
						socialPop, 13));
			} catch (Exception e) {
			}
		}

		}

	}

}
