/*
 * SurfaceView that draws a static chart frame on a background thread each time its surface is
 * created. The frame has a light grey background, a pink left edge with rounded ends, grey top and
 * bottom grid lines, and a teal baseline midway between them. line_off sets the margin that places
 * these lines and should be set before the surface is created, because the thread reads it when it
 * runs. surfaceChanged and surfaceDestroyed are empty, so a size change does not redraw.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private int line_off;// 基线到上边沿的距离

    public int getLine_off() {
        return line_off;
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }


    /**
     * Draws onto the view it is given; surfaceCreated passes this view itself. Every call starts a
     * new thread, and nothing joins or stops it.
     */
    public void initSurfaceView(final SurfaceView surfaceView) {
        Thread th = new Thread() { // 开一个线程画图
            public void run() {
                Rect r = new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                Canvas c = surfaceView.getHolder().lockCanvas(r);// 获取画布
                // lockCanvas returns null when the surface is not valid, in which case nothing is
                // drawn.
                if (c == null) {
                    return;
                }
                c.drawARGB(255, 239, 239, 239);// 整个背景设置为浅灰色
                // Example with height 200 and line_off 40: h is 160, the grid lines sit at y 20
                // and y 179, and the baseline sits at 160 * 0.5 + 20 = 100, the vertical centre.
                int h = surfaceView.getHeight() - line_off;// 画面的高度
                Paint p = new Paint();// 画笔对象
                Paint p1 = new Paint();// 画笔对象
                Paint p2 = new Paint();//画左边竖线
                p2.setColor(Color.rgb(246, 131, 126));
                p2.setAntiAlias(true);
                // Circles centred on x = 0 show only their right halves, which round off the left
                // edge; with line_off 40 they have radius 10 at y 10 and y 190. The divisions are
                // integer divisions, so odd values round down.
                c.drawCircle(0, line_off / 4, line_off / 4, p2);//画左上角
                c.drawCircle(0, surfaceView.getHeight() - line_off / 4, line_off / 4, p2);//画左下角
                c.drawLine(0, 0, 0, surfaceView.getHeight(), p2);//画竖线
                p.setColor(Color.rgb(169, 169, 169));
                p1.setColor(Color.rgb(39, 199, 175));
                c.drawLine(0, line_off / 2, surfaceView.getWidth(), line_off / 2, p);// 绘制窗格横线
                c.drawLine(0, surfaceView.getHeight() - line_off / 2 - 1, surfaceView.getWidth(), surfaceView.getHeight() - line_off / 2 - 1, p);// 绘制窗格横线
                c.drawLine(0, h * 0.5f + line_off / 2, surfaceView.getWidth(), h * 0.5f + line_off / 2, p1);// 绘制基线
                surfaceView.getHolder().unlockCanvasAndPost(c);// 解锁画布，提交画好的图像

            }

        };

        th.start();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        initSurfaceView(this);
    }

    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
