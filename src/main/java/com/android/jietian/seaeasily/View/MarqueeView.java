/*
 * Draws one line of text that scrolls horizontally on a SurfaceView. A ScrollThread locks the
 * surface canvas, moves offsetX by scrollStep, draws a frame and sleeps. Styleable attributes set
 * the colours, size, alignment, direction, frame delay and looping. setText measures the text and
 * sets the start offset, and the surface callbacks toggle the thread's running flag. When a pass
 * ends without looping, the thread sends message 100 to the handler, which stops the thread and
 * calls onCycleEnd.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.zallavia.android.ehh.fishery.R;

/**
 * 跑马灯文本控件
 */
public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {


    private SurfaceHolder surfaceHolder;
    private String text;
    /**
     * Only an initial value; initAttributes overwrites it from the typed array, whose default is
     * 48.
     */
    private float textSize = 100;


    private TextPaint textPaint;
    private ScrollThread scrollThread;
    private int textColor = 0xffff0000;
    private int backgroundColor = 0xffffffff;
    private int textWidth = 0;
    private int textHeight = 0;
    private int shadowColor = 0xFF000000;


    /**
     * Left edge of the text in pixels; the scroll thread moves it each frame.
     */
    public int offsetX = 0;
    /**
     * Pixels moved per frame; drawFrame also divides its per-character width by it, so it must not
     * be 0.
     */
    public int scrollStep = 5;
    /**
     * 0 starts the text at the left edge; any other value starts it at the screen width minus
     * padding, just past the right side.
     */
    private int alignment;
    /**
     * 0 scrolls right to left; any other value scrolls left to right.
     */
    private int direction;
    private int frameDelay;
    private boolean loop;

    OnMarqueeListener onMarqueeListener;
    public Context context;



    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initAttributes(attrs, defStyle);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Attributes are read by raw index 0..6 in the order of the MarqueeView styleable array,
        // so reordering that array changes which value lands in which field.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyle, 0);
        textColor = typedArray.getColor(0, 0xffff0000);
        textSize = typedArray.getDimension(1, 48);
        backgroundColor = typedArray.getColor(2, 0xFF000000);
        loop = typedArray.getBoolean(6, false);
        alignment = typedArray.getInt(3, 0);
        direction = typedArray.getInt(4, 0);
        frameDelay = typedArray.getInt(5, 20);
        // The TypedArray must not be read after it is recycled.
        typedArray.recycle();

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Null or empty text is ignored and the previous text stays.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text))
            prepareText(text);
    }

    protected void prepareText(String text) {
        this.text = text;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(0.5f);
        textPaint.setFakeBoldText(true);
        // textWidth decides when a pass ends; right to left, a pass ends at offsetX -textWidth,
        // when the text is fully off the left edge. textHeight is the font's bottom metric, the
        // descent below the baseline, not the full line height.
        textWidth = (int) textPaint.measureText(this.text);
        textHeight = (int) textPaint.getFontMetrics().bottom;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses the display width, not this view's width; e.g. a 1080 px screen with 20 px padding
        // on each side gives offsetX 1040.
        int width = wm.getDefaultDisplay().getWidth(); // 屏幕宽（像素）
        if (alignment == 0) // left
            offsetX = 0;
        else {
            offsetX = width - getPaddingLeft() - getPaddingRight();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only replaces the stored holder; nothing starts drawing here.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Setting the flag does not restart a thread whose run loop has already returned.
        if (scrollThread != null)
            scrollThread.running = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (scrollThread != null)
            scrollThread.running = false;
    }

    /**
     * Clearing the flag ends the loop after the current frame, and interrupt wakes a sleeping
     * thread early; drawFrame's catch absorbs the InterruptedException. Nulling the field turns
     * the surface callbacks into no-ops afterwards.
     */
    public void stopScroll() {
        if (scrollThread != null) {
            scrollThread.running = false;
            scrollThread.interrupt();
        }
        scrollThread = null;
    }

    /**
     * The handler is bound to the thread that creates the view, so message 100 sent from the
     * scroll thread, and the onCycleEnd call, run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    stopScroll();
                    if (onMarqueeListener != null)
                        onMarqueeListener.onCycleEnd();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Rounds half up; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    class ScrollThread extends Thread {
        MarqueeView marquee;
        public boolean running;
        private SurfaceHolder holder;


        public void drawFrame() {
            try {
                // Locking on the holder serialises frames with any other code that synchronises on
                // the same holder.
                synchronized (holder) {
                    // With no text the thread waits a second per loop instead of spinning.
                    if (TextUtils.isEmpty(marquee.text)) {
                        Thread.sleep(1000);
                    } else {
                        Canvas canvas = holder.lockCanvas();

                        int paddingLeft = marquee.getPaddingLeft();
                        int paddingTop = marquee.getPaddingTop();
                        int paddingRight = marquee.getPaddingRight();
                        int paddingBottom = marquee.getPaddingBottom();
                        int areaWidth = marquee.getWidth() - paddingLeft - paddingRight;
                        int areaHeight = marquee.getHeight() - paddingTop - paddingBottom;
                        int centerY = paddingTop + areaHeight / 2;

                        // At the edge a non-looping marquee sends 100 but still resets offsetX, so
                        // frames can run until the handler stops the thread. E.g. right to left
                        // with textWidth 300: at offsetX -300 it jumps to areaWidth.
                        if (marquee.direction == 0) {// right to left
                            if (marquee.offsetX <= -marquee.textWidth) {
                                if (!marquee.loop)
                                    marquee.handler.sendEmptyMessage(100);
                                marquee.offsetX = areaWidth;
                            } else {
                                marquee.offsetX -= marquee.scrollStep;
                            }
                        } else {// left to right
                            if (marquee.offsetX >= areaWidth) {
                                if (!marquee.loop)
                                    marquee.handler.sendEmptyMessage(100);
                                marquee.offsetX = -marquee.textWidth;
                            } else {
                                marquee.offsetX += marquee.scrollStep;
                            }
                        }

                        if (canvas != null)
                            canvas.drawColor(marquee.backgroundColor);

                        // The baseline is the area centre plus half the descent, converted again
                        // as if it were dp; e.g. a descent of 12 at density 3 becomes 36, putting
                        // the baseline 18 px below centre.
                        canvas.drawText(marquee.text, marquee.offsetX, centerY + dpToPx(marquee.getContext(), marquee.textHeight) / 2, marquee.textPaint);

                        holder.unlockCanvasAndPost(canvas);
                        // E.g. 600 px of text over 10 trimmed characters with step 5 gives
                        // avgCharW 12, and frameDelay 20 / 12 sleeps 1 ms; a zero quotient also
                        // falls back to 1 ms.
                        int avgCharW = marquee.textWidth / marquee.text.trim().length() / marquee.scrollStep;
                        Thread.sleep(marquee.frameDelay / avgCharW == 0 ? 1 : marquee.frameDelay / avgCharW);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Each drawFrame call draws one frame and sleeps, until running is cleared.
            while (running) {
                drawFrame();
            }
        }
    }



    public interface OnMarqueeListener {
        void onCycleEnd();
    }

    /**
     * Called after a non-looping pass, once the handler has stopped the scroll thread.
     */
    public void setOnMargueeListener(OnMarqueeListener listener) {
        onMarqueeListener = listener;
    }



}
