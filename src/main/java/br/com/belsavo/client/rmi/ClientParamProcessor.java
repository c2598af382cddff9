/*
 * Hands out the token from SecurityAdmin.getToken() whenever the extra parameter is requested;
 * values passed to setParameter are discarded.
 */
package br.com.belsavo.client.rmi;

import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.ExtraParameterProcessor;

public class ClientParamProcessor implements ExtraParameterProcessor {
    public void setParameter(Object obj) {
    }

    public Object getParameter() {
        return SecurityAdmin.getToken();
    }


}
