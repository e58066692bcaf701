// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler: told on the main thread whether ffmpeg is there.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
