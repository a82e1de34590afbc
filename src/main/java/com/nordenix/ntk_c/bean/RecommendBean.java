/*
 * Empty holder types with no fields, so Gson fills nothing into them.
 */
package com.nordenix.ntk_c.bean;

/**
 * 轮播图数据, 只用作缓存的元素类型。
 */
public class RecommendBean {

    public static class _$1Bean {
    }
}
