/*
 * Registers the app with the WeChat API whenever this receiver gets a broadcast, creating a new
 * API object on each call.
 */
package pay.cutForApp.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			 final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp("YOUR_WECHAT_APP_ID");
	}

}
