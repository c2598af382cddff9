/*
 * Keeps a client-side copy of the severity records from a remote SeverityService, keyed by name,
 * and answers the lookups from that copy. getInstance creates the single instance and, if init was
 * not called first, gets the service from RMIServiceFactory and loads the map. init and
 * updateCache reload by building a new map and swapping it in. Besides the reload, only setColor
 * calls the remote service, and it also changes the cached record.
 */
package br.com.belsavo.service.severity;

import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cache para dados das severidades do sistema
 * Ao realizar uma chamada a um método para obter um dado da severidade
 * este cliente terá um cache local e não fará 
 * uma chamada ao servidor para pegar o mesmo dado
 */
public class ClientSeverityCache implements SeverityService
{

	private static SeverityService severityService;

	private static ClientSeverityCache instance = null;

	/**
	 * Volatile and replaced as a whole on each reload, so a reader sees either the old map or the
	 * new one, never one half-built.
	 */
	private static volatile Map<String, SeverityInfor> cache = new HashMap<String, SeverityInfor>();
	
	private ClientSeverityCache()
	{
		
	}
	
	public static ClientSeverityCache getInstance()
	{
		if(instance == null)
		{
			instance = new ClientSeverityCache();
			// If init already set a service, the factory is skipped and no reload happens here.
			if(severityService == null)
			{
				init(RMIServiceFactory.getInstance().getObject(SeverityService.class));
			}
		}
		return instance;
	}
	
	public static void init(SeverityService severityService)
	{
		ClientSeverityCache.severityService = severityService;
		updateCacheIntern();
	}

	public void updateCache()
	{
		updateCacheIntern();
	}

	private static void updateCacheIntern()
	{
		// The remote fetch runs outside the lock. If it fails, the cache keeps its old contents,
		// because the map is replaced only after the data arrives.
		List<SeverityInfor> listTemp = severityService.getSeverityInfor();
		synchronized (ClientSeverityCache.class)
		{
			Map<String, SeverityInfor> newCache = new HashMap<String, SeverityInfor>();
			for(SeverityInfor si : listTemp)
			{
				// If two records share a name, the later one in the list wins.
				newCache.put(si.getName(), si);
			}
			cache = newCache;
		}
	}

	public int getCritical()
	{
		// These getters throw NullPointerException if no record with that exact name is cached.
		return cache.get(CRITICAL).getSeverity();
	}

	public int getMajor()
	{
		return cache.get(MAJOR).getSeverity();
	}

	public int getMinor()
	{
		return cache.get(MINOR).getSeverity();
	}

	public int getWarning()
	{
		return cache.get(WARNING).getSeverity();
	}

	public int getClear()
	{
		return cache.get(CLEAR).getSeverity();
	}

	public int getInfo()
	{
		return cache.get(INFO).getSeverity();
	}

	public int getUnknow()
	{
		return cache.get(UNKNOWN).getSeverity();
	}

	public int getUnmanaged()
	{
		return cache.get(UNMANAGED).getSeverity();
	}

	public int getDormant()
	{
		return cache.get(DORMANT).getSeverity();
	}

	public Color getColor(int severity)
	{
		// Searches the sorted copy and returns the first record with this code; an unknown code
		// throws IllegalArgumentException.
		for (SeverityInfor severityInfor : getSeverityInfor())
		{
			if(severityInfor.getSeverity() == severity)
			{
				return severityInfor.getColor(); 
			}
		}
		throw new IllegalArgumentException("Color severity not found for severity "+severity);
	}

	public int getSeverity(String nameSeverity)
	{
		for(SeverityInfor severityInfor : getSeverityInfor())
		{
			// Case and surrounding spaces of the argument are ignored, so " critical " matches
			// "Critical".
			if(severityInfor.getName().equalsIgnoreCase(nameSeverity.trim())) 
			{
				return severityInfor.getSeverity();
			}
		}
		throw new IllegalArgumentException("Color severity not found for name "+nameSeverity);
	}

	public void setColor(String nameSeverity, Color color)
	{
		// The remote call runs first, so if it throws, the cached color stays unchanged; the cache
		// lookup below is exact-case, unlike getSeverity.
		severityService.setColor(nameSeverity, color);
		cache.get(nameSeverity).setColor(color);
	}

	public String getNameSeverity(int severity)
	{
		// Stays empty when no cached record has this code.
		String ret = "";
		Iterator<SeverityInfor> it = cache.values().iterator();
		while(it.hasNext())
		{
			SeverityInfor severityInfor = it.next();
			if(severityInfor.getSeverity() == severity)
			{
				ret = severityInfor.getName();
				break;
			}
		}
		return ret;

	}

	public boolean isCritical(int severity)
	{
		return cache.get(CRITICAL).getSeverity() == severity;
	}

	public boolean isClear(int severity)
	{
		return cache.get(CLEAR).getSeverity() == severity;
	}

	public List<SeverityInfor> getSeverityInfor()
	{
		// Sorting a copy leaves the shared map untouched; the order comes from SeverityInfor's own
		// comparison.
		List<SeverityInfor> listSeverityInfor = new ArrayList<SeverityInfor>(cache.values());
		Collections.sort(listSeverityInfor);
		return listSeverityInfor;
	}

	public boolean isSeverityValid(int severity)
	{
		boolean ret = false;
		Iterator<SeverityInfor> itSeverityInfor = cache.values().iterator();
		while(itSeverityInfor.hasNext())
		{
			if(severity == itSeverityInfor.next().getSeverity())
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

}
