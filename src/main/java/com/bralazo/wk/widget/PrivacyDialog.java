/*
 * Shows a modal privacy consent dialog whose message has two tappable spans, and either records
 * consent or closes the activity. Accepting stores true under MainActivity.SP_PRIVACY and then
 * notifies the optional positive listener; declining finishes the activity found from the clicked
 * button. The dialog cannot be dismissed by the back key or an outside touch, so one of the two
 * buttons always decides how it closes.
 */
package com.bralazo.wk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralazo.wk.MainActivity;
import com.bralazo.wk.R;
import com.bralazo.wk.dao.SharedPreferenceUtil;
import com.bralazo.wk.util.PrivacyClickSpan;
import com.bralazo.wk.util.ViewUtil;

public class PrivacyDialog extends AlertDialog implements View.OnClickListener {

    private TextView ok;
    private TextView cancel;
    private TextView content;
    private TextView title;
    AlertDialog.Builder builder;
    AlertDialog alertdialog;
    DialogInterface.OnClickListener listener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy_dialog);
        ok = findViewById(R.id.positiveButton);
        ok.setOnClickListener(this);
        cancel = findViewById(R.id.negativeButton);
        cancel.setOnClickListener(this);
        content = findViewById(R.id.message);
        title = findViewById(R.id.title);

        // The message is built in order: start text, a clickable span built with
        // PrivacyClickSpan(0), a literal separator, a span built with PrivacyClickSpan(1), then
        // the end text.
        content.append(getContext().getString(R.string.privacy_startt));
        SpannableString privacySpan = new SpannableString(getContext().getString(R.string.privacy_middle));
        privacySpan.setSpan(new PrivacyClickSpan(0), 0, privacySpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        SpannableString agr = new SpannableString(getContext().getString(R.string.title_user_agreement));
        agr.setSpan(new PrivacyClickSpan(1), 0, agr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        content.append(privacySpan);
        content.append("》与《");
        content.append(agr);
        content.append(getContext().getString(R.string.privacy_end));
        // Without LinkMovementMethod, taps on the two spans would not reach their click handlers.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    /**
     * Overwrites the window's layout width and height and reapplies the attributes; values can be
     * pixel sizes or layout constants such as MATCH_PARENT.
     */
    public void setDialogSize(int width, int heigh) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = width;
        p.height = heigh;
        getWindow().setAttributes(p); //设置生效
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                dismiss();
                // Consent is saved before the listener runs, so the listener already sees
                // SP_PRIVACY set to true; it receives this dialog and 1 as the which argument.
                SharedPreferenceUtil.getInstance().put(v.getContext(),MainActivity.SP_PRIVACY,true);
                if (listener != null)
                    listener.onClick(this,1);
                break;
            case R.id.negativeButton:
                dismiss();
                // Declining leaves the stored flag unchanged, so the dialog can appear again on a
                // later start if the caller checks that flag.
                Activity activity = ViewUtil.getActivityFromView(v);
                activity.finish();
                break;
        }
    }
}
