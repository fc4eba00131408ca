// Stand-in for the DataReporter library: a queue kept in a file under cachePath, uploaded in batches.
package com.dorrolia.datareporter;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataReporter {
    private static final String TAG = "DataReporter";
    private final File file;
    private final IReport report;
    private final Handler handler;
    // Pushed items in order; the first batchSize of them are the batch being uploaded.
    private final List<byte[]> queue = new ArrayList<>();
    private int reportCount = 1;
    private int retryInterval;
    private int batchSize;
    private long batchKey;
    private boolean started;
    private boolean failed;
    private final Runnable retry = () -> {
        failed = false;
        upload();
    };

    private DataReporter(String cachePath, IReport report) {
        this.file = new File(cachePath, "datareporter.queue");
        this.report = report;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this::load);
    }

    public static DataReporter makeDataReporter(String uuid, String cachePath, String key, IReport report) {
        return new DataReporter(cachePath, report);
    }

    public static void releaseDataReporter(DataReporter reporter) {
        reporter.handler.getLooper().quitSafely();
    }

    public void setReportCount(int count) {
        reportCount = count;
    }

    // Expiry, pacing and the file size cap are not applied by this stand-in.
    public void setExpiredTime(int seconds) {
    }

    public void setReportingInterval(int seconds) {
    }

    public void setFileMaxSize(int bytes) {
    }

    public void setRetryInterval(int seconds) {
        retryInterval = seconds;
    }

    public void start() {
        handler.post(() -> {
            started = true;
            next();
        });
    }

    public void push(byte[] data) {
        handler.post(() -> {
            queue.add(data);
            save();
            next();
        });
    }

    // Retries a failed batch at once.
    public void reaWaken() {
        handler.post(() -> {
            if (failed) {
                handler.removeCallbacks(retry);
                retry.run();
            }
        });
    }

    public void uploadSucess(long key) {
        handler.post(() -> {
            if (key != batchKey || batchSize == 0) {
                return;
            }
            failed = false;
            handler.removeCallbacks(retry);
            queue.subList(0, batchSize).clear();
            batchSize = 0;
            save();
            next();
        });
    }

    public void uploadFailed(long key) {
        handler.post(() -> {
            if (key != batchKey || batchSize == 0 || failed) {
                return;
            }
            failed = true;
            handler.postDelayed(retry, retryInterval * 1000L);
        });
    }

    private void next() {
        if (!started || batchSize > 0 || queue.isEmpty()) {
            return;
        }
        batchSize = Math.min(reportCount, queue.size());
        batchKey++;
        upload();
    }

    private void upload() {
        report.upload(batchKey, queue.subList(0, batchSize).toArray(new byte[0][]));
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                byte[] item = new byte[in.readInt()];
                in.readFully(item);
                queue.add(item);
            }
        } catch (IOException e) {
            Log.e(TAG, "load failed", e);
        }
    }

    private void save() {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(queue.size());
            for (byte[] item : queue) {
                out.writeInt(item.length);
                out.write(item);
            }
        } catch (IOException e) {
            Log.e(TAG, "save failed", e);
        }
    }
}
