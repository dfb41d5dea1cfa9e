/*
 * Turns JSON response text into typed entity objects with Gson, with one method per response
 * shape. Each method builds a fresh Gson, captures the full generic target type through an
 * anonymous TypeToken subclass, and returns whatever fromJson yields, so calls share no state and
 * can run in any order. Most results are a ResponseEntity wrapping either a single entity or a
 * DataEntity of entities, and one method returns a bare MobBizOperateResultEntity. Four ring
 * parsers then walk the parsed ring list and write a fixed source value into each RingEntity: 1 in
 * three of them and 2 in parseCrbtListRingEntity.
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
import com.prinedor.data.entity.MobBizOperateResultEntity;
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
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stateless set of parsers. Gson.fromJson returns null for null or empty input and throws
 * JsonSyntaxException for malformed JSON, so every method passes on both outcomes unchanged.
 * Methods without a public modifier are visible only within com.prinedor.data.repository.
 */
public class EntityParser {

    /**
     * Parses a ring list response and sets source 1 on every ring it holds. The returned objects
     * are the ones just parsed and changed in place, so no copy is made.
     */
    ResponseEntity<RingListDataEntity> parseRingList(String string) {

        Gson gson = new Gson();
        // The empty braces create an anonymous subclass whose superclass signature keeps the
        // generic arguments that erasure would otherwise drop. This is how Gson learns that the
        // payload is a RingListDataEntity and not just an untyped value.
        Type cuType = new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType();
        ResponseEntity<RingListDataEntity> response = gson.fromJson(string, cuType);

        // Each level is checked for null because fromJson gives null for empty input and leaves
        // fields null when the JSON omits them. For example, {"data":null} stops at the next check
        // and the response is returned untouched.
        if (response != null) {
            // The payload is used through its DataEntity<RingEntity> type, which is enough to
            // reach the ring list.
            DataEntity<RingEntity> data = response.getData();

            if (data != null) {

                List<RingEntity> list = data.getList();

                if (list != null && list.size() > 0) {
                    for (RingEntity ringEntity : list) {
                        // Source 1 is written for rings from this parser. A list of three rings
                        // comes back with all three carrying 1, whatever value the JSON gave.
                        ringEntity.setSource(1);
                    }
                }

            }
        }

        return response;
    }

    /**
     * Plain parse of a DataEntity of PartEntity items, with no post-processing.
     */
    ResponseEntity<DataEntity<PartEntity>> parsePartEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<PartEntity>>>() {}.getType();
        ResponseEntity<DataEntity<PartEntity>> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Plain parse of a DataEntity of TEntity items.
     */
    ResponseEntity<DataEntity<TEntity>> parseTEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<TEntity>>>() {}.getType();
        ResponseEntity<DataEntity<TEntity>> response = gson.fromJson(string, cuType);

