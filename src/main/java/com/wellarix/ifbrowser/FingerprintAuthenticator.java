package com.wellarix.ifbrowser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

/**
 * Fingerprint callback shared by several screens. pageType picks which concrete activity owner is
 * cast to, so the value must match owner's real class or every cast throws ClassCastException.
 */
public final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    public final BaseActivity owner;
    /**
     * Any value outside 0 to 9 falls to the default branches, which cast owner to settings.
     */
    public final int pageType; /* 0=DownloadPr,1=DownloadPreview,2=GallaryA,3=LinkList,4=MainActivity,5=Music,6=Pages,7=Pv,8=Wlist,9=mynote,other=settings */
    public final Context context;

    public FingerprintAuthenticator(BaseActivity owner, Context context, int pageType) {
        this.owner = owner;
        this.context = context;
        this.pageType = pageType;
    }

    /**
     * Starts one fingerprint scan when USE_FINGERPRINT is granted. If the permission is missing,
     * nothing is scanned and no callback ever fires. Every pageType runs the same steps; only case
     * 8 lets exceptions reach the caller.
     */
    public void startAuthentication(FingerprintManager fm, FingerprintManager.CryptoObject cr) {
        switch (pageType) {
            case 0:
                try {
                    // The signal stays local and is never stored, so nothing outside this call
                    // keeps a handle that could cancel the scan.
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        // Flags 0 and a null handler mean results come back through this object on
                        // the platform's default looper.
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 5:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 6:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 7:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            // Unlike the other cases, this branch has no try, so an exception from the permission
            // check or from authenticate propagates to the caller.
            case 8: {
                CancellationSignal cs = new CancellationSignal();
                if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    fm.authenticate(cr, cs, 0, this, null);
                }
                break;
            }
            case 9:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    CancellationSignal cs = new CancellationSignal();
                    if (ResourceUtils.checkPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fm.authenticate(cr, cs, 0, this, null);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Only errorCode 7 (FINGERPRINT_ERROR_LOCKOUT) changes the UI. It puts the system message plus
     * the enterpin string into the owner's status TextView. All other errors are ignored. The view
     * is held through a reference and may already be cleared, hence the two null checks.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        switch (pageType) {
            case 0:
                try {
                    // Lockout after too many failed attempts; the user is asked to fall back to
                    // the PIN.
                    if (errorCode == 7) {
                        if (((DownloadPr) owner).pinDot9 != null) {
                            TextView um = ((DownloadPr) owner).pinDot9.get();
                            if (um != null) {
                                // The two parts are joined with one space, so a null errString
                                // shows as "null" before the prompt.
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    if (errorCode == 7) {
                        if (((DownloadPreview) owner).shareItemRef != null) {
                            TextView um = ((DownloadPreview) owner).shareItemRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                try {
                    if (errorCode == 7) {
                        if (((GallaryA) owner).videoRef != null) {
                            TextView um = ((GallaryA) owner).videoRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    if (errorCode == 7) {
                        if (((LinkList) owner).infoLabel != null) {
                            TextView um = ((LinkList) owner).infoLabel.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                try {
                    if (errorCode == 7) {
                        if (((MainActivity) owner).messageRef != null) {
                            TextView um = ((MainActivity) owner).messageRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 5:
                try {
                    if (errorCode == 7) {
                        if (((Music) owner).statusTextRef != null) {
                            TextView um = (TextView) ((Music) owner).statusTextRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 6:
                try {
                    if (errorCode == 7) {
                        if (((Pages) owner).pinTextRef != null) {
                            TextView um = (TextView) ((Pages) owner).pinTextRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 7:
                try {
                    if (errorCode == 7) {
                        if (((Pv) owner).loginLabelRef != null) {
                            TextView um = ((Pv) owner).loginLabelRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 8:
                try {
                    if (errorCode == 7) {
                        if (((Wlist) owner).pinStatusRef != null) {
                            TextView um = ((Wlist) owner).pinStatusRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 9:
                try {
                    if (errorCode == 7) {
                        if (((mynote) owner).loginLabelRef != null) {
                            TextView um = ((mynote) owner).loginLabelRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Any pageType other than 0 to 9 assumes owner is settings; a mismatch is caught and
            // the error is dropped.
            default:
                try {
                    if (errorCode == 7) {
                        if (((settings) owner).pinStatusRef != null) {
                            TextView um = ((settings) owner).pinStatusRef.get();
                            if (um != null) {
                                um.setText(errString + " " + owner.getString(R.string.enterpin));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Called for a readable finger that does not match. The notmatch text replaces whatever the
     * status view showed. The scan itself continues.
     */
    @Override
    public void onAuthenticationFailed() {
        switch (pageType) {
            case 0:
                try {
                    if (((DownloadPr) owner).pinDot9 != null) {
                        TextView um = ((DownloadPr) owner).pinDot9.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    if (((DownloadPreview) owner).shareItemRef != null) {
                        TextView um = ((DownloadPreview) owner).shareItemRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                try {
                    if (((GallaryA) owner).videoRef != null) {
                        TextView um = ((GallaryA) owner).videoRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    if (((LinkList) owner).infoLabel != null) {
                        TextView um = ((LinkList) owner).infoLabel.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                // This branch has no try, so a failed cast or an exception from the view reaches
                // the framework callback.
                if (((MainActivity) owner).messageRef != null) {
                    TextView um = ((MainActivity) owner).messageRef.get();
                    if (um != null) {
                        um.setText(owner.getString(R.string.notmatch));
                    }
                }
                break;
            case 5:
                try {
                    if (((Music) owner).statusTextRef != null) {
                        TextView um = (TextView) ((Music) owner).statusTextRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 6:
                try {
                    if (((Pages) owner).pinTextRef != null) {
                        TextView um = (TextView) ((Pages) owner).pinTextRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 7:
                try {
                    if (((Pv) owner).loginLabelRef != null) {
                        TextView um = ((Pv) owner).loginLabelRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 8:
                try {
                    if (((Wlist) owner).pinStatusRef != null) {
                        TextView um = ((Wlist) owner).pinStatusRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 9:
                try {
                    if (((mynote) owner).loginLabelRef != null) {
                        TextView um = ((mynote) owner).loginLabelRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    if (((settings) owner).pinStatusRef != null) {
                        TextView um = ((settings) owner).pinStatusRef.get();
                        if (um != null) {
                            um.setText(owner.getString(R.string.notmatch));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Help messages are dropped for pages 0 to 9. Only the default page passes them to the
     * superclass.
     */
    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        switch (pageType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            default:
                super.onAuthenticationHelp(helpCode, helpString);
                break;
        }
    }

    /**
     * Unlocks the page. It clears the owner's lock-related flags and hides the overlay layout.
     * Some pages then reload their content. Flags set outside the try are cleared even when the
     * overlay reference is gone. Flags set inside the try are cleared only when the overlay view
     * still exists.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult res) {
        switch (pageType) {
            // menuClosed and previewOpened are reset whether or not the overlay could be hidden.
            // selectionMode is reset only together with hiding it.
            case 0:
                ((DownloadPr) owner).menuClosed = false;
                try {
                    if (((DownloadPr) owner).adapterRef != null) {
                        RelativeLayout fn = ((DownloadPr) owner).adapterRef.get();
                        if (fn != null) {
                            ((DownloadPr) owner).selectionMode = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                ((DownloadPr) owner).previewOpened = false;
                break;
            case 1:
                ((DownloadPreview) owner).resumeAdPending = false;
                try {
                    if (((DownloadPreview) owner).activityRef != null) {
                        RelativeLayout fn = ((DownloadPreview) owner).activityRef.get();
                        if (fn != null) {
                            ((DownloadPreview) owner).isBusy = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // onResumeRefresh runs after the try. A missing or cleared overlay reference does not
            // stop the refresh, but an exception it throws is not caught.
            case 2:
                ((GallaryA) owner).listLoading = false;
                try {
                    if (((GallaryA) owner).sortByDateAltRef != null) {
                        RelativeLayout fn = ((GallaryA) owner).sortByDateAltRef.get();
                        if (fn != null) {
                            ((GallaryA) owner).selectionMode = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                ((GallaryA) owner).onResumeRefresh();
                break;
            case 3:
                ((LinkList) owner).pausedByMenu = false;
                ((LinkList) owner).returningFromNote = false;
                try {
                    if (((LinkList) owner).adWrapperRef != null) {
                        RelativeLayout fn = ((LinkList) owner).adWrapperRef.get();
                        if (fn != null) {
                            ((LinkList) owner).flagW = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Both flags are cleared before the overlay is hidden, and reloadState runs last, so
            // it sees the unlocked state.
            case 4:
                ((MainActivity) owner).busyFlag = false;
                ((MainActivity) owner).resumeFlag = false;
                try {
                    if (((MainActivity) owner).overlayRef != null) {
                        RelativeLayout fn = ((MainActivity) owner).overlayRef.get();
                        if (fn != null) {
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                ((MainActivity) owner).afterUnlock();
                break;
            case 5:
                ((Music) owner).pauseSaved = false;
                try {
                    if (((Music) owner).adViewRefH != null) {
                        RelativeLayout fn = (RelativeLayout) ((Music) owner).adViewRefH.get();
                        if (fn != null) {
                            ((Music) owner).serviceStopping = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Here adLoading and paused are cleared only if the overlay view still exists.
            // startWorkerThread still runs when the overlay is gone.
            case 6:
                try {
                    if (((Pages) owner).adLayoutRef != null) {
                        RelativeLayout fn = (RelativeLayout) ((Pages) owner).adLayoutRef.get();
                        if (fn != null) {
                            fn.setVisibility(View.GONE);
                            ((Pages) owner).adLoading = false;
                            ((Pages) owner).paused = false;
                        }
                    }
                } catch (Exception ignored) {
                }
                ((Pages) owner).startWorkerThread();
                break;
            case 7:
                ((Pv) owner).loginPending = false;
                ((Pv) owner).loginVisible = false;
                try {
                    if (((Pv) owner).loginLayoutRef != null) {
                        RelativeLayout fn = ((Pv) owner).loginLayoutRef.get();
                        if (fn != null) {
                            ((Pv) owner).loginVisible = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // The lock icon and bar colour come from retryCount: below 4 gets one shade, exactly 4
            // another, 5 to 6, 7 to 8 and 9 to 10 each get their own, and 11 or more gets the
            // last. For example, retryCount 6 selects #FCF2FD. The bar and the icon always get the
            // same colour.
            case 8:
                ((Wlist) owner).paused = false;
                try {
                    if (((Wlist) owner).pageGridRef != null) {
                        RelativeLayout fn = ((Wlist) owner).pageGridRef.get();
                        if (fn != null) {
                            ((Wlist) owner).pinVerified = false;
                            if (((Wlist) owner).lockIconRef != null) {
                                RelativeLayout lockIcon = ((Wlist) owner).lockIconRef.get();
                                if (lockIcon != null) {
                                    // The order of the comparisons matters. Each else-if relies on
                                    // the earlier tests having already ruled out smaller counts.
                                    if (((Wlist) owner).retryCount < 4) {
                                        ((Wlist) owner).setBarColor("#EBEBEB");
                                        lockIcon.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                    } else if (((Wlist) owner).retryCount == 4) {
                                        ((Wlist) owner).setBarColor("#8C8C8C");
                                        lockIcon.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                    } else if (((Wlist) owner).retryCount < 7) {
                                        ((Wlist) owner).setBarColor("#FCF2FD");
                                        lockIcon.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                    } else if (((Wlist) owner).retryCount < 9) {
                                        ((Wlist) owner).setBarColor("#BFD7C1");
                                        lockIcon.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                    } else if (((Wlist) owner).retryCount < 11) {
                                        ((Wlist) owner).setBarColor("#AED7F8");
                                        lockIcon.setBackgroundColor(Color.parseColor("#AED7F8"));
                                    } else {
                                        ((Wlist) owner).setBarColor("#FAE7EA");
                                        lockIcon.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                    }
                                }
                            }
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // refreshList runs after the overlay step, whether or not the overlay was found, and
            // outside the try.
            case 9:
                ((mynote) owner).saving = false;
                try {
                    if (((mynote) owner).loginPageRef != null) {
                        RelativeLayout fn = ((mynote) owner).loginPageRef.get();
                        if (fn != null) {
                            ((mynote) owner).loginVisible = false;

                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                ((mynote) owner).afterUnlock();
                break;
            // Any unlisted pageType is treated as settings, matching the other callbacks.
            default:
                ((settings) owner).pendingFlag = false;
                try {
                    if (((settings) owner).overlayRef != null) {
                        RelativeLayout fn = ((settings) owner).overlayRef.get();
                        if (fn != null) {
                            ((settings) owner).visibleFlag = false;
                            fn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
