package br.com.belsavo.service.security;

import br.com.belsavo.service.security.vo.AuditPage;
import br.com.belsavo.service.security.vo.AuditTrail;

import java.util.List;
import java.util.Properties;

/**
 * Gerencia o acesso ao logger gravado na auditória
 */
public interface AuthAuditService
{

	/**
	 * Shared outcome labels. Callers should pass these constants rather than literals so that
	 * recorded outcomes match exactly.
	 */
	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	/**
	 * Retorna toda a trilha de auditoria
	 */
	public List<AuditTrail> getAll();

	/**
	 * Retorna a trilha de logs de acordo com o filtro passado e um número da
	 * página indicada
	 * 
	 * @param itensPerPage Número de linhas por página
	 */
	public AuditPage getFilteredAndByPage(int pageNumber, int itensPerPage, Properties propertyFilters, String eventFilter);

	/**
	 * Retorna a trilha de logs de acordo com o filtro passado, porém sem
	 * limitar o número de resultados
	 */
	public List<AuditTrail> getFilteredAudits(Properties filters);

	/**
	 * Apaga toda a trilha de auditoria
	 */
	public void clearAudit();

	/**
	 * Cria uma trilha de auditoria e a armazena no repositório de trilhas
	 * 
	 * @param category
	 * @param eventName
	 * @param componentName
	 * @param description
	 */
	public void audit(String category, String eventName, String componentName, String description);

	/**
	 * Retorna as categorias dos eventos auditados
	 */
	public List<String> getAllCategories();
	
	/**
	 * Both arguments are addresses. Callers pass the address that was in use before and the one
	 * that replaces it.
	 */
	public void updateEventsByChangeNeIP(String oldIp,String newIp);
    
    public AuditTrail getLastLoginMobile();

    public AuditTrail getLastLoginDesktop();

    /**
     * The unit of period is not set by this interface, so callers and implementations must agree
     * on it.
     */
    public long getQtdLoginMobile(int period);

    public long getQtdLoginDesktop(int period);
}
