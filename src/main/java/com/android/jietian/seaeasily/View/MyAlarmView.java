/*
 * Draws red circles centred in the view that grow while they fade. Two parallel lists hold each
 * circle's alpha and radius as strings. Each onDraw paints every circle, grows its radius by 1 and
 * lowers its alpha by 1. It then adds a new circle when the newest reaches a fifth of maxRadius,
 * drops the oldest once there are six, and posts another invalidate after interval ms.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态闪烁的View
 */
public class MyAlarmView extends View {
    private Paint paint;
    private int maxRadius = 128;
    /**
     * Delay in ms between redraws; at its default of 0 the next frame is posted immediately.
     */
    private int interval;

    /**
     * When false, onDraw repaints the circles without growing, adding or removing any.
     */
    private boolean running = true;
    /**
     * Index i in both lists describes the same circle, so entries are added and removed in pairs.
     */
    private List<String> alphas = new ArrayList<>();
    private List<String> radii = new ArrayList<>();

    public MyAlarmView(Context context) {
        super(context);
        initPaint();
    }

    public MyAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // 获得画笔
        paint = new Paint();
        // 设置红色
        paint.setColor(Color.RED);
        // 首次添加
        alphas.add("128");
        radii.add("0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setBackgroundColor(Color.TRANSPARENT);

        // 循环画圆
        for (int i = 0; i < alphas.size(); i++) {
            // 获取透明度
            int alpha = Integer.parseInt(alphas.get(i));
            // 获取半径
            int radius = Integer.parseInt(radii.get(i));
            // 设置透明度
            paint.setAlpha(alpha);
            // 画圆
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

            // 如果结束动画，不能在执行修改了
            if (running) {
                // 逐渐降低透明度并增大半径
                if (alpha > 0 && radius < maxRadius) {
                    // Starting from alpha 128 and radius 0, a circle stops changing after 128
                    // frames, at radius 128 and alpha 0.
                    alphas.set(i, (alpha - 1) + "");
                    radii.set(i, (radius + 1) + "");
                }
            }
        }

        // 最后一个圆的半径达到最大半径的五分之一时添加一个新圆
        if (running && Integer.parseInt(radii.get(radii.size() - 1)) == maxRadius / 5) {
            // 添加一个透明度0.50f的圆
            alphas.add((128) + "");
            // 半径为0
            radii.add(0 + "");
        }

        // 圆的数量达到6个时删除最早的一个
        if (running && radii.size() == 6) {
            radii.remove(0);
            alphas.remove(0);
        }

        // 延时重新绘制
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, interval);
    }

}
