/*
 * Each public method builds a LoginApi request on the service from ServiceGenerator and passes it
 * to send. send hands the request to deploy of one shared BaseMvpModel subclass, along with the
 * caller's MVPModelCallbacks. getBizToken reads the user id from LoginUserInfoHelper at call time,
 * while getFaceCheckNum takes it from the caller.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.base.basemvp.BaseMvpModel;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.FaceEntity;
import io.reactivex.Observable;

/**
 * 刷脸用的接口：活体检测凭证（biz token）、剩余刷脸次数；send 发出 LoginApi 的请求并把结果交给回调
 */
public class BizTokenApi {

    /**
     * Created once with the class and reused by every send.
     */
    private static final Requests REQUESTS = new Requests();

    /**
     * Only forwards to getBizToken.
     */
    public static void requestBizToken(MVPModelCallbacks<BizToken> callbacks) {
        getBizToken(callbacks);
    }

    public static void getBizToken(MVPModelCallbacks<BizToken> callbacks) {
        send(api().bizToken(LoginUserInfoHelper.getInstance().getUserId()), callbacks);
    }

    /**
     * userId is unboxed to long for the request, so a null value throws NullPointerException.
     */
    public static void getFaceCheckNum(Long userId, MVPModelCallbacks<FaceEntity.checkNumEntity> callbacks) {
        send(api().faceCheckNum(userId), callbacks);
    }

    static LoginApi api() {
        return ServiceGenerator.getService(LoginApi.class);
    }

    public static <T> void send(Observable<BaseModel<T>> request, MVPModelCallbacks<T> callbacks) {
        REQUESTS.send(request, callbacks);
    }

    private static final class Requests extends BaseMvpModel {
        @Override
        protected Object initApi() {
            return api();
        }

        <T> void send(Observable<BaseModel<T>> request, MVPModelCallbacks<T> callbacks) {
            deploy(request, callbacks);
        }
    }
}
