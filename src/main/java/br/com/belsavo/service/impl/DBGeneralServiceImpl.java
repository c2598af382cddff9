/*
 * Finds the next free numeric index among the configuration-equipment records stored for one node.
 * The caller names an entity class by its fully qualified name. The DAO loads every record of that
 * class for the host, and the records are sorted. The last ':'-separated token of each record's
 * name is then read as a dot-separated index path. An optional prefix of earlier indexes limits
 * the scan to one branch, and the first gap above 1 at the next level is returned.
 */
package br.com.belsavo.service.impl;

import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.DBGeneralService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class DBGeneralServiceImpl implements DBGeneralService
{

	private DaoConfigurationEquipment daoConfig;

	public DBGeneralServiceImpl()
	{
		this.daoConfig = new DaoConfigurationEquipment();
	}

	/**
	 * Runs the same search with the flag off, so an empty result gives 2, not 1.
	 */
	public int getNextAvailableIndexFromDb(String nodeHost, String className, Integer[] previous_indexes)
	{
		return getNextAvailableIndexFromDb(nodeHost, className, false, previous_indexes);
	}

	public int getNextAvailableIndexFromAgent(String nodeHost, String className, Integer[] previous_indexes)
	{
		return 0;
	}

	public int getNextAvailableIndexFromDb(String nodeHost, String className, boolean startAvailableIndexByOne, Integer[] previous_indexes)
	{
		try
		{
			Class<?> clazz = Class.forName(className);
			// Only direct subclasses pass this test. An unknown class, a deeper subclass or a
			// database error all end in 0.
			if(clazz.getSuperclass().equals(AbstractConfigurationEquipment.class))
			{
				Class<? extends AbstractConfigurationEquipment> c = clazz.asSubclass(AbstractConfigurationEquipment.class);
				List<AbstractConfigurationEquipment> list =
						this.daoConfig.getAbstractConfigurationEquipmentByCriteria(c, nodeHost, new Properties());
				List<AbstractConfigurationEquipment> beanEquipmentList = new ArrayList<AbstractConfigurationEquipment>();
				for(Object o : list)
				{
					beanEquipmentList.add((AbstractConfigurationEquipment) o);
				}

				Collections.sort(beanEquipmentList);

				// Index 1 counts as taken from the start, so the scan looks for the first gap from
				// 2 upward. Names ending 2, 3, 5 give 4, and names ending 1, 2 give 3.
				int latestIndex = 1;

				for(AbstractConfigurationEquipment configEquipment : beanEquipmentList)
				{
					String[] tokens = configEquipment.getName().split(":");
					if(tokens != null && tokens[tokens.length-1] != null)
					{
						String[] indexes = tokens[tokens.length-1].split("\\.");
						if(previous_indexes != null && previous_indexes.length != 0)
						{
							if(indexes != null && indexes.length > previous_indexes.length)
							{
								boolean match = true;
								for(int i = 0; i < previous_indexes.length; i++)
								{
									if(previous_indexes[i] != Integer.parseInt(indexes[i]))
									{
										match = false;
									}
								}
								if(match)
								{
									int temp = Integer.parseInt(indexes[previous_indexes.length]);
									if(temp == (latestIndex+1))
									{
										latestIndex = temp;
										continue;
									}
									else if(temp > (latestIndex+1))
									{
										return latestIndex+1;
									}
								}
							}
							else
							{
								// A name with no level below the prefix stops the whole search
								// with 0.
								return 0;
							}
						}
						else
						{
							if(indexes.length > 0)
							{
								int indexValue = Integer.parseInt(indexes[0]);
								if(indexValue == (latestIndex+1))
								{
									latestIndex = indexValue;
									continue;
								}
								else if(indexValue > (latestIndex+1))
								{
									return latestIndex+1;
								}
							}
						}
					}
				}

				if(startAvailableIndexByOne && beanEquipmentList.isEmpty())
				{
					return 1;
				}
				return (latestIndex+1);
			}
		}
		catch (DataBaseException | ClassNotFoundException e)
		{
			return 0;
		}
		return 0;
	}
}
