/*
 * Handles clicks in a video preview popup, choosing the behaviour by a stored action code. Action
 * 0 closes the popup and plays the URL. Any other action opens PDFs in their own viewer and sends
 * everything else to the DownloadPreview screen with a bundle of download details, then runs a
 * pending reset.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class PreviewClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;
    public final int action;
    public final TextView titleView;

    public PreviewClickListener(MainActivity activity, TextView titleView, String url, int action) {
        this.action = action;
        this.activity = activity;
        this.titleView = titleView;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {

        switch (this.action) {
            case 0:
                MainActivity mainactivity = this.activity;
                String Vis_url = this.url;
                TextView Ti_lE = this.titleView;

                if (mainactivity.videoPopupRef != null && mainactivity.videoPopupRef.get() != null) {
                    mainactivity.videoPopupRef.get().dismiss();
                }


                try {
                    // If the title view cannot be read, the video opens with "unknown" as its
                    // title.
                    String TI_LE = "unknown";
                    try {
                        TI_LE = Ti_lE.getText().toString();
                    } catch (Exception ignored) {
                    }
                    mainactivity.openVideo(Vis_url, TI_LE);
                } catch (Exception ignored) {
                }
                break;
            default:
                MainActivity MainActivity = this.activity;
                Ti_lE = this.titleView;
                Vis_url = this.url;
                String TI_LE = Ti_lE.getText().toString();

                String D_L = MainActivity.downloadPath;

                // An empty or null URL ends the click before the pending reset below is checked.
                if (Vis_url == null || Vis_url.isEmpty()) {
                    return;
                }


                //If it's a pdf!

                try {
                    // A ".pdf" in either the URL or the title, in any letter case, sends the link
                    // to the PDF viewer.
                    if (Vis_url.toLowerCase().contains(".pdf") || TI_LE.toLowerCase().contains(".pdf")) {
                        //It's a pdf ask to view!
                        MainActivity.openPdf(Vis_url);
                    } else {
                        MainActivity.reloadOnResume = false;
                        MainActivity.leftForExternal = true;

                        // DownloadPreview receives all its values inside one Bundle stored under
                        // the "VIDEOURL" extra, not as separate extras.
                        Intent onefre = new Intent(MainActivity.appContext, DownloadPreview.class);

                        Bundle bundle = new Bundle();

                        bundle.putString("URL", Vis_url);
                        bundle.putBoolean("Beingdownload", MainActivity.isDownloading);
                        bundle.putString("TITLEURL", TI_LE);
                        bundle.putString("Path", D_L);

                        try {
                            // The address bar text is passed on only when it looks like an http(s)
                            // URL.
                            if (MainActivity.getInputText().startsWith("http")) {
                                bundle.putString("getEdText", MainActivity.getInputText());
                            }
                        } catch (Exception ignored) {
                        }

                        bundle.putString("MobileUserAgent", MainActivity.mobileUserAgent);

                        onefre.putExtra("VIDEOURL", bundle);

                        MainActivity.previewOpened = true;

                        MainActivity.startActivity(onefre);
                    }
                } catch (Exception ignored) {
                }


                //DONE then reset the process there!
                if (MainActivity.resetPending) {
                    // This runs after either branch, and also after a swallowed failure, as long
                    // as the URL was not empty.
                    MainActivity.resetProcess();
                }

                break;
        }
    }

}
