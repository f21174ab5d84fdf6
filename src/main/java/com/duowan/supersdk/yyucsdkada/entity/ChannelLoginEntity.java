/*
 * Holds a sid and a gameId, with setters and no getters.
 */
package com.duowan.supersdk.yyucsdkada.entity;

public class ChannelLoginEntity {
    private String sid;
    private String gameId;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
