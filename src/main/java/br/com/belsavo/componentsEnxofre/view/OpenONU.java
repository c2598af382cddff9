/*
 * Opens the configuration window for one ONU, identified by an IP and a three-part dotted index
 * parsed from a colon-separated name. On the calling thread it fetches remote services and runs a
 * chain of checks: product type and POL capability, MIB-upload readiness, managed state, whether
 * the window is already open, the per-OLT window limit, and whether an open is already in
 * progress. Each check can show a message and stop the open. The slow part runs on a new thread
 * while a Progress dialog shows: it takes a remote lock, builds the ConfigOnuView and registers it
 * with ControllerOpenONU. That worker reads this object's index and ipAddress fields and writes
 * onuView.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.db.exceptions.EquipmentIsLockedException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.ProductTypeService;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.net.InetAddress;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class OpenONU {

    private static final transient Logger log = Logger.getLogger(OpenONU.class);

    /**
     * Set on every openDialog call and read later by the worker thread, so a second openDialog on
     * the same instance before the first worker finishes changes the key that worker locks and
     * logs.
     */
    private transient String[] index;
    private transient String ipAddress;
    private transient ConfigOnuView onuView;

    /**
     * Defaults to true; only init sets it, and openDialog consults it only when neither readiness
     * prompt fires.
     */
    private transient boolean isManaged = true;

    /**
     * Passes no equipment, so name must already be the full colon-separated form with the dotted
     * index as its third part.
     */
    public void openDialog(String name) {
        openDialog(null, name);
    }

    public void init(String onu, boolean isManaged) {

        this.isManaged = isManaged;
        openDialog(onu);
    }

    public void openDialog(AbstractEquipament equipment, String name) {

        if (equipment != null) {
            // For name ":1.4.7" this builds "<ip>:GPON_ONU:1.4.7", which splits into the IP,
            // "GPON_ONU" and "1.4.7". The caller's name must therefore contain a colon before the
            // index, or parts[2] does not exist.
            name = equipment.getNE().getIp() + ":" + "GPON_ONU" + name;

            if (log.isDebugEnabled()) {
                log.debug("Open Config ONU: " + name);
            }
        }

        String[] parts = name.split("\\:");
        // index needs at least three elements, since index[0] to index[2] are used below: "1.4.7"
        // gives {"1","4","7"}. Fewer elements throw ArrayIndexOutOfBoundsException before any
        // dialog appears.
        index = parts[2].split("\\.");
        ipAddress = parts[0];
        GPONDataFlowService dataFlowSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
        TopoService topoSvc = RMIServiceFactory.getInstance().getObject(TopoService.class);
        NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
        OnuCapabilitiesService onuCap = RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);

        ProductTypeService ts = RMIServiceFactory.getInstance().getObject(ProductTypeService.class);
        ServerParametersService serverConf = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
        // True only when the setting parses to the integer 1; a missing or non-numeric value
        // throws NumberFormatException here and ends the call.
        boolean allowForce = Integer.parseInt(serverConf.getConfiguration("allowManagerAllEquip")) == 1;
        boolean hasCapability = false;
        boolean hasPOL = false;
        // A failure in either lookup is only logged and both flags stay false, so the open goes on
        // as if the OLT lacked offline config and the ONU lacked POL.
        try {
            hasCapability = capabilitySvc.hasCapability(CapabilityOfOLT.CONFIG_OFFLINE.getBitPosition(), ipAddress);
            hasPOL = onuCap.hasCapability(CapabilityOfOnu.POL.getBitPosition(), ipAddress, index[0], index[1], index[2]);
        } catch (Exception e) {
            log.error(e, e);
        }
        /*
         * Verifica o tipo de produto e se o dispositivo está inativo ao mesmo tempo
         */
        if (isIntellionAndInactive(name, ts)) {
            // Mensagem de que o produto não é compativel com esta versao
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("product.type.compatibility.equipment",
                new Object[] { ts.getNameProduct() }));
        } else if (!allowForce && ts.isIntellion() && !hasPOL) {
            // Mensagem de que a ONU não possui a capability POL
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("openonu.notpol"));
            // Only this branch stops the open; the inactive-Intellion warning above falls through
            // to the checks below, so the POL block applies only to an Intellion product that is
            // not inactive, and only while allowForce is off.
            return;
        }

        // With offline-config capability, the MIB-upload test is skipped when the ONU's topology
        // status equals the critical severity; without that capability the test always runs. A
        // true dialog result abandons the open and false forces it on.
        if (hasCapability && (topoSvc.getStatus(name) != ClientSeverityCache.getInstance().getCritical())
            && !dataFlowSvc.isMibUpload(ipAddress, parts[2])) {
            if (JOptionPaneParks.showOptionDialogOkForce(I18N.getInstance()
                .getMessage("openonu.notready"))) {
                return;
            }

        } else if (!hasCapability && !dataFlowSvc.isMibUpload(ipAddress, parts[2])) {
            if (JOptionPaneParks.showOptionDialogOkForce(I18N.getInstance()
                .getMessage("openonu.notready"))) {
                return;
            }

        } else if (!isManaged) {
            // Reached only when neither readiness prompt fired, so a forced open skips this
            // isManaged test, though the controller check below still runs.
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("componentstart.nodeoff"));
            return;
        }

        if (!ControllerOpenONU.isManaged(ipAddress)) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("componentstart.nodeoff"));
            return;
        }

        // verify if ONU is open
        if (ControllerOpenONU.isOnuOpen(ipAddress, index[0], index[1], index[2])) {
            // Reuses the registered view and brings its frame forward instead of building a second
            // window for the same ONU.
            onuView = ControllerOpenONU.getOnuOpen(ipAddress, index[0], index[1], index[2]);
            onuView.getFrame().setVisible(true);
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("openonu.isopen"));
            return;
        }

        if (ControllerOpenONU.isLimitEquip(ipAddress)) {
            log.debug("Limite de Enxofres abertos");
            JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("openonu.oltlimit"));
            return;
        }

        final String onuKey = ControllerOpenONU.onuKey(ipAddress, index[0], index[1], index[2]);
        // Guards against a second open of the same ONU while its worker is still running; the
        // worker adds the key at its start and removes it in its finally block.
        if (ControllerOpenONU.isModuleInOpeningProcess(onuKey)) {
            log.debug("ONU already in openning process.");
            MainGUI.getInstance().setStatus(I18N.getInstance().getMessage("openonu.isopening"));
            return;
        }

        final Progress p = new Progress(null, true);
        // invokeLater creates and shows the Progress dialog on the Swing event thread; the remote
        // work below runs on the separate thread t.
        SwingUtilities.invokeLater(p);

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    ControllerOpenONU.addModuleInOpeningProcess(onuKey);
                    LockService lock = RMIServiceFactory.getInstance().getObject(LockService.class);

                    // The lock name joins the ONU key, this workstation's address and the user,
                    // for example "<ip>_1.4.7:<host>:<user>".
                    String nameUser = ipAddress + "_" + index[0] + "." + index[1] + "." + index[2] + ":"
                        + InetAddress.getLocalHost().getHostAddress() + ":" + SecurityAdmin.getUser();
                    lock.getLock(nameUser);

                    Enxofre equip;
                    // Without an equipment object the controller supplies one by IP. A passed
                    // equipment is cast to Enxofre, and any other type ends in the generic catch
                    // as an error dialog.
                    if (equipment == null) {
                        equip = ControllerOpenONU.getInstance(ipAddress);
                    } else {
                        equip = (Enxofre)equipment;
                    }

                    onuView = ConfigOnuView.openDialog(equip, MainGUI.getInstance(), index[0], index[1], index[2], false);
                    // A null view means no window was built, which is reported as an inactive ONU.
                    // On success the OLT's window count is raised and the view is stored under
                    // onuKey.
                    if (onuView != null) {
                        ControllerOpenONU.addWindowsCont(ipAddress);
                        ControllerOpenONU.addOnuOpen(onuKey, onuView);
                    } else {
                        p.dispose();
                        JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("inactive") + " ONU");
                    }

                    MainGUI.getInstance().setStatus("");
                } catch (TimeOutException e) {
                    // The progress dialog is disposed before each message so it is gone when the
                    // warning appears; the finally block disposes it again.
                    p.dispose();

                    log.error("Open Config ONU : " + ipAddress + "-" + Arrays.toString(index));
                    JOptionPaneParks.showMessageWarning(I18N.getInstance()
                        .getMessage("menu.unableaccessonu.timeout"));
                } catch (Exception e) {
                    p.dispose();

                    log.error("Open Config ONU:  " + ipAddress + "-" + Arrays.toString(index), e);
                    // A lock held elsewhere arrives as the wrapped cause, and its message is shown
                    // as a warning; every other failure gets an error dialog carrying the
                    // exception.
                    if (e.getCause() instanceof EquipmentIsLockedException) {
                        JOptionPaneParks.showMessageWarning(e.getMessage());
                    } else {
                        JOptionPaneParks.showMessageError("error: " + e.getMessage(), e);
                    }
                } finally {
                    // Runs on every exit, success included, so a later open of the same ONU is not
                    // blocked by the in-progress check.
                    ControllerOpenONU.removeModuleInOpeningProcess(onuKey);
                    p.dispose();
                }
            }
        });
        t.start();

    }

    /**
     * Verifica se é um produto Intellion e se o mesmo está inativo
     */
    private boolean isIntellionAndInactive(String name, ProductTypeService ts) {
        // True only for Intellion products whose client-side topology status for name is not the
        // clear severity; non-Intellion products always give false.
        return ts.isIntellion()
            && !ClientSeverityCache.getInstance().isClear(ClientTopoCache.getInstance().getStatus(name));
    }
}
