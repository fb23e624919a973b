package pay.cutForApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.b.a.f.a_2;
import com.tencent.b.a.f.b_2;
import com.tencent.b.a.f.d;

import pay.clientZfb.PayR;

public class WXPayEntryActivity extends Activity  implements b_2{
	
	private a_2 api;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(PayR.layout.pay_resultwx);
	
	api = d.a(this, "YOUR_WECHAT_APP_ID");
    api.a(this.getIntent(), this);
}

@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// Replaces the stored intent, so getIntent returns the latest one rather than the launch
	// intent.
	setIntent(intent);
    api.a(intent, this);
}

@Override
public void a(com.tencent.b.a.b.a_2 req) {
}

@Override
public void a(com.tencent.b.a.b.b_2 resp) {
	// 5 is the response type of a payment
	if (resp.a() == 5) {
		switch (resp.a) {
		case 0:
			break;
		case -2:
			break;
		case -1:
			break;
		}

		// The activity closes only for the response type checked above; other responses leave it
		// open.
		finish();
	}
}
}
