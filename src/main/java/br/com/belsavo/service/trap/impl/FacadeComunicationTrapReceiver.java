/*
 * Owns the process-wide trap receiver and the filter manager that listens to it. Both are held in
 * static fields, so only the first instance built actually starts them. Startup loads every stored
 * filter definition and the filter manager settings, builds the manager, then registers it as the
 * listener on the receiver before starting it. Later calls persist settings or filter rows through
 * the parameter and database services, then push the change into the live manager or restart the
 * receiver. Reads come back from persisted parameters, with defaults used on failure.
 */
package br.com.belsavo.service.trap.impl;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.TrapReceiver;
import br.com.belsavo.service.trap.TrapReceiverConfiguration;
import br.com.belsavo.service.trap.TrapReceiverDriverImplDefault;
import br.com.belsavo.service.trap.TrapReceiverDriverImplSimulator;
import br.com.belsavo.service.trap.filter.ManagerTrapFilter;
import br.com.belsavo.service.trap.filter.ManagerTrapFilterConfiguration;
import br.com.belsavo.service.util.DBAccessService;
import br.com.belsavo.view.trap.sender.TrapSenderPanel;

import java.io.IOException;
import java.util.List;

import javax.management.RuntimeErrorException;

import org.apache.log4j.Logger;

class FacadeComunicationTrapReceiver {

    private static final Logger log = Logger.getLogger(FacadeComunicationTrapReceiver.class);
    /**
     * Shared by all instances; it is created once in start and then handed fresh filter lists by
     * the add, update and remove methods.
     */
    private static ManagerTrapFilter managerTrapFilter;
    /**
     * Stays null if startup fails, which makes the configuration update methods throw through
     * validateObjectTrapReceiver.
     */
    private static TrapReceiver trapReceiver;
    private final DBAccessService dbAc = ServiceContext.getInstance().getObject(DBAccessService.class);

    public FacadeComunicationTrapReceiver() {

        // Construction never fails: any Throwable from startup is logged and swallowed, leaving
        // the static receiver unset.
        processStart();
    }

    private void processStart() {

        try {
            start();
        } catch (Throwable e) {
            log.error("Error started " + TrapReceiver.class.getName(), e);
        }
    }

    private void start() throws Throwable {

        // This guard means the receiver and manager are built once per class load, and later
        // instances reuse them.
        if (trapReceiver == null) {

            List<TrapFilterInfor> listTrapFilterInfor = dbAc.getAll(TrapFilterInfor.class);
            ManagerTrapFilterConfiguration managerTrapFilterConfiguration = loadManagerTrapFilterConfiguration();


            // The manager must exist before either receiver, since both register it as their trap
            // listener.
            managerTrapFilter = new ManagerTrapFilter(listTrapFilterInfor, managerTrapFilterConfiguration);

            // When the property is set, a second receiver with default settings and a sender
            // window are started alongside the real receiver, and both feed the same manager.
            if (loadTrapReceiverDriverImplSimulator()) {

                // Simulador de trap
                TrapReceiver trapReceiverSim = new TrapReceiver(new TrapReceiverDriverImplSimulator(new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder().builderDefault()));
                TrapSenderPanel viewSimulator = new TrapSenderPanel(trapReceiverSim);
                viewSimulator.setVisible(true);
                trapReceiverSim.addTrapListener(managerTrapFilter);
                trapReceiverSim.start();
            }

            trapReceiver = new TrapReceiver(new TrapReceiverDriverImplDefault(getTrapReceiverConfiguration()));

            trapReceiver.addTrapListener(managerTrapFilter);
            trapReceiver.start();
        }
    }

    private boolean loadTrapReceiverDriverImplSimulator() {

        // Only the property's presence is tested; its value is ignored.
        return System.getProperty("pk_trap_receiver_simulator") != null;
    }

    public void addOrUpdateTrapFilterInfor(TrapFilterInfor trapFilterInfor) {

        dbAc.saveOrUpdate(trapFilterInfor);
        // The whole table is read back after saving, so the manager receives the complete current
        // set rather than just the changed row.
        List<TrapFilterInfor> listTrapFilterInfor = dbAc.getAll(TrapFilterInfor.class);
        managerTrapFilter.addAllTrapFilterInfor(listTrapFilterInfor);
    }

    public void removeTrapFilterInfor(TrapFilterInfor trapFilterInfor) {
        dbAc.removeObject(trapFilterInfor);
        List<TrapFilterInfor> listTrapFilterInfor = dbAc.getAll(TrapFilterInfor.class);
        managerTrapFilter.addAllTrapFilterInfor(listTrapFilterInfor);
    }

