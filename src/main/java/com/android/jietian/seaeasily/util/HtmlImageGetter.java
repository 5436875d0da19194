/*
 * Supplies images for Html.fromHtml text. getDrawable returns an empty placeholder at once while
 * Glide loads the bitmap asynchronously. When the bitmap arrives, the placeholder gets it along
 * with its size, and the TextView text is set again so layout picks up the new bounds.
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class HtmlImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }


    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with zero bounds, so the image takes no space until loading
        // finishes.
        final InlineImageDrawable drawable = new InlineImageDrawable();
        Glide.with(context).load(source).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                drawable.setBitmap(resource);
                // Bounds equal the bitmap's pixel size, with no scaling to the view width.
                drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                textView.invalidate();
                textView.setText(textView.getText());
            }
        });

        return drawable;
    }

    private class InlineImageDrawable extends BitmapDrawable {
        private Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Draws the loaded bitmap at the origin with the inherited paint; before loading,
            // nothing extra is drawn.
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }

        public void setBitmap(Bitmap b) {
            bitmap = b;
        }
    }

}
