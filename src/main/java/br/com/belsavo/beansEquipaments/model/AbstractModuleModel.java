package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.Trap;

/**
 * Base for module models. Only updateModelFromDatabase must be implemented; the other hooks
 * default to doing nothing, so a subclass overrides just the ones its module supports.
 */
public abstract class AbstractModuleModel {

    /**
     * Variavel que registra se o modelo em qustão foi atualizado o não. Cada uma das
     * subclasses possuem uma representação interna para se indicar se foi atualizado.
     * Esta variavel serve para unificar este conceito para esta abstração.
     */
    public boolean isModelUpdated;

    /**
     * Atualiza o modelo a partir da base de dados.
     * @param equip
     * @throws AcessSnmpException
     * @throws Exception
     */
    public abstract void updateModelFromDatabase(AbstractEquipament equip)
            throws AcessSnmpException, Exception;

    /**
     * Uma determinado modulos podem ter esta funcionalidade. Casos que um
     * modulos tenham esta propridade o dver ser implementado.
     * Cria no parte do modulo do equipamento para atualizar o modelo associado.
     * @param equip
     * @throws AcessSnmpException
     * @throws Exception
     */
    public void updateModelFromAgent(AbstractEquipament equip)
            throws AcessSnmpException, Exception {
    }

    /**
     * Cria o tratamento genetico das traps. Sera utilizado node for necessario.
     * @param trap
     */
    public void updateModelFromTrap(Trap trap) {
    }

    /**
     * Apicar as configurações no equipamento.
     */
    public void applyConfigurationToEquipment(Object conf, AbstractEquipament equip) throws AcessSnmpException, Exception {
    }
    /**
     *
     * @param conf
     * @throws BusinessRulesException se tiver algum erro na regras de negocios
     */
    public void validateBusinessRules(Object conf) throws BusinessRulesException {
    }
}
