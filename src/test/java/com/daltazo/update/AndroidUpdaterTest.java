/*
 * Runs AndroidUpdater end to end against a local UpdateServerStub that serves a generated APK. It
 * covers the offer dialog, the download and its progress dialog, the hash, size and signer checks,
 * the install or settings intents, and UpdateManifest parsing. setUp clears the updater's static
 * state by reflection and points the update.base system property at the server; tearDown stops the
 * server and restores the property. Each test starts a PipActivity whose start leads to the offer,
 * and the shadow package manager supplies the installed signature and the parsed archive's version
 * and signer.
 */
package com.daltazo.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import com.belteria.app.PipActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import updateserver.UpdateServerStub;

@RunWith(RobolectricTestRunner.class)
public class AndroidUpdaterTest {
	/**
	 * PKG must be the package the activity runs as, since the installed package info, the
	 * FileProvider URI and the settings URI below all use it; OFFER and FAIL are the exact dialog
	 * title and toast text expected.
	 */
	static final String PKG = "cmn.phongvan.customky", OFFER = "Có bản cập nhật PVTK Custom",
		FAIL = "Chưa cài được bản mới. Kiểm tra Tailscale hoặc thử lại khi mở game.";
	/**
	 * Two distinct signatures; all that matters is whether the archive's signer equals the
	 * installed one.
	 */
	static final Signature OURS = new Signature("0a0b0c"), OTHER = new Signature("0d0e0f");
	UpdateServerStub server;
	File apk;
	String oldBase;
	PipActivity a;
	PackageManager pm;

	/**
	 * The updater keeps its last check time, offered version and the CHECKING and DOWNLOADING
	 * flags in statics that outlive a test, so they are reset before each one.
	 */
	@Before
	public void setUp() throws Exception {
		set("lastCheck", -60_000L);
		set("offeredVersion", 0);
		((AtomicBoolean) field("CHECKING").get(null)).set(false);
		((AtomicBoolean) field("DOWNLOADING").get(null)).set(false);
		apk = File.createTempFile("upd", ".apk");
		// 200000 bytes of a fixed pattern, which the server offers as the update.
		Files.write(apk.toPath(), bytes(200_000, 1));
		server = UpdateServerStub.start(0, 2, apk);
		// setProperty returns the earlier value, which tearDown restores, or clears the property
		// when there was none.
		oldBase = System.setProperty("update.base", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		server.stop();
		apk.delete();
		if (oldBase == null) System.clearProperty("update.base");
		else System.setProperty("update.base", oldBase);
	}

	static Field field(String name) throws Exception {
		Field f = AndroidUpdater.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static void set(String name, Object v) throws Exception {
		field(name).set(null, v);
	}

	static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		// Byte i is i * 31 + seed cut to a byte, so the same n with another seed gives different
		// content of the same length.
		for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + seed);
		return b;
	}

