// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler: told on the main thread how a command ended.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * No onStart or onProgress here, unlike FFmpegAndroid's handler.
 */
public class ExecuteBinaryResponseHandler {
    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
