/*
 * Handles clicks in a menu built for one URL: each action first closes the activity's menu popup,
 * then opens the URL in the current tab, opens it in a new tab, shows help for it, shares it or
 * opens it externally. Actions come in pairs with identical bodies (0 and 1, 2 and 3, 4 and 5, 6
 * and 7, and 8 with every other value), so either number of a pair gives the same result. The
 * listener keeps only the holder, the URL and the action code, and reads MainActivity fields such
 * as popupRef and the toolbar icon references at click time.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageView;

public final class MenuClickListener implements View.OnClickListener {

    public final ActivityHolder2 owner;
    public final String url;
    public final int action;

    public MenuClickListener(ActivityHolder2 finalHolder, String url, int action) {
        this.action = action;
        this.owner = finalHolder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ActivityHolder2 activityHolder2 = owner;
        String url1 = url;
        switch (action) {
            case 0: {
                MainActivity activity = activityHolder2.activity;
                // The popup is dismissed only when the weak reference is set, still alive and
                // showing; the same guard opens every branch.
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    // The toolbar icons are restored before refreshToolbar and openUrl; an icon
                    // failure is dropped so the URL still opens.
                    activity.menuActive = false;
                    try {
                        // Each flag changes only when its view still exists, so a cleared
                        // reference leaves the flag as it was for the next click.
                        if (!activity.secondaryIconShown) {
                            if (activity.secondaryIconRef != null) {
                                ImageView gk = activity.secondaryIconRef.get();
                                if (gk != null) {
                                    gk.setVisibility(View.VISIBLE);
                                    activity.secondaryIconShown = true;
                                }
                            }
                        }
                        if (activity.primaryIconShown) {
                            if (activity.primaryIconRef != null) {
                                ImageView gk = activity.primaryIconRef.get();
                                if (gk != null) {
                                    gk.setVisibility(View.GONE);
                                    activity.primaryIconShown = false;
                                }
                            }
                        }
                    } catch (Exception s) {
                    }
                    activity.refreshToolbar();
                    activity.openUrl(url1);
                } catch (Exception bd) {

                }

                return;
            }
            case 1: {
                MainActivity activity = activityHolder2.activity;
                // Case 1 repeats case 0 step for step.
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    activity.menuActive = false;
                    try {
                        if (!activity.secondaryIconShown) {
                            if (activity.secondaryIconRef != null) {
                                ImageView gk = activity.secondaryIconRef.get();
                                if (gk != null) {
                                    gk.setVisibility(View.VISIBLE);
                                    activity.secondaryIconShown = true;
                                }
                            }
                        }
                        if (activity.primaryIconShown) {
                            if (activity.primaryIconRef != null) {
                                ImageView gk = activity.primaryIconRef.get();
                                if (gk != null) {
                                    gk.setVisibility(View.GONE);
                                    activity.primaryIconShown = false;
                                }
                            }
                        }
                    } catch (Exception s) {
                    }
                    activity.refreshToolbar();
                    activity.openUrl(url1);
                } catch (Exception bd) {

                }
                return;
            }
            case 2: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                // openInNewTab runs outside any try, so its exceptions reach the caller.
                activity.openInNewTab(url1);
                return;
            }
            case 3: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                activity.openInNewTab(url1);
                return;
            }
            case 4: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    // The help icon is reset to the ichelp drawable at 95 percent scale; a failure
                    // there is dropped and help still opens.
                    if (activity.helpIconRef != null) {
                        ImageView cbd = activity.helpIconRef.get();
                        if (cbd != null) {
                            float er0 = 0.95f;
                            cbd.setImageResource(R.drawable.ichelp);
                            cbd.setScaleX(er0);
                            cbd.setScaleY(er0);

                        }
                    }
                } catch (Exception bd) {
                }
                activity.showHelp(url1);
                return;
            }
            case 5: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    // Same as case 4.
                    if (activity.helpIconRef != null) {
                        ImageView cbd = activity.helpIconRef.get();
                        if (cbd != null) {
                            float er0 = 0.95f;
                            cbd.setImageResource(R.drawable.ichelp);
                            cbd.setScaleX(er0);
                            cbd.setScaleY(er0);

                        }
                    }
                } catch (Exception bd) {
                }
                activity.showHelp(url1);
                return;
            }
            case 6: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    // Share failures are dropped, so the click then only closes the popup.
                    activity.shareText(url1);
                } catch (Exception pc) {
                }
                return;
            }
            case 7: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                try {
                    activity.shareText(url1);
                } catch (Exception pc) {
                }
                return;
            }
            case 8: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                // Cases 8 and default both hand the URL to openExternally without a try.
                activity.openExternally(url1);
                return;
            }
            default: {
                MainActivity activity = activityHolder2.activity;
                if (activity.popupRef != null && activity.popupRef.get() != null) {
                    if (activity.popupRef.get().isShowing()) {
                        activity.popupRef.get().dismiss();
                    }
                }
                activity.openExternally(url1);
            }
        }
    }
}
