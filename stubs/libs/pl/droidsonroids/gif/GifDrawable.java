// Stand-in for the GIF library's GifDrawable: shows the wrapped still image and keeps the
// animation state (running, loop count); the real GIF decoder's native library can't run here.
package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws and measures like the drawable it wraps. It starts running, as a loaded GIF does.
 */
public class GifDrawable extends DrawableWrapper implements Animatable {

    private boolean running = true;
    private int loopCount;

    GifDrawable(Drawable image) {
        super(image);
    }

    /** 0 means loop forever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Rewinds to the first frame and plays again. */
    public void reset() {
        start();
    }
}
