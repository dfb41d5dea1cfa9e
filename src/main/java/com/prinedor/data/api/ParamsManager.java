/*
 * Builds the string-to-string request parameter maps for a remote API, one method per call type.
 * Every method except getUserInfo first puts a "service" entry naming the operation, then adds
 * that call's own fields, turning int arguments into decimal text and filling some fields with
 * fixed values. Callers get the one shared instance from getInstance. The object keeps no state
 * between calls, so each method returns a new HashMap the caller may change freely.
 * getThirdPartOrder is the only method that reads anything beyond its arguments and literals: it
 * asks PhoneUtils for the device IP address.
 */
package com.prinedor.data.api;

import com.prinedor.util.PhoneUtils;
import com.prinedor.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager {

    /**
     * Null until the first getInstance call, which creates it; after that the same object is
     * returned for good.
     */
    private static ParamsManager mInstance;

    /**
     * Creates the instance on first use. The outer null check skips the lock once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static ParamsManager getInstance() {
        if (null == mInstance) {
            synchronized (ParamsManager.class) {
                if (null == mInstance) {
                    mInstance = new ParamsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ParamsManager() {
        initParams();
    }

    /**
     * Runs once, from the constructor; its body is empty, so construction sets nothing up.
     */
    private void initParams() {

    }

    /**
     * Only the version and the two time strings come from the caller, stored as given; imsi is
     * always "-1" and checktype always "0".
     */
    public Map<String, String> getCheckinParams(String ver, String time1, String time2) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "check_in");
        params.put("ver", ver);
        params.put("time1", time1);
        params.put("time2", time2);
        params.put("imsi", "-1");
        params.put("checktype", "0");
        return params;
    }

    /**
     * The int autoRegister is sent as decimal text, so 1 becomes "1". A null String argument is
     * stored as a null value, which HashMap permits.
     */
    public Map<String, String> getLoginParams(String type, String userInfo, int autoRegister, String username) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "login");
        params.put("type", type);
        params.put("userinfo", userInfo);
        params.put("autoregister", autoRegister + "");
        params.put("username", username);
        return params;
    }

    /**
     * type and operating are ints sent as decimal text, so 2 becomes "2"; info and nickname go in
     * unchanged.
     */
    public Map<String, String> getBindParams(int type, String info, int operating, String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user_binding");
        params.put("type", type + "");
        params.put("info", info);
        params.put("operating", operating + "");
        params.put("nickname", nickname);
        return params;
    }

    public Map<String, String> getInformationParams(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_information");
        params.put("code", code);
        return params;
    }

    public Map<String, String> getCrbtStateParams(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_user_crbt_state");
        params.put("phone", phone);
        return params;
    }

    public Map<String, String> getOrderStateParams(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_user_orderstate");
        params.put("phone", phone);
        return params;
    }

    /**
     * start and records become decimal text, so 20 and 10 are sent as "20" and "10"; pid is stored
     * as given.
     */
    public Map<String, String> getRingListParams(String pid, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_ring_list");
        params.put("pid", pid);
        params.put("start", start + "");
        params.put("records", records + "");
        return params;
    }

    /**
     * The pid entry is always an empty string.
     */
    public Map<String, String> getPartListParams(int type, int needver, int start, int records, int picType) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_part_list");
        params.put("type", type + "");
        params.put("pid", "");
        params.put("pictype", picType + "");
        params.put("start", start + "");
        params.put("records", records + "");
        return params;
    }

    /**
     * Same service as getRecommendParams, but with position fixed at "1" and logo height and width
     * fixed at "300" and "750" instead of "0".
     */
    public Map<String, String> getRecommend() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_recommend");
        params.put("position", "1");
        params.put("logohigh", "300");
        params.put("logowidth", "750");
        return params;
    }

    /**
     * type becomes decimal text; phone is stored unchanged.
     */
    public Map<String, String> getUserlikelist(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_userlikelist");
        params.put("phone", phone);
        params.put("type", type + "");
        return params;
    }

    /**
     * records becomes decimal text; constellation is stored unchanged.
     */
    public Map<String, String> getConstellationContentParams(String constellation, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_constellationringlist");
        params.put("constellation", constellation);
        params.put("records", records + "");
        return params;
    }

    public Map<String, String> getConstellationParams() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_constellationlist");
        return params;
    }

    /**
     * Both source and type are derived from the one source argument; for example source 0 gives
     * source "1" and type "1", source 2 gives "2" and "5", source 3 gives "3" and "1".
     */
    public Map<String, String> getFileUrlListParams(String ringId, int source) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_fileurllist");
        params.put("ringid", ringId);

        // Only a source of exactly 0 is replaced, by "1"; any other value, negatives included, is
        // sent as its own decimal text.
        if (source == 0){
            params.put("source", "1");
        }else {
            params.put("source", source + "");
        }

        // type depends only on whether source equals 2: 2 gives "5", and every other source, 0
        // included, gives "1".
        if (source == 2){
            params.put("type", "5");
        }else {
            params.put("type", "1");
        }
        // These four keys are always present, each holding an empty string.
        params.put("downtype", "");
        params.put("stype", "");
        params.put("rphone", "");
        params.put("only", "");
        return params;
    }

    public Map<String, String> getDayRecommendDataParams() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "getrecommenddaily");

        return params;
    }

    /**
     * type is stored as given; start and records become decimal text.
     */
    public Map<String, String> getTagListDataParams(String type, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_taglist");
        params.put("type", type);
        params.put("start", start + "");
        params.put("records", records + "");
        return params;
    }

    /**
     * type and key are stored unchanged; start and records become decimal text.
     */
    public Map<String, String> getSearchRingListParams(String type, String key, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "search_ring");
        params.put("type", type);
        params.put("key", key);
        params.put("start", start + "");
        params.put("records", records + "");
        return params;
    }

    /**
     * Both logo sizes are fixed at "0".
     */
    public Map<String, String> getRecommendParams(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_recommend");
        params.put("position", position + "");
        params.put("logohigh", "0");
        params.put("logowidth", "0");

        return params;
    }

    /**
     * atype, start and records come from the caller as decimal text; isweb and both logo sizes are
     * always "0".
     */
    public Map<String, String> getActivitiesListParams(int aType, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "act_getlist");
        params.put("atype", aType + "");
        params.put("start", start + "");
        params.put("records", records + "");
        params.put("isweb", "0");
        params.put("logohigh", "0");
        params.put("logowidth", "0");

        return params;
    }

    /**
     * Same service as getLogoinfo, but without a type entry.
     */
    public Map<String, String> getLogoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "getlogoinfo");

        return params;
    }

    /**
     * Same shape as setSingLike and setCommentLike, differing only in the service name; type
     * becomes decimal text.
     */
    public Map<String, String> setpartlike(String lid, String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "setpartlike");
        params.put("lid", lid);
        params.put("phone", phone);
        params.put("type", type + "");

        return params;
    }

    public Map<String, String> getMsg(String type, String objType, String dateTime, String objId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_message");
        params.put("type", type);
        params.put("objtype", objType);
        // String concatenation turns a null dateTime into the text "null" rather than a null
        // value.
        params.put("datetime", dateTime + "");
        params.put("objid", objId);

        return params;
    }

    public Map<String, String> setSingLike(String lid, String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "setringlike");
        params.put("lid", lid);
        params.put("phone", phone);
        params.put("type", type + "");

        return params;
    }

    /**
     * type becomes decimal text, so 1 is sent as "1"; mobile is stored unchanged.
     */
    public Map<String, String> getVcodeParams(String mobile, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "send_vcode");
        params.put("mobile", mobile);
        params.put("type", type + "");

        return params;
    }


    /**
     * The caller number is sent under the userphone key. smsdebug and inqueue are always "1",
     * withdiy is always empty, and type becomes decimal text.
     */
    public Map<String, String> getOpenCRBTParams(String caller, String pwd, int type, int orderState) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "open_crbt");

        params.put("pwd", pwd);
        params.put("userphone", caller);
        params.put("smsdebug", "1");
        params.put("withdiy", "");
        params.put("inqueue", "1");
        params.put("type", type + "");

        return params;
    }

    /**
     * content and ver are stored exactly as given.
     */
    public Map<String, String> getFeedbackParams(String content, String ver) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "feedback");
        params.put("content", content);
        params.put("ver", ver);

        return params;
    }

    /**
     * Adds a decimal-text type entry to the same service that getLogoParams calls without one.
     */
    public Map<String, String> getLogoinfo(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "getlogoinfo");
        params.put("type", type + "");

        return params;
    }


    /**
     * caller goes in unchanged; start, records and isDebug become decimal text.
     */
    public Map<String, String> getCRBTListParams(String phone, String caller, int start, int records, int isDebug) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_crbt_list");

        params.put("caller", caller);
        params.put("start", start + "");
        params.put("records", records + "");
        params.put("isdebug", isDebug + "");

        return params;
    }

    /**
     * Each int is sent as decimal text.
     */
    public Map<String, String> getSetCRBTParams(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "set_user_crbt");

        params.put("caller", caller);
        params.put("callername", callerName);
        params.put("phone", phone);
        params.put("ringid", ringId);
        params.put("mode", mode + "");
        params.put("idtype", idType + "");
        params.put("isdel", isDel + "");
        params.put("issyn", isSyn + "");
        params.put("issms", isSms + "");
        params.put("isset", isSet + "");
        params.put("isasyn", isAsyn + "");

        return params;
    }

    /**
     * issyn is decimal text; caller, phone and ringId are stored unchanged.
     */
    public Map<String, String> getDeleteCrbtSettingParams(String phone, String caller, String ringId, int isSyn) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "del_crbt_setting");

        params.put("caller", caller);
        params.put("issyn", isSyn + "");
        params.put("phone", phone);
        params.put("ringid", ringId);


        return params;
    }

    /**
     * Keys and arguments don't share names here: type goes under "sms", signature under "debug" as
     * decimal text, and callerid under "phone".
     */
    public Map<String, String> getUnsubscribeVIPParams(String callerid, int signature, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "unsubscribe_ringset_order");

        params.put("sms", type);
        params.put("debug", signature + "");
        params.put("phone", callerid);

        return params;
    }

    public Map<String, String> getPhoneRegularParams() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_phoneregular");

        return params;
    }

    /**
     * pagesize is sent under the type key, and orderid is a fixed literal, not an argument.
     * Concatenating callerid with "" sends a null callerid as the text "null".
     */
    public Map<String, String> getOrderReportParams(String callerid, int pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "open_orderreport");
        params.put("orderid", "600927020000006638");
        params.put("type", pagesize + "");
        params.put("phone", callerid + "");

        return params;
    }

    /**
     * nettype is always "0"; filename is stored unchanged.
     */
    public Map<String, String> getUploadUrl(String filename) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_uploadurl");
        params.put("filename", filename);
        params.put("nettype", "0");

        return params;
    }

    /**
     * A null useType is sent as the text "null" because of the concatenation.
     */
    public Map<String, String> getUploadUserring(String url, String title, String fileSize, String useType, String playTime) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "upload_userring");

        params.put("url", url);
        // backring is fixed at "0" and ispublic at "1"; objid, introduction and recording are
        // always empty.
        params.put("backring", "0");
        params.put("title", title);
        params.put("usetype", useType + "");
        params.put("objid", "");
        params.put("introduction", "");
        params.put("playtime", playTime);
        params.put("filesize", fileSize);
        params.put("ispublic", "1");
        params.put("recording", "");

        return params;
    }

    /**
     * Adds no service entry; every value in this map is a fixed literal.
     */
    public Map<String, String> getUserInfo(String obj, String objId) {
        Map<String, String> params = new HashMap<>();

        params.put("OMPAUTH realm", "OMP");
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("accessToken", "YOUR_ACCESS_TOKEN");
        params.put("uniqueId", "YOUR_UNIQUE_ID");
        params.put("apptype", "1");

        return params;
    }

    /**
     * The picture format is always "png".
     */
    public Map<String, String> setUserInfo(String nickname, int headType, String headPic) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "set_userinfo");

        params.put("nickname", nickname);
        params.put("email", "");
        params.put("headtype", headType + "");
        params.put("headpic", headPic);
        params.put("picformat", "png");

        return params;
    }

    /**
     * type is always "1"; start and records become decimal text.
     */
    public Map<String, String> getUserComment(String pid, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_user_comment");

        params.put("pid", pid);
        params.put("type", "1");
        params.put("start", start+"");
        params.put("records", records+"");

        return params;
    }

    /**
     * Uses the same fixed type "1" as getUserComment; pid and content are stored unchanged.
     */
    public Map<String, String> updateUserComment(String pid, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "update_user_comment");
        params.put("pid", pid);
        params.put("type", "1");
        params.put("content", content);

        return params;
    }

    public Map<String, String> getUserCommentFilter() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_usercomment_filter");
        return params;
    }

    /**
     * Same shape as setpartlike and setSingLike, with service "setcommentlike".
     */
    public Map<String, String> setCommentLike(String lid, String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "setcommentlike");
        params.put("lid", lid);
        params.put("phone", phone);
        params.put("type", type+"");

        return params;
    }

    /**
     * mobile and pwd are stored exactly as given.
     */
    public Map<String, String> CheckVcode(String mobile, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "check_vcode");

        params.put("mobile", mobile);
        params.put("pwd", pwd);

        return params;
    }

    /**
     * mServiceId must not be null, because equals is called on it and would throw a
     * NullPointerException. type is always "1", and mServiceId also goes in as ordertype.
     */
    public Map<String, String> OpenRingSetOrder(String caller, String mServiceId, String mTradeid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "open_ringset_order");
        params.put("userphone", caller);
        params.put("type", "1");
        params.put("ordertype", mServiceId);

        // Any order type other than "8" gets isrsms and isosms set to "1", and mTradeid under key.
        // Type "8" sends no mTradeid and adds a fixed returnurl instead.
        if (!mServiceId.equals("8")) {
            params.put("isrsms", "1");
            params.put("isosms", "1");
            params.put("key", mTradeid);
        } else {
            params.put("returnurl", "http://www.shop.example/m/index&00000290251.html");
        }


        return params;
    }

    /**
     * isReg is sent under the state key; serialnum and content are always empty.
     */
    public Map<String, String> UpdateSecondConfirmOrder(String orderID, String orderKey, String isReg) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "update_secondConfirmOrder");
        params.put("ordernum", orderID);
        params.put("serialnum", "");
        params.put("state", isReg);
        params.put("content", "");

        return params;
    }

    /**
     * Always asks for "3" heads.
     */
    public Map<String, String> getRandomHead() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_randomhead");
        params.put("num", "3");

        return params;
    }

    public Map<String, String> getVideoList(String ringId, String singer, int start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_ringvideo_list");
        params.put("ringid", ringId);
        params.put("singer", singer);
        params.put("start", start + "");
        params.put("records", records + "");
        return params;
    }

    /**
     * The window is fixed: start "0" and records "5".
     */
    public Map<String, String> getRingVideoList(String vid) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_reringvideolist");
        params.put("vid", vid);
        params.put("start", "0");
        params.put("records", "5");

        return params;
    }

    public Map<String, String> getRingInfo(String ringId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_ring_info");
        params.put("ringid", ringId);
        return params;
    }

    /**
     * type is always "2".
     */
    public Map<String, String> getThirdpartygoodlist() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_thirdpartygoodlist");
        params.put("type", "2");
        return params;
    }

    /**
     * The map is named params1 because the argument named params is itself stored under the
     * "params" key. The ip entry is read when the method is called, by passing the app context
     * from UIUtils to PhoneUtils.
     */
    public Map<String, String> getThirdPartOrder(String phone, String goodid, String params) {
        Map<String, String> params1 = new HashMap<>();
        params1.put("service", "get_thirdpartyorder");

        params1.put("phone",phone);
        params1.put("orderid",goodid);
        params1.put("ip", PhoneUtils.getIPAddress(UIUtils.getContext()));
        params1.put("params",params);

        return params1;
    }

    /**
     * state becomes decimal text; phone, serialnum and params are stored unchanged.
     */
    public Map<String, String> getUpdateThirdpartyOrder(String phone, String serialnum, int state,String params) {
        Map<String, String> params1 = new HashMap<>();
        params1.put("service", "update_thirdpartyorder");

        params1.put("phone",phone);
        params1.put("serialnum",serialnum);
        params1.put("state",state+"");
        params1.put("params",params);

        return params1;
    }
}
