/*
 * Screen that starts a face liveness check and passes its outcome on. A tap on the start button
 * checks the network and asks the server how many checks the logged-in user has left. It then
 * requests camera and storage permissions, fetches a biz token and runs FaceIdHelper detection.
 * The result goes to FaceCheckResultActivity, together with the type, userId and loginToken read
 * from the launching intent. The title back arrow and the system back button both call
 * exitFaceCheck on LoginUserInfoHelper, and a LoginFinishEvent closes the screen.
 */
package duia.duiaapp.login.ui.facecheck;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.megvii.livenesslib.FaceDetectCallback;
import com.megvii.livenesslib.FaceIdHelper;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.LoginFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartFaceCheckActivity extends DActivity  {
    private TitleView titleView;
    private TextView hintText;
    private TextView startFaceText;
    /**
     * Intent "type" value: -5 and -6 choose the hint text, and every value is forwarded to the
     * result screen.
     */
    private int checkType;
    /**
     * Remaining check count from the server, forwarded as "count"; it stays 0 until
     * requestCheckNum succeeds with a positive number.
     */
    private int checkCount;
    private int userId;
    private String loginToken;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_start_face_check;
    }

    @Override
    public void initDataBeforeView() {
        // Missing extras fall back to 0 for type and userId and to null for loginToken.
        checkType = getIntent().getIntExtra("type",0);
        userId=getIntent().getIntExtra("userId",0);
        loginToken=getIntent().getStringExtra("loginToken");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        startFaceText=(TextView) FBIA(R.id.tv_start_face);
        titleView=(TitleView) FBIA(R.id.start_face_title);
        hintText=(TextView) FBIA(R.id.tv_face_hint);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Transparent title background; the back arrow leaves the face check through exitFaceCheck
        // before closing the screen.
        titleView.setBgColor(R.color.cl_00000000).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserInfoHelper.getInstance().exitFaceCheck();
                finish();

            }
        });

        // Only -5 and -6 change the hint; any other type leaves hintText unchanged.
        if(checkType==-5){
            hintText.setText(getResources().getString(R.string.str_face_newphone));
        }else if(checkType==-6){
            hintText.setText(getResources().getString(R.string.str_first_face));
        }

        initExtraViews();
    }

    private void initExtraViews(){

    }

    @Override
    public void initListener() {
        // The activity itself is the listener, so taps arrive in onClick below.
        ViewClickHelper.setClickListener(startFaceText,this);

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_start_face){
            // Without a network the tap only shows a toast, and no request is sent.
            if(!StringUtils2.isNetworkAvailable()){
                ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.str_duia_d_net_error_tip));
                return;
            }
            requestCheckNum();

        }
    }

    private void requestCheckNum(){
        // Counts are asked for with the logged-in user's id from LoginUserInfoHelper, not the
        // userId from the intent.
        BizTokenApi.getFaceCheckNum(Long.valueOf(LoginUserInfoHelper.getInstance().getUserInfo().getId()), new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object baseModel) {
                FaceEntity.checkNumEntity mcheckNumEntity= (FaceEntity.checkNumEntity) baseModel;
                // A positive count, say 3, starts the permission and detection path and is kept in
                // checkCount for the result screen; 0 or below shows FaceCountOverDialog instead.
                if(mcheckNumEntity.checkNum>0){
                    checkPermissionsThenDetect();
                    checkCount=mcheckNumEntity.checkNum;
                }else{
                    FaceCountOverDialog.newInstance().show(getSupportFragmentManager(),null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Server-side failures show the server's state text, while transport errors in
                // onError show a generic message.
                ToastHelper.showToast(baseModel.getStateInfo());
                Log.e("",""+baseModel.toString());
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.showToast(getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("",""+ex.toString());
            }
        });
    }


    /**
     * 开启人脸库活体检测
     */

    private void startLivenessDetect() {
        // Created before the token request and declared final so the success callback can use it.
        final FaceIdHelper faceIdHelper = new FaceIdHelper(StartFaceCheckActivity.this);
        BizTokenApi.getBizToken(new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object baseModel) {
                BizToken resultEntity=((BizToken)baseModel);
                // Detection runs only when a token object comes back; a null result just shows a
                // toast.
                if(resultEntity!=null){
                    final String bizToken = resultEntity.getToken();
                    faceIdHelper.startDetect(bizToken, new FaceDetectCallback() {//开始活体-->也可以叫人脸验证--吧
                        @Override
                        public void detectFinish(int errorCode, String errorMessage, String detectToken) {
                            // Code 1011 only closes this screen; any other code is passed on with
                            // the detect token stored as "bizToken".
                            if (errorCode == 1011) {
                                finish();
                            } else {
                                Log.e("login onDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                                Bundle mBundle=new Bundle();
                                mBundle.putInt("type",checkType);
                                mBundle.putInt("count",checkCount);
                                // The int userId is stored as a long under "userId".
                                mBundle.putLong("userId",userId);
                                mBundle.putString("loginToken",loginToken);
                                mBundle.putString("bizToken",detectToken);
                                mBundle.putInt("errorCode",errorCode);
                                FaceCheckResultActivity.start(StartFaceCheckActivity.this,mBundle);
                                // Closing after launching the result screen keeps this screen out
                                // of the back stack.
                                finish();
                            }
                        }


                        @Override
                        public void preDetectFinish(int errorCode, String errorMessage) {
                            // This callback and livenessFileCallback only log; neither affects
                            // navigation.
                            Log.e("login onPreDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                        }

                        @Override
                        public void livenessFileCallback(String livenessFilePath) {
                            Log.e("login onLivenessFileCallback", "livenessFilePath" + livenessFilePath);
                        }
                    });

                }else{
                    ToastHelper.showToast("");
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastHelper.showToast("");
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.showToast("");
            }
        });



    }

    /**
     * 检测权限后启动人脸库测试
     */

    private void checkPermissionsThenDetect() {
        // Devices matching this brand and model check go straight to detection without a
        // permission request.
        if (Build.BRAND.equals("") && Build.MODEL.equals("")) {
            startLivenessDetect();
        } else {
            // Camera and both storage permissions are requested together: on grant detection
            // starts, and a denial shows OutOfPermissionDialog bound to this activity.
            AndPermission.with(StartFaceCheckActivity.this).runtime()
                    .permission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}).onGranted(new Action() {
                @Override
                public void onAction(Object o) {
                    startLivenessDetect();
                }
            }).onDenied(new Action() {
                @Override
                public void onAction(Object o) {
                    OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                    dialog.setActivity(StartFaceCheckActivity.this);
                    dialog.show(getSupportFragmentManager(), null);
                }
            }).start();
        }
    }

    /**
     * 收到事件时关闭本页面
     * @param loginFinishEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(LoginFinishEvent loginFinishEvent) {
        // The isFinishing check skips a second finish when the screen is already closing.
        if (!isFinishing()) finish();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the face check is exited the same way as through the
        // title back arrow.
        super.onBackPressed();
        Log.e("StartFaceCheckActivity","");
        LoginUserInfoHelper.getInstance().exitFaceCheck();
    }
}
