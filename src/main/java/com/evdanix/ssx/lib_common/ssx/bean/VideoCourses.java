package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi); its fields come with the screens that read them.
 */
public class VideoCourses {
}
