// Stand-in for FFmpegAndroid's loadBinary callbacks (com.github.hiteshsondhi88.libffmpeg), written
// for this project from its callers; see FFmpeg.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onSuccess();

    void onFailure();

    void onFinish();
}
