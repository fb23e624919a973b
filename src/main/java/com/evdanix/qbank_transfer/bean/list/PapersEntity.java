package com.evdanix.qbank_transfer.bean.list;

import java.io.Serializable;

/**
 * Paper list answer of the question bank, passed between modules as JSON.
 */
public class PapersEntity implements Serializable {
}
