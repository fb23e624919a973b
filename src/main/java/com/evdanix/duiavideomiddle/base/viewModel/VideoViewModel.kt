/*
 * Provides an open base class that implements the AbstractVideoInterFace callbacks listed here as
 * no-ops, so subclasses such as DlnaControlViewModel override only the handlers they need. The
 * trigger handlers and showDir do nothing except write their own name through Debuger.printfLog,
 * which makes those calls visible in the log.
 */
package com.evdanix.duiavideomiddle.base.viewModel

import com.evdanix.duiavideomiddle.IVideo.AbstractVideoInterFace
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.modulevideo.utils.Debuger

open class VideoViewModel: AbstractVideoInterFace(){
    override fun onBackClick() {

    }

    override fun showWifiDialog() {

    }

    override fun toLogin() {

    }

    override fun retry() {

    }

    override fun hasShowVideoAd(advertId: Int) {
    }

    override fun adJump(videoAdBean: VideoAdBean) {
    }

    override fun playBackGround(playBack: Boolean) {
    }

    override fun rePlay() {

    }

    override fun backFromFullScreen() {

    }

    override fun showDownLoad() {

    }

    override fun showFullScreenDownload() {

    }

    override fun checkSavePermissions() {

    }

    override fun pauseTrigger() {
        Debuger.printfLog("pauseTrigger")
    }

    override fun enddingTrigger() {
        Debuger.printfLog("enddingTrigger")

    }

    override fun practiceTrigger() {
        Debuger.printfLog("practiceTrigger")

    }

    /**
     * type, title and picPath are ignored; only the fixed name is logged.
     */
    override fun shareTrigger(type: Int, title: String, picPath: String?) {
        Debuger.printfLog("shareTrigger")

    }

    override fun showFeedBack() {
    }

    override fun showDir() {
        Debuger.printfLog("showDir")
    }

    override fun showControllerBar(isShow: Boolean) {

    }

    override fun connectTeacher() {

    }

    override fun resumeTrigger() {
        Debuger.printfLog("resumeTrigger")
    }

}
