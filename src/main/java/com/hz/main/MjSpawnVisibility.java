/*
 * Holds back spawn NPCs on map 953 after they are defeated or first appear, with one deadline per
 * NPC id low byte. hide records which spawn a battle is with, battleResult turns a result of 2
 * into a 60-second hold, and tick enforces the deadline on each call, hiding and disabling the NPC
 * until it passes. All deadlines reset when the player id changes.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Item;

// File: com/hz/main/MjSpawnVisibility.java
public final class MjSpawnVisibility {
    private static final long[] DEADLINES = new long[256];

    private static int character;
    /**
     * -1 means no battle recorded; any nonzero result on map 953 clears it.
     */
    private static int fighting = -1;

    private MjSpawnVisibility() {}

    public static boolean isMjMap() {
        return GameWorld.getCurMapID() == 953;
    }

    private static boolean isSpawn(NPC npc) {
        if (npc == null || npc.npcType != 1) {
            return false;
        }
        final int id = npc.getId() & 0xff;
        return (id >= 101 && id <= 119) || id == 144 || id == 145;
    }

    private static void selectCharacter() {
        final Player player = GameWorld.myPlayer;
        final int selected = player == null ? 0 : GameWorld.myPlayer.getId();
        if (character == selected) {
            return;
        }
        character = selected;
        for (int i = 0; i < DEADLINES.length; i++) {
            DEADLINES[i] = 0L;
        }
        fighting = -1;
    }

    public static synchronized boolean hide(NPC npc, boolean begin) {
        if (isMjMap() && isSpawn(npc)) {
            if (begin) {
                selectCharacter();
                fighting = npc.getId() & 0xff;
            }
            return true;
        }
        return false;
    }

    public static synchronized void battleResult(byte result) {
        if (result == 0 || !isMjMap()) {
            return;
        }
        selectCharacter();
        if (fighting < 0) {
            return;
        }
        if (result == 2) {
            DEADLINES[fighting] = System.currentTimeMillis() + 60_000L;
        }
        fighting = -1;
    }

    public static synchronized boolean tick(NPC npc, short delay) {
        if (!isMjMap() || !isSpawn(npc)) {
            return false;
        }
        selectCharacter();
        final int id = npc.getId() & 0xff;
        final long now = System.currentTimeMillis();
        long deadline = DEADLINES[id];
        // A spawn that starts hidden gets its first hold from delay, at least one second: delay 0
        // or negative gives now + 1000 ms.
        if (deadline == 0L && !npc.isVisible() && !npc.isInitVisible()) {
            deadline = now + Math.max(1, delay) * 1000L;
            DEADLINES[id] = deadline;
        }
        if (deadline > now) {
            if (npc.isVisible()) {
                npc.setVisible(false);
            }
            if (npc.isEnable()) {
                npc.setEnable(false);
            }
            return true;
        }
        // After expiry the deadline returns to 0 and the NPC is forced visible and enabled,
        // initial flags included, so the first-hold branch does not fire again.
        DEADLINES[id] = 0L;
        if (!npc.isInitVisible()) {
            npc.setInitVisible(true);
        }
        if (!npc.isInitEnable()) {
            npc.setInitEnable(true);
        }
        if (!npc.isVisible()) {
            npc.setVisible(true);
        }
        if (!npc.isEnable()) {
            npc.setEnable(true);
        }
        return false;
    }

    /**
     * Only item 783 is changed; other items keep their data.
     */
    public static void ticketIcon(Item ticket) {
        if (ticket.id == 783) {
            ticket.bagIcon = 29;
            ticket.grade = 4;
            ticket.name = "Vé kỷ niệm fan MJ";
        }
    }
}
