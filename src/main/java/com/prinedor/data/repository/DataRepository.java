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

/**
 * Repository facade. Every method forwards its arguments unchanged and in the same order to
 * DataSourceImpl and returns that Observable as is. Caching, threading and error mapping all come
 * from DataSourceImpl and the functions in AbstractDataSource.
 */
public class DataRepository implements DataSource {

    private DataSourceImpl mDataSourceImpl;
    private static DataRepository instance;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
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
     * The DataSourceImpl instance is fetched once here and reused by every call for the life of
     * this singleton.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    /**
     * Parameter names here differ from those declared in DataSource. Arguments still bind by
     * position, so the first String goes in as DataSource's first parameter whatever either side
     * calls it.
     */
    @Override
    public Observable<UserEntity> requestLogin(String account, String password, int rectified, String deviceId) {
        return mDataSourceImpl.requestLogin(account, password, rectified, deviceId);
    }

    /**
     * account is an int here and password a String, unlike requestLogin. Both are forwarded as
     * given.
     */
    @Override
    public Observable<ResponseEntity> bindUser(int rectified, String deviceId, int account, String password) {
        return mDataSourceImpl.bindUser(rectified, deviceId, account, password);
    }

    /**
     * userid and token are passed in that order, the reverse of the names DataSource declares. The
     * position, not the name, decides which value DataSourceImpl receives.
     */
    @Override
    public Observable<ChecKInEntity> requestCheckin(String userid, String token, String time) {
        return mDataSourceImpl.requestCheckin(userid, token, time);
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return mDataSourceImpl.getLogoEntity();
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String configfamily) {
        return mDataSourceImpl.getInformation(configfamily);
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String userid) {
        return mDataSourceImpl.getCrbtState(userid);
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String orderId) {
        return mDataSourceImpl.getOrderState(orderId);
    }

    /**
     * pagesize and pageqty are forwarded as the first and second int. DataSource names these
     * positions PageNo and PageSize.
     */
    @Override
    public Observable<RingListDataEntity> getRingList(String partid, int pagesize, int pageqty) {
        return mDataSourceImpl.getRingList(partid, pagesize, pageqty);
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String userid, String partid, int pagesize, int pageqty, int rectify) {
        return mDataSourceImpl.getCRBTRingList(userid, partid, pagesize, pageqty, rectify);
    }

