/*
 * Keeps the connected clients' handlers in a concurrent map keyed by login and routes events to
 * them. A broadcast goes through any one handler, whose own broadcast reaches all sessions.
 * Targeted sends scan every handler and filter by user, IP or client type. Handlers must have
 * user, IP and type set before they are registered, because the filters call equals on those
 * values.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.security.vo.LoginInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.Map;

public class ClientCommServiceImpl implements ClientCommService {

    /**
     * ConcurrentHashMap lets the sends iterate while other threads register or remove clients,
     * without ConcurrentModificationException; it also rejects null keys and values.
     */
    private Map<LoginInfo,ClientCommHandler> clientCommHandler;

    public ClientCommServiceImpl() {
        clientCommHandler = new ConcurrentHashMap<>();
    }

    @Override
    public void sendBroadcastToAllClients(Event evt) {
        if(!clientCommHandler.isEmpty()){
            // One arbitrary handler is enough, because ClientCommHandlerImpl.broadcast sends to
            // every session on the endpoint; with an empty map nothing is sent.
            ClientCommHandler handler =  clientCommHandler.values().iterator().next();
            handler.broadcast(evt);
        }
    }

    @Override
    public void sendMessageToUser(String user,String ip, Event evt) {
        for (ClientCommHandler handler : clientCommHandler.values()) {
            // All handlers that match are sent the event, so a user connected twice from the same
            // IP receives it twice.
            if(handler.getUser().equals(user) && handler.getIpClient().equals(ip)){
                handler.sendMessage(evt);
            }
        }
    }

    @Override
    public void sendMessageToUser(String user, Event evt) {
        for (ClientCommHandler handler : clientCommHandler.values()) {
            if(handler.getUser().equals(user)){
                handler.sendMessage(evt);
            }
        }
    }

    @Override
    public void registerClient( LoginInfo loginInfo, ClientCommHandler clientHandler) {
        ClientCommHandler client = clientCommHandler.get(loginInfo);
        // A second registration for the same login is ignored and the first handler is kept;
        // putIfAbsent keeps the first one even if two threads race past this check.
        if(client == null){
            clientCommHandler.putIfAbsent(loginInfo, clientHandler);
        }
    }

    @Override
    public void unregisterClient( LoginInfo loginInfo) {
        clientCommHandler.remove(loginInfo);
    }

    @Override
    public void unregisterClient( ClientCommHandler clientCommhandler) {
        // Every entry holding a handler with the same id is removed. The double ids compare
        // exactly, since they are whole numbers.
        Iterator<ClientCommHandler> it = clientCommHandler.values().iterator();
        while (it.hasNext()) {
            ClientCommHandler handler = it.next();
            if(clientCommhandler.getIdHandler() == handler.getIdHandler()){
                it.remove();
            }
        }
    }

    @Override
    public void sendMessage(String user, Event event,  ParksAbstractComponentConstants.TypeClient typeClient) {
        for (ClientCommHandler handler : clientCommHandler.values()) {
            if(handler.getUser().equals(user)&& handler.getTypeClient().equals(typeClient) ){
                handler.sendMessage(event);
            }
        }
    }

    @Override
    public void sendMessage(Event event, ParksAbstractComponentConstants.TypeClient typeClient) {
        for (ClientCommHandler handler : clientCommHandler.values()) {
            // Handlers must already have a client type, because equals is called on it.
            if(handler.getTypeClient().equals(typeClient) ){
                handler.sendMessage(event);
            }
        }
    }
}
