/*
 * Supplies the base model's API object by asking ServiceGenerator for a LoginApi service each time
 * initApi runs.
 */
package duia.duiaapp.login.ui.userlogin.login.model

import com.evdanix.tool_core.base.basemvp.MvpBaseModel
import com.evdanix.tool_core.net.ServiceGenerator
import duia.duiaapp.login.api.LoginApi

class LoginModel: MvpBaseModel() {

    override fun initApi(): Any? = createApi()
    protected fun createApi(): LoginApi = ServiceGenerator.getService(LoginApi::class.java)
}
