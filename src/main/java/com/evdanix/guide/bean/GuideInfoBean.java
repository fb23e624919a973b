package com.evdanix.guide.bean;

/**
 * The onboarding guide's data as the server sends it.
 */
public class GuideInfoBean {

    /** One option of a guide pop-up (a region part, a profession, an exam subject). */
    public static class GuidePopOptionBean implements ItemTextInterface {
        private String text;
        private String url;

        public GuidePopOptionBean(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
