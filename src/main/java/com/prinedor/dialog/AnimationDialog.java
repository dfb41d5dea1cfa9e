/*
 * Plays a one-shot SVGA animation, decoded from the asset "test2.svga", inside a dialog that
 * closes itself when the animation ends. BaseDialog calls initViews after the layout is set, so
 * the image view exists when decoding is requested. The parse callback wraps the decoded entity in
 * a drawable and starts playback. The playback callback then dismisses the dialog on finish.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prinedor.R;
import com.prinedor.util.LogUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class AnimationDialog extends BaseDialog{
    private SVGAImageView svga_action;
    public AnimationDialog(@NonNull Context context) {
        super(context,R.style.animation_dialog);
    }

    @Override
    protected void initViews() {
        svga_action = findView(R.id.svga_action);
        // A loop count of 1 makes onFinished fire after a single pass, which is what closes the
        // dialog.
        svga_action.setLoops(1);
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets("test2.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                // Playback can only start here, once the entity exists and has been wrapped in a
                // drawable on the view.
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svga_action.setImageDrawable(drawable);
                svga_action.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        svga_action.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Ends the dialog's lifetime at the end of the single loop.
                dismiss();
            }

            @Override
            public void onRepeat() {
                LogUtil.e("gbf==>onRepeat");
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.animation_layout;
    }
}
