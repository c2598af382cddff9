/*
 * Contract for keeping track of client handlers keyed by login, and for delivering events to every
 * client, to one user (optionally on one IP), or to one type of client.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.messaging.event.Event;
import br.com.belsavo.service.security.vo.LoginInfo;

public interface ClientCommService {

    /**
     * Registration ties a login to the handler that later receives that user's messages.
     */
    public void registerClient(LoginInfo loginInfo,  ClientCommHandler clientHandler);

    public void unregisterClient(ClientCommHandler clientCommhandler);

    public void unregisterClient(LoginInfo loginInfo);

    public void sendBroadcastToAllClients(Event evt);

    public void sendMessageToUser(String user, String ip, Event evt);

    public void sendMessageToUser(String user, Event evt);

    public void sendMessage(String user, Event event, ParksAbstractComponentConstants.TypeClient typeClient);

    public void sendMessage(Event event,  ParksAbstractComponentConstants.TypeClient typeClient);

}
