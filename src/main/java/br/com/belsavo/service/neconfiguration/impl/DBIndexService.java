/*
 * Finds the lowest free value for the last index column of a configuration table already stored
 * for one device, given fixed values for the leading index columns. getNextAvailableIndexFromDb
 * loads the stored rows once and raises a candidate for as long as sameValues finds a row whose
 * @Snmp index fields match the fixed values and the candidate.
 */
package br.com.belsavo.service.neconfiguration.impl;

import br.com.belsavo.db.configuration.Configuration;
import br.com.belsavo.service.annotation.snmp.Snmp;
import br.com.belsavo.service.util.DBAccessService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DBIndexService 
{
	@Inject private DBAccessService dbSvc;
	
	public int getNextAvailableIndexFromDb(String ip, Class<? extends Configuration> c, int... indexes)
	{
		return this.getNextAvailableIndexFromDb(ip, c, false, indexes);
	}
	
	public int getNextAvailableIndexFromDb(String ip, Class<? extends Configuration> c, boolean startByOne, int... indexes)
	{
		// Candidates start at 2, or at 1 when startByOne is set. After every increment all rows
		// are scanned again, so row order does not matter: with stored last indexes 5, 2, 3 the
		// candidate goes 2, 3, 4 and returns 4.
		int index = 2;
		if(startByOne)
		{
			index = 1;
		}
		
		List<? extends Configuration> l = dbSvc.getAllConfiguration(c, ip);
		boolean changed = true;
		while(changed)
		{
			changed = false;
			for (Configuration cfg : l) 
			{
				if(sameValues(indexes, index, cfg))
				{
					index++;
					changed = true;
					break;
				}
			}
		}
		return index;
	}
	
	private boolean sameValues(int[] indexes, int index, Configuration cfg)
	{
		List<Field> indexFields = new ArrayList<Field>();

		for (Field f : cfg.getClass().getDeclaredFields()) 
		{
			Snmp ann = f.getAnnotation(Snmp.class);
			if(ann != null && ann.index())
			{
				indexFields.add(f);
			}
		}
		
		// The field at the position one past the fixed values holds the candidate. For example,
		// indexes {7} gives pos 2, so the position-1 field must equal 7 and the position-2 field
		// must equal index. Fields placed after pos are not compared, and a field that is
		// unreadable or not numeric counts as no match.
		int pos = indexes.length + 1;
		
		try 
		{
			for (Field f : indexFields) 
			{
				Snmp ann = f.getAnnotation(Snmp.class);
				f.setAccessible(true);
				int value = Integer.parseInt((String)f.get(cfg));
				
				if(ann.position() == pos && value != index)
				{
					return false;
				}
				
				if(ann.position() != pos && indexes.length >= ann.position() -1)
				{
					if(indexes[ann.position() -1] != value)
					{
						return false;
					}
				}
			}
		} catch (Exception e) 
		{
			return false;
		} 
		
		return true;
	}
}
