package duia.living.sdk.living.play.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import duia.living.sdk.R;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.floatwindow.living.LivingLoginCC;
import duia.living.sdk.core.floatwindow.living.LivingPlayOnline;

/**
 * The living SDK's live room: APPLivingVodHelper.jumpLivingSDK hands it the class through
 * LVDataTransfer. It logs in to the class's CC room and plays it in the player frame; a failed
 * login says so and closes the room. The v2tongji module checks for it on top.
 */
public class LivingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_living);
        LivingCCKitControl.INSTANCE.setLivingActivity(this);
        LivingCCKitControl.INSTANCE.init();
        ((ViewGroup) findViewById(R.id.lv_player_container)).addView(LivingCCKitControl.INSTANCE.getView());
        LivingLoginCC.INSTANCE.startLoginCC(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo) {
                LivingCCKitControl.INSTANCE.onLoginSuccess(new LivingPlayOnline());
            }

            @Override
            public void onException(DWLiveException e) {
                Toast.makeText(LivingActivity.this, R.string.living_login_fail, Toast.LENGTH_SHORT).show();
                LivingCCKitControl.INSTANCE.finishLivingActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LivingCCKitControl.INSTANCE.getLivingActivity() == this) {
            LivingCCKitControl.INSTANCE.release();
        }
    }
}
