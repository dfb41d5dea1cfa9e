// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written for this project. The SVGA renderer
// is not rebuilt here.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an SVGADrawable. Its entity has no frames, so each loop ends at once: the callback hears
 * onRepeat between loops and onFinished after the last, on the main thread after
 * startAnimation returns.
 */
public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loops = 1;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                for (int i = 1; i < loops; i++) {
                    callback.onRepeat();
                }
                callback.onFinished();
            }
        });
    }
}
