/*
 * TextView that centres its compound drawable together with its text by rewriting its padding on
 * every layout. The constructors capture the text and the compound drawables once, and read an
 * optional attribute that fixes how many wide characters to measure. onLayout sizes the block of
 * drawable, drawable padding and text, then pads by half the leftover space. setText(String) keeps
 * the cached text in step and asks for layout only when the text changes.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velriro.leyousm.R;

public class DrawableCenterTextView extends TextView {

    /**
     * Order from getCompoundDrawables is left, top, right, bottom; taken once in init, so
     * drawables set later are not seen.
     */
    private Drawable drawables[];
    private CharSequence mText;
    /***
     * 用于计算绘制文字的长度，主要目的为了将水平居中
     */
    private int measureTxtLength = -1;

    public DrawableCenterTextView(Context context) {
        super(context);
        init(null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mText = getText();
        setText(mText);
        // 获取所有Drawable
        drawables = this.getCompoundDrawables();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CPrawCentTxt);
            // Index 0 is the first attribute of the styleable; absent, it keeps -1.
            measureTxtLength = (typedArray.getInt(0, -1));
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawables != null) {
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    float textWidth, textHeight, bodyWidth;
                    int drawablePadding = 0, drawableWidth = 0, drawableHeight = 0;
                    /**
                     * 当位置为 左、右的时候，进行x轴的平移 计算平移数= （控件宽度－内容宽度）／2
                     */
                    if (i == 0 || i == 2) {
                        // 需要计算最大长度的单行
                        textWidth = getPaint().measureText(getLineMaxTxt());
                        drawablePadding = this.getCompoundDrawablePadding();
                        drawableWidth = drawable.getIntrinsicWidth();
                        bodyWidth = drawableWidth + textWidth + drawablePadding;
                        // The int cast covers the whole difference, so the value truncates.
                        // Example: width 300, drawable 24, padding 8 and text 120 give a body of
                        // 152 and padding (300-152)/2 = 74. A body wider than the view gives
                        // negative padding.
                        int leftPadding = (int) (getWidth() - bodyWidth) / 2;
                        // A right drawable gets equal padding on both sides; a left drawable gets
                        // right padding 0, which replaces any padding from the layout.
                        int rightPadding = i == 2 ? leftPadding : 0;
                        setPadding(leftPadding, getPaddingTop(), rightPadding, getPaddingBottom());
                    } else if (i == 1 || i == 3) {
                        // 以一个中文的高度，作为控件补位的计算标准
                        textHeight = getPaint().measureText("正") * getLineCount();
                        drawablePadding = this.getCompoundDrawablePadding();
                        drawableHeight = drawable.getIntrinsicHeight();
                        bodyWidth = drawableHeight + textHeight + drawablePadding;
                        int topPadding = (int) (getHeight() - bodyWidth) / 2;
                        // Mirrors the horizontal case: a bottom drawable pads both ends, a top
                        // drawable zeroes the bottom padding.
                        int bottomPadding = i == 3 ? topPadding : 0;
                        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), bottomPadding);
                    }
                }
            }
        }
    }

    private String getLineMaxTxt() {
        String lengthTxt = "";
        if (measureTxtLength < 0) {
            if (!TextUtils.isEmpty(mText.toString())) {
                int maxlength = 0;
                String[] arrayTxt = mText.toString().split("\\n");

                for (String line : arrayTxt) {
                    int length = line.length();
                    // Strict > keeps the first of several equal-length lines; length counts
                    // characters, not pixels.
                    boolean hasMax = length > maxlength;
                    if (hasMax) {
                        maxlength = length;
                    }
                    lengthTxt = hasMax ? line : lengthTxt;
                }
            }
        } else {
            lengthTxt = getMeasureTxt(measureTxtLength);
        }

        return lengthTxt;
    }

    private String getMeasureTxt(int length) {
        StringBuilder mBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            mBuilder.append("正");
        }
        return mBuilder.toString();
    }

    public void setText(String text) {
        // A null text throws NullPointerException here; equal text skips both the update and the
        // relayout.
        if (!text.equals(this.getText().toString())) {
            mText = text;
            super.setText(text);
            requestLayout();
        }
    }
}
