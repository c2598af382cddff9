package br.com.belsavo.service.security;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.security.exception.AuthenticationException;
import br.com.belsavo.service.security.vo.LoginInfo;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * Faz o controle de logins / logouts de usuários
 */
@WebService
public interface LoginService
{

    /**
     * Verifica se o usuário conectando não atingiu o número máximo de
     * logins simultâneos
     */
    public boolean isUserLoginAllowed(LoginInfo loginInfo) throws AuthenticationException;

    /**
     * Retorna uma lista de usuários logados no sistema
     */
    public List<String> getLoggedUsers();

   
    /**
     * Desconecta uma sessão de usuário
     */
    public void kickUser(LoginInfo loginInfo);

    /**
     * Faz o login do usuário
     * 
     * @param loginInfo
     *            Informações de login
     * @return Retorna o ID da sessão
     * @throws AuthenticationException
     *             Exceção com detalhes do erro de autenticação
     */
    @WebMethod
    public String login(LoginInfo loginInfo) throws AuthenticationException;

    /**
     * Faz o logout do usuário
     */
    @WebMethod
    public void logout(LoginInfo loginInfo);

    /**
     * Retorna as informações de login de acordo com o username
     */
    public List<LoginInfo> getLoginInfo(String username);

    /** Retorna o nome do usuário pelo seu sessionId*/
    public String getUsername(String sessionId);

    /** Retorna as informações de login pelo seu sessionId*/	
	public LoginInfo getLoginInfo(String sessionId, String address, ParksAbstractComponentConstants.TypeClient type);

	/**
	 * This method is keyed by username, not session id, so it concerns the user as a whole rather
	 * than a single session.
	 */
	public void notifierUserUpdate(String username);

	public int getClientVersion();

}
