/*
 * Top bar inflated from layout_common_top_bar into this RelativeLayout. The constructor looks up
 * four child views and makes the left image finish the hosting Activity. Screens set the title by
 * resource or string, toggle the left image, and reach the right image and text through getters.
 * setOnRightClickListener attaches only to the right text.
 */
package com.bralazo.wk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wk.R;
import com.bralazo.wk.util.ViewUtil;

/**
 * Back arrow, title, and a right image and right text that stay hidden until a screen shows them.
 */
public class CommonTopBar extends RelativeLayout {
    private ImageView mLeftImg;
    private TextView mTitleTv;
    private ImageView mRightImg;
    private TextView mRightTv;

    /**
     * Only this two-argument constructor exists, so the bar is meant to be created from XML.
     */
    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_top_bar, this);
        mLeftImg = findViewById(R.id.iv_top_bar_left);
        mTitleTv = findViewById(R.id.tv_top_bar_title);
        mRightImg = findViewById(R.id.iv_top_bar_right);
        mRightTv = findViewById(R.id.tv_top_bar_right);
        // getActivityFromView returns null when the view's context chain holds no Activity, and
        // finish() then throws NullPointerException.
        mLeftImg.setOnClickListener(v -> ViewUtil.getActivityFromView(v).finish());
    }

    public void setTitleText(int resId) {
        mTitleTv.setText(resId);
    }

    public void setTitleText(String text) {
        mTitleTv.setText(text);
    }

    public void setLeftVisibility(int visibility) {
        mLeftImg.setVisibility(visibility);
    }

    public ImageView getmRightImg() {
        return mRightImg;
    }

    public TextView getmRightTv() {
        return mRightTv;
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }
}
