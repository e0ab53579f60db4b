/*
 * Holds global static input and movement state shared across the game: stick angle and offsets,
 * button flags, move target, camera position, view size and start time. moveTo switches to target
 * movement and releases the stick, stopMoving ends both, and reset additionally clears every
 * button flag. Vec2 and Vec3 are plain mutable holders with public fields.
 */
package com.briroria.tears.core;

import com.lantafen.geometry.FloatPoint;

public class GameSession {
    /**
     * Set only by moveTo and cleared by stopMoving, which also clears stickHeld, so target
     * movement and stick holding are ended together.
     */
    public static boolean movingToTarget;
    public static FloatPoint moveTarget;
    public static long startTime;
    public static double stickAngle;
    public static Vec2 viewSize;
    public static boolean stickHeld;
    public static boolean actionPressed;
    public static boolean itemPressed;
    public static boolean skillPressed;
    public static boolean statusUpPressed;
    public static boolean skillUpPressed;
    public static boolean statusPressed;
    public static Vec3 cameraPos;
    public static float stickX;
    public static float stickY;

    /**
     * Full reset. stopMoving alone keeps the button flags. Neither touches moveTarget, timing, camera
     * or stick position.
     */
    public static void reset() {
        stopMoving();
        actionPressed = false;
        itemPressed = false;
        skillPressed = false;
        statusUpPressed = false;
        skillUpPressed = false;
        statusPressed = false;
    }

    /**
     * Releases the stick and starts moving to the target. The position is stored as given.
     */
    public static void moveTo(FloatPoint position) {
        stickHeld = false;
        movingToTarget = true;
        moveTarget = position;
    }

    public static void stopMoving() {
        stickHeld = false;
        movingToTarget = false;
    }

    /**
     * Fields are public and mutable, so any holder of a reference, such as cameraPos, can change
     * it in place.
     */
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