    /**
     * The only method that does more than delegate: it logs starttime first. The log call has no
     * effect on the returned Observable.
     */
    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int rectify, int parentid, int starttime, int endtime, int rangelimited) {
        LogUtil.e("==start==" + starttime);
        return mDataSourceImpl.getPartList(rectify, parentid, starttime, endtime, rangelimited);
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String timetype, int constellationid) {
        return mDataSourceImpl.getConstellationContentData(timetype, constellationid);
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        return mDataSourceImpl.getConstellationListData();
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ids, int rectify) {
        return mDataSourceImpl.getFileUrlList(ids, rectify);
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        return mDataSourceImpl.getDayRecommendData();
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String userid, int limit, int flag) {
        return mDataSourceImpl.getTagListData(userid, limit, flag);
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String searchkey, String userid, int pagesize, int pageqty) {
        return mDataSourceImpl.searchRingListData(searchkey, userid, pagesize, pageqty);
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int rectify) {
        return mDataSourceImpl.getRecommendData(rectify);
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int limit, int rectify, int flag) {
        return mDataSourceImpl.getActivitiesListData(limit, rectify, flag);
    }

    /**
     * Observable<Object> carries no typed payload, so subscribers must check the runtime type of
     * each item before using it. The same holds for openCrbt, getUserLikeRing and
     * getOpenRingSetOrder.
     */
    @Override
    public Observable<Object> getVcode(String phone, int flag) {
        return mDataSourceImpl.getVcode(phone, flag);

    }

    @Override
    public Observable<Object> openCrbt(String phone, String userid, int cpid, int rectify) {
        return mDataSourceImpl.openCrbt(phone, userid, cpid, rectify);
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String userid, String content) {
        return mDataSourceImpl.postFeedback(userid, content);
    }

    /**
     * Eleven arguments are forwarded strictly by position. Swapping two of the same type, such as
     * the int flags, compiles without error and sends the wrong value.
     */
    @Override
    public Observable<ResultEntity> setCrbt(String phone, String ringid, String userid, int ringSetFlag, int rulerate, String infoSetFlag, int crbtDays, int mediatype, int remark, int priceorder, int cpid) {
        return mDataSourceImpl.setCrbt(phone, ringid, userid, ringSetFlag, rulerate, infoSetFlag, crbtDays, mediatype, remark, priceorder, cpid);
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone, String ringid, String userid, int setflag) {
        return mDataSourceImpl.deleteCrbtSetting(phone, ringid, userid, setflag);
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int vipcellid, String userid) {
        return mDataSourceImpl.unsubscribeVip(phone, vipcellid, userid);
    }

    @Override
    public Observable<IPEntity> getIP() {
        return mDataSourceImpl.getIP();
    }

    @Override
    public Observable<ResponseEntity> openMob(String userid, String cpname) {
        return mDataSourceImpl.openMob(userid, cpname);
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        return mDataSourceImpl.getPhoneRegular();
    }

    @Override
    public Observable<ResponseEntity> orderReport(int feetype, String orderid) {
        return mDataSourceImpl.orderReport(feetype, orderid);
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String userid, int stindex) {
        return mDataSourceImpl.getUserlikelist(userid, stindex);
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String partid, String userid, int likestate) {
        return mDataSourceImpl.setpartlike(partid, userid, likestate);
    }

    /**
     * All four arguments are Strings, forwarded untouched.
     */
    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String tag, String min, String max, String type) {
        return mDataSourceImpl.getMsg(tag, min, max, type);
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        return mDataSourceImpl.getRecommend();
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int cpid) {
        return mDataSourceImpl.getlogoinfo(cpid);
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String userid, String ringid, int likestate) {
        return mDataSourceImpl.setSingLike(userid, ringid, likestate);
    }

    @Override
    public Observable<Object> getUserLikeRing(String userid, int stindex) {
        return mDataSourceImpl.getUserLikeRing(userid, stindex);
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String userid, int usesex, String username) {
        return mDataSourceImpl.setUserInfo(userid, usesex, username);
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String userid, int stindex, int pageSize) {
        return mDataSourceImpl.getUserComment(userid, stindex, pageSize);
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String userid, String tag) {
        return mDataSourceImpl.updateUserComment(userid, tag);
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        return mDataSourceImpl.gettUserCommentFilter();
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String commentId, String userid, int likestate) {
        return mDataSourceImpl.setCommentLike(commentId, userid, likestate);
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String phone, String vcode) {
        return mDataSourceImpl.CheckVcode(phone, vcode);
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String ringid, String authcode, String userid) {
        return mDataSourceImpl.getOpenRingSetOrder(ringid, authcode, userid);
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderid, String phone, String cpname) {
        return mDataSourceImpl.UpdateSecondConfirmOrder(orderid, phone, cpname);
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return mDataSourceImpl.getRandomHead();
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String userid, String type, int limit, int rectify) {
        return mDataSourceImpl.getVideoList(userid, type, limit, rectify);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String userid) {
        return mDataSourceImpl.getReRingVideoList(userid);
    }

    @Override
    public Observable<RingEntity> getRingInfo(String userid) {
        return mDataSourceImpl.getRingInfo(userid);
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return mDataSourceImpl.getThirdPartyGoodList();
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String userid, String productid, String phone) {
        return mDataSourceImpl.getThirdPartyOrder(userid, productid, phone);
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderid, String userid, int orderstate, String processinfo) {
        return mDataSourceImpl.UpdateThirdPartyOrder(orderid, userid, orderstate, processinfo);
    }
}
