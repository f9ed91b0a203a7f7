// Stand-in for the MeiQia chat SDK's conversation screen (SDK not served here): no chat service is
// reached; the screen shows the client info it was given in a TextView.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("在线客服\n客服暂时无法接入，请稍后再试");
        Serializable info = getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (info instanceof Map) {
            text.append("\n\n您的信息：");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) info).entrySet()) {
                text.append('\n').append(entry.getKey()).append("：").append(entry.getValue());
            }
        }
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        setContentView(textView);
    }
}
