/*
 * Lets a tab host activity store a fragment callback for each tab id.
 */
package com.nordenix.merchant.util.impl;

public interface ITabActivity {
    void setFragmentCallback(int tabId, ITabFragment iTabFragment);
}
