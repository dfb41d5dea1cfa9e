package com.prinedor.data.entity;

import java.util.List;

/**
 * 移动业务操作结果 (the carrier web bridge reply): {name, code (1 ok), msg, crbt, ringbase, data}.
 */
public class MobBizOperateResultEntity {
    private int code;
    /**
     * Set by the bridge itself for its own errors (for example "参数异常"); message carries the
     * page's msg. The two are separate fields.
     */
    private String msg;
    private String message;
    /**
     * The name of the page call this reply answers, e.g. toQryUserRingBase.
     */
    private String type;
    /**
     * The raw ringbase text of the reply.
     */
    private String currentType;
    private String crbt;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getCrbt() {
        return crbt;
    }

    public void setCrbt(String crbt) {
        this.crbt = crbt;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Reply payload, created with entity.new Data(): a download url or the parsed ring list.
     */
    public class Data {
        private String downUrl;
        private List<RingEntity> ringEntities;
        private String resCode;
        private String resMsg;

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public List<RingEntity> getRingEntities() {
            return ringEntities;
        }

        public void setRingEntities(List<RingEntity> ringEntities) {
            this.ringEntities = ringEntities;
        }

        public void setResCode(String resCode) {
            this.resCode = resCode;
        }

        public String getResMsg() {
            return resMsg;
        }
    }
}
