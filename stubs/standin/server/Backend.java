/*
 * Stand-in for the app's back end, written for this project: the answers of /client/phone.htm,
 * computed from the catalogue (catalogue.json) and from the state the requests build up (users,
 * codes, likes, comments, messages, CRBT settings, orders, uploads). Billing never happens here:
 * only StandInServer.setPaid, called by a test, makes a user paid.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Backend {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    static final class User {
        String uid;
        String mobile = "";
        String nickname = "";
        String picpath = "";
        final Map<Integer, String[]> tp = new LinkedHashMap<>(); // tptype -> {account id, name}
    }

    static final class Comment {
        String cid, pid, uid, content;
        long time;
        final Set<String> likers = new LinkedHashSet<>();
    }

    static final class Order {
        String ordernum, serialnum, phone;
    }

    private final SecureRandom random = new SecureRandom();
    private final String base;
    private final String uploadKey;
    private final JsonObject cat;
    private final Map<String, JsonObject> rings = new LinkedHashMap<>();
    private final Map<String, JsonObject> parts = new LinkedHashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();

    private final Set<String> paid;
    private final List<String> feedbacks;
    private final Map<String, String> vcodes;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>();
    private final Map<String, String> tpUsers = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> unsubscribed = new HashSet<>();
    private final Map<String, Set<String>> ringLikes = new HashMap<>();
    private final Map<String, Set<String>> videoLikes = new HashMap<>();
    private final Map<String, Set<String>> partLikes = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, List<String>> crbt = new HashMap<>();
    private final Map<String, JsonObject> diys = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;

    Backend(String base, Set<String> paid, List<String> feedbacks, Map<String, String> vcodes) {
        this.base = base;
        this.paid = paid;
        this.feedbacks = feedbacks;
        this.vcodes = vcodes;
        this.uploadKey = hex(16);
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/standin/server/catalogue.json"),
                StandardCharsets.UTF_8)) {
            cat = rebase(JsonParser.parseReader(r)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/server/catalogue.json", e);
        }
        index("rings", "ringid", rings);
        index("parts", "pid", parts);
        index("videos", "vid", videos);
    }

    /** Catalogue paths ("/img/..") become URLs of this server. */
    private JsonElement rebase(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), rebase(m.getValue()));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(rebase(x));
            }
            return a;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private void index(String key, String id, Map<String, JsonObject> into) {
        for (JsonElement e : cat.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get(id).getAsString(), e.getAsJsonObject());
        }
    }

    // ---- entry point -------------------------------------------------------------------------

    synchronized JsonObject handle(Map<String, String> p) {
        String hash = p.get("hash");
        if (hash == null || !hash.equals(sign(p))) {
            return answer(-2, "签名校验失败", null);
        }
        User me = users.get(s(p, "uid"));
        String service = s(p, "service");
        switch (service) {
            case "login": return login(p, me);
            case "user_binding": return bind(p, me);
            case "check_in": return checkIn(p);
            case "getlogoinfo":
                if (p.containsKey("type")) {
                    JsonObject ad = cat.getAsJsonObject("adverts").getAsJsonObject(s(p, "type"));
                    return ok(ad != null ? ad.deepCopy() : obj("picpath", ""));
                }
                return ok(cat.getAsJsonObject("logo").deepCopy());
            case "get_information": return ok(page(copies(cat.getAsJsonArray("information")), p));
            case "get_user_crbt_state": return ok(crbtState(s(p, "phone"), me));
            case "get_user_orderstate": return ok(orderState(s(p, "phone"), me));
            case "get_ring_list": return ringList(p, me);
            case "get_crbt_list": return crbtList(p, me);
            case "get_part_list": return partList(p);
            case "get_constellationlist": return constellations(p);
            case "get_constellationringlist": return constellationRings(p, me);
            case "get_fileurllist": return fileUrls(p);
            case "getrecommenddaily": return daily(me);
            case "get_taglist": return ok(page(filter(cat.getAsJsonArray("tags"), "type", s(p, "type")), p));
            case "search_ring": return search(p, me);
            case "get_recommend": return recommend(p);
            case "act_getlist": return ok(page(filter(cat.getAsJsonArray("activities"), "atype", s(p, "atype")), p));
            case "send_vcode": return sendVcode(p);
            case "check_vcode": return checkVcode(p);
            case "open_crbt": return open(s(p, "userphone"), me);
            case "open_ringset_order": return open(s(p, "userphone"), me);
            case "open_mob": return open(s(p, "phone"), me);
            case "feedback": return feedback(p);
            case "set_user_crbt": return setCrbt(p, me);
            case "del_crbt_setting": return delCrbt(p, me);
            case "unsubscribe_ringset_order": return unsubscribe(s(p, "phone"), me);
            case "get_phoneregular": return ok(page(copies(cat.getAsJsonArray("phoneRegular")), p));
            case "open_orderreport": return ok(null);
            case "get_userlikelist": return likeList(p, me);
            case "setpartlike": return like(partLikes, parts, p, me);
            case "setringlike": return ringLike(p, me);
            case "get_message": return messages(p, me);
            case "set_userinfo": return setUserInfo(p, me);
            case "get_user_comment": return commentList(p, me);
            case "update_user_comment": return addComment(p, me);
            case "get_usercomment_filter": return commentFilter(p);
            case "setcommentlike": return commentLike(p, me);
            case "update_secondConfirmOrder": return secondConfirm(p);
            case "get_randomhead": return randomHeads(p);
            case "get_ringvideo_list": return videoList(p, me);
            case "get_reringvideolist": return relatedVideos(p, me);
            case "get_ring_info": return ringInfo(p, me);
            case "get_thirdpartygoodlist": return ok(page(copies(cat.getAsJsonArray("goods")), p));
            case "get_thirdpartyorder": return thirdPartyOrder(p, me);
            case "update_thirdpartyorder": return updateThirdPartyOrder(p, me);
            case "get_uploadurl": return uploadUrl(p, me);
            case "upload_userring": return uploadUserRing(p, me);
            default: return answer(-3, "未知服务: " + service, null);
        }
    }

    /** The hash ApiConnection computes: values in case-insensitive key order, then the key. */
    static String sign(Map<String, String> p) {
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(p);
        sorted.remove("hash");
        StringBuilder b = new StringBuilder();
        for (String v : sorted.values()) {
            b.append(v == null ? "" : v);
        }
        return md5(b.append(SIGN_KEY).toString());
    }

    // ---- users ---------------------------------------------------------------------------------

    private JsonObject login(Map<String, String> p, User me) {
        String type = s(p, "type");
        String info = s(p, "userinfo");
        if ("1".equals(type) && info.isEmpty() && me != null) return ok(userJson(me, false)); // restart with stored uid
        if ("-1".equals(type)) return users.containsKey(info) ? ok(userJson(users.get(info), false)) : fail("用户不存在");
        int tptype = "4".equals(type) ? 21 : "5".equals(type) ? 3 : "6".equals(type) ? 4 : 0;
        User u;
        if ("1".equals(type)) {
            info = info.isEmpty() ? s(p, "usercode") : info;
            if (info.isEmpty()) return fail("缺少设备标识");
            u = users.get(deviceUsers.get(info));
        } else if ("2".equals(type)) {
            if (!isPhone(info)) return fail("手机号码格式错误");
            if (!verified.contains(info)) return fail("请先校验短信验证码");
            u = byMobile(info);
        } else if (tptype != 0) {
            if (info.isEmpty()) return fail("缺少第三方账号");
            u = users.get(tpUsers.get(tptype + ":" + info));
        } else {
            return fail("不支持的登录类型");
        }
        if (u != null) return ok(userJson(u, false));
        if (!"1".equals(p.get("autoregister"))) return fail("用户不存在");
        u = newUser();
        if ("1".equals(type)) {
            deviceUsers.put(info, u.uid);
        } else if ("2".equals(type)) {
            u.mobile = info;
        } else {
            u.nickname = s(p, "username");
            bindTp(u, tptype, info, u.nickname);
        }
        return ok(userJson(u, true));
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(++seq);
        users.put(u.uid, u);
        message(u.uid, "1", "欢迎", "欢迎使用，快去挑选喜欢的铃声吧。", null);
        return u;
    }

    private JsonObject userJson(User u, boolean created) {
        boolean vip = isPaid(u);
        JsonObject o = obj("uid", u.uid);
        o.addProperty("mobile", u.mobile);
        o.addProperty("nickname", u.nickname);
        o.addProperty("picpath", u.picpath);
        o.addProperty("isnew", created ? "1" : "0");
        o.addProperty("orderid", vip ? "VIP" + u.uid : "");
        o.addProperty("ordertype", vip ? "0" : "-1");
        o.addProperty("thirdpartyorderstate", "0");
        o.addProperty("orderendtime", vip ? -1L : 0L);
        o.addProperty("qq", tpId(u, 3));
        o.addProperty("weixin", tpId(u, 4));
        o.addProperty("weibo", tpId(u, 21));
        JsonArray tps = new JsonArray();
        for (Map.Entry<Integer, String[]> e : u.tp.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("tptype", e.getKey());
            t.addProperty("tpname", e.getValue()[1]);
            tps.add(t);
        }
        o.add("tpinfolist", tps);
        return o;
    }

    private static String tpId(User u, int type) {
        String[] t = u.tp.get(type);
        return t == null ? "" : t[0];
    }

    private void bindTp(User u, int type, String id, String name) {
        unbindTp(u, type);
        u.tp.put(type, new String[]{id, name});
        tpUsers.put(type + ":" + id, u.uid);
    }

    private void unbindTp(User u, int type) {
        String[] old = u.tp.remove(type);
        if (old != null) tpUsers.remove(type + ":" + old[0]);
    }

    private JsonObject bind(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        int type = num(p, "type", -1);
        String info = s(p, "info");
        boolean bind = "1".equals(p.get("operating"));
        if (type == 1) {
            if (!bind) {
                me.mobile = "";
                return ok(null);
            }
            if (!isPhone(info)) return fail("手机号码格式错误");
            if (!verified.contains(info)) return fail("请先校验短信验证码");
            User other = byMobile(info);
            if (other != null && other != me) return fail("该号码已绑定其他账号");
            me.mobile = info;
        } else if (type == 3 || type == 4 || type == 21 || type == 22) {
            if (!bind) {
                unbindTp(me, type);
                return ok(null);
            }
            if (info.isEmpty()) return fail("缺少第三方账号");
            User other = users.get(tpUsers.get(type + ":" + info));
            if (other != null && other != me) return fail("绑定失败，该信息已经绑定在其他用户上!");
            bindTp(me, type, info, s(p, "nickname"));
        } else {
            return fail("不支持的绑定类型");
        }
        return ok(null);
    }

    private JsonObject setUserInfo(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        if (!s(p, "nickname").isEmpty()) me.nickname = s(p, "nickname");
        String pic = s(p, "headpic");
        if (!pic.isEmpty()) {
            if ("21".equals(p.get("headtype"))) {
                byte[] data;
                try {
                    data = Base64.getMimeDecoder().decode(pic);
                } catch (IllegalArgumentException e) {
                    return fail("头像数据无效");
                }
                me.picpath = store("/files/head/" + me.uid + "-" + (++seq) + "." + ext(s(p, "picformat"), "png"), data);
            } else {
                me.picpath = pic;
            }
        }
        JsonObject o = obj("nickname", me.nickname);
        o.addProperty("picpath", me.picpath);
        return ok(o);
    }

    private JsonObject sendVcode(Map<String, String> p) {
        String mobile = s(p, "mobile");
        if (!isPhone(mobile)) return fail("手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        vcodes.put(mobile, code);
        verified.remove(mobile); // a new code is to be checked afresh
        JsonObject o = obj("vcode", code);
        JsonElement province = cat.getAsJsonObject("provinces").get(mobile.substring(0, 3));
        o.addProperty("province", province == null ? "" : province.getAsString());
        o.addProperty("res", 2002);
        return ok(o);
    }

    private JsonObject checkVcode(Map<String, String> p) {
        String mobile = s(p, "mobile");
        String code = vcodes.get(mobile);
        if (code == null || !code.equals(s(p, "pwd"))) return fail("验证码错误");
        verified.add(mobile);
        return ok(null);
    }

    // ---- billing and ring-back state ----------------------------------------------------------

    synchronized void setAdvert(String picPath) {
        cat.getAsJsonObject("adverts").add("0", obj("picpath", picPath));
    }

    synchronized void setPaid(String key, boolean on) {
        if (on) {
            paid.add(key);
            unsubscribed.remove(key);
        } else {
            paid.remove(key);
        }
    }

    private boolean isPaid(User u) {
        return u != null && (paid.contains(u.uid) || (!u.mobile.isEmpty() && paid.contains(u.mobile)));
    }

    /** Whether the number (or, without one, the requesting user) was made paid by a test. */
    private boolean paidFor(String phone, User me) {
        if (phone.isEmpty()) return isPaid(me);
        User u = byMobile(phone);
        return paid.contains(phone) || (u != null && paid.contains(u.uid));
    }

    private JsonObject orderState(String phone, User me) {
        boolean vip = paidFor(phone, me);
        String key = phone.isEmpty() && me != null ? me.uid : phone;
        JsonObject o = new JsonObject();
        o.addProperty("orderstate", vip ? 2 : unsubscribed.contains(key) ? 4 : 0);
        o.addProperty("orderendtime", vip ? -1L : 0L);
        o.addProperty("isRingVip", vip ? 1 : 0);
        o.addProperty("res", vip ? 1 : 0);
        return o;
    }

    private JsonObject crbtState(String phone, User me) {
        boolean on = paidFor(phone, me);
        JsonObject o = obj("iscrbt", on ? "1" : "0");
        o.addProperty("phonetype", String.valueOf(phoneType(phone.isEmpty() && me != null ? me.mobile : phone)));
        o.addProperty("isfreecrbt", "0");
        o.addProperty("errorcode", "0");
        o.addProperty("isdiy", on ? "1" : "0");
        o.addProperty("crbtmessage", on ? "彩铃已开通" : "彩铃未开通");
        o.addProperty("diymessage", on ? "可上传个性彩铃" : "开通彩铃后可上传个性彩铃");
        JsonObject info = obj("waitstate", "0");
        info.addProperty("isfree", "0");
        info.addProperty("ordertime", "");
        o.add("crbtinfo", info);
        return o;
    }

    private JsonObject open(String phone, User me) {
        if (!paidFor(phone, me)) return fail("开通失败：计费服务不可用，未开通");
        return ok(orderState(phone, me));
    }

    private JsonObject unsubscribe(String phone, User me) {
        if (!paidFor(phone, me)) return fail("您尚未开通会员，无需退订");
        if (!phone.isEmpty() && !verified.contains(phone)) return fail("请先校验短信验证码");
        User u = phone.isEmpty() ? me : byMobile(phone);
        for (String k : u == null ? new String[]{phone} : new String[]{phone, u.uid, u.mobile}) {
            paid.remove(k);
            if (!k.isEmpty()) unsubscribed.add(k);
        }
        return ok(orderState(phone, me));
    }

    private JsonObject thirdPartyOrder(Map<String, String> p, User me) {
        JsonObject good = find(cat.getAsJsonArray("goods"), "goodid", s(p, "orderid"));
        if (good == null) return fail("商品不存在");
        Order o = new Order();
        o.ordernum = "SO" + System.currentTimeMillis() + (++seq);
        o.serialnum = hex(16);
        o.phone = s(p, "phone").isEmpty() && me != null ? me.mobile : s(p, "phone");
        orders.put(o.serialnum, o);
        String params;
        int stype = good.get("stype").getAsInt();
        if (stype == 1) {
            String q = "out_trade_no=" + o.serialnum + "&total_amount=" + good.get("aprice").getAsInt() / 100.0
                    + "&subject=" + good.get("name").getAsString();
            params = q + "&sign=" + md5(q + uploadKey);
        } else if (stype == 2) {
            JsonObject w = obj("partnerid", "standin");
            w.addProperty("prepayid", "wx" + o.serialnum);
            w.addProperty("noncestr", hex(8));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", md5(w.toString() + uploadKey));
            params = w.toString();
        } else {
            params = o.serialnum;
        }
        JsonObject r = obj("ordernum", o.ordernum);
        r.addProperty("serialnum", o.serialnum);
        r.addProperty("params", params);
        return ok(r);
    }

    private JsonObject updateThirdPartyOrder(Map<String, String> p, User me) {
        Order o = orders.get(s(p, "serialnum"));
        if (o == null) return fail("订单不存在");
        String phone = s(p, "phone").isEmpty() ? o.phone : s(p, "phone");
        return ok(obj("state", paidFor(phone, me) ? 1 : 0));
    }

    private JsonObject secondConfirm(Map<String, String> p) {
        for (Order o : orders.values()) {
            if (o.ordernum.equals(s(p, "ordernum"))) return ok(null);
        }
        return fail("订单不存在");
    }

    // ---- CRBT settings -------------------------------------------------------------------------

    private List<String> crbtOf(String phone, User me) {
        String key = !phone.isEmpty() ? phone : me == null ? "" : !me.mobile.isEmpty() ? me.mobile : me.uid;
        return crbt.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** A catalogue ring by ringid or springid, or an uploaded DIY ring; null if none. */
    private String resolveRing(String id) {
        if (rings.containsKey(id) || diys.containsKey(id)) return id;
        for (JsonObject r : rings.values()) {
            if (r.get("springid").getAsString().equals(id)) return r.get("ringid").getAsString();
        }
        return null;
    }

    private JsonObject setCrbt(Map<String, String> p, User me) {
        String phone = s(p, "phone");
        String ringid = resolveRing(s(p, "ringid"));
        if (ringid == null) {
            return ok(result(1008, "铃音不存在"));
        } else if (!isPhone(phone)) {
            return ok(result(1003, "该号码不支持彩铃"));
        } else if (!paidFor(phone, me)) {
            return ok(result(1004, "未开通彩铃业务，设置失败"));
        }
        List<String> list = crbtOf(phone, me);
        list.remove(ringid);
        list.add(0, ringid); // a newly set ring becomes the default one
        return ok(result(1, "设置成功"));
    }

    private static JsonObject result(int res, String message) {
        JsonObject o = obj("res", res);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject delCrbt(Map<String, String> p, User me) {
        String ringid = resolveRing(s(p, "ringid"));
        List<String> list = crbtOf(s(p, "phone"), me);
        if (ringid == null || !list.remove(ringid)) return fail("彩铃不存在");
        return ok(null);
    }

    private JsonObject crbtList(Map<String, String> p, User me) {
        List<String> list = crbtOf("", me);
        List<JsonElement> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject r = ring(list.get(i), me);
            r.addProperty("isringing", i == 0 ? 1 : 0);
            r.addProperty("sourceid", list.get(i)); // the id the setting is known by (CrbtAdapter's set default)
            out.add(r);
        }
        return ok(page(out, p));
    }

    // ---- catalogue lists -----------------------------------------------------------------------

    private JsonObject ring(String id, User me) {
        JsonObject diy = diys.get(id);
        if (diy != null) return diy.deepCopy();
        JsonObject r = rings.get(id).deepCopy();
        r.addProperty("islike", likes(ringLikes, me).contains(id) ? 1 : 0);
        r.addProperty("likenum", r.get("likenum").getAsInt() + count(ringLikes, id));
        for (JsonObject v : videos.values()) {
            if (v.get("ringid").getAsString().equals(id)) r.addProperty("reringid", v.get("vid").getAsString()); // its video
        }
        return r;
    }

    /** A video in the shape of a ring-list item (RingEntity with playurl set). */
    private JsonObject videoItem(String vid, User me) {
        JsonObject v = videos.get(vid);
        JsonObject r = rings.get(v.get("ringid").getAsString());
        JsonObject o = obj("ringid", vid);
        copy(v, o, "name", "picpath", "playurl=playpath", "repicpath", "videoer=singer", "videoerpic=singerpic",
                "shareurl", "playtime", "preview");
        copy(r, o, "reringid=ringid", "ringer=songer", "songer", "ringpic=picpath", "springid", "zordertype", "coprinfo");
        o.addProperty("relvideo", 1);
        o.addProperty("type", 1);
        o.addProperty("islike", likes(videoLikes, me).contains(vid) ? 1 : 0);
        o.addProperty("likenum", v.get("likenum").getAsInt() + count(videoLikes, vid));
        return o;
    }

    /** A video as VideoRingEntity. */
    private JsonObject videoRing(String vid, User me) {
        JsonObject v = videos.get(vid);
        JsonObject o = obj("vid", vid);
        copy(v, o, "ringid", "name", "singer", "singerpic", "picpath", "playpath", "playtime", "repicpath", "shareurl");
        o.addProperty("islike", likes(videoLikes, me).contains(vid) ? 1 : 0);
        o.addProperty("likenum", v.get("likenum").getAsInt() + count(videoLikes, vid));
        return o;
    }

    /** Copies fields; "a=b" writes field b of from as a. */
    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            String[] ab = k.split("=");
            to.add(ab[0], from.get(ab[ab.length - 1]).deepCopy());
        }
    }

    private JsonObject ringList(Map<String, String> p, User me) {
        JsonObject part = parts.get(s(p, "pid"));
        if (part == null) return fail("列表不存在");
        List<JsonElement> items = new ArrayList<>();
        if (part.has("videos")) {
            for (JsonElement v : part.getAsJsonArray("videos")) items.add(videoItem(v.getAsString(), me));
        } else {
            for (JsonElement r : part.getAsJsonArray("rings")) items.add(ring(r.getAsString(), me));
        }
        JsonObject data = page(items, p);
        copy(part, data, "list_name=name", "list_url=shareurl", "list_urlpic=shareurlpic", "list_content=summary",
                "list_pic=picpath", "list_editer=editer");
        data.addProperty("list_islike", likes(partLikes, me).contains(s(p, "pid")) ? "1" : "0");
        return ok(data);
    }

    private JsonObject partList(Map<String, String> p) {
        List<JsonElement> out = filter(cat.getAsJsonArray("parts"), "type", s(p, "type"));
        for (JsonElement c : out) {
            c.getAsJsonObject().remove("rings");
            c.getAsJsonObject().remove("videos");
        }
        return ok(page(out, p));
    }

    /** Copies of the items whose field equals the value (all items for an empty value). */
    private static List<JsonElement> filter(JsonArray src, String key, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : src) {
            if (value.isEmpty() || e.getAsJsonObject().get(key).getAsString().equals(value)) out.add(e.deepCopy());
        }
        return out;
    }

    private JsonObject constellations(Map<String, String> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("constellations")) {
            JsonObject c = obj("name", e.getAsJsonObject().get("name").getAsString());
            c.add("picpath", e.getAsJsonObject().get("picpath"));
            out.add(c);
        }
        return ok(page(out, p));
    }

    private JsonObject constellationRings(Map<String, String> p, User me) {
        JsonObject c = find(cat.getAsJsonArray("constellations"), "name", s(p, "constellation"));
        if (c == null) return fail("星座不存在");
        return ok(withRings(c, Collections.singletonMap("records", s(p, "records")), me));
    }

    /** A list payload of the item's rings, carrying the item's other fields too. */
    private JsonObject withRings(JsonObject item, Map<String, String> paging, User me) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement r : item.getAsJsonArray("rings")) items.add(ring(r.getAsString(), me));
        JsonObject data = page(items, paging);
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!e.getKey().equals("rings")) data.add(e.getKey(), e.getValue().deepCopy());
        }
        return data;
    }

    private JsonObject daily(User me) {
        JsonObject d = cat.getAsJsonObject("dayRecommend");
        JsonObject data = withRings(d, Collections.emptyMap(), me);
        data.addProperty("oneislike", likes(ringLikes, me).contains(d.get("oneringid").getAsString()) ? 1 : 0);
        return ok(data);
    }

    private JsonObject fileUrls(Map<String, String> p) {
        String id = s(p, "ringid");
        JsonElement url = rings.containsKey(id) ? rings.get(id).get("playpath")
                : diys.containsKey(id) ? diys.get(id).get("url")
                : videos.containsKey(id) ? videos.get(id).get("playpath") : null;
        if (url == null) return fail("铃音不存在");
        JsonObject u = new JsonObject();
        u.add("url", url);
        return ok(page(Collections.singletonList(u), new HashMap<>()));
    }


    private JsonObject search(Map<String, String> p, User me) {
        String key = s(p, "key").trim().toLowerCase();
        List<JsonElement> out = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject r : rings.values()) {
                if (r.get("name").getAsString().toLowerCase().contains(key)
                        || r.get("songer").getAsString().toLowerCase().contains(key)) {
                    out.add(ring(r.get("ringid").getAsString(), me));
                }
            }
        }
        JsonObject data = page(out, p);
        data.addProperty("list_name", s(p, "key"));
        return ok(data);
    }

    private JsonObject recommend(Map<String, String> p) {
        String position = s(p, "position");
        JsonArray src = "1".equals(position) ? cat.getAsJsonArray("banners")
                : "2".equals(position) ? cat.getAsJsonArray("hotwords") : new JsonArray();
        return ok(page(copies(src), p));
    }

    private JsonObject randomHeads(Map<String, String> p) {
        List<JsonElement> heads = copies(cat.getAsJsonArray("heads"));
        Collections.shuffle(heads, random);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement h : heads.subList(0, Math.min(heads.size(), num(p, "num", 3)))) {
            JsonObject o = new JsonObject();
            o.add("url", h);
            out.add(o);
        }
        return ok(page(out, new HashMap<>()));
    }

    private JsonObject videoList(Map<String, String> p, User me) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if ((s(p, "ringid").isEmpty() || v.get("ringid").getAsString().equals(s(p, "ringid")))
                    && (s(p, "singer").isEmpty() || v.get("singer").getAsString().equals(s(p, "singer")))) {
                out.add(videoRing(v.get("vid").getAsString(), me));
            }
        }
        return ok(page(out, p));
    }

    /** Other videos: those on the same ring first, then the rest. */
    private JsonObject relatedVideos(Map<String, String> p, User me) {
        JsonObject self = videos.get(s(p, "vid"));
        if (self == null) return fail("视频不存在");
        List<JsonElement> same = new ArrayList<>();
        List<JsonElement> rest = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (v == self) continue;
            boolean sameRing = v.get("ringid").equals(self.get("ringid"));
            (sameRing ? same : rest).add(videoRing(v.get("vid").getAsString(), me));
        }
        same.addAll(rest);
        return ok(page(same, p));
    }

    private JsonObject ringInfo(Map<String, String> p, User me) {
        String id = resolveRing(s(p, "ringid"));
        if (id == null) return fail("铃音不存在");
        JsonObject r = ring(id, me);
        copy(r, r, "ringer=songer");
        return ok(r);
    }

    private JsonObject checkIn(Map<String, String> p) {
        JsonObject c = cat.getAsJsonObject("checkin").deepCopy();
        c.addProperty("isupdate", compareVersions(s(p, "ver"), c.get("ver").getAsString()) < 0 ? "1" : "0");
        return ok(c);
    }

    // ---- likes, comments, messages, feedback ---------------------------------------------------

    private Set<String> likes(Map<String, Set<String>> of, User me) {
        return me == null ? Collections.emptySet() : of.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
    }

    private static int count(Map<String, Set<String>> of, String id) {
        int n = 0;
        for (Set<String> s : of.values()) n += s.contains(id) ? 1 : 0;
        return n;
    }

    private JsonObject like(Map<String, Set<String>> of, Map<String, ?> known, Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        String id = s(p, "lid");
        if (!known.containsKey(id)) return fail("内容不存在");
        if ("1".equals(p.get("type"))) {
            likes(of, me).add(id);
        } else {
            likes(of, me).remove(id);
        }
        return ok(null);
    }

    private JsonObject ringLike(Map<String, String> p, User me) {
        return videos.containsKey(s(p, "lid")) ? like(videoLikes, videos, p, me) : like(ringLikes, rings, p, me);
    }

    private JsonObject likeList(Map<String, String> p, User me) {
        String type = s(p, "type");
        List<JsonElement> out = new ArrayList<>();
        if ("0".equals(type)) {
            for (String pid : newestFirst(likes(partLikes, me))) {
                JsonObject t = obj("rul_lid", pid);
                copy(parts.get(pid), t, "partname=name", "partlogo=picpath", "partediter=editer");
                long utime = parts.get(pid).get("utime").getAsLong();
                t.addProperty("parttime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(utime)));
                out.add(t);
            }
        } else if ("1".equals(type)) {
            for (String id : newestFirst(likes(ringLikes, me))) out.add(ring(id, me));
        } else if ("2".equals(type)) {
            for (String id : newestFirst(likes(videoLikes, me))) out.add(videoItem(id, me));
        }
        return ok(page(out, p));
    }

    private static List<String> newestFirst(Set<String> ids) {
        List<String> l = new ArrayList<>(ids);
        Collections.reverse(l);
        return l;
    }

    private JsonObject commentList(Map<String, String> p, User me) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (!c.pid.equals(s(p, "pid"))) continue;
            User author = users.get(c.uid);
            JsonObject o = obj("cid", c.cid);
            o.addProperty("userhead", author.picpath);
            o.addProperty("time", c.time);
            o.addProperty("islike", me != null && c.likers.contains(me.uid) ? "1" : "0");
            o.addProperty("content", c.content);
            o.addProperty("username", displayName(author));
            o.addProperty("likenum", c.likers.size());
            out.add(o);
        }
        return ok(page(out, p));
    }

    private static String displayName(User u) {
        if (!u.nickname.isEmpty()) return u.nickname;
        if (u.mobile.length() == 11) return u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
        return "用户" + u.uid;
    }

    private JsonObject addComment(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        if (!parts.containsKey(s(p, "pid"))) return fail("内容不存在");
        String content = s(p, "content").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        if (content.length() > 200) return fail("字数不能超过200个");
        for (JsonElement w : cat.getAsJsonArray("commentFilter")) {
            if (content.contains(w.getAsString())) return fail("评论含有不允许的词语");
        }
        Comment c = new Comment();
        c.cid = String.valueOf(++seq);
        c.pid = s(p, "pid");
        c.uid = me.uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.add(c);
        return ok(null);
    }

    private JsonObject commentFilter(Map<String, String> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement w : cat.getAsJsonArray("commentFilter")) out.add(obj("word", w.getAsString()));
        return ok(page(out, p));
    }

    private JsonObject commentLike(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        Comment c = null;
        for (Comment x : comments) {
            if (x.cid.equals(s(p, "lid"))) c = x;
        }
        if (c == null) return fail("评论不存在");
        if (!"1".equals(p.get("type"))) {
            c.likers.remove(me.uid);
        } else if (c.likers.add(me.uid) && !me.uid.equals(c.uid)) {
            JsonObject info = obj("pid", c.pid);
            info.addProperty("ptype", "1");
            info.addProperty("pname", "");
            info.addProperty("ptime", String.valueOf(c.time));
            info.addProperty("pcontent", c.content);
            message(c.uid, "2", "评论获赞", displayName(me) + " 赞了你的评论", info);
        }
        return ok(null);
    }

    private void message(String uid, String type, String title, String content, JsonObject commentinfo) {
        JsonObject m = obj("address", "");
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("time", String.valueOf(System.currentTimeMillis()));
        m.addProperty("title", title);
        m.addProperty("objid", "m" + (++seq));
        m.addProperty("btype", commentinfo == null ? "0" : "1");
        if (commentinfo != null) m.add("commentinfo", commentinfo);
        messages.computeIfAbsent(uid, k -> new ArrayList<>()).add(m);
    }

    private JsonObject messages(Map<String, String> p, User me) {
        User u = me != null ? me : users.get(s(p, "objid"));
        long since;
        try {
            since = Long.parseLong(s(p, "datetime"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : u == null ? new ArrayList<JsonObject>() : messages.getOrDefault(u.uid, new ArrayList<>())) {
            if (Long.parseLong(m.get("time").getAsString()) > since) out.add(m.deepCopy());
        }
        return ok(page(out, p));
    }

    private JsonObject feedback(Map<String, String> p) {
        String content = s(p, "content").trim();
        if (content.isEmpty()) return fail("反馈内容不能为空");
        feedbacks.add(content);
        return ok(null);
    }

    // ---- DIY upload ----------------------------------------------------------------------------

    private JsonObject uploadUrl(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        JsonObject policy = obj("uid", me.uid);
        policy.addProperty("filename", s(p, "filename"));
        policy.addProperty("expire", System.currentTimeMillis() + 10 * 60 * 1000);
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = obj("url", base + "/upload");
        o.addProperty("policy", encoded);
        o.addProperty("signature", md5(encoded + uploadKey));
        return ok(o);
    }

    /** The upload endpoint: checks the policy signature and keeps the file; returns its URL. */
    synchronized String acceptUpload(String policy, String signature, String filename, byte[] data) {
        if (policy == null || signature == null || !signature.equals(md5(policy + uploadKey))) {
            throw new IllegalArgumentException("签名无效");
        }
        JsonObject pol = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (pol.get("expire").getAsLong() < System.currentTimeMillis()) throw new IllegalArgumentException("上传已过期");
        if (data == null || data.length == 0) throw new IllegalArgumentException("文件为空");
        String name = filename == null ? "" : filename;
        return store("/files/diy/" + pol.get("uid").getAsString() + "-" + (++seq) + "." + ext(name, "wav"), data);
    }

    private JsonObject uploadUserRing(Map<String, String> p, User me) {
        if (me == null) return fail("请先登录");
        String url = s(p, "url");
        if (!url.startsWith(base) || !files.containsKey(url.substring(base.length()))) return fail("上传文件不存在");
        String id = String.valueOf(700000 + (++seq));
        JsonObject r = obj("ringid", id);
        r.addProperty("name", s(p, "title"));
        r.addProperty("songer", displayName(me));
        r.addProperty("url", url);
        r.addProperty("isdiy", 1);
        r.addProperty("playtime", num(p, "playtime", 0));
        diys.put(id, r);
        return ok(obj("diyringid", id));
    }

    private String store(String path, byte[] data) {
        files.put(path, data);
        return base + path;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private User byMobile(String phone) {
        for (User u : users.values()) {
            if (u.mobile.equals(phone)) return u;
        }
        return null;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private int phoneType(String phone) {
        for (JsonElement r : cat.getAsJsonArray("phoneRegular")) {
            if (phone != null && phone.matches(r.getAsJsonObject().get("regular").getAsString())) {
                return r.getAsJsonObject().get("type").getAsInt();
            }
        }
        return -1;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonElement> copies(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.deepCopy());
        return l;
    }

    /** The list payload: start is an offset, records a count (0 or less: all the rest). */
    private static JsonObject page(List<? extends JsonElement> all, Map<String, String> p) {
        int start = Math.max(0, Math.min(num(p, "start", 0), all.size()));
        int records = num(p, "records", -1);
        int end = records <= 0 ? all.size() : Math.min(all.size(), start + records);
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(start, end)) list.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("list_count", end - start);
        o.addProperty("total_count", all.size());
        o.add("list", list);
        return o;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return answer(1, "成功", data);
    }

    private static JsonObject fail(String msg) {
        return answer(0, msg, null);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String ext(String name, String def) {
        int dot = name.lastIndexOf('.');
        String e = (dot < 0 ? name : name.substring(dot + 1)).replaceAll("[^A-Za-z0-9]", "");
        return e.isEmpty() || e.length() > 5 ? def : e.toLowerCase();
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
