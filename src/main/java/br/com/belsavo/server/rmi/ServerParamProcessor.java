/*
 * Takes the extra parameter that arrives with a remote call and, unless it is null, stores it as
 * the current thread's token in UserContext.
 */
package br.com.belsavo.server.rmi;

import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.rmi.ExtraParameterProcessor;

public class ServerParamProcessor implements ExtraParameterProcessor {
	
	@Override
	public void setParameter(Object param) {
		if (param != null){
			UserContext.setTokenOnThread((String) param);
		}
	}
	
	@Override
	public Object getParameter() {
		return null;
	}
}
