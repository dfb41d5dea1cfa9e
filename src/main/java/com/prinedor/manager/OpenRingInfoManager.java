/*
 * Holds a shared ring id, vid and page name in one lazily created instance. LogReportManager reads
 * the vid into its debug output and clears it after an open-success report.
 */
package com.prinedor.manager;

import android.text.TextUtils;

public class OpenRingInfoManager {
    public static OpenRingInfoManager instance;
    private String ringId;
    private String vid;
    private String pageName;

    public static OpenRingInfoManager getInstance() {
        if (instance == null) {
            synchronized (OpenRingInfoManager.class) {
                if (instance == null) {
                    instance = new OpenRingInfoManager();
                }
            }
        }
        return instance;
    }

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    /**
     * Both null and empty come back as "", so callers never receive null.
     */
    public String getVid() {
        if (TextUtils.isEmpty(vid)) {
            return "";
        }
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
