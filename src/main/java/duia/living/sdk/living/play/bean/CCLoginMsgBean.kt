package duia.living.sdk.living.play.bean

/** The viewer's details sent to CC as its custom UA (JSON). */
class CCLoginMsgBean {
    var userVip = 0
    var platform = 0
    var liveFlag = ""
    var level = 0
    var imeiCode = ""
    var appType = 0
}
