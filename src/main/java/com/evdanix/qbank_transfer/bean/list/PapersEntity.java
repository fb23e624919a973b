package com.evdanix.qbank_transfer.bean.list;

import java.util.List;

import java.io.Serializable;

/**
 * Paper list answer of the question bank, passed between modules as JSON.
 */
public class PapersEntity implements Serializable {

    private List<Papers> papers;

    public List<Papers> getPapers() {
        return papers;
    }

    /** One paper of the list and the user's last attempt at it. */
    public static class Papers implements Serializable {
        private long id;
        private String name;
        private int lastDoStatus;
        private String lastDoUserPaperId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }
    }
}
