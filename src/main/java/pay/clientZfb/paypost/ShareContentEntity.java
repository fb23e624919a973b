/*
 * Plain holder for the share settings, with private fields and getters only; nothing in the class
 * assigns them, so each stays null, or 0 for the int, until something outside fills the object.
 */
package pay.clientZfb.paypost;

/**
 * 后台配置的分享文案：微信/QQ 的标题、内容、链接、图片，微博的内容与链接；userOriLink 决定用配置的链接还是拼出的页面地址
 */
public class ShareContentEntity {
    private String txTitle;
    private String txContent;
    private String txLink;
    private String txUrl;
    private String weiboContent;
    private String weiboLink;
    /**
     * A plain int flag; this class itself attaches no behaviour to its values.
     */
    private int userOriLink;

    public String getTxTitle() {
        return txTitle;
    }

    public String getTxContent() {
        return txContent;
    }

    public String getTxLink() {
        return txLink;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    public int getUserOriLink() {
        return userOriLink;
    }
}
