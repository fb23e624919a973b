/*
 * Checks an answer by joining the standard answers and the user answers into one string each.
 * Element order matters, and null entries are appended as the text "null".
 */
package com.evdanix.qbank.utils

object QbankJudgeUtil {

    /**
     * 将标准答案与用户答案分别拼接后比较是否一致
     */
    fun JudgeToDanXuan(answers: List<String?>, useranswers: List<String?>): Boolean {
        val answerStr = StringBuilder()
        for (answer in answers) {
            answerStr.append(answer)
        }
        val userStr = StringBuilder()
        for (useranswer in useranswers) {
            userStr.append(useranswer)
        }
        // ["A","B"] and ["AB"] both join to "AB" and count as equal, while ["B","A"] does not.
        return if (answerStr.toString() == userStr.toString()) {
            true
        } else false
    }
}
