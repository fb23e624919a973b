package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A new book that the book server pushes to the user (BookApi.findPushBooks): its cover, title and
 * prices; promotionType 1 is a discount for a limited number of sets (residueBook left).
 */
public class NotifyBookBean {

    private int id;
    private String coverUrl;
    private String title;
    private int promotionType;
    private String price;
    private String originalPrice;
    private int residueBook;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public int getResidueBook() {
        return residueBook;
    }

    public int getId() {
        return id;
    }
}
