package com.evdanix.library.share.selfshare;

/**
 * What SelfShareUtils shares: here an image file.
 */
public class ShareBean {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public ShareBean setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
}
