/*
 * Callback pair handed to HomeKeyWatcher, which passes it into its receiver.
 */
package com.baidu.yeying.kit.eventwatch;

public interface OnHomePressedListener {
	public void onHomePressed();
	public void onHomeLongPressed();
}
