package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

import java.util.ArrayList;

/**
 * A KeTang answer's data (KeTangApi); its fields come with the screens that read them.
 */
public class UserSpecialArea {

    /** The skus whose special area the user has opened. */
    private List<Integer> skuIds;

    public List<Integer> getSkuIds() {
        return skuIds == null ? new ArrayList<Integer>() : skuIds;
    }
}
