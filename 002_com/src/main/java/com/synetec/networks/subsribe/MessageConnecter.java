/*
 * Immutable holder that ties a Session to a Subscribe and a MessageHandler; all three are final,
 * set once in the constructor and exposed only through getters.
 */
package com.synetec.networks.subsribe;

import com.synetec.networks.Session;

public class MessageConnecter {

    private final Session session;
    private final MessageHandler handler;
    private final Subscribe subscribe;

    public MessageConnecter(Session session, Subscribe subscribe, MessageHandler handler) {
        this.session = session;
        this.handler = handler;
        this.subscribe = subscribe;
    }

    public Session getSession() {
        return session;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }
}
