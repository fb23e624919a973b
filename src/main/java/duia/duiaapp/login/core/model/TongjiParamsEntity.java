/*
 * Holds five statistics fields with getters and no setters; an absent sku reads as 0 and an absent
 * string as null.
 */
package duia.duiaapp.login.core.model;

/**
 * 注册统计参数：进入登录的 sku、场景、位置
 */
public class TongjiParamsEntity {
    private int sku;
    private String scene;
    private String position;
    private String chatId;
    private String optionIds;

    public int getSku() {
        return sku;
    }

    public String getScene() {
        return scene;
    }

    public String getPosition() {
        return position;
    }

    public String getChatId() {
        return chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }
}
