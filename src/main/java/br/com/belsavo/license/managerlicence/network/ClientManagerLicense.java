/*
 * Sends a request body to a named resource of the license web service and turns the reply into the
 * type the caller asks for. The constructor fixes the base address once, from IP and port. Each
 * executePost call opens its own Jersey client, posts the body as JSON and closes both response
 * and client before it leaves. A non-200 reply never yields a value: handlerException turns its
 * body into a thrown exception.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;

/**
 * Classe responsável por retornar a resposta do servidor do web service, por
 * meio do método de requisição recebido como parâmetro ao servidor.
 *
 */
class ClientManagerLicense {

    private String baseUrl;
    private static final Logger log = Logger.getLogger("Licences");

    /**
     * Cria um novo cliente e monta a url base dos recursos do webService,
     * atribuindo-a ao atributo baseUrl do objeto.
     *
     * @param ip Endereco Ip no qual está o servidor
     * @param port Porta
     */
    public ClientManagerLicense(String ip, String port) {
        baseUrl =
                new StringBuilder("http://").append(ip).append(":").append(port).append("/").append("ParksManagerLicense/webresources/").append("licenseWS").append("/").toString();
    }

    /**
     * Método genérico para execução de posts do Rest.
     *
     * @param <T> tipo do retorno
     * @param nameMethod nome do recurso chamado
     * @param paramMethod corpo da requisição (String enviada como está, outros objetos em JSON)
     * @param returnMethod classe do retorno
     * @return resposta convertida para o tipo solicitado
     * @throws Exception quando o servidor responde com erro
     */
    public <T> T executePost(String nameMethod, Object paramMethod, Class<T> returnMethod) throws Exception {

        Client client = null;
        Response response = null;

        T ret = null;

        try {
            ClientConfig clientConfig = new ClientConfig();
            client = ClientBuilder.newClient(clientConfig);

            log.info("Connecting resources: " + baseUrl + nameMethod);

            WebTarget webTarget = client.target(baseUrl + "/" + nameMethod);

            String requestString = null;
            // A String is sent verbatim, so a caller can pass JSON it has already built; any other
            // object is serialised by Gson.
            if (paramMethod instanceof String) {
                requestString = paramMethod.toString();
            } else {
                requestString = new Gson().toJson(paramMethod);
            }
            
            Invocation.Builder builder = webTarget.request(String.valueOf(MediaType.APPLICATION_JSON)).accept(String.valueOf(MediaType.APPLICATION_JSON));
            response = builder.post(Entity.entity(requestString, MediaType.APPLICATION_JSON));
            
            // Any status other than 200, other 2xx codes included, counts as failure;
            // handlerException always throws, so this branch never returns.
            if (response.getStatus() != 200) {
                 String exception = response.readEntity(String.class);
                 this.handlerException(exception);
            } else if (returnMethod == Response.class) {
                String entity = response.readEntity(String.class);
                ret = (T)new ResponseManagerLicense(entity);
            }else {
                String entity = response.readEntity(String.class);
                // Date fields in the JSON reply must use the yyyy-MM-dd pattern, or Gson cannot
                // parse them.
                ret = (T) (new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(entity, returnMethod));
            }
            
        } finally {
            // This runs both on success and when an exception is thrown, so every call releases
            // its response and client.
            if (response != null) {
                response.close();
            }
            if (client != null) {
                client.close();
            }
        }

        return ret;
    }

    private void handlerException(String exceptionMessage) throws Exception {
        if (this.isBusinessRulesException(exceptionMessage)) {
            // The body must hold a pipe after the class name: BusinessRulesException|Chave
            // inválida throws a BusinessRulesException whose message is "Chave inválida".
            String messageException = exceptionMessage.split("\\|")[1];
            throw new BusinessRulesException(messageException);
        } else {
            throw new Exception(exceptionMessage);
        }
    }

    private boolean isBusinessRulesException(String exceptionMessage) {
        return exceptionMessage.contains(BusinessRulesException.class.getSimpleName());
    }
}
