/*
 * Receives WeChat SDK callbacks after a payment. The API handles the launching intent in onCreate
 * and each later intent in onNewIntent, and both route responses to onResp. A payment-type
 * response closes the activity whatever its error code, and requests and other response types are
 * ignored.
 */
package pay.cutForApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.clientZfb.PayR;

public class WXPayEntryActivity extends Activity  implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(PayR.layout.pay_resultwx);
	
	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    api.handleIntent(this.getIntent(), this);
}

@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// setIntent keeps getIntent in step with the newest callback intent.
	setIntent(intent);
    api.handleIntent(intent, this);
}

@Override
public void onReq(BaseReq req) {
}

@Override
public void onResp(BaseResp resp) {
	// 5 is the response type of a payment
	if (resp.getType() == 5) {
		switch (resp.errCode) {
		case 0:
			break;
		case -2:
			break;
		case -1:
			break;
		}

		finish();
	}
}
}
