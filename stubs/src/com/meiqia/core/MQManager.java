// Stand-in for the MeiQia chat SDK's MQManager (SDK not served here): no chat service is reached, so
// there are never unread messages.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;

public class MQManager {

    private static final MQManager sInstance = new MQManager();

    public static MQManager getInstance(Context context) {
        return sInstance;
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>());
    }
}
