package com.briroria.tears.core;

import com.lantafen.geometry.FloatPoint;

public class GameSession {
    public static boolean started;
    public static FloatPoint request;
    public static long startTime;
    public static double elapsed;
    public static Vec2 viewSize;
    public static boolean loading;
    public static boolean shownIntro;
    public static boolean shownTutorial;
    public static boolean shownWarning;
    public static boolean shownHint;
    public static boolean shownTip;
    public static boolean shownHelp;
    public static Vec3 cameraPos;
    public static float offsetX;
    public static float offsetY;

    /**
     * Full reset. clearFlags alone keeps the shown* flags. Neither touches request, timing, camera
     * or offsets.
     */
    public static void reset() {
        clearFlags();
        shownIntro = false;
        shownTutorial = false;
        shownWarning = false;
        shownHint = false;
        shownTip = false;
        shownHelp = false;
    }

    /**
     * Ends loading and marks the session started. The position is stored as given.
     */
    public static void begin(FloatPoint position) {
        loading = false;
        started = true;
        request = position;
    }

    public static void clearFlags() {
        loading = false;
        started = false;
    }

    public static class Vec3 {
        public float x, y, z;

        public Vec3(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Vec2 {
        public float x, y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
