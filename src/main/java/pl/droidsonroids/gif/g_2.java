package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.io.IOException;

/**
 * Private constructor, so the only subclasses are the nested source types declared in this file.
 */
public abstract class g_2 {

    private g_2() {
    }

    // Opens a GIF handle for this source
    abstract GifInfoHandle a() throws IOException;

    /**
     * Sources from assets
     *
     */
    public static final class a_2 extends g_2 {
        /**
         * Asset manager used to open the asset by path.
         */
        private final AssetManager a;
        private final String b;

        /**
         * Constructs source from asset
         *
         * @param assetPath    path to asset containing GIF data
         */
        public a_2(@NonNull AssetManager assetManager, @NonNull String assetPath) {
            this.a = assetManager;
            this.b = assetPath;
        }

        /**
         * Opens the asset through a file descriptor, so the asset must be readable via openFd;
         * openFd throws IOException otherwise.
         */
        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a.openFd(b));
        }
    }

    /**
     * Sources from resources (either {@code res/raw} or {@code res/drawable})
     *
     */
    public static class b_2 extends g_2 {
        private final Resources a;
        private final int b;

        /**
         * Constructs source from resources
         *
         * @param resId     Resource ID. Can refer to {@code res/raw} or {@code res/drawable}.
         */
        public b_2(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
            this.a = resources;
            this.b = resId;
        }

        /**
         * Uses openRawResourceFd, so resources under res/raw and res/drawable both work when they
         * can be opened as a descriptor.
         */
        @Override
        GifInfoHandle a() throws IOException {
            return new GifInfoHandle(a.openRawResourceFd(b));
        }
    }
}
