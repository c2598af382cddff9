/*
 * Tracks session tokens in one static concurrent map shared by all instances, each token mapped to
 * an expiry time one day after it was added. Expired tokens are removed lazily, when isValidToken
 * finds them.
 */
package br.com.belsavo.ws.token;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManagerToken {
	
	// keyed by token, value is the expiration time in milliseconds
	private static Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
	
	public String addToken(String token){
		if(token != null){
			// Adding a token that is already present replaces its expiry, which extends it to one
			// day from now.
			tokens.put(token, getDateExperid());
		}
		return token;
	}
	
	public void removeToken(String token){
		if(token != null){
			tokens.remove(token);
		}
	}
	
	public boolean isValidToken(String token){
		boolean ret = false;
		if(token == null){
			return ret;
		}
		Long expiration = tokens.get(token);
		if(expiration != null){
			boolean expired = isExperidToken(expiration); 
			if(expired){
				// The two-argument remove deletes the entry only if it still holds this expiry, so
				// a concurrent addToken refresh is kept.
				tokens.remove(token, expiration);
				ret = false;
			} else{
				ret = true;
			}
		}
		return ret;
	}

	private boolean isExperidToken(Long timeExpiredToken) {
		boolean ret = false;
		Long timeNow = new Date().getTime();
		// The comparison is strict, so a token is still valid at the exact millisecond of its
		// expiry.
		if(timeNow > timeExpiredToken){
			ret = true;
		}
		return ret;
	}

	/**
	 * Adds one calendar day in the default time zone. For example, a token added at noon expires
	 * at noon the next day, and month ends roll over.
	 */
	private Long getDateExperid() {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, 1);
		return c.getTime().getTime();
	}
	
}
