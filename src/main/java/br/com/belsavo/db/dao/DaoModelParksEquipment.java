package br.com.belsavo.db.dao;

import br.com.belsavo.db.model.AbstractModelUser;
import br.com.belsavo.db.model.ModelParksEquipment;
import br.com.belsavo.framework.exceptions.DataBaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * DAO for equipment models, built on the generic DaoUser access.
 */
public class DaoModelParksEquipment extends DaoUser {

	/**
	 * Retorna o modelo de equipamento através do nome do modelo.
	 * 
	 * <br><br>
	 * <code><i>
	 * 	Efetua uma consulta no banco de dados e retorna o primeiro registro.
	 * 	O resultado deve ser um e apenas um. Se houver mais que 
	 *  um registro será lançada uma exception.
	 * <br><br>	
	 * 	Equivalente ao SQL: <br>
	 * 	select * from model where name = "nomeDoEquipamento
	 * </i></code>
	 * 
	 * @param name -> Nome do modelo.
	 * @return ModelParksEquipment
	 * @throws DataBaseException
	 */
	public ModelParksEquipment getModelParksEquipmentByName(String name) throws DataBaseException {
		Properties criteria = new Properties();
		criteria.put("name", name);
		// getObjects returns an empty list rather than null when nothing matches.
		List<AbstractModelUser> ret =  super.getObjects(ModelParksEquipment.class, criteria);
		//Se nao houver exatamente 1 retorno.
		if(ret.size() != 1){
			throw new DataBaseException("A busca pelo ParksEquipment ["+ name+ "] retornou mais de 1 equipamento");
		}
		return (ModelParksEquipment) ret.get(0);
	}
	
	
	
	/**
	 * Retorna os modelos de OLT cadastrados, agrupados por modelo.
	 * 
	 * @return lista com os nomes dos modelos
	 * @throws DataBaseException
	 */
	public List<String> getOltModels() throws DataBaseException{
		List<String> oltModelsToReturn = new ArrayList<String>(0);
		// Grouping by model gives one row per model. Only column 1 (model) is kept, and an empty
		// result gives an empty list.
		String[][] m = db.getStringMatrixFromSQL("select oid, model from pkequip group by model");
		for(String [] arr: m){
			oltModelsToReturn.add(arr[1]);
		}
		return oltModelsToReturn;
	}
	
	
}
