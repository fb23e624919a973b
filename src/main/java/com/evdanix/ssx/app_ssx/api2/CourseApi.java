/*
 * Wraps the app's remote course, sign-in, mock exam, footprint and book endpoints as RxJava
 * Observables for the home and related screens. Most methods take the service from the
 * KeTangApiClient, BookApiClient or BargainApiClient singleton, flatMap the response envelope
 * through ResultFlatMapper to drop empty results, then compose RxTransformer to apply the shared
 * error handling. checkOrderPaid, getMockConfig and getMockTip instead map the envelope straight
 * to getData(), so they skip the ResultFlatMapper step. The class holds no state; each call builds
 * a new chain, and some read the logged-in id from AccountManager themselves.
 */
package com.evdanix.ssx.app_ssx.api2;

import com.evdanix.frame.AccountManager;
import com.evdanix.ssx.app_ssx.api.BargainApiClient;
import com.evdanix.ssx.app_ssx.api.BookApiClient;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.net.ResultFlatMapper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean;
import com.evdanix.ssx.lib_common.ssx.bean.OrderBaseModel;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 网络请求
 */

public class CourseApi {

    /**
     * 首页列表
     */
    public Observable<List<BigMainBean>> getBigMainList(int skuId) {
        // Pattern shared by most methods here: the raw envelope is unwrapped by ResultFlatMapper
        // first, and the RxTransformer composed after it sees only the unwrapped payload type.
        return KeTangApiClient.getInstance().getApi()
                .getMainPageForSku(skuId)
                .flatMap(new ResultFlatMapper<List<BigMainBean>>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<List<BigMainBean>>());//处理异常
    }

    /**
     * 首页下面的公开课list
     */
    public Observable<List<PubicClassBean>> getPubicClassList(int skuId) {
        // AccountManager gives a long id, which is narrowed to int before it is sent with the
        // request.
        long userId = AccountManager.getUserId();
        return KeTangApiClient.getInstance().getApi()
                .findTodayLives(skuId, (int) userId)//公开课
                .flatMap(new ResultFlatMapper<List<PubicClassBean>>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<List<PubicClassBean>>());//处理异常
    }

    /**
     * 首页下面的公开课list
     */
    public Observable<List<PubicClassBean>> getPubicClassListByType(int userId, int sku) {
        // Two ids go out: the caller's userId as the first argument and the logged-in account id
        // from AccountManager, narrowed to int, as the third.
        return KeTangApiClient.getInstance().getApi()
                .findRecentLives(userId, sku, (int) AccountManager.getUserId())//公开课
                .flatMap(new ResultFlatMapper<List<PubicClassBean>>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<List<PubicClassBean>>());//处理异常
    }

    /**
     * 首页下面的视频 list
     */
    public Observable<List<VideoCourses>> getVideoCourseList(int pageNumber, int pageSize) {
        return KeTangApiClient.getInstance().getApi()
                .findCourseList(pageNumber, pageSize)//视频课程
                .flatMap(new ResultFlatMapper<List<VideoCourses>>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<List<VideoCourses>>());//处理异常
    }

    /**
     * 获取专区信息
     */
    public Observable<UserSpecialArea> getUserSpecialArea(long userId, int from) {
        return KeTangApiClient.getInstance().getApi()
                .getUserArea(userId, from)
                .flatMap(new ResultFlatMapper<UserSpecialArea>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<UserSpecialArea>());//处理异常
    }


    /**
     * 获取签到次数
     */
    public Observable<Integer> getSignCount(int userId, int skuId) {
        // The caller's userId and the AccountManager id are both sent, so the two can differ when
        // a caller passes another user's id.
        return KeTangApiClient.getInstance().getApi()
                .getSubscribeNum(userId, skuId, AccountManager.getUserId())
                .flatMap(new ResultFlatMapper<Integer>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<Integer>());//处理异常
    }

    /**
     * 获取签到界面数据
     */
    public Observable<SignReturns> getSignReturns(int pageNumber) {
        return KeTangApiClient.getInstance().getApi()
                .signIn(pageNumber)//签到界面数据
                .flatMap(new ResultFlatMapper<SignReturns>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<SignReturns>());//处理异常
    }

    /**
     * 获取口令
     */
    public Observable<String> getCourseCode(int userId, int skuId) {
        // The sku is sent as the area's id.
        return KeTangApiClient.getInstance().getApi()
                .startUpArea(userId, skuId)
                .flatMap(new ResultFlatMapper<String>())//口令内容，可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<String>());//处理异常
    }

    /**
     * 判断用户是否可用
     */
    public Observable<Boolean> checkAvailable(int userId, int type) {
        // Unlike most methods here, the flatMap carries no note, but it goes through the same
        // ResultFlatMapper filter before the error handling.
        return KeTangApiClient.getInstance().getApi()
                .getWechatStatus(userId, type)
                .flatMap(new ResultFlatMapper<Boolean>())
                .compose(new RxTransformer<Boolean>());//处理异常
    }

