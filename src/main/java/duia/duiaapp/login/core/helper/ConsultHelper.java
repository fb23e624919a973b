/*
 * Singleton that opens the customer service chat, tagged face_check and login, with the
 * application context, then posts a FaceConsultEvent so subscribed pages can react.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.example.duia_customerService.CustomerService;

import duia.duiaapp.login.ui.userlogin.login.event.FaceConsultEvent;

/**
 * 刷脸次数用完后联系客服：打开客服聊天，人脸结果页随之结束
 */
public class ConsultHelper {

    private static final ConsultHelper INSTANCE = new ConsultHelper();

    public static ConsultHelper getInstance() {
        return INSTANCE;
    }

    public void openConsult() {
        CustomerService.INSTANCE.startCustomerServiceActivity(AppContextHelper.getContext(), 0, "face_check", "login", null);
        EventBusHelper.post(new FaceConsultEvent());
    }
}
