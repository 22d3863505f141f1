/*
 * Decides whether a proximity battle with an NPC may start and which guide stage the player is on,
 * by reading the submit conditions of the player's missions. allows first defers to MjScene's
 * movement check, then on map 953 applies matchesQuest; guideStage and guideObjective feed
 * MjQuestGuide's highlighting. Both paths end in hasTarget, which decodes each condition's byte
 * payload as an unsigned short target id, a UTF string, a needed count and a current count.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.Condition;
import com.hz.core.Mission;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// File: com/hz/main/MjApproach.java
public final class MjApproach {
    private MjApproach() {}

    /**
     * False whenever MjScene reports no movement; off map 953 the quest filter is skipped
     * entirely.
     */
    public static boolean allows(int npcId) {
        if (!MjScene.allowsProximityBattle()) {
            return false;
        }
        return GameWorld.getCurMapID() != 953 || matchesQuest(GameWorld.myPlayer, npcId);
    }

    static boolean matchesQuest(Player player, int npcId) {
        if (player == null) {
            return false;
        }
        // NPC 14119 depends only on holding mission 2829, checked before any other mission.
        if (npcId == 14119) {
            return player.getMissionById((short) 2829) != null;
        }
        final Mission red = player.getMissionById((short) 2825);
        final Mission dragon = player.getMissionById((short) 2828);
        // Holding neither 2825 nor 2828 allows every remaining NPC; otherwise ids outside target's
        // table map to 0 and are refused, because hasTarget rejects 0.
        if (red == null && dragon == null) {
            return true;
        }
        if (npcId == 14115 || npcId == 14116) {
            return Mission.isMissionFinish(player, 2822);
        }
        // Only the target's presence in a condition matters here, not whether its count is
        // complete.
        final int expected = target(npcId);
        return hasTarget(red, expected, false) || hasTarget(dragon, expected, false);
    }

    public static int guideStage(int fallback) {
        final Player player = GameWorld.myPlayer;
        return player != null ? guideStage(player, fallback) : fallback;
    }

    /**
     * Mission 2828 is checked first and shadows the others; within it the order 2418, 2414, 2416
     * decides. Example: 2418 fully counted but 2414 needing 5 with 3 done gives 2. Holding 2826,
     * 2827 or 2831 without the checked missions yields 0 instead of the fallback.
     */
    static int guideStage(Player player, int fallback) {
        final Mission legend = player.getMissionById((short) 2828);
        if (legend != null) {
            if (remaining(legend, 2418)) {
                return 4;
            }
            if (remaining(legend, 2414)) {
                return 2;
            }
            return remaining(legend, 2416) ? 6 : 0;
        }
        final Mission red = player.getMissionById((short) 2825);
        if (red != null) {
            return remaining(red, 2415) ? 1 : 0;
        }
        final Mission ghost = player.getMissionById((short) 2829);
        if (ghost != null) {
            return remaining(ghost, 2421) ? 5 : 0;
        }
        if (player.getMissionById((short) 2826) != null
                || player.getMissionById((short) 2827) != null
                || player.getMissionById((short) 2831) != null) {
            return 0;
        }
        return fallback;
    }

    public static int guideObjective(int base, NPC npc) {
        if (npc == null || npc.npcType != 1) {
            return base;
        }
        switch (npc.getId() & 0xff) {
            case 144: case 145:
                return 6;
            case 119:
                return 5;
            default:
                return base;
        }
    }

    private static int target(int npcId) {
        if (npcId >= 14101 && npcId <= 14108) {
            return 2415;
        }
        if (npcId >= 14109 && npcId <= 14114) {
            return 2414;
        }
        if (npcId == 14117 || npcId == 14118) {
            return 2418;
        }
        if (npcId == 14144 || npcId == 14145) {
            return 2416;
        }
        return 0;
    }

    private static boolean remaining(Mission mission, int npcId) {
        return hasTarget(mission, npcId, true);
    }

    /**
     * With stillRemaining false any matching condition counts; with true the current count must
     * also be below the needed count, e.g. need 5 with 3 done returns true, need 5 with 5 done
     * does not. Negated conditions, types other than 2 and payloads too short to read are skipped.
     */
    private static boolean hasTarget(Mission mission, int npcId, boolean stillRemaining) {
        if (mission == null || npcId == 0 || mission.submitCondition == null) {
            return false;
        }
        for (final Condition condition : mission.submitCondition) {
            if (condition == null || condition.not != 0 || condition.getType() != 2
                    || condition.data == null) {
                continue;
            }
            try {
                final DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(condition.data));
                if (in.readUnsignedShort() == npcId) {
                    if (!stillRemaining) {
                        return true;
                    }
                    in.readUTF();
                    final int need = in.readUnsignedByte();
                    if (in.readUnsignedByte() < need) {
                        return true;
                    }
                }
            } catch (IOException error) {}
        }
        return false;
    }
}
