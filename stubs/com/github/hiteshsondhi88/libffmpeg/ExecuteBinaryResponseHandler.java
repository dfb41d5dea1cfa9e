// Stand-in for FFmpegAndroid's execute callbacks (com.github.hiteshsondhi88.libffmpeg), written for
// this project from its callers; see FFmpeg.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
