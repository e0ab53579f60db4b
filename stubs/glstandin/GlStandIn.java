/*
 * Stand-in for the GPU and for the GL thread of the GLSurfaceView that libGDX's AndroidGraphics
 * renders on; Robolectric has neither. The GL (GL20 and GL10) draws nothing, but answers what
 * libGDX asks: version, object ids, compile and link status, complete framebuffers. The thread
 * makes the renderer calls a GL thread makes: surface created, surface changed, then a frame
 * every 16 ms until stopped.
 */
package glstandin;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn extends Thread implements InvocationHandler {
    private final AndroidGraphics graphics;
    private final int width, height;
    private int ids;
    private volatile boolean running = true;
    /** The first throwable of a renderer call; the thread stops there. */
    public volatile Throwable failure;
    public volatile int frames;

    public GlStandIn(AndroidGraphics graphics, int width, int height) {
        super("GLThread stand-in");
        this.graphics = graphics;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        GL10 gl = (GL10) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[]{GL10.class, GL20.class}, this);
        try {
            // Kept by AndroidGraphics.setupGL, which then makes no GL20 of its own.
            graphics.setGL20((GL20) gl);
            graphics.onSurfaceCreated(gl, null);
            graphics.onSurfaceChanged(gl, width, height);
            while (running) {
                graphics.onDrawFrame(gl);
                frames++;
                Thread.sleep(16);
            }
        } catch (Throwable t) {
            failure = t;
        }
    }

    public void finish() throws InterruptedException {
        running = false;
        join();
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGetString":
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "stand-in";
            case "glCreateShader":
            case "glCreateProgram":
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
                return ++ids;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glGetIntegerv":
                ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            default:
                Class<?> type = method.getReturnType();
                if (type == String.class) return "";
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return type == float.class ? (Object) 0f : null;
        }
    }
}
