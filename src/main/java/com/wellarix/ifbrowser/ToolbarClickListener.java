/*
 * One click handler serves the screen's toolbar, page navigation, media and toast buttons; the
 * mode fixed at construction picks the action. Page steps run only while navLocked is false and
 * stop scrolling first. They then either submit the page input or start a ViewerCommandTask on a
 * new thread. Media steps check notification permission before playing, and mode 10 ends the app's
 * process.
 */
package com.wellarix.ifbrowser;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ToolbarClickListener implements View.OnClickListener {
    public final Pv screen;
    public final int mode;

    public ToolbarClickListener(final Pv screen1, final int mode1) {
        this.mode = mode1;
        this.screen = screen1;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            case 0: {
                // The toolbar toggles between visible and gone. showButton is mirrored vertically
                // (scaleY 1.4 or -1.4) so it reflects which state the toolbar is in.
                if (screen.toolbar.getVisibility() == View.VISIBLE) {
                    screen.showButton.setScaleY(1.4f);
                    screen.toolbar.setVisibility(View.GONE);
                }
                else {
                    screen.showButton.setScaleY(-1.4f);
                    screen.toolbar.setVisibility(View.VISIBLE);
                }
            };
            break;

            case 1: {
                // While navLocked is true, the click does nothing.
                if (!screen.navLocked) {
                    try {
                        screen.scrolling = false;
                        // When pageInput has focus, the click re-renders and submits the field
                        // instead of stepping one page.
                        if (screen.pageInput.isFocused()) {
                            screen.rerenderPages();
                            screen.onPageInputSubmitted();
                        }
                        else {
                            // Steps back only from a page index of 0 or more; a negative index is
                            // reset to 0 and no task is started.
                            if (screen.currentPage >= 0) {
                                screen.rerenderPages();
                                // The task gets a weak reference to the screen and the array that
                                // holds it; the array is filled before the thread starts. The
                                // command is 9 here and 10 for the forward step.
                                final WeakReference weakReference = new WeakReference<>(screen);
                                final Runnable[] array = new Runnable[1];
                                array[0] = new ViewerCommandTask(screen, weakReference, array, 9);
                                new Thread(array[0]).start();
                            }
                            else {
                                screen.currentPage = 0;
                            }
                        }                    }
                    catch (Exception ex) {}
                }

            };
            break;

            case 2: {
                if (!screen.navLocked) {
                    try {
                        screen.scrolling = false;
                        if (screen.pageInput.isFocused()) {
                            screen.rerenderPages();
                            screen.onPageInputSubmitted();
                        }
                        else {
                            // Example: with pageTotal 5, currentPage 3 starts the forward task,
                            // while currentPage 4 is set to 4 and no task is started.
                            if (screen.currentPage < screen.pageTotal - 1) {
                                screen.rerenderPages();
                                final WeakReference weakReference2 = new WeakReference<>(screen);
                                final Runnable[] array2 = new Runnable[1];
                                array2[0] = new ViewerCommandTask(screen, weakReference2, array2, 10);
                                new Thread(array2[0]).start();
                            }
                            else {
                                screen.currentPage = screen.pageTotal - 1;
                            }
                        }                    }
                    catch (Exception ex2) {}
                }

            };

            break;
            case 3: {
                // Modes 3 and 4 both only hide the music player.
                screen.hideMusicPlayer();
            }
            break;
            case 4: {
                screen.hideMusicPlayer();
            }
            break;
            case 5: {
                // The pdfplayer menu item is shown in its own try first, so a missing menu does
                // not stop the steps that follow; it is set visible again after them.
                try {
                    screen.optionsMenu.findItem(R.id.pdfplayer).setVisible(true);
                } catch (Exception efg22){
                }
                try {
                    // PdfViewerRunnable is posted to run later on the root view, while the player
                    // view is hidden and MusicService broadcasts are turned off right away.
                    screen.rootView.post(new PdfViewerRunnable(screen, 5));
                    screen.musicPlayerView.setVisibility(View.GONE);
                    try {
                        MusicService.broadcastEnabled=false;
                    } catch (Exception dffgf3) {
                    }

                    screen.optionsMenu.findItem(R.id.pdfplayer).setVisible(true);
                } catch (Exception efg22){
                }

            }
            break;
            case 6: {
                    // Next (145) and previous (155) pass different codes to
                    // checkNotificationPermission. When it returns false, the dialog is shown only
                    // below Android 13 (TIRAMISU); on newer versions the click does nothing more
                    // here.
                    if (screen.checkNotificationPermission(145)) {
                        screen.playNextTrack();
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            screen.showPermissionDialog();
                        }
                    }
            }
            ;
            break;
            case 7: {
                if (screen.checkNotificationPermission(155)) {
                    screen.playPreviousTrack();
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        screen.showPermissionDialog();
                    }
                }
            }
            ;
            break;
            case 8: {
                // Mode 8 toggles playback without any permission check.
                screen.togglePlayback();
            }
            ;
            break;
            case 9: {
                // Modes 9, 11 to 18 and any unlisted mode only show a toast with a fixed digit
                // string.
                screen.showToast("9");
            };
            break;
            case 10: {
                // Cleanup runs first, then the task stack is finished, the process is killed and
                // System.exit is called; an exception in those steps is ignored.
                screen.onExitCleanup();
                try {
                    screen.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception ex) {}
            };
            break;
            case 11: {
                screen.showToast("0");
            };
            break;
            case 12: {
                screen.showToast("1");
            };
            break;
            case 13: {
                screen.showToast("2");
            };
            break;
            case 14: {
                screen.showToast("3");
            };
            break;
            case 15: {
                screen.showToast("4");
            };
            break;
            case 16: {
                screen.showToast("5");
            };
            break;
            case 17: {
                screen.showToast("6");
            };
            break;
            case 18: {
                screen.showToast("7");
            };
            break;
            default: {
                screen.showToast("8");
            };
        }

            }
        }
