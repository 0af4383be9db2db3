/*
 * Confirms a save dialog. It builds a file name from nameView, adds an extension when none is
 * present, places it in pages.downloadDir and saves according to type. Types 0 and 1 stop the
 * WebView and run JavaScript that passes the body text or the page HTML to the INTERFACE or
 * HTMLOUT bridge. Types 2 and 3 either queue the URL when pages.downloadMode is set, fetch a blob:
 * URL through script into AndroidInterface.getBlobData, or start a direct download. If the file
 * already exists, a warning is shown once, and the next click goes ahead.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

public final class SaveFileClick implements View.OnClickListener {
	
	public final Pages pages;
	public final TextView nameView;
	public final int type;
	public final View rootView;
	public final PopupWindow popup;
	public final WebView webView;
	public final String filePath;
	public final CheckBox titleCheck;
	public final String customName;
	public final String blobUrl;
	public final boolean preferCustom;

	public SaveFileClick(Pages pages, TextView nameView, int type, View rootView, PopupWindow popup, WebView webView, String filePath, CheckBox titleCheck, String customName, String blobUrl, boolean preferCustom) {
		this.pages = pages;
		this.nameView = nameView;
		this.type = type;
		this.rootView = rootView;
		this.popup = popup;
		this.webView = webView;
		this.filePath = filePath;
		this.titleCheck = titleCheck;
		this.customName = customName;
		this.blobUrl = blobUrl;
		this.preferCustom = preferCustom;
	}

	// type：0 保存文本，1 保存 HTML，2/3 下载文件
	public final void saveFile() {
		String fileName = nameView.getText().toString();
		int type = this.type;
		// Extensions are added only when the name has no dot. Type 0 gets .txt and type 1 gets
		// .html. Type 2 gets .mp4 or .mp3 only if that text is already in the name, so "clip_mp4"
		// becomes "clip_mp4.mp4". Type 3 names are left as typed.
		if (!fileName.contains(".")) {
			
			if (type == 0){
				fileName += ".txt";
			}
			if (type == 1){
				fileName += ".html";
			}
			if (type == 2 && fileName.contains("mp4")){
				fileName += ".mp4";
			} else {
				if (type == 2 && fileName.contains("mp3")){
					fileName += ".mp3";
				}
			}
		}
		
		String h5Path = pages.downloadDir;
		String saveDir;
		// A slash is appended only when missing, so "dir" and "dir/" both lead to "dir/name".
		if (h5Path.endsWith("/")) {
			saveDir = h5Path;
		} else {
			saveDir = h5Path + "/";
		}
		
		String saveFileName = saveDir + fileName;
		
		// 文件已存在时先提示一次，再次点击才继续
		if (new File(saveFileName).exists() && !pages.existWarnShown) {
			View findView = this.rootView.findViewById(R.id.existwarn);
		    findView.setVisibility(0);
		    pages.existWarnShown = true;
			return;
		} else {
			this.popup.dismiss();
			WebView webView = this.webView;
			
			if (type == 0) {
				if (webView != null) {
					try {
						webView.stopLoading();
					} catch (Exception ignored) {}
					
					pages.savePageDir = saveDir;
					// The folder and path are recorded on pages before the script is sent.
					// evaluateJavascript returns before the page script has run.
					pages.savePagePath = saveDir + fileName;
					
					try {
						String javascriptCode = "javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);";
						webView.evaluateJavascript(javascriptCode, null);
					} catch (Exception ignored) {}
				}
			} else if (type == 1) {
				if (webView != null) {
					try {
						webView.stopLoading();
					} catch (Exception ignored) {}
					
					pages.savePageDir = saveDir;
					pages.savePagePath = saveDir + fileName;
					
					try {
						String javascriptCode = "javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');";
						webView.evaluateJavascript(javascriptCode, null);
					} catch (Exception ignored) {}
				}
			} else if (type == 2 || type == 3) {
				String taskUrl = pages.stripEfgParam(filePath);
				// When titleCheck is ticked and customName is non-empty, the task uses customName
				// in place of the cleaned filePath.
				if (titleCheck.isChecked()) {
					String customName = this.customName;
					if (customName != null && !customName.isEmpty()) {
						taskUrl = customName;
					}
				}
				if (pages.downloadMode) {
					// Duplicates are found by searching downloadLog for the URL followed by a
					// newline, so each URL is queued once. A URL equal to the current downloadUrl
					// is also refused.
					if (!pages.downloadLog.toString().contains(taskUrl + "\n") && !pages.downloadUrl.equals(taskUrl)) {
						pages.downloadLog.append(taskUrl).append("\n");
						// The same three queue lists DownloadRunnable fills: URL, file name, folder.
						pages.downloadNames.add(0, taskUrl);
						pages.downloadUrls.add(0, fileName);
						pages.downloadSizes.add(0, saveDir);
						// fileCount is the queue length after insertion plus one; for example, 2
						// queued items give 3.
						pages.fileCount = pages.downloadNames.size() + 1;
						try {
							// The worker is started only when hasRemain is false. The toast is
							// shown in either case unless startWorker throws.
							if (!pages.hasRemain) {
								pages.startWorker();
							}
							pages.showToast(pages.getString(R.string.taskadded));
						} catch (Exception ignored) {
						}
					} else {
						pages.showToast(pages.getString(R.string.downloadexits));
					}
				} else {
					
					if (blobUrl.startsWith("blob:htt")) {
						
						if (webView != null) {
							// 转义后放入 JS 字符串字面量
							String quotedUrl = "'" + blobUrl.replace("\\", "\\\\").replace("'", "\\'") + "'";
							
							// The script reads the blob as bytes, builds a binary string and hands
							// its Base64 form to AndroidInterface.getBlobData. savePagePath below
							// records where that data is meant to go.
							String fetchScript = "fetch(" + quotedUrl + ").then(response => response.blob()).then(blob => {" +
								    "var reader = new FileReader();" +
								    "reader.onloadend = function() {" +
								    "var byteArray = new Uint8Array(reader.result); " +
								    "var byteString = '';" +
								    "for (var i = 0; i < byteArray.byteLength; i++) {" +
								    "byteString += String.fromCharCode(byteArray[i]);" +
								    "}" +
								    "var base64data = btoa(byteString);" +
								    "AndroidInterface.getBlobData(base64data);" +
								    "};" +
								    "reader.readAsArrayBuffer(blob);" +
								    "});";
							
							pages.savePagePath = saveDir + fileName;
							
							try {
								String javascriptCode = fetchScript;
								webView.evaluateJavascript(javascriptCode, null);
							} catch (Exception ignored) {
							}
						}
						
						// Blob URLs stop here, leaving downloadUrl, downloadFlag and
						// downloadCounter unchanged.
						return;
					}
					
					pages.downloadUrl = taskUrl;
					pages.downloadFlag = false;
					pages.downloadCounter = 0;
					
					try {
						// Lower-casing makes both checks case-insensitive. Media names ending in
						// .ts skip startWorkerIfReady.
						if (MainActivity.isMediaFile(fileName.toLowerCase()) && !fileName.toLowerCase().endsWith(".ts")) {
							pages.startWorkerIfReady();
						}
					} catch (Exception ex) {}
					
					// taskUrl is used only when resolvedUrl is non-empty, is not "ERRR", and
					// preferCustom is set. Otherwise the raw filePath is downloaded.
					if (!pages.resolvedUrl.isEmpty() && !pages.resolvedUrl.equals("ERRR") && preferCustom) {
						pages.startDownload(taskUrl, fileName, saveDir);
					} else {
						pages.startDownload(filePath, fileName, saveDir);
					}
				}
			}
		}
	}

	@Override
	public final void onClick(View view) {
		try {
			
			// Any exception from saveFile is swallowed, so a failed save stops wherever it failed,
			// possibly after the popup was dismissed.
			saveFile();
		} catch (Exception ignored) {
			
		}
	}
}
