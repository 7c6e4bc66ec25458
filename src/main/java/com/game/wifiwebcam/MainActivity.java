/*
 * Hosts the app's single screen and acts as the UI-thread side of a message protocol: other code
 * holds the Handler created in onCreate and sends integer codes, which handleMessage turns into
 * intents, dialogs, spinner setup, ad loads or permission requests. The activity shares the
 * GameBean application object with the CoreController view, whose Runnable is started on its own
 * thread in onResume and flagged to stop in onPause. The device name, color and saved cameras are
 * written to a private file in onPause and read back in onResume, so both sides must keep the same
 * field order. Results from dialogs, the color picker and permission prompts flow back into the
 * game as events through gameBean.getEntity().onEvent.
 */
package com.game.wifiwebcam;

import adparams.DialogColorListener;

import cutout.WindowUtils;

import insets.WindowInsetsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.ads.AdSettings;
import com.game.core.CoreController;
import com.game.core.GameBean;
import com.game.window.WebcamService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.O7;
import com.google.android.gms.internal.ads.Za;
import com.google.android.gms.internal.ads.m8;
import com.google.android.gms.internal.ads.vn;

import app.camera.ColorListener;
import app.camera.ColorPickerDialog;
import app.camera.InsetsListener;
import app.camera.SystemUiListener;
import app.camera.DialogClickListener;
import app.camera.NoopClickListener;
import app.camera.InterstitialCallback;
import app.camera.SpinnerSelectListener;
import app.camera.SpinnerBinder;
import app.camera.StringSpinnerAdapter;

import app.model.CameraEntry;
import app.webcam.CameraSettings;
import values.SpinnerValues;

import adrequest.AdLoadListener;
import adrequest.TestDeviceConfig;

import permission.PermissionRequester;
import interstitial.InterstitialAdHolder;

import adsclient.ConfigHolder;
import adsclient.InitTask;
import adsclient.MobileAdsSettingManager;

import adsutil.ThreadPools;
import adsutil.AdsLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Handler.Callback lets this activity be the callback of its own handler. ColorListener lets it
 * receive the color picker's result in onColorPicked.
 */
public class MainActivity extends Activity implements Handler.Callback, ColorListener {

