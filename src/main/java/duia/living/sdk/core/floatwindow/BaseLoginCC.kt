package duia.living.sdk.core.floatwindow

import com.evdanix.frame.AccountManager

/** What a live and a replay login to CC share. */
open class BaseLoginCC {
    /** The viewer token of login type "2": the signed-in user's token. */
    fun getViewerToken(): String = AccountManager.getToken()
}