	static void await(BooleanSupplier done) throws Exception {
		// A 20-second limit; each round idles the main looper so posted dialog and toast work
		// runs, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean()) {
			assertTrue("timeout", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static AlertDialog dialog(String title) throws Exception {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Ready only when the newest alert dialog is showing with exactly this title; a null
			// title becomes "null" and never matches.
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling afterwards runs whatever the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ProgressDialog downloading() {
		ProgressDialog d = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Đang tải bản cập nhật", String.valueOf(shadowOf(d).getTitle()));
		return d;
	}

	/** The game starts, the installed package (version 1) is signed, the update archive parses as signer. */
	void start(boolean canInstall) throws Exception {
		a = Robolectric.buildActivity(PipActivity.class).create().start().resume().get();
		pm = a.getPackageManager();
		// canInstall sets whether the app may request package installs, which picks between the
		// install path and the settings dialog.
		shadowOf(pm).setCanRequestPackageInstalls(canInstall);
		// The installed package is signed with OURS, and the downloaded archive is compared
		// against it.
		shadowOf(pm).getInternalMutablePackageInfo(PKG).signatures = new Signature[] {OURS};
		archive(OURS);
	}

	void archive(Signature signer) {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.versionCode = 2;
		info.signatures = new Signature[] {signer};
		// The parsed archive info is keyed on the path the download is written to before checking,
		// so the updater sees versionCode 2 and this signer for that file.
		shadowOf(pm).setPackageArchiveInfo(new File(a.getCacheDir(), "pvtk-updates/update.partial.apk").getAbsolutePath(), info);
	}

	Intent started(String action) throws Exception {
		Intent[] found = new Intent[1];
		await(() -> {
			// Drains started activities in order and keeps the first whose action matches; the
			// others are discarded.
			for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
				if (action.equals(i.getAction())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void updateDownloadsVerifiesAndInstalls() throws Exception {
		start(true);
		click(dialog(OFFER));
		ProgressDialog progress = downloading();
		Intent install = started(Intent.ACTION_VIEW);
		// The progress bar had reached 100 by the time the install intent was started.
		assertEquals(100, progress.getProgress());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK goes to the installer as a content URI from the app's FileProvider under the
		// updates path, with read permission granted.
		assertEquals("content://" + PKG + ".fileprovider/updates/PVTK-Custom-Android.apk", install.getData().toString());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		File dir = new File(a.getCacheDir(), "pvtk-updates");
		// Only the final file remains in the cache folder, the partial download is gone, and its
		// bytes equal the served APK.
		assertEquals("[PVTK-Custom-Android.apk]", Arrays.toString(dir.list()));
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(dir, "PVTK-Custom-Android.apk").toPath()));
	}

	@Test
	public void withoutInstallPermissionOpensSettings() throws Exception {
		start(false);
		click(dialog(OFFER));
		// Without install permission a second dialog asks for it, and accepting opens the
		// unknown-sources settings for this package.
		click(dialog("Cho phép PVTK cài bản cập nhật"));
		Intent settings = started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		assertEquals("package:" + PKG, settings.getData().toString());
	}

	@Test
	public void badHashSizeOrSignerFailsCleanlyAndIsOfferedAgain() throws Exception {
		start(true);
		// Three rounds, each changing one thing about the download after the offer is shown; every
		// round must end the same way.
		for (int k = 0; k < 3; k++) {
			AlertDialog offer = dialog(OFFER);
			if (k == 0) Files.write(apk.toPath(), bytes(200_000, 2)); // same size, other hash
			if (k == 1) Files.write(apk.toPath(), bytes(200_001, 2)); // larger than announced
			if (k == 2) archive(OTHER);
			click(offer);
			ProgressDialog progress = downloading();
			await(() -> !progress.isShowing());
			// Each failure shows the FAIL toast, leaves the cache folder empty and starts no
			// install intent.
			assertEquals(FAIL, ShadowToast.getTextOfLatestToast());
			assertEquals(0, new File(a.getCacheDir(), "pvtk-updates").list().length);
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
				assertNotEquals(Intent.ACTION_VIEW, i.getAction());
			// Clearing the toast lets the next round see only its own.
			ShadowToast.reset();
			AndroidUpdater.onResume(a); // the next resume offers the update again
		}
	}

	@Test
	public void manifestParseRules() throws Exception {
		String h = "0123456789ABCDEFabcdef0123456789abcdef0123456789abcdef0123456789";
		// Spaces, a tab and a trailing newline are accepted; the largest int version and a length
		// equal to MAX_APK are in range, and the 64 mixed-case hex digits are stored lower-cased.
		UpdateManifest m = UpdateManifest.parse(" 2147483647 \n 104857600\t" + h + "\n");
		assertEquals(Integer.MAX_VALUE, m.version);
		assertEquals(UpdateManifest.MAX_APK, m.length);
		assertEquals(h.toLowerCase(), m.sha256);
		// In order, each is rejected with IOException: empty, too few and too many fields,
		// negative, decimal and hex numbers, a version too long for int, a hash one digit short,
		// one digit long or with a non-hex digit, version 0, version 2147483648, length 0 and a
		// length one above MAX_APK.
		String[] bad = {"", "1 2", "1 2 " + h + " 4", "-1 2 " + h, "1.0 2 " + h, "1 0x2 " + h,
			"12345678901 2 " + h, "1 2 " + h.substring(1), "1 2 " + h + "0", "1 2 g" + h.substring(1),
			"0 2 " + h, "2147483648 2 " + h, "1 0 " + h, "1 104857601 " + h};
		for (String b : bad) {
			try {
				UpdateManifest.parse(b);
				// An input that parses fails the test with that input as the message.
				fail(b);
			} catch (java.io.IOException expected) {
			}
		}
	}
}
