/*
 * Stands in for the EGL context handle that EGL10's constants are made of; android-all's makes a
 * GLImpl, all natives. Part of the EGL stand-in (EGLImpl beside it).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
