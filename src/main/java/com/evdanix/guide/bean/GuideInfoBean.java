package com.evdanix.guide.bean;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

import java.util.List;
import java.util.Map;

/**
 * The onboarding guide's data as the server sends it: the chat's pictures and colours, the
 * pickers' colours (ParamConfig's keys), the steps the robot asks in turn and the exam subjects
 * (skus) of the subject step, in the order its picker lists them.
 */
public class GuideInfoBean {

    private String robotImg;
    private String userImg;
    private String robotBoxColor;
    private String robotFontColor;
    private String userBoxColor;
    private String userFontColor;
    private Map<String, String> params;
    private List<GuideStepBean> steps;
    private List<BigMainBean> skus;

    public String getRobotImg() {
        return robotImg;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getRobotBoxColor() {
        return robotBoxColor;
    }

    public String getRobotFontColor() {
        return robotFontColor;
    }

    public String getUserBoxColor() {
        return userBoxColor;
    }

    public String getUserFontColor() {
        return userFontColor;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<GuideStepBean> getSteps() {
        return steps;
    }

    public List<BigMainBean> getSkus() {
        return skus;
    }

    /** One question of the guide: the robot's message and the picker the user answers in. */
    public static class GuideStepBean {
        public static final int STYLE_FIRST = 1;
        public static final int STYLE_PROFESSION = 2;
        public static final int STYLE_ADDRESS = 3;
        public static final int STYLE_SKU = 4;

        private int style;
        private String message;
        private PopWindowBean<GuidePopOptionBean> pop;

        public int getStyle() {
            return style;
        }

        public String getMessage() {
            return message;
        }

        public PopWindowBean<GuidePopOptionBean> getPop() {
            return pop;
        }
    }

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
