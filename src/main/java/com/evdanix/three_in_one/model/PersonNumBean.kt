/*
 * Serializable holder for two nullable counts, both null until set.
 */
package com.evdanix.three_in_one.model

import java.io.Serializable

class PersonNumBean : Serializable {

    var developStudyPlanNum: Int?=null
    var prepareForExamNum: Int?=null

}
