/*
 * Plain stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served). No share service or
 * client app is reachable here, so share() logs what it was handed (tag ShareSDK) and tells the
 * listener that it failed.
 */
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK's Platform, which hands the params to the platform's client or service, share()
 * here never reaches one, and with no listener set a share ends quietly after its log line.
 */
public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WXMINIPROGRAM = 12;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener platformActionListener;

    public abstract String getName();

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void share(ShareParams params) {
        android.util.Log.i("ShareSDK", getName() + ": " + params.getTitle() + " | " + params.getText() + " | " + params.getUrl());
        if (platformActionListener != null) {
            platformActionListener.onError(this, ACTION_SHARE,
                    new IllegalStateException(getName() + " is not available: no ShareSDK service here"));
        }
    }

    /** What one share sends. */
    public static class ShareParams {
        private boolean shareTencentWeibo;
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;
        private String wxPath;
        private String wxUserName;
        private int wxMiniProgramType;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getWxPath() { return wxPath; }
        public void setWxPath(String wxPath) { this.wxPath = wxPath; }
        public String getWxUserName() { return wxUserName; }
        public void setWxUserName(String wxUserName) { this.wxUserName = wxUserName; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
        public void setWxMiniProgramType(int wxMiniProgramType) { this.wxMiniProgramType = wxMiniProgramType; }
        public void setShareTencentWeibo(boolean shareTencentWeibo) { this.shareTencentWeibo = shareTencentWeibo; }
    }
}
