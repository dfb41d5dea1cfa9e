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

    private static DataSourceImpl instance;

    private final ApiConnection apiConnection = new ApiConnection();
    private final ParamsManager paramsManager = ParamsManager.getInstance();
    private final EntityParser parser = new EntityParser();

    public static synchronized DataSourceImpl getInstance() {
        if (instance == null) {
            instance = new DataSourceImpl();
        }
        return instance;
    }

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
            response.content = POST_SERVICES.contains(params.get("service"))
                    ? apiConnection.requestDataForPost(copy)
                    : apiConnection.requestData(copy);
        } catch (Exception e) {
            LogUtil.e("fetchResponse " + params.get("service") + " failed: " + e);
        }
        return response;
    }

    private Observable<Response> response(Map<String, String> params) {
        return Observable.create(new AObservableOnSubscribe(params));
    }

    /**
     * The network answer, or the body cached for the same parameters when the network fails.
     */
    private Observable<Response> cachedResponse(final Map<String, String> params) {
        return response(params).onErrorResumeNext(new Function<Throwable, ObservableSource<Response>>() {
            @Override
            public ObservableSource<Response> apply(Throwable throwable) {
                String cached = throwable instanceof NetworkException
                        ? CacheManager.getInstance().get(toParamString(params)) : null;
                if (TextUtils.isEmpty(cached)) {
                    return Observable.error(throwable);
                }
                Response response = new Response();
                response.content = cached;
                response.fromCache = true;
                return Observable.just(response);
            }
        });
    }

    private Map<String, String> serviceParams(String service) {
        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        return params;
    }

    private Map<String, String> openMobParams(String type, String phone) {
        Map<String, String> params = serviceParams("open_mob");
        params.put("type", type);
        params.put("phone", phone);
        return params;
    }

    @Override
    public Observable<UserEntity> requestLogin(String type, String userInfo, int autoRegister, String username) {
        return response(paramsManager.getLoginParams(type, userInfo, autoRegister, username)).map(new ARemoteDataFunction<UserEntity>() {
            @Override
            protected ResponseEntity<UserEntity> parseDataEntity(String response) {
                return parser.parseUser(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> bindUser(int type, String info, int operating, String nickname) {
        return response(paramsManager.getBindParams(type, info, operating, nickname)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<ChecKInEntity> requestCheckin(String ver, String time1, String time2) {
        return response(paramsManager.getCheckinParams(ver, time1, time2)).map(new ARemoteDataFunction<ChecKInEntity>() {
            @Override
            protected ResponseEntity<ChecKInEntity> parseDataEntity(String response) {
                return parser.parseChecKInEntity(response);
            }
        });
    }

    @Override
    public Observable<LogoEntity> getLogoEntity() {
        return response(paramsManager.getLogoParams()).map(new ARemoteDataFunction<LogoEntity>() {
            @Override
            protected ResponseEntity<LogoEntity> parseDataEntity(String response) {
                return parser.parseLogoEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<InformationEntity>> getInformation(String code) {
        return response(paramsManager.getInformationParams(code)).map(new ARemoteListFunction<DataEntity<InformationEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<InformationEntity>> parseListEntity(String response) {
                return parser.parseInformationEntity(response);
            }
        });
    }

    @Override
    public Observable<CrbtStateEntity> getCrbtState(String phone) {
        return response(paramsManager.getCrbtStateParams(phone)).map(new ARemoteDataFunction<CrbtStateEntity>() {
            @Override
            protected ResponseEntity<CrbtStateEntity> parseDataEntity(String response) {
                return parser.parseCrbtStateEntity(response);
            }
        });
    }

    @Override
    public Observable<OrderStateEntity> getOrderState(String phone) {
        return response(paramsManager.getOrderStateParams(phone)).map(new ARemoteDataFunction<OrderStateEntity>() {
            @Override
            protected ResponseEntity<OrderStateEntity> parseDataEntity(String response) {
                return parser.parseOrderStateEntity(response);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records) {
        final Map<String, String> params = paramsManager.getRingListParams(pid, start, records);
        return cachedResponse(params).map(new ARemoteListFunction<RingListDataEntity>(params, true) {
            @Override
            protected ResponseEntity<RingListDataEntity> parseListEntity(String response) {
                return parser.parseRingList(response);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> getCRBTRingList(String phone, String caller, int start, int records, int isDebug) {
        return response(paramsManager.getCRBTListParams(phone, caller, start, records, isDebug)).map(new ARemoteListFunction<RingListDataEntity>() {
            @Override
            protected ResponseEntity<RingListDataEntity> parseListEntity(String response) {
                return parser.parseCrbtListRingEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<PartEntity>> getPartList(int type, int needVer, int start, int records, int picType) {
        final Map<String, String> params = paramsManager.getPartListParams(type, needVer, start, records, picType);
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<PartEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<PartEntity>> parseListEntity(String response) {
                return parser.parsePartEntity(response);
            }
        });
    }

    @Override
    public Observable<ConstellationContentDataEntity> getConstellationContentData(String constellation, int records) {
        final Map<String, String> params = paramsManager.getConstellationContentParams(constellation, records);
        return cachedResponse(params).map(new ARemoteListFunction<ConstellationContentDataEntity>(params, true) {
            @Override
            protected ResponseEntity<ConstellationContentDataEntity> parseListEntity(String response) {
                return parser.parseConstellationContent(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<ConstellationDataEntity>> getConstellationListData() {
        final Map<String, String> params = paramsManager.getConstellationParams();
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<ConstellationDataEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<ConstellationDataEntity>> parseListEntity(String response) {
                return parser.parseConstellationData(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringId, int source) {
        return response(paramsManager.getFileUrlListParams(ringId, source)).map(new ARemoteListFunction<DataEntity<FileUrlEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<FileUrlEntity>> parseListEntity(String response) {
                return parser.parseFileUrl(response);
            }
        });
    }

    @Override
    public Observable<DayRecommendDataEntity> getDayRecommendData() {
        final Map<String, String> params = paramsManager.getDayRecommendDataParams();
        return cachedResponse(params).map(new ARemoteListFunction<DayRecommendDataEntity>(params, true) {
            @Override
            protected ResponseEntity<DayRecommendDataEntity> parseListEntity(String response) {
                return parser.parseDayRecommend(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<TagEntity>> getTagListData(String type, int start, int records) {
        final Map<String, String> params = paramsManager.getTagListDataParams(type, start, records);
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<TagEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<TagEntity>> parseListEntity(String response) {
                return parser.parseTag(response);
            }
        });
    }

    @Override
    public Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records) {
        return response(paramsManager.getSearchRingListParams(type, key, start, records)).map(new ARemoteListFunction<RingListDataEntity>() {
            @Override
            protected ResponseEntity<RingListDataEntity> parseListEntity(String response) {
                return parser.parseRingList(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<RecommendEntity>> getRecommendData(int position) {
        final Map<String, String> params = paramsManager.getRecommendParams(position);
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<RecommendEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<RecommendEntity>> parseListEntity(String response) {
                return parser.parseRecommend(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<ActivityEntity>> getActivitiesListData(int type, int start, int records) {
        final Map<String, String> params = paramsManager.getActivitiesListParams(type, start, records);
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<ActivityEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<ActivityEntity>> parseListEntity(String response) {
                return parser.parseActivity(response);
            }
        });
    }

    @Override
    public Observable<Object> getVcode(String mobile, int type) {
        return response(paramsManager.getVcodeParams(mobile, type)).map(new ARemoteDataFunction<Object>() {
            @Override
            protected ResponseEntity<Object> parseDataEntity(String response) {
                return parser.parseVcodeEntity(response);
            }
        });
    }

    @Override
    public Observable<Object> openCrbt(String phone, String pwd, int type, int orderState) {
        return response(paramsManager.getOpenCRBTParams(phone, pwd, type, orderState)).map(new ARemoteDataFunction<Object>() {
            @Override
            protected ResponseEntity<Object> parseDataEntity(String response) {
                return parser.parseObjectEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> postFeedback(String content, String ver) {
        return response(paramsManager.getFeedbackParams(content, ver)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseFeedbackResult(response);
            }
        });
    }

    @Override
    public Observable<ResultEntity> setCrbt(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
        return response(paramsManager.getSetCRBTParams(phone, caller, callerName, mode, idType, ringId, isDel, isSyn, isSms, isSet, isAsyn)).map(new ARemoteDataFunction<ResultEntity>() {
            @Override
            protected ResponseEntity<ResultEntity> parseDataEntity(String response) {
                return parser.parseResultEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> deleteCrbtSetting(String phone, String caller, String ringId, int isSyn) {
        return response(paramsManager.getDeleteCrbtSettingParams(phone, caller, ringId, isSyn)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int debug, String sms) {
        return response(paramsManager.getUnsubscribeVIPParams(phone, debug, sms)).map(new ARemoteDataFunction<OrderStateEntity>() {
            @Override
            protected ResponseEntity<OrderStateEntity> parseDataEntity(String response) {
                return parser.parseOrderStateEntity(response);
            }
        });
    }

    @Override
    public Observable<IPEntity> getIP() {
        return response(serviceParams("get_ip")).map(new ARemoteDataFunction<IPEntity>() {
            @Override
            protected ResponseEntity<IPEntity> parseDataEntity(String response) {
                return parser.parseIPEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> openMob(String type, String phone) {
        return response(openMobParams(type, phone)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        return response(paramsManager.getPhoneRegularParams()).map(new ARemoteListFunction<DataEntity<PhoneRegularEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<PhoneRegularEntity>> parseListEntity(String response) {
                return parser.parsePhoneRegularEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> orderReport(int type, String phone) {
        return response(paramsManager.getOrderReportParams(phone, type)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<TEntity>> getUserlikelist(String phone, int type) {
        return response(paramsManager.getUserlikelist(phone, type)).map(new ARemoteListFunction<DataEntity<TEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<TEntity>> parseListEntity(String response) {
                return parser.parseTEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setpartlike(String lid, String phone, int type) {
        return response(paramsManager.setpartlike(lid, phone, type)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<MsgEntity>> getMsg(String type, String objType, String dateTime, String objId) {
        return response(paramsManager.getMsg(type, objType, dateTime, objId)).map(new ARemoteListFunction<DataEntity<MsgEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<MsgEntity>> parseListEntity(String response) {
                return parser.parseMsg(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        final Map<String, String> params = paramsManager.getRecommend();
        return cachedResponse(params).map(new ARemoteListFunction<DataEntity<BannerEntity>>(params, true) {
            @Override
            protected ResponseEntity<DataEntity<BannerEntity>> parseListEntity(String response) {
                return parser.parseBanner(response);
            }
        });
    }

    @Override
    public Observable<AdvertisementEntity> getlogoinfo(int type) {
        return response(paramsManager.getLogoinfo(type)).map(new ARemoteDataFunction<AdvertisementEntity>() {
            @Override
            protected ResponseEntity<AdvertisementEntity> parseDataEntity(String response) {
                return parser.Getlogoinfo(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setSingLike(String lid, String phone, int type) {
        return response(paramsManager.setSingLike(lid, phone, type)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<Object> getUserLikeRing(final String phone, final int type) {
        return response(paramsManager.getUserlikelist(phone, type)).map(new ARemoteDataFunction<Object>() {
            @Override
            protected ResponseEntity<Object> parseDataEntity(String response) {
                return parser.parseCollectEntity(response, type);
            }
        });
    }

    @Override
    public Observable<UserInfoEntity> setUserInfo(String nickname, int headType, String headPic) {
        return response(paramsManager.setUserInfo(nickname, headType, headPic)).map(new ARemoteDataFunction<UserInfoEntity>() {
            @Override
            protected ResponseEntity<UserInfoEntity> parseDataEntity(String response) {
                return parser.parseUserInfoEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<CommentEntity>> getUserComment(String pid, int start, int records) {
        return response(paramsManager.getUserComment(pid, start, records)).map(new ARemoteListFunction<DataEntity<CommentEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<CommentEntity>> parseListEntity(String response) {
                return parser.parseUserCommentEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> updateUserComment(String pid, String content) {
        return response(paramsManager.updateUserComment(pid, content)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<CommentFilterEntity>> gettUserCommentFilter() {
        return response(paramsManager.getUserCommentFilter()).map(new ARemoteListFunction<DataEntity<CommentFilterEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<CommentFilterEntity>> parseListEntity(String response) {
                return parser.parseCommentFilterEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> setCommentLike(String lid, String phone, int type) {
        return response(paramsManager.setCommentLike(lid, phone, type)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> CheckVcode(String mobile, String pwd) {
        return response(paramsManager.CheckVcode(mobile, pwd)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<Object> getOpenRingSetOrder(String phone, String orderType, String key) {
        return response(paramsManager.OpenRingSetOrder(phone, orderType, key)).map(new ARemoteDataFunction<Object>() {
            @Override
            protected ResponseEntity<Object> parseDataEntity(String response) {
                return parser.parseObjectEntity(response);
            }
        });
    }

    @Override
    public Observable<ResponseEntity> UpdateSecondConfirmOrder(String orderNum, String serialNum, String state) {
        return response(paramsManager.UpdateSecondConfirmOrder(orderNum, serialNum, state)).map(new ARemoteFunction() {
            @Override
            protected ResponseEntity parseEntity(String response) {
                return parser.parseResponseEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<HeadEntity>> getRandomHead() {
        return response(paramsManager.getRandomHead()).map(new ARemoteListFunction<DataEntity<HeadEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<HeadEntity>> parseListEntity(String response) {
                return parser.parseHeadEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getVideoList(String ringId, String singer, int start, int records) {
        return response(paramsManager.getVideoList(ringId, singer, start, records)).map(new ARemoteListFunction<DataEntity<VideoRingEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<VideoRingEntity>> parseListEntity(String response) {
                return parser.parseVideoRing(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<VideoRingEntity>> getReRingVideoList(String vid) {
        return response(paramsManager.getRingVideoList(vid)).map(new ARemoteListFunction<DataEntity<VideoRingEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<VideoRingEntity>> parseListEntity(String response) {
                return parser.parseVideoRing(response);
            }
        });
    }

    @Override
    public Observable<RingEntity> getRingInfo(String ringId) {
        return response(paramsManager.getRingInfo(ringId)).map(new ARemoteDataFunction<RingEntity>() {
            @Override
            protected ResponseEntity<RingEntity> parseDataEntity(String response) {
                return parser.parseRingEntity(response);
            }
        });
    }

    @Override
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return response(paramsManager.getThirdpartygoodlist()).map(new ARemoteListFunction<DataEntity<GoodsEntity>>() {
            @Override
            protected ResponseEntity<DataEntity<GoodsEntity>> parseListEntity(String response) {
                return parser.parseGoodlist(response);
            }
        });
    }

    @Override
    public Observable<OrderInfoEntity> getThirdPartyOrder(String phone, String goodId, String orderParams) {
        return response(paramsManager.getThirdPartOrder(phone, goodId, orderParams)).map(new ARemoteDataFunction<OrderInfoEntity>() {
            @Override
            protected ResponseEntity<OrderInfoEntity> parseDataEntity(String response) {
                return parser.parseOrderInfo(response);
            }
        });
    }

    @Override
    public Observable<UpdataOrderInfo> UpdateThirdPartyOrder(String phone, String serialNum, int state, String orderParams) {
        return response(paramsManager.getUpdateThirdpartyOrder(phone, serialNum, state, orderParams)).map(new ARemoteDataFunction<UpdataOrderInfo>() {
            @Override
            protected ResponseEntity<UpdataOrderInfo> parseDataEntity(String response) {
                return parser.parseUpdataOrderInfo(response);
            }
        });
    }
}
