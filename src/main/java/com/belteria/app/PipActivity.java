/*
 * Runs a Java ME MIDlet inside an Android activity. onCreate sends System.out and System.err to
 * the log, shows a splash layout, runs the platform login and SDK checks, and starts in-app
 * billing setup. The first onResume builds the MIDlet on a separate starter thread from
 * jad.properties and starts it; later resumes call doStartApp on it again. The MIDlet reaches back
 * through the static DEFAULT_ACTIVITY and the Toolkit methods (resource lookup, inflation,
 * invokeAndWait onto the UI thread), pause and destroy are forwarded to it, and onDestroy ends the
 * process. googlePlay ties each purchase to a nonce, which the finish listener checks before it
 * consumes the item.
 */
package com.belteria.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cmn.phongvan.truyenky.R;

import com.android.googleplay.IabHelper;
import com.android.googleplay.IabResult;
import com.android.googleplay.Inventory;
import com.android.googleplay.Purchase;
import com.android.googleplay.Security;
import com.hz.main.TabletDisplayFix;
import com.belteria.android.io.LogOutputStream;
import com.belteria.android.lcdui.Toolkit;
import com.belteria.common.JiFengGameManager;
import com.belteria.common.NineOneGameManager;
import com.belteria.common.QQGameManager;
import com.belteria.common.QiHooGameManager;
import com.belteria.common.Tool;
import com.belteria.common.TxNetGameManager;
import com.belteria.common.UCGameManager;
import com.daltazo.update.AndroidUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * @Description:android入口类
 */
