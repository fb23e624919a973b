package com.evdanix.qbank_transfer.bean;

import java.io.Serializable;

/**
 * Question-bank answer passed between modules as JSON.
 */
public class AiInfoEntity implements Serializable {
}
