package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.base.BaseActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
    public WeakReference pagerRef;
    public WeakReference interstitialAdRef;
    public WeakReference overlayRef3;
    public WeakReference popupRef4;
    public String msgTitleClass = "css-1tregew-PMsgTitle ecj79i53";
    public String tiktokMusicPath = "tiktok.com/music/";
    public boolean gridLoaded = false;
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public int tabCount = 1;
    public String lastUrl = "";
    public String audioExtension3 = ".mp3";
    public String fullSizeStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String fileName = "";
    public final ArrayList urlList = new ArrayList<>();
    public boolean cancelled2 = false;
    public int menuHeight = 180;
    public boolean adLoading = false;
    public boolean adDisplayed = false;
    public String currentFileName = "";
    public int clickCount = 0;
    public int popupOffsetY = 0;
    public String cachedUrl = "";
    public boolean menuShown = false;
    public int screenHeight = 500;
    public String dlLink = "https://v16.tik";
    public String htmlQuote = "&quot;";
    public int retryCount = 0;

    public final void showDownloadMenu(String videoUrl, String imageUrl, String reelUrl, boolean isFbReels) {
        PopupWindow mPopupWindow4;
        View fbmenu;
        LinearLayout L4320;
        LinearLayout L2880;
        LinearLayout L2160;
        LinearLayout L1960;
        LinearLayout L1440;
        LinearLayout L1280;
        LinearLayout L1080;
        LinearLayout L960;
        LinearLayout L840;
        LinearLayout L720;
        LinearLayout L640;
        LinearLayout L540;
        LinearLayout L480;
        LinearLayout L360;
        LinearLayout L270;
        LinearLayout L240;
        LinearLayout L180;
        LinearLayout L4320o;
        LinearLayout L2880o;
        LinearLayout L2160o;
        LinearLayout L1960o;
        LinearLayout L1440o;
        LinearLayout L1280o;
        LinearLayout L1080o;
        LinearLayout L960o;
        LinearLayout L840o;
        LinearLayout L720o;
        LinearLayout L640o;
        LinearLayout L540o;
        LinearLayout L480o;
        LinearLayout L360o;
        LinearLayout L270o;
        LinearLayout L240o;
        LinearLayout L180o;
        LinearLayout Lmp3;
        LinearLayout Limg;
        String url240;
        String url270;
        String url360;
        String url480;
        String url540;
        String url640;
        String url720;
        String url840;
        String url960;
        String url1080;
        String url1280;
        String url1440;
        String url1960;
        String url2160;
        String url2880;
        String url4320;
        String urlFullHd;
        try {
            // Tapping the trigger while the menu is open closes it instead of building a second
            // one. The weak reference may already be cleared, and then a new menu is built.
            if (popupRef4 != null && popupRef4.get() != null && ((PopupWindow) popupRef4.get()).isShowing()) {
                ((PopupWindow) popupRef4.get()).dismiss();
                return;
            }
            // 180 is the starting value of menuHeight, so the icon-based height is fetched only on
            // the first call and kept for later calls.
            if (menuHeight == 180) {
                menuHeight = getIconPx();
            }

            updateScreenSize();

            // Buttons that merge the video with the mp3 track are offered only when this holds.
            final boolean shouldAllowAudio = (Build.VERSION.SDK_INT >= 26 || !gridLoaded) ? true : false;
            // Lowest y offset at which a menu can start without running off the bottom of the
            // screen. For example, with screenHeight 2000 and menuHeight 160 this is 2000 - 400 =
            // 1600. The int cast drops any fraction, for example 2000 - 161*2.5 = 1597.5 becomes
            // 1597.
            int topOffset2 = (int) (screenHeight - menuHeight * 2.5);
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            final boolean shouldAllowAudio2 = shouldAllowAudio;

            int linkCount4320 = topOffset2;
            fbmenu = mLayoutInflater.inflate(R.layout.fbmenu, null);

            LinearLayout InstReelLay = fbmenu.findViewById(R.id.InstReelLay);

            L4320 = fbmenu.findViewById(R.id.L4320);
            L2880 = fbmenu.findViewById(R.id.L2880);
            L2160 = fbmenu.findViewById(R.id.L2160);
            L1960 = fbmenu.findViewById(R.id.L1960);
            L1440 = fbmenu.findViewById(R.id.L1440);
            L1280 = fbmenu.findViewById(R.id.L1280);
            L1080 = fbmenu.findViewById(R.id.L1080);
            L960 = fbmenu.findViewById(R.id.L960);
            L840 = fbmenu.findViewById(R.id.L840);
            L720 = fbmenu.findViewById(R.id.L720);
            L640 = fbmenu.findViewById(R.id.L640);
            L540 = fbmenu.findViewById(R.id.L540);
            L480 = fbmenu.findViewById(R.id.L480);
            L360 = fbmenu.findViewById(R.id.L360);
            L270 = fbmenu.findViewById(R.id.L270);
            L240 = fbmenu.findViewById(R.id.L240);
            L180 = fbmenu.findViewById(R.id.L180);
            L4320o = fbmenu.findViewById(R.id.L4320o);
            L2880o = fbmenu.findViewById(R.id.L2880o);
            L2160o = fbmenu.findViewById(R.id.L2160o);
            L1960o = fbmenu.findViewById(R.id.L1960o);
            L1440o = fbmenu.findViewById(R.id.L1440o);
            L1280o = fbmenu.findViewById(R.id.L1080o);
            L1080o = fbmenu.findViewById(R.id.L1080o);
            L960o = fbmenu.findViewById(R.id.L960o);
            L840o = fbmenu.findViewById(R.id.L840o);
            L720o = fbmenu.findViewById(R.id.L720o);
            L640o = fbmenu.findViewById(R.id.L640o);
            L540o = fbmenu.findViewById(R.id.L540o);
            L480o = fbmenu.findViewById(R.id.L480o);
            L360o = fbmenu.findViewById(R.id.L360o);
            L270o = fbmenu.findViewById(R.id.L270o);
            L240o = fbmenu.findViewById(R.id.L240o);
            L180o = fbmenu.findViewById(R.id.L180o);
            Lmp3 = fbmenu.findViewById(R.id.Lmp3);

            int linkCount = 0;

            boolean hasMp3 =  videoUrl.contains("ifppmp3ifpp");

            String audioUrl;

            // The image row is shown only for an http or https address. An empty imageUrl leaves
            // it hidden and adds nothing to linkCount.
            if (imageUrl.startsWith("http")) {
                Limg = fbmenu.findViewById(R.id.Limg);
                Limg.setVisibility(View.VISIBLE);
                linkCount++;
                Limg.setOnClickListener(new CustomClickListener(1, this, imageUrl));
            }

            // The text before the first "ifpp" marker is a plain link with no marker. It is used
            // only when isFbReels is false, and then it is shown through the L360 row. If videoUrl
            // has no marker at all, nothing is taken from it.
            int ifppAll = videoUrl.indexOf("ifpp");

            String url_l;

            // When ifppAll is 0, url_l is empty. It then fails the "https" check and the row stays
            // hidden.
            if (ifppAll > -1 && !isFbReels) {
                try {
                    url_l = videoUrl.substring(0, ifppAll);
                    if (url_l != null){
                        if (url_l.contains("https")) {
                            linkCount++;
                            L360.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    url_l = "";
                }
            } else {
                url_l = "";
            }

            if (hasMp3) {

                try {
                    // 11 is the length of "ifppmp3ifpp". The audio link runs to the end of the
                    // string unless a full-1080 marker follows it. Any other marker placed after
                    // it would stay inside audioUrl.
                    String mp3url = videoUrl.substring(videoUrl.indexOf("ifppmp3ifpp") + 11);

                    if (mp3url != null) {
                        if (mp3url.contains("https")) {

                            // The full-1080 link is always read to the end of videoUrl, so it must
                            // come last. This cut keeps it out of the audio link.
                            if (mp3url.contains("ifppfull1080ifpp")) {
                                mp3url = mp3url.substring(0, mp3url.indexOf("ifppfull1080ifpp"));
                            }
                            linkCount++;
                            Lmp3.setVisibility(View.VISIBLE);

                        }
                    }
                    // audioUrl keeps the text after the marker even when it lacks "https" and the
                    // Lmp3 row is hidden. The listener added at the end still receives that text.
                    audioUrl =  mp3url;
                } catch (Exception e) {
                    audioUrl = "";
                }
            } else {
                audioUrl = "";
            }

            String urlInstr = "";

            try {
                // urlInstr is always empty here, so the check depends only on reelUrl and the
                // flag. Any exception from isMediaUrl is swallowed, and the reel row then stays
                // hidden.
                if (!reelUrl.isEmpty() && isMediaUrl(urlInstr, reelUrl, true)) {
                    linkCount = linkCount + 1;
                    InstReelLay.setVisibility(View.VISIBLE);

                    // The gap view belongs to the reel row and is shown only together with it.
                    fbmenu.findViewById(R.id.GapInstReel).setVisibility(View.VISIBLE);

                    InstReelLay.setOnClickListener(new CustomClickListener(12, this, reelUrl));

                }
            } catch (Exception e) {}


            String url_s;
            // Every quality block below follows the same pattern. It takes the text after the
            // marker and requires it to start with "https". If another "ifpp" follows, it cuts the
            // text there; otherwise the link runs to the end of videoUrl. Each block shows the
            // plain download row and counts it. It also shows the merge-with-audio row and counts
            // it, but only when audio is allowed and an mp3 link exists. A tail that does not
            // start with "https" stays in the variable but leaves both rows hidden.
            if (videoUrl.contains("ifpp180ifpp")) {
                try {
                    // 11 is the length of "ifpp180ifpp". Three-digit tags use 11 and four-digit
                    // tags use 12. If a marker's length changes, the offset must change with it,
                    // or the link would keep part of the marker.
                    url_s = videoUrl.substring(videoUrl.indexOf("ifpp180ifpp") + 11);
                    if (url_s != null) {
                        if (url_s.startsWith("https")) {
                            int j = url_s.indexOf("ifpp");
                            if (j > -1) {
                                url_s = url_s.substring(0, j);
                                if (url_s != null) {
                                    if (url_s.startsWith("https")) {
                                        linkCount++;
                                        L180o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L180.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L180o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L180.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url_s = "";
                }
            } else {
                url_s = "";
            }

            if (videoUrl.contains("ifpp240ifpp")) {
                try {
                    url240 = videoUrl.substring(videoUrl.indexOf("ifpp240ifpp") + 11);
                    if (url240 != null) {
                        if (url240.startsWith("https")) {
                            int j = url240.indexOf("ifpp");
                            if (j > -1) {
                                url240 = url240.substring(0, j);
                                if (url240 != null) {
                                    if (url240.startsWith("https")) {
                                        linkCount++;
                                        L240o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L240.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L240o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L240.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url240 = "";
                }
            } else {
                url240 = "";
            }
            if (videoUrl.contains("ifpp270ifpp")) {
                try {
                    url270 = videoUrl.substring(videoUrl.indexOf("ifpp270ifpp") + 11);
                    if (url270 != null) {
                        if (url270.startsWith("https")) {
                            int j = url270.indexOf("ifpp");
                            if (j > -1) {
                                url270 = url270.substring(0, j);
                                if (url270 != null) {
                                    if (url270.startsWith("https")) {
                                        linkCount++;
                                        L270o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L270.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L270o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L270.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url270 = "";
                }
            } else {
                url270 = "";
            }
            if (videoUrl.contains("ifpp360ifpp")) {
                try {
                    url360 = videoUrl.substring(videoUrl.indexOf("ifpp360ifpp") + 11);
                    if (url360 != null) {
                        if (url360.startsWith("https")) {
                            int j = url360.indexOf("ifpp");
                            if (j > -1) {
                                url360 = url360.substring(0, j);
                                if (url360 != null) {
                                    if (url360.startsWith("https")) {
                                        linkCount++;
                                        L360o.setVisibility(View.VISIBLE);
                                        // Unlike the other sizes, the 360 merge row also needs
                                        // isFbReels. In the other case, L360 is already used by
                                        // the plain link read before the first marker.
                                        if (shouldAllowAudio2 && isFbReels && hasMp3) {
                                            linkCount++;
                                            L360.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L360o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && isFbReels && hasMp3) {
                                    linkCount++;
                                    L360.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url360 = "";
                }
            } else {
                url360 = "";
            }
            if (videoUrl.contains("ifpp480ifpp")) {
                try {
                    url480 = videoUrl.substring(videoUrl.indexOf("ifpp480ifpp") + 11);
                    if (url480 != null) {
                        if (url480.startsWith("https")) {
                            int j = url480.indexOf("ifpp");
                            if (j > -1) {
                                url480 = url480.substring(0, j);
                                if (url480 != null) {
                                    if (url480.startsWith("https")) {
                                        linkCount++;
                                        L480o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L480.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L480o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L480.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url480 = "";
                }
            } else {
                url480 = "";
            }
            if (videoUrl.contains("ifpp540ifpp")) {
                try {
                    url540 = videoUrl.substring(videoUrl.indexOf("ifpp540ifpp") + 11);
                    if (url540 != null) {
                        if (url540.startsWith("https")) {
                            int j = url540.indexOf("ifpp");
                            if (j > -1) {
                                url540 = url540.substring(0, j);
                                if (url540 != null) {
                                    if (url540.startsWith("https")) {
                                        linkCount++;
                                        L540o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L540.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L540o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L540.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url540 = "";
                }
            } else {
                url540 = "";
            }

            if (videoUrl.contains("ifpp640ifpp")) {
                try {
                    url640 = videoUrl.substring(videoUrl.indexOf("ifpp640ifpp") + 11);
                    if (url640 != null) {
                        if (url640.startsWith("https")) {
                            int j = url640.indexOf("ifpp");
                            if (j > -1) {
                                url640 = url640.substring(0, j);
                                if (url640 != null) {
                                    if (url640.startsWith("https")) {
                                        linkCount++;
                                        L640o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L640.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L640o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L640.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url640 = "";
                }
            } else {
                url640 = "";
            }
            if (videoUrl.contains("ifpp720ifpp")) {
                try {
                    url720 = videoUrl.substring(videoUrl.indexOf("ifpp720ifpp") + 11);
                    if (url720 != null) {
                        if (url720.startsWith("https")) {
                            int j = url720.indexOf("ifpp");
                            if (j > -1) {
                                url720 = url720.substring(0, j);
                                if (url720 != null) {
                                    if (url720.startsWith("https")) {
                                        linkCount++;
                                        L720o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L720.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L720o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L720.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url720 = "";
                }
            } else {
                url720 = "";
            }
            if (videoUrl.contains("ifpp840ifpp")) {
                try {
                    url840 = videoUrl.substring(videoUrl.indexOf("ifpp840ifpp") + 11);
                    if (url840 != null) {
                        if (url840.startsWith("https")) {
                            int j = url840.indexOf("ifpp");
                            if (j > -1) {
                                url840 = url840.substring(0, j);
                                if (url840 != null) {
                                    if (url840.startsWith("https")) {
                                        linkCount++;
                                        L840o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L840.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L840o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L840.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url840 = "";
                }
            } else {
                url840 = "";
            }
            if (videoUrl.contains("ifpp960ifpp")) {
                try {
                    url960 = videoUrl.substring(videoUrl.indexOf("ifpp960ifpp") + 11);
                    if (url960 != null) {
                        if (url960.startsWith("https")) {
                            int j = url960.indexOf("ifpp");
                            if (j > -1) {
                                url960 = url960.substring(0, j);
                                if (url840 != null) {
                                    if (url960.startsWith("https")) {
                                        linkCount++;
                                        L960o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L960.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L960o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L960.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url960 = "";
                }
            } else {
                url960 = "";
            }

            if (videoUrl.contains("ifpp1080ifpp")) {
                try {
                    url1080 = "";

                    // 12 is the length of "ifpp1080ifpp". The empty assignment above is replaced
                    // at once, and the catch below resets it if substring fails.
                    url1080 = videoUrl.substring(videoUrl.indexOf("ifpp1080ifpp") + 12);


                    if (url1080 != null) {
                        if (url1080.startsWith("https")) {
                            int j = url1080.indexOf("ifpp");
                            if (j > -1) {
                                url1080 = url1080.substring(0, j);
                                if (url1080 != null) {
                                    if (url1080.startsWith("https")) {
                                        linkCount++;
                                        L1080o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1080.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1080o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1080.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1080 = "";
                }
            } else {
                url1080 = "";
            }
            if (videoUrl.contains("ifpp1280ifpp")) {
                try {
                    url1280 = videoUrl.substring(videoUrl.indexOf("ifpp1280ifpp") + 12);
                    if (url1280 != null) {
                        if (url1280.startsWith("https")) {
                            int j = url1280.indexOf("ifpp");
                            if (j > -1) {
                                url1280 = url1280.substring(0, j);
                                if (url1280 != null) {
                                    if (url1280.startsWith("https")) {
                                        linkCount++;
                                        L1280o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1280.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1280o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1280.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1280 = "";
                }
            } else {
                url1280 = "";
            }
            if (videoUrl.contains("ifpp1440ifpp")) {
                try {
                    url1440 = videoUrl.substring(videoUrl.indexOf("ifpp1440ifpp") + 12);
                    if (url1440 != null) {
                        if (url1440.startsWith("https")) {
                            int j = url1440.indexOf("ifpp");
                            if (j > -1) {
                                url1440 = url1440.substring(0, j);
                                if (url1440 != null) {
                                    if (url1440.startsWith("https")) {
                                        linkCount++;
                                        L1440o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1440.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1440o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1440.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1440 = "";
                }
            } else {
                url1440 = "";
            }
            if (videoUrl.contains("ifpp1960ifpp")) {
                try {
                    url1960 = videoUrl.substring(videoUrl.indexOf("ifpp1960ifpp") + 12);
                    if (url1960 != null) {
                        if (url1960.startsWith("https")) {
                            int j = url1960.indexOf("ifpp");
                            if (j > -1) {
                                url1960 = url1960.substring(0, j);
                                if (url1960 != null) {
                                    if (url1960.startsWith("https")) {
                                        linkCount++;
                                        L1960o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L1960.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L1960o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L1960.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url1960 = "";
                }
            } else {
                url1960 = "";
            }
            if (videoUrl.contains("ifpp2160ifpp")) {
                try {
                    url2160 = videoUrl.substring(videoUrl.indexOf("ifpp2160ifpp") + 12);
                    if (url2160 != null) {
                        if (url2160.startsWith("https")) {
                            int j = url2160.indexOf("ifpp");
                            if (j > -1) {
                                url2160 = url2160.substring(0, j);
                                if (url2160 != null) {
                                    if (url2160.startsWith("https")) {
                                        linkCount++;
                                        L2160o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L2160.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L2160o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L2160.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url2160 = "";
                }
            } else {
                url2160 = "";
            }
            if (videoUrl.contains("ifpp2880ifpp")) {
                try {
                    url2880 = videoUrl.substring(videoUrl.indexOf("ifpp2880ifpp") + 12);
                    if (url2880 != null) {
                        if (url2880.startsWith("https")) {
                            int j = url2880.indexOf("ifpp");
                            if (j > -1) {
                                url2880 = url2880.substring(0, j);
                                if (url2880 != null) {
                                    if (url2880.startsWith("https")) {
                                        linkCount++;
                                        L2880o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L2880.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L2880o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L2880.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url2880 = "";
                }
            } else {
                url2880 = "";
            }

            if (videoUrl.contains("ifpp4320ifpp")) {
                try {
                    url4320 = videoUrl.substring(videoUrl.indexOf("ifpp4320ifpp") + 12);
                    if (url4320 != null) {
                        if (url4320.startsWith("https")) {
                            int j = url4320.indexOf("ifpp");
                            if (j > -1) {
                                url4320 = url4320.substring(0, j);
                                if (url4320 != null) {
                                    if (url4320.startsWith("https")) {
                                        linkCount++;
                                        L4320o.setVisibility(View.VISIBLE);
                                        if (shouldAllowAudio2 && hasMp3) {
                                            linkCount++;
                                            L4320.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                linkCount++;
                                L4320o.setVisibility(View.VISIBLE);
                                if (shouldAllowAudio2 && hasMp3) {
                                    linkCount++;
                                    L4320.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    url4320 = "";
                }
            } else {
                url4320 = "";
            }

            // The full-1080 link reuses the L1080 merge row instead of having its own row. That
            // row's listener receives both urlFullHd and url1080 and picks between them. 16 is the
            // length of "ifppfull1080ifpp".
            boolean hasFullHd = videoUrl.contains("ifppfull1080ifpp");
            urlFullHd = "";
            if (hasFullHd) {
                try {
                    urlFullHd = videoUrl.substring(videoUrl.indexOf("ifppfull1080ifpp") + 16);
                    if (urlFullHd != null) {
                        if (urlFullHd.startsWith("https")) {
                            linkCount++;
                            L1080.setVisibility(View.VISIBLE);
                        } else {
                            // A tail that does not start with https is cleared, so the combined
                            // listener sees only an empty string or a usable link.
                            urlFullHd = "";
                        }
                    }
                } catch (Exception e) {

                }
            }

            // popup

            if (linkCount > 0) {
                try {
                    // The menu's estimated height is one row height for each visible row. For
                    // example, 4 rows at 160 px gives 640.
                    int height2 = menuHeight * (linkCount);
                    mPopupWindow4 = new PopupWindow(fbmenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                    //keep before showing.
                    popupRef4 = new WeakReference(mPopupWindow4);

                    // popupOffsetY holds the y position the menu should open at, and the code
                    // below moves it only if the menu would pass the bottom limit. Example with
                    // limit 1600 and height 640: from 1200, 1200 + 640 > 1600, so the menu moves
                    // up to 560. From 500, 1140 ≤ 1600, so it stays at 500.
                    int currentOffset = popupOffsetY;
                    int height222 = currentOffset - height2;
                    int height_2 = currentOffset - height2 / 2;

                    if (currentOffset + height2 > linkCount4320) {
                        if ( height222 > 0) { // shows menu upward from the current position
                            popupOffsetY = height222;
                        } else { //  if not, shows in the middle
                            // If neither moving up by the full height nor by half of it gives a
                            // positive offset, the offset stays unchanged.
                            if (height_2 > 0) {
                                popupOffsetY = height_2;
                            }
                        }
                    }
                    // Every result is raised to at least 100 px, so the menu never opens at the
                    // very top edge. This also applies when no move was made.
                    if (popupOffsetY < 100) {
                        popupOffsetY = 100;
                    }

                } catch (Exception e) {
                    // If the popup cannot be created or placed, the method ends before any
                    // listener is set.
                    return;
                }

                try {
                    View decorView = getWindow().getDecorView();
                    if (decorView != null) {
                        // Showing is posted to the decor view instead of done here, so it runs on
                        // that view's thread after the current work has finished. If the decor
                        // view is missing, nothing is shown, but popupRef4 still points to the
                        // popup that was not shown.
                        decorView.post(new PopupShowTask3(2,  decorView, mPopupWindow4, this));
                    }
                } catch (Exception e) { }

            }

            // Listeners are set on every row whether or not it is visible. A hidden row gets an
            // empty string or the unchecked tail that was parsed. The first number picks the
            // action inside the listener, so numbers already in use must stay unique within each
            // listener class.
            Lmp3.setOnClickListener(new CustomClickListener(14, this, audioUrl));

            LinearLayout linearLayout = L4320o;
            linearLayout.setOnClickListener(new CustomClickListener(15, this, url4320));

            LinearLayout linearLayout2 = L2880o;
            linearLayout2.setOnClickListener(new CustomClickListener(16, this, url2880));

            LinearLayout linearLayout3 = L2160o;
            linearLayout3.setOnClickListener(new CustomClickListener(17, this, url2160));

            LinearLayout linearLayout4 = L1960o;
            linearLayout4.setOnClickListener(new CustomClickListener(18, this, url1960));

            LinearLayout linearLayout41024 = L1440o;
            linearLayout41024.setOnClickListener(new CustomClickListener(19, this, url1440));

            LinearLayout linearLayout5 = L1280o;
            linearLayout5.setOnClickListener(new CustomClickListener(20, this, url1280));


            LinearLayout linearLayout6 = L1080o;
            linearLayout6.setOnClickListener(new CustomClickListener(2, this, url1080));

            LinearLayout linearLayout7 = L840o;
            linearLayout7.setOnClickListener(new CustomClickListener(3, this, url840));

            LinearLayout linearLayout8 = L960o;
            linearLayout8.setOnClickListener(new CustomClickListener(4, this, url960));

            LinearLayout linearLayout9 = L720o;
            linearLayout9.setOnClickListener(new CustomClickListener(5, this, url720));

            LinearLayout linearLayout10 = L640o;
            linearLayout10.setOnClickListener(new CustomClickListener(6, this, url640));

            LinearLayout linearLayout11 = L540o;
            linearLayout11.setOnClickListener(new CustomClickListener(7, this, url540));

            LinearLayout linearLayout12 = L480o;
            linearLayout12.setOnClickListener(new CustomClickListener(8, this, url480));

            LinearLayout linearLayout13 = L360o;
            linearLayout13.setOnClickListener(new CustomClickListener(9, this, url360));

            LinearLayout linearLayout14 = L270o;
            linearLayout14.setOnClickListener(new CustomClickListener(10, this, url270));

            LinearLayout linearLayout15 = L240o;
            linearLayout15.setOnClickListener(new CustomClickListener(11, this, url240));

            LinearLayout linearLayout16 = L180o;
            linearLayout16.setOnClickListener(new CustomClickListener(13, this, url_s));

            LinearLayout linearLayout17 = L180;
            linearLayout17.setOnClickListener(new CustomActionClickListener(1, this, url_s, audioUrl));

            LinearLayout linearLayout18 = L240;
            linearLayout18.setOnClickListener(new CustomActionClickListener(2, this, url240, audioUrl));

            LinearLayout linearLayout19 = L270;
            linearLayout19.setOnClickListener(new CustomActionClickListener(3, this, url270, audioUrl));

            LinearLayout linearLayout20 = L360;
            // L360 has two jobs. isFbReels decides whether a click merges url360 with audioUrl or
            // uses the link read before the first marker.
            linearLayout20.setOnClickListener(new ConditionalClickListener(this, isFbReels, url_l, url360, audioUrl, 3));

            LinearLayout linearLayout21 = L480;
            linearLayout21.setOnClickListener(new CustomActionClickListener(4, this, url480, audioUrl));

            LinearLayout linearLayout22 = L540;
            linearLayout22.setOnClickListener(new CustomActionClickListener(5, this, url540, audioUrl));

            LinearLayout linearLayout23 = L640;
            linearLayout23.setOnClickListener(new CustomActionClickListener(6, this, url640, audioUrl));

            LinearLayout linearLayout24 = L720;
            linearLayout24.setOnClickListener(new CustomActionClickListener(7, this, url720, audioUrl));

            LinearLayout linearLayout25 = L840;
            linearLayout25.setOnClickListener(new CustomActionClickListener(8, this, url840, audioUrl));

            LinearLayout linearLayout26 = L960;
            linearLayout26.setOnClickListener(new CustomActionClickListener(9, this, url960, audioUrl));

            LinearLayout linearLayout27 = L1080;
            // L1080 serves both the 1080 merge and the full-1080 link, so it gets a listener that
            // is given both.
            linearLayout27.setOnClickListener(new CustomCombinedClickListener(this, urlFullHd, url1080, audioUrl, 8));

            LinearLayout linearLayout28 = L1280;
            linearLayout28.setOnClickListener(new CustomActionClickListener(10, this, url1280, audioUrl));

            LinearLayout linearLayout29 = L1440;
            linearLayout29.setOnClickListener(new CustomActionClickListener(11, this, url1440, audioUrl));

            LinearLayout linearLayout30 = L1960;
            linearLayout30.setOnClickListener(new CustomActionClickListener(12, this, url1960, audioUrl));

            LinearLayout linearLayout31 = L2160;
            linearLayout31.setOnClickListener(new CustomActionClickListener(13, this, url2160, audioUrl));

            LinearLayout linearLayout32 = L2880;
            linearLayout32.setOnClickListener(new CustomActionClickListener(14, this, url2880, audioUrl));

            LinearLayout linearLayout33 = L4320;
            linearLayout33.setOnClickListener(new CustomActionClickListener(15, this, url4320, audioUrl));

        } catch (Exception e) {
        }
    }
    /**
     * Shows the interstitial only if it has finished loading. Otherwise it starts a load, and the
     * ad appears on a later call. If the weak reference was cleared, nothing happens. The flags
     * change only when showAd is called.
     */
    public final void showInterstitialAd() {
        MaxInterstitialAd maxInterstitialAd;
        try {
            if (interstitialAdRef != null
                    && (maxInterstitialAd = (MaxInterstitialAd) interstitialAdRef.get()) != null) {
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd(this);
                    // adDisplayed is set and adLoading is cleared right after showAd returns,
                    // without waiting for a display callback.
                    adDisplayed = true;
                    adLoading = false;
                } else {
                    maxInterstitialAd.loadAd();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * WebView that always reports its window as visible. It passes 0 (View.VISIBLE) to the super
     * method whatever value it received, so hiding the window is not passed on to the WebView.
     */
    public static class ExWebView extends WebView {
        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            try {
                // Any exception from the super call is dropped, so a visibility change never
                // crashes the activity.
                super.onWindowVisibilityChanged(0);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Ad click and hide events are received but cause no action. adDisplayed is not reset here.
     */
    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    /**
     * The Unity Ads show events are received but ignored, so they change no state in this class.
     */
    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }
}
