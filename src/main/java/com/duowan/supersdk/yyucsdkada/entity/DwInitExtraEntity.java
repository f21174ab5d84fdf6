/*
 * Holds appId, appKey and isServerReport as strings; having no setters or constructor, it can be
 * filled only reflectively, as Gson does.
 */
package com.duowan.supersdk.yyucsdkada.entity;

public class DwInitExtraEntity {
    private String appId;
    private String appKey;
    private String isServerReport;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getIsServerReport() {
        return isServerReport;
    }
}
