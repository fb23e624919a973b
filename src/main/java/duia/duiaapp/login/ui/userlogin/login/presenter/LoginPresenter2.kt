/*
 * Presenter tied to a ReplaceWeChatView that gives the base presenter its model: each getModel
 * call builds a new LoginModel through createModel, and nothing is cached here.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter

import com.evdanix.tool_core.base.contract.MvpModelContract
import com.evdanix.tool_core.base.basemvp.MvpBasePresenter
import duia.duiaapp.login.ui.userlogin.login.model.LoginModel
import duia.duiaapp.login.ui.userlogin.login.view.LoginViewContract

class LoginPresenter2(iReplaceWx: LoginViewContract.ReplaceWeChatView) : MvpBasePresenter(iReplaceWx) {

    protected fun createModel(): LoginModel = LoginModel()

    public override fun getModel(): MvpModelContract = createModel()

}