    /**
     * The application object cast to GameBean. It holds the state shared with CoreController and
     * is persisted on pause, so the application class must be GameBean or the cast in onCreate
     * fails.
     */
    public GameBean gameBean;
    /**
     * Bound to the main looper in onCreate and copied into gameBean, so messages posted from any
     * thread run handleMessage on the UI thread.
     */
    public Handler handler;
    public EditText nameEditText;
    public CoreController coreController;
	public static final int NONE = 0;
	/**
	 * Null until an ad is held. Case 5 shows it and clears it, and case 4 only starts a load while
	 * it is null.
	 */
	public InterstitialAdHolder interstitialAd;
	/**
	 * Passed to InterstitialAdHolder.load as the callback for each load.
	 */
	public final InterstitialCallback adCallback = new InterstitialCallback(this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(Looper.myLooper(), this);
		this.gameBean = (GameBean) getApplicationContext();
		this.gameBean.activity = this;
		// The saved state picks the startup path. State -1 or -2 restores the bean, state -4 sets
		// status 2, and any other value sets status -3.
		int state = this.gameBean.state;
		if (state == -1 || state == -2)
			this.gameBean.restore();
		else if (state == -4)
			this.gameBean.status = 2;
		else
			this.gameBean.status = -3;
		this.gameBean.handler = handler;
		setContentView(R.layout.main);
		
		View v = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowInsetsController windowInsetsController = getWindow().getInsetsController();
			if (windowInsetsController != null) {
				WindowInsetsHelper.configureInsetsController(windowInsetsController);
			}
			// From API 30 insets changes are observed; older releases use the system UI visibility
			// callback instead.
			v.setOnApplyWindowInsetsListener(new InsetsListener(this, 0));
		}
		else {
			v.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
		}
		hideSystemUi();
		// CoreController is a view from the layout and also a Runnable; onResume starts its
		// thread.
		coreController = findViewById(R.id.CoreController);
		// Add test device IDs for Facebook ads testing
		AdSettings.addTestDevice("c3994a80-85ec-40b5-b5ff-c6924a03e035");
		AdSettings.addTestDevice("b41b8686-1609-4612-95a5-5249edc6a5fb");
		AdSettings.addTestDevice("36b1e7b6-5d79-4236-b073-703193cdc450");
		AdSettings.addTestDevice("bc71bff3-fc73-4d0a-b05e-4bff35f5988b");
		AdSettings.addTestDevice("123aed63-9935-448c-b5f3-06043b0ff7d0");
		final MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
		// Skipped when initialization was already started or finished
		initAds: {
			// The started and finished flags are checked and set under lock, so only the first
			// caller runs the block. A repeat or concurrent call leaves through break initAds.
			synchronized (settingManager.lock) {
				if (settingManager.started || settingManager.finished) {
					break initAds;
				}
				settingManager.started = true;
			}
			// initLock holds the whole setup, so registration and the choice of initializing
			// thread run as one step.
			synchronized (settingManager.initLock) {
				try {
					settingManager.loadConfig(this);
					settingManager.service.registerListener(new vn(1, settingManager));
					settingManager.service.registerProvider(new Za());
					// getClass() throws NullPointerException if settings is null, which gives an
					// early null check without using the value.
					settingManager.settings.getClass();
					settingManager.settings.getClass();
				} catch (RemoteException e) {
					AdsLogger.error("MobileAdsSettingManager initialization failed", e);
				}
				O7.a(this);

				// The thread is chosen from two flags, each combined with the flag read via
				// ConfigHolder: the background pool, the serial pool, or this thread as the
				// fallback.
				if (((Boolean) m8.a.s()).booleanValue() && ((Boolean) ConfigHolder.instance.flags.read(O7.ya)).booleanValue()) {
					AdsLogger.debug("Initializing on bg thread");
					ThreadPools.background.execute(new InitTask(settingManager, this, 0));
				} else if (((Boolean) m8.b.s()).booleanValue() && ((Boolean) ConfigHolder.instance.flags.read(O7.ya)).booleanValue()) {
					ThreadPools.serial.execute(new InitTask(settingManager, this, 1));

				} else {
					AdsLogger.debug("Initializing on calling thread");
					settingManager.initialize(this);
				}
			}
		}
		// These IDs are copied into a list and passed to MobileAds.a inside a TestDeviceConfig.
		List<String> testDeviceIds = Arrays.asList("942802739F62F371F4CDF5AEEC524481", "D28AC692612F1098A56AE126E5964575",
                "AEF7953C9AB0AAF48243B33A6EB813BE", "4BB46284FC0A3139ECBDD18041A1DF54",
                "F55E7D5D45280C614CF36C4C78925EB7", "93BC2D077FFE012094BEEBFEE3B49006",
                "1CD86A9183E6D7303BEE8A527B30951F", "156336D0C78180F51969B4F0B0730EBA",
                "22ECBC52DAAC3C51003068E2C7D89EA3", "76BCEADEC06DF544C39EBC88BF725EB5");
		ArrayList<String> testDevices = new ArrayList<>();
		if (testDeviceIds != null) {
			testDevices.addAll(testDeviceIds);
		}
		TestDeviceConfig requestConfiguration = new TestDeviceConfig(testDevices);
		MobileAds.a(requestConfiguration);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CoreController controller = this.coreController;
			GameBean bean = controller.gameBean;
			int state = bean.state;
			// Back is always consumed. It only reaches the current scene when state equals status
			// and the app is not leaving (-2, no scene); otherwise it is swallowed.
			if (state == bean.status && state != -2) {
				controller.sceneManager.getScene(state).onEnter();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Pause/resume
	@Override
	public final void onPause() {
		coreController.running = false;
		FileOutputStream stream = null;
		try {
			// The file layout is deviceName, color, entry count, then port, name and address for
			// each entry. onResume reads it in exactly this order.
			stream = gameBean.activity.openFileOutput("WIFI_CAMERA", Context.MODE_PRIVATE);
			DataOutputStream out = new DataOutputStream(stream);
			// The strings written here must be non-null, because writeUTF rejects null with
			// NullPointerException, which only IOException catches would not stop.
			out.writeUTF(gameBean.deviceName);
			out.writeInt(gameBean.color);
			out.writeInt(gameBean.savedCameras.size());
			// When the map is the ConcurrentSkipListMap made in onResume, entries are written in
			// ascending key order.
			for (CameraEntry entry : gameBean.savedCameras.values()) {
				out.writeInt(entry.port);
				out.writeUTF(entry.name);
				out.writeUTF(entry.address);
			}
		} catch (FileNotFoundException e) {
			Log.v("TEST", "FileNotFoundException:" + e);
		} catch (IOException e) {
			Log.v("TEST", "IOException:" + e);
		} finally {
			// Closing the FileOutputStream is enough, because DataOutputStream keeps no buffer of
			// its own and every write has already reached the file.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		// The flag keeps a second thread from being started while it is still set.
		if (!coreController.running) {
			coreController.running = true;
			new Thread(coreController).start();
		}
		FileInputStream stream = null;
		try {
			stream = gameBean.activity.openFileInput("WIFI_CAMERA");
			DataInputStream in = new DataInputStream(stream);
			gameBean.deviceName = in.readUTF();
			gameBean.color = in.readInt();
			// The count comes from the file, so a truncated file ends in EOFException, which is an
			// IOException and is handled below.
			int count = in.readInt();
			gameBean.savedCameras = new ConcurrentSkipListMap<>();
			for (int i = 0; i < count; i++) {
				CameraEntry entry = new CameraEntry();
				// Keys are renumbered from read order, so saved keys 0, 3 and 7 come back as 0, 1
				// and 2, with matching ids.
				entry.id = i;
				entry.port = in.readInt();
				entry.name = in.readUTF();
				entry.address = in.readUTF();
				gameBean.savedCameras.put(i, entry);
			}
		} catch (FileNotFoundException e) {
			Log.v("TEST", "FileNotFoundException:" + e);
			gameBean.deviceName = Build.MODEL;
			gameBean.color = ColorPickerDialog.hueToColor(new Random().nextFloat());
			gameBean.savedCameras = new ConcurrentSkipListMap<>();
		} catch (IOException e) {
			// A partial read is discarded: all three fields are reset to the same defaults, so no
			// half-loaded values remain.
			Log.v("TEST", "restoreGameBean IOException:" + e);
			gameBean.deviceName = Build.MODEL;
			gameBean.color = ColorPickerDialog.hueToColor(new Random().nextFloat());
			gameBean.savedCameras = new ConcurrentSkipListMap<>();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	// Handler
	@Override
	public final boolean handleMessage(Message msg) {
		Intent newIntent;

		switch (msg.what) {
		case 1: {
			// Code 1 opens the developer's store page.
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
			newIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(newIntent);
			return true;
		}
		case 2: {
			PackageManager packageManager=getPackageManager();
			try {
				packageManager.getPackageInfo("com.facebook.katana",0);
				Uri uri = Uri.parse("fb://page/100000000000000");
				newIntent = new Intent(Intent.ACTION_VIEW, uri);
				if (newIntent.resolveActivity(packageManager) == null) {
					uri = Uri.parse("https://www.facebook.com/ExampleStudio");
					newIntent = new Intent(Intent.ACTION_VIEW, uri);
				}
			}
			catch (Exception e) {
				Log.v("TEST","getFacebookIntent e:"+e.toString());
				Uri uri = Uri.parse("https://www.facebook.com/ExampleStudio");
				newIntent = new Intent(Intent.ACTION_VIEW, uri);
			}
			startActivity(newIntent);
			return true;
		}
		case 3: {
			Uri uri = Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000");
			newIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(newIntent);
			return true;
		}
		// Code 4 starts a load only when no ad is held, so repeated requests do not stack loads.
		case 4:
			if (interstitialAd == null) {
				InterstitialAdHolder.load(this, "ca-app-pub-0000000000000000/0000000000",
						new AdLoadListener(new DialogColorListener(16)),
						adCallback);
			}
			return true;
		case 5:
			// The ad is shown once and then dropped. Without one, code 4 is posted to start a
			// load, and a later code 5 can show it.
			if (interstitialAd != null) {
				interstitialAd.show(this);
				interstitialAd = null;
			}
			else {
				handler.sendEmptyMessage(4);
			}
			return true;
		// Code 6 binds the four setting spinners to the selected camera options. It keeps the
		// binder in gameBean so code 7 can hide them later.
		case 6: {
			Spinner sizeSpinner = findViewById(R.id.Size);
			Spinner cameraSpinner = findViewById(R.id.Pending);
			Spinner flashSpinner = findViewById(R.id.Flash);
			Spinner focusSpinner = findViewById(R.id.Focus);
			SpinnerBinder binder = new SpinnerBinder();
			binder.sizeSpinner = sizeSpinner;
			binder.cameraSpinner = cameraSpinner;
			binder.flashSpinner = flashSpinner;
			binder.focusSpinner = focusSpinner;
			binder.gameBean = gameBean;
			binder.settings = gameBean.cameraOptions.selected();
			binder.bindSizeSpinner();
			binder.bindFlashSpinner();
			binder.bindFocusSpinner();
			binder.bindSpinner(cameraSpinner, SpinnerValues.cameraValues);
			// The camera spinner lists the labels of the available options
			Vector<CameraSettings> items = gameBean.cameraOptions.items;
			int size = items.size();
			String[] labels = new String[size];
			for (int i = 0; i < size; i++) {
				labels[i] = items.get(i).label;
			}
			cameraSpinner.setAdapter(new StringSpinnerAdapter(cameraSpinner.getContext(), labels));
			cameraSpinner.setSelection(gameBean.optionIndex);
			cameraSpinner.setVisibility(View.VISIBLE);
			cameraSpinner.setClickable(true);
			cameraSpinner.setOnItemSelectedListener(new SpinnerSelectListener(binder, 3));
			gameBean.spinners = binder;
			return true;
		}
		case 7: {
			// spinners is null if code 6 has never run, and then nothing is hidden.
			SpinnerBinder sets = gameBean.spinners;
			if (sets != null) {
				sets.sizeSpinner.setVisibility(View.GONE);
				sets.cameraSpinner.setVisibility(View.GONE);
				sets.flashSpinner.setVisibility(View.GONE);
				sets.focusSpinner.setVisibility(View.GONE);
			}
			return true;
		}
		case 8: {
			// Code 8 starts WebcamService.
			startService(new Intent(this, WebcamService.class));
			return true;
		}
		case 9: {
			// Code 9 opens the overlay-permission screen for this package.
			Uri uri = Uri.parse("package:" + getPackageName());
			newIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
			startActivity(newIntent);
			return true;
		}
		case 10:
			// Code 10 brings this activity forward in a new task, and CLEAR_TOP removes any
			// activities above it.
			newIntent = new Intent(this, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			return true;
		case 11: {
			// Code 11 opens the picker on the current color. The chosen value comes back through
			// onColorPicked.
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
			colorPickerDialog.listener = this;
			colorPickerDialog.initialColor = gameBean.color;
			colorPickerDialog.show();
			return true;
		}
		case 14:
			showSettingsDialog(14);
			return true;
		case 12:
			showSettingsDialog(12);
			return true;
		case 13:
			showSettingsDialog(13);
			return true;
		case 15:
			showSettingsDialog(15);
			return true;
		case 19:
			hideSystemUi();
			return true;
		case 21:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return true;
		// Codes 16 and 17 use request codes 1 and 2, which onRequestPermissionsResult maps back to
		// the same event.
		case 16:
			checkAndRequestPermission(Manifest.permission.CAMERA, 16, 1);
			return true;
		case 17:
			checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 17, 2);
			return true;
		case 18: {
			// With no photo, code 18 does nothing. Otherwise a chooser opens the image with read
			// access granted to the receiving app.
			Uri photoUri = gameBean.photoUri;
			if (photoUri != null) {
				Intent view = new Intent(Intent.ACTION_VIEW);
				view.setDataAndType(photoUri, "image/*");
				Intent chooser = Intent.createChooser(view, getString(R.string.openWith));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(chooser);
				return true;
			}
			return true;
		}
		default:
			return true;
		}
	}

	/**
	 * When the permission is already granted, the event fires at once. Otherwise the system is
	 * asked, and the answer arrives in onRequestPermissionsResult. Below API 23 no request is made
	 * and no event fires. A null or empty permission throws IllegalArgumentException.
	 */
	public final void checkAndRequestPermission(String permission, int event, int requestCode) {
		if (checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			gameBean.getEntity().onEvent(event);
		} else {
			String[] permissions = new String[]{permission};
			if (!TextUtils.isEmpty(permissions[0])) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					PermissionRequester.requestPermissions(this, permissions, requestCode);
				}

			} else {
				throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
			}
		}
	}


	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				gameBean.getEntity().onEvent(16);
				break;
			case 2:
				gameBean.getEntity().onEvent(17);
				break;
		}
	}

