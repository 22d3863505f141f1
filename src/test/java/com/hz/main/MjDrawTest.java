/*
 * Renders MjQuestGuide's overlay for map 953 onto a 240 x 144 canvas and compares the CanvasLog
 * text of the draw calls. draw fills the globals the guide reads (map, player, NPC list) through
 * the test, sets the quest stage with status(254, n) and checks the Graphics color is restored
 * afterwards. reset puts the globals and the stage back to empty so other tests see no guide.
 */
package com.hz.main;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.map.GameMap;
import com.hz.ui.CanvasLog;
import javax.microedition.lcdui.Graphics;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MjDrawTest {
	@After
	public void reset() {
		GameWorld.gameMap = null;
		GameWorld.myPlayer = null;
		GameWorld.npcList = null;
		MjQuestGuide.status(254, 0);
	}

	static String draw(GameMap map) {
		Canvas c = new Canvas(Bitmap.createBitmap(240, 144, Bitmap.Config.ARGB_8888));
		Graphics g = new Graphics(c);
		// A marker color: the guide must leave it as it found it.
		g.setColor(0x123456);
		MjQuestGuide.draw(map, g);
		assertEquals(0x123456, g.getColor());
		return CanvasLog.of(c);
	}

	@Test
	public void drawsRingsShadowsAndRouteOnMap953() {
		// A 10 x 6 cell map; drawing uses 24 px per cell, so the NPC at cell (5, 2) draws at
		// 120,48 and the one at (8, 5) at 192,120.
		GameMap map = GameWorld.gameMap = new GameMap(953, 10, 6);
		GameWorld.myPlayer = new Player();
		GameWorld.myPlayer.py = 48; // cell (0, 2)
		NPC goal = MjGuideTest.npc(101, 5, 2), other = MjGuideTest.npc(109, 8, 5);
		GameWorld.npcList = new NPC[] {goal, other};
		MjQuestGuide.status(254, 1);
		// shadows under both NPCs, the ring on the objective only, chevrons on cells 20, 21, 22 toward 23
		assertEquals("Bitmap (240 x 144)\nfill ff302828 @120,48\nring ffe8b94a @120,48\nfill ff302828 @192,120"
				+ "\nline ffffd16a 5,48>-2,44\nline ffffd16a 5,48>-2,52\nline ffffd16a 29,48>21,44"
				+ "\nline ffffd16a 29,48>21,52\nline ffffd16a 53,48>45,44\nline ffffd16a 53,48>45,52", draw(map));
		MjQuestGuide.status(254, 9); // out of 1..5: stage 0, no ring, no route
		assertEquals("Bitmap (240 x 144)\nfill ff302828 @120,48\nfill ff302828 @192,120", draw(map));
	}
}
