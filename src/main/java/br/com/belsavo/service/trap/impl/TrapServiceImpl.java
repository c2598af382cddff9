/*
 * Exposes trap receiver settings and dynamic trap filter management as a service, delegating to a
 * facade created per instance. Filter changes pass through a validator for the operation and are
 * converted from view objects to stored filter rows. The facade then saves them and reloads them
 * into the running filter manager. Getters read back persisted settings, so they report fallback
 * defaults when stored parameters cannot be read.
 */
package br.com.belsavo.service.trap.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.TrapService;
import br.com.belsavo.service.trap.converter.TrapConverter;
import br.com.belsavo.service.trap.filter.FilterTrapDinamicDefault;
import br.com.belsavo.service.trap.validation.AddTrapFilterVoValidation;
import br.com.belsavo.service.trap.validation.RemoveTrapFilterVoValidation;
import br.com.belsavo.service.trap.validation.UpdateTrapFilterVoValidation;
import br.com.belsavo.service.trap.vo.TrapFilterVO;
import br.com.belsavo.service.util.DBAccessService;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class TrapServiceImpl implements TrapService {

    /**
     * Building the facade starts the shared trap receiver on first use; later service instances
     * reuse the receiver that is already running.
     */
    private final FacadeComunicationTrapReceiver facComunicationTrapReceiveir = new FacadeComunicationTrapReceiver();
    private final AddTrapFilterVoValidation addTrapFilterVoValidation = new AddTrapFilterVoValidation();
    private final RemoveTrapFilterVoValidation removeTrapFilterVoValidation = new RemoveTrapFilterVoValidation();
    private final UpdateTrapFilterVoValidation updateTrapFilterVoValidation = new UpdateTrapFilterVoValidation();
    @Inject
    private DBAccessService dBAccessService;

    // METODOS CONFIGURAÇÃO

    @Accounting(category = "category_server_administration", operation = "op_change_trap_port", object = "0")
    public void setTrapPort(int numberPortTrap) throws BusinessRulesException, IOException {
        facComunicationTrapReceiveir.updateTrapPort(numberPortTrap);
    }

    @Accounting(operation = "op_change_trap_community", category = "category_server_administration", object = "0")
    public void setTrapCommunity(String community) throws BusinessRulesException, IOException {
        facComunicationTrapReceiveir.updateTrapCommunity(community);
    }

    @Accounting(operation = "op_change_max_task_trap_filter", category = "category_server_administration", object = "0")
    public void setMaxTaskTrapFilter(int numberTaskTrapFilter) throws BusinessRulesException, InterruptedException {
        facComunicationTrapReceiveir.updateTamTaskManagerTrapFilter(numberTaskTrapFilter);
    }

    public List<TrapFilterVO> getTrapFilters() {

        // Reads filter rows straight from the injected database service rather than through the
        // facade.
        return TrapConverter.toTraFilterVO(dBAccessService.getAll(TrapFilterInfor.class));
    }

    // METODOS GERENCIAR TRAPFILTER
    @Accounting(operation = "filter.trap.dinamic.operation.add", category = "category_server_administration", object = "0")
    public void addTrapFilter(TrapFilterVO trapFilterVo) throws BusinessRulesException {

        // realiza validação da premissa
        addTrapFilterVoValidation.validate(trapFilterVo);

        TrapFilterInfor trapFilterInfor = TrapConverter.toTrapFilterInfor(trapFilterVo);
        // New filters are always tagged with the simple name of the default dynamic filter class;
        // updates keep whatever class name the converter produces.
        trapFilterInfor.setClassName(FilterTrapDinamicDefault.class.getSimpleName());

        facComunicationTrapReceiveir.addOrUpdateTrapFilterInfor(trapFilterInfor);
    }

    @Accounting(operation = "filter.trap.dinamic.operation.update", category = "category_server_administration", object = "0")
    public void updateTrapFilter(TrapFilterVO trapFilterVo) throws BusinessRulesException {

        // realiza validação da premissa
        updateTrapFilterVoValidation.validate(trapFilterVo);

        TrapFilterInfor trapFilterInfor = TrapConverter.toTrapFilterInfor(trapFilterVo);

        // Uses the same save-then-reload path as adding, so the manager is handed the full
        // refreshed list.
        facComunicationTrapReceiveir.addOrUpdateTrapFilterInfor(trapFilterInfor);
    }

    @Accounting(operation = "filter.trap.dinamic.operation.remove", category = "category_server_administration", object = "0")
    public void removeTrapFilter(TrapFilterVO trapFilterVo) throws BusinessRulesException {

        // realiza a validação da premissa
        removeTrapFilterVoValidation.validate(trapFilterVo);

        // The converted row is handed to the facade for deletion, after which the remaining rows
        // are reloaded into the manager.
        TrapFilterInfor trapFilterInfor = TrapConverter.toTrapFilterInfor(trapFilterVo);

        facComunicationTrapReceiveir.removeTrapFilterInfor(trapFilterInfor);
    }

    public int getTrapPort() {
        // Returns the persisted port, or the builder default if the stored parameters are missing
        // or invalid.
        return facComunicationTrapReceiveir.getTrapReceiverConfiguration().getTrapPort();
    }

    public String getTrapCommunity() {
        return facComunicationTrapReceiveir.getTrapReceiverConfiguration().getTrapCommunity();
    }

    public int getMaxTaskTrapFilter() {
        // Also read from parameters, falling back to the default configuration's task count on any
        // error.
        return facComunicationTrapReceiveir.loadManagerTrapFilterConfiguration().getTamTaskManagerTrapFilterRunning();
    }

    @Override
    public void processTrap(Trap trap) {
        // Forwards the trap to the facade's main receiver, which must have started successfully.
        facComunicationTrapReceiveir.processTrap(trap);
    }
}
