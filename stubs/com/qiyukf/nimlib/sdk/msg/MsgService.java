package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the customer-service SDK's message service: keeps the chat messages in memory and
 * tells one observer (the open service screen) when they change.
 */
public class MsgService {

    private final List<IMMessage> messages = new ArrayList<>();
    private Runnable observer;

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void saveMessage(IMMessage message) {
        messages.add(message);
        notifyObserver();
    }

    public void clearMessages(String sessionId) {
        Iterator<IMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getSessionId().equals(sessionId)) {
                iterator.remove();
            }
        }
        notifyObserver();
    }

    public List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(sessionId)) {
                result.add(message);
            }
        }
        return result;
    }

    public IMMessage queryMessage(String uuid) {
        for (IMMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    // Messages are kept by reference, so a changed message is already stored; notify redraws it.
    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        if (notify) {
            notifyObserver();
        }
    }

    private void notifyObserver() {
        if (observer != null) {
            observer.run();
        }
    }
}
