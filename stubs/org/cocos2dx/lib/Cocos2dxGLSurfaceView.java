// A plain stand-in for the cocos2d-x engine's GL view: the engine and its renderer are not here.
// It is the view the game shows, and it runs each queued event at once, in order, as the GL thread would.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
    private static Cocos2dxGLSurfaceView instance = null;

    public Cocos2dxGLSurfaceView(Context context)
    {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance()
    {
        return instance;
    }

    @Override
    public void queueEvent(Runnable r)
    {
        // Runs on the caller's thread; GLSurfaceView defers it to its GL thread.
        r.run();
    }
}
