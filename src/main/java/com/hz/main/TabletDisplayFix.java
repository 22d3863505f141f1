/*
 * Puts the activity window into fullscreen, cutout and immersive modes, stores the display size in
 * PipActivity's static fields, and on each frame scales the zoom buffer to the real canvas size.
 * configureWindow sets the window flags and ends by calling applySystemUi; syncInitialScreen and
 * onSurfaceSize store only positive sizes. paintZoom keeps the last canvas and buffer sizes in
 * static fields and clears g.zoomMatrix whenever one of them changes. When the canvas turns
 * between portrait and landscape, it reinitialises the zoom and copies the new game size into
 * GameCanvas and GameView.
 */
package com.hz.main;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hz.zoom.AndroidZoom;
import com.belteria.app.PipActivity;
import com.belteria.common.Tool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;

/**
 * Makes the game window fullscreen and keeps the zoomed drawing in step with
 * the real screen size.
 */
public final class TabletDisplayFix {

    /**
     * Plain int values are passed to the reflected calls and field, because the newer window
     * interfaces are not referenced by name here.
     */
    private static final int INSETS_TYPE_STATUS_BARS = 1;
    private static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = 2;
    private static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
    private static final int STATUS_IMMERSIVE_FLAGS = 5380;

    private static int lastCanvasW = -1;
    private static int lastCanvasH = -1;
    private static int lastBufferW = -1;
    private static int lastBufferH = -1;

    private TabletDisplayFix() {
    }

    /**
     * Uses Android 9/11 interfaces by reflection.
     */
    public static void configureWindow(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // Each platform step sits in its own catch, so a failure in one skips only that step and
        // the rest still run.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } catch (Throwable ignored) {
        }

        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowManager.LayoutParams attrs = window.getAttributes();
                if (attrs != null) {
                    Field field = WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
                    // The field is changed on the attributes object and takes effect only once
                    // setAttributes hands that object back to the window.
                    field.setInt(attrs, LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    window.setAttributes(attrs);
                }
            } catch (Throwable ignored) {
            }
        }

        applySystemUi(activity);
    }

    public static void applySystemUi(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // The whole mask is written at once and replaces any system UI visibility bits
                    // set before.
                    decorView.setSystemUiVisibility(STATUS_IMMERSIVE_FLAGS);
                }
            } catch (Throwable ignored) {
            }
        }

        // On SDK 30 and up, the status bars are also hidden through the insets controller, and its
        // behavior is set so that a swipe brings them back for a moment.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                Method getInsetsController = Window.class.getMethod("getInsetsController");
                Object controller = getInsetsController.invoke(window);
                if (controller != null) {
                    Method hide = controller.getClass().getMethod("hide", Integer.TYPE);
                    hide.invoke(controller, INSETS_TYPE_STATUS_BARS);

                    Method behavior = controller.getClass().getMethod("setSystemBarsBehavior", Integer.TYPE);
                    behavior.invoke(controller, BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Takes the initial display size from the content view once it has been laid out.
     */
    public static void syncInitialScreen(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                int width = content.getWidth();
                int height = content.getHeight();
                // Before the first layout the view reports 0 by 0, so sizes are stored only when
                // both are positive; otherwise the earlier values stay.
                if (width > 0 && height > 0) {
                    PipActivity.displayWidth = width;
                    PipActivity.displayHeight = height;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static void onSurfaceSize(int width, int height) {
        if (width > 0 && height > 0) {
            PipActivity.displayWidth = width;
            PipActivity.displayHeight = height;
        }
    }

    /**
     * Draws with the actual canvas size and reloads the layout only when the
     * orientation has truly changed.
     */
    public static void paintZoom(AndroidZoom zoom, Graphics g) {
        if (zoom == null || g == null || zoom.buffer == null) {
            return;
        }

        // Starts from the stored zoom size, which is used as it is when the canvas is missing or
        // reports a zero size.
        int target_width = zoom.zoomWidth;
        int target_height = zoom.zoomHeight;
        boolean reload_layout = false;

        Canvas canvas = g.canvas;
        if (canvas != null) {
            int canvas_width = canvas.getWidth();
            int canvas_height = canvas.getHeight();
            if (canvas_width > 0 && canvas_height > 0) {
                if (canvas_width != zoom.zoomWidth || canvas_height != zoom.zoomHeight) {
                    zoom.zoomWidth = canvas_width;
                    zoom.zoomHeight = canvas_height;
                    ZoomHandler.SOURCE_WIDTH = canvas_width;
                    ZoomHandler.SOURCE_HEIGHT = canvas_height;

                    PipActivity.displayWidth = canvas_width;
                    PipActivity.displayHeight = canvas_height;

                    g.zoomMatrix = null;
                    // A layout reload is needed only when the landscape test flips. With a 320x240
                    // game and a new 1080x1920 canvas, the tests give true against false, so the
                    // layout reloads; a 1920x1080 canvas only rescales.
                    reload_layout = (zoom.gameWidth > zoom.gameHeight) != (canvas_width > canvas_height);
                }
                target_width = canvas_width;
                target_height = canvas_height;
            }
        }

        int buffer_width = zoom.buffer.getWidth();
        int buffer_height = zoom.buffer.getHeight();
        // This second check also catches changes in buffer size, which the canvas test above does
        // not see.
        if (target_width != lastCanvasW || target_height != lastCanvasH
                || buffer_width != lastBufferW || buffer_height != lastBufferH) {
            g.zoomMatrix = null;
            lastCanvasW = target_width;
            lastCanvasH = target_height;
            lastBufferW = buffer_width;
            lastBufferH = buffer_height;
        }

        // Clear to black before drawing the scaled buffer.
        if (canvas != null) {
            canvas.drawColor(0xFF000000);
        }
        Tool.drawZoomImage(g, zoom.buffer, target_width, target_height, false);

        // The reload runs after drawing, so this frame still shows the old buffer scaled to the
        // new canvas. zoom.init gives the new game size, which is then copied into the screen and
        // UI limits.
        if (reload_layout) {
            zoom.init();
            GameCanvas.SCREEN_WIDTH = zoom.gameWidth;
            GameCanvas.SCREEN_HEIGHT = zoom.gameHeight;
            GameCanvas.SCREEN_HALF_WIDTH = zoom.gameWidth / 2;
            GameCanvas.SCREEN_HALF_HEIGHT = zoom.gameHeight / 2;
            GameView.uiMaxWidth = zoom.gameWidth;
            GameView.uiMaxHeight = zoom.gameHeight;
            g.zoomMatrix = null;

            // Orientation changed: force the buffer size check on the next frame
            lastBufferW = -1;
            lastBufferH = -1;
        }
    }

    /**
     * -1 marks that no size has been seen yet, so the next paintZoom with positive sizes clears
     * g.zoomMatrix again.
     */
    public static void resetStateForTest() {
        lastCanvasW = -1;
        lastCanvasH = -1;
        lastBufferW = -1;
        lastBufferH = -1;
    }
}
