package com.example.ad_banner;

/**
 * One ad of an ad position as the banner server lists it: its picture, the order it shows in, and
 * what a tap opens (type, with typeContent holding a goods id, a consult id or a link).
 */
public class ADBanner {

    private long id;
    private String image;
    private int type;
    private String typeContent;
    private int order;

    public long getId() { return id; }
    public String getImage() { return image; }
    public int getType() { return type; }
    public String getTypeContent() { return typeContent; }
    public int getOrder() { return order; }

}
