package com.qiyukf.unicorn;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.e.a.d.h;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the customer-service SDK's session keeper. It holds the current session of each chat;
 * the stand-in has only robot sessions, which its own robot opens with one answer.
 */
public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final Map<String, Long> sessions = new HashMap<>();
    private long lastSessionId;

    private d_2() {
    }

    public static d_2 g() {
        return INSTANCE;
    }

    /**
     * Starts a new session in the chat sessionId. The stand-in keeps no history: the chat starts
     * empty, then the robot answers.
     */
    public void a(String sessionId) {
        long id = ++lastSessionId;
        sessions.put(sessionId, id);
        MsgService service = NIMClient.getService(MsgService.class);
        service.clearMessages(sessionId);
        h answer = new h("您好，我是智能客服，请问有什么可以帮您？", "您可能想问：", Arrays.asList(
                new com.qiyukf.unicorn.d.e(1, "如何查看订单？", "请在“我的”页面查看订单。"),
                new com.qiyukf.unicorn.d.e(2, "如何修改收货地址？", "请在“我的”页面管理收货地址。")),
                id);
        service.saveMessage(MessageBuilder.createCustomMessage(sessionId, 0, answer));
    }

    // Id of the current session in the chat, 0 before the first.
    public long c(String sessionId) {
        Long id = sessions.get(sessionId);
        return id == null ? 0 : id;
    }

    // How a picked question is sent: 1 as a question attachment, anything else as text; the
    // stand-in sends text.
    public int d(String sessionId) {
        return 0;
    }

    // Id of the robot session in the chat: the current one, as the stand-in has no human staff.
    public long e(String sessionId) {
        return c(sessionId);
    }
}
