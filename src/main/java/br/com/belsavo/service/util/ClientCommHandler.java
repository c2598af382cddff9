/*
 * Represents one connected client's channel. Each instance takes a numeric id from a class-wide
 * counter and records its creation time. User, client type and IP are filled in through setters
 * after construction. Subclasses supply how a single message and a broadcast are actually sent.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.messaging.event.Event;

public abstract class ClientCommHandler {

    public ClientCommHandler() {
        // The id is read from the shared counter, and then the counter is incremented: the first
        // handler created gets 1.0, the next 2.0, and so on.
        this.idHandler = generationIdHandler++;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The counter is public, static and shared by every subclass instance.
     */
    public static double generationIdHandler = 1;

    /**
     * ClientCommServiceImpl matches handlers by this id when unregistering by handler.
     */
    private double idHandler;

    private long startTime;

    private String user;

    private ParksAbstractComponentConstants.TypeClient typeClient;

    private String ipClient;

    public ParksAbstractComponentConstants.TypeClient getTypeClient() {
        return typeClient;
    }

    public void setTypeClient(ParksAbstractComponentConstants.TypeClient typeClient) {
        this.typeClient = typeClient;
    }

    public String getIpClient() {
        return ipClient;
    }

    public void setIpClient(String ipClient) {
        this.ipClient = ipClient;
    }

    public double getIdHandler() {
        return idHandler;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getStartTime() {
        return startTime;
    }

    public abstract void sendMessage(Event evt);

    public abstract void broadcast(Event evt);
}