public class PipActivity extends Activity implements Toolkit,
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Product id from the latest googlePlay call; the purchase listener consumes a finished
	 * purchase only when its SKU equals this value.
	 */
	public static String SKU = "";
	public static boolean mBindedService = false;

	/**
	 * 默认构造
	 */
	public PipActivity() {
		// Publishes the instance statically so getTxManager and onActivityResult can reach it;
		// each new instance replaces the previous one.
		PipActivity.DEFAULT_ACTIVITY = this;

	}

	public static TxNetGameManager getTxManager() {
		// Returns null when no activity has been constructed yet.
		return DEFAULT_ACTIVITY == null ? null : DEFAULT_ACTIVITY.txManager;
	}

	/**
	 * Loaded from the class-path root by createMIDlet; every key becomes a system property, and
	 * the MIDlet-Class entry names the class to instantiate.
	 */
	private static final String JAD_PROPERTIES = "jad.properties";
	private static final String MIDLET_PROPERTY = "MIDlet-Class";
	private static final String SYSTEM_ERR = "System.err";
	private static final String SYSTEM_OUT = "System.out";

	/**
	 * True from onResume until onStop.
	 */
	public static boolean isActive;

	/**
	 * The app's internal files directory, set in onCreate.
	 */
	public static File baseDir;
	// Set by the starter thread and read on the UI thread.
	private volatile MIDlet midlet;
	// The thread that creates and starts the MIDlet, once onResume has started it.
	private Thread starter;
	/**
	 * Created in onCreate on the UI thread, so tasks that invokeAndWait posts to it run on that
	 * thread.
	 */
	private Handler handler;
	/**
	 * The UI thread, recorded in onCreate; invokeAndWait runs work inline on it instead of posting
	 * and then waiting on itself.
	 */
	private Thread eventThread;
	/**
	 * Monitor shared by an invokeAndWait caller and the task it posts.
	 */
	private Object lock = new Object();

	/**
	 * Last Displayable passed to setCurrentDisplay; onKeyDown checks whether it is a Form.
	 */
	public Displayable curDisplay;
	/**
	 * Holds an options menu created before the MIDlet exists; createMIDlet hands it over and
	 * clears it.
	 */
	private Menu menu;

	public static PipActivity DEFAULT_ACTIVITY;
	public static int orientation;
	public static int maxVolume;
	public AudioManager audioMgr;
	private Bundle savedState;
	boolean screenChanged;
	private static boolean IsDebug = false;
	public static String phoneModel = "";
	private static String TAG = "PipActivity";

	public static int displayWidth;
	public static int displayHeight;

	public static final int REQUEST_PHONE_STATE = 1;
	/**
	 * Requested when an instance runs onCreate for the first time.
	 */
	public static String[] permissionsREAD = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * 仅在调试模式下输出日志
	 */
	private static void DLog(String str) {

		// Logs only when IsDebug is set.
		if (IsDebug) {

			Log.d(TAG, str);
		}
	}

	/**
	 * @Description:创建MIDlet对象
	 * @param
	 * @return MIDlet
	 */
	private MIDlet createMIDlet() {
		// The order of steps matters: initScreen runs first so the display sizes are set, and the
		// JAD values are copied into the system properties so that System.getProperty returns
		// them. The MIDlet static hooks are set before newInstance, so they are already in place
		// while the MIDlet's constructor runs.
		Log.d("createMIDlet()", "-----------------------------------");
		String platformKey = "microedition.platform";
		initScreen();
		Properties properties = new Properties();
		try {
			InputStream input = getClass().getResourceAsStream("/"
					+ JAD_PROPERTIES);
			properties.load(input);
			input.close();
		} catch (Exception e) {

			// A missing resource gives a null stream, so load fails and the failure is wrapped
			// here; the activity cannot continue without these properties.
			throw new RuntimeException("error loading " + JAD_PROPERTIES, e);
		}
		Properties systemProperties = System.getProperties();
		for (Enumeration<Object> k = properties.keys(); k.hasMoreElements();) {
			Object key = k.nextElement();
			Object value = properties.get(key);
			// A JAD key that matches an existing system property overwrites it.
			systemProperties.put(key, value);
		}
		// Set after the copy, so it overrides any microedition.platform entry in jad.properties;
		// for example, model X on release 4.4 gives "Android.X-4.4".
		String platformValue = "Android." + Build.MODEL + "-"
				+ Build.VERSION.RELEASE;
		systemProperties.put(platformKey, platformValue);
		System.out.println(platformKey + "="
				+ systemProperties.getProperty(platformKey));
		String midletClassName = properties.getProperty(MIDLET_PROPERTY);

		ClassLoader classLoader = getClassLoader();
		MIDlet.DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_TOOLKIT = this;
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = properties;
		MIDlet midlet;
		try {
			// A missing MIDlet-Class entry or an unloadable class both end in the RuntimeException
			// below.
			midlet = (MIDlet) Class.forName(midletClassName, true, classLoader)
					.newInstance();
		} catch (Exception e) {

			throw new RuntimeException("unable to load class "
					+ midletClassName, e);
		}
		// Passes on an options menu that onCreateOptionsMenu stored before the MIDlet existed, and
		// drops the local reference so it is handed over only once.
		if (menu != null) {
			midlet.setMenu(menu);
			menu = null;
		}
		Log.v("createMIDlet()", "midletClassName=" + midletClassName);
		return midlet;
	}

	/**
	 * @Description:初始化屏幕相关参数
	 * @param
	 * @return void
	 */
	private void initScreen() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		orientation = display.getOrientation();
		TabletDisplayFix.syncInitialScreen(this);
	}

	private void list(String path, AssetManager asset) throws IOException {

		// Recursively logs each asset under path, descending into every entry by appending its
		// name to path; an entry with no children yields an empty list and ends that branch.
		String assets[] = asset.list(path);

		Log.v(getClass().getName(), "found " + assets.length
				+ " assets for " + path);
		for (int i = 0; i < assets.length; i++) {

			String s = assets[i];

			Log.v(getClass().getName(), "asset " + i + "=" + s);
			list(path + s, asset);
		}
	}

	public View getDefaultView() {
		return defaultView;
	}

	public Handler getHandler() {
		return handler;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	/**
	 * 根据参数取得资源值
	 * 
	 * @param param
	 * @return int
	 */
	@Override
	public int getResourceId(String param) {
		Log.d("PipActivity", "getResourceId(): " + param);
		// Walks R by dotted name: "drawable.icon" splits into ["drawable","icon"], finds the
		// nested class of R whose name ends in "$drawable", then reads its static int field icon.
		// A single name such as "icon" is looked up directly on R.
		String[] identifiers = param.split("\\.");
		Class<?> resourceClass = R.class;
		for (int i = 0; i < identifiers.length; i++) {

			String identifier = identifiers[i];
			if (i < identifiers.length - 1) {

				Class<?> children[] = resourceClass.getDeclaredClasses();
				Class<?> resourceClassChild = null;
				for (int j = 0; j < children.length; j++) {

					Class<?> c = children[j];
					// Matches on the binary-name suffix, because nested classes are named
					// Outer$Inner.
					if (c.getName().endsWith("$" + identifier)) {

						resourceClassChild = c;
						break;

					}
				}
				// Throws when a segment before the last names no nested class.
				if (resourceClassChild == null) {

					throw new RuntimeException("no class " + param + "("
							+ identifier + ") in "
							+ resourceClass.getName());

				}
				resourceClass = resourceClassChild;
				continue;

			}
			try {
				// Static field, so the receiver passed to getInt is null; a missing or non-int
				// field ends in the exception below.
				return resourceClass.getField(identifier).getInt(null);
			} catch (Exception e) {
				throw new RuntimeException("no field " + identifier + " in "
						+ resourceClass.getName());
			}
		}
		// Reached only when the split yields no segments, for example for the input ".".
		throw new RuntimeException("no resource " + param);
	}

	/**
	 * 得到屏幕高度
	 * 
	 * @return int
	 */
	@Override
	public int getScreenHeight() {
		// Measures the splash view inflated in onCreate, not a view set later by
		// setCurrentDisplay; it reads 0 until that view has been laid out.
		return defaultView.getHeight();
	}

	/**
	 * 得到屏幕宽度
	 * 
	 * @return int
	 */
	@Override
	public int getScreenWidth() {
		return defaultView.getWidth();
	}

	/**
	 * 新建视图
	 * 
	 * @param id
	 * @return View
	 */
	@Override
	public View inflate(int id) {
		// Inflated with no parent, so layout params meant for a root are not applied.
		return getLayoutInflater().inflate(id, null, false);
	}

	/**
	 * 进行同步等待，主要为了相互协调线程状态
	 * 
	 * @param runnable
	 *            void
	 */
	@Override
	public void invokeAndWait(final Runnable runnable) {
		// The UI thread runs the work at once, because posting and then waiting here would block
		// the very thread that must run it.
		if (Thread.currentThread() == eventThread) {
			runnable.run();

		} else {
			final Runnable task = new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						runnable.run();
						lock.notify();
					}

				}

			};
			synchronized (lock) {
				// The post happens while the lock is held, so the task cannot enter its
				// synchronized block until wait() has released the lock; its notify therefore
				// cannot fire before the caller is waiting.
				handler.post(task);
				try {
					lock.wait();
				} catch (InterruptedException e) {

					// When interrupted, the caller returns without knowing whether the runnable
					// has run.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("PipActivity",
				"============ onConfigurationChanged() ==================");
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("PipActivity", "********this is a portrait");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("PipActivity", "this is a landscape *************");
		}
		// Marks the change, so onDestroy does not destroy the running one.
		screenChanged = true;
		// Re-reads the size and orientation for the new configuration.
		initScreen();
	}

	private static String SCREEN_CHANGED = "screenChanged";
	private static String HAS_START = "HasStart";
	public static View defaultView;
	public static String screen = null;

	@Override
	protected void onCreate(Bundle icicle) {
		// Static, so code that holds no reference to the activity can reach the latest instance.
		context = this;
		Log.d("",
				"&&&&&&&&&&&&&&&&&&==== onCreate() =====&&&&&&&&&&&&&&&&&&&&&&");
		// isFirst is an instance field, so each new activity instance asks for permissions on its
		// first onCreate.
		if (isFirst) {
			CheakPermissions(context, permissionsREAD);
		}
		isFirst = false;
		savedState = icicle;
		if (savedState != null) {
			Log.d("onCreate()", "onCreate(), icicle=" + savedState.getBoolean(HAS_START));
			// A restore runs in a new process (onDestroy ends the old one), so nothing of the
			// old game is left: the flag is cleared as onRestart does, and the full set-up below
			// runs and onResume starts the game.
			if (savedState.getBoolean(HAS_START)) {
				Log.d("onCreate()", " back form View Pause!!!!!!!!");
				savedState.putBoolean(HAS_START, false);
			}
			// Restores the flag saved by onSaveInstanceState; if it is set, the screen values are
			// re-read and the flag is cleared.
			screenChanged = savedState.getBoolean(SCREEN_CHANGED);
			Log.d("onCreate()", "icicle: screenChanged=" + screenChanged);
			if (screenChanged) {
				Log.d("onCreate()",
						"screenChanged have change!!!!!!!!!!!!");
				initScreen();
				screenChanged = false;
			}
		}
		super.onCreate(icicle);
		handler = new Handler();
		// onCreate runs on the UI thread, so this records that thread for invokeAndWait.
		eventThread = Thread.currentThread();
		baseDir = this.getBaseContext().getFilesDir();
		// From here on, output the MIDlet writes to System.err and System.out goes to the Android
		// log under these two tags.
		OutputStream errorOut = new LogOutputStream(SYSTEM_ERR);
		System.setErr(new PrintStream(errorOut));
		OutputStream infoOut = new LogOutputStream(SYSTEM_OUT);
		System.setOut(new PrintStream(infoOut));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView below, since window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TabletDisplayFix.configureWindow(this);

		// Kept static as defaultView; getScreenWidth and getScreenHeight measure this view.
		defaultView = getLayoutInflater().inflate(cmn.phongvan.customky.R.layout.splash,
				null /* root */, false);

		setContentView(defaultView);
		splash_text = ((TextView) findViewById(cmn.phongvan.customky.R.id.splash_text));

		// Runs the platform login and SDK checks once, after the splash view is showing.
		checkQQLogin();
		QQGameManager.checkQQLogin(this);
		NineOneGameManager.check91Login(this);
		UCGameManager.checkUCLogin(this);
		JiFengGameManager.init(this);

		QiHooGameManager.check360(this);

		// Fills the static screen string as a side effect.
		getResolution();

		phoneModel = Tool.getPhoneModel();
		// 支付
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Setup finishes asynchronously; iap_is_ok turns true only on success, and googlePlay
		// refuses to buy until then.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {

				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e(TAG, "Problem setting up In-app Billing: " + result);
					return;
				}
				iap_is_ok = true;
				Log.d(TAG, "Setup successful.");
			}
		});
	}

	/**
	 * If the MIDlet is not built yet, the menu is kept and createMIDlet passes it on later.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if (midlet != null) {
			midlet.setMenu(menu);
		} else {
			this.menu = menu;
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void checkQQLogin() {
	}

	@Override
	protected void onDestroy() {
		Log.d("",
				"&&&&&&&&&&&&&&&&&&==== onDestroy() =====&&&&&&&&&&&&&&&&&&&&&&");
		try {
			QQGameManager.onDestroy();

			if (midlet != null) {

				// After a configuration change the MIDlet is not destroyed here; in every other
				// case it is destroyed unconditionally and dropped.
				if (!screenChanged) {

					midlet.doDestroyApp(true);
					midlet = null;
				}
			}
		} catch (Exception e) {
			// When the MIDlet throws, the exception escapes here, so super.onDestroy, the billing
			// dispose and the exit below are skipped.
			throw new RuntimeException("unable to destroy", e);
		}
		super.onDestroy();

		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		Log.d("onDestroy()", "onDestroy(), screenChanged=" + screenChanged);
		// Ends the process, so all static state goes with it and the next launch builds a new
		// MIDlet.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: with no MIDlet the activity finishes; on a Form a matching
		// command is run; a game UI takes over if it has one; otherwise the user is asked to
		// confirm the exit.
		boolean result = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (midlet == null) {
				finish();
				result = true;
			} else {
				// Scans the Form's commands for either of two labels and fires the first match
				// through the Form's own listener; with no match the default back handling runs.
				if (curDisplay instanceof javax.microedition.lcdui.Form) {
					Form form = (Form) curDisplay;
					Vector cs = form.getCommands();
					for (int i = 0; i < cs.size(); i++) {
						String label = ((Command) cs.elementAt(i)).getLabel();
						// 表单上的"返回"/"取消"命令直接响应返回键
						if ("Tr\u1edf v\u1ec1".equals(label) || "H\u1ee7y".equals(label)) {
							form.getCommandListener()
									.commandAction((Command) cs.elementAt(i),
											form);
							return true;
						}
					}
					return super.onKeyDown(keyCode, event);
				} else if (Tool.gameListener != null
						&& Tool.gameListener.isHasUI()) // 屏蔽掉"退出"
				{
					// Lets the game listener handle back itself, so the exit prompt is not shown.
					Tool.gameListener.setAndroidBackListener();
					result = true;
				} else {
					// Only the confirm command finishes the activity; the other command adds
					// nothing of its own.
					Alert alert = new Alert("nhắc", "Bạn có chắc bạn muốn thoát khỏi trò chơi？",
							null, AlertType.INFO);
					alert.setCommandListener(new CommandListener() {

						public void commandAction(Command c, Displayable d) {
							String label = c.getLabel();
							if ("x\u00e1c nh\u1eadn".equals(label)) {
								finish();
							}

						}
					});
					alert.addCommand(new Command("xác nhận", Command.STOP, 0));
					alert.addCommand(new Command("hu\u0309y bo\u0309", Command.BACK, 0));
					javax.microedition.lcdui.Display.getDisplay(midlet)
							.setCurrent(alert);
					result = true;
				}
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		Log.d("", "&&&&&&&&&&&=== onPause(), screenChanged = " + screenChanged);
		try {

			if (midlet != null) {
				// Forwards the pause to the MIDlet; a failure becomes a RuntimeException so the
				// pause is not ignored silently.
				midlet.doPauseApp();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("unable to freeze app", e);
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("onRestart()", "&&&&&&&&&======= onRestart(), screenChanged="
				+ screenChanged);
		// Clears the flag so the next onResume takes the normal start path.
		if (savedState != null)
			savedState.putBoolean(HAS_START, false);
		Log.d("onRestart()",
				"===== onRestart() set has_start = false!!!!!!!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TabletDisplayFix.applySystemUi(this);
		AndroidUpdater.onResume(this);
		isActive = true;
		Log.d("onResume()",
				"---------------- onResume(), -------------------------------");

		// A stored bundle with HAS_START set sends the resume through super.onCreate instead of
		// the MIDlet start path.
		if (savedState != null && savedState.getBoolean(HAS_START)) {
			Log.d("onResume()",
					"---------------- Back form View Pause!!!!!!!!!-----------------");
			super.onCreate(savedState);
		} else if (midlet == null && starter == null) {

			// The MIDlet is built and started off the UI thread; the volatile field publishes it
			// to the UI thread. Because starter is never cleared, an activity instance creates at
			// most one MIDlet this way.
			starter = new Thread() {

				public void run() {
					MIDlet midlet = createMIDlet();
					PipActivity.this.midlet = midlet;
					if (midlet != null) {
						try {
							midlet.doStartApp();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			};
			starter.start();
			// This first resume returns here, because the starter thread calls doStartApp itself.
			return;
		} else if (midlet == null) {
			// The starter thread is still making the MIDlet, and starts it itself.
			return;
		}

		try {

			// Later resumes restart the existing MIDlet on the UI thread.
			midlet.doStartApp();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("couldn't start MIDlet");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("PipActivity",
				"&&&& ============== onSaveInstanceState(), screenChanged="
						+ screenChanged);
		// Saved so onCreate can tell a restore after a configuration change apart from a normal
		// one.
		outState.putBoolean(SCREEN_CHANGED, screenChanged);
		outState.putBoolean(HAS_START, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("onStart()",
				"&&&&&&&&&============ onStart(), screenChanged=" + screenChanged);
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("onStop()",
				"&&&&&&&&&&=========== onStop(), screenChanged="
						+ screenChanged + ",set " + "isActive=false");
		// Cleared here, so isActive is false while the activity is not visible.
		isActive = false;
	}

	private static Activity context;

	/**
	 * The billing helper sees every result first; codes 800 and 801 then go to the payment manager
	 * whatever the result code, and the other codes are handled only on RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CallBack", "onActivityResult: requestCode = " + requestCode
				+ " resultCode=" + resultCode);
		if (mHelper == null)
			return;
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

		if (requestCode == 800) {
			JiFengGameManager.doDealPay(requestCode, resultCode, data);
		} else if (requestCode == 801) {
			JiFengGameManager.doDealCharge(requestCode, resultCode, data);
		} else if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == 600) {
					byte[] buf = null;
					// A photo written to Tool.cameraPhotoFileName is compressed from that file;
					// otherwise the small bitmap in the "data" extra is encoded as JPEG at quality
					// 100. If neither is present, the listener receives null.
					if (Tool.cameraPhotoFileName != null) {
						Uri uri = Uri.fromFile(new File(
								Tool.cameraPhotoFileName));
						buf = Tool.compressImage(
								DEFAULT_ACTIVITY.getApplicationContext(), uri);
					} else {
						Bundle extras = data.getExtras();
						Bitmap photoBmp = (Bitmap) extras.get("data");
						if (photoBmp != null) {
							System.out.println("onActivityResult: "
									+ photoBmp.getWidth() + ","
									+ photoBmp.getHeight());
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							photoBmp.compress(Bitmap.CompressFormat.JPEG, 100,
									out);
							buf = out.toByteArray();
						}
					}
					if (Tool.cameraLister != null) {
						Tool.cameraLister.onPhotoBack(buf);
					}
				} else if (requestCode == 605) {

				} else if (requestCode == 700) {
					int Statu = data.getIntExtra("pay_state", -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delivers a synthetic back-key down through dispatchKeyEvent on the UI thread, so it reaches
	 * onKeyDown like a real press; the caller blocks until it has been handled.
	 */
	public void sendBackKeyDown() {
		Runnable runnable = new Runnable() {

			public void run() {
				KeyEvent event = new KeyEvent(
						KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK);
				dispatchKeyEvent(event);
			}
		};
		invokeAndWait(runnable);
	}

	/**
	 * Records the displayable for onKeyDown and swaps the window content to its view; like any
	 * view change, this has to run on the UI thread.
	 */
	public void setCurrentDisplay(Displayable displayable) {
		curDisplay = displayable;
		View view = displayable.getView();
		setContentView(view);
	}

	public void setDefualTypeface(TextView textView) {
		// Uses the typeface of the Java ME default font at size 15, so Android text matches the
		// game's text.
		Typeface face = DEFAULT_FONT.getTypefacePaint().getTypeface();
		textView.setTypeface(face);
		textView.setTextSize(15);

	}

	private static final Font DEFAULT_FONT = Font.getDefaultFont();
	public static TextView splash_text = null;

	public String getClientIP() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiinfo.getIpAddress();
		return (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "."
				+ ((ipAddress >> 16) & 0xff) + "."
				+ ((ipAddress >> 24) & 0xff);
	}

	public String getResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		
		// Width and height here are raw pixel counts, which are then scaled by density.
		int nowWidth = dm.widthPixels;
		int nowHeight = dm.heightPixels;
		
		int width = (int) (nowWidth * density);
		int height = (int) (nowHeight * density);

		// Height comes first. For example, 480x800 pixels at density 2.0 gives "1600x960", and at
		// density 0.75 gives "600x360".
		screen = height + "x" + width;

		return height + "x" + width;

	}

	// 支付
	// The helper object
	IabHelper mHelper;
	boolean mIsPremium = false;
	/**
	 * Set only by a successful billing setup.
	 */
	private boolean iap_is_ok = false;

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			// A failed or unverified purchase is only logged; only a purchase of the current SKU
			// is consumed.
			if (result.isFailure()) {
				Log.e(TAG, "**** TrivialDrive Error: " + result);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				Log.e(TAG, "Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(SKU)) {
				// consume the SKU
				Log.d(TAG, "Purchase is SKU. Starting SKU consumption.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}

	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// The helper is null once onDestroy has disposed of it, so a late callback stops here.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			} else {
				Log.e(TAG, "Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
		}
	};


	/**
	 * The payload must parse as a long, as the nonce written by googlePlay does. The nonce is
	 * checked first and then passed to Security.removeNonce, and the result of the check is
	 * returned.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		/*
		 * The payload is the nonce generated in googlePlay(); it is valid only
		 * if that nonce is still known locally.
		 */

		long temppayload = Long.parseLong(payload);
		Boolean matchOrNot = Security.isNonceKnown(temppayload);
		// remove from list
		Security.removeNonce(temppayload);
		return matchOrNot;
	}

	
	public void googlePlay(String skuStr) {
		// Each call makes a fresh nonce as the payload and overwrites SKU, so the most recent
		// purchase request decides which SKU gets consumed.
		long mNonce = Security.generateNonce();
		String payload = Long.toString(mNonce);
		SKU = skuStr;

		if (iap_is_ok) {
			// RC_REQUEST comes back in onActivityResult, where mHelper handles it first.
			mHelper.launchPurchaseFlow(DEFAULT_ACTIVITY, SKU, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} else {
			Log.e(TAG,
					"Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
		}

	}

	static final int RC_REQUEST = 10001;

	private TxNetGameManager txManager = null;

	// >>>>>>>>>>>>>>>>>>>>>>>>手机权限<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	private boolean isFirst = true;

	/**
	 * @param context
	 * @param permissionsREAD
	 *            void
	 */
	private void CheakPermissions(Context context, String[] permissionsREAD) {
		// On API 23 and later, apps that target 23 or higher ask at runtime, while older targets
		// go to Tool.lacksPermissions; below API 23 nothing is done.
		if (Build.VERSION.SDK_INT >= 23) {
			if (Tool.gettargetSdkVersion(context) >= 23) {
				CheckPermissions(context);
			} else {
				Tool.lacksPermissions(context, permissionsREAD);
			}
		}
	}

	/**
	 * @Description:权限检查
	 * @param context
	 *            void
	 */
	public static void CheckPermissions(Context context) {
		DLog("permissionsREAD.length=" + permissionsREAD.length);
		int permissionCheck;
		ArrayList<String> permissionList = new ArrayList<String>();
		// Collects only the permissions not yet granted, so the request below asks for just those.
		for (int i = 0; i < permissionsREAD.length; i++) {
			permissionCheck = ContextCompat.checkSelfPermission(
					(Activity) context, permissionsREAD[i]);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permissionsREAD[i]);
			}
		}
		String[] permissionsRequest = new String[permissionList.size()];
		permissionList.toArray(permissionsRequest);

		try {
			// The answer arrives in onRequestPermissionsResult with the code REQUEST_PHONE_STATE.
			ActivityCompat.requestPermissions((Activity) context,
					permissionsRequest, REQUEST_PHONE_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PHONE_STATE: {
				for (int i = 0; i < permissions.length; i++) {
					int grantResult = grantResults[i];
				}
			}
				break;
			default:
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Re-applies the system UI setup whenever the window regains focus, as onResume does.
			TabletDisplayFix.applySystemUi(this);
		}
	}
}
