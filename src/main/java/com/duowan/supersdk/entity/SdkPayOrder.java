/*
 * Order the host gives to pay; amount is an int, the rest strings.
 */
package com.duowan.supersdk.entity;

public class SdkPayOrder {
    public String orderId;
    public int amount;
    public String itemName;
    public String itemId;
    public String serverId;
    public String roleId;
    public String remark;
}
