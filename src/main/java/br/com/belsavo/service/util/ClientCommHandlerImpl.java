/*
 * Delivers events to a WebSocket client as JSON text produced by Jackson, and accepts only Tyrus
 * sessions because broadcasting uses TyrusSession.broadcast.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.service.messaging.event.Event;

import java.io.IOException;

import javax.websocket.Session;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.glassfish.tyrus.core.TyrusSession;

public class ClientCommHandlerImpl extends ClientCommHandler {

    private static final Logger log = Logger.getLogger(ClientCommHandlerImpl.class);

    /**
     * A single mapper is shared by all handlers to serialize events.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private TyrusSession session;

    public ClientCommHandlerImpl(Session session) {
        super();
        // Any Session that is not a TyrusSession is rejected at construction, so the methods below
        // can rely on the Tyrus-specific API.
        if (session instanceof TyrusSession) {
            this.session = (TyrusSession) session;
        } else {
            throw new IllegalArgumentException("Tyrus nao e a implementacao do webSocket\\nVerifique por favor.");
        }
    }

    @Override
    public void broadcast(Event evt) {
        try {
            // Tyrus broadcast sends the text to every session open on the same endpoint, not only
            // to this one; serialization errors are logged and not rethrown.
            session.broadcast(MAPPER.writeValueAsString(evt));
        } catch (IOException e) {
            log.error(e);
        }
    }

    @Override
    public void sendMessage(Event evt) {
        try {
            // The send is asynchronous and returns without waiting for delivery, so only
            // serialization failures reach this catch.
            session.getAsyncRemote().sendText(MAPPER.writeValueAsString(evt));
        } catch (IOException e) {
            log.error(e);
        }
    }
}
