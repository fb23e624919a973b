package com.evdanix.tool_core.entity;

/**
 * 下载到本地的地图 json，MapFileDownloader 只用它检查文件能否解析
 */
public class MapJsonEntity {
}
