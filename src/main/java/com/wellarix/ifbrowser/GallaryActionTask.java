/*
 * Runs one follow-up step for the gallery screen, picked by the integer action code given when the
 * task is built. Each branch first cancels pending posts of tasks[0] on the owner's mainHandler.
 * It then reads and writes shared fields on the owner: views held through weak references, the
 * file lists, selection state and scan flags. Some branches chain into another step by posting a
 * new instance with the same tasks array after a delay: 12 leads to 14, 8 to 11, and 2 to 9. Other
 * branches start playback, open the notes screen, start downloads or scans, share files, show the
 * rename panel or restart the app, and most swallow exceptions so a missing view ends that step
 * silently.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Its only state is three final fields set once, and every effect of run lands on the owner, so
 * one instance can be posted again without rebuilding it.
 */
public final class GallaryActionTask implements Runnable{
	/**
	 * Selects the branch in run. Values 0 to 27 have their own branches, and any other value, such
	 * as -1 or 28, falls to the default reset step.
	 */
	public final int action;
	public final GallaryA owner;
	/**
	 * Element 0 is the runnable that each branch removes from mainHandler before acting. The array
	 * needs at least one element, because that access sits outside every try block. Chained steps
	 * pass the same array on.
	 */
	public final Runnable[] tasks;
	/**
	 * Keeps the array reference as given, without copying it, so a later write to tasks[0] by the
	 * caller changes which runnable gets cancelled.
	 */
	public GallaryActionTask(GallaryA gallaryActivity, Runnable[] runnable, int value) {
		action = value;
		owner = gallaryActivity;
		tasks = runnable;
	}
	/**
	 * Touches views directly, so it has to run on the UI thread, as the chained steps do when they
	 * are posted to mainHandler.
	 */
	@Override
	@SuppressWarnings({"deprecation", "unused", "unchecked"})
	public final void run() {

		switch (action) {
			case 26: {
				// Starts list playback only when musicFileList has entries and the check for code
				// 135 passes. On a denial the dialog appears only below API 33, so on newer
				// releases a denied request ends quietly. playListRequested is cleared on every
				// path, including the empty-list one.
				owner.mainHandler.removeCallbacks(tasks[0]);
				if(!owner.musicFileList.isEmpty()) {
					if (owner.evalPermission(135)) {
						owner.startNowPlaying("ACTION_PLAY_LIST");
						owner.playbackLaunchedViaList = true;
					} else {
						if (Build.VERSION.SDK_INT< 33) {
							owner.showPermissionDialog();
						}
					}
				}
				owner.playListRequested = false;
				break;
			}
			case 25: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				// Uses code 145 instead of the 135 used in branch 26, and handles a denial the
				// same way.
				if (owner.evalPermission(145)) {

					// commit writes synchronously, so the stored Index is on disk before
					// startNowPlaying runs; apply would return before the write finished.
					SharedPreferences.Editor editor = owner.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).edit();
					editor.putInt("Index", owner.musicTrackIndex);
					editor.commit();

					owner.startNowPlaying("CLICK_PLAY");
					owner.playbackLaunchedViaList = true;

				} else {
					if (Build.VERSION.SDK_INT< 33) {
						owner.showPermissionDialog();
					}
				}

				break;
			}
			case 24: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				// Actions 13, 15, 16, 17, 18, 20, 21 and 24 all do exactly this, cancelling
				// tasks[0] and calling executeFullscanWithNotification, so those codes behave the
				// same.
				owner.executeFullscanWithNotification();
				break;
			}
			case 23: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					// Launch note
					owner.printedStartNoteActivity = true;
					// Unlike branch 1, this launch also clears printedStartMainActivity and builds
					// the intent from owner.self. The flags are set before startActivity, so they
					// hold even when the launch throws and is ignored.
					owner.logPerformanceOnCreate = false;
					owner.printedStartMainActivity = false;
					Intent intent = new Intent(owner.self, mynote.class);
					owner.startActivity(intent);
				} catch (Exception ignored) {

				}

				break;
			}
			case 22: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				// check list and after add to MusicService list
				int maxFiles = owner.pendingFiles.size();
				// The new task is stored in the one-slot array it receives, the same
				// self-referencing pattern used for tasks here. Mode 4 and the pending file count
				// are passed in with it.
				WeakReference<GallaryA> weakContext = new WeakReference<>(owner);
				Runnable[] all = new Runnable[1];
				all[0] = new GalleryFileTask2(owner, weakContext, maxFiles, all, 4);
				new Thread(all[0]).start();

				// The service update is sent right after the thread starts, without waiting for
				// it, and carries musicFileList as it is at this moment. Nothing is sent while the
				// service is unbound.
				if(owner.serviceBound) {
					try {
						Intent serve = new Intent(owner, MusicService.class);
						serve.setAction("ACTION_UPDATE_LIST");
						serve.putStringArrayListExtra("List", owner.musicFileList);
						owner.startService(serve);

					} catch (Exception ignored) {

					}
				}
				break;
			}
			case 21: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;

			}
			case 20: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}
			case 19: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {

					// The selection count is always reset, but the adapter refresh and the empty
					// toast happen only when ableUpdateAdapter is set.
					owner.selectedIndexCount = 0;
					if (owner.ableUpdateAdapter) {
						try {
							FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

						} catch (Exception ignored) {
						}
						try {
							owner.showToast("");
						} catch (Exception ignored) {

						}
					}
					// The only assignment to progressLayoutRef in this code stores the rename
					// panel layRename (branch 4), so this step hides that panel.
					if (owner.progressLayoutRef != null && owner.progressLayoutRef.get()!=null) {
						owner.progressLayoutRef.get().setVisibility(LinearLayout.GONE);
					}
					// The delete bar is hidden only when selectedPaths is empty. While any path is
					// still selected, the bar and deleteLayoutVisible stay unchanged.
					if (owner.selectedPaths.length() == 0) {
						if (owner.deleteLayoutRef != null && owner.deleteLayoutRef.get()!=null) {
							owner.deleteLayoutRef.get().setVisibility(LinearLayout.GONE);
							owner.deleteLayoutVisible = false;
						}
					}
				} catch (Exception ignored) {

				}
				break;

			}
			case 18: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}
			case 17: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}
			case 16: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}
			case 15: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}

			case 14: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				// Ends a full scan by clearing the in-progress flag and zeroing the progress bar
				// before the loading bar is handled.
				owner.fullScanInProgress = false;
				try {
					ProgressBar pb = owner.progressBarRef.get();
					if (pb != null) {
						pb.setProgress(0);
					}
				} catch (Exception ignored) {

				}

				// The menu restore and the loadingHandler clear are nested inside the loading-bar
				// check, so if that view is gone neither happens. removeCallbacksAndMessages(null)
				// drops every pending callback and message on loadingHandler.
				if (owner.barLoadingRef != null && owner.barLoadingRef.get()!=null) {
					owner.barLoadingRef.get().setVisibility(View.GONE);
					if (owner.optionsMenuRef != null && owner.optionsMenuRef.get()!=null) {
						owner.optionsMenuRef.get().setGroupVisible(0, true);
						owner.optionsMenuRef.get().findItem(R.id.preCheckAll).setVisible(false);
					}
					owner.loadingHandler.removeCallbacksAndMessages(null);
				}
				owner.showToast("");
				break;
			}

			case 13: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.executeFullscanWithNotification();
				break;
			}

			case 12: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					// Switches back to dcimSpecialFolderPath, reloads the entries in mode 1 and
					// shows the new path.
					owner.dcimCurrentFolderPath = owner.dcimSpecialFolderPath;
					owner.loadFolderEntries(1);
					TextView folder = owner.pathTextRef.get();
					if (folder!= null) {
						folder.setText(owner.dcimCurrentFolderPath);
					}

				} catch (Exception ignored) {

				}
				// This post sits outside the try, so step 14 runs 200 ms later even when loading
				// the folder threw, and the scan flag and loading bar still get reset.
				owner.mainHandler.postDelayed(new GallaryActionTask(owner, tasks, 14), 200L);
				break;

			}
			case 11: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.isDeepScanning = false;

				// When there are results, mp3List is replaced by a copy of pendingFiles and a new
				// adapter is built. The weak reference is updated even when no ListView is found,
				// so later refreshes target the new adapter.
				if (!owner.pendingFiles.isEmpty()) {
					owner.mp3List.clear();
					owner.mp3List.addAll(owner.pendingFiles);
					FileListAdapter adapter = new FileListAdapter(owner.self, owner.mp3List, owner.thumbDir);
					try {
						if (owner.listViewRef != null) {
							ListView listView = owner.listViewRef.get();
							if (listView != null) {
								listView.setAdapter(adapter);
							}
						}
					} catch (Exception ignored) {}
					owner.fileAdapterRef = new WeakReference<>(adapter);
					if (owner.statusTextRef != null) {
						TextView name = owner.statusTextRef.get();
						if (name != null) {
							name.setText(owner.deepScanCount + " " + owner.getString(R.string.found));
						}
					}
					owner.autoSearchOnResume = false;
					// deepScanCount is shown first and only then reset to 0. In the empty branch
					// it keeps its value.
					owner.deepScanCount = 0;
				} else {
					// With no results, a pending autoSearchOnResume is used up by loading the
					// startup ad instead.
					if (owner.autoSearchOnResume) {
						owner.autoSearchOnResume = false;
						owner.loadStartupAd();
					}
				}
				if (owner.barLoadingRef != null && owner.barLoadingRef.get()!=null) {
					owner.barLoadingRef.get().setVisibility(View.GONE);
					if (owner.optionsMenuRef != null && owner.optionsMenuRef.get()!=null) {
						owner.optionsMenuRef.get().setGroupVisible(0, true);
						owner.optionsMenuRef.get().findItem(R.id.preCheckAll).setVisible(false);
					}
					owner.loadingHandler.removeCallbacksAndMessages(null);
				}
				break;
			}
			case 10: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					Context context = owner.getBaseContext();
					// Restarts the app: the package's launch intent is started with CLEAR_TOP and
					// NEW_TASK, every activity of this task affinity is finished, and
					// System.exit(0) ends the process. startActivity has to come first, or the
					// process would end with nothing queued to relaunch. Without a launch intent
					// nothing happens and the app keeps running.
					Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					if (start != null) {
						start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						owner.startActivity(start);
						owner.finishAffinity();
						System.exit(0);
					}

				} catch (Exception ignored) {

				}
				break;
			}
			case 9: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.fullScanInProgress = false;
				try {
					ProgressBar pb = owner.progressBarRef.get();
					if (pb != null) {
						pb.setProgress(0);
					}
				} catch (Exception ignored) {

				}
				
				// After step 2, fileCopyInProgress decides the message. While a copy is running,
				// the folder reload was skipped there and the fileerror string is shown; otherwise
				// the toast is empty.
				if (owner.fileCopyInProgress) {
					owner.showToast(owner.getString(R.string.fileerror));
				} else {
					owner.showToast("");
				}
				break;
			}
			case 8: {
				// The handler is read once, so the follow-up post goes to the same handler that
				// was just cleared.
				Handler handler = owner.mainHandler;
				handler.removeCallbacks(tasks[0]);
				try {

					if (owner.statusTextRef != null) {
						TextView folder =  owner.statusTextRef.get();
						if (folder != null) {
							folder.setText(owner.deepScanCount + " " + owner.getString(R.string.found));
						}
					}
					// A new StringBuilder discards the directories recorded during the scan.
					owner.scanVisitedDirs = new StringBuilder();
					if(owner.stopButtonRef != null && owner.stopButtonRef.get() !=null) {
						owner.stopButtonRef.get().setVisibility(View.GONE);
					}
				} catch (Exception ignored) {

				}

				try {

					// Step 11 installs the results 200 ms later. The count written here is the
					// same deepScanCount that step 11 writes again before resetting it, when
					// results exist.
					handler.postDelayed(new GallaryActionTask(owner, tasks, 11), 200L);

				} catch (Exception ignored) {

				}
				break;
			}
			case 7: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				// The loading bar and its animation start only if the bar view still exists, while
				// the download task is started either way.
				if (owner.barLoadingRef != null && owner.barLoadingRef.get() != null) {
					owner.barLoadingRef.get().setVisibility(View.VISIBLE);
					owner.startLoadingAnimation();
				}
				try {
					// Mode 2 of DownloadTask2 takes the saved file name and the target directory as
					// parameters; mode 0 in branch 6 takes none.
					new DownloadTask2(owner, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{owner.savedFileName, owner.targetDirectory});
				} catch (Exception ignored) {

				}

				break;
			}
			case 6: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				if (owner.barLoadingRef != null && owner.barLoadingRef.get() != null) {
					owner.barLoadingRef.get().setVisibility( View.VISIBLE);
					owner.startLoadingAnimation();
				}
				try {
					// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
					// waiting in the default serial queue. Branch 7 uses the same executor.
					new DownloadTask2(owner, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} catch (Exception ignored) {

				}
				break;
			}
			case 5: {// Share

				owner.mainHandler.removeCallbacks(tasks[0]);
				// Clears the selection state and the loading flag and refreshes the list and
				// status text. It then shares whatever fileUris holds.
				owner.selectedIndexCount = 0;
				owner.resetSelectionFlags();
				owner.isLoading = false;
				try {
					FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception ignored) {
				}
				try {
					if (owner.selectedPaths.length() == 0) {
						if (owner.deleteLayoutRef != null && owner.deleteLayoutRef.get() != null) {
							owner.deleteLayoutRef.get().setVisibility(LinearLayout.GONE);
							owner.deleteLayoutVisible = false;
						}
					}
				} catch (Exception ignored) {
				}
				if (owner.statusTextRef != null) {
					TextView showFile = owner.statusTextRef.get();
					if (showFile != null) {
						if (showFile.getVisibility() == View.GONE) {
							showFile.setVisibility(View.VISIBLE);
						}

						// With currentViewType at 0 or below, the text is toast5, the count and
						// the size. For example, a count of 3 and formattedSize S give toast5 + "
						// 3 [S]". Otherwise the count takes file1 when it is 0 or 1 and files
						// above that, so 0 also reads as singular.
						if (owner.currentViewType <= 0) {
							showFile.setText(owner.getString(R.string.toast5) + " " + owner.totalFilesProcessed + " ["+ owner.formattedSize + "]");
						} else {
							if (owner.totalFilesProcessed <= 1) {
								showFile.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.file1));
							} else {
								showFile.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.files));
							}
						}
					}
				}
				try {
					// maxAllowedSelectionCount is set to 120000 before sharing, whether or not the
					// share succeeds.
					owner.maxAllowedSelectionCount = 120000L;
					// Two or more URIs go out as one ACTION_SEND_MULTIPLE with a generic type, and
					// exactly one uses ACTION_SEND. An empty list launches nothing.
					if (owner.fileUris.size() > 1) {
						try {
							Intent intent0 = new Intent(Intent.ACTION_SEND_MULTIPLE);
							intent0.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent0.putParcelableArrayListExtra(Intent.EXTRA_STREAM, owner.fileUris);
							intent0.setType("*/*");
							owner.openWithLauncher.launch(Intent.createChooser(intent0, "File Sharing"));

						} catch (Exception ignored) {
						}

					} else {
						try {
							if (owner.fileUris.size() == 1) {
								// The FileProvider authority is providerPackage plus ".provider",
								// and it falls back to the app's package name when unset.
								// getUriForFile throws if no provider with that authority covers
								// the file, and the share then ends silently in the catch.
								if (owner.providerPackage == null || owner.providerPackage.isEmpty()) {
									owner.providerPackage = owner.getPackageName();
								}
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								// The single-file URI is built from selectedFilePath, not from the
								// entry in fileUris, so selectedFilePath decides which file is
								// shared.
								intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(owner.context, owner.providerPackage + ".provider", new File(owner.selectedFilePath)));
								String selected = owner.selectedFilePath.toLowerCase();

								// The first test that matches the lowercased path sets the type,
								// so order matters: .txt wins before the media checks, and .rar is
								// sent as application/zip. For example, Report.DOCX lowers to
								// report.docx, and if no media helper matches it, the .doc/.docx
								// test picks the wordprocessingml type because the name ends with
								// .docx.
								if (selected.endsWith(".txt")) {
									intent.setType("text/*");
								} else if (MainActivity.isAudioFile(selected)) {
									intent.setType("audio/*");
								} else if (MainActivity.isVideoFile(selected)) {
									intent.setType("video/*");
								} else if (MainActivity.isImageFile(selected)) {
									intent.setType("image/*");
								} else if (selected.endsWith(".zip") || selected.endsWith(".rar")){
									intent.setType("application/zip");
								} else if (selected.endsWith(".pdf")){
									intent.setType("application/pdf");
								} else if (selected.endsWith(".ppt") || selected.endsWith(".pptx")){
									intent.setType(selected.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation" : "application/vnd.ms-powerpoint");
								} else if (selected.endsWith(".doc") || selected.endsWith(".docx")){
									intent.setType(selected.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "application/msword");
								} else if (selected.endsWith(".xls") || selected.endsWith(".xlsx")){
									intent.setType(selected.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/vnd.ms-excel");
								} else {
									intent.setType("*/*");
								}
								owner.openWithLauncher.launch(Intent.createChooser(intent, "File Sharing"));
							}
						} catch (Exception ignored) {
						}
					}

				} catch (Exception ignored) {
				}

				break;
			}
			case 4: {

				owner.mainHandler.removeCallbacks(tasks[0]);
				// Opens the rename panel for selectedName inside the directory fileName, and does
				// nothing when fileName is empty.
				if (!owner.fileName.isEmpty()) {
					String name = owner.fileName;
					String filePath = owner.selectedName;
					try {
						owner.savedDirectory = name;
						// savedDirectory always ends with a slash. With fileName /data/pics and
						// selectedName img.jpg, savedDirectory becomes /data/pics/ and newFileName
						// becomes /data/pics/img.jpg.
						if (name.endsWith("/")) {
							owner.newFileName = name+filePath;
						} else {
							owner.savedDirectory = name + "/";
							owner.newFileName = name+"/"+filePath;
						}
						// end marks where the selection stops. lastIndexOf finds the final dot, so
						// img.jpg selects img and a.tar.gz selects a.tar, while a name without a
						// dot is selected whole.
						int end = filePath.length();
						if (filePath.contains(".")) {
							end = filePath.lastIndexOf(".");
						}
						EditText editText;
						// The panel is looked up and its listeners wired only while
						// progressLayoutRef is still null, and later calls just make it visible
						// again, so listeners are never attached twice. If the weak reference has
						// been cleared, the panel is neither rebuilt nor shown.
						if (owner.progressLayoutRef == null) {
							LinearLayout ll = owner.findViewById(R.id.layRename);
							owner.progressLayoutRef = new WeakReference<>(ll);
							ll.setVisibility(LinearLayout.VISIBLE);
							editText = owner.findViewById(R.id.ReEdit);
							owner.renameEditRef = new WeakReference<>(editText);
							Button rOk = owner.findViewById(R.id.ReOk);
							rOk.setText(owner.getString(R.string.Bbutton4));
							editText.setOnTouchListener(new TouchHandler(owner, editText, 0));
							editText.addTextChangedListener(new EditHost(owner,rOk, 0));
							rOk.setOnClickListener(new androidx.appcompat.widget.c_2(owner, editText, 2));
							owner.findViewById(R.id.ReCan).setOnClickListener(new GallaryClickListener(owner, 2));
						} else {
							if (owner.progressLayoutRef.get()!=null) {
								owner.progressLayoutRef.get().setVisibility(View.VISIBLE);
							}
						}
						// The edit text is refilled and focused on every call, with the stem
						// selected so that typing replaces the name but keeps the extension.
						if (owner.renameEditRef != null) {
							editText = owner.renameEditRef.get();
							if (editText != null) {
								editText.setText(filePath);
								editText.setSelection(0, end);
								editText.requestFocus();
							}
						}

					} catch (Exception ignored) {

					}
				}
				break;
			}
			case 3: {
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					// Does the same list and status refresh as branch 5, but neither shares nor
					// clears selectedIndexCount and isLoading.
					owner.resetSelectionFlags();
					if (owner.statusTextRef != null) {
						TextView view = owner.statusTextRef.get();
						if (view != null) {
							if (view.getVisibility() == View.GONE) {
								view.setVisibility(View.VISIBLE);
							}

							if (owner.currentViewType <= 0) {
								view.setText(owner.getString(R.string.toast5) + " " + owner.totalFilesProcessed + " ["+ owner.formattedSize + "]");
							} else {
								if (owner.totalFilesProcessed <= 1) {
									view.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.file1));
								} else {
									view.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.files));
								}
							}
						}
					}

					try {
						FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception ignored) {
					}
					try {
						if (owner.selectedPaths.length() == 0) {
							if (owner.deleteLayoutRef!= null && owner.deleteLayoutRef.get()!=null) {
								owner.deleteLayoutRef.get().setVisibility(LinearLayout.GONE);
								owner.deleteLayoutVisible = false;
							}
						}
					} catch (Exception ignored) {
					}

				} catch (Exception ignored) {

				}
				break;
			}
			case 2: {
				Handler handler = owner.mainHandler;
				handler.removeCallbacks(tasks[0]);
				try {
					// While fileCopyInProgress is set, the path text and the folder reload are
					// skipped. Step 9 is posted 300 ms later in both cases to end the scan and
					// report.
					if (!owner.fileCopyInProgress) {
						if (owner.pathTextRef != null) {
							TextView folder = owner.pathTextRef.get();
							if (folder != null) {
								folder.setText(owner.dcimCurrentFolderPath);
							}
						}
						owner.loadFolderEntries(1);
					}

				} catch (Exception ignored) {

				}
				handler.postDelayed(new GallaryActionTask(owner, tasks, 9), 300L);
				break;
			}
			case 1: // Launch Notes
				owner.mainHandler.removeCallbacks(tasks[0]);
				// Unlike branch 23, printedStartMainActivity is left as it is, and owner itself is
				// the intent's context.
				owner.printedStartNoteActivity = true;
				owner.logPerformanceOnCreate = false;
				try {
					Intent intent = new Intent(owner, mynote.class);
					owner.startActivity(intent);
				} catch (Exception ignored) {

				}

				break;
			case 0: // Finish Gallery
				owner.mainHandler.removeCallbacks(tasks[0]);
				owner.finish();
				break;

			case 27: {// Re-enable the sort controls and refresh the list
				// All four sort radio buttons and the spinner are re-enabled, and only the type
				// button is also forced visible.
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					RadioButton radioButton2;
					if (owner.sortBySizeRef != null) {
						radioButton2 = (RadioButton)owner.sortBySizeRef.get();
						if (radioButton2 != null) {
							radioButton2.setEnabled(true);
						}
					}
					if (owner.sortByDateRef != null) {
						radioButton2 = (RadioButton)owner.sortByDateRef.get();
						if (radioButton2 != null) {
							radioButton2.setEnabled(true);
						}
					}
					if (owner.sortByNameRef != null) {
						radioButton2 = (RadioButton)owner.sortByNameRef.get();
						if (radioButton2 != null) {
							radioButton2.setEnabled(true);
						}
					}

					if (owner.sortByTypeRef != null) {
						radioButton2 = (RadioButton)owner.sortByTypeRef.get();
						if (radioButton2 != null) {
							radioButton2.setVisibility(View.VISIBLE);
							radioButton2.setEnabled(true);
						}
					}
					if (owner.sortSpinnerRef != null) {
						Spinner spinner = (Spinner)owner.sortSpinnerRef.get();
						if (spinner != null) {
							spinner.setEnabled(true);
						}
					}
					// The refresh, scroll and delete-bar check run only when mp3List has entries.
					// With an empty list the controls are re-enabled but nothing else changes.
					if (!owner.mp3List.isEmpty()) {
						try {
							FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception ignored) {
						}
						if (owner.listViewRef != null) {
							ListView listView = (ListView)owner.listViewRef.get();
							if (listView != null) {
								// Posting queues the scroll to position 0 on the list's message
								// queue, so it runs after this step returns, not during it.
								listView.post(new ScrollRunnable(0, listView));
							}
						}
						try {
							if (owner.selectedPaths.length() == 0) { // No file selected then close button for delete mode
								if (owner.deleteLayoutRef!= null && owner.deleteLayoutRef.get() !=null) {
									owner.deleteLayoutRef.get().setVisibility(LinearLayout.GONE);
									owner.deleteLayoutVisible = false;
								}
							}
						} catch (Exception ignored) {

						}
					}
				} catch (Exception ignored) {

				}


				break;
			}
			default: // reset isLoading
				// Any code without its own branch lands here to reset counters, selection and
				// loading state and to refresh the list.
				owner.mainHandler.removeCallbacks(tasks[0]);
				try {
					owner.selectedIndexCount = 0;
					// Negative totals are clamped to 0 before formatSize, so a count that fell to
					// -2 shows as 0.
					if (owner.totalFilesProcessed < 0) {
						owner.totalFilesProcessed = 0;
					}
					if (owner.totalFileSizeBytes < 0L) {
						owner.totalFileSizeBytes = 0L;
					}
					owner.formattedSize = MainActivity.formatSize(owner.totalFileSizeBytes);
					owner.resetSelectionFlags();
					owner.selectedIndexes.clear();
					if (owner.statusTextRef != null) {
						TextView tv = owner.statusTextRef.get();
						if (tv != null) {
							if (tv.getVisibility() == View.GONE) {
								tv.setVisibility(View.VISIBLE);
							}
						}
					}
					owner.isLoading = false;
					try {
						// listChanged chooses between installing pendingFiles as the new mp3List
						// with updated counts and keeping the current list while showing the
						// errodelete string. It is cleared afterwards either way, so the next pass
						// starts fresh.
						if (owner.listChanged) {
							owner.mp3List.clear();
							owner.mp3List.addAll(owner.pendingFiles) ;
							try {
								FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} catch (Exception ignored) {
							}
							if (owner.statusTextRef != null) {
								TextView textView = owner.statusTextRef.get();
								if (textView != null) {
									if (owner.currentViewType <= 0) {
										textView.setText(owner.getString(R.string.toast5) + " " + owner.totalFilesProcessed + " ["+ owner.formattedSize + "]");
									} else {
										if (owner.totalFilesProcessed <= 1) {
											textView.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.file1));
										} else {
											textView.setText(owner.totalFilesProcessed + " " + owner.getString(R.string.files));
										}
									}
								}
							}
						} else {
							try {
								FileListAdapter adapter = (FileListAdapter)owner.fileAdapterRef.get();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} catch (Exception ignored) {
							}
							if (owner.statusTextRef != null) {
								TextView textView = owner.statusTextRef.get();
								if (textView != null) {
									textView.setText(owner.getString(R.string.errodelete));
								}
							}
						}
						owner.listChanged = false;
						if (owner.selectedPaths.length() == 0) { // No file selected then close button for delete mode
							if (owner.deleteLayoutRef != null && owner.deleteLayoutRef.get()!=null) {
								owner.deleteLayoutRef.get().setVisibility(LinearLayout.GONE);
								owner.deleteLayoutVisible = false;
							}
						}
					} catch (Exception ignored) {
					}
					try {
						// Unlike steps 11 and 14, the progress reset and the menu restore here do
						// not depend on the loading bar view existing.
						ProgressBar pb = owner.progressBarRef.get();
						if (pb != null) {
							pb.setProgress(0);
						}
					} catch (Exception ignored) {
					}
					if (owner.optionsMenuRef != null && owner.optionsMenuRef.get()!=null) {
						owner.optionsMenuRef.get().setGroupVisible(0, true);
						owner.optionsMenuRef.get().findItem(R.id.preCheckAll).setVisible(false);
					}
				} catch (Exception ignored) {
				}
				break;
		}
	}
}