    public void updateTamTaskManagerTrapFilter(int tamTaskManagerTrapFilter) throws BusinessRulesException, InterruptedException {
        validateObjectTrapReceiver();
        // A fresh configuration carries only the task count; it is persisted first and then
        // applied to the running manager.
        ManagerTrapFilterConfiguration confi = new ManagerTrapFilterConfiguration();
        confi.setTamTaskManagerTrapFilterRunning(tamTaskManagerTrapFilter);

        saveManagerTrapFilterConfiguration(confi);
        managerTrapFilter.updateManagerTrapFilterConfiguration(confi);
    }

    public ManagerTrapFilterConfiguration loadManagerTrapFilterConfiguration() {

        ManagerTrapFilterConfiguration ret = null;

        try {
            ret = processGetManagerTrapFilterConfiguration();
        } catch (Exception e) {
            ret = new ManagerTrapFilterConfiguration();
        }

        return ret;
    }

    private ManagerTrapFilterConfiguration processGetManagerTrapFilterConfiguration() throws BusinessRulesException {

        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        ManagerTrapFilterConfiguration managerTrapFilterConfiguration = new ManagerTrapFilterConfiguration();
        managerTrapFilterConfiguration.setTamTaskManagerTrapFilterRunning(Integer.parseInt(serviceParametes.getConfiguration("managerTrapFilterMaxTaskFilter")));
        return managerTrapFilterConfiguration;
    }

    public void updateTrapPort(int trapPort) throws BusinessRulesException, IOException {
        validateObjectTrapReceiver();
        TrapReceiverConfiguration config = getTrapReceiverConfiguration();

        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        // Only the port changes here: the community is carried over from the current persisted
        // settings, and local addresses are re-read from the ipNms parameter.
        TrapReceiverConfiguration configToSave = new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder().setTrapPort(trapPort).setTrapCommunity(config.getTrapCommunity()).setTrapLocalAddresses(serviceParametes.getConfiguration("ipNms")).builder();

        saveTrapReceiverConfiguration(configToSave);
        // Settings are saved before the restart, so the new port stays stored even if the restart
        // throws.
        trapReceiver.restart(configToSave);
    }

    public void updateTrapCommunity(String trapCommunity) throws BusinessRulesException, IOException {
        validateObjectTrapReceiver();
        TrapReceiverConfiguration config = getTrapReceiverConfiguration();

        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        // Mirror of updateTrapPort: it keeps the stored port and replaces the community.
        TrapReceiverConfiguration configToSave = new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder().setTrapPort(config.getTrapPort()).setTrapCommunity(trapCommunity).setTrapLocalAddresses(serviceParametes.getConfiguration("ipNms")).builder();

        saveTrapReceiverConfiguration(configToSave);
        trapReceiver.restart(configToSave);
    }

    public TrapReceiverConfiguration getTrapReceiverConfiguration() {
        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        TrapReceiverConfiguration config = null;
        try {
            config = new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder()
                    .setTrapCommunity(serviceParametes.getConfiguration("trapReceiverTrapCommunity"))
                    .setTrapPort(Integer.parseInt(serviceParametes.getConfiguration("trapReceiverTrapPort")))
                    .setTrapLocalAddresses(serviceParametes.getConfiguration("ipNms"))
                    .builder();
        } catch (Exception e) {
            // Any error while reading or parsing the three parameters, for example a non-numeric
            // port, yields the builder's default configuration instead.
            config = new TrapReceiverConfiguration.TrapReceiverConfigurationBuilder().builderDefault();
        }

        return config;
    }

    private void saveTrapReceiverConfiguration(TrapReceiverConfiguration trapReceiverConfiguration) throws BusinessRulesException {
        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        // Only community and port are stored; local addresses come from the ipNms parameter
        // whenever the configuration is rebuilt from parameters.
        serviceParametes.setConfiguration("trapReceiverTrapCommunity", trapReceiverConfiguration.getTrapCommunity());
        serviceParametes.setConfiguration("trapReceiverTrapPort", Integer.toString(trapReceiverConfiguration.getTrapPort()));
    }

    private void saveManagerTrapFilterConfiguration(ManagerTrapFilterConfiguration managerTrapFilterConfiguration) throws BusinessRulesException {

        ServerParametersService serviceParametes = ServiceContext.getInstance().getObject(ServerParametersService.class);
        serviceParametes.setConfiguration("managerTrapFilterMaxTaskFilter", Integer.toString(managerTrapFilterConfiguration.getTamTaskManagerTrapFilterRunning()));
    }

    private void validateObjectTrapReceiver() {
        if (trapReceiver == null) {
            // A receiver that never started is reported as a runtime error carrying the localized
            // internal-error message.
            throw new RuntimeErrorException(new Error(I18N.getInstance().getMessage("error_internal")));
        }
    }

    public void processTrap(Trap trap) {

        // Injects the trap into the main receiver only, not into the simulator one.
        trapReceiver.receivedTrap(trap);

    }
}
