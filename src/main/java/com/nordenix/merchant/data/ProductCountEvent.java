package com.nordenix.merchant.data;

/**
 * Event carrying a list position and the new product count.
 */
public class ProductCountEvent {

    private int position;
    private int count;

    public ProductCountEvent(int position, int count) {
        this.position = position;
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }
}
