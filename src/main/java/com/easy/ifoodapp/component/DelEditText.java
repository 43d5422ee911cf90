/*
 * Edit text that empties itself when a touch is released over its right compound drawable, then
 * still hands the event on to EditText.
 */
package com.easy.ifoodapp.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框：点击右侧的清除图标清空内容
 */
@SuppressLint("AppCompatCustomView")
public class DelEditText extends EditText {

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // Index 2 is the right drawable. With width 600, right padding 20 and a 48 px icon, any
        // release at x 532 or more clears the text.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
