/*
 * At startup, registers a timer handler under "ClientCommPolling" that broadcasts a PingFromServer
 * to the connected clients and then calls setTimer again with the same type and id. It then arms
 * the first timer, so pings repeat at the handler's expire time.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.service.messaging.event.PingFromServer;
import br.com.belsavo.service.polling.impl.ExpiredTimeHandler;
import br.com.belsavo.service.polling.impl.PollingTimerServiceImpl;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

import org.apache.log4j.Logger;

@Startup
public class ClientCommServiceStartup {

    private Logger log = Logger.getLogger(ClientCommServiceStartup.class);

    @Inject
    private ClientCommServiceImpl commSvc;

    @Inject
    private PollingTimerServiceImpl timerSvc;

    @PostConstruct
    public void init() {
        try {
            timerSvc.setHandler("ClientCommPolling", new ExpiredTimeHandler() {

                @Override
                public void handle(String type, String objId) {
                    commSvc.sendBroadcastToAllClients(new PingFromServer());
                    // The next timer is armed again after each ping, so the pings keep repeating.
                    timerSvc.setTimer(type, objId);
                }

                @Override
                public long getExpireTime(String type, String objId) {
                    //3 min
                    return 3*60*1000;
                }
            });
            // The object id is empty because a single timer serves every client.
            timerSvc.setTimer("ClientCommPolling", "");
        } catch (Exception e) {
            // Errors are only logged, so startup continues without pings.
            log.error("Error Startup", e);
        }
    }
}
