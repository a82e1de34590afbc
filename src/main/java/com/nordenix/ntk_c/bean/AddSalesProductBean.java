/*
 * Empty bean type with no fields or behaviour of its own.
 */
package com.nordenix.ntk_c.bean;

public class AddSalesProductBean {
}
