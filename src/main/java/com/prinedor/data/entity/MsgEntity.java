/*
 * Models one message entry and lets it be parceled and stored. Plain string fields, an isRead flag
 * and a nested CommentInfo are set through constructors or setters. CommentConverter turns a
 * CommentInfo into a JSON string with Gson and back, and as a greenDAO PropertyConverter it can
 * map that property to a database column. writeToParcel reuses the same converter so the nested
 * object travels as one string, and the Parcel constructor decodes it after reading the seven
 * plain strings in the order they were written.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *      消息界面对应的实体类
 */
public class MsgEntity implements Parcelable {

    private String address;                 //目标地址
    private String type;                    //通知类型
    private String content;                 //通知内容
    private String time;
    private String title;
    private String objid;
    private String btype;                   //业务类型
    /**
     * Null when a message has no comment data; the converter maps null to a null string and back
     * to null.
     */
    private CommentInfo commentinfo;  //对应的评论管理器
    /**
     * Has two accessor pairs, isRead/setRead and getIsRead/setIsRead, and both read and write this
     * one field.
     */
    private boolean isRead;  //是否已读

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public CommentInfo getCommentinfo() {
        return commentinfo;
    }

    public void setCommentinfo(CommentInfo commentinfo) {
        this.commentinfo = commentinfo;
    }


    @Override
    public String toString() {
        return "MsgEntity{" +
                "address='" + address + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                ", objid='" + objid + '\'' +
                ", btype='" + btype + '\'' +
                ", commentinfo="+commentinfo +
                '}';
    }

    /**
     * This constructor does not take isRead, so the flag keeps its default false; the
     * nine-argument constructor sets it.
     */
    public MsgEntity(String address, String type, String content, String time, String title,
                     String objid, String btype, CommentInfo commentinfo) {
        this.address = address;
        this.type = type;
        this.content = content;
        this.time = time;
        this.title = title;
        this.objid = objid;
        this.btype = btype;
        this.commentinfo = commentinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(title);
        dest.writeString(objid);
        dest.writeString(btype);
        // Encodes the nested object as JSON text so it fits into one writeString call, and this
        // string is the last value written. A null commentinfo writes a null string.
        dest.writeString(new CommentConverter().convertToDatabaseValue(commentinfo));
    }

    public boolean getIsRead() {
        return this.isRead;
    }
    public void setIsRead(boolean read) {
        this.isRead = read;
    }


    protected MsgEntity(Parcel in) {
        address = in.readString();
        type = in.readString();
        content = in.readString();
        time = in.readString();
        title = in.readString();
        objid = in.readString();
        btype = in.readString();
        // Decodes the JSON written last in writeToParcel. Traced for null: writeString(null) makes
        // readString() return null, TextUtils.isEmpty(null) is true, so commentinfo becomes null
        // again.
        commentinfo = new CommentConverter().convertToEntityProperty(in.readString());
    }

    public MsgEntity(String address, String type, String content, String time, String title, boolean isRead,
                     String objid, String btype, CommentInfo commentinfo) {
        this.address = address;
        this.type = type;
        this.content = content;
        this.time = time;
        this.title = title;
        this.isRead = isRead;
        this.objid = objid;
        this.btype = btype;
        this.commentinfo = commentinfo;
    }

    /**
     * Leaves every field null and isRead false, for code that fills the entity through setters.
     */
    public MsgEntity() {

    }

    public static final Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
        @Override
        public MsgEntity createFromParcel(Parcel in) {
            return new MsgEntity(in);
        }

        @Override
        public MsgEntity[] newArray(int size) {
            return new MsgEntity[size];
        }
    };



    /**
     * 文件说明:消息实体类中的commentinfo参数数据类
     */
    public static class CommentInfo{

        /**
         * Public fields with matching getters. Gson reads and writes these fields directly by
         * name, so renaming a field changes the JSON keys and breaks reading values stored under
         * the old keys.
         */
        public String pid;
        public String ptype;
        public String pname;
        public String ptime;
        public String pcontent;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPtime() {
            return ptime;
        }

        public void setPtime(String ptime) {
            this.ptime = ptime;
        }

        public String getPcontent() {
            return pcontent;
        }

        public void setPcontent(String pcontent) {
            this.pcontent = pcontent;
        }
    }



    /**
     * Maps CommentInfo to a JSON string and back. Through greenDAO's PropertyConverter interface,
     * the same class can also convert the property for database storage.
     */
    public static class CommentConverter implements PropertyConverter<CommentInfo, String> {
        @Override
        public CommentInfo convertToEntityProperty(String collectionEntity) {
            // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
            // gives null instead of reaching Gson.
            if (TextUtils.isEmpty(collectionEntity)) {
                return null;
            }
            // Builds a fresh Gson on each call. JSON keys that match no field are ignored, and
            // keys that are missing leave their fields null.
            return new Gson().fromJson(collectionEntity, CommentInfo.class);
        }

        @Override
        public String convertToDatabaseValue(CommentInfo collectionEntity) {
            if (collectionEntity == null) {
                return null;
            }
            // Example: a CommentInfo with pid "7", ptype "r" and the other fields null gives
            // {"pid":"7","ptype":"r"}, because Gson leaves null fields out by default.
            return new Gson().toJson(collectionEntity);
        }
    }

}
