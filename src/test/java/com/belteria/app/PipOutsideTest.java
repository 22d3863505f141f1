/*
 * Drives PipActivity's outward callbacks without starting the game. These cover the runtime
 * permission request, Play in-app billing setup with its one-use purchase nonce, and
 * onActivityResult for camera photos and JiFengGameManager results. Each test builds a fresh
 * activity with create() alone, and reset clears the static hooks the tests set and restores the
 * standard streams.
 */
package com.belteria.app;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.android.googleplay.Purchase;
import com.belteria.common.JiFengGameManager;
import com.belteria.common.Tool;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PipOutsideTest {
	/**
	 * The activity's create sends standard output to the log, so these streams from before the
	 * test are put back in reset.
	 */
	final PrintStream out = System.out, err = System.err;

	@After
	public void reset() {
		// Tests set these static hooks, results and the SKU; clearing them after each test keeps
		// one test's listener or result out of the next.
		Tool.cameraLister = null;
		Tool.cameraPhotoFileName = null;
		Tool.gameListener = null;
		JiFengGameManager.lastResult = null;
		PipActivity.SKU = "";
		System.setOut(out);
		System.setErr(err);
	}

	static PipActivity create() {
		// Only create is run, without start and resume, so the game itself is not started in these
		// tests.
		return Robolectric.buildActivity(PipActivity.class).create().get();
	}

	static String log() {
		// Joins the messages logged under the PipActivity tag, one per line, for the substring
		// checks below.
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("PipActivity"))
			b.append(i.msg).append('\n');
		return b.toString();
	}

	@Test
	public void firstCreateAsksForPermissionsNotGranted() {
		// Phone state is granted beforehand, so the request made in create asks only for the two
		// storage permissions, still under the REQUEST_PHONE_STATE code.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
		PipActivity a = create();
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertEquals(PipActivity.REQUEST_PHONE_STATE, r.requestCode);
		assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
		// A mixed answer, read granted and write denied, goes through the result handler; the test
		// asks only that it does not throw.
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
	}

	@Test
	public void failedSetupLaunchesNoPurchase() {
		PipActivity a = create(); // no Play billing service on this device
		a.googlePlay("some.sku");
		String log = log();
		// With no billing service to bind, setup fails, success is never logged, the failure
		// message names Google Play and no purchase finishes.
		assertTrue(log.contains("Problem setting up In-app Billing"));
		assertFalse(log.contains("Setup successful."));
		assertTrue(log.contains("Google Play"));
		assertFalse(log.contains("Purchase finished"));
	}

	@Test
	public void purchaseAnswersUnpaidAndNoncePassesOnce() {
		// Registers a service that answers the in-app billing bind intent in the Play package, so
		// setup can succeed.
		ResolveInfo ri = new ResolveInfo();
		ri.serviceInfo = new ServiceInfo();
		ri.serviceInfo.packageName = "com.android.vending";
		ri.serviceInfo.name = "BillingService";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), ri);
		PipActivity a = create();
		a.googlePlay("some.sku");
		assertTrue(log().contains("Setup successful."));
		// The purchase is first answered as unpaid, which logs an error and consumes nothing.
		assertTrue(log().contains("TrivialDrive Error"));
		assertFalse(log().contains("consumption"));
		Purchase paid = a.mHelper.completePurchase(); // a test's own payment, payload = googlePlay's nonce
		// Completing the payment leads on to consumption.
		assertTrue(log().contains("Consumption successful."));
		assertFalse(a.verifyDeveloperPayload(paid)); // the nonce is used up
		// A payload that googlePlay never issued is refused as well.
		assertFalse(a.verifyDeveloperPayload(new Purchase("some.sku", "12345")));
	}

	@Test
	public void cameraPhotoAndJiFengResults() throws Exception {
		PipActivity a = create();
		byte[][] got = new byte[1][];
		// Captures the bytes that the camera result hands to the listener.
		Tool.cameraLister = b -> got[0] = b;
		// Request 600 with the photo as the data extra: the listener receives it re-encoded as a
		// 4x3 JPEG.
		a.onActivityResult(600, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
		assertJpeg(got[0], 4, 3);
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Tool.cameraPhotoFileName = f.getPath();
		// With no intent, the photo is read from the file at Tool.cameraPhotoFileName, here a 5x2
		// PNG that also arrives as JPEG.
		a.onActivityResult(600, Activity.RESULT_OK, null);
		// The file is deleted only after the call, so it had to be read during onActivityResult.
		f.delete();
		assertJpeg(got[0], 5, 2);
		a.onActivityResult(800, Activity.RESULT_CANCELED, null);
		// Codes 800 and 801 go to JiFengGameManager; the recorded strings carry the request code
		// and Activity's result code, 0 for canceled and -1 for OK.
		assertEquals("pay 800 0", JiFengGameManager.lastResult);
		a.onActivityResult(801, Activity.RESULT_OK, null);
		assertEquals("charge 801 -1", JiFengGameManager.lastResult);
	}

	static void assertJpeg(byte[] b, int w, int h) {
		// A JPEG starts with the bytes FF D8; decoding then checks that width and height came
		// through unchanged.
		assertEquals((byte) 0xFF, b[0]);
		assertEquals((byte) 0xD8, b[1]);
		Bitmap d = BitmapFactory.decodeByteArray(b, 0, b.length);
		assertEquals(w, d.getWidth());
		assertEquals(h, d.getHeight());
	}
}
