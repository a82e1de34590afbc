package com.nordenix.merchant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated permission names; each constant is the full package-qualified string.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.nordenix.merchant.permission.JPUSH_MESSAGE";
  }
}
