/*
 * Turns each DataSource call into an RxJava Observable of one server response mapped to an entity.
 * Every public method takes a parameter map, from ParamsManager for all but getIP and openMob, and
 * sends it down one of three pipelines. list handles DataEntity payloads, data single objects, and
 * raw bare ResponseEntity results; each applies one EntityParser method to the body. fetchResponse
 * fetches the body by POST or GET according to the service parameter. Only list calls with cache
 * true can replay an earlier answer when the network fails.
 */
package com.prinedor.data.repository;

import android.text.TextUtils;

import com.prinedor.data.api.ApiConnection;
import com.prinedor.data.api.ParamsManager;
import com.prinedor.data.cache.CacheManager;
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
import com.prinedor.exception.NetworkException;
import com.prinedor.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The remote data source: each call builds its parameters with ParamsManager, fetches through
 * ApiConnection and maps the body with EntityParser. Catalogue reads keep their bodies in the cache
 * and fall back to them when the network fails; user state and changes are never cached.
 */
public class DataSourceImpl extends AbstractDataSource implements DataSource {
    /**
     * Services whose requests change something on the server; they are sent as POST.
     */
    private static final Set<String> POST_SERVICES = new HashSet<>(Arrays.asList(
            "feedback", "set_userinfo", "update_user_comment"));

    /**
     * Created on the first getInstance call and then shared. The synchronized getter keeps two
     * threads from creating two instances.
     */
    private static DataSourceImpl instance;

    private final ApiConnection apiConnection = new ApiConnection();
    /**
     * Fetched once when the instance is built and reused for every request.
     */
    private final ParamsManager paramsManager = ParamsManager.getInstance();
    private final EntityParser parser = new EntityParser();

