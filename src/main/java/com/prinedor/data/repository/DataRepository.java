/*
 * Implements DataSource as one shared instance that hands each call to the DataSourceImpl
 * singleton with the same arguments in the same order. Each method returns the impl's Observable
 * unchanged, so threading, caching, parsing and error behaviour all come from DataSourceImpl.
 * Callers that depend only on the DataSource interface can therefore go through this class without
 * knowing the impl. The only extra work done here is a log line in getPartList.
 */
package com.prinedor.data.repository;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.CommentFilterEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.entity.IPEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.entity.LogoEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.PhoneRegularEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.entity.TagEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.util.LogUtil;

import io.reactivex.Observable;

public class DataRepository implements DataSource {

    /**
     * Set once in the private constructor and never reassigned, so every call made on the
     * singleton goes to the same impl object.
     */
    private DataSourceImpl mDataSourceImpl;
    /**
     * Created lazily by getInstance on first use and then kept for the life of the process.
     */
    private static DataRepository instance;

    /**
     * Double-checked locking: the outer null test skips synchronization once the instance exists,
     * and the inner test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }


    /**
     * Private so that getInstance is the only way to obtain the repository; it fetches the impl's
     * singleton rather than building its own.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    @Override
    public Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username) {
        // Passes the login arguments straight through; the resulting UserEntity and any failure
        // come from DataSourceImpl's Observable.
        return mDataSourceImpl.requestLogin(type, userInfo, autoRegister, username);
    }

    @Override
    public Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname) {
        return mDataSourceImpl.bindUser(type, info, operating, nickname);
    }

    @Override
    public Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2) {
        return mDataSourceImpl.requestCheckin(ver, time1, time2);
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return mDataSourceImpl.getLogoEntity();
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String code) {
        return mDataSourceImpl.getInformation(code);
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String phone) {
        return mDataSourceImpl.getCrbtState(phone);
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String orderId) {
        return mDataSourceImpl.getOrderState(orderId);
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records) {
        // The paging values start and records are forwarded as given; this class does no bounds
        // checking or offset arithmetic.
        return mDataSourceImpl.getRingList(pid, start, records);
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String phone, String caller, int start, int records, int isDebug) {
        // isDebug is passed as an int flag with no translation; its meaning is decided by the
        // impl.
        return mDataSourceImpl.getCRBTRingList(phone, caller, start, records, isDebug);
    }

    /**
     * The only method that does more than delegate: it logs start first. The log call has no
     * effect on the returned Observable.
     */
    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int type, int needVer, int start, int records, int picType) {
        LogUtil.e("==start==" + start);
        return mDataSourceImpl.getPartList(type, needVer, start, records, picType);
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records) {
        return mDataSourceImpl.getConstellationContentData(constellation, records);
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        return mDataSourceImpl.getConstellationListData();
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int source) {
        return mDataSourceImpl.getFileUrlList(ringId, source);
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        return mDataSourceImpl.getDayRecommendData();
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records) {
        return mDataSourceImpl.getTagListData(type, start, records);
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records) {
        return mDataSourceImpl.searchRingListData(type, key, start, records);
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int position) {
        // Takes a position and yields a DataEntity of RecommendEntity, unlike getRecommend, which
        // takes no argument and yields BannerEntity data.
        return mDataSourceImpl.getRecommendData(position);
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records) {
        return mDataSourceImpl.getActivitiesListData(type, start, records);
    }

    @Override
    public Observable<Object> getVcode(String mobile, int type) {
        // The element type is Object, so subscribers must cast to whatever the impl actually
        // emits.
        return mDataSourceImpl.getVcode(mobile, type);

    }

    @Override
    public Observable<Object> openCrbt(String phone, String userid, int cpid, int rectify) {
        // DataSource names the second and fourth parameters ringId and remark; because Java passes
        // arguments by position, the values received here as userid and rectify fill those slots.
        return mDataSourceImpl.openCrbt(phone, userid, cpid, rectify);
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String content, String ver) {
        return mDataSourceImpl.postFeedback(content, ver);
    }

    @Override
    public Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
        // All eleven arguments are forwarded in declaration order; swapping any of the several int
        // flags would silently change the request.
        return mDataSourceImpl.setCrbt(phone, caller, callerName, mode, idType, ringId, isDel, isSyn, isSms, isSet, isAsyn);
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone, String caller, String ringId, int isSyn) {
        return mDataSourceImpl.deleteCrbtSetting(phone, caller, ringId, isSyn);
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int vipcellid, String userid) {
        // The interface calls these parameters projectId and pageNo; position, not name, decides
        // what DataSourceImpl receives.
        return mDataSourceImpl.unsubscribeVip(phone, vipcellid, userid);
    }

    @Override
    public Observable<IPEntity> getIP() {
        return mDataSourceImpl.getIP();
    }

    @Override
    public Observable<ResponseEntity> openMob(String userid, String cpname) {
        // The interface names the second parameter cpid; the value passed here as cpname goes into
        // that slot.
        return mDataSourceImpl.openMob(userid, cpname);
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        return mDataSourceImpl.getPhoneRegular();
    }

    @Override
    public Observable<ResponseEntity> orderReport(int feetype, String orderid) {
        // The int comes first and the String second; the interface labels them orderid and token,
        // while this class labels them feetype and orderid.
        return mDataSourceImpl.orderReport(feetype, orderid);
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type) {
        return mDataSourceImpl.getUserlikelist(phone, type);
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String lid, String phone, int type) {
        return mDataSourceImpl.setpartlike(lid, phone, type);
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dateTime, String objId) {
        return mDataSourceImpl.getMsg(type, objType, dateTime, objId);
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        return mDataSourceImpl.getRecommend();
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int type) {
        return mDataSourceImpl.getlogoinfo(type);
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String lid, String phone, int type) {
        return mDataSourceImpl.setSingLike(lid, phone, type);
    }

    @Override
    public Observable<Object> getUserLikeRing(String phone, int type) {
        // Like getVcode, this emits Object, so the caller must know the concrete type the impl
        // produces.
        return mDataSourceImpl.getUserLikeRing(phone, type);
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic) {
        return mDataSourceImpl.setUserInfo(nickname, headType, headPic);
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records) {
        return mDataSourceImpl.getUserComment(pid, start, records);
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String pid, String content) {
        return mDataSourceImpl.updateUserComment(pid, content);
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        // Name kept exactly as the interface declares it; renaming it here alone would break the
        // override.
        return mDataSourceImpl.gettUserCommentFilter();
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String lid, String phone, int type) {
        return mDataSourceImpl.setCommentLike(lid, phone, type);
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String mobile, String pwd) {
        return mDataSourceImpl.CheckVcode(mobile, pwd);
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String ringid, String authcode, String userid) {
        // The interface names these ringId, cpid and phone; the arguments arrive in that
        // positional order whatever they are called here.
        return mDataSourceImpl.getOpenRingSetOrder(ringid, authcode, userid);
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderid, String phone, String cpname) {
        // The interface labels the second and third parameters autoCode and phone; here they are
        // phone and cpname, matched by position.
        return mDataSourceImpl.UpdateSecondConfirmOrder(orderid, phone, cpname);
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return mDataSourceImpl.getRandomHead();
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records) {
        return mDataSourceImpl.getVideoList(ringId, singer, start, records);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid) {
        return mDataSourceImpl.getReRingVideoList(vid);
    }

    @Override
    public Observable<RingEntity> getRingInfo(String ringId) {
        return mDataSourceImpl.getRingInfo(ringId);
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return mDataSourceImpl.getThirdPartyGoodList();
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String userid, String productid, String phone) {
        // The interface names the middle parameter ringId; the productid given here fills that
        // position.
        return mDataSourceImpl.getThirdPartyOrder(userid, productid, phone);
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderid, String userid, int orderstate, String processinfo) {
        // The interface declares these as orderid, phone, cpid and remark; the values are
        // forwarded in order, so orderstate travels as the third argument.
        return mDataSourceImpl.UpdateThirdPartyOrder(orderid, userid, orderstate, processinfo);
    }
}
