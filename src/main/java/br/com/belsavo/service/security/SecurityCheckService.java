package br.com.belsavo.service.security;

import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;

/**
 * Verifica se o usuário tem permissão (ou não) em fazer algo
 */
public interface SecurityCheckService
{

    /**
     * Verifica as permissões do usuário logado
     */
    public boolean hasPermission(String operation);
    
	/**
	 * Verifica as permissões do usuário logado para multiplas operações.
	 */
    public List<KeyValue<String, Boolean>> hasPermissions(String[] operations);
}
