/*
 * Single callback that receives the SeekBar; VodController reads the new progress from it.
 */
package com.zxy.studentapp.business.live.impl;

import android.widget.SeekBar;

/**
 * 点播拖动条松手后的回调
 */
public interface VodSeekListener {
    void progressChanged(SeekBar seekBar);
}
