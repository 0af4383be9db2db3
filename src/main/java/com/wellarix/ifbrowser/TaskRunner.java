package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public final class TaskRunner implements Runnable {
	public final MainActivity activity;
	public final String arg;
	public final WeakReference activityRef;
	public final int action;

	public TaskRunner(int action, MainActivity activity, String arg, WeakReference activityRef)
	{
		this.action = action;
		this.activity = activity;
		this.activityRef = activityRef;
		this.arg = arg;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				// Look for the video source and its poster in the page HTML
				if (activityRef.get() != null) {
					activity.videoUrl = "";
					activity.extraUrl = "";
					activity.fallbackUrl = "";
					activity.foundFirstMarker = false;
					activity.foundSecondMarker = false;
					try {
						StringBuilder builder = new StringBuilder();
						builder.append(arg);
						if (builder.length() > 0) {
							String page = builder.toString().replaceAll("amp;", "").replaceAll("\\\\u002F", "/");
							String srcMarker;
							if (activity.videoSrcMarker.isEmpty()) {
								srcMarker = "\"sharing-main-video-el\" src=\"";
							} else {
								srcMarker = activity.videoSrcMarker;
							}
							int markerIndex = page.indexOf(srcMarker);
							if (markerIndex > -1) {
								StringBuilder rest = new StringBuilder();
								rest.append(page.substring(markerIndex + srcMarker.length()));
								if (rest.length() > 0) {
									int quoteIndex = rest.indexOf("\"");
									if (quoteIndex > -1) {
										String url = rest.substring(0, quoteIndex);
										if (url.startsWith("http") && url.contains(activity.videoUrlPattern)) {
											activity.videoUrl = url.replaceAll("%3D", "=");
											if (!activity.foundLinks.toString().contains(activity.videoUrl)) {
												activity.foundLinks.append(activity.videoUrl).append("\n");
											}
											if (activity.posterMarker.isEmpty()) {
												activity.posterMarker = "poster=\"";
											}
											try {
												String afterUrl = rest.substring(quoteIndex + 1);
												if (afterUrl.contains(activity.posterMarker)) {
													String afterPoster = afterUrl.substring(afterUrl.indexOf(activity.posterMarker) + activity.posterMarker.length());
													if (afterPoster.contains("\"")) {
														String thumb = afterPoster.substring(0, afterPoster.indexOf("\""));
														if (activity.videoUrl.startsWith("htt")) {
															activity.videoUrl = activity.videoUrl + "\n" + thumb + "#Thumb";
														}
														if (!activity.foundLinks.toString().contains(thumb)) {
															activity.foundLinks.append(thumb).append("#Thumb").append("\n");
														}
													}
												}
											} catch (Exception e) {}
										}
									}
								}
							}
							if (activity.videoUrl.isEmpty()) {
								activity.scanPageSource(page);
							}
							if (activity.videoUrl.isEmpty() && activity.fallbackUrl.isEmpty()) {
								if (page.contains("\"" + activity.firstMarker)) {
									activity.foundFirstMarker = true;
								}
								if (page.contains("\"" + activity.secondMarker)) {
									activity.foundSecondMarker = true;
								}
							}
						}
					} catch (Exception e) {
						activity.parseOk = false;
					}
					// The found text ("url\nthumb#Thumb") is what the TikTok popup offers.
					activity.pendingText = activity.videoUrl;
					// Its link enables the menu's media entry (ActivityActionRunnable 2, refreshMediaList).
					if (!activity.videoUrl.isEmpty()) {
						activity.lastMediaUrl = activity.videoUrl.split("\n")[0];
						activity.mediaDetectActive = true;
					}
					activity.downloadHandler.postDelayed(new ActivityActionRunnable(activity, 18), 100L);
				}
				break;
			case 1:
				if (activityRef.get() != null) {
					activity.videoUrl = "";
					activity.extraUrl = "";
					activity.fallbackUrl = "";
					StringBuilder builder = new StringBuilder();
					if (arg != null && arg.startsWith("http")) {
						try {
							URLConnection connection = (HttpsURLConnection) new URL(arg).openConnection();
							String userAgent = activity.customUserAgent;
							if (userAgent != null && !userAgent.isEmpty()) {
								connection.setRequestProperty("User-Agent", activity.customUserAgent);
							} else {
								connection.setRequestProperty("User-Agent", activity.defaultUserAgent);
							}
							connection.setRequestProperty("Referer", "https://www.tiktok.com/");
							try {
								String cookies = MainActivity.getCookies(arg);
								if (!cookies.isEmpty()) {
									connection.setRequestProperty("Cookie", cookies);
								}
							} catch (Exception e) {}
							connection.connect();
							BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							String line;
							while ((line = reader.readLine()) != null) {
								builder.append(line.replaceAll("\\\\u002F", "/"));
							}
							reader.close();
							if (builder.length() > 0 && builder.indexOf(activity.videoUrlPattern) > -1) {
								int patternIndex = builder.indexOf(activity.videoUrlPattern);
								String head = builder.substring(0, patternIndex);
								String tail = builder.substring(patternIndex);
								int urlStart = head.lastIndexOf("\"http");
								int urlEnd = tail.indexOf("\"");
								if (urlStart > -1 && urlEnd > -1) {
									String url = head.substring(urlStart + 1) + tail.substring(0, urlEnd);
									if (url.startsWith("http") && url.contains(activity.videoUrlPattern)) {
										activity.videoUrl = url;
										activity.foundLinks.append(url).append("\n");
									}
								}
							}
						} catch (Exception e) {}
					}
					activity.pendingText = activity.videoUrl;
					activity.downloadHandler.post(new MainActivityUiTask(activity, arg, 2));
				}
				break;
			case 2:
				if (activityRef.get() != null) {
					activity.pendingHandler.postDelayed(new MainActivityUiTask(activity, arg, 3), 10L);
				}
				break;
			case 3:
				// Put the text at the top of the current note page, up to 4 MB
				if (activityRef.get() != null) {
					try {
						activity.notesChanged = true;
						activity.noteSaveResult = 0;
						SharedPreferences sharedPreferences = activity.getSharedPreferences("ifbroswerpad", 0);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						int page = sharedPreferences.getInt("Size", 1);
						String content = sharedPreferences.getString("content" + page, "");
						if (content.getBytes().length + arg.getBytes().length <= 4194304) {
							String updated = content.contains(arg.concat("\n\n"))
									? arg + "\n\n" + content.replace(arg.concat("\n\n"), "") + "\n"
									: arg + "\n\n" + content + "\n";
							editor.putString("content" + page, updated);
							editor.remove("newcontent" + page);
							editor.putInt("CurrentPosition", arg.length());
							editor.commit();
							activity.noteSaveResult = 1;
						} else {
							activity.noteSaveResult = 2;
						}
					} catch (Exception e) {}
					activity.notesHandler.post(new ActivityActionRunnable(activity, 28));
				}
				break;
			case 4:
				if (activityRef.get() != null) {
					try {
						if (arg.contains("Iarning")) {
							int start = arg.indexOf("Iarning") + 7;
							int end = arg.indexOf("&Iarning");
							int minVersion;
							if (end > start) {
								try {
									minVersion = Integer.parseInt(arg.substring(start, end));
								} catch (Exception e) {
									minVersion = 640;
								}
							} else {
								minVersion = 640;
							}
							if (activity.versionCode < minVersion) {
								activity.warnFlag = true;
								SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", 0).edit();
								editor.putBoolean("WarnF", true);
								editor.commit();
							} else if (activity.warnFlag) {
								activity.warnFlag = false;
								SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", 0).edit();
								editor.remove("WarnF");
								editor.commit();
								SharedPreferences.Editor uaEditor = activity.getSharedPreferences("UAlis", 0).edit();
								uaEditor.clear();
								uaEditor.commit();
								SharedPreferences.Editor adsEditor = activity.getSharedPreferences("ADSLi", 0).edit();
								adsEditor.clear();
								adsEditor.commit();
								SharedPreferences.Editor generalEditor = activity.getSharedPreferences("GenerSett", 0).edit();
								generalEditor.clear();
								generalEditor.commit();
								SharedPreferences.Editor fbEditor = activity.getSharedPreferences("FBsett", 0).edit();
								fbEditor.clear();
								fbEditor.commit();
								SharedPreferences.Editor tikEditor1 = activity.getSharedPreferences("Tikset1", 0).edit();
								tikEditor1.clear();
								tikEditor1.commit();
								SharedPreferences.Editor tikEditor5 = activity.getSharedPreferences("Tiksett5", 0).edit();
								tikEditor5.clear();
								tikEditor5.commit();
								SharedPreferences.Editor tikEditor = activity.getSharedPreferences("Tiksett", 0).edit();
								tikEditor.clear();
								tikEditor.commit();
							}
							try {
								if (arg.contains("IaVV")) {
									int versionStart = arg.indexOf("IaVV") + 4;
									int versionEnd = arg.indexOf("&IaVV");
									int blockedVersion;
									if (versionEnd > versionStart) {
										try {
											blockedVersion = Integer.parseInt(arg.substring(versionStart, versionEnd));
										} catch (Exception e) {
											blockedVersion = -1;
										}
									} else {
										blockedVersion = -1;
									}
									if (activity.versionCode == blockedVersion) {
										activity.warnFlag = true;
										SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", 0).edit();
										editor.putBoolean("WarnF", true);
										editor.commit();
									}
								}
							} catch (Exception e) {}
							if (arg.contains("Aaver")) {
								int sdkStart = arg.indexOf("Aaver") + 5;
								int sdkEnd = arg.indexOf("&Aaver");
								int blockedSdk;
								if (sdkEnd > sdkStart) {
									try {
										blockedSdk = Integer.parseInt(arg.substring(sdkStart, sdkEnd));
									} catch (Exception e) {
										blockedSdk = -1;
									}
								} else {
									blockedSdk = -1;
								}
								if (Build.VERSION.SDK_INT == blockedSdk) {
									activity.warnFlag = true;
									SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", 0).edit();
									editor.putBoolean("WarnF", true);
									editor.commit();
								}
							}
						}
					} catch (Exception e) {}
					try {
						activity.applyRemoteConfig(arg);
					} catch (Exception e) {}
					activity.configHandler.post(new MainActivityUiTask(activity, arg, 4));
				}
				break;
			case 5:
				if (activityRef.get() != null) {
					try {
						activity.urlTestResult = activity.testUrl(arg);
					} catch (Exception e) {
						activity.urlTestResult = false;
					}
					activity.checkHandler.post(new MainActivityUiTask(activity, arg, 5));
				}
				break;
			case 6:
				// Reset all tabs, keeping the given url in the first one
				if (activityRef.get() != null) {
					try {
						activity.loadedCount = 0;
						activity.failedCount = 0;
						for (int i = 0; i < activity.tabCount; i++) {
							ArrayList tabHistory = activity.tabHistory;
							ArrayList tabUrls = activity.tabUrls;
							try {
								if (i == 0) {
									tabUrls.set(i, arg);
									tabHistory.set(i, arg);
								} else {
									tabUrls.set(i, "");
									tabHistory.set(i, "");
								}
								activity.tabFlags.set(i, Boolean.FALSE);
							} catch (Exception e) {}
						}
						activity.pageLoading = false;
						activity.pageTitle = "";
						activity.videoUrl = "";
						activity.pageUrl = "";
						activity.extraUrl = "";
						activity.fallbackUrl = "";
						activity.lastScript = "";
						activity.firstLoad = true;
						activity.videoFound = false;
						activity.mediaType = "";
						activity.mediaTitle = "";
						activity.foundLinks = new StringBuilder();
						activity.fullscreen = false;
						activity.pageLoaded = false;
						activity.pendingQuery = "";
						activity.selectedText = "";
						activity.pageLog = new StringBuilder();
						activity.scriptInjected = false;
						activity.tabsHandler.post(new MainActivityUiTask(activity, arg, 7));
					} catch (Exception e) {}
				}
				break;
			default:
				if (activityRef.get() != null) {
					activity.scriptHandler.post(new MainActivityUiTask(activity, arg, 8));
				}
		}
	}
	
}
