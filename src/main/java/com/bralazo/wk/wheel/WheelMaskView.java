/*
 * Draws the overlay for a wheel picker: two thin horizontal lines around the middle row and an
 * optional unit label near the right edge. Every constructor calls initAttr, which reads the line
 * color and unit text from XML attributes. updateMask must then receive the visible row count and
 * row height. Until then top and bottom stay zero and onDraw draws nothing.
 */
package com.bralazo.wk.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bralazo.wk.R;
import com.bralazo.wk.util.ScreenUtils;

public class WheelMaskView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintUnit = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int top = 0;
    private int bottom = 0;

    private int lineColor = 0x8f0000ff;
    private String mUnit = "";

    public WheelMaskView(Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public WheelMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public WheelMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    public void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WheelMaskView, defStyleAttr, 0);
        lineColor = arr.getColor(R.styleable.WheelMaskView_wheelLineColor, 0x8f0000ff);
        // getString returns null when the attribute is absent. onDraw checks the unit with
        // TextUtils.isEmpty, which treats null as empty.
        mUnit = arr.getString(R.styleable.WheelMaskView_wheelUnit);
        arr.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(ScreenUtils.dip2px(getContext(), 14f));

        paintUnit.setTextSize(ScreenUtils.dip2px(getContext(), 16f));
        paintUnit.setColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    }

    // The two lines frame the middle row of the visible items
    public void updateMask(int showCount, int itemHeight) {
        if (showCount > 0) {
            // Integer division picks the middle row. With showCount 5 and itemHeight 40, top is
            // 2*40=80 and bottom is 120.
            top = showCount / 2 * itemHeight;
            bottom = top + itemHeight;
        } else {
            top = 0;
            bottom = 0;
        }
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A showCount of 1 gives top 0, so a single visible row gets no lines or unit label.
        if (top > 0 && bottom > 0) {
            paint.setColor(lineColor);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
            if (!TextUtils.isEmpty(mUnit)) {
                // The unit starts 35dp from the right edge, with its baseline 6dp below the
                // vertical center.
                canvas.drawText(mUnit, getWidth() - ScreenUtils.dip2px(getContext(), 35f), getHeight() / 2 + ScreenUtils.dip2px(getContext(), 6f), paintUnit);
            }
        }
    }
}