    /**
     * 获取公告数据
     */
    public Observable<String> getNoticeText(long schoolId) {
        return KeTangApiClient.getInstance().getApi()
                .recordBannerClick(schoolId)
                .flatMap(new ResultFlatMapper<String>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<String>());//处理异常
    }

    /**
     * 从砍价中心获取订单数据，直接取出boolean
     */
    public Observable<Boolean> checkOrderPaid(long orderId, int clientType) {
        // Uses the bargain service client, whose envelope type is OrderBaseModel rather than
        // KeTangHttpResult, so ResultFlatMapper is not used and the payload is taken with map.
        return BargainApiClient.getInstance().getApi().getTeamStatus(orderId, clientType)
                .map(new Function<OrderBaseModel<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(OrderBaseModel<Boolean> response) throws Exception {
                        // In RxJava 2 a map function that returns null ends the stream with a
                        // NullPointerException error, so a missing data field reaches subscribers
                        // as an error, not as an empty stream.
                        return response.getData();
                    }
                })
                .compose(new RxTransformer<Boolean>());//处理异常
    }

    /**
     * 获取模考配置
     */
    public Observable<MockConfig> getMockConfig(int type) {
        // The KeTangHttpResult envelope is unwrapped with map rather than ResultFlatMapper; a null
        // getData() therefore becomes an onError in RxJava 2.
        return KeTangApiClient.getInstance().getApi()
                .getMockState(type)
                .map(new Function<KeTangHttpResult<MockConfig>, MockConfig>() {
                    @Override
                    public MockConfig apply(KeTangHttpResult<MockConfig> keTangHttpResult) throws Exception {
                        return keTangHttpResult.getData();
                    }
                })
                .compose(new RxTransformer<MockConfig>());//处理异常
    }

    /**
     * 获取模拟考tip
     */
    public Observable<MockTipBean> getMockTip(int type) {
        // Sends the logged-in account id from AccountManager together with the caller's type; the
        // envelope is unwrapped with map as in getMockConfig.
        return KeTangApiClient.getInstance().getApi()
                .getLatestMockExam(type, AccountManager.getUserId())
                .map(new Function<KeTangHttpResult<MockTipBean>, MockTipBean>() {
                    @Override
                    public MockTipBean apply(KeTangHttpResult<MockTipBean> keTangHttpResult) throws Exception {
                        return keTangHttpResult.getData();
                    }
                })
                .compose(new RxTransformer<MockTipBean>());//处理异常
    }

    /**
     * 获取课程足迹
     */
    public Observable<List<FootprintBean>> getFootprintList(long userId, int classId) {
        // The caller supplies the user id here, unlike getPubicClassList, which reads it from
        // AccountManager.
        return KeTangApiClient.getInstance().getApi()
                .findUserTracks(userId, classId)
                .flatMap(new ResultFlatMapper<List<FootprintBean>>())
                .compose(new RxTransformer<List<FootprintBean>>());
    }

    /**
     * 获取分享 url
     */
    public Observable<String> getShareUrl(long userId, int skuId) {
        return KeTangApiClient.getInstance().getApi()
                .saveCartService(userId, skuId)
                .flatMap(new ResultFlatMapper<String>())
                .compose(new RxTransformer<String>());
    }

    /**
     * 图书上新提醒列表
     */
    public Observable<List<NotifyBookBean>> getNotifyBookList(int userId, int skuId) {
        // findPushBooks receives skuId first and userId second, the reverse of this method's own
        // parameter order.
        return BookApiClient.getInstance().getApi()
                .findPushBooks(skuId, userId)
                .flatMap(new ResultFlatMapper<List<NotifyBookBean>>())
                .compose(new RxTransformer<List<NotifyBookBean>>());
    }

    /**
     * 教材列表
     */
    public Observable<TeachMaterialVo> getTeachMaterial(int subjectId, int pageNumber, int pageSize) {
        // Paging values are forwarded unchanged; their range is enforced only by the server.
        return BookApiClient.getInstance().getApi()
                .queryAppConfigData(subjectId, pageNumber, pageSize)
                .flatMap(new ResultFlatMapper<TeachMaterialVo>())
                .compose(new RxTransformer<TeachMaterialVo>());
    }

    /**
     * 通过skuId获取通用对象数据
     */
    public Observable<Object> getCommonObject(int skuId) {
        // The payload type is left as Object, so callers must cast or inspect the emitted value
        // themselves.
        return BookApiClient.getInstance().getApi()
                .recordBookClick(skuId)
                .flatMap(new ResultFlatMapper<Object>())//可能服务器返回null，这里先过滤判空
                .compose(new RxTransformer<Object>());//处理异常
    }

}
