/*
 * Timer task that checks a remote startup service can be reached and stops the JVM when it cannot.
 * Each run looks up StartupServerService over RMI, using the host from the ipNms configuration and
 * the component RMI port. It tries up to three times and waits 15 seconds after each failed try.
 * If no try returns a service, it logs a shutdown message and calls System.exit(1). Otherwise the
 * run ends with no other effect.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.StartupServerService;

import java.util.TimerTask;

import org.apache.log4j.Logger;

public class KeepAliveParksNMS extends TimerTask {

    private static Logger log = Logger.getLogger("POLLING_SERVER");

    /**
     * This is resolved when the task is built, so ServiceContext must already hold a
     * ServerParametersService at that point.
     */
    private ServerParametersService serverParam = ServiceContext.getInstance().getObject(ServerParametersService.class);

    @Override
    public void run() {

        int totalRetry = 3;
        // retry starts at 1 and the loop runs while retry <= 3, so there are at most three
        // lookups. Failures at tries 1, 2 and 3 leave retry at 4, which ends the loop.
        int retry = 1;
        StartupServerService startupServerService = null;
        // A thrown or null lookup advances the retry count and waits 15 seconds. A non-null service
        // stops the loop at once.
        do {
            try {
                startupServerService = RMIServiceFactory.getInstance(
                    serverParam.getConfiguration("ipNms"), ParksAbstractComponentConstants.PORT_RMI)
                    .getObject(StartupServerService.class);
                if (startupServerService != null) {
                    break;
                }
                // Throwing here sends a null lookup into the same catch as a connection error, so
                // both count as one failed try.
                throw new IllegalStateException("StartupServerService not available");
            } catch (Throwable e) {
                log.warn("Could not connect server (" + serverParam.getConfiguration("ipNms") + "), trying " + retry + "/"
                    + totalRetry);
                retry++;
                // The wait also follows the third failure, so a run where every try fails takes
                // about 45 seconds before it exits.
                InterfaceUtils.sleep(15000L);
            }
        } while (retry <= totalRetry);

        if (startupServerService == null) {
            log.info("Shutdown on " + I18N.getInstance().getMessage("polling.server.app.name") + " :(");
            System.exit(1);
        }

    }
}
