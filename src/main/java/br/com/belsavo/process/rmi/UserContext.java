/*
 * Maps each thread id to a login token so server code can find the caller's username on the thread
 * serving a request. setTokenOnThread must run on that same thread first, and getUsername then
 * asks LoginService to turn the stored token into a name.
 */
package br.com.belsavo.process.rmi;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.LoginService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserContext {

	private static Map<Long, String> threadTokenMap = Collections.synchronizedMap(new HashMap<>());
	
	public static String getUsername(){
		String ret = null;
		String token = threadTokenMap.get(Thread.currentThread().getId());
		if(token != null){
			LoginService loginService = ServiceContext.getInstance().getObject(LoginService.class);
			ret = loginService.getUsername(token); 
		}
		return ret;
	}
	
	public static void setTokenOnThread(String token){
		threadTokenMap.put(Thread.currentThread().getId(), token);
	}
	
	public static void removeTokenOnThread(long id){
		threadTokenMap.remove(id);
	}
}
