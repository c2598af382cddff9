/*
 * Serves HTTP requests for remote service calls: each exchange's parameters and path pick one of
 * three paths (login, logout or any other resource), run the call through
 * ServerInvocationResources, and answer with the result as JSON and status 200. Every path except
 * login first checks that the request's TOKEN is known to ManagerToken. Login instead registers a
 * temporary token so the call can pass that check, then stores the token the service returns.
 * Failures become responses that carry their message and status code, and the exchange is closed
 * in every case.
 */
package br.com.belsavo.ws.handler;

import br.com.belsavo.abstractcomponent.utils.BuilderToken;
import br.com.belsavo.abstractcomponent.utils.BuilderTokenImpl;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.vo.LoginInfo;
import br.com.belsavo.ws.ExecutorParserMethodDataResouces;
import br.com.belsavo.ws.InvalidRequestException;
import br.com.belsavo.ws.InvocationResources;
import br.com.belsavo.ws.MethodDataResources;
import br.com.belsavo.ws.ParamInvocationResources;
import br.com.belsavo.ws.ResponseResources;
import br.com.belsavo.ws.ServerInvocationResources;
import br.com.belsavo.ws.ServerWebService;
import br.com.belsavo.ws.exception.ResourcesException;
import br.com.belsavo.ws.token.ManagerToken;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

import org.apache.log4j.Logger;

public class HandlerDefaultServiceRequestWS implements HttpHandler {
	
	private static Logger log = Logger.getLogger("ServerWebService");
	/**
	 * ManagerToken keeps its tokens in a static map, so this field sees the same token set as
	 * every other handler and ManagerToken instance.
	 */
	private ManagerToken managerToken = new ManagerToken();
	private BuilderToken builderToken = new BuilderTokenImpl();
	private String nameHandler;
	
	public HandlerDefaultServiceRequestWS(String simpleName) {
		this.nameHandler = simpleName;
	}

	@Override
	public void handle(HttpExchange request) throws IOException {
		try {
			log(request);
			ResponseResources responseResouces = null;
			Map<String, Object> parameters = ServerWebService.getParam(request);
			String nameResources = InterfaceUtils.getNameServiceRequestHttp(request.getRequestURI().getPath());
			if(isLogin(parameters,nameResources)){
				responseResouces = processlogin(request, parameters, nameResources);
			} 
			else if(isLogout(parameters,nameResources)){
				responseResouces = processLogout(request, parameters, nameResources);
			} 
			else {
				responseResouces = processResources(request, parameters, nameResources);
			} 
			ServerWebService.sendResponseAndCloseConnection(request, new Gson().toJson(responseResouces, ResponseResources.class),200);
		} catch (InvalidRequestException r) {
			log.error(r.getMessage(), r);
			ServerWebService.sendResponseAndCloseConnection(request, r.getMessage(),r.getCode());
		} catch (ResourcesException re) {
			log.error(re.getMessage(), re);
			ServerWebService.sendResponseAndCloseConnection(request, re.getMessage(),re.getCode());
		} catch (IOException io) {
			throw io;
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			ServerWebService.sendResponseAndCloseConnection(request, e.getMessage(),500);
		} finally{
			// Runs after the rethrown IOException too, so the exchange is closed on every outcome.
			request.close();
		}
	}

	/**
	 * The token is removed only after the logout call returns normally. If processResources
	 * throws, the token stays valid.
	 */
	private ResponseResources processLogout(HttpExchange request, Map<String, Object> parameters, String nameResources) 
			throws InvalidRequestException, ResourcesException, IOException, Throwable {
		ResponseResources ret = processResources(request, parameters, nameResources);
		String token = (String) parameters.get("TOKEN");
		managerToken.removeToken(token);
		return ret;
	}

	private boolean isLogout(Map<String, Object> parameters, String nameResources) {
		return (LoginService.class.getSimpleName().equals(nameResources) 
				&& parameters.get("METHOD")!=null 
				&& ((String)parameters.get("METHOD")).equals("logout") 
				);
	}

	private boolean isLogin(Map<String, Object> parameters, String nameResources) {
		return (LoginService.class.getSimpleName().equals(nameResources) 
				&& parameters.get("METHOD")!=null 
				&& ((String)parameters.get("METHOD")).equals("login") 
				);
	}

