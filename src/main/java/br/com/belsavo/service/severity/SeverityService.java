package br.com.belsavo.service.severity;

import java.awt.Color;
import java.util.List;

/**
 * Mantém controle sobre a severidade corrente do sistema 
 */
public interface SeverityService
{
	/** Constante do nome do objeto de severidade critica */
	public static final String CRITICAL = "Critical";
	/** Constante do nome do objeto de severidade maior */
	public static final String MAJOR = "Major";
	/** Constante do nome do objeto de severidade menor */
	public static final String MINOR = "Minor";
	/** Constante do nome do objeto de severidade aviso */
	public static final String WARNING = "Warning";
	/** Constante do nome do objeto de severidade limpa */
	public static final String CLEAR = "Clear";
	/** Constante do nome do objeto de severidade informacao */
	public static final String INFO = "Info";
	/** Constante do nome do objeto de severidade fora de servico */
	public static final String DORMANT = "Dormant";
	/** Constante do nome do objeto de severidade nao gerenciada */
	public static final String UNMANAGED = "Unmanaged";
	/** Constante do nome do objeto de severidade desconhecida */
	public static final String UNKNOWN = "Unknown";

	/** Recupera a representacao de codigo da severidade critica **/
	public int getCritical();

	/** Recupera a representacao de codigo da severidade Maior **/
	public int getMajor();

	/** Recupera a representacao de codigo da severidade Menor **/
	public int getMinor();

	/** Recupera a representacao de codigo da severidade Aviso **/
	public int getWarning();

	/** Recupera a representacao de codigo da severidade Limpa **/
	public int getClear();

	/** Recupera a representacao de codigo da severidade Informativa **/
	public int getInfo();

	/** Recupera a representacao de codigo da severidade Nao gerenciada **/
	public int getUnmanaged();
	
	/** Recupera a representacao de codigo da severidade Desconhecida **/
	public int getUnknow();

	/** Recupera a representacao de codigo da severidade fore de servico **/
	public int getDormant();

	/** Retorna o Valor da cor de acordo com a severidade */
	public Color getColor(int severity);
	
	/** Retorna o valor da severidade de acordo com o seu nome */
	public int getSeverity(String nameSeverity);
	
	/** Configura a Cor de acordo com o Nome da severidade */
	public void setColor(String nameSeverity, Color color);
	
	/**
	 * Retornar o nome da severidade certa de acordo com seu valor.
	 * Pensando na chamada remota usar o metodo getCritical(), etc normal.
	 * */
	public String getNameSeverity(int severity);
	
	/** Verifica se o Codigo da severidade eh Critica */
	public boolean isCritical( int severity );
	
	/** Verifica se o Codigo da severidade eh Limpa */
	public boolean isClear( int severity);
	
	/** Retorna um objeto encapsulando as informacoes da Severiade **/
	public List<SeverityInfor> getSeverityInfor();
	
	/** Verifica se o numero eh referente a uma severidade*/
	public boolean isSeverityValid(int severity);
	
}
