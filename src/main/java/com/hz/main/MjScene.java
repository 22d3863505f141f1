/*
 * On map 953, tracks whether the player's pixel position changed between two calls of
 * observeProximityMovement and allows proximity battles there only while moving; other maps always
 * allow them.
 */
package com.hz.main;

import com.hz.actor.Player;

// File: com/hz/main/MjScene.java
public final class MjScene {
    private static Player previousPlayer;
    private static int previousX;
    private static int previousY;
    private static boolean moving;

    private MjScene() {}

    /** Maps 952 and 953 draw their sprites through the MJ sprite queue. */
    public static boolean usesMjSpriteQueue() {
        final int map = GameWorld.getCurMapID();
        return map == 952 || map == 953;
    }

    public static void observeProximityMovement() {
        final Player player = GameWorld.myPlayer;
        if (GameWorld.getCurMapID() != 953 || player == null) {
            previousPlayer = null;
            moving = false;
            return;
        }
        final int x = player.getPx();
        final int y = player.getPy();
        // A first call, or a different Player object, counts as not moving until a second sample.
        moving = previousPlayer == player && (previousX != x || previousY != y);
        previousPlayer = player;
        previousX = x;
        previousY = y;
    }

    public static boolean allowsProximityBattle() {
        return GameWorld.getCurMapID() != 953 || moving;
    }
}
