/*
 * Describes a crbt state result. It holds flag-named string fields such as iscrbt, isfreecrbt and
 * isdiy, an errorcode, two message texts, and a nested CrbtinfoBean with waitstate, isfree and
 * ordertime. Each field has a plain getter and setter, and both classes override toString to print
 * every field by name.
 */
package com.prinedor.data.entity;

public class CrbtStateEntity {

    /**
     * Null until set. toString prints it through CrbtinfoBean.toString, or as the text null when
     * it is absent.
     */
    private CrbtinfoBean crbtinfo;
    /**
     * Flags are held as strings, so a check has to compare text, and an absent value is null
     * rather than false.
     */
    private String iscrbt;
    private String phonetype;
    private String isfreecrbt;
    /**
     * Kept as a string, so its exact text is preserved rather than parsed as a number.
     */
    private String errorcode;
    private String isdiy;
    private String crbtmessage;
    private String diymessage;

    public CrbtinfoBean getCrbtinfo() {
        return crbtinfo;
    }

    public void setCrbtinfo(CrbtinfoBean crbtinfo) {
        this.crbtinfo = crbtinfo;
    }

    public String getIscrbt() {
        return iscrbt;
    }

    public void setIscrbt(String iscrbt) {
        this.iscrbt = iscrbt;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getIsfreecrbt() {
        return isfreecrbt;
    }

    public void setIsfreecrbt(String isfreecrbt) {
        this.isfreecrbt = isfreecrbt;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getIsdiy() {
        return isdiy;
    }

    public void setIsdiy(String isdiy) {
        this.isdiy = isdiy;
    }

    public String getCrbtmessage() {
        return crbtmessage;
    }

    public void setCrbtmessage(String crbtmessage) {
        this.crbtmessage = crbtmessage;
    }

    public String getDiymessage() {
        return diymessage;
    }

    public void setDiymessage(String diymessage) {
        this.diymessage = diymessage;
    }

    @Override
    public String toString() {
        // Wraps each string value in single quotes but prints crbtinfo unquoted, because it is an
        // object whose own toString is inlined. For example, iscrbt "1" becomes iscrbt='1', and a
        // null string appears as 'null'.
        return "CrbtStateEntity{" +
                "crbtinfo=" + crbtinfo +
                ", iscrbt='" + iscrbt + '\'' +
                ", phonetype='" + phonetype + '\'' +
                ", isfreecrbt='" + isfreecrbt + '\'' +
                ", errorcode='" + errorcode + '\'' +
                ", isdiy='" + isdiy + '\'' +
                ", crbtmessage='" + crbtmessage + '\'' +
                ", diymessage='" + diymessage + '\'' +
                '}';
    }

    /**
     * Static nested class, so it is created without an enclosing CrbtStateEntity. Its three values
     * are also strings with no conversion.
     */
    public static class CrbtinfoBean {

        private String waitstate;
        private String isfree;
        private String ordertime;

        public String getWaitstate() {
            return waitstate;
        }

        public void setWaitstate(String waitstate) {
            this.waitstate = waitstate;
        }

        public String getIsfree() {
            return isfree;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        @Override
        public String toString() {
            // Example: waitstate "0", isfree null and ordertime "x" print as
            // CrbtinfoBean{waitstate='0', isfree='null', ordertime='x'}.
            return "CrbtinfoBean{" +
                    "waitstate='" + waitstate + '\'' +
                    ", isfree='" + isfree + '\'' +
                    ", ordertime='" + ordertime + '\'' +
                    '}';
        }
    }
}
