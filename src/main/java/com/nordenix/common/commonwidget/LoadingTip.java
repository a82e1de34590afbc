/*
 * View that switches one progress indicator, one message and one reload button between loading,
 * empty and error states, and hides itself on finish. The reload button calls the listener set by
 * setOnReloadListener, if any.
 */
package com.nordenix.common.commonwidget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.merchant.R;

/**
 * 加载状态提示：加载中 / 无数据 / 出错（可重新加载）/ 完成（隐藏）
 */
public class LoadingTip extends LinearLayout {

    /**
     * finish hides the whole view; the other states choose which children show and the text.
     */
    public enum LoadStatus {
        loading, empty, error, finish
    }

    /**
     * Called when the reload button is tapped, which is visible only in the error state.
     */
    public interface onReloadListener {
        void reload();
    }

    private View mProgress;
    private TextView mTvTips;
    private View mBtnReload;
    private onReloadListener mOnReloadListener;

    public LoadingTip(Context context) {
        this(context, null);
    }

    /**
     * Inflates the child layout into this LinearLayout and looks up its three children, which the
     * layout must provide.
     */
    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.common_loading_tip, this);
        mProgress = findViewById(R.id.common_tip_progress);
        mTvTips = findViewById(R.id.common_tip_text);
        mBtnReload = findViewById(R.id.common_tip_reload);
        // Taps with no listener set do nothing.
        mBtnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.reload();
                }
            }
        });
        // 初始显示加载中（是否可见由布局决定）
        showState(LoadStatus.loading);
    }

    /**
     * Only finish hides the view; any other status makes it visible and then updates its children.
     */
    public void setLoadingTip(LoadStatus status) {
        if (status == LoadStatus.finish) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        showState(status);
    }

    /**
     * The progress indicator shows only for loading and the reload button only for error; a finish
     * status leaves the text unchanged.
     */
    private void showState(LoadStatus status) {
        mProgress.setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
        mBtnReload.setVisibility(status == LoadStatus.error ? VISIBLE : GONE);
        switch (status) {
            case loading:
                mTvTips.setText(R.string.common_loading);
                break;
            case empty:
                mTvTips.setText(R.string.common_empty);
                break;
            case error:
                mTvTips.setText(R.string.common_error);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the message until the next state change, which sets its own text.
     */
    public void setTips(@StringRes int resId) {
        mTvTips.setText(resId);
    }

    public void setOnReloadListener(onReloadListener listener) {
        this.mOnReloadListener = listener;
    }
}
