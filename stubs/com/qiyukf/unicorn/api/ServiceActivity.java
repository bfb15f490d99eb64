package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.basesdk.c.d.g;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.d_2;
import com.qiyukf.unicorn.e.a.d.h;
import com.qiyukf.unicorn.ui.b.a_2;
import com.qiyukf.unicorn.ui.b.e;

import java.util.List;

/**
 * Stand-in for the customer-service SDK's chat screen: starts a session with the service's robot
 * and lists the chat's messages, robot answers as rows of e, other messages as text.
 */
public class ServiceActivity extends Activity implements a_2.Panel {

    public static final String EXTRA_TITLE = "title";
    // The one chat the stand-in holds.
    static final String SESSION_ID = "ysf_service";

    private final MsgService msgService = NIMClient.getService(MsgService.class);
    // The rows' host: hands them this screen as their panel.
    private final a_2.Host host = new a_2.Host() {
        @Override
        public a_2.Panel c() {
            return ServiceActivity.this;
        }
    };
    private ScrollView scrollView;
    private LinearLayout messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_service);
        g.init(this);
        ((TextView) findViewById(R.id.ysf_service_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        scrollView = (ScrollView) findViewById(R.id.ysf_service_scroll);
        messageList = (LinearLayout) findViewById(R.id.ysf_service_messages);
        msgService.setObserver(new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        });
        d_2.g().a(SESSION_ID);
    }

    @Override
    protected void onDestroy() {
        msgService.setObserver(null);
        super.onDestroy();
    }

    // The session starts before any row is made and messages are only added after, so row i keeps
    // showing message i.
    private void showMessages() {
        List<IMMessage> messages = msgService.queryMessages(SESSION_ID);
        for (int i = 0; i < messages.size(); i++) {
            IMMessage message = messages.get(i);
            if (i == messageList.getChildCount()) {
                messageList.addView(createRow(message));
            }
            View row = messageList.getChildAt(i);
            if (row.getTag() instanceof a_2) {
                ((a_2) row.getTag()).bind(message);
            } else {
                ((TextView) row).setText(message.getContent());
            }
        }
    }

    private View createRow(IMMessage message) {
        if (message.getAttachment() instanceof h) {
            e robotRow = new e();
            View row = robotRow.inflate(this, host, messageList);
            row.setTag(robotRow);
            return row;
        }
        return getLayoutInflater().inflate(R.layout.ysf_message_item_text, messageList, false);
    }

    @Override
    public void c() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void c(IMMessage message) {
        msgService.saveMessage(message);
        c();
    }
}
