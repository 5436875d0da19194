/*
 * Shows long or short toasts; the Context overloads use the caller's application context, and the
 * others use AppContext.getContext().
 */
package com.android.jietian.seaeasily.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showLongToast(Context context, String msg){
        // The application context is used so the toast does not hold on to the calling Activity or
        // another short-lived context.
        Toast toast = Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_LONG);
        toast.show();
    }
    public static void showShortToast(Context context, String msg){
        Toast toast = Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(String msg){
        Toast toast = Toast.makeText(AppContext.getContext(),msg,Toast.LENGTH_LONG);
        toast.show();
    }
    public static void showShortToast(String msg){
        Toast toast = Toast.makeText(AppContext.getContext(),msg,Toast.LENGTH_SHORT);
        toast.show();
    }
}