    public static synchronized DataSourceImpl getInstance() {
        if (instance == null) {
            instance = new DataSourceImpl();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain this source.
     */
    private DataSourceImpl() {
    }

    /**
     * ApiConnection adds its common parameters to the map it is given, so it gets a copy: the
     * caller's map stays the cache key. A failed request leaves the content empty, which
     * AObservableOnSubscribe reports as NetworkException.
     */
    @Override
    protected Response fetchResponse(Map<String, String> params) {
        Response response = new Response();
        Map<String, String> copy = new HashMap<>(params);
        try {
            // The choice looks only at the service value. For example, service=feedback goes
            // through requestDataForPost and service=get_ip through requestData. A map with no
            // service is sent as GET, because contains(null) on this set is false.
            response.content = POST_SERVICES.contains(params.get("service"))
                    ? apiConnection.requestDataForPost(copy)
                    : apiConnection.requestData(copy);
        } catch (Exception e) {
            // Any exception is caught here, not only I/O errors. The cause is only logged, and
            // subscribers never see it.
            LogUtil.e("fetchResponse " + params.get("service") + " failed: " + e);
        }
        return response;
    }

    private Observable<Response> response(Map<String, String> params) {
        // Observable.create runs the subscribe logic again for each subscriber, so every
        // subscription starts AObservableOnSubscribe anew with the same map.
        return Observable.create(new AObservableOnSubscribe(params));
    }

    /**
     * The network answer, or the body cached for the same parameters when the network fails.
     */
    private Observable<Response> cachedResponse(final Map<String, String> params) {
        return response(params).onErrorResumeNext(new Function<Throwable, ObservableSource<Response>>() {
            @Override
            public ObservableSource<Response> apply(Throwable throwable) {
                // Only a NetworkException looks in the cache. Any other error type leaves cached
                // null and is passed on unchanged.
                String cached = throwable instanceof NetworkException
                        ? CacheManager.getInstance().get(toParamString(params)) : null;
                // An empty or missing entry re-emits the original error, so a subscriber never
                // receives an empty cached body.
                if (TextUtils.isEmpty(cached)) {
                    return Observable.error(throwable);
                }
                Response response = new Response();
                response.content = cached;
                // Marks the body as read from the cache rather than from the network.
                response.fromCache = true;
                return Observable.just(response);
            }
        });
    }

    private Map<String, String> serviceParams(String service) {
        // A fresh mutable map holding only the service name, to which callers add their own keys.
        // For example, getIP sends just service=get_ip.
        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        return params;
    }

    private Map<String, String> openMobParams(String type, String phone) {
        // For example, openMob("1", p) sends service=open_mob, type=1 and phone=p.
        Map<String, String> params = serviceParams("open_mob");
        params.put("type", type);
        params.put("phone", phone);
        return params;
    }

    /**
     * One EntityParser method.
     */
    private interface Parse<T> {
        /**
         * Lets each public method pass an EntityParser method reference, or a lambda as
         * getUserLikeRing does, instead of an anonymous class.
         */
        ResponseEntity<T> apply(String body);
    }

    /**
     * A list payload; a catalogue read (cache) keeps its body and falls back to it offline.
     */
    private <T extends DataEntity<?>> Observable<T> list(Map<String, String> params, boolean cache, final Parse<T> parse) {
        // The params and cache flag go to ARemoteListFunction as well as choosing the pipeline.
        // With cache false, a network failure reaches the subscriber as an error.
        return (cache ? cachedResponse(params) : response(params)).map(new ARemoteListFunction<T>(params, cache) {
            @Override
            protected ResponseEntity<T> parseListEntity(String response) {
                return parse.apply(response);
            }
        });
    }

    private <T> Observable<T> data(Map<String, String> params, final Parse<T> parse) {
        // Never reads the cache, so every failure reaches the subscriber. ARemoteDataFunction
        // turns the parsed ResponseEntity<T> into the T that is emitted.
        return response(params).map(new ARemoteDataFunction<T>() {
            @Override
            protected ResponseEntity<T> parseDataEntity(String response) {
                return parse.apply(response);
            }
        });
    }

    private Observable<ResponseEntity> raw(Map<String, String> params, final Parse<?> parse) {
        // Never cached. The parsed ResponseEntity itself is emitted, raw-typed, whatever type the
        // Parse declares.
        return response(params).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parse.apply(response);
            }
        });
    }

    @Override
    public Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username) {
        // Uses data, so login always needs the network and a failure reaches the caller as an
        // error.
        return data(paramsManager.getLoginParams(type, userInfo, autoRegister, username), parser::parseUser);
    }

    @Override
    public Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname) {
        return raw(paramsManager.getBindParams(type, info, operating, nickname), parser::parseResponseEntity);
    }

    @Override
    public Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2) {
        return data(paramsManager.getCheckinParams(ver, time1, time2), parser::parseChecKInEntity);
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return data(paramsManager.getLogoParams(), parser::parseLogoEntity);
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String code) {
        return list(paramsManager.getInformationParams(code), false, parser::parseInformationEntity);
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String phone) {
        return data(paramsManager.getCrbtStateParams(phone), parser::parseCrbtStateEntity);
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String phone) {
        return data(paramsManager.getOrderStateParams(phone), parser::parseOrderStateEntity);
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records) {
        // Cached under the whole map from getRingListParams. Offline, it can only replay a request
        // made earlier with identical parameters.
        return list(paramsManager.getRingListParams(pid, start, records), true, parser::parseRingList);
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String phone, String caller, int start, int records, int isDebug) {
        // Returns the same type as getRingList but uses its own parser and no cache.
        return list(paramsManager.getCRBTListParams(phone, caller, start, records, isDebug), false, parser::parseCrbtListRingEntity);
    }

    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int type, int needVer, int start, int records, int picType) {
        return list(paramsManager.getPartListParams(type, needVer, start, records, picType), true, parser::parsePartEntity);
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records) {
        return list(paramsManager.getConstellationContentParams(constellation, records), true, parser::parseConstellationContent);
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        return list(paramsManager.getConstellationParams(), true, parser::parseConstellationData);
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int source) {
        return list(paramsManager.getFileUrlListParams(ringId, source), false, parser::parseFileUrl);
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        return list(paramsManager.getDayRecommendDataParams(), true, parser::parseDayRecommend);
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records) {
        return list(paramsManager.getTagListDataParams(type, start, records), true, parser::parseTag);
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records) {
        // Same parser as getRingList but no cache, so a search always needs the network.
        return list(paramsManager.getSearchRingListParams(type, key, start, records), false, parser::parseRingList);
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int position) {
        return list(paramsManager.getRecommendParams(position), true, parser::parseRecommend);
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records) {
        return list(paramsManager.getActivitiesListParams(type, start, records), true, parser::parseActivity);
    }

    @Override
    public Observable<Object> getVcode(String mobile, int type) {
        // The element type is Object, so callers receive the parsed value without its static type.
        return data(paramsManager.getVcodeParams(mobile, type), parser::parseVcodeEntity);
    }

    @Override
    public Observable<Object> openCrbt(String phone, String pwd, int type, int orderState) {
        return data(paramsManager.getOpenCRBTParams(phone, pwd, type, orderState), parser::parseObjectEntity);
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String content, String ver) {
        // service=feedback is in POST_SERVICES, so this request goes out as POST.
        return raw(paramsManager.getFeedbackParams(content, ver), parser::parseFeedbackResult);
    }

    @Override
    public Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
        // All eleven arguments are passed to ParamsManager in the order received.
        return data(paramsManager.getSetCRBTParams(phone, caller, callerName, mode, idType, ringId, isDel, isSyn, isSms, isSet, isAsyn), parser::parseResultEntity);
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone, String caller, String ringId, int isSyn) {
        return raw(paramsManager.getDeleteCrbtSettingParams(phone, caller, ringId, isSyn), parser::parseResponseEntity);
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int debug, String sms) {
        // Parsed like getOrderState, so both calls yield an OrderStateEntity.
        return data(paramsManager.getUnsubscribeVIPParams(phone, debug, sms), parser::parseOrderStateEntity);
    }

    @Override
    public Observable<IPEntity> getIP() {
        // The only keys sent are the service name and whatever ApiConnection adds to its copy.
        return data(serviceParams("get_ip"), parser::parseIPEntity);
    }

    @Override
    public Observable<ResponseEntity> openMob(String type, String phone) {
        return raw(openMobParams(type, phone), parser::parseResponseEntity);
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        return list(paramsManager.getPhoneRegularParams(), false, parser::parsePhoneRegularEntity);
    }

    @Override
    public Observable<ResponseEntity> orderReport(int type, String phone) {
        // ParamsManager takes phone before type, the reverse of this method's parameter order.
        return raw(paramsManager.getOrderReportParams(phone, type), parser::parseResponseEntity);
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type) {
        // getUserLikeRing sends identical parameters for the same phone and type. The two differ
        // only in parsing: a TEntity list here, parseCollectEntity with the type there.
        return list(paramsManager.getUserlikelist(phone, type), false, parser::parseTEntity);
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String lid, String phone, int type) {
        return raw(paramsManager.setpartlike(lid, phone, type), parser::parseResponseEntity);
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dateTime, String objId) {
        return list(paramsManager.getMsg(type, objType, dateTime, objId), false, parser::parseMsg);
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        // A cached catalogue read, so it falls back to the last stored body when offline.
        return list(paramsManager.getRecommend(), true, parser::parseBanner);
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int type) {
        return data(paramsManager.getLogoinfo(type), parser::Getlogoinfo);
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String lid, String phone, int type) {
        return raw(paramsManager.setSingLike(lid, phone, type), parser::parseResponseEntity);
    }

    @Override
    public Observable<Object> getUserLikeRing(String phone, int type) {
        // type is used twice: once in the parameters and once passed to the parser through the
        // lambda.
        return data(paramsManager.getUserlikelist(phone, type), body -> parser.parseCollectEntity(body, type));
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic) {
        // set_userinfo is in POST_SERVICES, so this goes out as POST, and its result passes
        // through data.
        return data(paramsManager.setUserInfo(nickname, headType, headPic), parser::parseUserInfoEntity);
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records) {
        return list(paramsManager.getUserComment(pid, start, records), false, parser::parseUserCommentEntity);
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String pid, String content) {
        // update_user_comment is in POST_SERVICES, so this goes out as POST.
        return raw(paramsManager.updateUserComment(pid, content), parser::parseResponseEntity);
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        return list(paramsManager.getUserCommentFilter(), false, parser::parseCommentFilterEntity);
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String lid, String phone, int type) {
        return raw(paramsManager.setCommentLike(lid, phone, type), parser::parseResponseEntity);
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String mobile, String pwd) {
        return raw(paramsManager.CheckVcode(mobile, pwd), parser::parseResponseEntity);
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String phone, String orderType, String key) {
        return data(paramsManager.OpenRingSetOrder(phone, orderType, key), parser::parseObjectEntity);
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderNum, String serialNum, String state) {
        return raw(paramsManager.UpdateSecondConfirmOrder(orderNum, serialNum, state), parser::parseResponseEntity);
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return list(paramsManager.getRandomHead(), false, parser::parseHeadEntity);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records) {
        // Parsed like getReRingVideoList. Neither is cached, so both need the network.
        return list(paramsManager.getVideoList(ringId, singer, start, records), false, parser::parseVideoRing);
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid) {
        return list(paramsManager.getRingVideoList(vid), false, parser::parseVideoRing);
    }

    @Override
    public Observable<RingEntity> getRingInfo(String ringId) {
        return data(paramsManager.getRingInfo(ringId), parser::parseRingEntity);
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return list(paramsManager.getThirdpartygoodlist(), false, parser::parseGoodlist);
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String phone, String goodId, String orderParams) {
        return data(paramsManager.getThirdPartOrder(phone, goodId, orderParams), parser::parseOrderInfo);
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String phone, String serialNum, int state, String orderParams) {
        // The state is passed through unchanged. The parsed UpdataOrderInfo carries the server's
        // own state back.
        return data(paramsManager.getUpdateThirdpartyOrder(phone, serialNum, state, orderParams), parser::parseUpdataOrderInfo);
    }
}