	/**
	 * Event 14 builds the leave dialog, 12 the name editor, 13 an info dialog with no buttons, and
	 * 15 the running notice. Case 15 shows its own dialog and returns early, the other three share
	 * the show call at the end, and any other event shows nothing.
	 */
	public final void showSettingsDialog(int event) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View v;
		AlertDialog.Builder dialog;
		switch (event) {
		case 14:
			v = layoutInflater.inflate(R.layout.dialog_leave, null);
			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.webcam);
			dialog.setTitle(R.string.leaveTitle);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.ok,
					new DialogClickListener(this, 2));
			dialog.setNegativeButton(R.string.cancel, new NoopClickListener(0));
			break;
		case 12:
			v = layoutInflater.inflate(R.layout.dialog_name, null);
			// The field keeps the editor after this method returns, so its text is still there
			// when the OK or Cancel listener, which is given this activity, runs.
			nameEditText = v.findViewById(R.id.DeviceName);
			nameEditText.setText(gameBean.deviceName);
			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.webcam);
			dialog.setTitle(R.string.nameTitle);
			dialog.setView(v);
			dialog.setPositiveButton(R.string.ok,
					new DialogClickListener(this, 0));
			dialog.setNegativeButton(R.string.cancel, new DialogClickListener(this, 1));
			break;
		case 13:
			v = layoutInflater.inflate(R.layout.dialog_info, null);
			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.webcam);
			dialog.setTitle(R.string.infoTitle);
			dialog.setView(v);
			break;
		case 15:
			v = layoutInflater.inflate(R.layout.dialog_running, null);
			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.webcam);
			dialog.setTitle(R.string.runningTitle);
			dialog.setNegativeButton(R.string.cancel, new NoopClickListener(1));
			dialog.setView(v);
			dialog.create().show();
			return;
		default:
			return;
		}
		dialog.show();
	}

	@Override
	public final void onColorPicked(int color) {
		gameBean.color=color;
		gameBean.getEntity().onEvent(11);
	}

	@Override
	public final void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUi();
		}
	}
	
	/**
	 * From API 28 the window gets a translucent navigation bar and cutout attributes. From API 30
	 * both bars are hidden through the insets controller, and older releases use the legacy
	 * immersive visibility flags.
	 */
	public final void hideSystemUi() {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowUtils.applyCutoutAttributes(window.getAttributes());
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowInsetsController controller = window.getInsetsController();
			if (controller != null) {
				controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
			}
		} else {
			int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;

			getWindow().getDecorView().setSystemUiVisibility(uiFlags);
		}
	}
}
