/*
 * Forwards sendNotification over RMI to the NotificationService at the ipNms host and PORT_RMI;
 * registering or removing listeners, setting a persister and processing unprocessed messages are
 * not supported and throw UnsupportedOperationException.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.component.MessageListener;
import br.com.belsavo.service.component.MessagePersister;
import br.com.belsavo.service.messaging.NotificationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.Map;

import javax.inject.Inject;

public class NotificationServiceImpl implements NotificationService {

	@Inject
	private ServerParametersService parametersService;

	/**
	 * Resolved on each call from the current ipNms value and PORT_RMI, so no remote reference is
	 * kept.
	 */
	private NotificationService notificationService() {
		return RMIServiceFactory
				.getInstance(parametersService.getConfiguration("ipNms"),
						ParksAbstractComponentConstants.PORT_RMI)
				.getObject(NotificationService.class);
	}

	/**
	 * The class name and parameter map are passed through unchanged, with no local validation.
	 */
	@Override
	public void sendNotification(String fullClassName, Map<String, Object> parameters) {
		notificationService().sendNotification(fullClassName, parameters);
	}

	/**
	 * This and the three methods after it throw at once, so this class cannot serve code that
	 * registers listeners or persisters.
	 */
	public void registerMessageListener(MessageListener listener) {
		throw new UnsupportedOperationException("metodo nao implementado pois nao e utilizado nessa aplicacao");
	}

	public void unregisterMessageListener(MessageListener listener) {
		throw new UnsupportedOperationException("metodo nao implementado pois nao e utilizado nessa aplicacao");
	}

	public void setPersister(MessagePersister persister) {
		throw new UnsupportedOperationException("metodo nao implementado pois nao e utilizado nessa aplicacao");
	}

	public void processUnprocessedMessages() {
		throw new UnsupportedOperationException("metodo nao implementado pois nao e utilizado nessa aplicacao");
	}

}
