/*
 * Passes any WebView download request to its DownloadPreview through startDownload, ignoring the
 * url, user agent, content disposition, mime type and length it receives.
 */
package com.wellarix.ifbrowser;

import android.webkit.DownloadListener;

public final class PreviewDownloadListener
    implements DownloadListener
{
    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l)
    {
        int i = DownloadPreview.DEFAULT_FLAGS;
        preview.startDownload();
    }

    public final DownloadPreview preview;

    public PreviewDownloadListener(DownloadPreview downloadpreview)
    {
        preview = downloadpreview;
    }
}
