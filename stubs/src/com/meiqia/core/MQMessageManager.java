// Stand-in for the MeiQia chat SDK's MQMessageManager (SDK not served here): no chat service is
// reached, so it holds no messages and no agent.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;

public class MQMessageManager {

    private static final MQMessageManager sInstance = new MQMessageManager();

    public static MQMessageManager getInstance(Context context) {
        return sInstance;
    }

    /** No message is ever received here: null for every id. */
    public MQMessage getMQMessage(String id) {
        return null;
    }

    public void getCurrentAgent() {
        // no agent is ever connected here
    }
}
