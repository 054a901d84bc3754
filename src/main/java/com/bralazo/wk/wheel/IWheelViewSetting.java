/*
 * Lists the settings a wheel picker view exposes: text size and color, row spacing, visible row
 * count, selection with optional animation, horizontal offset, items and a selection listener.
 */
package com.bralazo.wk.wheel;

/**
 * wheel 标准设置
 */
public interface IWheelViewSetting {

    void setTextSize(float size);

    void setTextColor(int color);

    void setItemVerticalSpace(int space);

    void setShowCount(int count);

    void setSelectedIndex(int index);

    void setSelectedIndex(int index, boolean animation);

    int getSelectedIndex();

    boolean isScrolling();

    void setTotalOffsetX(int offset);


    void setItems(IWheel[] iWheelData);

    void setOnSelectedListener(WheelView.OnSelectedListener listener);
}
