/*
 * Status code and data string of a reply, filled only reflectively.
 */
package com.duowan.supersdk.yyucsdkada.entity;

public class NormalDepositEntity {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
