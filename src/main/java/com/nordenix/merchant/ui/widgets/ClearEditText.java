/*
 * Edit text that shows a clear icon as its right compound drawable while it holds text, and
 * empties itself when a touch ends on that icon. A text watcher keeps the icon in step with the
 * text length. The setText("") done on a tap also passes through that watcher, which hides the
 * icon again.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordenix.merchant.R;

/**
 * 带清除按钮的输入框: 有文字时右侧显示清除图标, 点击图标清空.
 * 图标只随文字显示, 不依赖焦点监听 (调用方会设置自己的 OnFocusChangeListener).
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_ic_clear);
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with whatever bounds the drawable already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The indexes are left, top, right and bottom; only the right slot changes and the other
        // three are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在清除图标上则清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Only x is checked. With width 600, paddingRight 20 and total right padding 80, an up
            // event at any x from 520 to 580, at any height, clears the text; returning true skips
            // the normal EditText handling of that event.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
