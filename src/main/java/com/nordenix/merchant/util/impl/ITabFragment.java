/*
 * Back-press hook that a tab fragment implements, returning a boolean to its caller.
 */
package com.nordenix.merchant.util.impl;

public interface ITabFragment {

    boolean onBackPressed();
}
