/*
 * Routes asynchronous results back into MainActivity, with the kind code given at construction
 * choosing the branch. As an ActivityResult callback it handles two cases: recognized speech,
 * which becomes a search URL loaded through loadSearch, or a picked document, which is opened
 * read-write and passed to openPickedFile. As a Play Core task listener it reacts to app-update
 * info. Kind 2 ends a pending check by either signalling a downloaded update or continuing, and
 * other kinds start an update flow when one is available. Failure and cancel callbacks clear the
 * activity's updateCheckRunning flag or call its failure and continuation hooks.
 */
package com.wellarix.ifbrowser;

import static android.app.Activity.RESULT_OK;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

/**
 * Every callback except onCanceled switches on kind. If an instance is registered with an API
 * other than the one its kind targets, that callback's default branch runs.
 */
public final class ActivityResultHandler implements ActivityResultCallback, OnSuccessListener, OnCanceledListener, OnFailureListener {
    public final MainActivity activity;
    /**
     * In onActivityResult, 0 selects speech handling and any other value selects the file-chooser
     * branch. In onSuccess, 2 is the check-finished branch. In onFailure, 4 and 5 only clear
     * updateCheckRunning.
     */
    public final int kind;
    public ActivityResultHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0:// voice input result for search
                ActivityResult aResult = (ActivityResult) result;
                try {
                    // A cancelled recognizer or chooser returns a non-OK code or null data, and
                    // both leave activity state untouched.
                    if (aResult.getResultCode() == RESULT_OK && aResult.getData() != null) {
                        ArrayList<String> results = aResult.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        if (results != null) {
                            // Only the first hypothesis is used. An empty list throws here, the
                            // catch below absorbs it, and nothing loads.
                            String spokenText = results.get(0);
                            if (spokenText != null && !spokenText.isEmpty()) {//Load voice text for search
                                // The spoken text is encoded into the query URL; searchEngine
                                // values above 5 fall through to Baidu.
                                if (activity.searchEngine == 0) //Google
                                    activity.searchUrl = "https://www.google.com/search?q=" + Uri.encode(spokenText);
                                else if (activity.searchEngine == 1)//Bing
                                    activity.searchUrl = "https://www.bing.com/search?q=" + Uri.encode(spokenText);
                                else if (activity.searchEngine == 2)//DuckDuckGo
                                    activity.searchUrl = "https://duckduckgo.com/?q=" + Uri.encode(spokenText);
                                else if (activity.searchEngine == 3)//Yahoo
                                    activity.searchUrl = "https://search.yahoo.com/search?p=" + Uri.encode(spokenText);
                                else if (activity.searchEngine == 4) //Naver
                                    activity.searchUrl = "https://search.naver.com/search.naver?query=" + Uri.encode(spokenText);
                                else if (activity.searchEngine == 5)//Yandex
                                    activity.searchUrl = "https://yandex.com/search/touch/?text=" + Uri.encode(spokenText);
                                else //Baidu
                                    activity.searchUrl = "https://m.baidu.com/s?word=" + Uri.encode(spokenText);
                                // The encoded URL is kept in activity.searchUrl and passed to
                                // loadSearch together with the unencoded spoken text.
                                activity.loadSearch(activity.searchUrl, spokenText);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Every kind other than 0 lands here, so any non-speech launcher wired to this class
            // is treated as a document pick.
            default:// file chooser result
                aResult = (ActivityResult) result;
                try {
                    if (aResult.getResultCode() == RESULT_OK && aResult.getData() != null) {
                        Uri uri = aResult.getData().getData();
                        if (uri != null) {
                            // The file is opened in "rw" mode. If the provider refuses write
                            // access, this throws and the catch skips openPickedFile. Otherwise
                            // the open descriptor is handed to openPickedFile.
                            ParcelFileDescriptor inputPFD = activity.getContentResolver().openFileDescriptor(uri, "rw");
                            activity.openPickedFile(inputPFD);
                        }
                    }
                } catch (Exception ignored) {
                }
        }
    }
    @Override
    public final void onSuccess(@NonNull Object aInfo) {
        com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo;
        switch (this.kind) {
            case 2:
                appUpdateInfo = (com.google.android.play.core.appupdate.AppUpdateInfo) aInfo;
                // The flag is cleared before branching, so either outcome leaves
                // updateCheckRunning false.
                activity.updateCheckRunning = false;
                // Any other install status, in progress or none, takes the
                // continueAfterUpdateCheck path instead.
                if (appUpdateInfo.installStatus() == 11) {// update downloaded
                    activity.onUpdateDownloaded();
                } else
                    activity.continueAfterUpdateCheck();
                break;
            default:
                appUpdateInfo = (com.google.android.play.core.appupdate.AppUpdateInfo) aInfo;
                // If availability is not 2, or the type-1 options are not allowed, this branch
                // does nothing and no continuation hook runs.
                if (appUpdateInfo.updateAvailability() == 2) {// update available
                    // Required-property check of the update options
                    byte optionFlags = (byte) ((byte) (0 | 1) | 2);
                    if (optionFlags != 3) {
                        StringBuilder missing = new StringBuilder();
                        if ((optionFlags & 1) == 0) {
                            missing.append(" appUpdateType");
                        }
                        if ((optionFlags & 2) == 0) {
                            missing.append(" allowAssetPackDeletion");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                    }
                    if (appUpdateInfo.isUpdateTypeAllowed(com.google.android.play.core.appupdate.AppUpdateOptions.defaultOptions(1)))// update type allowed
                    {// Start the update
                        try {
                            com.google.android.play.core.appupdate.AppUpdateManager manager = activity.appUpdateManager;
                            byte requestFlags = (byte) ((byte) (0 | 1) | 2);
                            if (requestFlags != 3) {
                                StringBuilder missing = new StringBuilder();
                                if ((requestFlags & 1) == 0) {
                                    missing.append(" appUpdateType");
                                }
                                if ((requestFlags & 2) == 0) {
                                    missing.append(" allowAssetPackDeletion");
                                }
                                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                            }
                            // The install-state listener is created and registered only after
                            // startUpdateFlow returns. If that call throws, registration is
                            // skipped and onUpdateStartFailed runs instead.
                            manager.startUpdateFlow(appUpdateInfo, activity, com.google.android.play.core.appupdate.AppUpdateOptions.defaultOptions(1));
                            // The activity keeps the same listener instance that it registers with
                            // appUpdateManager.
                            activity.installStateListener = new MainActivityCallback(activity);
                            activity.appUpdateManager.registerListener(activity.installStateListener);
                        } catch (Exception ignored) {
                            activity.onUpdateStartFailed();

                        }
                    }
                }
        }
    }
    @Override
    public final void onFailure(@NonNull Exception e) {
        switch (this.kind) {
            // Kinds 4 and 5 only clear updateCheckRunning and report nothing. All other kinds call
            // onUpdateCheckFailed and leave the flag unchanged here.
            case 4:
                activity.updateCheckRunning = false;
                break;
            case 5:
                activity.updateCheckRunning = false;
                break;
            default:
                activity.onUpdateCheckFailed();

        }
    }
    @Override
    public final void onCanceled() {
        // Cancellation resumes the flow only while the activity is waiting on an update; otherwise
        // it is ignored. updateCheckRunning is not cleared on this path.
        if (activity.waitingForUpdate) {
            activity.continueAfterUpdateCheck();
        }
    }
}
