package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.UUID;

/**
 * Stand-in for the customer-service SDK's chat message: a text or an attachment sent in the chat
 * sessionId, known by its uuid.
 */
public class IMMessage {

    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final int sessionType;
    private final String content;
    private final Object attachment;
    private MsgStatusEnum status = MsgStatusEnum.sending;

    public IMMessage(String sessionId, int sessionType, String content, Object attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }
}
