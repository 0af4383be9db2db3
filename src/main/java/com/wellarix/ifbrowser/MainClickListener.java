/*
 * Turns taps into actions on host.activity, with the action chosen by the kind fixed at
 * construction. Most kinds first close the popup held in menuPopupRef if it is still showing, then
 * call one activity method. Kinds 10 to 13 and 21 and 22 leave the popup alone. Several actions
 * set activity fields just before calling the method that follows, such as the bookmark, save-file
 * and full-screen flags, so those assignments must stay ahead of the calls.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class MainClickListener implements View.OnClickListener
{
	/**
	 * Only host.activity is used; each action reads or writes state on that activity.
	 */
	public final ActivityHolder2 host;
	/**
	 * Values 0 to 28 have their own cases; any other value falls to the default, which runs
	 * handleAddressCommand.
	 */
	public final int kind;

	public MainClickListener(ActivityHolder2 m, int i)
	{
		kind=i;
		host=m;
	}

	@Override
	public void onClick(View v)
	{
		// Each action is reachable from two menu views, hence the paired cases
		switch(kind)
		{
			case 0:
			{

				// The check covers three states before dismissing: no reference yet, a cleared
				// reference, or a popup that is already closed. Only a showing popup is dismissed.
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openNewTab(false);
				break;
			}

			case 1:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openNewTab(false);
				break;
			}

			case 2:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// Kinds 2 to 9 each only dismiss the popup and open one screen: bookmarks,
				// history, downloads or settings.
				host.activity.openBookmarks();
				break;
			}

			case 3:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openBookmarks();
				break;
			}

			case 4:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.showHistory();
				break;
			}

			case 5:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.showHistory();
				break;
			}

			case 6:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openDownloads();
				break;
			}

			case 7:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openDownloads();
				break;
			}

			case 8:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openSettings();
				break;
			}

			case 9:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.openSettings();
				break;
			}

			case 10:
			{
				// Kinds 10 to 13 skip the dismiss step, so the popup is left as it is while
				// desktop or night mode toggles.
				host.activity.toggleDesktopMode();
				break;
			}

			case 11:
			{
				host.activity.toggleDesktopMode();
				break;
			}

			case 12:
			{
				// Night mode is toggled through a static method that takes the activity.
				MainActivity.toggleNightMode(host.activity);
				break;
			}

			case 13:
			{
				MainActivity.toggleNightMode(host.activity);
				break;
			}

			case 14:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// Private or locked mode blocks bookmarking and shows notice 3 instead.
				if(host.activity.privateMode || host.activity.lockedMode)
				{
					host.activity.showLockedNotice(3);
				}
				else
				{
					// pendingBookmark is raised before addBookmark so that call finds it set.
					host.activity.pendingBookmark=true;
					host.activity.addBookmark();
				}
				break;
			}

			case 15:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				if(host.activity.privateMode || host.activity.lockedMode)
				{
					host.activity.showLockedNotice(3);
				}
				else
				{
					host.activity.pendingBookmark=true;
					host.activity.addBookmark();
				}
				break;
			}

			case 16:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// Any exception from sharing is swallowed, so a failed share simply ends the tap.
				try{MainActivity.sharePage(host.activity);}catch(Exception e){}
				break;
			}

			case 17:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				try{MainActivity.sharePage(host.activity);}catch(Exception e){}
				break;
			}

			case 18:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// Clearing the previous query and result makes the find bar open empty each time.
				host.activity.findQuery="";
				host.activity.findResult="";
				host.activity.showFindBar();
				break;
			}

			case 19:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// Exceptions in this block are swallowed, so a failure while posting leaves the
				// tap without effect.
				try
				{
					// In private or locked mode this only shows notice 0; otherwise the row opens
					// the download popup (TabUpdateTask 1), which repeats the row's count.
					if(host.activity.privateMode || host.activity.lockedMode)
					{
						host.activity.showLockedNotice(0);
					}
					else
					{
						// The task receives the one-slot array that holds it, so it can reach its
						// own instance after being posted.
						Runnable[] popupTask = new Runnable[1];
						popupTask[0] = new TabUpdateTask(host.activity, popupTask, 0, 1);
						host.activity.downloadPopupHandler.post(popupTask[0]);
					}
				}
				catch(Exception e){}
				break;
			}

			case 20:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				try
				{
					if(host.activity.privateMode || host.activity.lockedMode)
					{
						host.activity.showLockedNotice(0);
					}
					else
					{
						Runnable[] popupTask = new Runnable[1];
						popupTask[0] = new TabUpdateTask(host.activity, popupTask, 0, 1);
						host.activity.downloadPopupHandler.post(popupTask[0]);
					}
				}
				catch(Exception e){}
				break;
			}

			case 21:
			{
				// Kinds 21 and 22 skip the dismiss step as well.
				MainActivity.showTabSwitcher(host.activity);
				break;
			}

			case 22:
			{
				MainActivity.showTabSwitcher(host.activity);
				break;
			}

			case 23:
			{
				try
				{
					if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
					{
						host.activity.menuPopupRef.get().dismiss();
					}
					// Both flags are set before applyFullscreen so it sees the full-screen state.
					host.activity.fullscreen=true;
					host.activity.fullscreenRequested=true;
					host.activity.applyFullscreen();
					// The exit button is looked up and wired only once. Later taps only show it
					// again through the weak reference, so the listener kind set by whichever of
					// 23 or 24 ran first stays in place.
					if(host.activity.exitFullScreenButtonRef == null)
					{
						final ImageView exitButton=(ImageView)host.activity.findViewById(R.id.exitfullbtn);
						host.activity.exitFullScreenButtonRef=new WeakReference<>(exitButton);
						exitButton.setOnClickListener(new ViewHideClickListener(host, exitButton, 1));
						exitButton.setVisibility(View.VISIBLE);
					}
					else
					{
						ImageView btn=host.activity.exitFullScreenButtonRef.get();
						if(btn != null)
						{
							// If the reference has been cleared, no button is shown.
							btn.setVisibility(View.VISIBLE);
						}
					}
				}
				catch(Exception e){}
				break;
			}

			case 24:
			{
				try
				{
					if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
					{
						host.activity.menuPopupRef.get().dismiss();
					}
					host.activity.fullscreen=true;
					host.activity.fullscreenRequested=true;
					host.activity.applyFullscreen();
					if(host.activity.exitFullScreenButtonRef == null)
					{
						final ImageView exitButton=(ImageView)host.activity.findViewById(R.id.exitfullbtn);
						host.activity.exitFullScreenButtonRef=new WeakReference<>(exitButton);
						// Same as kind 23, except the exit listener gets kind 0 instead of 1.
						exitButton.setOnClickListener(new ViewHideClickListener(host, exitButton, 0));
						exitButton.setVisibility(View.VISIBLE);
					}
					else
					{
						ImageView btn=host.activity.exitFullScreenButtonRef.get();
						if(btn != null)
						{
							btn.setVisibility(View.VISIBLE);
						}
					}
				}
				catch(Exception e){}
				break;
			}

			case 25:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				// saveMode and saveFileContent are set before showSaveDialog so the dialog starts
				// from these values.
				host.activity.saveMode=0;
				host.activity.saveFileName="";
				// A missing title or an out-of-range index is swallowed and leaves the name empty.
				try{host.activity.saveFileName=host.activity.tabTitles.get(host.activity.currentTabIndex);}catch(Exception e){}
				if(host.activity.saveFileName != null)
				{
					host.activity.saveFileName=MainActivity.sanitizeFileName(host.activity.saveFileName,true,75);
				}
				// Trace: an empty tab title, or one that sanitizeFileName turns into null or
				// empty, becomes Noname, and the dialog proposes Noname.txt.
				if(host.activity.saveFileName==null || host.activity.saveFileName.isEmpty())
				{
					host.activity.saveFileName="Noname";
				}
				host.activity.saveFileContent="";
				host.activity.showSaveDialog("",host.activity.saveFileName + ".txt",true);
				break;
			}

			case 26:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.saveMode=0;
				host.activity.saveFileName="";
				try{host.activity.saveFileName=host.activity.tabTitles.get(host.activity.currentTabIndex);}catch(Exception e){}
				if(host.activity.saveFileName != null)
				{
					host.activity.saveFileName=MainActivity.sanitizeFileName(host.activity.saveFileName,true,75);
				}
				if(host.activity.saveFileName == null || host.activity.saveFileName.isEmpty())
				{
					host.activity.saveFileName="Noname";
				}
				host.activity.saveFileContent="";
				host.activity.showSaveDialog("",host.activity.saveFileName + ".txt",true);
				break;
			}

			case 27:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				host.activity.findQuery="";
				host.activity.findResult="";
				host.activity.showFindBar();
				break;
			}

			case 28:
			{
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				try
				{
					// Input containing the marker sets testMode to 1, and any other input sets it
					// to -1. If getInputText throws, testMode stays unchanged.
					if(host.activity.getInputText().contains("!!!!!TEST!!!!!"))
					{
						host.activity.testMode=1;
					}
					else
					{
						host.activity.testMode=-1;
					}
				}
				catch(Exception e){}

				try
				{
					// Unlike testMode, fba7Enabled changes only when one of the two markers is
					// present. TRUE is checked first, so input that holds both markers enables it.
					if(host.activity.getInputText().contains("!!!!!FBA7TRUE!!!!!"))
					{
						host.activity.fba7Enabled=true;
					}
					else
					{
						if(host.activity.getInputText().contains("!!!!!FBA7FALSE!!!!!"))
						{
							host.activity.fba7Enabled=false;
						}
					}
				}
				catch(Exception e){}
				// The address command runs after both flags are set, so it sees the values derived
				// from this same input.
				MainActivity.handleAddressCommand(host.activity);
				break;
			}

			default:
			{
				// Kinds without a case of their own also dismiss the popup and run the address
				// command, but skip the marker checks.
				if(host.activity.menuPopupRef != null && host.activity.menuPopupRef.get() != null && host.activity.menuPopupRef.get().isShowing())
				{
					host.activity.menuPopupRef.get().dismiss();
				}
				MainActivity.handleAddressCommand(host.activity);
				break;
			}
		}
	}
}
