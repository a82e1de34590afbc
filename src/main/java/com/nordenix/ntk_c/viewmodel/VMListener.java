package com.nordenix.ntk_c.viewmodel;

/**
 * viewmodel操作监听，获取操作类型
 *
 */
public interface VMListener{
    /**
     * 在viewmodel中触发的view更新，主要用于更新一些视图状态
     * @param type VM操作类型
     */
    void onUpdate(int type);
}
