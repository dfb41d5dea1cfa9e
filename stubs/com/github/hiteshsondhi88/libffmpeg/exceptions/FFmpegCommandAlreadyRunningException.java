// Stand-in for FFmpegAndroid's FFmpegCommandAlreadyRunningException (com.github.hiteshsondhi88.libffmpeg), written for this project
// from its callers; see FFmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
