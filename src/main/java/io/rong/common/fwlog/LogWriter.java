/*
 * Appends log lines to one file in the log directory that LogEntity supplies, and rotates it once
 * it passes LogEntity's size limit. Rotation closes the writer and gzips the file to an archive
 * named after the logging start time and the file's last-modified time. It then adds a JSON entry
 * for the archive, with SDK version, app key, user id and token, to LogEntity's upload cache list.
 * Finally it deletes the plain file, reopens a fresh one and resets the start time.
 */
package io.rong.common.fwlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogWriter {
    private static final String LOG_FILENAME = "rong_sdk.log";
    public static LogWriter instance;
    private File logFile;
    private FileWriter fileWriter;

    static LogWriter getInstance() {
        return SingletonHolder.instance;
    }

    private LogWriter() {
        openLogFile();
    }


    void write(String line) {
        try {
            if (fileWriter != null) {
                fileWriter.write(line + "\n");
                fileWriter.flush();
            }
            // The size check runs after each write, so a file may exceed the limit by one line
            // before it is rotated.
            if (logFile.length() > LogEntity.getInstance().getFileMaxSize()) {
                flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void flush() {
        flush(LogEntity.getInstance().getSdkVer(), LogEntity.getInstance().getAppKey(),
                LogEntity.getInstance().getUserId(), LogEntity.getInstance().getToken());
    }

    synchronized void flush(final String sdkVer, final String appKey,
                            final String userId, final String token) {
        // The path is rebuilt here so that a log directory changed in LogEntity takes effect at
        // rotation.
        logFile = new File(LogEntity.getInstance().getLogDir() + File.separator
                + LOG_FILENAME);
        if (!logFile.exists() || logFile.length() == 0) {
            return;
        }

        // The writer is closed before gzipping so that nothing is appended while the file is being
        // compressed.
        closeLogFile();

        final long startTime = LogEntity.getInstance().getStartLogTime();
        long endTime = logFile.lastModified();
        // lastModified returns 0 when the time is unavailable; the current time is used instead,
        // so start 1000 and end 5000 give "1000_5000.gz".
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        String filename = startTime + "_" + endTime + ".gz";
        String gzipFileName = LogEntity.getInstance().getLogDir()
                + File.separator + filename;
        final String zipFilename = filename;
        boolean result = LogZipper.gzipFile(logFile.getAbsolutePath(), gzipFileName);
        // If gzipping fails, the writer is reopened in append mode and the file is kept, so a
        // later flush can retry.
        if (!result) {
            openLogFile();
            return;
        }

        LogEntity.getInstance().handleUploadCacheList(new LogEntity.IUploadCacheListHandler() {
            @Override
            public JSONArray process(JSONArray uploadCacheList) {
                // A null list from LogEntity is replaced by an empty array, so the first archive
                // still gets recorded.
                if (uploadCacheList == null) {
                    uploadCacheList = new JSONArray();
                }
                JSONObject oneLine = new JSONObject();
                try {
                    oneLine.put("filename", zipFilename);
                    oneLine.put("sdkVer", sdkVer);
                    oneLine.put("appKey", appKey);
                    oneLine.put("userId", userId);
                    oneLine.put("token", token);
                    uploadCacheList.put(oneLine);
                } catch (JSONException e) {
                    FwLog.write(FwLog.F, FwLog.LOG, "G-crash-E", "stacks", new Object[]{FwLog.stackToString(e)});
                    e.printStackTrace();
                }

                return uploadCacheList;
            }
        });

        // The plain file is deleted only after its archive entry has been added.
        logFile.delete();
        openLogFile();
        LogEntity.getInstance().setStartLogTime(System.currentTimeMillis());
    }

    private void openLogFile() {
        logFile = new File(LogEntity.getInstance().getLogDir() + File.separator
                + LOG_FILENAME);
        try {
            // Append mode keeps existing content. If opening fails, fileWriter keeps its previous
            // value, and write skips writing while it is null.
            fileWriter = new FileWriter(logFile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeLogFile() {
        try {
            if (fileWriter != null) {
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class builds the single instance when getInstance first loads it, and the JVM
     * runs class initialisation once.
     */
    private static class SingletonHolder {
        public static LogWriter instance = new LogWriter();
    }
}
