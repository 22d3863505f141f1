/*
 * Queues sprite and advertisement jobs on the background Worker and waits for their results. The
 * test checks which NPC, battle, map, pet and player sprites are built from icon ids, and that two
 * ad requests reach the stub. Each test starts a fresh Worker, and stop() starts another after
 * closing it so later tests find one running.
 */
package com.hz.main;

import static org.junit.Assert.*;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.sprite.GameSprite;
import gameserver.GameServerStub;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {
	GameServerStub server;

	@Before
	public void start() throws Exception {
		server = new GameServerStub(0);
		server.useAsGameServer();
		Worker.closeWorker();
		Worker.worker = new Worker(); // a fresh thread: another test may have closed the last one
	}

	@After
	public void stop() throws Exception {
		Worker.closeWorker();
		Worker.worker = new Worker(); // running again, as the class left it
		server.close();
		// Clears the server properties and the static game state this test filled.
		System.clearProperty("game.server.host");
		System.clearProperty("game.server.port");
		GameWorld.gameMap = null;
		GameWorld.myPlayer = null;
		GameWorld.npcList = null;
		GameCanvas.battle = null;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for about 5 s, then asserts, so a job that never finishes fails the
		// test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void workerGivesEverySpriteAndSendsAds() throws Exception {
		GameMap map = GameWorld.gameMap = new GameMap(953, 10, 10);
		PlayerLayer layer = map.getPlayerLayer();
		// Map sprite ids 1500 and 1600 are expected to load into slots 0 and 2 and be replaced by
		// -1 in the id list, while 20 is left as is with no sprite.
		layer.mapSpriteIDList = new short[] {1500, 20, 1600};
		layer.mapSprites = new GameSprite[3];
		NPC a = new NPC(), b = new NPC(), local = new NPC();
		a.icon1 = 1100;
		b.icon1 = 1101;
		local.icon1 = 50; // packed with the game: no server sprite
		// The null entry in the NPC list is skipped.
		GameWorld.npcList = new NPC[] {a, null, local, b};
		Player monster = new Player();
		monster.type = 2;
		monster.icon1 = 1300;
		// This monster already has a sprite with another id and direction 3; the battle job is
		// expected to rebuild it from icon 1300 as a simple sprite that keeps the direction.
		monster.battleSprite = GameSprite.createWorkerSprite((short) 1232, false);
		monster.battleSprite.direction = 3;
		GameCanvas.battle = new Battle();
		Player done = new Player(), hero = new Player();
		done.type = 2;
		done.icon1 = hero.icon1 = 1301;
		GameSprite real = done.battleSprite = GameSprite.createWorkerSprite((short) 1400, false);
		// done is expected to keep its existing sprite, and hero, whose type is left unset, gets
		// none.
		GameCanvas.battle.playerList = new Player[] {monster, null, done, hero};
		Player me = GameWorld.myPlayer = new Player();
		me.id = 77;
		me.icon1 = 1200;
		me.pet = new Model();
		me.pet.icon1 = 1201;
		me.merList = new Model[] {new Model()};
		me.merList[0].icon1 = 1202;

		// One call carries several jobs as bit flags; the sprite in map slot 2 and the two ad
		// requests mark that its work is done.
		Worker.addWork(Worker.WORK_CREATE_NPC_SPRITE | Worker.WORK_CREATE_BATTLE_SPRITE
				| Worker.WORK_CREATE_MAP_SPRITE | Worker.WORK_CREATE_LOGIN_AD | Worker.WORK_CREATE_GAME_AD, null);
		await(() -> layer.mapSprites[2] != null && server.requests().size() == 2);
		// The pet and player jobs take the player as their argument; the pet sprite, then the
		// mercenary sprite, mark each job done.
		Worker.addWork(Worker.WORK_CREATE_PET_SPRITE, me);
		await(() -> me.pet.getPlayerSprite() != null);
		Worker.addWork(Worker.WORK_CREATE_PLAYER_SPRITE, me);
		await(() -> me.merList[0].getPlayerSprite() != null);

		assertEquals(1100, a.getPlayerSprite().getnameID());
		assertEquals(1101, b.getPlayerSprite().getnameID());
		assertEquals(1300, monster.battleSprite.getnameID());
		assertTrue(monster.battleSprite.isSimpleSprite());
		assertEquals(3, monster.battleSprite.direction);
		assertNull(local.getPlayerSprite());
		assertSame(real, done.battleSprite);
		assertNull(hero.battleSprite);
		assertEquals(1500, layer.mapSprites[0].getnameID());
		assertNull(layer.mapSprites[1]);
		assertArrayEquals(new short[] {-1, 20, -1}, layer.mapSpriteIDList);
		assertEquals(1201, me.pet.getPlayerSprite().getnameID());
		assertEquals(1200, me.getPlayerSprite().getnameID());
		// The two ad requests carry bytes 0 and 1, in that order.
		for (int i = 0; i < 2; i++) {
			GameServerStub.Request r = server.requests().get(i);
			assertEquals(com.hz.core.Advertisement.MSG_AD, r.type);
			assertEquals(i, new com.hz.net.Message(r.type, r.body).getByte());
		}
	}
}
