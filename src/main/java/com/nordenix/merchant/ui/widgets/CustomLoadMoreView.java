package com.nordenix.merchant.ui.widgets;

import com.nordenix.ntk_c.widget.SimpleLoadMoreView;

/**
 * 列表底部加载更多, 与 SimpleLoadMoreView 相同
 */
public class CustomLoadMoreView extends SimpleLoadMoreView {
}
