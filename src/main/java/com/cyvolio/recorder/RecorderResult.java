/*
 * Serializable holder for a recorded video's path, so it can travel as an Intent extra.
 */
package com.cyvolio.recorder;

import java.io.Serializable;

/**
 * 录像结果，放在"arg_result"里返回
 */
public class RecorderResult implements Serializable {
    private final String filepath;

    public RecorderResult(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}
