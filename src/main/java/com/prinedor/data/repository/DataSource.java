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

import io.reactivex.Observable;

/**
 * Contract implemented by DataRepository, which forwards each call to DataSourceImpl. Every call
 * returns an Observable.
 */
public interface DataSource {

    /**
     * Parameter names in this interface bind nothing. Implementers may rename them, and only order
     * and type carry over. DataRepository names these account, password, rectified, deviceId.
     */
    Observable<UserEntity> requestLogin(String phone, String code, int from, String iccid);

    Observable<ResponseEntity> bindUser(int from, String iccid,int provider, String username);

    /**
     * DataRepository takes these as userid, token, time, so the value passed first reaches its
     * userid.
     */
    Observable<ChecKInEntity> requestCheckin(String token, String userid, String time);

    Observable<LogoEntity> getLogoEntity();

    Observable<DataEntity<InformationEntity>> getInformation(String project);

    Observable<CrbtStateEntity> getCrbtState(String userid);

    Observable<OrderStateEntity> getOrderState(String ordrid);

    /**
     * The two ints arrive in DataRepository as pagesize and pageqty, in that order.
     */
    Observable<RingListDataEntity> getRingList(String partId, int PageNo, int PageSize);

    Observable<RingListDataEntity> getCRBTRingList(String phone, String partId, int PageNo, int PageSize, int rectify);

    Observable<DataEntity<PartEntity>> getPartList(int projectId, int groupId, int pageNo, int pageSize, int type);

    Observable<ConstellationContentDataEntity> getConstellationContentData(String constellationId, int pageNo);

    Observable<DataEntity<ConstellationDataEntity>> getConstellationListData();

    Observable<DataEntity<FileUrlEntity>> getFileUrlList(String use, int project);

    Observable<DayRecommendDataEntity> getDayRecommendData();

    Observable<DataEntity<TagEntity>> getTagListData(String provider, int projectId, int pageNo);

    Observable<RingListDataEntity> searchRingListData(String partId, String searchKey, int PageNo, int PageSize);

    Observable<DataEntity<RecommendEntity>> getRecommendData(int project);

    Observable<DataEntity<ActivityEntity>> getActivitiesListData(int projectId, int pageNo, int pageSize);

    /**
     * Returns Observable<Object>, so items need a runtime type check before use.
     */
    Observable<Object> getVcode(String phone, int type);

    Observable<Object> openCrbt(String phone, String ringId, int cpid, int remark);

    Observable<ResponseEntity> postFeedback(String password, String number);

    /**
     * Eleven positional parameters, several of the same int type. Callers must match this exact
     * order, since the compiler cannot catch a swap.
     */
    Observable<ResultEntity> setCrbt(String phone, String ringid, String userid, int ringSetFlag, int rulerate, String infoSetFlag, int crbtDays, int mediatype, int remark, int priceorder, int cpid);

    Observable<ResponseEntity> deleteCrbtSetting(String phone, String ringid, String userid, int ringflag);

    Observable<OrderStateEntity> unsubscribeVip(String phone, int projectId, String pageNo);

    Observable<IPEntity> getIP();

    Observable<ResponseEntity> openMob(String userid, String cpid);

    Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular();
    /**
     * The first parameter is an int and the second a String. DataRepository names them feetype and
     * orderid.
     */
    Observable<ResponseEntity> orderReport(int orderid, String token);

    Observable<DataEntity<TEntity>> getUserlikelist(String userid, int partId);

    Observable<ResponseEntity> setpartlike(String ringid, String userid, int likestate);

    Observable<DataEntity<MsgEntity>> getMsg(String endIndex, String userid, String startIndex, String ringid);

    Observable<DataEntity<BannerEntity>> getRecommend();

    Observable<AdvertisementEntity> getlogoinfo(int cpid);

    Observable<ResponseEntity> setSingLike(String userid, String ringid, int likestate);

    Observable<Object> getUserLikeRing(String userid, int likestate);

    Observable<UserInfoEntity> setUserInfo(String userid, int pageNo, String userName);

    Observable<DataEntity<CommentEntity>> getUserComment(String userid, int pageNo, int pageSize);

    Observable<ResponseEntity> updateUserComment(String ringid, String userid);

    Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter();

    Observable<ResponseEntity> setCommentLike(String commenttag, String ringid, int likestate);

    Observable<ResponseEntity> CheckVcode(String vcode, String phone);

    Observable<Object> getOpenRingSetOrder(String ringId, String cpid, String phone);

    Observable<ResponseEntity> UpdateSecondConfirmOrder(String ordrid, String autoCode, String phone);

    Observable<DataEntity<HeadEntity>> getRandomHead();

    Observable<DataEntity<VideoRingEntity>> getVideoList(String partid, String userId, int type, int pageNo);

    Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String ringId);

    Observable<RingEntity> getRingInfo(String ringId);

    Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList();
    Observable<OrderInfoEntity> getThirdPartyOrder(String userId, String ringId, String phone);

    /**
     * In DataRepository the third argument is orderstate and the fourth processinfo.
     */
    Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderid, String phone, int cpid, String remark);
}
