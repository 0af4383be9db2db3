/*
 * Handles one message sent back by page scripts, acting on the JsBridge's MainActivity. Mode 0
 * cancels pending embed-script callbacks, refreshes the toolbar download icon, and stops
 * Embbedscript when the message contains "#%0A". Any other mode inspects the message. A "#VidUrl:"
 * prefix records a checked video URL. On pages whose current URL contains "facebook.", the message
 * either shows an error, saves an image or records an mp4 link. Other matching messages go to a
 * type-26 WebTask on a new thread, and the sniff-script handler is always cleared afterwards.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

// 处理页面脚本回传的消息（工具类）
// 根据消息内容停止相关脚本，并记录嗅探到的视频/图片地址

public final class ScriptInjectTask implements Runnable {
    public final JsBridge holder;           // JS桥接类
    public final WebView webView;           // WebView引用
    public final String url;                // 脚本回传的消息字符串
    public final int mode;                  // 模式：0 或其它值

    public ScriptInjectTask(JsBridge holder, String url, WebView webView, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public final void run() {
        MainActivity activity;
        ByteArrayInputStream keyStream;
        ImageButton availableBtn;


        // 根据mode分派不同脚本逻辑
        switch (mode) {
            case 0:
                // mode=0: 清除嵌入脚本的定时任务，更新按钮并停止嵌入脚本
                WebView wv0 = webView;
                activity = holder.activity;
                // Removes every pending message on embedScriptHandler, not just one scheduled
                // callback.
                activity.embedScriptHandler.removeCallbacksAndMessages(null);  // 清除嵌入脚本定时任务

                // 更新工具栏可用按钮的图标
                try {
                    // Skipped when the button is hidden or its weak reference is unset or cleared;
                    // the assignment inside the condition fetches the button.
                    if (!activity.downloadButtonHidden && activity.availableButtonRef != null
                            && (availableBtn = activity.availableButtonRef.get()) != null) {
                        // setScaleX and setScaleY set absolute values, so repeated runs keep the
                        // icon at 1.5 times size instead of growing it.
                        availableBtn.setScaleX(1.5f);
                        availableBtn.setScaleY(1.5f);
                        // Either an active download or a pending one shows the downloading icon.
                        if (activity.isDownloading || activity.hasPendingDownloads) {
                            availableBtn.setImageResource(R.drawable.icdownloading);
                        } else {
                            availableBtn.setImageResource(R.drawable.ic_available);
                        }
                    }
                } catch (Exception ignore) {}

                // 如果消息中包含#%0A则停止Embbedscript
                try {
                    if (url.contains("#%0A")) {
                        wv0.evaluateJavascript("Embbedscript.stop();", null);
                    }
                } catch (Exception ignore) {}
                break;

            default:
                // 其它模式: 处理脚本回传的视频/图片地址
                WebView wv1 = webView;
                activity = holder.activity;

                if (url != null) {
                    // 处理自定义URL协议：#VidUrl 视频地址
                    if (url.startsWith("#VidUrl:")) {
                        // 停止 scriptIn2
                        try {
                            // scriptIn2 is stopped before the URL is parsed, even if the URL later
                            // fails the media check.
                            wv1.evaluateJavascript("scriptIn2.stop();", null);
                        } catch (Exception ignore) {}

                        try {
                            // 提取实际视频URL（去除 #VidUrl: 前缀）
                            String subUrl = url.substring(url.indexOf("#VidUrl:") + 8).trim();

                            try {
                                keyStream = MainActivity.emptyStream;
                                // 检查该视频URL是否合法，设置为待下载视频URL
                                if (activity.isMediaUrl("", subUrl, true)) {
                                    activity.videoUrl = subUrl;
                                    if (activity.videoIconRef != null) {
                                        ImageView videoIcon = activity.videoIconRef.get();
                                        if (videoIcon != null) {
                                            videoIcon.setImageResource(R.drawable.cud);
                                            videoIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } catch (Exception ignore) {}

                            // scriptIn1 is stopped whenever mediaLinks already holds text, whether
                            // or not this URL passed the check.
                            if (activity.mediaLinks.length() > 0) {
                                wv1.evaluateJavascript("scriptIn1.stop();", null);
                            }
                        } catch (Exception e) {
                            // ignore
                        }

                    } else {
                        // 如果当前站点是 Facebook
                        if (activity.getCurrentUrl().contains("facebook.")) {
                            if (url.startsWith("#Error:")) {
                                // Facebook 错误提示处理
                                try {
                                    // 7 is the length of "#Error:", so the toast shows only the
                                    // text after the prefix.
                                    MainActivity.showToast(activity, url.substring(url.indexOf("#Error:") + 7));
                                } catch (Exception ignore) {}

                            } else if (url.contains("scontent") && url.contains(".jpg?")) {
                                // Facebook 图片资源处理
                                try {
                                    if (activity.getCurrentUrl().contains("facebook.")) {
                                        activity.saveFacebookImage(wv1, url);
                                    }
                                } catch (Exception ignore) {}

                            } else if (url.contains("mp4") || url.contains("fbcdn.net") || url.contains("ifpphttp")) {
                                // Facebook 视频资源处理
                                try {
                                    // The link is recorded only if it contains mp4 and does not
                                    // contain ignoredUrl as a substring; both video fields receive
                                    // the same value.
                                    if (!url.contains(activity.ignoredUrl) && url.contains("mp4")) {
                                        activity.fbVideoUrl = url;
                                        activity.currentVideoUrl = url;
                                        if (activity.videoIconRef != null) {
                                            ImageView videoIcon = activity.videoIconRef.get();
                                            if (videoIcon != null) {
                                                videoIcon.setImageResource(R.drawable.cud);
                                                videoIcon.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } catch (Exception ignore) {}
                                try {
                                    // FBscript is stopped for every message in this branch,
                                    // including fbcdn or ifpphttp messages that are not recorded.
                                    wv1.evaluateJavascript("FBscript.stop();", null);
                                } catch (Exception ignore) {}
                            }

                        } else if (url.contains("#%0A") || url.startsWith("TuTuhttp")) {
                            // 其它视频消息交给后台线程处理
                            try {
                                WebTask task = new WebTask(
                                        holder,
                                        new WeakReference<>(activity),
                                        url,
                                        wv1,
                                        26    // 任务类型
                                );
                                // The task runs on a new background thread, so this run returns
                                // without waiting for it.
                                new Thread(task).start();  // 后台线程执行
                            } catch (Exception ignore) {}
                        }
                    }
                }

                // 清除定时注入任务
                activity.sniffScriptHandler.removeCallbacksAndMessages(null);
                // Before this break, sniffScriptHandler has been cleared for every non-zero mode,
                // including a null message.
                break;
        }
    }
}
