/*
 * Mutable value object for one order-grab action. It holds a list position, a TextView, the
 * SinceMatchOrderBean and an int type, all set by the constructor and exposed through plain
 * getters and setters.
 */
package com.nordenix.merchant.data;

import android.widget.TextView;

import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

public class RobOrderEvent {

    private int type;
    private int position;
    private TextView tvRobOrder;
    private SinceMatchOrderBean sinceMatchOrderBean;

    /**
     * The parameter order differs from the field order: type comes last here but is the first
     * field.
     */
    public RobOrderEvent(int position, TextView mTvRobOrder, SinceMatchOrderBean sinceMatchOrderBean, int type) {
        this.type = type;
        this.position = position;
        this.tvRobOrder = mTvRobOrder;
        this.sinceMatchOrderBean = sinceMatchOrderBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getTvRobOrder() {
        return tvRobOrder;
    }

    public void setTvRobOrder(TextView tvRobOrder) {
        this.tvRobOrder = tvRobOrder;
    }

    public SinceMatchOrderBean getSinceMatchOrderBean() {
        return sinceMatchOrderBean;
    }

    public void setSinceMatchOrderBean(SinceMatchOrderBean sinceMatchOrderBean) {
        this.sinceMatchOrderBean = sinceMatchOrderBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
