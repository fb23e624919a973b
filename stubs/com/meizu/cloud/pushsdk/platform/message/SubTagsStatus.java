/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served): called members only. */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubTagsStatus implements Serializable {
    private List<Tag> tagList = new ArrayList<>();

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag implements Serializable {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
