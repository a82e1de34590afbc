/*
 * Generic envelope Gson fills from each reply; every predicate compares state with a fixed code
 * string, so a null or unlisted state makes all of them false.
 */
package com.nordenix.ntk_c.api;

/**
 * 服务器统一返回: state 为状态码(数字字符串), msg 为提示, data 为数据。
 */
public class SimpleResponse<T> {
    public String state;
    public String msg;
    public T data;

    public boolean isSuccess() {
        // Calling equals on the literal handles a null state without throwing.
        return "1".equals(state);
    }

    //请求出错
    public boolean isErr() {
        return "0".equals(state);
    }

    //验证码错误
    public boolean isCodeErr() {
        return "2".equals(state);
    }

    //需要登录
    public boolean needLogin() {
        return "3".equals(state);
    }

    //验证码获取失败
    public boolean requestMsgCodeFailure() {
        return "4".equals(state);
    }

    //不能取消订单
    public boolean disableCancal() {
        return "5".equals(state);
    }
}
