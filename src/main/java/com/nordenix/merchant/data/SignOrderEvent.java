package com.nordenix.merchant.data;

import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

/**
 * Event carrying a list position, the order bean and a type code (the tab's order status).
 */
public class SignOrderEvent {

    private int type;
    private int position;
    private SinceMatchOrderBean sinceMatchOrderBean;

    public SignOrderEvent(int position, SinceMatchOrderBean sinceMatchOrderBean, int type) {
        this.type = type;
        this.position = position;
        this.sinceMatchOrderBean = sinceMatchOrderBean;
    }

    public int getPosition() {
        return position;
    }

    public SinceMatchOrderBean getSinceMatchOrderBean() {
        return sinceMatchOrderBean;
    }

    public int getType() {
        return type;
    }
}
