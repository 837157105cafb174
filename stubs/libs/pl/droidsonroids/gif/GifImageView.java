// Stand-in for the GIF library's GifImageView: an ImageView that shows its android:src and
// setImageResource images wrapped in a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose resource images are GifDrawables.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrapDrawable();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wrapDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        wrapDrawable();
    }

    /** Wraps the image the ImageView loaded (android:src or a resource) in a GifDrawable. */
    private void wrapDrawable() {
        Drawable image = getDrawable();
        if (image != null && !(image instanceof GifDrawable)) {
            setImageDrawable(new GifDrawable(image));
        }
    }
}
