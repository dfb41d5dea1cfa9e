// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: sign-in answers as it does once the user agrees in the platform's client app
// (this device's account of that platform, no picture); share answers as with no client app installed.
package com.umeng.socialize.media;

/**
 * A web page to share: its address, title, description and thumbnail.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