        return response;
    }


    /**
     * Parses a DataEntity of ConstellationDataEntity items, leaving the payload exactly as Gson
     * built it.
     */
    ResponseEntity<DataEntity<ConstellationDataEntity>> parseConstellationData(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<ConstellationDataEntity>>>() {}.getType();
        ResponseEntity<DataEntity<ConstellationDataEntity>> response = gson.fromJson(string, cuType);

        return response;
    }


    /**
     * Parses a ConstellationContentDataEntity payload and, like parseRingList, sets source 1 on
     * each RingEntity in its list.
     */
    ResponseEntity<ConstellationContentDataEntity> parseConstellationContent(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<ConstellationContentDataEntity>>() {}.getType();
        ResponseEntity<ConstellationContentDataEntity> response = gson.fromJson(string, cuType);

        // The same null chain as parseRingList applies: a missing response, data or list skips the
        // loop and returns what was parsed.
        if (response != null) {
            ConstellationContentDataEntity data = response.getData();

            if (data != null) {

                List<RingEntity> list = data.getList();

                if (list != null && list.size() > 0) {
                    for (RingEntity ringEntity : list) {
                        ringEntity.setSource(1);
                    }
                }

            }
        }
        return response;
    }


    /**
     * Parses the day-recommend payload, then sets source 1 on the RingEntity list it carries, in
     * the same way as parseRingList.
     */
    ResponseEntity<DayRecommendDataEntity> parseDayRecommend(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DayRecommendDataEntity>>() {}.getType();
        ResponseEntity<DayRecommendDataEntity> response = gson.fromJson(string, cuType);

        if (response != null) {
            DayRecommendDataEntity data = response.getData();

            if (data != null) {

                List<RingEntity> list = data.getList();

                // An empty list and a null list both skip the loop, so neither case changes the
                // result.
                if (list != null && list.size() > 0) {
                    for (RingEntity ringEntity : list) {
                        ringEntity.setSource(1);
                    }
                }

            }
        }
        return response;
    }


    /**
     * Parses a DataEntity of FileUrlEntity items.
     */
    ResponseEntity<DataEntity<FileUrlEntity>> parseFileUrl(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<FileUrlEntity>>>() {}.getType();
        ResponseEntity<DataEntity<FileUrlEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of TagEntity items.
     */
    ResponseEntity<DataEntity<TagEntity>> parseTag(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<TagEntity>>>() {}.getType();
        ResponseEntity<DataEntity<TagEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of RecommendEntity items. No ring source value is set here, unlike the
     * ring list parsers.
     */
    ResponseEntity<DataEntity<RecommendEntity>> parseRecommend(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<RecommendEntity>>>() {}.getType();
        ResponseEntity<DataEntity<RecommendEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of ActivityEntity items.
     */
    ResponseEntity<DataEntity<ActivityEntity>> parseActivity(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<ActivityEntity>>>() {}.getType();
        ResponseEntity<DataEntity<ActivityEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a response whose payload is a single UserEntity.
     */
    ResponseEntity<UserEntity> parseUser(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<UserEntity>>() {}.getType();
        ResponseEntity<UserEntity> response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * Parses a response whose payload is a single ChecKInEntity.
     */
    public ResponseEntity<ChecKInEntity> parseChecKInEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<ChecKInEntity>>() {}.getType();
        ResponseEntity<ChecKInEntity> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of InformationEntity items.
     */
    public ResponseEntity<DataEntity<InformationEntity>> parseInformationEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<InformationEntity>>>() {}.getType();
        ResponseEntity<DataEntity<InformationEntity>> response = gson.fromJson(string, cuType);
        return response;
    }


    /**
     * Parses a response whose payload is a single CrbtStateEntity.
     */
    public ResponseEntity<CrbtStateEntity> parseCrbtStateEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<CrbtStateEntity>>() {}.getType();
        ResponseEntity<CrbtStateEntity> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Returns ResponseEntity<Object>, but Gson builds the payload from the OrderStateEntity type
     * below. Callers must cast the data to reach its fields.
     */
    public ResponseEntity<Object> parseObjectEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType();
        ResponseEntity<Object> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Whichever branch runs, the JSON is read as a ResponseEntity holding a DataEntity of
     * RingEntity and handed back under the Object type. No source value is set on these rings.
     */
    public ResponseEntity<Object> parseCollectEntity(String string,int typeJin) {
        Gson gson = new Gson();
        if(typeJin == 1) {
            Type cuType = new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType();
            ResponseEntity<Object> response = gson.fromJson(string, cuType);
            return response;
        }else{
            Type cuType = new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType();
            ResponseEntity<Object> response = gson.fromJson(string, cuType);
            return response;
        }

    }

    /**
     * Parses a response whose payload is typed as OrderStateEntity, so no cast is needed, unlike
     * parseObjectEntity.
     */
    public ResponseEntity<OrderStateEntity> parseOrderStateEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType();
        ResponseEntity<OrderStateEntity> response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * Parses a response whose payload is a single LogoEntity.
     */
    public ResponseEntity<LogoEntity> parseLogoEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<LogoEntity>>() {}.getType();
        ResponseEntity<LogoEntity> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Unlike the other parsers, this one maps the top-level JSON object straight onto
     * MobBizOperateResultEntity without a ResponseEntity wrapper.
     */
    public MobBizOperateResultEntity parseMobBizOperateResultEntity(String string){

        Gson gson = new Gson();
        // The type is not generic, so a TypeToken is not strictly needed here, but it gives the
        // same result as passing the class.
        Type cuType = new TypeToken<MobBizOperateResultEntity>() {}.getType();
        MobBizOperateResultEntity response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * The payload is deserialized as a VcodeEntity but returned under ResponseEntity<Object>, so
     * callers cast to read it.
     */
    public ResponseEntity<Object> parseVcodeEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<VcodeEntity>>() {}.getType();
        ResponseEntity<Object> response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * Parses a response whose payload is a single ResultEntity.
     */
    public ResponseEntity<ResultEntity> parseResultEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<ResultEntity>>() {}.getType();
        ResponseEntity<ResultEntity> response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * The raw ResponseEntity type supplies no type argument, so Gson cannot bind the payload to
     * any particular entity class. Callers that only read the wrapper's own fields are unaffected.
     */
    public ResponseEntity parseFeedbackResult(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity>() {}.getType();
        ResponseEntity<Object> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Same raw-type parse as parseFeedbackResult, with the same untyped payload.
     */
    public ResponseEntity parseResponseEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity>() {}.getType();
        ResponseEntity response = gson.fromJson(string, cuType);
        return response;
    }
    /**
     * Same raw-type parse as parseResponseEntity, giving an identical result for identical input.
     */
    public ResponseEntity singleEntity(String string){
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity>() {}.getType();
        ResponseEntity response = gson.fromJson(string, cuType);
        return response;
    }


    /**
     * Parses a response whose payload is a single AdvertisementEntity.
     */
    public ResponseEntity<AdvertisementEntity> Getlogoinfo(String string ) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<AdvertisementEntity>>() {}.getType();
        ResponseEntity<AdvertisementEntity> response = gson.fromJson(string, cuType);
        return response;
    }

        /**
         * Parses a DataEntity of BannerEntity items. It is package-private like the other unmarked
         * parsers.
         */
        ResponseEntity<DataEntity<BannerEntity>> parseBanner(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<BannerEntity>>>() {
        }.getType();
        ResponseEntity<DataEntity<BannerEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of MsgEntity items.
     */
    ResponseEntity<DataEntity<MsgEntity>> parseMsg(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<MsgEntity>>>() {
        }.getType();
        ResponseEntity<DataEntity<MsgEntity>> response = gson.fromJson(string, cuType);
        return response;
    }


    /**
     * Same steps as parseRingList, except each ring is given source 2 instead of 1. The two values
     * mark which parser produced a ring, so a ring parsed by each method differs only in that
     * field.
     */
    public   ResponseEntity<RingListDataEntity> parseCrbtListRingEntity(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType();
        ResponseEntity<RingListDataEntity> response = gson.fromJson(string, cuType);

        if (response != null) {
            DataEntity<RingEntity> data = response.getData();

            if (data != null) {

                List<RingEntity> list = data.getList();

                if (list != null && list.size() > 0) {
                    for (RingEntity ringEntity : list) {
                        // For example, a response with two rings returns both with source 2,
                        // overwriting any value read from the JSON.
                        ringEntity.setSource(2);
                    }
                }

            }
        }
        return response;
    }

    /**
     * Parses a response whose payload is a single UpdataOrderInfo.
     */
    public ResponseEntity<UpdataOrderInfo> parseUpdataOrderInfo(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<UpdataOrderInfo>>() {}.getType();
        ResponseEntity<UpdataOrderInfo> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Gives the same ring page type as parseCollectEntity but keeps it typed. No source value is
     * written, so rings keep what Gson set.
     */
    public ResponseEntity<DataEntity<RingEntity>> parseUserlikeRingEntity(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType();
        ResponseEntity<DataEntity<RingEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a response whose payload is a single IPEntity.
     */
    public ResponseEntity<IPEntity> parseIPEntity(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<IPEntity>>() {}.getType();
        ResponseEntity<IPEntity> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a DataEntity of PhoneRegularEntity items.
     */
    public ResponseEntity<DataEntity<PhoneRegularEntity>> parsePhoneRegularEntity(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<PhoneRegularEntity>>>() {}.getType();
        ResponseEntity<DataEntity<PhoneRegularEntity>> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a response whose payload is a single UserInfoEntity.
     */
    public ResponseEntity<UserInfoEntity> parseUserInfoEntity(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<UserInfoEntity>>() {}.getType();
        ResponseEntity<UserInfoEntity> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a DataEntity of CommentEntity items.
     */
    public ResponseEntity<DataEntity<CommentEntity>> parseUserCommentEntity(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<CommentEntity>>>() {}.getType();
        ResponseEntity<DataEntity<CommentEntity>> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a DataEntity of CommentFilterEntity items.
     */
    public ResponseEntity<DataEntity<CommentFilterEntity>> parseCommentFilterEntity(String string) {
        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<CommentFilterEntity>>>() {}.getType();
        ResponseEntity<DataEntity<CommentFilterEntity>> response = gson.fromJson(string, cuType);
        return response;
    }

    /**
     * Parses a DataEntity of HeadEntity items.
     */
    public ResponseEntity<DataEntity<HeadEntity>> parseHeadEntity(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<HeadEntity>>>() {}.getType();
        ResponseEntity<DataEntity<HeadEntity>> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a DataEntity of VideoRingEntity items. These are a different type from RingEntity and
     * get no source value.
     */
    public ResponseEntity<DataEntity<VideoRingEntity>> parseVideoRing(String string) {

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<DataEntity<VideoRingEntity>>>() {}.getType();
        ResponseEntity<DataEntity<VideoRingEntity>> response = gson.fromJson(string,cuType);

        return response;
    }

    /**
     * Parses a response whose payload is one RingEntity, not a list. Its source field is left as
     * parsed.
     */
    public ResponseEntity<RingEntity> parseRingEntity(String string){

        Gson gson = new Gson();
        Type cuType = new TypeToken<ResponseEntity<RingEntity>>() {}.getType();
        ResponseEntity<RingEntity> response = gson.fromJson(string, cuType);

        return response;
    }

    /**
     * Parses a DataEntity of GoodsEntity items from the given text.
     */
    public ResponseEntity<DataEntity<GoodsEntity>> parseGoodlist (String strting ) {
        Gson gson = new Gson();
        Type type = new TypeToken<ResponseEntity<DataEntity<GoodsEntity>>>(){}.getType();
        ResponseEntity<DataEntity<GoodsEntity>> response = gson.fromJson(strting, type);

        return response;
    }

    /**
     * Parses a response whose payload is a single OrderInfoEntity.
     */
    public ResponseEntity<OrderInfoEntity> parseOrderInfo(String string) {
        Gson gson = new Gson();
        Type type = new TypeToken<ResponseEntity<OrderInfoEntity>>(){}.getType();
        ResponseEntity<OrderInfoEntity> response = gson.fromJson(string, type);

        return response;
    }
}
