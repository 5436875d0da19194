package com.android.jietian.seaeasily.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that watches horizontal flings over itself and its children and reports them to an
 * optional OnFlingListener, as OPEN for leftward and CLOSE for rightward. Every touch event passes
 * through a GestureDetector before normal dispatch, so flings are seen even when a child handles
 * the touch. All other gesture callbacks do nothing.
 */
public class GestureLayout extends LinearLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector = new GestureDetector(this);

    public enum SwipeDirection{
        CLOSE,OPEN
    }
    /**
     * Optional; while it is null, flings are still detected but not reported.
     */
    private OnFlingListener flingListener;
    public OnFlingListener getOnFlingListener() {
        return flingListener;
    }
    public void setOnFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public interface  OnFlingListener{
        /**
         * swipe listener
         * @param mSwipeDirection View打开或关闭时作出的动作
         */
        public abstract void onSwipe(SwipeDirection mSwipeDirection);

    }

    public GestureLayout(Context context) {
        super(context);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the event still goes to super, so children receive
        // touches as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent mMotionEvent1, MotionEvent mMotionEvent2, float mFloatX, float mFloatY) {
        Log.e("onFling","onFling");
        //向左滑动超过40px和速度超过20，则打开隐藏部分
        if(mMotionEvent1.getX()-mMotionEvent2.getX()>40&&Math.abs(mFloatX)>20){
            if (flingListener!=null){
                flingListener.onSwipe(SwipeDirection.OPEN);
            }
        }else if ((mMotionEvent2.getX()-mMotionEvent1.getX()>40&&Math.abs(mFloatX)>20)){
            //向右滑动超过40px和速度超过20，则隐藏隐藏部分
            if (flingListener!=null){
                flingListener.onSwipe(SwipeDirection.CLOSE);
            }
        }
        // This return value has no effect, because dispatchTouchEvent ignores the detector's
        // result.
        return false;
    }
}
