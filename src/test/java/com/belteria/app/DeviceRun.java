package com.belteria.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.hz.main.GameCanvas;
import com.hz.ui.UIHandler;
import gameserver.GameServerStub;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import updateserver.UpdateServerStub;

/**
 * The README's start (not one of the tests): PipActivity as a device runs it, with the game server
 * and update server stand-ins on loopback. It writes the screen to target/screen.png and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRun {
	@Test
	public void run() throws Exception {
		PrintStream console = System.out;
		GameServerStub game = new GameServerStub(0);
		UpdateServerStub update = new UpdateServerStub(0, 1, new File("target/res/resources.ap_"));
		System.setProperty("update.base", "http://127.0.0.1:" + update.getPort());
		PipActivity activity = Robolectric.buildActivity(PipActivity.class).create().start().resume().visible().get();
		long end = System.currentTimeMillis() + 20000;
		while (!(activity.curDisplay instanceof GameCanvas) && System.currentTimeMillis() < end)
			frames(1);
		// the start copied jad.properties over the system properties: point the game at the stand-in
		game.useAsGameServer();
		frames(20);
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UIHandler top = UIHandler.getTopUI();
		console.println("screen " + root.getWidth() + "x" + root.getHeight() + " written to " + png);
		console.println("shows: " + (activity.curDisplay == null ? "the splash" : activity.curDisplay.getClass().getSimpleName())
				+ ", game loop " + (GameCanvas.isRunning() ? "running" : "stopped")
				+ ", top game window: " + (top == null ? "none" : "type " + top.getType()));
		console.println("game server stand-in on port " + game.getPort() + ": " + game.requests().size() + " requests");
		update.stop();
		game.close();
	}

	private static void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
