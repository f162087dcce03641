/*
 * Adds nothing to EntryActivity; only its package and class name differ.
 */
package com.base.wxapi;

public class WXEntryActivity extends EntryActivity {}
