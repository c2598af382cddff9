package br.com.belsavo.beansmibs;

import br.com.belsavo.beansmibs.exceptions.ValidationsMibsException;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import com.adventnet.snmp.mibs.MibModule;

import java.util.List;

/**
 * 
 * 
 * Interface que expoe as funcionalidades da lib de MIBS
 * 
 */
public interface InterfaceBeansMibs {

	/**
	 * Metodo de validacao de variaveis mib
	 * Lanca Exception caso haja alguma discrepancia.
	 * 
	 * @param nameVariable Nome da variavel.
	 * @param value Valor contendo
	 * @throws ValidationsMibsException
	 */
	public void doValidationByName(String nameVariable, Object value) throws ValidationsMibsException;

	/**
	 * Metodo de validacao de variaveis mib
	 * Lanca Exception caso haja alguma discrepancia. 
	 * 
	 * @param oidVariable OID da variavel.
	 * @param value Valor contendo
	 * @throws ValidationsMibsException
	 */
	public void doValidationById(Oid oidVariable, Object value) throws ValidationsMibsException;

	/**
	 * Obtém um Elemento de uma MIB.
	 * 
	 * @param nameVariable Nome da variavel passado por parametro.
	 * @return Elemento da MIB
	 * @throws Exception
	 */
	public ElementMib getElementMibByName(String nameVariable)throws Exception;

	
	/**
	 * Obtém um Elemento de uma MIB. Sem exception caso o elemento não seja encontrado. 
	 * 
	 * @param nameElement Nome da variavel passado por parametro.
	 * @return Elemento da MIB
	 */
	public ElementMib getElementMibByNameWithoutException(String nameElement);
	
	
	/**
	 * Obtém um Elemento de uma MIB.
	 * 
	 * @param oidVariable OID da variavel passado por parametro.
	 * @return Elemento da MIB
	 * @throws Exception
	 */
	public ElementMib getElementMibById(Oid oidVariable) throws Exception;


	/**
	 * Obtém todas as variaveis de uma MIB pelo Nome desta MIB
	 * 
	 * @param nameMib Nome da MIB
	 * @return List<VariableMib>
	 * @throws Exception
	 */
	public List<VariableMib> getAllVariableMib(NamesMibsConstants nameMib) throws Exception;

	/**
	 * Obtém todas as Traps de uma MIB pelo Nome desta MIB 
	 * 
	 * @param nameMib Nome da MIB
	 * @return List<TrapMib>
	 * @throws Exception
	 */
	public List<TrapMib> getAllTrapMib(NamesMibsConstants nameMib) throws Exception;

	/**
	 * Obtém todos os elementos de uma MIB pelo Nome desta MIB 
	 * 
	 * @param nameMib Nome da MIB
	 * @return List<ElementMib>
	 * @throws Exception
	 */
	public List<ElementMib> getAllElementsMib(NamesMibsConstants nameMib) throws Exception;

	/**
	 * Obtem todas as MIBS carregadas pela lib de MIBS.
	 * 
	 * @return List<MibModule>
	 * @throws Exception
	 */
	public List<MibModule> getAllMibs() throws Exception;
}
