/*
 * Role and server details that the host passes to colGameData, all strings.
 */
package com.duowan.supersdk.entity;

public class SdkGameDataInfo {
    public String mRoleId;
    public String mRoleName;
    public String mLevel;
    public String mServerId;
    public String mServerName;
}
