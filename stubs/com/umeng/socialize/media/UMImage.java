// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: it answers as it does when no client app is installed.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture to share, given by its address.
 */
public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