	private ResponseResources processResources(HttpExchange request,
			Map<String, Object> parameters, String nameResources) throws InvalidRequestException, ResourcesException, Throwable, IOException {
		// Checked before the token, so a request missing METHOD, TOKEN or SIGNATURE_METHOD gets
		// 404 even when its token is unknown.
		validateIsExistParamRequeridResources(parameters);
		String token = (String) parameters.get("TOKEN");
		String nameMethod = (String) parameters.get("METHOD");
		String signatureMethod = (String) parameters.get("SIGNATURE_METHOD");
		validateToken(token);
		// Stores the validated token through UserContext for the current thread before the service
		// method is invoked.
		UserContext.setTokenOnThread(token);
		// Parses the signature text, together with the parameters, into argument values, argument
		// types and the return type used to build the invocation.
		MethodDataResources methodDateResources = ExecutorParserMethodDataResouces.parser(signatureMethod,parameters);
		ParamInvocationResources paramInvocationResouces = 
				new ParamInvocationResources(nameResources,nameMethod,methodDateResources.getParamMethodValue(),methodDateResources.getParamMethodType(),methodDateResources.getReturnMethod());
		InvocationResources invocationResources = new ServerInvocationResources(paramInvocationResouces);
		return invocationResources.invokeMethod();
	}

	/**
	 * The temporary token is built from a SecureRandom double and the PMV0 parameter. It is
	 * written into the parameters as TOKEN, so processResources validates it like a normal session
	 * token.
	 */
	private ResponseResources processlogin(HttpExchange request, Map<String, Object> parameters, String nameResources) 
			throws InvalidRequestException, ResourcesException, IOException, Throwable {
		// temporary token lets the login call itself pass token validation
		String tokenTemp = builderToken.buider(new String[]{Double.toString(new SecureRandom().nextDouble()), parameters.get("PMV0").toString()});
		parameters.put("TOKEN", tokenTemp);
		managerToken.addToken(tokenTemp);
		ResponseResources res = processResources(request, parameters, nameResources);
		// The ok value is JSON text for a string, so Gson unwraps it to the raw token before it is
		// registered. A null ok value registers nothing.
		if(res.getResponseOk()!=null){
			managerToken.addToken(new Gson().fromJson((String) res.getResponseOk(),String.class));
		}
		// Reached only when the login call returns normally, whether or not it produced a token.
		managerToken.removeToken(tokenTemp);
		return res;
	}
	
	/**
	 * Unknown and expired tokens both fail here with 401. An expired token is also dropped by
	 * isValidToken.
	 */
	private void validateToken(String token) throws InvalidRequestException {
		if(!managerToken.isValidToken(token)){
			log.warn("Token not found");
			throw new InvalidRequestException("Session expired, please loggin in again. ",401);
		}
	}

	private void validateIsExistParamRequeridResources(
			Map<String, Object> param) throws InvalidRequestException {
		String method = (String) param.get("METHOD");
		String token = (String) param.get("TOKEN");
		String signatureMethod = (String) param.get("SIGNATURE_METHOD");
		if(method == null || token == null || signatureMethod == null){
			throw new InvalidRequestException("not found parameteres requerids", 404);
		}
		
	}

	/**
	 * On a LOGIN_LOGOUT_USER notice, the token in the "login.info" LoginInfo is removed, ending
	 * that session for this handler's shared token set.
	 */
	public void notifierContext(String name, Map<String, Object> params) {
		if("LOGIN_LOGOUT_USER".equals(name)){
			LoginInfo loginInfo = (LoginInfo) params.get("login.info");
			managerToken.removeToken(loginInfo.getToken());
		}
	}
	
	/**
	 * Writes URI parts, protocol, method and context path at trace level, so it has effect only
	 * when trace logging is enabled.
	 */
	public void log(HttpExchange request) {
		log.trace("Processing Context:" + nameHandler);
		log.trace(request.getRequestURI());
		log.trace(request.getProtocol());
		log.trace(request.getRequestMethod());
		log.trace(request.getResponseCode());
		log.trace(request.getHttpContext().getPath());
		log.trace(request.getRequestBody().toString());
		log.trace(request.getRequestURI().getScheme());
		log.trace(request.getRequestURI().getFragment());
		log.trace(request.getRequestURI().getQuery());
		log.trace(request.getRequestURI().getRawPath());
		log.trace(request.getRequestURI().getSchemeSpecificPart());
		log.trace(request.getRequestURI().getUserInfo());
		log.trace("------------------------------------------------------");

	}
}
