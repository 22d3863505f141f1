/*
 * Draws quest hints on map 953: a shadow under each visible objective NPC, a gold ring on those
 * matching the active stage, and a chain of arrows along a grid path from the player to a cell
 * near such an NPC. status stores a stage pushed with tag 254; draw passes it to
 * MjApproach.guideStage as the fallback, and objective combines legacyObjective with
 * MjApproach.guideObjective. The path from findRoute is cached in the routed fields and recomputed
 * only when one of its inputs changes, so the breadth-first search does not run every frame.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.map.GameMap;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

// File: com/hz/main/MjQuestGuide.java
public final class MjQuestGuide {
    /**
     * Written by status and read by draw; holds 0 or a value from 1 to 5.
     */
    private static volatile int stage;
    private static final int[] DX = {1, -1, 0, 0};
    private static final int[] DY = {0, 0, 1, -1};

    /**
     * Cell indices y * mapColumns + x from the player's cell to the goal, reused until a routed
     * input differs.
     */
    private static int[] route = new int[0];
    private static int routedStage;
    private static GameMap routedMap;
    private static NPC[] routedNpcs;
    private static int routedX;
    private static int routedY;
    private static int routedVisible;

    private MjQuestGuide() {}

    public static void status(int tag, int value) {
        if ((tag & 0xff) == 254) {
            // Values outside 1 to 5 reset the stage to 0, which guideStage returns only when no
            // mission decides the stage.
            stage = value < 1 || value > 5 ? 0 : value;
        }
    }

    public static byte minimap(byte fallback) {
        return fallback == 0 && MjSpawnVisibility.isMjMap() ? (byte) 1 : fallback;
    }

    /**
     * Groups type 1 NPCs by id low byte: 101-108 give 1, 109-114 give 2, 115-116 give 3, 117-119
     * give 4, plus the listed 144-155 values; anything else is 0, meaning not an objective.
     */
    private static int legacyObjective(NPC npc) {
        if (npc == null || npc.npcType != 1) {
            return 0;
        }
        final int id = npc.getId() & 0xff;
        if (id >= 101 && id <= 119) {
            return id <= 108 ? 1 : id <= 114 ? 2 : id <= 116 ? 3 : 4;
        }
        switch (id) {
            case 144: case 145: case 151: return 1;
            case 146: case 152: return 3;
            case 147: case 153: return 2;
            case 148: case 154: return 4;
            case 155: return 5;
            default: return 0;
        }
    }

    public static void draw(GameMap map, Graphics g) {
        if (map.getMapID() != 953) {
            return;
        }
        final Player player = GameWorld.myPlayer;
        final NPC[] npcs = GameWorld.getNPCList();
        if (player == null || npcs == null) {
            return;
        }

        final int active = MjApproach.guideStage(stage);
        final int color = g.getColor();
        int visible = 0;
        for (final NPC npc : npcs) {
            final int objective = objective(npc);
            if (objective == 0 || !npc.isVisible()) {
                continue;
            }
            final int id = npc.getId() & 0xff;
            // Packs ids 101-119 into bits 0-18 and 144 onward into bits from 19 up, e.g. 155
            // becomes bit 30, so the mask changes when any objective NPC appears or vanishes.
            final int index = id <= 119 ? id - 101 : 19 + id - 144;
            visible |= 1 << index;

            final int x = npc.getPx() + GameMap.offsetLeftX;
            final int y = npc.getPy() + GameMap.offsetTopY;
            g.setColor(0x302828);
            g.fillArc(x - 9, y - 3, 18, 6, 0, 360);
            if (objective == active) {
                g.setColor(0xE8B94A);
                g.drawArc(x - 10, y - 4, 20, 8, 0, 360);
            }
        }

        final int gx = player.getGx();
        final int gy = player.getGy();
        // Map and NPC list are compared by identity, so a new NPC array forces a new search even
        // with the same contents.
        if (active != routedStage || map != routedMap || npcs != routedNpcs
                || gx != routedX || gy != routedY || visible != routedVisible) {
            route = active == 0 ? new int[0] : findRoute(map, npcs, active, gx, gy);
            routedStage = active;
            routedMap = map;
            routedNpcs = npcs;
            routedX = gx;
            routedY = gy;
            routedVisible = visible;
        }
        g.setColor(0xFFD16A);
        // Each step draws an arrowhead near the top-left of the 24-pixel tile it leaves, pointing
        // toward the next cell. Example: a step right (dx 1, dy 0) puts the tip at x1+5, y1 with
        // wings back to x1-3, y1-4 and x1-3, y1+4. The last cell gets no arrow.
        for (int i = 0; i + 1 < route.length; i++) {
            final int dx = route[i + 1] % map.mapColumns - route[i] % map.mapColumns;
            final int dy = route[i + 1] / map.mapColumns - route[i] / map.mapColumns;
            final int x1 = route[i] % map.mapColumns * 24 + GameMap.offsetLeftX;
            final int y1 = route[i] / map.mapColumns * 24 + GameMap.offsetTopY;
            final int x2 = x1 + dx * 5;
            final int y2 = y1 + dy * 5;
            g.drawLine(x2, y2, x1 - dx * 3 + dy * 4, y1 - dy * 3 - dx * 4);
            g.drawLine(x2, y2, x1 - dx * 3 - dy * 4, y1 - dy * 3 + dx * 4);
        }
        g.setColor(color);
    }

    /**
     * Breadth-first search from the start cell to a free cell two steps from an
     * NPC of the given objective, avoiding cells around other objective NPCs.
     * Returns the cells from start to target, or an empty array.
     */
    public static int[] findRoute(GameMap map, NPC[] npcs, int objective,
                                  int startX, int startY) {
        final int width = map.mapColumns;
        final int height = map.mapRows;
        if (startX < 0 || startY < 0 || startX >= width || startY >= height) {
            return new int[0];
        }
        final int count = width * height;
        final boolean[] blocked = new boolean[count];
        final boolean[] targets = new boolean[count];
        for (final NPC npc : npcs) {
            final int kind = objective(npc);
            if (kind == 0 || !npc.isVisible()) {
                continue;
            }
            // Footprints use sourceGx and sourceGy rather than the pixel position, and only the 5
            // by 5 window around each NPC is marked.
            final int cx = npc.sourceGx;
            final int cy = npc.sourceGy;
            for (int y = Math.max(0, cy - 2); y <= Math.min(height - 1, cy + 2); y++) {
                for (int x = Math.max(0, cx - 2); x <= Math.min(width - 1, cx + 2); x++) {
                    final int index = y * width + x;
                    // Other objectives block a square of radius 1 for ids 101-119 and 2 for the
                    // rest; the wanted objective marks only the cells at Manhattan distance 2 as
                    // goals. A goal inside another NPC's blocked square is never chosen.
                    if (kind != objective) {
                        final int id = npc.getId() & 0xff;
                        final int range = id >= 101 && id <= 119 ? 1 : 2;
                        if (Math.max(Math.abs(x - cx), Math.abs(y - cy)) <= range) {
                            blocked[index] = true;
                        }
                    } else if (Math.abs(x - cx) + Math.abs(y - cy) == 2) {
                        targets[index] = true;
                    }
                }
            }
        }

        final int[] previous = new int[count];
        Arrays.fill(previous, -1);
        final int[] queue = new int[count];
        final int start = startY * width + startX;
        // The start points to itself so both backtracking loops stop there; -1 elsewhere marks
        // unvisited cells, so each cell is queued at most once and count slots suffice.
        previous[start] = start;
        queue[0] = start;
        int last = 1;
        for (int first = 0; first < last; first++) {
            final int current = queue[first];
            // The start is tested too, so standing on a goal returns a one-cell path, which draws
            // no arrows; the start is expanded even when blocked.
            if (targets[current] && !blocked[current]) {
                int length = 1;
                for (int walker = current; walker != start; walker = previous[walker]) {
                    length++;
                }
                final int[] result = new int[length];
                for (int walker = current, i = length - 1; i >= 0; i--) {
                    result[i] = walker;
                    walker = previous[walker];
                }
                return result;
            }
            for (int direction = 0; direction < DX.length; direction++) {
                final int cx = current % width + DX[direction];
                final int cy = current / width + DY[direction];
                if (cx < 0 || cy < 0 || cx >= width || cy >= height
                        || !map.isCanPass(cx, cy)) {
                    continue;
                }
                final int index = cy * width + cx;
                if (!blocked[index] && previous[index] < 0) {
                    previous[index] = current;
                    queue[last++] = index;
                }
            }
        }
        return new int[0];
    }

    private static int objective(NPC npc) {
        return MjApproach.guideObjective(legacyObjective(npc), npc);
    }
}
