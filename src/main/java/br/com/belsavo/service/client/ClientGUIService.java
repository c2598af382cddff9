package br.com.belsavo.service.client;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.client.vo.TreeStructure;
import br.com.belsavo.service.util.vo.KeyValue;

import java.io.File;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * getSeverityColors indexes by severity ordinal, so reordering the severities shifts every color,
 * and position 5 is not a severity. openModule and closeModule take the same moduleURL and
 * username. Closing a module that user has not opened raises BusinessRulesException. getManual
 * returns a File naming a path on the server's file system.
 */
@WebService
public interface ClientGUIService{

	/**
	 * Retorna a Structura arborea para a montaçâo da tree da arovre
	 */
	public TreeStructure getTree();
	
	/**
	 * Retorna um array contendo as keys e as respetivas cores atribuidas as severidades
	 * dos alarmes na key cujo &eacute; o numero ordinal da severidade segudno a especificaçâo do M3000,
	 * ou seja na posicao 0 para a severidade critica, 1 para major, 2, minor, 3 warning, 4 indefinida
	 * e na de numero 5 a cor a ser usada para a point
	 */
	public List<KeyValue<Integer, Integer>> getSeverityColors();
	
	
	/**
	 * Retorna a versão atual do sistema
	 * @return	the string contendo a versão do sistema (vX.Y.Z)
	 */
	@WebMethod
	public String getVersion();
	
	/**
	 *	Returns the file system canonical representation of the d3000 product manual. 
	 *
	 */
	public File getManual();
	
	
	/**
	 * Método responsável por abrir o módulo requisitado.
	 * 
	 * @param moduleURL
	 * 				URL do módulo que será aberto.
	 * 
	 * @throws BusinessRulesException
	 * 				Exception lançada caso o módulo {@code moduleURL} não exista.
	 */
	public void openModule(String moduleURL, String username) throws BusinessRulesException;
	
	/**
	 * Método responsável por fechar o módulo requisitado.
	 * 
	 * @param moduleURL
	 * 				URL do módulo que será fechado.
	 * 
	 * @throws BusinessRulesException
	 * 				Exception lançada caso o módulo {@code moduleURL} não exista, ou seja o cliente que está solicitando o fechamento
	 * 			do módulo {@code moduleURL} não esta com este módulo aberto.
	 */
	public void closeModule(String moduleURL, String username) throws BusinessRulesException;
	
	/**
	 * Metodo dummy para saber se o servico esta rodando. Utilize isto em caso de clientes instalados diretamente no server.
	 */
	@WebMethod
	public boolean isAlive(String address);
}
