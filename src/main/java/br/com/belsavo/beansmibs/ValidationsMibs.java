package br.com.belsavo.beansmibs;

import br.com.belsavo.beansmibs.exceptions.ValidationsMibsException;

import java.util.HashMap;

/** <code>Interface</code> que agrupa os metodos necessarios para 
* realizar a validacao dos dados antes do envio de Mensagens 
* SNMP para o elemento de rede.
*/
public interface ValidationsMibs {

	/** Metodo que realiza a validacao dos atributos que serao utilizados num 
	* SetRequest, utiliza como entrada o <code>name</code> da mib e o <code>value</code>
	* onde o <code>value</code> eh o valor a ser alterado no seu devido SYNTAX.
	* @param name nome da mib no qual se pretende atualizar o valor.
	* @param value valor em seu devido syntax a ser atualizado.
	* @throws ValidationsMibsException excessao gerada caso o valor e o SYNTAX nao se enquadrem.
	*/
	public void doValidationByName(String name , Object value)throws ValidationsMibsException;
	
	/** Metodo que realiza a validacao de uma lista de atributos que serao utilizados num 
	 * SetRequest, utiliza como entrada o <code>HashMap</code> contendo como chave o 
	 * <code>name</code> da <code>MIB</code> e o <code>value</code> onde o <code>value</code>
	 *  eh o valor a ser alterado no seu devido SYNTAX.
	 * @param values chave para localizar o nome da Mib da ser trabalhada
	 *  e o valor em seu devido SYNTAX.
	 * @throws ValidationsMibsException excessao gerada caso o valor e o SYNTAX 
	 * nao se enquadrem.
	 */	
	public void doValidationByName(HashMap<String , Object> values) throws ValidationsMibsException;
	
	/** Metodo que realiza a validacao dos atributos que serao utilizados num 
	* SetRequest, utiliza como entrada o <code>oid</code> da mib e o <code>value</code>
	* onde o <code>value</code> eh o valor a ser alterado no seu devido SYNTAX.
	* @param oid oid da mib a ser atualizada
	* @param value valor em seu devido syntax a ser atualizado.
	* @throws ValidationsMibsException excessao gerada caso o valor e o SYNTAX nao se enquadrem.
	*/
	public void doValidationById(Oid oid , Object value)throws ValidationsMibsException;
	
	/**
	 * Metodo que realiza a validacao de uma lista de atributos que serao utilizados num 
	 * SetRequest, utiliza como entrada o <code>HashMap</code> contendo como chave o 
	 * <code>OID</code> da <code>MIB</code> e o <code>value</code> onde o <code>value</code>
	 *  eh o valor a ser alterado no seu devido SYNTAX.
	 * @param values chave para localizar o nome da Mib da ser trabalhada
	 *  e o valor em seu devido SYNTAX.
	 * @throws ValidationsMibsException excessao gerada caso o valor e o 
	 * SYNTAX nao se enquadrem.
	 */	
	public void doValidationById(HashMap<Oid, Object> values) 
									throws ValidationsMibsException;	
}
