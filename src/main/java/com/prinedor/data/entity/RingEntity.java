/*
 * Flat, mutable record of one ring: 38 String, int and long fields plus a nested Coprinfo. The
 * long constructor takes those 38 values in declaration order, and the empty constructor leaves
 * every field at its default for setter-based filling. Each getter and setter reads or writes its
 * own field directly, with no checks and no derived values, so nothing keeps related fields in
 * step. Every field is independent of the others and of the nested object.
 */
package com.prinedor.data.entity;

/**
 * 铃声实体类. The fields up to shareurl are the columns of RingEntityDao, in its column order;
 * coprinfo comes from the server only and is not stored.
 */
public class RingEntity {

    private String name;
    /**
     * An int, unrelated to Coprinfo's String type field.
     */
    private int type;
    private String picpath;
    private String ringid;
    private String springid;
    /**
     * Flags such as iscrbt, isnew, ishot and islike are plain ints with no range check; any int
     * given is stored.
     */
    private int iscrbt;
    private int isnew;
    private String songer;
    private int playtime;
    private int ishot;
    /**
     * The only long field; every other numeric field is an int.
     */
    private long rtime;
    private int isringing;
    private int isbell;
    private int issearch;
    private int isdiy;
    private int ringtype;
    private int diystate;
    private int islike;
    private int likenum;
    private int preview;
    /**
     * playurl and playUrl are separate fields with separate accessors; setting one leaves the
     * other untouched, so a reader of the wrong one sees a stale or null value.
     */
    private String playurl;
    private String reringid;
    private String repicpath;
    private String ringer;
    private String ringpic;
    private String videoer;
    private String videoerpic;
    /**
     * This record's own zordertype; Coprinfo has a field of the same name that this class never
     * copies into or out of.
     */
    private String zordertype;
    private int relvideo;
    private String playUrl;
    private String sourceid;
    private String introduction;
    private String caller;
    private int sourcetype;
    private int source;
    private int wavplaytime;
    private int sptype;
    private String shareurl;
    /**
     * Not a constructor argument, so it stays null until setCoprinfo runs.
     */
    private Coprinfo coprinfo;

    /**
     * Parameters follow field declaration order with coprinfo excluded. Neighbours share types,
     * such as ringid and springid, or isringing, isbell and issearch, so a swapped pair compiles
     * and silently lands in the wrong fields.
     */
    public RingEntity(String name, int type, String picpath, String ringid, String springid, int iscrbt,
                      int isnew, String songer, int playtime, int ishot, long rtime, int isringing,
                      int isbell, int issearch, int isdiy, int ringtype, int diystate, int islike,
                      int likenum, int preview, String playurl, String reringid, String repicpath,
                      String ringer, String ringpic, String videoer, String videoerpic,
                      String zordertype, int relvideo, String playUrl, String sourceid,
                      String introduction, String caller, int sourcetype, int source,
                      int wavplaytime, int sptype, String shareurl) {
        // Assigns each argument straight to its field, with no null or range checks.
        this.name = name;
        this.type = type;
        this.picpath = picpath;
        this.ringid = ringid;
        this.springid = springid;
        this.iscrbt = iscrbt;
        this.isnew = isnew;
        this.songer = songer;
        this.playtime = playtime;
        this.ishot = ishot;
        this.rtime = rtime;
        this.isringing = isringing;
        this.isbell = isbell;
        this.issearch = issearch;
        this.isdiy = isdiy;
        this.ringtype = ringtype;
        this.diystate = diystate;
        this.islike = islike;
        this.likenum = likenum;
        this.preview = preview;
        this.playurl = playurl;
        this.reringid = reringid;
        this.repicpath = repicpath;
        this.ringer = ringer;
        this.ringpic = ringpic;
        this.videoer = videoer;
        this.videoerpic = videoerpic;
        this.zordertype = zordertype;
        this.relvideo = relvideo;
        this.playUrl = playUrl;
        this.sourceid = sourceid;
        this.introduction = introduction;
        this.caller = caller;
        this.sourcetype = sourcetype;
        this.source = source;
        this.wavplaytime = wavplaytime;
        this.sptype = sptype;
        this.shareurl = shareurl;
    }

    /**
     * Leaves Strings and coprinfo null, ints 0 and rtime 0L until setters run.
     */
    public RingEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getRingid() {
        return ringid;
    }

