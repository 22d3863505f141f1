/*
 * Checks the MJ quest guide helpers against game state built by hand. The helpers cover route
 * finding on a GameMap, the minimap and guide stage chosen from held missions, which proximity
 * battles are allowed, and how spawns hide after a lost battle and reappear. Tests set the static
 * GameWorld map, player and NPC list directly, and reset() clears them after each test so nothing
 * carries into the next one.
 */
package com.hz.main;

import static org.junit.Assert.*;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Condition;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.map.GameMap;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;

public class MjGuideTest {
	/**
	 * Builds a type-1 NPC standing on grid cell (gx, gy); its pixel position is the cell times 24,
	 * so cell (5, 2) sits at px 120, py 48.
	 */
	static NPC npc(int id, int gx, int gy) {
		NPC n = new NPC();
		n.npcType = 1;
		n.id = id;
		n.sourceGx = gx;
		n.sourceGy = gy;
		n.px = gx * 24;
		n.py = gy * 24;
		return n;
	}

	/** A held mission with type-2 conditions {npc id, need, have}... */
	static Mission mission(Player p, int id, int... kills) throws IOException {
		Mission m = new Mission();
		m.id = (short) id;
		m.submitCondition = new Condition[kills.length / 3];
		// Each triple in kills becomes one condition whose data holds a short npc id, a UTF name,
		// then the need and have counts as single bytes; with no triples the mission gets an empty
		// condition array.
		for (int i = 0; i < kills.length; i += 3) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeShort(kills[i]);
			o.writeUTF("Quái");
			o.writeByte(kills[i + 1]);
			o.writeByte(kills[i + 2]);
			Condition c = new Condition();
			c.type = 2;
			c.data = b.toByteArray();
			m.submitCondition[i / 3] = c;
		}
		// Added to the player's mission list so the guide sees the mission as held.
		p.missionList.addElement(m);
		return m;
	}

	@After
	public void reset() {
		// A map is in place only while battleResult runs and is then cleared, so the reset leaves
		// no map, player or NPC list behind; observeProximityMovement and status(254, 0) then run
		// against that empty state.
		GameWorld.gameMap = new GameMap(953, 1, 1);
		GameWorld.myPlayer = null;
		MjSpawnVisibility.battleResult((byte) 1); // player 0: clears deadlines and fight
		GameWorld.gameMap = null;
		GameWorld.npcList = null;
		MjScene.observeProximityMovement();
		MjQuestGuide.status(254, 0);
	}

	@Test
	public void findRouteReachesTargetAroundBlocksOrNot() {
		// A map 7 wide and 5 high: cell indexes are y * 7 + x, so 14..17 are columns 0..3 of row
		// 2, a straight run toward the goal at column 5.
		GameMap map = new GameMap(953, 7, 5);
		NPC goal = npc(101, 5, 2);
		NPC other = npc(109, 2, 2); // objective 2 blocks its 3x3 square
		assertArrayEquals(new int[] {14, 15, 16, 17}, MjQuestGuide.findRoute(map, new NPC[] {goal}, 1, 0, 2));
		// With the second NPC in the way the route detours around its 3x3 square, taking 8 cells
		// instead of 4, and no cell may fall inside that square.
		int[] r = MjQuestGuide.findRoute(map, new NPC[] {goal, other}, 1, 0, 2);
		assertEquals(8, r.length);
		for (int c : r)
			assertFalse(Math.abs(c % 7 - 2) <= 1 && Math.abs(c / 7 - 2) <= 1);
		// A hidden goal yields no route.
		goal.setVisible(false);
		assertEquals(0, MjQuestGuide.findRoute(map, new NPC[] {goal}, 1, 0, 2).length);
		goal.setVisible(true);
		// Blocking column 2 in every row cuts the map in two, so no route exists.
		for (int y = 0; y < 5; y++)
			map.passable[y * 7 + 2] = false;
		assertEquals(0, MjQuestGuide.findRoute(map, new NPC[] {goal}, 1, 0, 2).length);
		// Passing 9 in place of 0 also gives an empty route.
		assertEquals(0, MjQuestGuide.findRoute(map, new NPC[] {goal}, 1, 9, 2).length);
	}

	@Test
	public void minimapAndStageFromMissions() throws IOException {
		// Without a map minimap(0) gives 0; with one it gives 1, and argument 2 comes back as 2.
		assertEquals(0, MjQuestGuide.minimap((byte) 0));
		GameWorld.gameMap = new GameMap(953, 4, 4);
		assertEquals(1, MjQuestGuide.minimap((byte) 0));
		assertEquals(2, MjQuestGuide.minimap((byte) 2));
		Player p = GameWorld.myPlayer = new Player();
		// guideStage(3) gives 3 with no missions held, 1 once mission 2825 is held, and 2 once
		// 2828 is held too; it gives 0 when a 2828 condition has its not flag set, or when only
		// 2826 is held.
		assertEquals(3, MjApproach.guideStage(3));
		mission(p, 2825, 2415, 5, 1);
		assertEquals(1, MjApproach.guideStage(3));
		Mission legend = mission(p, 2828, 2418, 5, 5, 2414, 3, 0);
		assertEquals(2, MjApproach.guideStage(3));
		legend.submitCondition[1].not = 1;
		assertEquals(0, MjApproach.guideStage(3));
		p.missionList.removeAllElements();
		mission(p, 2826);
		assertEquals(0, MjApproach.guideStage(3));
	}

	@Test
	public void movementAndQuestGateProximityBattles() throws IOException {
		assertTrue(MjApproach.allows(14101)); // off map 953
		GameWorld.gameMap = new GameMap(953, 4, 4);
		Player p = GameWorld.myPlayer = new Player();
		// Here 14101 is refused after the first observation at px 0, and allowed once px changes
		// to 5 and is observed again.
		MjScene.observeProximityMovement();
		assertFalse(MjApproach.allows(14101));
		p.px = 5;
		MjScene.observeProximityMovement();
		assertTrue(MjApproach.allows(14101));
		assertFalse(MjApproach.allows(14119));
		// Holding mission 2825 with a kill condition turns 14101 off and 14109 on, while 14115
		// waits for mission 2822 to be finished.
		mission(p, 2825, 2414, 2, 2);
		assertFalse(MjApproach.allows(14101));
		assertTrue(MjApproach.allows(14109));
		assertFalse(MjApproach.allows(14115));
		// Marks mission 2822 finished in the bit set: byte 2822 >> 3 = 352, bit 2822 & 7 = 6.
		p.missionFinish[2822 >> 3] |= 1 << (2822 & 7);
		assertTrue(MjApproach.allows(14115));
		// Observing again with the player still at px 5 closes proximity battles.
		MjScene.observeProximityMovement();
		assertFalse(MjScene.allowsProximityBattle());
	}

	@Test
	public void spawnsHideAfterLossAndShowAfterDelay() throws InterruptedException {
		NPC spawn = npc(101, 1, 1);
		// hide refuses while no map is loaded and accepts once a map and a player with id 7 exist.
		assertFalse(MjSpawnVisibility.hide(spawn, true));
		GameWorld.gameMap = new GameMap(953, 4, 4);
		GameWorld.myPlayer = new Player();
		GameWorld.myPlayer.id = 7;
		assertTrue(MjSpawnVisibility.hide(spawn, true));
		// After result 1 the tick reports the hidden spawn as not held back; after result 2 it
		// reports it held back, with the NPC neither visible nor enabled.
		MjSpawnVisibility.battleResult((byte) 1);
		assertFalse(MjSpawnVisibility.tick(spawn, (short) 0));
		MjSpawnVisibility.hide(spawn, true);
		MjSpawnVisibility.battleResult((byte) 2);
		assertTrue(MjSpawnVisibility.tick(spawn, (short) 0));
		assertFalse(spawn.isVisible() || spawn.isEnable());
		// An NPC that starts invisible is held back by tick until about a second has passed, then
		// made visible, initially visible and enabled.
		NPC late = npc(102, 2, 2);
		late.setVisible(false);
		late.setInitVisible(false);
		assertTrue(MjSpawnVisibility.tick(late, (short) 0));
		// Sleeping 1.1 s passes the delay that holds late back.
		Thread.sleep(1100);
		assertFalse(MjSpawnVisibility.tick(late, (short) 0));
		assertTrue(late.isVisible() && late.isInitVisible() && late.isEnable());
		assertTrue(MjSpawnVisibility.tick(spawn, (short) 0)); // still inside its 60 s
		// ticketIcon gives item 783 bag icon 29 and its display name.
		Item ticket = new Item();
		ticket.id = 783;
		MjSpawnVisibility.ticketIcon(ticket);
		assertEquals(29, ticket.bagIcon);
		assertEquals("Vé kỷ niệm fan MJ", ticket.name);
	}
}
