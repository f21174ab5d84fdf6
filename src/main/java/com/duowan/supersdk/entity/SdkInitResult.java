/*
 * Immutable wrapper passed to init. Its Data may be null; channelExtra holds the channel
 * configuration text, which the tests pass as JSON.
 */
package com.duowan.supersdk.entity;

public class SdkInitResult {
    private final Data data;

    public SdkInitResult(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String channelExtra;

        public Data(String channelExtra) {
            this.channelExtra = channelExtra;
        }

        public String getChannelExtra() {
            return channelExtra;
        }
    }
}
