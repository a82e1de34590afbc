/*
 * Keeps a target view enabled only while every given text field is non-empty: one TextWatcher
 * shared by all inputs re-checks the whole set after any edit.
 */
package com.nordenix.merchant.util.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 所有输入框都有内容时 target 才可用
 */
public class EnableStateUtil {

    public static void proxy(final View target, final TextView... inputs) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update(target, inputs);
            }
        };
        for (TextView input : inputs) {
            input.addTextChangedListener(watcher);
        }
        // Sets the state at once, since watchers fire only on later edits; with no inputs the loop
        // finds nothing empty and the target is enabled.
        update(target, inputs);
    }

    private static void update(View target, TextView[] inputs) {
        boolean enabled = true;
        for (TextView input : inputs) {
            // Stops at the first empty field; whitespace counts as content.
            if (TextUtils.isEmpty(input.getText())) {
                enabled = false;
                break;
            }
        }
        target.setEnabled(enabled);
    }
}
