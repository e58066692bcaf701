// Stand-in for FFmpegAndroid's FFmpeg: the served aar carries Android-only binaries, so this runs the
// ffmpeg found on PATH, without waiting, and reports through the handlers on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * This stub never throws FFmpegNotSupportedException, whereas the library throws it when the
     * device's CPU is not supported.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final boolean found = binary() != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            }
        });
    }

    /**
     * Unlike the library, which also calls onStart before running and onProgress for each output
     * line, this stub sends one onSuccess or onFailure with the whole merged output, then
     * onFinish.
     */
    public void execute(String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running != null && running.isAlive()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        final List<String> args = new ArrayList<>();
        args.add(binary());
        args.addAll(Arrays.asList(command));
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                String output;
                boolean success;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    InputStream in = process.getInputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buffer.write(chunk, 0, n);
                    }
                    success = process.waitFor() == 0;
                    output = buffer.toString("UTF-8");
                } catch (Exception e) {
                    success = false;
                    output = String.valueOf(e);
                }
                final boolean ok = success;
                final String message = output;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(message);
                        } else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        });
        running.start();
    }
}
