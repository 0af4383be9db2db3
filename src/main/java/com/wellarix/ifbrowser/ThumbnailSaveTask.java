/*
 * Runs one of five background jobs for a Pages screen, passing every input, counter and result
 * through that screen's public fields rather than through the AsyncTask parameters or result. Mode
 * 0 remuxes video and audio file pairs into MP4. Modes 1 and 2 each download one file from a data,
 * http, https or other URL: mode 1 works through the queue fields (queuedUrl, titleText,
 * outputPath, failed, totalBytes, doneCount) and mode 2 through the current-file fields
 * (currentFileUrl, downloadFileName, filePath, hasError, pageIndex3, totalSize). The default
 * branch, mode 4, fetches an optional key and saves every stream segment, decrypting when a key
 * exists; on success its post-execute starts mode 3, which concatenates the segments and moves the
 * result next to the saved files. Each callback switches on mode, so one instance takes the same
 * branch in onPreExecute, doInBackground, onProgressUpdate and onPostExecute.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Background work for the pages screen, selected by mode: 0 muxes the file pairs listed in
 * Muxlist.txt, 1 downloads the queued file, 2 downloads the current file or playlist,
 * 3 joins downloaded stream segments and 4 downloads stream segments.
 */
public final class ThumbnailSaveTask extends AsyncTask<String, Integer, String> {
	/**
	 * Chosen at construction and read by every callback: 0 mux, 1 queue download, 2 current-file
	 * download, 3 segment join, and any other value the segment download of the default branches.
	 */
	public int mode;
	/**
	 * Screen whose fields carry the job's inputs, counters and results; this task holds it
	 * strongly for its whole run, while the runnables it starts get it through a WeakReference.
	 */
	public final Pages outer_Pages;

	/**
	 * Takes mode as given, so a value outside 0 to 4 runs the default branches, that is the
	 * segment download.
	 */
	public ThumbnailSaveTask(Pages pages, int mode) {
		this.mode = mode;
		outer_Pages = pages;
	}

	/**
	 * The third argument is not read; it only gives this constructor its own signature. The range
	 * test maps 7 or -1 to 0 and keeps 3 as 3, and the mode-4 post-execute uses it to start the
	 * join.
	 */
	public ThumbnailSaveTask(Pages pages, int mode, int ignored) {
		// Unknown modes fall back to muxing
		this(pages, mode >= 1 && mode <= 4 ? mode : 0);
	}

	/**
	 * Keeps only the text after the last '/', so "dir/sub/clip.mp4" gives "clip.mp4" and a name
	 * with no slash comes back whole. "." and ".." give "", which every caller treats as no
	 * override, so such a name is never appended to a folder path.
	 */
	private static String fileNameOf(String name) {
		String base = name.substring(name.lastIndexOf('/') + 1);
		if (base.equals(".") || base.equals("..")) {return "";}
		return base;
	}

