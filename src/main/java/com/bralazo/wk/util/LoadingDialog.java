/*
 * Title-less dialog built from dialog_loading that shows one message. The two factories differ
 * only in whether back-press cancel is allowed, and neither closes on an outside touch. The base
 * message is kept so setProgress can rebuild the label.
 */
package com.bralazo.wk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bralazo.wk.R;

/**
 * 加载框：normal 可取消；loading 用于转换，不可取消，可显示进度
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessage;
    private final String message;

    private LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        this.message = message;
        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        mMessage = findViewById(R.id.tv_loading_message);
        mMessage.setText(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog createNormalDialog(Context context, String message) {
        return new LoadingDialog(context, message, true);
    }

    public static LoadingDialog createLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message, false);
    }

    /**
     * 进度 0~100
     */
    public void setProgress(int progress) {
        // The label is rebuilt from the stored base message each time, so progress 42 yields the
        // message followed by " 42%" rather than appending to earlier text. The value is not
        // clamped.
        mMessage.setText(message + " " + progress + "%");
    }
}
