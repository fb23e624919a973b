/*
 * Getter-only holder of a download url and an integer version number.
 */
package com.evdanix.tool_core.entity;

/**
 * 地图文件的版本与下载地址
 */
public class CityVersion {

    private String url;
    private int version;

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
