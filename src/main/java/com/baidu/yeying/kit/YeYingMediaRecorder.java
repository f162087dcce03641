/*
 * Records voice as AMR-NB into a fixed cache file and passes results to the page through
 * YeYingJsBridge. startRecord checks RECORD_AUDIO and posts the setup to the WebView's UI thread.
 * There the recorder starts, a 100 ms loop reports levels through naCallReceiveRecordMeter, and
 * the file is read once at once to check that output exists. stopRecord stops the recorder,
 * Base64-encodes the file into a map and deletes the file. setContext and setJsBridge must be
 * called before startRecord.
 */
package com.baidu.yeying.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * JS 语音调用接口
 */
public class YeYingMediaRecorder {
	
	private final static String LOG_TAG = "AUDIO_RECORD";
	
	private YeYingJsBridge jsBridge;
	private MediaRecorder mRecorder = null;
	private Context context = null;
	private  String mFileName = "";
	
	/**
	 * new Handler() binds to the looper of the thread that builds this object, which is the main
	 * thread when YeYingActivity.onCreate creates it.
	 */
	private final Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};
	
	/**
	 * amplitude is divided by BASE, so with 1 the ratio is the raw amplitude. SPACE is the
	 * sampling delay in milliseconds.
	 */
	private int BASE = 1;
	private int SPACE = 100;// 间隔取样时间
	
	public boolean hasRecordPermission() {
		if(this.context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 开始录音
	 */
	@JavascriptInterface
	public void startRecord() {
        
		// Without permission the page gets the argument-less receiveRecordAudioAct call at once.
		if(!this.hasRecordPermission()) {
			jsBridge.naCallRecognizeAudio(null);
			return;
		}
	    
		Thread th = new Thread(new startRecordThread());
		// View.post runs this Runnable on the UI thread. The Thread object is only used as a
		// Runnable and is never started.
		jsBridge.getWebView().post(th);
	}

	class startRecordThread implements Runnable {
		@Override
		public void run() {
			// Any earlier recorder is stopped and released first, so at most one holds the
			// microphone.
			clearRecorder();
			initFileName();
			try {
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				// MediaRecorder needs the source, then the output format, then the encoder
				// settings, all before prepare. This records 8000 Hz mono AMR-NB.
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mRecorder.setAudioEncodingBitRate(16);
				mRecorder.setAudioSamplingRate(8000);
				mRecorder.setAudioChannels(1);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// Recording stops by itself after 60000 ms, that is 60 seconds.
				mRecorder.setMaxDuration(60000);
				mRecorder.setOutputFile(mFileName);
				mRecorder.prepare();
				mRecorder.start();
				Log.i("RECORD_START", "record startTime" + new Date());
				updateMicStatus();
				// 检查是否录到
				checkFile();
			} catch (Exception e) {
				Log.e(LOG_TAG, "start mediaRecorder failed" + e);
				clearRecorder();
				jsBridge.naCallRecognizeAudio(null);
			}
		}
	}

	/**
	 * 停止录音
	 */
	public Map<String, String> stopRecord() {
	    // An empty map comes back when permission is missing, no recording is active or reading
	    // fails, and naCallRecognizeAudio treats an empty map as no result.
	    Map<String, String> map = new HashMap<String, String>();
		if(!this.hasRecordPermission()) {
			return map;
		}

		if (mRecorder == null) {
			return map;
		}
		try {
			Thread.sleep(200);
			// Setting mRecorder to null here also ends the level loop, because updateMicStatus
			// stops rescheduling once it sees null.
			clearRecorder();
			// 读取文件的代码
			File file = new File(mFileName);
			byte[] data = loadFile(file);
			String encodedStr = Base64.encodeToString(data, Base64.DEFAULT);
			Log.i("RECORD_STOP", "amr length:" + file.length());
			Log.i("RECORD_STOP", "amr data length:" + encodedStr.length());
			map.put("format", "amr");
			map.put("rate", "8000");
			map.put("channel", "1");
			// len is the file size in bytes, not a duration: a 1234-byte file gives "1234".
			map.put("len", String.valueOf(file.length()));
			map.put("speech", encodedStr);
			// The file is deleted only on this success path, and the next recording overwrites it
			// anyway.
			file.delete();
		} catch (Exception e) {
			Log.i("RECORD_STOP", "stop record failed" + e);
		}
		return map;
	}

	
	private void initFileName() {
		try {
            // A fixed name in the cache directory means each recording replaces the last one.
            this.mFileName = new File(context.getCacheDir(), "audiorecord.amr").getAbsolutePath();
        } catch (Exception e) {
            Log.e(LOG_TAG, "init filename failed" + e);
        }
	}
	
	/**
	 * 载入Amr源文件信息
	 */
	private byte[] loadFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		long len = file.length();
		// The whole file is read into memory, with its length cast to int.
		byte[] raw = new byte[(int) len];

		int off = 0;
		int count;
		// read may return fewer bytes than asked, so the loop continues until the buffer is full
		// or read returns -1 at end of file.
		for (; off < raw.length
				&& (count = is.read(raw, off, raw.length - off)) >= 0; off += count)
			;

		// A short read means the file shrank while being read, and it is reported as an
		// IOException after closing the stream.
		if (off < raw.length) {
			is.close();
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		is.close();
		return raw;
	}
	
	/**
	 * 清空录音器
	 */
	private void clearRecorder() {
		if (mRecorder != null) {
			try {
				// stop throws if nothing usable was recorded, so the error is only logged, and
				// release still frees the recorder.
				mRecorder.stop();
			} catch (Exception e) {
				Log.e(LOG_TAG, "clear recorder failed");
			}
			mRecorder.release();
			mRecorder = null;

		}
	}
	
	/**
	 * 采样录音振幅并回调电平
	 */
	private void updateMicStatus() {
		if (mRecorder != null) {
			// getMaxAmplitude gives the peak since the last call. Amplitude 1000 gives log10 = 3,
			// then 3 * 8 / 5 = 4.8, which truncates to level 4.
			double ratio = (double) mRecorder.getMaxAmplitude() / BASE;
			// A ratio of 1 or less, as in silence, sends no level, but the loop still reschedules.
			if (ratio > 1) {
				int powerLevel = (int) (Math.log10(ratio) * 8 / 5);
				if (powerLevel > 9) {
					powerLevel = 9;
				}
				Log.d(LOG_TAG, "powerLevel：" + powerLevel);
				jsBridge.naCallReceiveRecordMeter(powerLevel);
			}

			// The timer calls this method again every SPACE milliseconds for as long as a recorder
			// exists.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}
	
	private void checkFile() throws IOException {
        File file = new File(mFileName);
        byte[] data = loadFile(file);
        String encodedStr = Base64.encodeToString(data, Base64.DEFAULT);
        // An empty file encodes to an empty string, and the IOException then makes
        // startRecordThread report the start as failed.
        if (encodedStr == null || encodedStr.trim().length() == 0) {
            throw new IOException();
        }
    }

	public YeYingJsBridge getJsBridge() {
		return jsBridge;
	}

	public void setJsBridge(YeYingJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}
	
	public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
