/*
 * Shows a red-dot image and, once constructed, starts the obstacle_set animation after a random
 * delay of 0 or 1000 ms. Each constructor calls animateObstacle, so inflating the view from a
 * layout starts the animation too.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.zallavia.android.ehh.fishery.R;

import java.util.Random;

public class ObstacleImageView extends AppCompatImageView{

    public ObstacleImageView(Context context) {
        super(context);
        animateObstacle(context);
    }

    public ObstacleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        animateObstacle(context);
    }

    public ObstacleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animateObstacle(context);
    }

    private void animateObstacle(Context context) {
        this.setImageResource(R.drawable.red_dot);

        //随机延迟 0 或 1000 毫秒后开始动画
        int x = new Random().nextInt(2);
        int delay = 0;
        if (x == 0){
            delay = 1000;
        }

        // new Handler() binds to the current thread's Looper, so this view must be built on a
        // thread that has one, such as the UI thread, or the constructor throws.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.obstacle_set);
                startAnimation(anim);
            }
        }, delay);

    }
}
