// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayer (not served by any registry).
// It decodes no pictures and draws nothing: prepare() reads the source (a file path, file:// or http(s) url, the
// config's referrer sent as Referer) for its length and picture size (an mp4's mvhd/tkhd boxes, or the sum of an
// m3u8's #EXTINF), then keeps the state and the clock of a player on the main looper: start, pause, seekTo and
// setSpeed move the position, reported through onInfo as CurrentPosition every 100 ms while playing (with the
// BufferedPosition), and completion comes at the duration.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class AliPlayer implements IPlayer {
    // states, as the SDK numbers them for onStateChanged
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int COMPLETION = 6;
    private static final int ERROR = 7;

    private static final long INFO_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private boolean autoPlay;
    private float speed = 1f;
    private float volume = 1f;

    private int state = IDLE;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long position;// position at clockStart
    private long clockStart;// uptime when playing (re)started
    private boolean rendered;
    private int generation;// a prepare that ends after reset() is dropped

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    AliPlayer(Context context) {
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state == STARTED) {
                long cur = currentPosition();
                if (cur >= duration) {
                    position = duration;
                    info(InfoCode.CurrentPosition, duration);
                    setState(COMPLETION);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                    return;
                }
                info(InfoCode.CurrentPosition, cur);
            }
            // Every tick reports the whole duration as buffered, because prepare has already read
            // the entire source; the SDK's BufferedPosition follows how much has actually been
            // loaded.
            info(InfoCode.BufferedPosition, duration);
            handler.postDelayed(this, INFO_INTERVAL);
        }
    };

    private long currentPosition() {
        if (state != STARTED) {
            return position;
        }
        // The position comes from the uptime clock, not from decoding. From position 1000 ms, 500
        // ms after start at speed 2.0 it reads 2000 ms, capped at the duration. The SDK reports
        // the position of the frames it plays.
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - clockStart) * speed));
    }

    private void holdPosition() {
        position = currentPosition();
        clockStart = SystemClock.uptimeMillis();
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(code, value));
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public void setDataSource(UrlSource urlSource) {
        source = urlSource;
        setState(INITIALIZED);
    }

    public void prepare() {
        if (source == null) {
            return;
        }
        final String uri = source.getUri();
        final String referrer = config.mReferrer;
        final int gen = ++generation;
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        new Thread(() -> {
            long[] media;
            try {
                // The whole file or HTTP response is read into memory before prepared is reported,
                // whereas the SDK streams the source.
                media = readMedia(uri, referrer);
            } catch (Exception e) {
                media = null;
            }
            final long[] found = media;
            handler.post(() -> {
                if (gen != generation) {
                    return;
                }
                if (onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingEnd();
                }
                if (found == null) {
                    setState(ERROR);
                    if (onErrorListener != null) {
                        // This ErrorInfo carries no code or message, unlike the SDK's, whose
                        // getCode and getMsg describe the failure.
                        onErrorListener.onError(new ErrorInfo());
                    }
                    return;
                }
                duration = found[0];
                videoWidth = (int) found[1];
                videoHeight = (int) found[2];
                position = 0;
                rendered = false;
                setState(PREPARED);
                handler.removeCallbacks(ticker);
                handler.postDelayed(ticker, INFO_INTERVAL);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay && state == PREPARED) {
                    start();
                }
            });
        }, "AliPlayer-prepare").start();
    }

    public void start() {
        if (state != PREPARED && state != PAUSED) {
            return;
        }
        clockStart = SystemClock.uptimeMillis();
        setState(STARTED);
        if (!rendered) {
            rendered = true;
            final int gen = generation;
            handler.post(() -> {
                if (gen == generation && onRenderingStartListener != null) {
                    onRenderingStartListener.onRenderingStart();
                }
            });
        }
    }

    public void pause() {
        if (state != STARTED) {
            return;
        }
        holdPosition();
        setState(PAUSED);
    }

    public void seekTo(long ms) {
        if (state != PREPARED && state != STARTED && state != PAUSED) {
            return;
        }
        position = Math.max(0, Math.min(duration, ms));
        clockStart = SystemClock.uptimeMillis();
        final int gen = generation;
        handler.post(() -> {
            if (gen == generation && onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    public void setSpeed(float speed) {
        holdPosition();
        this.speed = speed;
    }

    public void stop() {
        if (state == IDLE) {
            return;
        }
        holdPosition();
        handler.removeCallbacks(ticker);
        setState(STOPPED);
    }

    public void reset() {
        generation++;
        handler.removeCallbacks(ticker);
        source = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
        rendered = false;
        setState(IDLE);
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onErrorListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onRenderingStartListener = null;
        onSeekCompleteListener = null;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public float getVolume() {
        return volume;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // draws nothing: the display, its redraw and the scale mode change nothing here
    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setScaleMode(ScaleMode scaleMode) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStartListener = l;
    }

    // no tracks to change and no SEI data here: never called back
    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnSeiDataListener(OnSeiDataListener l) {
    }

    /** {duration ms, width, height} of the source, or null when it has no length */
    private static long[] readMedia(String uri, String referrer) throws Exception {
        byte[] data;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            if (referrer != null && !referrer.isEmpty()) {
                connection.setRequestProperty("Referer", referrer);
            }
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            } finally {
                connection.disconnect();
            }
        } else {
            try (InputStream in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri)) {
                data = in.readAllBytes();
            }
        }
        long[] media = new long[3];
        String text = new String(data, 0, Math.min(data.length, 7), StandardCharsets.US_ASCII);
        if (text.equals("#EXTM3U")) {
            double seconds = 0;
            for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    // Only #EXTINF lines are summed, so a master playlist that lists variant
                    // streams gets no length and fails to prepare, though the SDK plays such
                    // playlists.
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
            media[0] = (long) (seconds * 1000);
        } else {
            // Any source that is neither an m3u8 nor an mp4 with an mvhd box ends with length 0
            // and an error here, while the SDK also plays other containers such as FLV.
            readBoxes(ByteBuffer.wrap(data), 0, data.length, media);
        }
        return media[0] > 0 ? media : null;
    }

    private static void readBoxes(ByteBuffer b, int from, int to, long[] media) {
        int p = from;
        while (p + 8 <= to) {
            long size = b.getInt(p) & 0xffffffffL;
            String type = new String(b.array(), p + 4, 4, StandardCharsets.US_ASCII);
            int header = 8;
            if (size == 1) {
                size = b.getLong(p + 8);
                header = 16;
            } else if (size == 0) {
                size = to - p;
            }
            if (size < header || p + size > to) {
                return;
            }
            int body = p + header;
            int end = (int) (p + size);
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(b, body, end, media);
            } else if (type.equals("mvhd")) {
                boolean v1 = b.get(body) == 1;
                long timescale = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                long units = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                media[0] = timescale == 0 ? 0 : units * 1000 / timescale;
            } else if (type.equals("tkhd") && media[1] == 0) {
                int at = body + (b.get(body) == 1 ? 88 : 76);
                media[1] = b.getInt(at) >>> 16;
                media[2] = b.getInt(at + 4) >>> 16;
            }
            p = end;
        }
    }
}
