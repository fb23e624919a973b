package pay.cutForApp.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.b.a.f.a_2;
import com.tencent.b.a.f.d;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			 // Runs again on every broadcast this receiver gets; nothing is kept between calls.
			 final a_2 api = d.a(context, null);
			api.a("YOUR_WECHAT_APP_ID");
	}

}
