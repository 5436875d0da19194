/*
 * Carries a view's id, position and size as a Parcelable, so the values can be passed inside an
 * Android Intent or Bundle.
 */
package com.android.jietian.seaeasily.util.transition;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyTransitionOptions {

    /**
     * Holds a view id plus left, top, width and height as floats. It travels through a Parcel so
     * the receiving side can rebuild it.
     */
    public static class ViewAttrs implements Parcelable {

        public int viewId;
        public float left;
        public float top;
        public float width;
        public float height;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes happen in a fixed order (id, left, top, width, height) that the Parcel
            // constructor reads back. Both sides must change together, or fields will be read into
            // the wrong slots.
            dest.writeInt(this.viewId);
            dest.writeFloat(this.left);
            dest.writeFloat(this.top);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        protected ViewAttrs(Parcel in) {
            this.viewId = in.readInt();
            this.left = in.readFloat();
            this.top = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        /**
         * Android looks up this public static CREATOR field by name to unparcel ViewAttrs. It only
         * forwards to the protected constructor.
         */
        public static final Parcelable.Creator<ViewAttrs> CREATOR = new Parcelable.Creator<ViewAttrs>() {
            public ViewAttrs createFromParcel(Parcel source) {
                return new ViewAttrs(source);
            }

            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }
}
