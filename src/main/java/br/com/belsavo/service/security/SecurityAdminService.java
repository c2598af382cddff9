package br.com.belsavo.service.security;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;

/**
 * Controla o gerenciamento de usuários, grupos e permissões na base de dados
 */
public interface SecurityAdminService {

	/** Status do usuário - desabilitado */
	public static final int USER_STATUS_DISABLED = 0;
	/** Status do usuário - habilitado */
	public static final int USER_STATUS_ENABLED = 1;
	/** Status do usuário - falha no login */
	public static final int USER_STATUS_LOGIN_FAILED = 2;
	/** Status do usuário - usuário expirou */
	public static final int USER_STATUS_USER_EXPIRED = 3;
	/** Status do usuário - password expirou */
	public static final int USER_STATUS_PASSWORD_EXPIRED = 4;
	/** Status do usuário - connessão descartada */
	public static final int USER_STATUS_FORCED_OUT = 5;
	/** Status do usuário - new */
	public static final int USER_STATUS_NEW = 6;
	/** Status do usuário - username invalido */
	public static final int USER_STATUS_USER_WRONG = 7;
	/** Status do usuário - sessão maxima excedida  */
	public static final int USER_STATUS_MAX_SESSION = 8;
	/** Status do usuário - limite de conexões excedida  */
	public static final int USER_STATUS_LIMIT_EXCEEDED = 9;
	/** Status do usuário - numero maximo de tentativas de login excedida  */
	public static final int USER_STATUS_MAX_RETRY_LOGIN = 10;

	/**
	 * This name is compared as exact text wherever it is used. Changing the value requires the
	 * same change in any stored data that holds it.
	 */
	public static final String SUPER_USER = "SUPER_USER";
	
	/**
	 * Adiciona um usuário na aplicação
	 * Se o usuário já existir ou dados inválidos um erro de Regra de Negócios será lançada
	 * 
	 * @param user Usuário a ser adicionado
	 * @param passworkText Senha original (não criptografado)
	 */
	public void addUser(User user, String passworkText) throws BusinessRulesException;

	/**
	 * Atualiza os dados de um usuário
	 * 
	 * @param user Usuário a ser atualizado
	 */
	public void updateUser(User user) throws BusinessRulesException;

	/**
	 * Altera a senha de um usuário
	 * 
	 * @param userName Nome do usuário
	 * @param oldPassword Senha a ser alterada
	 * @param newPassword Nova senha
	 */
	public void changeUserPassword(String userName, String oldPassword, String newPassword) throws BusinessRulesException;

	/**
	 * Retorna uma lista de nomes de usuários
	 * 
	 * @return Retorna uma lista de nomes de usuários 
	 */
	public List<String> getAllUserNames();

	/**
	 * Retorna o status de todos os usuario do sistema
	 */
	public List<KeyValue<String, Integer>> getAllUsersStatus();

	/**
	 * Retorna os dados do usuário de acordo com o nome do usuário
	 * 
	 * @param userName Nome do usuário
	 * @return Retorna o usuário
	 */
	public User getUserByName(String userName);

	/**
	 * Remove o usuário
	 */
	public void removeUser(String userName);

	/**
	 * Adiciona um novo grupo na aplicação
	 * 
	 * @param group Grupo a ser adicionado
	 * @param operations Operações relacionadas ao grupo
	 */
	public void addGroup(Group group, List<KeyValue<String, Boolean>> operations) throws BusinessRulesException;

	/**
	 * Altera o numero de logins simultaneos para um grupo
	 */
	public void changeMaxSimultaneousLogins(Group group) throws BusinessRulesException;

	/**
	 * Retorna uma lista de grupos cadastrados
	 * 
	 * @return Retorna todos os grupos cadastrados na aplicação
	 */
	public List<Group> getAllGroups();

	/**
	 * Retorna uma lista de nomes dos grupos cadastrados
	 * 
	 * @return Retorna os nomes de todos os grupos cadastrados na aplicação
	 */
	public List<String> getAllGroupNames();

	/**
	 * Retorna um grupo de acordo com o seu nome
	 * 
	 * @param groupName Nome do grupo a ser procurado
	 * @return Retorna um grupo
	 */
	public Group getGroupByName(String groupName);

	/**
	 * Remove um grupo
	 */
	public void removeGroup(String groupName) throws BusinessRulesException;

	/**
	 * Retrona todas as operações possíveis de se usar na aplicação
	 * 
	 * @return Retrona todas as operações possíveis de se usar na aplicação
	 */
	public List<Operation> getAllOperations();

	/**
	 * Retorna as operações permitidas de acordo com o grupo
	 * 
	 * @param groupName Nome do grupo a ser procurado
	 * @return Retorna as operações permitidas de acordo com o grupo
	 */
	public List<KeyValue<String, Boolean>> getPermissionsByGroup(String groupName);

	/**
	 * Retorna as operações permitidas de acordo com o grupo do usuário
	 * 
	 * @param userName Nome do usuario
	 * @return Retorna as operações permitidas de acordo com o grupo do usuário
	 */
	public List<KeyValue<String, Boolean>> getPermissionsByUser(String userName);

	/**
	 * Atualiza permissões para o grupo.
	 */
	public void updateGroupPermissions(String groupName, List<KeyValue<String, Boolean>> permissions);

	/**
	 * Altera usuarios para o grupo passado
	 */
	public void changeUserToGroup(String userName, String groupName);
	
	/**
	 * Adiciona uma lista de usuarios a um grupo
	 */
	public void changeUsersToGroup(List<String> listUser, String name);

	/**
	 * Retorna todos os usuários  de um determinado grupo
	 * 
	 * @param groupName Nome do grupo
	 */
	public List<String> getAllUsersFromGroup(String groupName);

	/**
	 * Retorna o grupo de um usuário
	 * 
	 * @param userName Usuário
	 * @return Retorna um grupo
	 */
	public Group getGroupByUser(String userName);

	/**
	 * Retorna Senha do usuário
	 * 
	 * @param userName Usuário
	 * @return Retorna senha do usuário
	 */
	public String getPasswordByUser(String userName);

	/**
	 * Adiciona uma nova Operação
	 * 
	 * @param operationName Nome da operação
	 * @param operationDescriptin Descricao da operação
	 */
	public void addNewOperation(String operationName, String operationDescriptin);

	/**
	 * Atualiza permissao do grupo passado
	 * 
	 * @param groupName Nome do Grupo
	 * @param operationName Nome da operação
	 * @param isOperationAllow true se permitida, false se não permitida
	 */
	public void updateGroupPermission(String groupName, String operationName, boolean isOperationAllow);
	
	/**
     * Retorna um mapa composto por usuário e seu respectivo e-mail.
     *
     * @return {@link Map} Retorna um mapa composto por usuário e seu respectivo e-mail.
     */
	public Map<String, String> getMapUserMail();
}