    /**
     * Does not touch springid or reringid, which are separate ids with their own setters.
     */
    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public String getSpringid() {
        return springid;
    }

    public void setSpringid(String springid) {
        this.springid = springid;
    }

    public int getIscrbt() {
        return iscrbt;
    }

    public void setIscrbt(int iscrbt) {
        this.iscrbt = iscrbt;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getSonger() {
        return songer;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    /**
     * Returns the long as stored; narrowing it to int at a caller would drop the high bits.
     */
    public long getRtime() {
        return rtime;
    }

    /**
     * Takes a long; an int argument widens without loss.
     */
    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public int getIsringing() {
        return isringing;
    }

    public void setIsringing(int isringing) {
        this.isringing = isringing;
    }

    public int getIsbell() {
        return isbell;
    }

    public void setIsbell(int isbell) {
        this.isbell = isbell;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public int getIsdiy() {
        return isdiy;
    }

    public void setIsdiy(int isdiy) {
        this.isdiy = isdiy;
    }

    public int getRingtype() {
        return ringtype;
    }

    public void setRingtype(int ringtype) {
        this.ringtype = ringtype;
    }

    public int getDiystate() {
        return diystate;
    }

    public void setDiystate(int diystate) {
        this.diystate = diystate;
    }

    public int getIslike() {
        return islike;
    }

    /**
     * Independent of likenum; changing one does not adjust the other.
     */
    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    /**
     * Stores any int, including negatives; nothing ties it to islike.
     */
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    /**
     * Reads the lower-case playurl, not playUrl.
     */
    public String getPlayurl() {
        return playurl;
    }

    /**
     * Writes only playurl; playUrl keeps its old value.
     */
    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getReringid() {
        return reringid;
    }

    public void setReringid(String reringid) {
        this.reringid = reringid;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public void setRepicpath(String repicpath) {
        this.repicpath = repicpath;
    }

    public String getRinger() {
        return ringer;
    }

    public void setRinger(String ringer) {
        this.ringer = ringer;
    }

    public String getRingpic() {
        return ringpic;
    }

    public void setRingpic(String ringpic) {
        this.ringpic = ringpic;
    }

    public String getVideoer() {
        return videoer;
    }

    public void setVideoer(String videoer) {
        this.videoer = videoer;
    }

    public String getVideoerpic() {
        return videoerpic;
    }

    public void setVideoerpic(String videoerpic) {
        this.videoerpic = videoerpic;
    }

    /**
     * Returns this record's zordertype, not the one inside coprinfo.
     */
    public String getZordertype() {
        return zordertype;
    }

    /**
     * Writes only the outer zordertype, not coprinfo's.
     */
    public void setZordertype(String zordertype) {
        this.zordertype = zordertype;
    }

    public int getRelvideo() {
        return relvideo;
    }

    public void setRelvideo(int relvideo) {
        this.relvideo = relvideo;
    }

    /**
     * Reads the camel-case playUrl, independent of getPlayurl.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Writes only playUrl; playurl keeps its old value.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Separate from playtime; neither is derived from the other here.
     */
    public int getWavplaytime() {
        return wavplaytime;
    }

    public void setWavplaytime(int wavplaytime) {
        this.wavplaytime = wavplaytime;
    }

    public int getSptype() {
        return sptype;
    }

    public void setSptype(int sptype) {
        this.sptype = sptype;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Can be null even after the full constructor, which never sets coprinfo.
     */
    public Coprinfo getCoprinfo() {
        return coprinfo;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setCoprinfo(Coprinfo coprinfo) {
        this.coprinfo = coprinfo;
    }

    /**
     * 版权信息, as the server sends it in "coprinfo".
     */
    public static class Coprinfo {
        /**
         * All three Coprinfo fields are Strings held as given, with no parsing or validation.
         */
        private String zordertype;
        private String bjshow;
        private String type;

        public String getZordertype() {
            return zordertype;
        }

        /**
         * Changes only Coprinfo's copy; the outer zordertype is unaffected.
         */
        public void setZordertype(String zordertype) {
            this.zordertype = zordertype;
        }

        public String getBjshow() {
            return bjshow;
        }

        public void setBjshow(String bjshow) {
            this.bjshow = bjshow;
        }

        /**
         * A String, separate from the outer record's int type.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
