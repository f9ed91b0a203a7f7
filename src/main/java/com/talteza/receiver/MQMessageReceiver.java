/*
 * Routes broadcast intents from the Meiqia chat SDK to one registered listener. A new-message
 * action looks up the message by its id through MQMessageManager and hands it to the listener.
 * Typing notices are ignored, and agent-change actions only query the current agent.
 */
package com.talteza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;

public class MQMessageReceiver extends BroadcastReceiver {
    private static MQMessageReceiver mInstance;
    private MQMessageListener mMQListener;

    public static MQMessageReceiver getInstance() {
        // The first caller creates the shared instance, and later calls return that same object
        // and its listener.
        if (mInstance == null) {
            mInstance = new MQMessageReceiver();
        }
        return mInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("new_msg_received_action".equals(intent.getAction())) {
            String msgId = intent.getStringExtra("msgId");
            // The intent carries only the message id, so the full message is read back from the
            // manager.
            MQMessage message = MQMessageManager.getInstance(context).getMQMessage(msgId);
            // With no listener registered, the looked-up message is dropped.
            if (mMQListener != null) {
                mMQListener.onMessageReceiver(message);
            }
        } else if ("agent_inputting_action".equals(intent.getAction())) {
            // 收到客服正在输入的推送不需要处理
        } else if ("agent_change_action".equals(intent.getAction())) {
            // 客服会话发生更改
            MQMessageManager.getInstance(context).getCurrentAgent();

        }
    }

    public void setMQMessageListener(MQMessageListener listener) {
       mMQListener = listener;
    }

    public interface MQMessageListener {
        void onMessageReceiver(MQMessage message);
    }
}
