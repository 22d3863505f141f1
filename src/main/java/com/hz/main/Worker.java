/*
 * Runs one background thread that builds sprites and sends advertisement data in small steps, so
 * the work spreads over many loop passes. addWork, called from other threads, queues a model id
 * for pet or player jobs and ORs the job bits into addWorkFlag under the worker's lock.
 * checkAddWork moves those bits into workFlag and rebuilds the battle and NPC lists. doWork walks
 * the jobs in the order battle, NPC, map, pet, player, handles one item per job, and stops at the
 * first job that still has items left.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Advertisement;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.sprite.GameSprite;

import java.util.Vector;

public class Worker implements Runnable {
	/**
	 * Create 2d interaction and action for Npc in map
	 */
	public static final int WORK_CREATE_NPC_SPRITE = 1 << 2;// 4
	/**
	 * Create 2d interaction and action for monsters in battle
	 */
	public static final int WORK_CREATE_BATTLE_SPRITE = 1 << 3;// 8

	public static final int WORK_CREATE_MAP_SPRITE = 1 << 4;// 16
	public static final int WORK_CREATE_PLAYER_SPRITE = 1 << 5;
	public static final int WORK_CREATE_PET_SPRITE = 1 << 6;

	public static final int WORK_CREATE_LOGIN_AD = 1 << 7;
	public static final int WORK_CREATE_GAME_AD = 1 << 8;
	public static final int WORK_ALL_DONE = 0;

	/**
	 * The shared instance is built when the class loads, and its constructor starts the thread at
	 * once.
	 */
	public static Worker worker = new Worker();

	/**
	 * workFlag holds the jobs being worked on; addWorkFlag collects bits set by addWork until
	 * checkAddWork moves them across.
	 */
	int workFlag = WORK_ALL_DONE;// cac viec can lam
	int addWorkFlag = WORK_ALL_DONE;// cac viec can them
	private boolean isRunning = true;
	/**
	 * sleeping is true only while run is inside wait, so notifyMe calls notify only when the
	 * thread can receive it.
	 */
	private boolean sleeping = false;

	// 2d interaction
	Vector battleMonsterList = new Vector();
	/**
	 * Each list is a queue read from the front, one element per step; the pet and player lists
	 * hold model ids as Integer.
	 */
	Vector mapNPCList = new Vector();
	Vector worldModelIDList = new Vector();
	Vector worldPetModelIDList = new Vector();

	public static void closeWorker() {
		if (worker != null) {
			// With isRunning false, the thread leaves from the wait loop after the notify, or at
			// the next outer check if it was busy.
			worker.isRunning = false;
			worker.notifyMe();
		}
	}

	public Worker() {
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * notify needs the monitor, which the synchronized method holds. A call made while the thread
	 * is working is dropped, and run still sees the new bits because it tests the flags before
	 * waiting.
	 */
	public synchronized void notifyMe() {
		if (sleeping) {
			notify();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception ex) {
		}
	}

	public void run() {
		boolean npcWorkPending = false;
		while (isRunning) {
			synchronized (this) {
				// The flags are tested under the same lock that addWork sets them under, so a bit
				// added just before wait cannot slip past.
				while (workFlag == WORK_ALL_DONE
						&& addWorkFlag == WORK_ALL_DONE) {
					try {
						sleeping = true;
						wait();
						sleeping = false;
					} catch (Exception ex) {
					}
					if (!isRunning) {
						return;// stop the main loop and exit!
					}
				}
			}
			if ((workFlag != WORK_ALL_DONE) || (addWorkFlag != WORK_ALL_DONE)) {
				checkAddWork();
				// doWork returns WORK_CREATE_NPC_SPRITE only while NPC creation is unfinished. That
				// job gets the shorter 10 ms pause and everything else gets 30 ms.
				npcWorkPending = doWork() == WORK_CREATE_NPC_SPRITE;

				if (npcWorkPending) {
					sleep(10);// for stop for some time
				} else {
					sleep(30);// for stop for some time
				}
			}
		}
	}

	// addWorkFlag is read and cleared under the lock that addWork sets it under
	// this adds work queued while the working thread is running
	private final void checkAddWork() {
		if (addWorkFlag != WORK_ALL_DONE) {
			int flag;
			synchronized (this) {
				flag = addWorkFlag;
				// XOR with the value just read clears exactly the bits taken, which leaves
				// addWorkFlag at zero inside the lock.
				addWorkFlag ^= flag;
			}
			boolean checkNpc = true;
			if ((flag & WORK_CREATE_BATTLE_SPRITE) == WORK_CREATE_BATTLE_SPRITE) {
				initCreateBattleMonsterSprite();
				// without the Mj sprite queue the NPC list is not rebuilt here
				checkNpc = MjScene.usesMjSpriteQueue();
			}
			// When checkNpc is false, the NPC bit still reaches workFlag, so the NPC job runs on
			// whatever mapNPCList already holds and ends at once if that list is empty.
			if (checkNpc && (flag & WORK_CREATE_NPC_SPRITE) == WORK_CREATE_NPC_SPRITE) {
				initCreateNpcSprite();
			}
			workFlag |= flag;
		}
	}

	public static void addWork(int addFlag, Object value) {
		if (worker != null) {
			// The model id is queued before the flag bit is raised. If addFlag carries both the
			// pet and player bits, the model goes into the pet queue only.
			if ((addFlag & WORK_CREATE_PET_SPRITE) != 0) {
				worker.addCreatePetSprite((Model) value);
			} else if ((addFlag & WORK_CREATE_PLAYER_SPRITE) != 0) {
				worker.addCreatePlayerSprite((Model) value);
			}
			synchronized (worker) {
				worker.addWorkFlag |= addFlag;
			}
			worker.notifyMe();
		}
	}

	private final boolean doCreateMapSprites() {
		GameMap map = GameWorld.gameMap;
		if (map != null) {
			PlayerLayer pl = map.getPlayerLayer();
			if (pl != null) {
				short[] mapSpriteIDList = pl.mapSpriteIDList;
				GameSprite[] mapSprites = pl.mapSprites;
				// Each call scans from index 0 and builds only the first slot that has a positive
				// id, no sprite yet and a server sprite id; that id then becomes -1, so later
				// scans pass over it. Slots that fail the test keep their id, and true is returned
				// once no slot qualifies.
				if (mapSpriteIDList != null && mapSpriteIDList.length > 0) {
					if (mapSprites != null
							&& mapSprites.length == mapSpriteIDList.length) {
						for (int i = 0; i < mapSpriteIDList.length; i++) {
							short id = mapSpriteIDList[i];
							if (id > 0) {// load form server
								if (mapSprites[i] == null
										&& FragmentData.isServerSpr(id)) {
									mapSprites[i] = GameSprite
											.createWorkerSprite(id, false);
									mapSpriteIDList[i] = -1;
									return false;// tiep tuc ve sau
								}
							}
						}
					}
				}
			}
		}
		return true;// de dung lai
	}

	private final boolean initCreateBattleMonsterSprite() {
		battleMonsterList.removeAllElements();
		// load 2d interaction and sprite in battle
		Battle battle = GameCanvas.battle;
		if (battle != null) {
			Player[] players = battle.playerList;
			if (players != null) {
				for (int i = 0; i < players.length; i++) {
					Player monster = players[i];
					if (monster != null
							&& FragmentData.isServerSpr(monster.getIcon1())
							&& monster.getType() == 2) {
						GameSprite sprite = monster.battleSprite;
						// A monster that already holds a sprite is redone only when that sprite's
						// name id is 1232.
						if (sprite == null || sprite.getnameID() == 1232) {
							battleMonsterList.addElement(monster);
						}
					}
				}
			}
		}
		return battleMonsterList.size() > 0;
	}

	private final boolean doCreateBattleMonsterSprites() {
		if (battleMonsterList.size() > 0) {
			Player monster = (Player) battleMonsterList.elementAt(0);
			battleMonsterList.removeElementAt(0);
			if (monster == null) {
				return false;
			}
			GameSprite oldSprite = monster.battleSprite;
			GameSprite newSprite = GameSprite.createWorkerSprite(
					monster.getIcon1(), true);
			if (newSprite != null) {
				// The new sprite's simple-sprite flag is saved before updateBattleSpriteStatus and
				// set again afterwards, so the flag ends as the new sprite had it, whatever the
				// update copies from the old sprite.
				boolean oldIsSimpleSprite = newSprite.isSimpleSprite();
				newSprite.updateBattleSpriteStatus(oldSprite);
				newSprite.setSimpleSprite(oldIsSimpleSprite);
				monster.battleSprite = newSprite;
			}
			return battleMonsterList.size() <= 0;
		}
		return true;
	}

	private final boolean initCreateNpcSprite() {
		mapNPCList.removeAllElements();
		// load all NPC 2d interaction
		NPC[] npcList = GameWorld.getNPCList();
		if (npcList != null) {
			for (int i = 0; i < npcList.length; i++) {
				NPC npc = npcList[i];
				if (npc != null && npc.isNeedLoadFromServer(npc.getIcon1())) {
					// load it
					mapNPCList.addElement(npc);
				}
			}
		}
		return mapNPCList.size() > 0;
	}

	private final boolean doCreateNpcSprites() {
		if (mapNPCList.size() <= 0) {
			return true;
		}
		NPC npc = (NPC) mapNPCList.elementAt(0);
		mapNPCList.removeElementAt(0);
		if (npc == null) {
			return false;
		}

		GameSprite sprite = GameSprite.createWorkerSprite(npc.getIcon1(), false);
		npc.setPlayerSprite(sprite);
		npc.setVisible(npc.isVisible());// 刷新是否能点选的状态

		npc.setAnimationByDir(false);
		npc.setTabStatus(false, 65536);
		return mapNPCList.size() <= 0;
	}

	private final boolean doCreatePlayerSprites() {
		if (worldModelIDList.size() <= 0) {
			return true;
		}
		Integer id = (Integer) worldModelIDList.elementAt(0);
		int modelID = -1;
		// A null entry becomes id -1. When getModel finds no model, the step returns false and the
		// next call takes the next id.
		if (id != null) {
			modelID = id.intValue();
		}
		worldModelIDList.removeElementAt(0);
		Model model = GameWorld.getModel(modelID);
		if (model == null) {
			return false;
		}
		model.refreshWorldSprite();

		Model[] mers = model.getMerList();
		if (mers != null) {
			for (int i = 0; i < mers.length; i++) {
				if (mers[i] != null) {
					mers[i].refreshWorldSprite();
				}
			}
		}
		return worldModelIDList.size() <= 0;
	}

	private final void addCreatePlayerSprite(Model model) {
		if (model != null) {
			worldModelIDList.addElement(new Integer(model.getId()));
		}
	}

	private final boolean doCreatePetSprites() {
		if (worldPetModelIDList.size() <= 0) {
			return true;
		}
		Integer id = (Integer) worldPetModelIDList.elementAt(0);
		worldPetModelIDList.removeElementAt(0);
		int modelID = -1;
		if (id != null) {
			modelID = id.intValue();
		}
		Model model = GameWorld.getModel(modelID);
		if (model == null || model.getPet() == null) {
			return false;
		}
		Model pet = model.getPet();
		// A pet that already has a sprite is left as it is, though its id is still taken off the
		// queue.
		if (pet.getPlayerSprite() == null) {
			GameSprite sprite = pet.createSprite(false);
			pet.setPlayerSprite(sprite);
			pet.setSpriteRotateByDir();
		}
		return worldPetModelIDList.size() <= 0;
	}

	private final void addCreatePetSprite(Model model) {
		if (model != null) {
			worldPetModelIDList.addElement(new Integer(model.getId()));
		}
	}

	// does one step of the pending work; returns the flag of the unfinished work, or 0 when all is done
	private final int doWork() {
		if ((workFlag & WORK_CREATE_LOGIN_AD) != 0) {
			Advertisement.doAdvertisementSendData((byte) 0);
			workFlag ^= WORK_CREATE_LOGIN_AD;// for free
		}
		if ((workFlag & WORK_CREATE_GAME_AD) != 0) {
			Advertisement.doAdvertisementSendData((byte) 1);
			workFlag ^= WORK_CREATE_GAME_AD;// for free
		}
		// An unfinished job returns at once, so the jobs after it wait. With the battle and NPC
		// bits set and two monsters queued, the first call builds one monster and returns
		// WORK_CREATE_BATTLE_SPRITE. The second call builds the last monster, clears the bit and
		// moves on to one NPC.
		if ((workFlag & WORK_CREATE_BATTLE_SPRITE) != 0) {
			if (!doCreateBattleMonsterSprites()) {
				return WORK_CREATE_BATTLE_SPRITE;// report
			}
			workFlag ^= WORK_CREATE_BATTLE_SPRITE;// for free
		}
		if ((workFlag & WORK_CREATE_NPC_SPRITE) != 0) {
			if (!doCreateNpcSprites()) {
				return WORK_CREATE_NPC_SPRITE;// report
			}
			workFlag ^= WORK_CREATE_NPC_SPRITE;
		}
		if ((workFlag & WORK_CREATE_MAP_SPRITE) != 0) {
			if (!doCreateMapSprites()) {
				return WORK_CREATE_MAP_SPRITE;// report
			}
			workFlag ^= WORK_CREATE_MAP_SPRITE;
		}
		if ((workFlag & WORK_CREATE_PET_SPRITE) != 0) {
			if (!doCreatePetSprites()) {
				return WORK_CREATE_PET_SPRITE;// report
			}
			workFlag ^= WORK_CREATE_PET_SPRITE;
		}
		if ((workFlag & WORK_CREATE_PLAYER_SPRITE) != 0) {
			if (!doCreatePlayerSprites()) {
				return WORK_CREATE_PLAYER_SPRITE;// report
			}
			workFlag ^= WORK_CREATE_PLAYER_SPRITE;
		}
		return WORK_ALL_DONE;
	}
}
