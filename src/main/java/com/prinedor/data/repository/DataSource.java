/*
 * Declares the remote operations the data layer exposes, each returning an RxJava Observable. The
 * Observable carries a parsed entity, a ResponseEntity for calls that only report success or
 * failure, or Object where no element type is fixed. DataRepository implements this by forwarding
 * every method, in order and with the same arguments, to DataSourceImpl, so callers can depend on
 * this interface alone. Parameter names here sometimes differ from the implementing class, but
 * only order and type bind an implementation.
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

import io.reactivex.Observable;

/**
 * Any new operation added here must also be implemented in DataRepository, which declares an
 * override for each method.
 */
public interface DataSource {

    /**
     * autoRegister is an int flag and username is a separate argument from userInfo; both are
     * passed on positionally.
     */
    Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username);

    Observable<ResponseEntity> bindUser(int type, String info,int operating, String nickname);

    Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2);

    Observable<LogoEntity> getLogoEntity();

    Observable<DataEntity<InformationEntity>> getInformation(String code);

    Observable<CrbtStateEntity> getCrbtState(String phone);

    /**
     * The parameter name is spelled ordrid as written; implementers may name it differently
     * without effect.
     */
    Observable<OrderStateEntity> getOrderState(String ordrid);

    /**
     * start and records page the result; implementations pass them on without adjusting them.
     */
    Observable<RingListDataEntity> getRingList(String pid, int start, int records);

    Observable<RingListDataEntity> getCRBTRingList(String phone, String caller, int start, int records, int isDebug);

    Observable<DataEntity<PartEntity>> getPartList(int type, int needVer, int start, int records, int picType);

    Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records);

    Observable<DataEntity<ConstellationDataEntity>> getConstellationListData();

    Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int source);

    Observable<DayRecommendDataEntity> getDayRecommendData();

    Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records);

    Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records);

    Observable<DataEntity<RecommendEntity>> getRecommendData(int position);

    Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records);

    /**
     * Emits Object, so subscribers cast to the concrete type that the implementation produces.
     */
    Observable<Object> getVcode(String mobile, int type);

    /**
     * The implementing repository calls the second and fourth parameters userid and rectify; only
     * their position matters.
     */
    Observable<Object> openCrbt(String phone, String ringId, int cpid, int remark);

    Observable<ResponseEntity> postFeedback(String content, String ver);

    /**
     * Eleven positional arguments, most of them int flags; callers must keep this exact order.
     */
    Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn);

    Observable<ResponseEntity> deleteCrbtSetting(String phone, String caller, String ringId, int isSyn);

    /**
     * Implementations receive these as an int followed by a String, whatever names they use.
     */
    Observable<OrderStateEntity> unsubscribeVip(String phone, int projectId, String pageNo);

    Observable<IPEntity> getIP();

    Observable<ResponseEntity> openMob(String userid, String cpid);

    Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular();
    /**
     * Note the int comes first here; DataRepository forwards it as feetype and the String as
     * orderid.
     */
    Observable<ResponseEntity> orderReport(int orderid, String token);

    Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type);

    Observable<ResponseEntity> setpartlike(String lid, String phone, int type);

    Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dateTime, String objId);

    Observable<DataEntity<BannerEntity>> getRecommend();

    Observable<AdvertisementEntity> getlogoinfo(int type);

    Observable<ResponseEntity> setSingLike(String lid, String phone, int type);

    /**
     * Another Object-typed result, like getVcode and openCrbt.
     */
    Observable<Object> getUserLikeRing(String phone, int type);

    Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic);

    Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records);

    Observable<ResponseEntity> updateUserComment(String pid, String content);

    /**
     * Spelled with a double t; implementers must match this exact name to override it.
     */
    Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter();

    Observable<ResponseEntity> setCommentLike(String lid, String phone, int type);

    Observable<ResponseEntity> CheckVcode(String mobile, String pwd);

    /**
     * Three String arguments in fixed order; DataRepository calls them ringid, authcode and
     * userid.
     */
    Observable<Object> getOpenRingSetOrder(String ringId, String cpid, String phone);

    /**
     * DataRepository receives these three Strings as orderid, phone and cpname.
     */
    Observable<ResponseEntity> UpdateSecondConfirmOrder(String ordrid, String autoCode, String phone);

    Observable<DataEntity<HeadEntity>> getRandomHead();

    Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records);

    Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid);

    Observable<RingEntity> getRingInfo(String ringId);

    Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList();
    /**
     * The implementing class names the middle argument productid.
     */
    Observable<OrderInfoEntity> getThirdPartyOrder(String userId, String ringId, String phone);

    /**
     * The third argument is an int; DataRepository passes it as orderstate and the last String as
     * processinfo.
     */
    Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String orderid, String phone, int cpid, String remark);
}
