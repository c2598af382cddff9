package br.com.belsavo.service.security;

import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;

/**
 * Per-user category lists. hasPermission is exposed remotely as getStatus through the annotations,
 * so its Java name and its operation name differ. Changing those annotations breaks existing
 * clients.
 */
public interface UserCategoriesService
{
    /**
     * Atualiza a lista de categorias baseadas no modelo operHash, para o usuário.
     */
    public void saveOperHash(String user, List<KeyValue<Integer, String>> operHash);

    /**Lista de categorias permitidas a um usuário*/
    public List<KeyValue<Integer, String>> getCategoriesByUser(String userName);

    /**Remove o usuário da tabela de categorias permitidas */
    public void userRemoved(String user);

    
    /**Verifica Permissão de acesso do usuário
     */
    @WebMethod(operationName = "getStatus")
	@RequestWrapper(className = "getStatus")
	public boolean hasPermission(String userName, Integer acessMode);
    
    /**
     * Dados informados o userName o retorno será todos os usuários que contem categorias em comum com ele
     */
    public List<String> getUserSameCategories(String userName);

    public void removeCategoryPermission(int categoryId);
}