	/**
	 * Downloads a plain-http URL without reading the response status. Mode 1 reads queuedUrl and
	 * writes to lastTitle + titleText; the second branch, used by mode 2, reads currentFileUrl and
	 * writes under lastTitle, or under tempDirectory while a stream is downloading. Failures set
	 * failed in mode 1 and hasError otherwise, and the post-execute handlers read those flags.
	 */
	private void downloadHttp() {
		if (mode == 1) {
			String folderPath;
			HttpURLConnection conx;
			try {
				if (outer_Pages.queuedUrl.contains("#FileName==")) {
					String nuTitName = fileNameOf(outer_Pages.queuedUrl.substring(outer_Pages.queuedUrl.lastIndexOf("#") + 11));
					if (!nuTitName.isEmpty()) { outer_Pages.titleText = nuTitName; outer_Pages.queuedUrl = outer_Pages.queuedUrl.substring(0, outer_Pages.queuedUrl.lastIndexOf("#"));}}
				// Plain string concatenation, so lastTitle has to end with a separator, as in
				// "/sdcard/Download/" + "clip.mp4".
				folderPath = outer_Pages.lastTitle + outer_Pages.titleText;
				conx = (HttpURLConnection) new URL(outer_Pages.queuedUrl).openConnection();
				// requestGet forces GET with an English Accept-Language. The setters sit in their
				// own try blocks because they throw once a connection is already open.
				if (outer_Pages.requestGet) { try {conx.setRequestMethod("GET"); conx.setRequestProperty("Accept-Language", "en-US,en;q=0.9");} catch (Exception ignored) {}}
				// A URL holding the fixed host text together with videoMp4Key gets that site's
				// root as Referer; any other URL gets whatever MainActivity.getRefererFor returns
				// for it.
				try {if (outer_Pages.queuedUrl.contains("tiktok") && outer_Pages.queuedUrl.contains(outer_Pages.videoMp4Key)) {conx.setRequestProperty("Referer", "https://www.tiktok.com/");} else {conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.queuedUrl));}} catch (Exception ignored) {}
				// Playlist URLs get no cookie. When the file URL has no cookie of its own, the
				// cookie of the last page in pageUrls is sent instead if that page is on its host.
				if (!outer_Pages.queuedUrl.contains("m3u8")) {try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.queuedUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.queuedUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}}
			} catch (Exception result8) {outer_Pages.failed = true; return;}
			try {
				try {conx.setInstanceFollowRedirects(true);} catch (Exception ignored) {}
				try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
				// getContentLength returns -1 when the server sends no length; the loop treats
				// that as an unknown size and reports 100 after each chunk.
				try {outer_Pages.totalBytes = conx.getContentLength();} catch (Exception ignored) {}
				try {
					// Each read fills at most a 512 KiB buffer. doneCount restarts at 0 so it
					// counts only this file's bytes, and FileOutputStream replaces any file
					// already at folderPath.
					final InputStream input = conx.getInputStream(); FileOutputStream ops = new FileOutputStream(folderPath); byte[] data = new byte[524288]; outer_Pages.doneCount = 0;
					int count;
					do {
						count = input.read(data);
						// When hasRemain is cleared elsewhere, the copy stops before the next
						// chunk is written; the partial file is still closed and recorded as
						// outputPath below.
						if (count == -1 || !outer_Pages.hasRemain) {break;}
						// A write error closes the output and rethrows into the catch that sets
						// failed; disconnect() still runs after that catch.
						try{ops.write(data, 0, count); outer_Pages.doneCount += count;}catch(Exception we){ops.close(); throw we;}
						// doneCount * 100L is computed as a long, so the product cannot overflow
						// an int. Only even, nonzero percents are published: with a total of
						// 2097152, 524288 bytes gives 25 and is skipped, and 1048576 gives 50 and
						// is sent. An unknown size publishes 100 after every chunk.
						try{long total = outer_Pages.totalBytes; if (total > 0L) {int pr = (int) (outer_Pages.doneCount * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {publishProgress(pr);}} else {outer_Pages.videoCount = 100; publishProgress(100);}}catch(Exception ignr){}
					} while (outer_Pages.hasRemain);
					// outputPath is what onDownloadFinished checks for the saved file, so it keeps
					// its old value when the transfer throws.
					ops.close(); input.close(); outer_Pages.outputPath = folderPath;
				} catch (Exception e) {outer_Pages.failed = true;}
				conx.disconnect();
			} catch (Exception result8) {outer_Pages.failed = true;}
			return;
		}
		// Mode 2 branch, the same flow using the current-file fields.
		String folderPath;
		HttpURLConnection conx;
		try {
			if (outer_Pages.currentFileUrl.contains("#FileName==")) {
				String nuTitName = fileNameOf(outer_Pages.currentFileUrl.substring(outer_Pages.currentFileUrl.lastIndexOf("#") + 11));
				if (!nuTitName.isEmpty()) { outer_Pages.downloadFileName = nuTitName; outer_Pages.currentFileUrl = outer_Pages.currentFileUrl.substring(0, outer_Pages.currentFileUrl.lastIndexOf("#"));}}
			// While downloading is true, the fetched file is a playlist and goes to tempDirectory,
			// where onDownloadFinished rereads it; otherwise it is a finished file saved beside
			// the others.
			if (!outer_Pages.downloading) {folderPath = outer_Pages.lastTitle + outer_Pages.downloadFileName;} else {folderPath = outer_Pages.tempDirectory + outer_Pages.downloadFileName;}
			conx = (HttpURLConnection) new URL(outer_Pages.currentFileUrl).openConnection();
			if (outer_Pages.requestGet) { try {conx.setRequestMethod("GET"); conx.setRequestProperty("Accept-Language", "en-US,en;q=0.9");} catch (Exception ignored) {}}
			try {if (outer_Pages.currentFileUrl.contains("tiktok") && outer_Pages.currentFileUrl.contains(outer_Pages.videoMp4Key)) {conx.setRequestProperty("Referer", "https://www.tiktok.com/");} else {conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.currentFileUrl));}} catch (Exception ignored) {}
			try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
			if (!outer_Pages.currentFileUrl.contains("m3u8")) {try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.currentFileUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.currentFileUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}}
		} catch (Exception result8) {outer_Pages.hasError = true; return;}
		try {
			try {conx.setInstanceFollowRedirects(true);} catch (Exception ignored) {}
			// pageIndex3 holds this file's content length for mode 2; -1 means unknown and shows
			// as 100 percent.
			try {outer_Pages.pageIndex3 = conx.getContentLength();} catch (Exception ignored) {}
			try {
				// totalSize restarts at 0 and feeds both the percent and the size text that
				// handleProgress shows.
				final InputStream input = conx.getInputStream(); FileOutputStream ops = new FileOutputStream(folderPath); byte[] data = new byte[524288]; outer_Pages.totalSize = 0L;
				int count;
				do {
					count = input.read(data);
					if (count == -1) {break;}
					try{ops.write(data, 0, count); outer_Pages.totalSize += count;}catch(Exception we){ops.close(); throw we;}
					// The stop test runs after the write, so cancelling keeps the chunk just read;
					// the partial file is still closed and, outside stream downloads, stored in
					// filePath.
					if(!outer_Pages.downloadMode || outer_Pages.cancelled){break;}
					// Same even-percent throttle as mode 1 but with an int total: 1572864 bytes of
					// 3145728 gives 50 and is published.
					try{int total = outer_Pages.pageIndex3; if (total <= 0) {outer_Pages.videoCount = 100; publishProgress(100);} else {int pr = (int) (outer_Pages.totalSize * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {publishProgress(pr);}}}catch(Exception ignr){}
				} while (outer_Pages.downloadMode && !outer_Pages.cancelled);
				// filePath is set only for ordinary files; a playlist in tempDirectory is found
				// again by onDownloadFinished through tempDirectory + downloadFileName.
				ops.close(); input.close(); if (!outer_Pages.downloading){ outer_Pages.filePath = folderPath;}
			} catch (Exception e) {outer_Pages.hasError = true;}
			conx.disconnect();
		} catch (Exception result8) {outer_Pages.hasError = true;}
	}

	/**
	 * HTTPS variant with the same headers, but the body is read only on a 200 response, and the
	 * "#FileName==" override is applied after that check, so a refused request keeps the marker in
	 * the URL. Any other status sets the failure flag and may turn responseCode into "403".
	 */
	private void downloadHttps() {
		if (mode == 1) {
			HttpsURLConnection conx;
			try {
				conx = (HttpsURLConnection) new URL(outer_Pages.queuedUrl).openConnection();
				if (outer_Pages.requestGet) { try {conx.setRequestMethod("GET"); conx.setRequestProperty("Accept-Language", "en-US,en;q=0.9");} catch (Exception ignored) {}}
				// Only mode 1 also sends the fixed referer when the URL contains "play".
				try {if (outer_Pages.queuedUrl.contains("tiktok") && (outer_Pages.queuedUrl.contains(outer_Pages.videoMp4Key) || outer_Pages.queuedUrl.contains("play"))) {conx.setRequestProperty("Referer", "https://www.tiktok.com/");} else {conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.queuedUrl));}} catch (Exception ignored) {}
				try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
				if (!outer_Pages.queuedUrl.contains("m3u8")) {try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.queuedUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.queuedUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}}
			} catch (Exception result8) {outer_Pages.failed = true; return;}
			try {
				try {conx.setInstanceFollowRedirects(true);} catch (Exception ignored) {}
				// getResponseCode performs the request; every status other than 200, 206 included,
				// takes the failure branch.
				int noErrors = conx.getResponseCode();
				if (noErrors == HttpURLConnection.HTTP_OK) {
					if (outer_Pages.queuedUrl.contains("#FileName==")) {
						String nuTitName = fileNameOf(outer_Pages.queuedUrl.substring(outer_Pages.queuedUrl.lastIndexOf("#") + 11));
						if (!nuTitName.isEmpty()) { outer_Pages.titleText = nuTitName; outer_Pages.queuedUrl = outer_Pages.queuedUrl.substring(0, outer_Pages.queuedUrl.lastIndexOf("#"));}}
					String folderPath = outer_Pages.lastTitle + outer_Pages.titleText;
					try {outer_Pages.totalBytes = conx.getContentLength();} catch (Exception ignored) {}
					InputStream input = conx.getInputStream(); FileOutputStream ops = new FileOutputStream(folderPath);
					final byte[] data = new byte[524288];
					int count;
					outer_Pages.doneCount = 0;
					do {
						count = input.read(data);
						if (count == -1) {break;}
						try{ops.write(data, 0, count); outer_Pages.doneCount += count;}catch(Exception we){ops.close(); throw we;}
						try{long total = outer_Pages.totalBytes; if (total > 0L) {int pr = (int) (outer_Pages.doneCount * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {publishProgress(pr);}} else {outer_Pages.videoCount = 100; publishProgress(100);}}catch(Exception ignr){}
					} while (outer_Pages.hasRemain);
					ops.close(); input.close(); outer_Pages.outputPath = folderPath;
				} else {outer_Pages.failed = true; if (outer_Pages.responseCode.equals(outer_Pages.queuedUrl)) {outer_Pages.responseCode = "403";}}
				conx.disconnect();
			} catch (Exception result8) {outer_Pages.failed = true;}
			return;
		}
		// Mode 2 branch of the HTTPS download.
		HttpsURLConnection conx;
		try {
			conx = (HttpsURLConnection) new URL(outer_Pages.currentFileUrl).openConnection();
			if (outer_Pages.requestGet) { try {conx.setRequestMethod("GET"); conx.setRequestProperty("Accept-Language", "en-US,en;q=0.9");} catch (Exception ignored) {}}
			try {if (outer_Pages.currentFileUrl.contains("tiktok") && outer_Pages.currentFileUrl.contains(outer_Pages.videoMp4Key)) {conx.setRequestProperty("Referer", "https://www.tiktok.com/");} else {conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.currentFileUrl));}} catch (Exception ignored) {}
			try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
			if (!outer_Pages.currentFileUrl.contains("m3u8")) {try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.currentFileUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.currentFileUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}}
		} catch (Exception result8) {outer_Pages.hasError = true; return;}
		try {
			try {conx.setInstanceFollowRedirects(true);} catch (Exception ignored) {}
			int noErrors = conx.getResponseCode();
			if (noErrors == HttpURLConnection.HTTP_OK) {
				if (outer_Pages.currentFileUrl.contains("#FileName==")) {
					String nuTitName = fileNameOf(outer_Pages.currentFileUrl.substring(outer_Pages.currentFileUrl.lastIndexOf("#") + 11));
					if (!nuTitName.isEmpty()) { outer_Pages.downloadFileName = nuTitName; outer_Pages.currentFileUrl = outer_Pages.currentFileUrl.substring(0, outer_Pages.currentFileUrl.lastIndexOf("#"));}}
				String folderPath;
				// Same choice of folder as the http variant: tempDirectory for playlists during a
				// stream download, lastTitle otherwise.
				if (!outer_Pages.downloading) {folderPath = outer_Pages.lastTitle + outer_Pages.downloadFileName;} else {folderPath = outer_Pages.tempDirectory + outer_Pages.downloadFileName;}
				try {outer_Pages.pageIndex3 = conx.getContentLength();} catch (Exception ignored) {}
				InputStream input = conx.getInputStream(); FileOutputStream ops = new FileOutputStream(folderPath);
				final byte[] data = new byte[524288];
				int count;
				outer_Pages.totalSize = 0L;
				do {
					count = input.read(data);
					if (count == -1) {break;}
					ops.write(data, 0, count);
					// done keeps the running total after this chunk; after three full chunks it is
					// 1572864.
					long done = outer_Pages.totalSize += count;
					if(!outer_Pages.downloadMode || outer_Pages.cancelled){break;}
					int total = outer_Pages.pageIndex3;
					if (total <= 0) {
						try {outer_Pages.videoCount = 100; publishProgress(100);} catch (Exception ignr) {}
					} else {
						try {int pr = (int) (done * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {try {publishProgress(pr);} catch (Exception ignored) {}}} catch (Exception ignr) {}
					}
				} while (outer_Pages.downloadMode && !outer_Pages.cancelled);
				ops.close(); input.close(); if (!outer_Pages.downloading){ outer_Pages.filePath = folderPath;}
			} else {if (outer_Pages.responseCode.equals(outer_Pages.currentFileUrl)) {outer_Pages.responseCode = "403";} outer_Pages.hasError = true;}
			conx.disconnect();
		} catch (Exception result8) {outer_Pages.hasError = true;}
	}

	/**
	 * Handles URLs that do not start with "http", through a generic URLConnection. The first
	 * connection only probes for the content length. The bytes come from a second connection
	 * opened by url.openStream(), which carries none of the cookie, referer or user-agent headers
	 * set on the first.
	 */
	private void downloadStream() {
		if (mode == 1) {
			try {
				if (outer_Pages.queuedUrl.contains("#FileName==")) {
					String nuTitName = fileNameOf(outer_Pages.queuedUrl.substring(outer_Pages.queuedUrl.lastIndexOf("#") + 11));
					if (!nuTitName.isEmpty()) { outer_Pages.titleText = nuTitName; outer_Pages.queuedUrl = outer_Pages.queuedUrl.substring(0, outer_Pages.queuedUrl.lastIndexOf("#"));}}
				final String folderPath = outer_Pages.lastTitle + outer_Pages.titleText;
				int count;
				URL url = new URL(outer_Pages.queuedUrl);
				outer_Pages.totalBytes = 0L;
				try {
					URLConnection conx = url.openConnection();
					// Unlike the http and https variants, the cookie is tried here even for URLs
					// that contain "m3u8".
					try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.queuedUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.queuedUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}
					try {
						// A failing first request is retried with a referer
						boolean chaixi;
						// Errors anywhere in this probe are swallowed and leave totalBytes at 0,
						// which the copy loop treats as an unknown size.
						try {conx.getInputStream(); chaixi = false;} catch (Exception e) {chaixi = true;}
						if (chaixi) {try{conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.queuedUrl));}catch(Exception ignored){}}
						try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
						conx.connect();
						try {outer_Pages.totalBytes = conx.getContentLength();} catch (Exception ignored) {}
						// A negative length means unknown, and 100 is published once before the
						// first chunk arrives.
						if (outer_Pages.totalBytes < 0L) {publishProgress(100);}
					} catch (Exception andunno) {}
				} catch (Exception andunno) {}
				// Buffered with 512 KiB to match the 512 KiB read array; the copy ends at end of
				// stream or when hasRemain is cleared.
				InputStream input = new BufferedInputStream(url.openStream(), 524288);
				FileOutputStream ops = new FileOutputStream(folderPath); byte[] data = new byte[524288]; outer_Pages.doneCount = 0;
				do {
					count = input.read(data);
					if (count == -1) {break;}
					ops.write(data, 0, count);
					// done holds the int running count; with totalBytes 1048576, a done of 524288
					// gives 50, which is published.
					int done = outer_Pages.doneCount += count;
					try{long total = outer_Pages.totalBytes; if (total > 0L) {int pr = (int) (done * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {publishProgress(pr);}} else {outer_Pages.videoCount = 100; publishProgress(100);}}catch(Exception ignr){}
				} while (outer_Pages.hasRemain);
				ops.flush(); ops.close(); input.close(); outer_Pages.outputPath = folderPath;
			} catch (Exception result8) {outer_Pages.failed = true;}
			return;
		}
		// Mode 2 branch of the generic download, using the current-file fields.
		try {
			if (outer_Pages.currentFileUrl.contains("#FileName==")) {
				String nuTitName = fileNameOf(outer_Pages.currentFileUrl.substring(outer_Pages.currentFileUrl.lastIndexOf("#") + 11));
				if (!nuTitName.isEmpty()) { outer_Pages.downloadFileName = nuTitName; outer_Pages.currentFileUrl = outer_Pages.currentFileUrl.substring(0, outer_Pages.currentFileUrl.lastIndexOf("#"));}}
			String folderPath;
			if (!outer_Pages.downloading) {folderPath = outer_Pages.lastTitle + outer_Pages.downloadFileName;} else {folderPath = outer_Pages.tempDirectory + outer_Pages.downloadFileName;}
			int count;
			URL url = new URL(outer_Pages.currentFileUrl);
			// pageIndex3 is reset to 0 so a failed probe reads as an unknown size rather than the
			// previous file's length; the check further down treats 0 and negative alike.
			outer_Pages.pageIndex3=0;
			try {
				URLConnection conx = url.openConnection();
				try{CookieManager cvookie = CookieManager.getInstance();if (cvookie!=null) { String ck = cvookie.getCookie(outer_Pages.currentFileUrl); if ((ck == null || ck.isEmpty()) && DownloadTask2.sameHost(outer_Pages.currentFileUrl, (String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1))) {ck = cvookie.getCookie((String) outer_Pages.pageUrls.get(outer_Pages.pageCount-1));} if (ck !=null && !ck.isEmpty()) {conx.setRequestProperty("Cookie",ck);}}}catch(Exception ignored){}
				try {
					// A failing first request is retried with a referer
					boolean chaixi;
					try {conx.getInputStream(); chaixi = false;} catch (Exception e) {chaixi = true;}
					if (chaixi) {try{conx.setRequestProperty("Referer", MainActivity.getRefererFor(outer_Pages.currentFileUrl));}catch(Exception ignored){}}
					try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
					conx.connect();
					try {outer_Pages.pageIndex3 = conx.getContentLength();} catch (Exception ignored) {}
					if (outer_Pages.pageIndex3 <= 0) {publishProgress(100);}
				} catch (Exception andunno) {}
			} catch (Exception andunno) {}
			InputStream input = new BufferedInputStream(url.openStream(), 524288);
			FileOutputStream ops = new FileOutputStream(folderPath); byte[] data = new byte[524288]; outer_Pages.totalSize = 0L;
			do {
				count = input.read(data);
				if (count == -1) {break;}
				ops.write(data, 0, count);
				long done = outer_Pages.totalSize += count;
				// The same stop rule as the other mode-2 loops: the chunk is written first, then
				// downloadMode and cancelled are tested.
				if(!outer_Pages.downloadMode || outer_Pages.cancelled){break;}
				try{int total = outer_Pages.pageIndex3; if (total <= 0) {outer_Pages.videoCount = 100; publishProgress(100);} else {int pr = (int) (done * 100L / total); outer_Pages.videoCount = pr; if (pr%2 == 0 && pr>0) {try {publishProgress(pr);} catch (Exception ignored) {}}}}catch(Exception ignr){}
			} while (outer_Pages.downloadMode && !outer_Pages.cancelled);
			ops.flush(); ops.close(); input.close(); if (!outer_Pages.downloading){ outer_Pages.filePath = folderPath;}
		} catch (Exception result8) {outer_Pages.hasError = true;}
	}

	/**
	 * Runs on the UI thread after modes 1 and 2. For mode 1 it records the saved file, then either
	 * hands the next queued non-playlist file on or, with the queue empty, reports the outcome and
	 * restarts work. For mode 2 during a stream download it parses the fetched playlist to choose
	 * the next step; otherwise it calls Pages.processDownloadQueue.
	 */
	private void onDownloadFinished() {
		if (mode == 1) {
			// A thumbSize of 100 is replaced by getItemSize() before any notice below uses it.
			if (outer_Pages.thumbSize == 100) {outer_Pages.thumbSize = outer_Pages.getItemSize();}
			// While a mode-2 download runs (downloadMode), the main bar is left to that download.
			if (!outer_Pages.downloadMode) {try {ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) { progress.setProgress(0); }} catch (Exception ignored) {}}
			ArrayList downloadUrls = outer_Pages.downloadUrls;
			// from is the index of the last queued entry, or -1 when the queue is empty; entries
			// are taken from the end backwards.
			int from = downloadUrls.size() - 1;
			final File saved = new File(outer_Pages.outputPath);
			// found requires a regular file at outputPath; a missing path or a directory skips the
			// history record and the success message.
			boolean found = (saved.exists() && !saved.isDirectory());
			String title_good = outer_Pages.titleText.toLowerCase();
			if (found) { // Insert & Update
				try {
					long lastMod = saved.lastModified();
					// Appends one history record under keys suffixed with the count Ntotalnum:
					// with Ntotalnum 4 it writes Filename4, FilePath4, FileDate4, FileSize4,
					// FileType4 and FileUrl4, then stores 5. A zero-byte file is still recorded
					// but sets failed. commit() writes synchronously; VideoFolder in "ads" is
					// cleared and sortedby is set to "DateDe".
					try { long fsize = saved.length(); if (fsize == 0) {outer_Pages.failed = true;} final int check_file = MainActivity.getFileType(title_good); final SharedPreferences VideoLIST = outer_Pages.getSharedPreferences("VideoLIST", Context.MODE_PRIVATE); final SharedPreferences.Editor editor_vd = VideoLIST.edit(); int delnu = VideoLIST.getInt("Ntotalnum", 0); editor_vd.putString("Filename" + (delnu), outer_Pages.titleText); editor_vd.putString("FilePath" + (delnu), outer_Pages.outputPath); editor_vd.putLong("FileDate" + (delnu), lastMod); editor_vd.putLong("FileSize" + (delnu), fsize); editor_vd.putInt("FileType" + (delnu), check_file); editor_vd.putString("FileUrl" + (delnu), outer_Pages.queuedUrl); editor_vd.putInt("Ntotalnum", (delnu + 1)); editor_vd.commit(); final SharedPreferences.Editor _adse = outer_Pages.getSharedPreferences("ads", Context.MODE_PRIVATE).edit(); _adse.putString("VideoFolder", ""); _adse.commit(); final SharedPreferences.Editor editor_sort = outer_Pages.getSharedPreferences("SORTLIST", Context.MODE_PRIVATE).edit(); editor_sort.putString("sortedby", "DateDe"); editor_sort.commit();
						if (MainActivity.isVideoFile(title_good) || MainActivity.isAudioFile(title_good)) {
							// Media files are announced to the media scanner, and a thumbnail
							// cached for the same path is deleted. Its name is outputPath with
							// every '/' removed plus ".jpg": "/sdcard/Download/a.mp4" maps to
							// "sdcardDownloada.mp4.jpg" in the thumb folder.
							final Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); mediaScan.setData(Uri.fromFile(saved)); outer_Pages.sendBroadcast(mediaScan);
							String thpath = "";
							thpath += outer_Pages.getExternalFilesDir("/thumb");
							thpath += "/" + outer_Pages.outputPath.replaceAll("/", "") + ".jpg";
							final File delete = new File(thpath);
							if (delete.exists() && !delete.isDirectory()) {
								delete.delete();
							}}
					} catch (Exception ignored) {}
				} catch (Exception ignored) {}
			}
			final ArrayList downloadNames = outer_Pages.downloadNames;
			final ArrayList downloadSizes = outer_Pages.downloadSizes;
			// Queue still holds entries: the finished URL is cleared out and the next entry
			// chosen.
			if (from >= 0) {
				StringBuilder nolist;
				// Each queued URL appears in currentBuilder and downloadLog as a line ending in
				// "\n". The first match in currentBuilder is removed, and String.replace removes
				// every match in downloadLog.
				try { final String rtrimurl = outer_Pages.queuedUrl + "\n";
					try { if (outer_Pages.currentBuilder != null && outer_Pages.currentBuilder.indexOf(rtrimurl) != -1) {
						int start = outer_Pages.currentBuilder.indexOf(rtrimurl);
						outer_Pages.currentBuilder.replace(start, start + rtrimurl.length(), "");
					}} catch (Exception ignored) {}
					outer_Pages.downloadLog = new StringBuilder(outer_Pages.downloadLog.toString().replace(rtrimurl, ""));
					// Cleared so the loop below can fill them; if every remaining entry is a
					// playlist they stay empty.
					outer_Pages.titleText = ""; outer_Pages.queuedUrl = ""; outer_Pages.outputPath = "";
					// Computed before the chosen entry is removed, so with 3 entries queued
					// fileCount becomes 4.
					try{outer_Pages.fileCount = downloadUrls.size()+1;} catch(Exception ignored){}
					nolist = new StringBuilder();
				} catch (Exception e) {return;}
				// Take the next queued file that is not a playlist
				for (int i = from; i >= 0; i--) {
					try {
						final String maybeFile = (String) downloadNames.get(i);
						if (!maybeFile.endsWith(".m3u8")) {
							outer_Pages.titleText = maybeFile; outer_Pages.queuedUrl = (String) downloadUrls.get(i); outer_Pages.outputPath = (String) downloadSizes.get(i);
							downloadNames.remove(i); downloadSizes.remove(i); downloadUrls.remove(i); break;
						}
						nolist.append("+ ").append(maybeFile).append("\n");
					} catch (Exception ignored){}
				}
				// The nolist text goes to BlobFetchTask with code 13 on a plain thread, and the
				// screen is passed through a WeakReference. The return skips the completion
				// report, which runs only once the queue is empty.
				try{WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new BlobFetchTask(outer_Pages, reference, runnables, nolist, 13); new Thread(runnables[0]).start();}catch(Exception ignored){}
				return;
			}
			// Queue drained: clearing hasRemain ends mode-1 activity, a flag that the progress
			// handlers and the mode-2 pre-execute both read.
			downloadUrls.clear(); downloadSizes.clear(); downloadNames.clear();
			outer_Pages.hasRemain = false;
			if (!outer_Pages.downloadMode) {
				try {
					outer_Pages.failed = false;
					outer_Pages.downloadLog = new StringBuilder();
					// && binds tighter than ||, so failed means a non-data:image URL left no file,
					// or a file exists but is empty. A data:image URL with no file therefore
					// counts as success.
					outer_Pages.failed = !outer_Pages.queuedUrl.startsWith("data:image") && !saved.exists() || saved.exists() && saved.length() == 0L;
					try {
						Reference popup = outer_Pages.popupRef2;
						if (popup != null && popup.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing()) {((PopupWindow) outer_Pages.popupRef2.get()).dismiss();}
						ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) {progress.setProgress(0);}
					} catch (Exception ignored) {}
					// Outcomes are tried in order: the out-of-memory notice from a join, then
					// failure handling, then the success message for a saved file, then the
					// data:image message.
					if (outer_Pages.outofmemory) {
						MainActivity.showNotice(outer_Pages.appContext, 3, 5, outer_Pages.getString(R.string.outofmemory), outer_Pages.thumbSize);
					} else if (outer_Pages.failed) {
						// A "403" mapped earlier, together with a stored referrer, reopens the
						// save dialog in its mode 2 with lastDownloadName. Any other failure shows
						// the error toast and then runs the profile check below.
						try { if (outer_Pages.responseCode.equals("403") && !outer_Pages.referrer.isEmpty()) { outer_Pages.showSaveDialog(null, outer_Pages.referrer, outer_Pages.lastDownloadName, 2, true);} else { outer_Pages.showToast(outer_Pages.getString(R.string.errr));
							int pgno = 0; String tikprt = null; boolean tiktokProfile = false;
							// The page index comes from "IposX" in "Lroot" and defaults to the
							// last page; any lookup error clears pageRetry and leaves
							// tiktokProfile false.
							try {pgno = outer_Pages.getSharedPreferences("Lroot", Context.MODE_PRIVATE).getInt("IposX", outer_Pages.pageCount-1); tikprt = (String) outer_Pages.pageUrls.get(pgno); tiktokProfile = tikprt.contains("tiktok.com/@");} catch (Exception ignored) {outer_Pages.pageRetry = false;}
							if (tiktokProfile) {
								// attemptCount cycles from 1 to maxRetries: with maxRetries 3 it
								// goes 1, 2, 3 and then back to 1. The page is then reset and
								// reloaded through PageLoadTask5 with code 1.
								try {if (++outer_Pages.attemptCount > outer_Pages.maxRetries) {outer_Pages.attemptCount = 1;}
									outer_Pages.resetPage(pgno); outer_Pages.pageUrl = ""; outer_Pages.pageTitle2 = "";
									WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new PageLoadTask5(outer_Pages, reference, runnables, tikprt, pgno, 1); new Thread(runnables[0]).start();
								} catch (Exception ignored) {}
							}} outer_Pages.responseCode = ""; outer_Pages.lastDownloadName = ""; outer_Pages.referrer = "";} catch (Exception ignored) {}
					} else if (found && !outer_Pages.autoRetry) {outer_Pages.showMessage(outer_Pages.titleText);
						try{if(outer_Pages.overlayRef2!=null){View ll=(LinearLayout) outer_Pages.overlayRef2.get();if(ll!=null)ll.setVisibility(View.GONE);}}catch(Exception ignored){}
					} else if (outer_Pages.queuedUrl.startsWith("data:image")) {outer_Pages.showMessage(outer_Pages.titleText);}
					// Runs for every outcome of this report, which itself happens only while no
					// mode-2 download runs.
					try{outer_Pages.prepareTempDirectory();} catch(Exception ignored) {}
					// With autoRetry set, PageTaskRunnable code 5 runs on a new thread; otherwise
					// startWorker is called.
					if(outer_Pages.autoRetry){WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new PageTaskRunnable(outer_Pages, reference, runnables, 5); new Thread(runnables[0]).start();}
					else{outer_Pages.startWorker();}
				} catch (Exception ignored) {}
			}
			return;
		}
		// For mode 2, downloading means the fetched file was a playlist in a stream download.
		if (outer_Pages.downloading) {
			// Stage 0 is the first playlist; stage 1, set below before a nested playlist is
			// fetched, goes straight to finishStreamDownload.
			if (outer_Pages.playlistStage == 0) {
				String rfile = outer_Pages.tempDirectory + outer_Pages.downloadFileName;
				// trim() drops trailing newlines so that the last line found below is not empty.
				String playlist = outer_Pages.readFile(rfile).trim();
				String nextUrl;
				if (playlist.contains("RESOLUTION")) {
					// Master playlist: the last line names the variant
					int lastIndexOf = playlist.lastIndexOf("\n");
					// A playlist ending "...\nlow/index.m3u8" gives "low/index.m3u8"; a
					// single-line file gives "".
					if (lastIndexOf > -1) {nextUrl = playlist.substring(lastIndexOf).trim();} else {nextUrl = "";}
				} else {
					outer_Pages.downloadStreamUrl = outer_Pages.downloadUrl;
					int end = outer_Pages.downloadStreamUrl.lastIndexOf("/") + 1;
					if (end > 1 && end <= outer_Pages.downloadStreamUrl.length()) {outer_Pages.downloadStreamUrl = outer_Pages.downloadStreamUrl.substring(0, end);}
					nextUrl = outer_Pages.downloadStreamUrl;
				}
				if (nextUrl.contains(".m3u8")) {
					String name = outer_Pages.downloadFileName;
					// A relative variant from the fixed media host gets that host's origin
					// prefixed.
					if (!nextUrl.startsWith("http")) {
						if (outer_Pages.downloadUrl.contains("video.twimg.com")) {
							nextUrl = "https://video.twimg.com".concat(nextUrl);
						} else {
							int indexOf = outer_Pages.downloadUrl.indexOf(".m3u8");
							if (indexOf > -1) {
								outer_Pages.downloadStreamUrl = outer_Pages.downloadUrl.substring(0, indexOf);
								int end = outer_Pages.downloadStreamUrl.lastIndexOf("/") + 1;
								if (end > 1 && end <= outer_Pages.downloadStreamUrl.length()) {outer_Pages.downloadStreamUrl = outer_Pages.downloadStreamUrl.substring(0, end);}
								if (!nextUrl.contains("\"")) {
									nextUrl = androidx.activity.g_2.l(new StringBuilder(), outer_Pages.downloadStreamUrl, nextUrl);
								} else if (nextUrl.contains("URI=\"")) {
									// A line with URI="..." has its quoted value extracted, so
									// URI="audio/index.m3u8" gives "audio/index.m3u8". An absolute
									// value is used as it is; a relative one takes the same helper
									// call as the other relative cases.
									String uri = nextUrl.substring(nextUrl.indexOf("URI=\"") + 5);
									if (uri.contains("\"")) {
										nextUrl = uri.substring(0, uri.indexOf("\""));
										if (!nextUrl.startsWith("http")) {nextUrl = androidx.activity.g_2.l(new StringBuilder(), outer_Pages.downloadStreamUrl, nextUrl);}
									} else {
										nextUrl = androidx.activity.g_2.l(new StringBuilder(), outer_Pages.downloadStreamUrl, nextUrl);
									}
								} else {
									nextUrl = androidx.activity.g_2.l(new StringBuilder(), outer_Pages.downloadStreamUrl, nextUrl);
								}
							}
						}
					}
					// Stage 1 and downloading are set before startDownload, so the nested
					// playlist, once fetched, takes the finishStreamDownload("") path.
					outer_Pages.playlistStage = 1;
					outer_Pages.downloading = true;
					outer_Pages.startDownload(nextUrl, name, "");
				} else if (!playlist.contains(".ts") && !playlist.contains(".m4s")) {
					if (playlist.contains("http")) {
						try {WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new PageLoadTask2(outer_Pages, reference, playlist, runnables, 9); new Thread(runnables[0]).start();} catch (Exception ignored) {}
						outer_Pages.playlistStage = 0;
						try {File rifile = new File(rfile); if (rifile.exists() && !rifile.isDirectory()) {rifile.delete();}} catch (Exception ignored) {}
					} else if (!outer_Pages.downloadStreamUrl.equals(outer_Pages.downloadUrl)) {
						try {
							if (playlist.contains("#EXTINF")) {
								try {WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new PageLoadTask2(outer_Pages, reference, playlist, runnables, 10); new Thread(runnables[0]).start();} catch (Exception ignored) {}
							} else {
								outer_Pages.downloadMode = false;
								try{ProgressBar progress=(ProgressBar) outer_Pages.progressBarRef.get();if(progress!=null){progress.setProgress(0);}}catch(Exception ignored){}
								try{MainActivity.showNotice(outer_Pages.appContext,2,3,outer_Pages.getString(R.string.loadingfail),outer_Pages.thumbSize);}catch (Exception vd){}
							}
							outer_Pages.playlistStage = 0;
						} catch (Exception ignored) {}
						try {File rifile = new File(rfile); if (rifile.exists() && !rifile.isDirectory()) {rifile.delete();}} catch (Exception ignored) {}
					} else {
						// When downloadStreamUrl equals downloadUrl, the download stops with the
						// same notice and, unlike the branches above, the temp playlist file is
						// kept.
						outer_Pages.downloadMode = false;
						try{ProgressBar progress=(ProgressBar) outer_Pages.progressBarRef.get();if(progress!=null){progress.setProgress(0);}}catch(Exception ignored){}
						try{MainActivity.showNotice(outer_Pages.appContext,2,3,outer_Pages.getString(R.string.loadingfail),outer_Pages.thumbSize);}catch (Exception vd){}
					}
				} else {
					// Segment names are present, so the playlist text itself is passed on.
					outer_Pages.finishStreamDownload(playlist);
				}
			} else {
				// Stage 1, the nested playlist, has finished; it gets "" and the stage resets for
				// the next stream.
				outer_Pages.finishStreamDownload("");
				outer_Pages.playlistStage = 0;
			}
		} else {
			// A plain file in mode 2: queue processing takes over from here.
			Pages.processDownloadQueue(outer_Pages);
		}
	}

	/**
	 * The String parameters are ignored and null is always returned; every input comes from
	 * outer_Pages and every output is written back into it.
	 */
	@Override
	public final String doInBackground(String... sUrl) {
		runTask();
		return null;
	}

	/**
	 * Runs on the background thread and touches no views, only files, connections, outer_Pages
	 * fields and publishProgress.
	 */
	private void runTask() {
		switch (mode) {
			case 0: {
				// Mux each "video * audio" pair listed in Muxlist.txt
				String s = outer_Pages.getFilesDir() + "/Muxlist.txt";
				// Used only when the text holds at least one " * " and one newline, so a single
				// line without a trailing newline is not processed.
				String muxList = outer_Pages.readFile(s);
				// autoPlay starts true for the batch and is switched off when any pair's video
				// format string contains "mime=application/o".
				outer_Pages.autoPlay = true;
				if (muxList != null && muxList.contains(" * ") && muxList.contains("\n")) {
					String[] lines = muxList.split("\n");
					for (int i = 0; i < lines.length; i++) {
						String line;
						int indexOf;
						try {
							line = lines[i];
							indexOf = line.indexOf(" * ");
							if (indexOf <= -1) {continue;}
						} catch (Exception e) {continue;}
						try {
							String videoPath = line.substring(0, indexOf);
							String audioPath = line.substring(indexOf + 3);
							// Every ".mp4" in the path becomes "_.mp4", so "/d/clip.mp4" becomes
							// "/d/clip_.mp4"; a path with no ".mp4" gets "_.mp4" appended, so
							// "/d/clip.webm" becomes "/d/clip.webm_.mp4". lastMime holds this
							// output path, and the failure path in post-execute deletes it.
							outer_Pages.lastMime = videoPath.replace(".mp4", "_.mp4");
							if (outer_Pages.lastMime.equals(videoPath)) {
								outer_Pages.lastMime = videoPath + "_.mp4";
							}
							File file = new File(outer_Pages.lastMime);
							// An existing output gets a timestamp in the "MMMddyyyy_h_mm_ssa"
							// pattern in place of the bare underscore, and the input files are
							// left untouched.
							if (file.exists()) {
								try {
									String date = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis());
									outer_Pages.lastMime = outer_Pages.lastMime.replace("_.mp4", "_" + date + ".mp4");
									file = new File(outer_Pages.lastMime);
								} catch (Exception ignored) {}
							}
							file.createNewFile();
							MediaExtractor videoExtractor = new MediaExtractor();
							videoExtractor.setDataSource(videoPath);
							MediaExtractor audioExtractor = new MediaExtractor();
							audioExtractor.setDataSource(audioPath);
							// Only track 0 of each input is read; any other tracks are ignored.
							videoExtractor.selectTrack(0);
							MediaFormat videoFormat = videoExtractor.getTrackFormat(0);
							audioExtractor.selectTrack(0);
							MediaFormat audioFormat = audioExtractor.getTrackFormat(0);
							try {if (videoFormat.toString().contains("mime=application/o")) {outer_Pages.autoPlay = false;}} catch (Exception ignored) {}
							// Both tracks are added before start(). Any exception up to the end of
							// the copy lands in the catch below, which stores its text in
							// lastError and moves to the next line.
							MediaMuxer muxer = new MediaMuxer(outer_Pages.lastMime, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
							int videoTrack = muxer.addTrack(videoFormat);
							int audioTrack = muxer.addTrack(audioFormat);
							muxer.start();
							// Each sample has to fit in the 1 MiB buffer that readSampleData
							// fills.
							ByteBuffer videoBuffer = ByteBuffer.allocate(1048576);
							ByteBuffer audioBuffer = ByteBuffer.allocate(1048576);
							MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
							MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
							// The whole video track is copied, then the whole audio track.
							// readSampleData returns a negative size at the end of a track, which
							// ends each loop without writing.
							videoExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
							boolean videoDone = false;
							while (!videoDone) {
								videoInfo.offset = 0;
								if ((videoInfo.size = videoExtractor.readSampleData(videoBuffer, 0)) < 0) {
									videoInfo.size = 0;
									videoDone = true;
									continue;
								}
								videoInfo.presentationTimeUs = videoExtractor.getSampleTime();
								videoInfo.flags = videoExtractor.getSampleFlags();
								muxer.writeSampleData(videoTrack, videoBuffer, videoInfo);
								videoExtractor.advance();
							}
							audioExtractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
							boolean audioDone = false;
							while (!audioDone) {
								audioInfo.offset = 0;
								if ((audioInfo.size = audioExtractor.readSampleData(audioBuffer, 0)) < 0) {
									audioInfo.size = 0;
									audioDone = true;
									continue;
								}
								audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
								audioInfo.flags = audioExtractor.getSampleFlags();
								muxer.writeSampleData(audioTrack, audioBuffer, audioInfo);
								audioExtractor.advance();
							}
							muxer.stop();
							muxer.release();
							audioExtractor.release();
							videoExtractor.release();
						} catch (Exception e) {
							// Only the latest error is kept, so a later pair's failure overwrites
							// an earlier one's text, and the loop goes on with the next line.
							try {outer_Pages.lastError = e.toString();} catch (Exception ignored) {}
							continue;
						}
						try {
							File muxed = new File(outer_Pages.lastMime);
							// Only an output that exists is announced to the media scanner.
							if (muxed.exists()) {
								final Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								mediaScan.setData(Uri.fromFile(muxed));
								outer_Pages.sendBroadcast(mediaScan);
							}
						} catch (Exception ignored) {}
					}
				}
				return;
			}
			case 1:
				// A data: URL is decoded straight to the same folder and name, and saveDataUrl's
				// return value is stored as the failure flag.
				if (outer_Pages.queuedUrl.startsWith("data:")) {
					outer_Pages.failed = MainActivity.saveDataUrl(outer_Pages.queuedUrl, outer_Pages.lastTitle + outer_Pages.titleText);
				} else if (outer_Pages.queuedUrl.startsWith("https")) {
					downloadHttps();
				} else if (outer_Pages.queuedUrl.startsWith("http")) {
					downloadHttp();
				} else {
					downloadStream();
				}
				return;
			case 2:
				if (outer_Pages.currentFileUrl.startsWith("data:")) {
					// Mode 2 counterpart: the return value becomes hasError and the name comes
					// from downloadFileName.
					outer_Pages.hasError = MainActivity.saveDataUrl(outer_Pages.currentFileUrl, outer_Pages.lastTitle + outer_Pages.downloadFileName);
				} else if (outer_Pages.currentFileUrl.startsWith("https")) {
					downloadHttps();
				} else if (outer_Pages.currentFileUrl.startsWith("http")) {
					downloadHttp();
				} else {
					downloadStream();
				}
				return;
			case 3: {
				// Join the downloaded segments into one file
				String joinedPath;
				RandomAccessFile raFile;
				String segmentDir;
				try {
					segmentDir = outer_Pages.tempDirectory + outer_Pages.downloadFileName;
					// .ts segments are joined into a ".mp4" file, and any other extension into
					// ".m4s".
					if (outer_Pages.segmentExt.equals(".ts")) {joinedPath = segmentDir + ".mp4";} else {joinedPath = segmentDir + ".m4s";}
					// "rw" creates the file or opens an existing one without truncating it, and
					// writes start at offset 0.
					raFile = new RandomAccessFile(joinedPath, "rw");
					// clickCount is reused as the number of the next segment file to read.
					outer_Pages.clickCount = 0;
				} catch (Exception e) {return;}
				try {
					// pagel is the number of segment URLs, and the loop ends early at the first
					// missing file: if only 0..6 exist out of 10, only those are joined. Progress
					// is segments done * 100 / pagel, so 3 of 12 gives 25; a pagel of 0 never
					// enters the loop.
					final int pagel = outer_Pages.segmentUrls.size();
					int index = 0;
					segments:
					while (index < pagel && outer_Pages.downloadMode && !outer_Pages.cancelled) {
						final File rfile = new File(segmentDir + File.separator + outer_Pages.clickCount + outer_Pages.segmentExt);
						if (!rfile.exists()) {break;}
						int done = ++outer_Pages.clickCount;
						try {publishProgress(done * 100 / pagel);} catch (Exception ignored) {}
						byte[] data = new byte[262144];
						try {
							// Each segment is read whole into memory in 256 KiB reads before being
							// written.
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							final FileInputStream dis = new FileInputStream(rfile);
							while (true) {
								int count = dis.read(data);
								if (count != -1 && outer_Pages.downloadMode && !outer_Pages.cancelled) {
									byte[] chunk;
									try {chunk = Arrays.copyOf(data, count);} catch (Exception e) {chunk = null;}
									if (chunk != null) {
										// On OutOfMemoryError the buffer is dropped and
										// outofmemory set. Control falls through to the check
										// below, which closes the segment without writing it, so
										// that segment is left out of the join while later ones
										// are still joined. Mode 1's report shows the
										// out-of-memory notice.
										try {outputStream.write(chunk, 0, chunk.length); continue;} catch (OutOfMemoryError oom) {outer_Pages.outofmemory = true; outputStream = null;}
									}
								}
								// Reached at end of file or when stopped: a running download
								// writes the buffered segment, and a stopped one leaves both loops
								// through the label.
								if (outer_Pages.downloadMode && !outer_Pages.cancelled) {
									if (outputStream != null) {raFile.write(outputStream.toByteArray()); outputStream.flush(); outputStream.close();}
									dis.close();
									break;
								}
								break segments;
							}
						} catch (Exception fl) {}
						Arrays.fill(data, (byte) 0);
						if (!outer_Pages.downloadMode || outer_Pages.cancelled) {break;}
						++index;
					}
				} catch (Exception ignored) {}
				try {raFile.close();} catch (Exception ignored) {}
				String fileName;
				File joined;
				File target;
				try {
					// The final name is downloadFileName plus ".mp4" or ".m4s", placed under
					// lastTitle.
					if (outer_Pages.segmentExt.equals(".ts")) {fileName = outer_Pages.downloadFileName + ".mp4";} else {fileName = outer_Pages.downloadFileName + ".m4s";}
					outer_Pages.filePath = outer_Pages.lastTitle + fileName;
					joined = new File(joinedPath);
					target = new File(outer_Pages.filePath);
				} catch (Exception e) {return;}
				try {
					// If that name exists, a timestamp prefix with "_" is added, and
					// downloadFileName takes the full new name; otherwise downloadFileName becomes
					// the name with its extension.
					if (target.exists()) {
						String prefix = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "_";
						String uniqueName;
						if (outer_Pages.segmentExt.equals(".ts")) {uniqueName = prefix + outer_Pages.downloadFileName + ".mp4";} else {uniqueName = prefix + outer_Pages.downloadFileName + ".m4s";}
						outer_Pages.downloadFileName = uniqueName;
						outer_Pages.filePath = outer_Pages.lastTitle + uniqueName;
						target = new File(outer_Pages.filePath);
					} else {
						outer_Pages.downloadFileName = fileName;
					}
				} catch (Exception ignored) {}
				try {
					if (joined.exists() && !joined.isDirectory()) {
						// renameTo moves the joined file and returns false if it cannot, for
						// example across filesystems; the joined file then stays in tempDirectory.
						if (target.exists() && !target.isDirectory()) {target.delete();}
						joined.renameTo(target);
					}
					// pendingTitle holds the segment key, and clearing it means the next stream is
					// not decrypted with this one.
					outer_Pages.pendingTitle = "";
				} catch (Exception ignored) {}
				return;
			}
			default: {
				// Download the stream segments, fetching the key first when one is set
				int size = outer_Pages.segmentUrls.size();
				String keyUrl;
				try {
					// pendingTitle is cleared first, so a missing or failed key fetch means
					// segments are saved as they arrive. bannerVisible is this download's error
					// flag and is reset here.
					outer_Pages.pendingTitle = "";
					outer_Pages.bannerVisible = false;
					keyUrl = outer_Pages.currentUrl;
				} catch (Exception e) {return;}
				if (keyUrl != null && !keyUrl.isEmpty()) {
					try {
						URL url = new URL(outer_Pages.currentUrl);
						URLConnection conx;
						if (outer_Pages.currentUrl.startsWith("https")) {conx = (HttpsURLConnection) url.openConnection();} else {conx = (HttpURLConnection) url.openConnection();}
						try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent);} catch (Exception ignored) {}
						InputStream input = conx.getInputStream();
						ByteArrayOutputStream keyData = new ByteArrayOutputStream();
						byte[] data = new byte[524288];
						while (true) {
							int count = input.read(data);
							if (count == -1 || !outer_Pages.downloadMode) {
								// ISO-8859-1 maps each byte to one char and back, so
								// getBytes("ISO-8859-1") below restores the exact key bytes. A key
								// whose length AES does not accept fails at init for each segment
								// and sets bannerVisible.
								outer_Pages.pendingTitle = keyData.toString("ISO-8859-1");
								keyData.close();
								input.close();
								break;
							}
							try {keyData.write(data, 0, count);} catch (Exception ignored) {}
						}
					} catch (Exception ignored) {}
				}
				for (int i = 0; i < size; i++) {
					// bannerVisible, set by any earlier segment error, ends the whole loop, so
					// post-execute reports the error instead of starting the join.
					if (!outer_Pages.downloadMode || outer_Pages.cancelled || outer_Pages.bannerVisible) {return;}
					try {
						String segmentUrl = (String) outer_Pages.segmentUrls.get(i);
						// segmentExt follows each segment's URL, so after the loop it holds the
						// last one's extension, which mode 3 uses to find and name every file.
						if (segmentUrl.endsWith(".m4s")) {outer_Pages.segmentExt = ".m4s";} else {outer_Pages.segmentExt = ".ts";}
						String name = i + outer_Pages.segmentExt;
						// Files go to tempDirectory + downloadFileName + "/" + index + extension,
						// for example "3.ts", matching what mode 3 looks for. That folder has to
						// exist already, because FileOutputStream does not create directories and
						// the exception sets bannerVisible.
						String path = outer_Pages.tempDirectory + outer_Pages.downloadFileName + "/" + name;
						URL url = new URL(segmentUrl);
						URLConnection conx;
						if (segmentUrl.startsWith("https")) {conx = (HttpsURLConnection) url.openConnection();} else {conx = (HttpURLConnection) url.openConnection();}
						int length = -1;
						try {conx.setRequestProperty("User-Agent", outer_Pages.defaultUserAgent); length = conx.getContentLength();} catch (Exception ignored) {}
						InputStream input = conx.getInputStream();
						FileOutputStream ops = new FileOutputStream(path);
						ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
						byte[] data = new byte[524288];
						// clickCount counts segments started, and the mode-1 and mode-2 captions
						// show it against pageIndex3.
						outer_Pages.clickCount++;
						if (!outer_Pages.downloadMode || outer_Pages.cancelled) {return;}
						int done = 0;
						while (true) {
							int count = input.read(data);
							if (count == -1 || !outer_Pages.downloadMode || outer_Pages.bannerVisible || outer_Pages.cancelled) {
								// With a key, the segment is buffered whole and decrypted once
								// reading ends; this also runs when reading stopped early, on a
								// partial buffer.
								if (!outer_Pages.pendingTitle.isEmpty()) {
									try {
										byte[] keyBytes = outer_Pages.pendingTitle.getBytes("ISO-8859-1");
										Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
										// The IV is 16 bytes, all zero except segment index i
										// stored big-endian in the last 8, so i = 5 gives fifteen
										// 0 bytes followed by 5. Any decrypt error, such as a
										// wrong key or bad padding, sets bannerVisible and ends
										// the loop before the next segment.
										cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, i).array()));
										CipherInputStream cipherInput = new CipherInputStream(new ByteArrayInputStream(encrypted.toByteArray()), cipher);
										ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
										while (true) {
											int read = cipherInput.read(data);
											if (read == -1) {break;}
											decrypted.write(data, 0, read);
										}
										cipherInput.close();
										ops.write(decrypted.toByteArray(), 0, decrypted.toByteArray().length);
										encrypted.flush();
										encrypted.close();
									} catch (Exception e) {
										outer_Pages.bannerVisible = true;
									}
								}
								ops.flush();
								ops.close();
								input.close();
								break;
							}
							// Without a key the bytes go straight to the file. totalSize grows
							// across all segments, while done is per segment: 262144 of 1048576
							// publishes 25.
							if (!outer_Pages.pendingTitle.isEmpty()) {encrypted.write(data, 0, count);} else {ops.write(data, 0, count);}
							outer_Pages.totalSize += count;
							done += count;
							if (length > 0) {try {publishProgress(done * 100 / length);} catch (Exception ignored) {}}
						}
					} catch (Exception e) {outer_Pages.bannerVisible = true;}
				}
				return;
			}
		}
	}

	/**
	 * Runs on the UI thread with the null result from doInBackground.
	 */
	private void handlePostExecute(String result) {
		switch (mode) {
			case 0:
				try {
					// A "failed to add the track to" message in lastError takes the cleanup path;
					// every other outcome, success included, goes to UiTask code 12. lastError is
					// cleared only on the cleanup path.
					if (!outer_Pages.lastError.toLowerCase().contains("failed to add the track to")) {
						super.onPostExecute(result);
						WeakReference<Pages> reference = new WeakReference<>(outer_Pages); Runnable[] runnables = new Runnable[1]; runnables[0] = new UiTask(this, reference, runnables, 12); new Thread(runnables[0]).start();
					} else {
						try {
							outer_Pages.muxing = false;
							try{ProgressBar progress=(ProgressBar) outer_Pages.progressBarRef.get();if(progress!=null){progress.setProgress(0);}}catch(Exception ignored){}
							outer_Pages.startWorker();
							// The output file named in lastMime is deleted.
							try{File dl=new File(outer_Pages.lastMime);if(dl.exists()&&!dl.isDirectory()){dl.delete();}}catch(Exception ignored){}
							int remnumber = outer_Pages.pageCount - 1;
							LockableViewPager mPager = (LockableViewPager) outer_Pages.pagerRef.get();
							// The status line goes on the pager's current page, or on the last
							// page when the pager is gone.
							int current = mPager != null ? mPager.getCurrentItem() : remnumber;
							View Mview = (View) outer_Pages.pageViews.get(current);
							if (Mview != null) {TextView pagereload = (TextView) Mview.findViewById(R.id.statuspager); if (pagereload != null) {pagereload.setText(outer_Pages.getString(R.string.eroj0)); outer_Pages.showTimedView(pagereload);}}
						} catch (Exception ignored) {}
						outer_Pages.autoPlay = true;
						outer_Pages.lastError = "";
						outer_Pages.autoRetry = false;
					}
				} catch (Exception ignored) {}
				return;
			case 1:
				super.onPostExecute(result);
				onDownloadFinished();
				return;
			case 2:
				super.onPostExecute(result);
				// cancelled is reset before the report, because every mode-2 copy loop stops while
				// it is set.
				if (outer_Pages.cancelled) {outer_Pages.cancelled = false;}
				onDownloadFinished();
				return;
			case 3:
				super.onPostExecute(result);
				// After a join, queue processing takes over.
				Pages.processDownloadQueue(outer_Pages);
				return;
			default:
				super.onPostExecute(result);
				try {ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) {progress.setProgress(0);}} catch (Exception ignored) {}
				try {
					// No segment error: the join starts as mode 3 on the thread-pool executor.
					if (!outer_Pages.bannerVisible) {
						new ThumbnailSaveTask(outer_Pages, 3, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					} else {
						outer_Pages.showToast(outer_Pages.getString(R.string.errr));
						try {
							int remnumber = outer_Pages.pageCount - 1;
							Reference pagerRef = outer_Pages.pagerRef;
							if (pagerRef != null) {LockableViewPager mPager = (LockableViewPager) pagerRef.get(); if (mPager != null) {remnumber = mPager.getCurrentItem();}}
							View Mview = (View) outer_Pages.pageViews.get(remnumber);
							if (Mview != null) {TextView pagereload = (TextView) Mview.findViewById(R.id.statuspager); if (pagereload != null) {pagereload.setText(outer_Pages.getString(R.string.derrr)); outer_Pages.showTimedView(pagereload);}}
						} catch (Exception ignored) {}
						// Error path: marks hasError, clears the key and its URL, resets
						// bannerVisible and moves on to the next queued download.
						outer_Pages.hasError = true; outer_Pages.pendingTitle = ""; outer_Pages.bannerVisible = false; outer_Pages.currentUrl = ""; Pages.processDownloadQueue(outer_Pages);
					}
				} catch (Exception ignored) {}
				return;
		}
	}

	/**
	 * Runs on the UI thread for each publishProgress value. Modes 1 and 2 each refresh their popup
	 * views and the shared title, reading both field sets because the other download may be
	 * active.
	 */
	private void handleProgress(Integer... progress) {
		switch (mode) {
			case 0:
				super.onProgressUpdate(progress);
				return;
			case 1:
				super.onProgressUpdate(progress);
				// The main bar follows mode 1 only while hasRemain is set; otherwise it shows 0.
				try { ProgressBar progress0 = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress0 != null) { if (outer_Pages.hasRemain) { progress0.setProgress(progress[0]); } else { progress0.setProgress(0); }}} catch (Exception ignored) {}
				try {
					Reference popup = outer_Pages.popupRef2;
					if (popup != null && popup.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing()) {
						try {if (outer_Pages.menuRef2 != null) { ProgressBar progress1 = (ProgressBar) outer_Pages.menuRef2.get(); if (progress1 != null) {progress1.setProgress(progress[0]);}}} catch (Exception ignored) {}
						if (outer_Pages.downloadRef != null) { View linearLayout = (RelativeLayout) outer_Pages.downloadRef.get(); if (linearLayout != null) {linearLayout.setVisibility(View.VISIBLE);}}
						try { String fsz;
							long total = outer_Pages.totalBytes;
							// Shows "done/total" while the size is known and not yet reached,
							// otherwise done alone, both formatted by MainActivity.formatSize.
							if (total > 0L && outer_Pages.doneCount < total) {fsz = MainActivity.formatSize(outer_Pages.doneCount) + "/" + MainActivity.formatSize(outer_Pages.totalBytes);} else {fsz = MainActivity.formatSize(outer_Pages.doneCount);}
							try {if (outer_Pages.overlayRef3 != null) { TextView filName = outer_Pages.overlayRef3.get(); if (filName != null) {filName.setText(outer_Pages.titleText);}}} catch (Exception ignored) {}
							if (outer_Pages.countViewRef != null) { TextView fsize = (TextView) outer_Pages.countViewRef.get(); if (fsize != null) {fsize.setText(fsz);}}
						} catch (Exception ignored) {}
						// While a mode-2 download also runs, its name, size text and bar are
						// refreshed too; the bar is totalSize as a percent of pageIndex3, or 100
						// when that is unknown.
						if (outer_Pages.downloadMode) {
							try { int total2 = outer_Pages.pageIndex3;
								String fsz = total2 > 0 && outer_Pages.totalSize < total2 ? MainActivity.formatSize(outer_Pages.totalSize) + "/" + MainActivity.formatSize(outer_Pages.pageIndex3) : MainActivity.formatSize(outer_Pages.totalSize);
								try {if (outer_Pages.overlayRef != null) { TextView filName = (TextView) outer_Pages.overlayRef.get(); if (filName != null) {filName.setText(outer_Pages.downloadFileName);}}} catch (Exception ignored) {}
								try {if (outer_Pages.dialogRef != null) { TextView fsize = (TextView) outer_Pages.dialogRef.get(); if (fsize != null) {fsize.setText(fsz);}}} catch (Exception ignored) {}
								if (outer_Pages.progressRef2 != null) { ProgressBar progress2 = (ProgressBar) outer_Pages.progressRef2.get(); if (progress2 != null) { int bar_total = outer_Pages.pageIndex3; progress2.setProgress(bar_total > 0 ? (int) (outer_Pages.totalSize * 100L / bar_total) : 100);}}
							} catch (Exception ignored) {}
						}
						ArrayList downloadNames = outer_Pages.downloadNames;
						// Lists the remaining queue as one "+ name" line per entry.
						try { int secno = downloadNames.size(); if (secno > 0) {StringBuilder log_sd = new StringBuilder(); for (int i = 0; i < secno; i++) { log_sd.append("+ ").append((String) downloadNames.get(i)).append("\n");} if (log_sd.length() > 0) {if (outer_Pages.dialogRef2 != null) { TextView wvLOGS = (TextView) outer_Pages.dialogRef2.get(); if (wvLOGS != null) { wvLOGS.setText(log_sd.toString());}}}}} catch (Exception ignored) {}
						// Ordinary downloads show fileCount; a stream download with fileCount 1
						// shows clickCount/pageIndex3, as in "[12/40]".
						try { TextView captions = (TextView) outer_Pages.captionsRef.get(); if (captions != null) { if (!outer_Pages.downloading) {captions.setText(outer_Pages.getString(R.string.download) + " [" + outer_Pages.fileCount + "]");} else {String nof = "" + outer_Pages.fileCount; String shown = outer_Pages.fileCount == 1 ? outer_Pages.clickCount + "/" + outer_Pages.pageIndex3 : nof; captions.setText(outer_Pages.getString(R.string.download) + " [" + shown + "]");}}} catch (Exception ignored) {}
						// A non-empty stopLabel is consumed once: the cancel control's text goes
						// back to R.string.stpdl and stopLabel is cleared.
						try { if (!outer_Pages.stopLabel.isEmpty()) { outer_Pages.stopLabel = ""; if (outer_Pages.cancelRef != null) { TextView rlDL = (TextView) outer_Pages.cancelRef.get(); if (rlDL != null) { rlDL.setText(outer_Pages.getString(R.string.stpdl));}}}} catch (Exception ignored) {}
					}
				} catch (Exception ignored) {}
				// For a single ordinary file, a percent between 1 and 99 shows as "[42 %]";
				// otherwise the file count is shown.
				try {if (outer_Pages.parentRef != null) { TextView wvtitle = (TextView) outer_Pages.parentRef.get(); if (wvtitle != null) {if (!outer_Pages.downloading) { if (outer_Pages.fileCount > 1) {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.fileCount + "]");} else {int percent = outer_Pages.videoCount; if (percent > 0 && percent < 100) {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.videoCount + " %]"); } else {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.fileCount + "]");}}} else {String nof = "" + outer_Pages.fileCount; String shown = outer_Pages.fileCount == 1 ? outer_Pages.clickCount + "/" + outer_Pages.pageIndex3 : nof; wvtitle.setText(outer_Pages.getString(R.string.download) + " [" + shown + "]");}}}} catch (Exception ignored) {}
				return;
			case 2: {
				super.onProgressUpdate(progress);
				// The main bar drops to 0 only when neither download is running.
				try { ProgressBar progress0 = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress0 != null) { if (!outer_Pages.downloadMode && !outer_Pages.hasRemain) { progress0.setProgress(0); } else { progress0.setProgress(progress[0]); }}} catch (Exception ignored) {}
				boolean showing;
				try {
					Reference popup = outer_Pages.popupRef2;
					showing = popup != null && popup.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing();
					if (showing) {
						if (outer_Pages.progressRef2 != null) { ProgressBar progress2 = (ProgressBar) outer_Pages.progressRef2.get(); if (progress2 != null) {progress2.setProgress(progress[0]);}}
						try { TextView captions = (TextView) outer_Pages.captionsRef.get(); if (captions != null) {
							if (!outer_Pages.downloading) {captions.setText(outer_Pages.getString(R.string.download) + " [" + outer_Pages.fileCount + "]");} else {String nof = "" + outer_Pages.fileCount; String shown = outer_Pages.fileCount == 1 ? outer_Pages.clickCount + "/" + outer_Pages.pageIndex3 : nof; captions.setText(outer_Pages.getString(R.string.download) + " [" + shown + "]");}
							if (!outer_Pages.downloading) {captions.setText(outer_Pages.getString(R.string.download) + " [" + outer_Pages.fileCount + "]");} else {String nof = "" + outer_Pages.fileCount; String shown = outer_Pages.fileCount == 1 ? outer_Pages.clickCount + "/" + outer_Pages.pageIndex3 : nof; captions.setText(outer_Pages.getString(R.string.download) + " [" + shown + "]");}
						}} catch (Exception ignored) {}
						if (outer_Pages.downloadRef2 != null) { View linearLayout = (RelativeLayout) outer_Pages.downloadRef2.get(); if (linearLayout != null) {linearLayout.setVisibility(View.VISIBLE);}}
					}
				} catch (Exception e) {showing = false;}
				if (showing) {
					try { String fsz;
						// In stream mode the text is clickCount * 100 / pageIndex3 percent, so 10
						// of 40 gives "25%". A zero pageIndex3 throws, and the catch skips the
						// name and size update.
						if (outer_Pages.downloading) {fsz = outer_Pages.clickCount * 100 / outer_Pages.pageIndex3 + "%";}
						else if (outer_Pages.pageIndex3 > 0 && outer_Pages.totalSize < outer_Pages.pageIndex3) {fsz = MainActivity.formatSize(outer_Pages.totalSize) + "/" + MainActivity.formatSize(outer_Pages.pageIndex3);}
						else {fsz = MainActivity.formatSize(outer_Pages.totalSize);}
						String fileName = outer_Pages.downloadFileName;
						if (fileName != null) {
							try {if (outer_Pages.overlayRef != null) { TextView filName = (TextView) outer_Pages.overlayRef.get(); if (filName != null) {filName.setText(fileName);}}} catch (Exception ignored) {}
							if (outer_Pages.dialogRef != null) { TextView fsize = (TextView) outer_Pages.dialogRef.get(); if (fsize != null) {fsize.setText(fsz);}}
						}
					} catch (Exception ignored) {}
					// The mode-1 views are refreshed only while the queue is active.
					if (outer_Pages.hasRemain) {
						try { long total = outer_Pages.totalBytes;
							String fsz = total > 0L && outer_Pages.doneCount < total ? MainActivity.formatSize(outer_Pages.doneCount) + "/" + MainActivity.formatSize(outer_Pages.totalBytes) : MainActivity.formatSize(outer_Pages.doneCount);
							try {if (outer_Pages.overlayRef3 != null) { TextView filName = outer_Pages.overlayRef3.get(); if (filName != null) {filName.setText(outer_Pages.titleText);}}} catch (Exception ignored) {}
							try {if (outer_Pages.countViewRef != null) { TextView fsize = (TextView) outer_Pages.countViewRef.get(); if (fsize != null) {fsize.setText(fsz);}}} catch (Exception ignored) {}
							// The bar is doneCount as a percent of totalBytes, or 100 when that is
							// unknown.
							if (outer_Pages.menuRef2 != null) { ProgressBar progress1 = (ProgressBar) outer_Pages.menuRef2.get(); if (progress1 != null) { long bar_total = outer_Pages.totalBytes; progress1.setProgress(bar_total > 0L ? (int) (outer_Pages.doneCount * 100L / bar_total) : 100);}}
						} catch (Exception ignored) {}
					}
					ArrayList downloadNames = outer_Pages.downloadNames;
					try { int secno = downloadNames.size(); if (secno > 0) {StringBuilder log_sd = new StringBuilder(); for (int i = 0; i < secno; i++) { log_sd.append("+ ").append((String) downloadNames.get(i)).append("\n");} if (log_sd.length() > 0) {if (outer_Pages.dialogRef2 != null) { TextView wvLOGS = (TextView) outer_Pages.dialogRef2.get(); if (wvLOGS != null) { wvLOGS.setText(log_sd.toString());}}}}} catch (Exception ignored) {}
					try { if (!outer_Pages.stopLabel.isEmpty()) { outer_Pages.stopLabel = ""; if (outer_Pages.cancelRef != null) { TextView rlDL = (TextView) outer_Pages.cancelRef.get(); if (rlDL != null) { rlDL.setText(outer_Pages.getString(R.string.stpdl));}}}} catch (Exception ignored) {}
				}
				try {if (outer_Pages.parentRef != null) { TextView wvtitle = (TextView) outer_Pages.parentRef.get(); if (wvtitle != null) {if (!outer_Pages.downloading) { if (outer_Pages.fileCount > 1) {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.fileCount + "]");} else {int percent = outer_Pages.videoCount; if (percent > 0 && percent < 100) {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.videoCount + " %]"); } else {wvtitle.setText(outer_Pages.getString(R.string.download) + "\n[" + outer_Pages.fileCount + "]");}}} else {String nof = "" + outer_Pages.fileCount; String shown = outer_Pages.fileCount == 1 ? outer_Pages.clickCount + "/" + outer_Pages.pageIndex3 : nof; wvtitle.setText(outer_Pages.getString(R.string.download) + " [" + shown + "]");}}}} catch (Exception ignored) {}
				return;
			}
			default:
				super.onProgressUpdate(progress);
				// Modes 3 and 4 drive only the main bar, with the segment percent or the join
				// percent.
				try { ProgressBar progress0 = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress0 != null) { progress0.setProgress(progress[0]); }} catch (Exception ignored) {}
				return;
		}
	}

	@Override
	public final void onPostExecute(String result) {
		handlePostExecute(result);
	}

	@Override
	public final void onPreExecute() {
		// Runs on the UI thread before doInBackground and resets each mode's flags and counters.
		switch (mode) {
			case 0:
				super.onPreExecute();
				// muxing stays true while mode 0 runs; post-execute clears it only on the
				// track-failure path.
				outer_Pages.muxing = true;
				try {ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) {progress.setProgress(100);}} catch (Exception ignored) {}
				return;
			case 1: {
				super.onPreExecute();
				outer_Pages.failed = false;
				// 100 marks the main bar as busy unless a mode-2 download owns it.
				if (!outer_Pages.downloadMode) { try { ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) { progress.setProgress(100); } } catch (Exception ignored) {}}
				Reference popup = outer_Pages.popupRef2;
				if (popup != null && popup.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing()) {
					if (outer_Pages.downloadRef != null) { View linearLayout = (RelativeLayout) outer_Pages.downloadRef.get(); if (linearLayout != null) {linearLayout.setVisibility(View.VISIBLE);}}
				}
				return;
			}
			case 2: {
				super.onPreExecute();
				outer_Pages.hasError = false;
				// downloadMode stays true for this download, and every mode-2 loop stops when it
				// is cleared elsewhere.
				outer_Pages.downloadMode = true;
				outer_Pages.videoCount = 0;
				if (!outer_Pages.hasRemain) { try { ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) { progress.setProgress(100); } } catch (Exception ignored) {}}
				Reference popup = outer_Pages.popupRef2;
				if (popup != null && popup.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing()) {
					if (outer_Pages.downloadRef2 != null) { View linearLayout = (RelativeLayout) outer_Pages.downloadRef2.get(); if (linearLayout != null) {linearLayout.setVisibility(View.VISIBLE);}}
				}
				// Start the queued downloads alongside this one
				if (!outer_Pages.hasRemain && !outer_Pages.downloadUrls.isEmpty()) {
					try {
						Reference popup1 = outer_Pages.popupRef2;
						if (popup1 != null && popup1.get() != null && ((PopupWindow) outer_Pages.popupRef2.get()).isShowing()) {
							if (outer_Pages.downloadRef != null) { View linearLayout = (RelativeLayout) outer_Pages.downloadRef.get(); if (linearLayout != null) {linearLayout.setVisibility(View.VISIBLE);}}
						}
						// Starts the queued downloads while the queue is not yet active.
						Pages.processDownloadQueue(outer_Pages);
					} catch (Exception ignored) {}
				}
				return;
			}
			case 3:
				super.onPreExecute();
				// outofmemory is cleared so that only this join's memory failure gets reported.
				outer_Pages.outofmemory = false;
				try {ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) {progress.setProgress(5);}} catch (Exception ignored) {}
				return;
			default:
				// clickCount and totalSize restart for the new stream, and 5 marks the bar as
				// started.
				super.onPreExecute(); outer_Pages.clickCount = 0; outer_Pages.totalSize = 0L; try { ProgressBar progress = (ProgressBar) outer_Pages.progressBarRef.get(); if (progress != null) { progress.setProgress(5); }} catch (Exception ignored) {}
				return;
		}
	}

	@Override
	public final void onProgressUpdate(Integer... progress) {
		handleProgress(progress);
	}
}
