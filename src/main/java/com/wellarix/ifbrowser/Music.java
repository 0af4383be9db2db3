/*
 * Runs a music player screen. Playback actions such as previous, play/pause, next, sort, loop and
 * seek update local playlist state and go to MusicService as intents built in one place. The first
 * action also binds the service and sends the whole playlist. Startup, resume, ad loading and
 * track-list loading run on background threads through task objects that hold only a weak
 * reference to the activity. Two banner containers take turns, coordinated by shared flags that
 * updateAdState reads. The class also checks notification and fingerprint permissions, creates an
 * Android Keystore key, draws PIN entry dots, and releases the service, receiver, ads and handler
 * callbacks on destroy.
 */
package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import app.base.BaseActivity;
import app.base.ReceiverCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Of the two listener interfaces, only the Unity Ads show-failure callback does any work; audio
 * focus changes and the other ad callbacks are no-ops.
 */
public class Music extends BaseActivity
		implements AudioManager.OnAudioFocusChangeListener, IUnityAdsShowListener {

	/**
	 * Views are held through weak references so that background tasks and posted runnables never
	 * keep the layout alive. Readers must null-check both the reference and get(). By the casts
	 * used below, bottomBarRef holds a RelativeLayout, statusTextRef2 a TextView, and
	 * adContainerRefT and playerAdContainer each hold a LinearLayout.
	 */
	public WeakReference bottomBarRef;
	public WeakReference statusTextRef2;
	public WeakReference adContainerRefT;
	public WeakReference adLayoutRef;
	public WeakReference<TextView> adContainerRefU;
	public WeakReference<TextView> adContainerRefV;
	public WeakReference adContainerRefX;
	public WeakReference playerAdContainer;

	/**
	 * Master switch for ads: loadAds, refreshAds, showBanner, showFallbackBanner, hideBanner and
	 * updateAdState all do nothing while it is false.
	 */
	public boolean adsEnabled = true;

	public String secretCode = "YOUR_UNITY_GAME_ID";
	public boolean adsLoaded = false;
	public boolean autoRefreshEnabled = false;
	public long adIntervalSeconds = 30;
	/**
	 * When true, the next onPause skips writing the pause time and clears this flag, so only one
	 * pause is skipped. refreshAds also clears it.
	 */
	public boolean skipNextPause = false;
	public boolean firstResume = true;
	public WeakReference permissionDialogRef;
	public AlertDialog alertDialog;

	public WeakReference maxAdViewRef;
	public WeakReference adViewRefH;
	public WeakReference<ImageButton> placeholderAdRef;
	public WeakReference<SongAdapter> interstitialRef;
	public WeakReference rewardAdRef;

	public boolean pauseSaved = false;

	public boolean serviceStopping = false;

	public boolean isFocused = false;

	/**
	 * All six handlers post to the main looper, so their runnables can touch views. onDestroy
	 * clears every one of these six.
	 */
	public final Handler adHandler = new Handler(Looper.getMainLooper());
	public final Handler uiHandler = new Handler(Looper.getMainLooper());
	public final Handler timerHandler = new Handler(Looper.getMainLooper());
	public final Handler layoutHandler = new Handler(Looper.getMainLooper());
	public final Handler pinHandler = new Handler(Looper.getMainLooper());
	public final Handler postHandler = new Handler(Looper.getMainLooper());

	/**
	 * Eight PIN dot ImageViews. updatePinDots does nothing unless all eight references and their
	 * views are still present.
	 */
	public WeakReference pinDot1;
	public WeakReference pinDot2;
	public WeakReference pinDot3;
	public WeakReference pinDot4;
	public WeakReference pinDot5;
	public WeakReference pinDot6;
	public WeakReference pinDot7;
	public WeakReference pinDot8;

	/**
	 * Only the length of this string is read by updatePinDots, which maps it to filled or visible
	 * dots.
	 */
	public String pinInput = "";
	public String defaultPin = "0000";

	public boolean isAuthenticated = false;

	/**
	 * Position in playlist. playNext and playPrevious wrap it with modulo arithmetic, and it is
	 * sent as the "Index" extra for playList, play and Sort.
	 */
	public int currentTrackIndex = 0;
	/**
	 * Sent unchanged as the "islooping" extra when the "LoopChanged" action is dispatched.
	 */
	public int loopMode = 1;

	public WeakReference statusTextRef;
	public int lastState = 0;

	public String currentTrackName = "";

	/**
	 * Holds String paths: loadTrackList casts an element to String, and the list goes to the
	 * service as a string array list extra.
	 */
	public final ArrayList playlist = new ArrayList();

	public String pendingAction = "";
	public String pendingTitle = "";
	public boolean adLoading = false;
	public boolean bannerReady = false;
	public final ArrayList adQueue = new ArrayList();

	/**
	 * Must be set before launching permissionLauncher, because the result callback only knows
	 * which action to run from this value. Codes: 135 play toggle, 145 next, 155 previous, 165
	 * sort. Any other value, including -1, matches no case and is only reset.
	 */
	public int pendingRequestCode = -1; // ✅ Store permission request type
	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity reaches the started state. A denial for any of the four known codes opens the
	 * settings dialog instead of the action.
	 */
	public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(), isGranted -> {
				switch (pendingRequestCode) {
					case 145:
						if (isGranted) {
							playNext();
						} else {
							showPermissionDialog();
						}
						break;

					case 135:
						if (isGranted) {
							togglePlay();
						} else {
							showPermissionDialog();
						}
						break;

					case 155:
						if (isGranted) {
							playPrevious();
						} else {
							showPermissionDialog();
						}
						break;

					case 165:
						if (isGranted) {
							sendServiceAction("Sort");
						} else {
							showPermissionDialog();
						}
						break;
				}
				// Clearing the code stops a stale value from replaying an action on a later,
				// unrelated result.
				pendingRequestCode = -1; // ✅ Reset after handling
			});

	public boolean bannerEnabled = false; // Initially OFF

	public boolean adEnabledFlag = false;

	public long lastAdTime = 0;
	public long lastPauseTime = 0;

	public String pendingUri = "";
	public String pendingMediaId = "";
	/**
	 * Shared by every bindService call in the play paths, and by the unbind calls in onDestroy and
	 * stopMusicService.
	 */
	public final ServiceBindListener serviceConnection = new ServiceBindListener(this, 1);
	/**
	 * Set to true right after bindService is called, not when the connection completes. It decides
	 * whether the next action binds and sends the whole playlist, or sends only a single command.
	 * stopMusicService sets it back to false.
	 */
	public boolean serviceBound = false;
	public boolean notificationShown = false;

	/**
	 * Sent as "seek_position" with the "seek" action. Both track-change methods reset it to 0.
	 */
	public int seekPosition = 0;
	public int volumeLevel = 100;
	public int focusState = -1;
	/**
	 * Starts at -1. togglePlay turns any value of 0 or below into 1 and anything else into 0, so
	 * the first toggle always moves to 1.
	 */
	public int playbackState = -1;

	public ReceiverCallback progressReceiver;
	/**
	 * Used together with progressReceiver so that registerProgressReceiver registers at most once.
	 */
	public boolean receiverRegistered = false;

	public boolean intentPending = false;

	public final CipherHelper secretKeyBytes = CipherHelper.forKey(new byte[16]);
	/**
	 * Filled by initKeyStore. It stays null if the AndroidKeyStore lookup fails.
	 */
	public KeyStore keyStore;
	public Cipher cipher;

	public boolean adShowing = false;
	public boolean firstAdLoaded = false;
	public boolean adInProgress = false;
	public boolean adDismissed = false;
	public boolean bannerShowing = false;
	public boolean interstitialShowing = false;
	public boolean rewardShowing = false;
	public boolean autoRefreshActive = false;
	public WeakReference<ListView> nativeAdRef;
	public WeakReference bannerViewRef;

	public static final int DEFAULT_STATE = 0;

	/**
	 * Callers on background threads can use this, since the status task is posted to the
	 * main-looper handler.
	 */
	public final void postStatus(String newStatus) {
		postHandler.post(new RunnableTask(20, this, newStatus));
	}

	/**
	 * Creates an AES key under a fixed alias for CBC with PKCS7 padding, for both encryption and
	 * decryption. The key requires user authentication, so it can only be used after the user has
	 * authenticated. If the keystore lookup fails, keyStore stays null; keyStore.load then throws,
	 * the final catch absorbs it, and no key is generated. Only a failure to obtain the
	 * KeyGenerator escapes, as a RuntimeException.
	 */
	public final void initKeyStore() {
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (Exception el) {
		}

		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			throw new RuntimeException("Failed to get KeyGenerator instance", e);
		}

		try {
			keyStore.load(null);
			keyGenerator.init(new KeyGenParameterSpec.Builder("ifbrowser!print#00",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build());
			keyGenerator.generateKey();
		} catch (Exception el) {
		}
	}

	/**
	 * Loads ads on a new thread through MusicPostTask mode 2. If creating or starting the thread
	 * throws, the in-progress flag is cleared and both banner references are dropped, so later
	 * show calls find no container.
	 */
	public final void loadAds() {
		if (adsEnabled) {
			try {
				WeakReference<Music> ref = new WeakReference<>(this);
				Runnable[] holder = new Runnable[1];
				holder[0] = new MusicPostTask(Music.this, ref, 2);
				Thread thread = new Thread(holder[0]);
				thread.start();
			} catch (Exception el) {
				adInProgress = false;
				bannerViewRef = null;
				playerAdContainer = null;
			}
		}
	}

	/**
	 * Wraps the context with LocaleHelper, then forces fontScale to 1.0 so the system font-size
	 * setting does not resize this screen. The configuration is copied before it is changed, so
	 * the shared resources configuration is left untouched. applyOverrideConfiguration is only
	 * valid before the activity's resources are first used, which is why it runs here.
	 */
	@Override
	public final void attachBaseContext(Context newBase) {
		try {
			super.attachBaseContext(LocaleHelper.wrap(newBase));
			if (newBase != null) {
				Configuration override = new Configuration(newBase.getResources().getConfiguration());
				override.fontScale = 1.0f; // Prevent font scale
				applyOverrideConfiguration(override);
			}
		} catch (Exception el) {
		}
	}

	/**
	 * Returns whether notifications can be posted right now. On API 33 and above, a missing
	 * POST_NOTIFICATIONS grant starts a request with the given code, whose result arrives in
	 * onRequestPermissionsResult, and returns false. Below API 33 nothing is requested; it returns
	 * false only when the user has turned notifications off. Any exception returns true, so
	 * callers go ahead.
	 */
	public final boolean ensureNotificationPermission(int requestCode) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (ResourceUtils.checkPermission(Music.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					ResourceUtils.requestPermissions(Music.this, new String[] { Manifest.permission.POST_NOTIFICATIONS },
							requestCode);
					return false;
				}
				return true;
			} else {
				if (!NotificationManagerCompat.from(Music.this).areNotificationsEnabled()) return false;
				return true;
			}
		} catch (Exception el) {
			return true;
		}
	}

	/**
	 * All three must hold: fingerprint hardware present, USE_FINGERPRINT granted, and at least one
	 * fingerprint enrolled. A missing service or any exception gives false.
	 */
	public final boolean isFingerprintAvailable() {
		try {
			final FingerprintManager manager = (FingerprintManager) (getSystemService(Context.FINGERPRINT_SERVICE));
			if (manager == null) return false;

			if (manager.isHardwareDetected() &&
					ResourceUtils.checkPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
					&& manager.hasEnrolledFingerprints()) {
				return true;
			}
			return false;
		} catch (Exception el) {
			return false;
		}
	}

	/**
	 * Adding the size before the modulo keeps the result non-negative, because Java's % keeps the
	 * sign. Example: index 0 in a list of 5 gives (0-1+5)%5 = 4. An empty playlist makes the
	 * modulo throw ArithmeticException, and the method returns before touching the service. When
	 * the service is not bound yet, it binds and sends the whole list with the new index, then
	 * returns so that "back" does not move a second time.
	 */
	public final void playPrevious() {
		try {
			currentTrackIndex = (currentTrackIndex - 1 + playlist.size()) % playlist.size();
		} catch (Exception el) {
			return;
		}

		volumeLevel = 100;
		seekPosition = 0;

		try {
			pendingMediaId = "";
			Intent serviceIntent = new Intent(Music.this, MusicService.class);
			if (!serviceBound) {
				bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
				serviceBound = true;
				playbackState = 1;
				sendServiceAction("playList");
				return;
			}
			sendServiceAction("back");
		} catch (Exception el) {
		}
	}

	/**
	 * Example: index 4 in a list of 5 gives (4+1)%5 = 0, wrapping to the first track. An empty
	 * list throws inside the try and returns early. As in playPrevious, the first call binds and
	 * sends the full list instead of "next".
	 */
	public final void playNext() {
		try {
			currentTrackIndex = (currentTrackIndex + 1) % playlist.size();
		} catch (Exception el) {
			return;
		}

		volumeLevel = 100;
		seekPosition = 0;

		try {
			pendingMediaId = "";
			Intent serviceIntent = new Intent(this, MusicService.class);
			if (!serviceBound) {
				bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
				serviceBound = true;
				playbackState = 1;
				sendServiceAction("playList");
				return;
			}
			sendServiceAction("next");
		} catch (Exception el) {
		}
	}

	/**
	 * Flips playbackState before dispatching. The first call binds the service and sends the full
	 * list at currentTrackIndex. Later calls send only "play" with the index.
	 */
	public final void togglePlay() {
		try {
			if (playbackState <= 0) {
				playbackState = 1;
			} else {
				playbackState = 0;
			}

			Intent serviceIntent = new Intent(this, MusicService.class);
			if (!serviceBound) {
				bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
				serviceBound = true;
				sendServiceAction("playList");
				return;
			}
			sendServiceAction("play");
		} catch (Exception el) {
		}
	}

	/**
	 * Reads the default preferences and the private "ads" preferences, then hands both to
	 * BlobFetchTask mode 4 on a background thread. The rest of the startup work is done by that
	 * task.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences sharedPrefs = getSharedPreferences("ads", MODE_PRIVATE);
		final WeakReference<Music> ref = new WeakReference<>(Music.this);
		Runnable[] holder = new Runnable[1];
		holder[0] = new BlobFetchTask(Music.this, ref, sp, sharedPrefs, 4);
		Thread thread = new Thread(holder[0]);
		thread.start();
	}

	/**
	 * The parameter shadows the focusState field, and neither is changed here.
	 */
	@Override
	public final void onAudioFocusChange(int focusState) {
		// You can handle audio focus changes here if necessary
	}

	/**
	 * Each cleanup step has its own try, so a failure in one does not skip the rest. unbindService
	 * throws IllegalArgumentException when nothing is bound; the catch absorbs it.
	 * MusicService.broadcastEnabled is cleared before the unbind and the receiver removal.
	 */
	@Override
	public final void onDestroy() {
		try {
			MusicService.broadcastEnabled = false;
		} catch (Exception el) {
		}

		try {
			unbindService(serviceConnection);
		} catch (Exception el) {
		}

		try {
			if (progressReceiver != null) {
				LocalBroadcastManager.getInstance(Music.this).unregisterReceiver(progressReceiver);
			}
		} catch (Exception el) {
		}

		super.onDestroy();

		try {
			// Destroy banner ads
			if (bannerViewRef != null) {
				final BannerView bannerAd = (BannerView) bannerViewRef.get();
				if (bannerAd != null) {
					bannerAd.destroy();
				}
				bannerViewRef = null;
			}

			try {
				if (maxAdViewRef != null) {
					final MaxAdView adView = (MaxAdView) maxAdViewRef.get();
					if (adView != null) {
						adView.destroy();
					}
					maxAdViewRef = null;
				}
			} catch (Exception el) {
			}

			// Remove all handler callbacks
			postHandler.removeCallbacksAndMessages(null);
			// A null token removes every pending runnable and message, so nothing already queued
			// runs against the destroyed activity.
			adHandler.removeCallbacksAndMessages(null);
			layoutHandler.removeCallbacksAndMessages(null);
			timerHandler.removeCallbacksAndMessages(null);
			uiHandler.removeCallbacksAndMessages(null);
			pinHandler.removeCallbacksAndMessages(null);

		} catch (Exception el) {
		}
	}

	/**
	 * Unless skipNextPause is set, stores the current time as "pausetime" in the "Settings"
	 * preferences. commit writes synchronously, so the value is on disk before the process can be
	 * stopped. The keyboard is then hidden and the banner refresh is paused.
	 */
	@Override
	public final void onPause() {
		if (!skipNextPause) {
			try {
				pauseSaved = true;
				final SharedPreferences sharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
				final SharedPreferences.Editor edit = sharedPreferences.edit();
				long currentMillis = Calendar.getInstance().getTimeInMillis();
				edit.putLong("pausetime", currentMillis);
				edit.commit();
			} catch (Exception el) {
			}
		} else {
			// Reset the flag after one call
			skipNextPause = false;
		}

		adShowing = false;

		try {
			final View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		} catch (Exception el) {
		}

		hideBanner();
		super.onPause();
	}

	/**
	 * Receives results only from requests made through ensureNotificationPermission with a code,
	 * not from permissionLauncher. For 30, 32 and 33, a grant does nothing and a denial runs
	 * ActionRunnable4 on a new thread. For 125 to 165, a grant runs the matching playback action;
	 * 125 has no action. A denial opens the settings dialog. An empty grantResults array counts as
	 * a denial.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 30 || requestCode == 32 || requestCode == 33) {
			try {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					return;
				}
				final WeakReference<Music> ref = new WeakReference<>(Music.this);
				Runnable[] holder = new Runnable[1];
				holder[0] = new ActionRunnable4(Music.this, ref, requestCode, 4);
				Thread thread = new Thread(holder[0]);
				thread.start();
			} catch (Exception el) {
			}

		} else if (requestCode == 125 || requestCode == 135 || requestCode == 145 || requestCode == 155
				|| requestCode == 165) {
			try {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// ✅ Permission Granted - Perform action
					if (requestCode == 135) {
						togglePlay();
					} else if (requestCode == 145) {
						playNext();
					} else if (requestCode == 155) {
						playPrevious();
					} else if (requestCode == 165) {
						sendServiceAction("Sort");
					}
				} else {
					showPermissionDialog();
				}
			} catch (Exception el) {
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		final WeakReference<Music> ref = new WeakReference<>(Music.this);
		Runnable[] holder = new Runnable[1];
		holder[0] = new MusicPostTask(Music.this, ref, 0);
		Thread thread = new Thread(holder[0]);
		thread.start();
	}

	/**
	 * Clears both ad flags and hides the fallback container. The bottom bar is hidden only when
	 * the main banner is not flagged as showing, so a visible main banner keeps its bar.
	 */
	@Override
	public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
		adInProgress = false;
		bannerShowing = false;

		try {
			if (playerAdContainer != null) {
				final LinearLayout container = (LinearLayout) playerAdContainer.get();
				if (container != null)
					container.setVisibility(View.GONE);
			}

			if (!interstitialShowing && bottomBarRef != null && bottomBarRef.get() != null) {
				final RelativeLayout bar = (RelativeLayout) bottomBarRef.get();
				bar.setVisibility(View.GONE);
			}
		} catch (Exception el) {
		}
	}

	@Override
	public final void onUnityAdsShowStart(String placementId) {

	}

	@Override
	public final void onUnityAdsShowClick(String placementId) {

	}

	@Override
	public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

	}

	/**
	 * receiverRegistered is set before the receiver is built, so a failure part-way still blocks
	 * another attempt. The filter only hears "UPDATE_PROGRESS" broadcasts sent through
	 * LocalBroadcastManager inside this app.
	 */
	public final void registerProgressReceiver() {
		if (progressReceiver != null || receiverRegistered)
			return;

		try {
			receiverRegistered = true;
			progressReceiver = new ReceiverCallback(Music.this, 5);

			IntentFilter filter = new IntentFilter("UPDATE_PROGRESS");
			LocalBroadcastManager.getInstance(Music.this).registerReceiver(progressReceiver, filter);
		} catch (Exception el) {
		}
	}

	/**
	 * Acts only while autoRefreshActive is set by one of the show methods, and clears it first so
	 * repeated calls do nothing. MAX auto-refresh is stopped only when it was enabled and a first
	 * ad has loaded. Only the bottom bar is hidden; the containers keep their visibility.
	 */
	public final void hideBanner() {
		if (adsEnabled && autoRefreshActive) {
			try {
				autoRefreshActive = false;
				if (autoRefreshEnabled && firstAdLoaded && maxAdViewRef != null) {
					final MaxAdView adView = (MaxAdView) maxAdViewRef.get();
					if (adView != null) {
						adView.stopAutoRefresh();
					}
				}
				if (bottomBarRef != null && bottomBarRef.get() != null) {
					((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
				}
			} catch (Exception el) {
			}
		}
	}

	/**
	 * When an ad is already loaded and in progress, this only re-runs the display rotation.
	 * Otherwise it starts a load through MusicPostTask mode 1, but only when a network is active;
	 * a non-null getActiveNetworkInfo shows a connection exists, not that it reaches the internet.
	 */
	public final void refreshAds() {
		skipNextPause = false;

		if (adsEnabled) {
			if (firstAdLoaded && adInProgress) {
				updateAdState();
			} else if (adsEnabled) {
				boolean isConnected = false;
				try {
					final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
							Context.CONNECTIVITY_SERVICE);
					isConnected = connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
				} catch (Exception e) {
					isConnected = false;
				}

				if (isConnected) {
					try {
						final WeakReference<Music> ref = new WeakReference<>(Music.this);
						Runnable[] holder = new Runnable[1];
						holder[0] = new MusicPostTask(Music.this, ref, 1);
						Thread thread = new Thread(holder[0]);
						thread.start();
					} catch (Exception el) {
					}
				}
			}
		}

		try {
			// Sent on every refresh, whether or not ads are enabled.
			sendServiceAction("OpenMusicClass");
		} catch (Exception el) {
		}

		// A native ad load through MusicLoadTask mode 1 starts only when that flag is on and no
		// list view is held. The one-element holder is passed in, giving the task its own
		// runnable.
		if (adEnabledFlag && (nativeAdRef == null || nativeAdRef.get() == null)) {
			final WeakReference<Music> ref = new WeakReference<>(Music.this);
			Runnable[] holder = new Runnable[1];
			holder[0] = new MusicLoadTask(Music.this, ref, holder, 1);
			Thread thread = new Thread(holder[0]);
			thread.start();
		}
	}

	// Helper method to send actions to service
	public final void sendServiceAction(String str) {
		Intent intent;
		try {
			intent = new Intent(Music.this, MusicService.class);
			intentPending = false;

			// "playList" and "Sort" carry the whole playlist plus the index. "play" carries only
			// the index, "seek" the position and "LoopChanged" the loop mode; the rest carry just
			// an action. A string matching no case still starts the service, with a plain intent
			// that has no action or extras.
			switch (str) {
				case "playList":
					intent.setAction("ACTION_PLAY_LIST");
					intent.putStringArrayListExtra("List", playlist);
					intent.putExtra("Index", currentTrackIndex);
					break;

				case "play":
					intent.putExtra("Index", currentTrackIndex);
					intent.setAction("ACTION_PLAY");
					break;

				case "LoopChanged":
					intent.setAction("ACTION_CHANGE_LOOP");
					intent.putExtra("islooping", loopMode);
					break;

				case "Sort":
					intent.setAction("ACTION_SORT");
					intent.putStringArrayListExtra("List", playlist);
					intent.putExtra("Index", currentTrackIndex);
					break;

				case "pause":
					intent.setAction("ACTION_PAUSE");
					break;

				case "resume":
					intent.setAction("ACTION_RESUME");
					break;

				case "next":
					intent.setAction("ACTION_NEXT");
					break;

				case "back":
					intent.setAction("ACTION_BACK");
					break;

				case "seek":
					intent.setAction("ACTION_SEEK");
					intent.putExtra("seek_position", seekPosition);
					break;

				case "ACTION_STOP_MUSIC":
					intent.setAction("ACTION_STOP_MUSIC");
					break;
			}
			startService(intent);
		} catch (Exception el) {
		}
	}

	/**
	 * The positive button hands off to SettingsDialogClickListener2 mode 0. The dialog can be
	 * dismissed by touching outside it. It is kept only weakly, so the activity does not hold it
	 * alive.
	 */
	public final void showPermissionDialog() {
		try {
			final AlertDialog dialog = new AlertDialog.Builder(Music.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setMessage(getString(R.string.reqm))
					.setPositiveButton(getString(R.string.Continue), new SettingsDialogClickListener2(Music.this, 0))
					.show();
			dialog.setCanceledOnTouchOutside(true);
			permissionDialogRef = new WeakReference<>(dialog);
		} catch (Exception el) {
		}
	}

	// Complete banner show logic
	public final void showBanner() {
		if (adsEnabled) {
			try {
				if (firstAdLoaded && adContainerRefT != null) {
					final LinearLayout container = (LinearLayout) adContainerRefT.get();
					if (container != null) {
						try {
							autoRefreshActive = true;
							if (autoRefreshEnabled && firstAdLoaded && maxAdViewRef != null) {
								final MaxAdView adView = (MaxAdView) maxAdViewRef.get();
								if (adView != null) {
									adView.startAutoRefresh();
								}
							}
						} catch (Exception el) {
						}
						container.setVisibility(View.VISIBLE);

						if (bottomBarRef != null && bottomBarRef.get() != null) {
							((RelativeLayout) bottomBarRef.get()).setVisibility(View.VISIBLE);
						}

						if (playerAdContainer != null && playerAdContainer.get() != null) {
							((LinearLayout) playerAdContainer.get()).setVisibility(View.GONE);
						}
						try {
							if (statusTextRef2 != null) {
								final TextView statusText = (TextView) statusTextRef2.get();
								if (statusText != null) {
									statusText.setTextColor(Color.parseColor("#C35FD3"));
								}
							}
						} catch (Exception el) {
						}
						bannerShowing = false;
					} else {
						firstAdLoaded = false;
						interstitialShowing = false;
						if (bottomBarRef != null && bottomBarRef.get() != null) {
							((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
						}
					}
				} else {
					firstAdLoaded = false;
					interstitialShowing = false;
					if (bottomBarRef != null && bottomBarRef.get() != null) {
						((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
					}
				}
			} catch (Exception el) {
			}
		}
	}

	// Complete ad state management
	public final void updateAdState() {
		if (adsEnabled && !adShowing && !(adQueue.isEmpty())) {
			try {
				final boolean bannerReady = firstAdLoaded && playerAdContainer != null
						&& playerAdContainer.get() != null;
				final boolean adReady = adInProgress && adContainerRefT != null && adContainerRefT.get() != null;

				if (adReady && bannerReady) {
					if (!interstitialShowing) {
						interstitialShowing = true;
						showBanner();
					} else if (!bannerShowing) {
						bannerShowing = true;
						showFallbackBanner();
					}
				} else if (adReady && !interstitialShowing) {
					interstitialShowing = true;
					showBanner();
				} else if (bannerReady && !bannerShowing) {
					bannerShowing = true;
					showFallbackBanner();
				} else {
					firstAdLoaded = false;
					adInProgress = false;
					bannerShowing = false;
					interstitialShowing = false;

					if (playerAdContainer != null && playerAdContainer.get() != null) {
						((LinearLayout) playerAdContainer.get()).setVisibility(View.GONE);
					}
					if (adContainerRefT != null && adContainerRefT.get() != null) {
						((LinearLayout) adContainerRefT.get()).setVisibility(View.GONE);
					}
					if (bottomBarRef != null && bottomBarRef.get() != null) {
						((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
					}
				}
			} catch (Exception el) {
			}
		}
	}

	// Implement PIN dot updates
	public final void updatePinDots() {
		try {
			if (pinDot1 == null || pinDot2 == null || pinDot3 == null || pinDot4 == null
					|| pinDot5 == null || pinDot6 == null || pinDot7 == null || pinDot8 == null)
				return;

			final ImageView dot1 = (ImageView) pinDot1.get();
			final ImageView dot2 = (ImageView) pinDot2.get();
			final ImageView dot3 = (ImageView) pinDot3.get();
			final ImageView dot4 = (ImageView) pinDot4.get();
			final ImageView dot5 = (ImageView) pinDot5.get();
			final ImageView dot6 = (ImageView) pinDot6.get();
			final ImageView dot7 = (ImageView) pinDot7.get();
			final ImageView dot8 = (ImageView) pinDot8.get();

			if (dot1 == null || dot2 == null || dot3 == null || dot4 == null
					|| dot5 == null || dot6 == null || dot7 == null || dot8 == null)
				return;

			if (pinInput.length() >= 8) {
				dot5.setVisibility(View.VISIBLE);
				dot6.setVisibility(View.VISIBLE);
				dot7.setVisibility(View.VISIBLE);
				dot8.setVisibility(View.VISIBLE);
			} else if (pinInput.length() == 7) {
				dot5.setVisibility(View.VISIBLE);
				dot6.setVisibility(View.VISIBLE);
				dot7.setVisibility(View.VISIBLE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 6) {
				dot5.setVisibility(View.VISIBLE);
				dot6.setVisibility(View.VISIBLE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 5) {
				dot5.setVisibility(View.VISIBLE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 4) {
				dot1.setImageResource(R.drawable.ic_fill);
				dot2.setImageResource(R.drawable.ic_fill);
				dot3.setImageResource(R.drawable.ic_fill);
				dot4.setImageResource(R.drawable.ic_fill);
				dot5.setVisibility(View.GONE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 3) {
				dot1.setImageResource(R.drawable.ic_fill);
				dot2.setImageResource(R.drawable.ic_fill);
				dot3.setImageResource(R.drawable.ic_fill);
				dot4.setImageResource(R.drawable.ic_round);
				dot5.setVisibility(View.GONE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 2) {
				dot1.setImageResource(R.drawable.ic_fill);
				dot2.setImageResource(R.drawable.ic_fill);
				dot3.setImageResource(R.drawable.ic_round);
				dot4.setImageResource(R.drawable.ic_round);
				dot5.setVisibility(View.GONE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else if (pinInput.length() == 1) {
				dot1.setImageResource(R.drawable.ic_fill);
				dot2.setImageResource(R.drawable.ic_round);
				dot3.setImageResource(R.drawable.ic_round);
				dot4.setImageResource(R.drawable.ic_round);
				dot5.setVisibility(View.GONE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			} else {
				dot1.setImageResource(R.drawable.ic_round);
				dot2.setImageResource(R.drawable.ic_round);
				dot3.setImageResource(R.drawable.ic_round);
				dot4.setImageResource(R.drawable.ic_round);
				dot5.setVisibility(View.GONE);
				dot6.setVisibility(View.GONE);
				dot7.setVisibility(View.GONE);
				dot8.setVisibility(View.GONE);
			}
		} catch (Exception el) {
		}
	}

	// Fallback banner shown in place of the main banner container
	public final void showFallbackBanner() {
		if (adsEnabled) {
			try {
				if (playerAdContainer != null) {
					final LinearLayout container = (LinearLayout) playerAdContainer.get();
					if (container != null) {
						autoRefreshActive = true;
						container.setVisibility(View.VISIBLE);

						if (bottomBarRef != null && bottomBarRef.get() != null) {
							((RelativeLayout) bottomBarRef.get()).setVisibility(View.VISIBLE);
						}

						// Hide main banner container
						if (adContainerRefT != null && adContainerRefT.get() != null) {
							try {
								if (autoRefreshEnabled && firstAdLoaded && maxAdViewRef != null) {
									final MaxAdView adView = (MaxAdView) maxAdViewRef.get();
									if (adView != null) {
										adView.stopAutoRefresh();
									}
								}
							} catch (Exception el) {
							}
							((LinearLayout) adContainerRefT.get()).setVisibility(View.GONE);
						}
						// statusText color change
						try {
							if (statusTextRef2 != null) {
								final TextView statusText = (TextView) statusTextRef2.get();
								if (statusText != null) {
									statusText.setTextColor(Color.parseColor("#F44336"));
								}
							}
						} catch (Exception el) {
						}
						interstitialShowing = false;
					} else {
						adInProgress = false;
						bannerShowing = false;
						if (bottomBarRef != null && bottomBarRef.get() != null) {
							((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
						}
					}
				} else {
					adInProgress = false;
					bannerShowing = false;
					if (bottomBarRef != null && bottomBarRef.get() != null) {
						((RelativeLayout) bottomBarRef.get()).setVisibility(View.GONE);
					}
				}
			} catch (Exception el) {
			}
		}
	}

	/**
	 * Records the path of the playing track, then starts TaskRunnable mode 15 on a new thread with
	 * two empty lists and its own holder. An index outside the playlist leaves currentTrackName
	 * unchanged.
	 */
	public final void loadTrackList() {
		try {
			// The sort finds the playing track again by this path (TaskRunnable 15).
			currentTrackName = (String) playlist.get(currentTrackIndex);
		} catch (Exception el) {
		}
		try {
			ArrayList list = new ArrayList();
			ArrayList pa = new ArrayList();
			WeakReference<Music> ref = new WeakReference<>(Music.this);
			Runnable[] holder = new Runnable[1];
			holder[0] = new TaskRunnable(this, ref, list, pa, holder, 15);
			Thread thread = new Thread(holder[0]);
			thread.start();
		} catch (Exception el) {
		}
	}

	/**
	 * serviceBound is cleared first, so the next play, next or previous call binds again and
	 * resends the whole playlist. Each step has its own try. progressReceiver and
	 * receiverRegistered are left set, so a later registerProgressReceiver returns early.
	 * cancelAll removes every notification this app has posted.
	 */
	public final void stopMusicService() {
		serviceBound = false;
		MusicService.stopRequested = false;

		try {
			unbindService(serviceConnection);
		} catch (Exception el) {
		}

		try {
			if (progressReceiver != null) {
				unregisterReceiver(progressReceiver);
			}
		} catch (Exception el) {
		}

		try {
			stopService(new Intent(Music.this, MusicService.class));
		} catch (Exception el) {
		}

		try {
			final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
		} catch (Exception el) {
		}
	}

    public int adAutoRefresh;
    public long adDelay;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean Intads;
    public boolean keepPlaying;
    public final Handler listHandler = new Handler(Looper.getMainLooper());
    public String musicDir;
    public int playingIndex;
    public boolean runPause;
    public WeakReference<LinearLayout> secondaryAdContainer;
    public int selectedIndex;
    public int timeoutSeconds;
    public String unityGameId;
}
