/*
 * Shows a centered toast whose custom view is the ToastView made by setToastView. setToastView
 * must run first, because showToast uses the field directly and throws NullPointerException while
 * it is null.
 */
package com.bralazo.wk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.bralazo.wk.widget.ToastView;

public class ToastUtil {
    private ToastView toastView;

    public void setToastView(Context context) {
        toastView = new ToastView(context);
    }

    public void showToast(String text, int duration, Context context) {
        toastView.setText(text);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
