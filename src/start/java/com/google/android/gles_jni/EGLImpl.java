/*
 * Stands in for the device's EGL, which EGLContext.getEGL() returns. Robolectric never loads
 * javax.* into its sandbox, so android-all's EGLImpl, all natives, would fail; this one comes
 * first on the start's and the tests' class path. It offers one config, so libGDX's
 * AndroidGraphics.checkGL20 passes, and does nothing else: glstandin.GlStandIn plays the GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Answers only what the caller needs to get through setup: initialization succeeds and one config
 * is found; nothing is ever created.
 */
public class EGLImpl implements EGL10 {
    public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        // Reports one matching config but leaves the configs array unfilled, which is enough for
        // the count check to pass.
        count[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object target) { return false; }
    /**
     * Every create call returns null, so no context or surface is ever made.
     */
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attributes) { return null; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attributes) { return null; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attributes) { return null; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attributes) { return null; }
    /**
     * Destroy and make-current report failure, because there is nothing to act on.
     */
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return false; }
    public EGLContext eglGetCurrentContext() { return null; }
    public EGLDisplay eglGetCurrentDisplay() { return null; }
    public EGLSurface eglGetCurrentSurface(int which) { return null; }
    public EGLDisplay eglGetDisplay(Object display) { return null; }
    /**
     * Always returns EGL_SUCCESS, so an error check after any call finds nothing.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    /**
     * Succeeds without writing a version into the array.
     */
    public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
    /**
     * Every query name gets an empty string.
     */
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
    public boolean eglReleaseThread() { return true; }
    /**
     * Buffer swaps report failure, because there is no surface to present.
     */
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    /**
     * Terminate, thread release and both waits report success, so teardown runs without errors.
     */
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
