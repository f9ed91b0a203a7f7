// Stand-in for the MeiQia chat SDK's MQMessage (SDK not served here): a chat message.
package com.meiqia.core.bean;

public class MQMessage {

    private String mContent;

    public String getContent() {
        return mContent;
    }
}
