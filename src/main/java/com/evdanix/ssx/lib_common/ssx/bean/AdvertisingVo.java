package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * An advertising banner as the server and the question bank give it (JSON): type says how it
 * jumps, typeContent where to (url, goods id, mini program path, live id, paper id), position where
 * it is shown.
 */
public class AdvertisingVo {

    private int id;
    private int type;
    private String typeContent;
    private String title;
    private int sku;
    private String image;
    private int position;
    private String originalId;
    private String contentParam;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public String getTitle() {
        return title;
    }

    public int getSku() {
        return sku;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getContentParam() {
        return contentParam;
    }
}
