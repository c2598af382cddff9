/*
 * Swing window for one OLT-type equipment: a tree of configuration nodes on the left, a card panel
 * on the right that shows the selected node's panel, a bayface strip on top and action buttons at
 * the bottom. The tree is built from EnxofreTreeStructure; ONU child nodes are added later, when a
 * PON node expands or when ONU events arrive through update. ONU primary status is cached in
 * onusStatus under "slot.port.onuId" keys and blacklist flags in ponHasOnuOnBlacklist under
 * "slot.port" keys, and the tree renderer reads both. The processTrap* handlers update interface
 * data, the bayface and panels from SNMP traps, and PON discovery traps are batched by a
 * background thread every 30 seconds. After the constructor, callers must run init() to show the
 * first node, load the blacklist state and set the title.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.AbstractEquipamentView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.bayface.Bayface;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.LockConfigurationModel;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.bussiness.command.GetTransceiverModelRunnable;
import br.com.belsavo.componentsEnxofre.bussiness.command.ProcessTrapSfpPresentOffRunnable;
import br.com.belsavo.componentsEnxofre.bussiness.command.ProcessTrapSfpPresentOnRunnable;
import br.com.belsavo.componentsEnxofre.model.DeviceInformationModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.ProcessTrapEvent;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONBlacklistService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.protectionswitching.ProtectionSwitchingService;
import br.com.belsavo.service.neconfiguration.vo.Interface;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.SaveConfigurationOperationOLT;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Tela para configuracao do equipamento.
 */
public class EnxofreView extends AbstractEquipamentView implements EventObserver {

    private static final long serialVersionUID = 8545134481286221010L;

    private static Logger log = Logger.getLogger(EnxofreView.class);

    /**
     * The equipment passed to the constructor, cast to Enxofre. It supplies the NE IP, the event
     * manager, interface data and power-supply states used across the view.
     */
    private final Enxofre enxofre;

    /**
     * Flat list of tree nodes with parent indexes. getEnxofreTreeModel turns it into the JTree
     * model, addOnuNode registers new ONU nodes in it, and trap handlers scan its node list.
     */
    private final EnxofreTreeStructure treeStructure;

    /**
     * ONU primary status by "slot.port.onuId", for example "1.2.5" -> 3. Code here reads 3 as
     * active and 1 as inactive, and 1 is the fallback on a miss. It is concurrent because trap
     * handlers, background threads and the tree renderer all read or write it.
     */
    private final Map<String, Integer> onusStatus = new ConcurrentHashMap<String, Integer>();

    /**
     * True for a "slot.port" key when that PON has an ONU on the blacklist. updateBlacklistStatus,
     * setPonBlacklistStatus and processTrapBlacklist fill it, and MyTreeRenderer paints such PON
     * nodes red and bold.
     */
    private final Map<String, Boolean> ponHasOnuOnBlacklist = new HashMap<String, Boolean>();

    public static final int FONTE_LIGADA     = 1;

    public static final int FONTE_DESLIGADA  = 2;

    public static final int FONTE_DESPLUGADA = 3;

    /**
     * Created during field initialisation, and its constructor starts the worker thread, so
     * discovery traps can queue from the moment the view exists. windowClosed stops it.
     */
    private final ControllerProcessTrapPonDiscovery controllerProcessTrapPonDiscovery = new ControllerProcessTrapPonDiscovery();

    /**
     * The same object as bayfacePanelNew, cast to Bayface in the constructor once initComponents
     * has created it.
     */
    private final Bayface bayface;

    /**
     * I18N key for the generic internal-error message.
     */
    private static final String ERROR_INTERNAL = "error_internal";

    /**
     * Controls the PON discovery information dialog. It becomes false for good once the user ticks
     * its "don't show again" box.
     */
    private boolean popup = true;

    /**
     * RMI proxy fetched once at construction and used by updateOnusStatus for per-PON status
     * queries.
     */
    private final GPONOnuService onuSvc =
        RMIServiceFactory.getInstance().getObject(
                GPONOnuService.class);

    private JPanel bayfacePanelNew;

    private JPanel borderBayface;

    private JPanel bottomButtonsPanel;

    private JButton btRefreshShelf;

    private JButton buttonApply;

    private JButton buttonRefresh;

    private JButton buttonSaveConfiguration;

    private JButton buttonUndo;

    /**
     * Uses CardLayout; each node's panel is added under the card name "card" + node index.
     */
    private JPanel displayPanel;

    private JPanel infoPanel;

    private JScrollPane jScrollPane1;

    private JSplitPane jSplitPane1;

    private JPanel mainPanel;

    private JTree tree;

    private JPanel treePanel;

    /** Creates new form EnxofreView. */
    public EnxofreView(final AbstractEquipament equip) throws Exception {
        super(equip);
        // On close, this NE's entry is removed from PonOnuModel's static map, which is keyed by NE
        // IP, and the discovery thread is told to stop. An error is logged if the entry is still
        // there after removal.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent evt) {
                log.debug("Exucutando listener de quando o modulo eh fechado.");
                PonOnuModel.getModelMap().remove(equip.getNE().getIp());
                if (PonOnuModel.getModelMap().get(equip.getNE().getIp()) != null) {
                    log.error("A entrada do equip " + equip.getNE().getIp() + " nao foi removida da estrutura estatica que guarda a tabela de fluxos.");
                }
                // stopExecution only clears a flag, so the thread can stay asleep for up to 30
                // seconds before its loop ends.
                controllerProcessTrapPonDiscovery.stopExecution();
            }

        });
        // Throws ClassCastException if the equipment is not an Enxofre.
        this.enxofre = (Enxofre) equip;
        // Must come before initComponents, because getEnxofreTreeModel reads the structure and
        // adds its panels to displayPanel.
        this.treeStructure = new EnxofreTreeStructure(equip, this);
        initComponents();
        setNames();
        setTreeConfig();
        setLocationRelativeTo(null);
        // The six events registered here are the keys that update dispatches on.
        this.enxofre.getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
        this.enxofre.getEventManager().register(EventManager.Events.ONU_ALIAS_REMOVED, this);
        this.enxofre.getEventManager().register(EventManager.Events.ONU_ALIAS_ADDED, this);
        this.enxofre.getEventManager().register(EventManager.Events.PON_NODE_EXPANDING, this);
        this.enxofre.getEventManager().register(EventManager.Events.PON_INFO_RELOADED, this);
        this.enxofre.getEventManager().register(EventManager.Events.OLT_ALIAS_CHANGED, this);
        jSplitPane1.getActionMap().getParent().remove("startResize"); //Para evitar que a barra seja aberta quando o usuario usar com o teclado
        // bayface stays null until this line, so it is set after initComponents has created
        // bayfacePanelNew.
        bayface = (Bayface) bayfacePanelNew;
        // Strips out nodes the current user may not verify before the window is shown.
        checkNodesVerifyPermission((EnxofreTreeNode)tree.getModel().getRoot());
    }

    /**
     * Metodo responsavel por obter interfaces do equipamento.
     * @return Lista de interfaces.
     */
    public IfInterfaceUtil getInterfaceUtils() {
        return enxofre.getIfInterfaceUtil();
    }

    /** Metodo para setar nome para os componentes */
    private void setNames() {
        this.buttonApply.setName("OLTConfigApplyButton");
        this.buttonUndo.setName("OLTConfigUndoButton");
        this.buttonRefresh.setName("OLTConfigRefreshButton");
        this.btRefreshShelf.setName("OLTConfigRefreshShelfButton");
        this.buttonSaveConfiguration.setName("OLTConfigSaveConfButton");
        this.tree.setName("OLTConfigTree");
        this.treePanel.setName("OLTConfigPanel");
        this.displayPanel.setName("OLTConfigDisplayPanel");
    }

    /**
     * Dispatches on the event key. Payloads: String[] {slot, port, onuId, serial, alias} for
     * ONU_ALIAS_CHANGED, String[] {slot, port, onuId} for ONU_ALIAS_REMOVED, a GPONOnu for
     * ONU_ALIAS_ADDED, a "slot.port" string for the two PON events, and any object whose toString
     * is the new name for OLT_ALIAS_CHANGED. Every call, whatever the key, ends with a tree
     * refresh queued on the EDT.
     */
    @Override
    public void update(final EventManager.Events key, Object obj) {
        if (EventManager.Events.ONU_ALIAS_CHANGED.equals(key)) {
            final String[] arr = (String[]) obj;
            // Passing slot, port and onuId selects the most specific search, so at most the first
            // match is used.
            List<EnxofreTreeNode> treeNodes = findNodes(null, PonONUView.class, arr[0], arr[1], arr[2]);
            if (!treeNodes.isEmpty()) {
                final String onuName  = ((arr[4] == null) || ("".equals(arr[4].trim())) ? arr[3] : arr[4]); //Quando tem alias always name = arr[4] caso contrario serial=arr[3]
                EnxofreTreeNode treeNode = treeNodes.get(0);
                // Display text and user object are both set so the renderer and the model agree.
                // nodeChanged repaints only this node.
                treeNode.setDisplayText(onuName);
                treeNode.setUserObject(onuName);
                ((DefaultTreeModel) tree.getModel()).nodeChanged(treeNode);
            }
        } else if (EventManager.Events.ONU_ALIAS_REMOVED.equals(key)) {
            final String[] arr = (String[]) obj;
            final String slot = arr[0];
            final String port = arr[1];
            final String onuId = arr[2];
            // Only the first matching ONU node is removed from the model.
            List<EnxofreTreeNode> treeNodes = findNodes(null, PonONUView.class, arr[0], arr[1], arr[2]);
            if (!treeNodes.isEmpty()) {
                EnxofreTreeNode treeNode = treeNodes.get(0);
                ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(treeNode);
            }
            // After the removal, the PON node for the same slot and port is found so its bayface
            // interface can be redrawn.
            treeNodes = findNodes(null, PonDevicePanel.class, slot, port, null);
            if (!treeNodes.isEmpty()) {
                EnxofreTreeNode treeNode = treeNodes.get(0);
                PonDevicePanel ponPanel = (PonDevicePanel) treeNode.getPanelView();
                PonDeviceModelEnxofre ponModel = (PonDeviceModelEnxofre) ponPanel.getModel();
                ponModel.getIfTableValues();
                int ponIndex = -1;
                try {
                    // The PON's "slot.port" index is mapped to its ifTable index as a string. A
                    // parse failure or a bayface error is only logged.
                    ponIndex = Integer.parseInt(ponModel.getIndexIfTablePonInterface(ponModel.getIndicePon()));
                    bayface.updateIface(ponIndex);
                } catch (Exception e) {
                    log.error("Error applying Interface Status on Bayface.", e);
                }
            }
        } else if (EventManager.Events.ONU_ALIAS_ADDED.equals(key)) {
            // Every ONU on the new ONU's PON is fetched, not just this one, so any sibling that is
            // still missing from the tree is added too.
            GPONOnu onu = (GPONOnu) obj;
            final String slotNo = Integer.toString(onu.getSlot());
            final String portNo = Integer.toString(onu.getPort());
            GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
            try {
                for (GPONOnu n : onuSvc.getAll(enxofre.getNE().getIp(), onu.getSlot(), onu.getPort())) {
                    if (findNodes(null, PonONUView.class, Integer.toString(n.getSlot()), Integer.toString(n.getPort()), Integer.toString(n.getId())).isEmpty()) {
                        // Each missing ONU costs one status call here, unlike PON_NODE_EXPANDING,
                        // which fills the cache once per PON.
                        int onuPrimaryStatus = onuSvc.getPrimaryStatus(enxofre.getNE().getIp(), onu.getSlot(), onu.getPort(), n.getId());
                        addOnuNode(slotNo, portNo, n.getSerial(), n.getAlias(), Integer.toString(n.getId()), Integer.toString(onuPrimaryStatus));
                    }
                }
            } catch (Exception e) {
                log.error("Error", e);
            }
        } else if (EventManager.Events.OLT_ALIAS_CHANGED.equals(key)) {
            // Builds the same title format as init, "<model> - [ IP: <ip> - <name label>: <new
            // name> ]".
            this.setTitle(enxofre.getModel() + " - [ IP: " + enxofre.getNE().getIp() + " - " + I18N.getInstance().getMessage("name") + ": " + obj.toString()  + " ]");
        } else if (EventManager.Events.PON_NODE_EXPANDING.equals(key)) {
            // obj is "slot.port". For "1.3", slotNo is "1" and portNo is "3".
            final String slotNo = ((String) obj).split("\\.")[0];
            final String portNo = ((String) obj).split("\\.")[1];
            GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
            try {
                // The whole PON's statuses are fetched at most once per event, and only when at
                // least one ONU has no node. Later ONUs read the filled cache.
                boolean onusUpdated = false;
                for (GPONOnu n : onuSvc.getAll(enxofre.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo))) {
                    if (findNodes(null, PonONUView.class, Integer.toString(n.getSlot()), Integer.toString(n.getPort()), Integer.toString(n.getId())).isEmpty()) {
                        if (!onusUpdated) {
                            updateOnusStatus(Integer.parseInt(slotNo), Integer.parseInt(portNo));
                            onusUpdated = true;
                        }
                        // getStatusONU may fetch the PON again if this ONU's key is still missing.
                        int onuPrimaryStatus = getStatusONU(slotNo + "." + portNo + "." + n.getId());
                        addOnuNode(slotNo, portNo, n.getSerial(), n.getAlias(), Integer.toString(n.getId()), Integer.toString(onuPrimaryStatus));
                    }
                }
            } catch (Exception e) {
                log.error("Error", e);
            }
        } else if (EventManager.Events.PON_INFO_RELOADED.equals(key)) {
            // Brings the tree in line with the service's ONU list for one PON: missing ONUs are
            // added, existing ones get a fresh status and alias, and nodes the service no longer
            // lists are removed.
            final String slotNo  = ((String) obj).split("\\.")[0];
            final String portNo  = ((String) obj).split("\\.")[1];
            int onuPrimaryStatus = 1; //INACTIVE;
            GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
            List<GPONOnu> gponOnus = new ArrayList<GPONOnu>();
            try {
                // If this call fails, gponOnus stays empty, so every ONU node of the PON stays in
                // listGPONOnuOld and is removed below.
                gponOnus = onuSvc.getAll(enxofre.getNE().getIp(), Integer.parseInt(slotNo), Integer.parseInt(portNo));
            } catch (Exception e) {
                log.error("Error", e);
            }
            // Starts as every ONU node under this slot and port. Each ONU the service still
            // reports takes its node out, so what remains is stale.
            List<EnxofreTreeNode> listGPONOnuOld = findNodes(null, PonONUView.class, slotNo, portNo, null);
            for (GPONOnu gponOnu : gponOnus) {
                List<EnxofreTreeNode> treeNodes = findNodes(null, PonONUView.class, Integer.toString(gponOnu.getSlot()), Integer.toString(gponOnu.getPort()), Integer.toString(gponOnu.getId()));
                try {
                    if (treeNodes.isEmpty()) { //Adicionar onu na arvore
                        String keyOfOnu = slotNo + "." + portNo + "." + gponOnu.getId();
                        onuPrimaryStatus = getStatusONU(keyOfOnu);
                        addOnuNode(slotNo, portNo, gponOnu.getSerial(), gponOnu.getAlias(), Integer.toString(gponOnu.getId()), String.valueOf(onuPrimaryStatus));
                    } else { //Atualizar Status da ONU trocada
                        EnxofreTreeNode onuNode = treeNodes.get(0);
                        PonONUView ponView = (PonONUView) (onuNode.getPanelView());
                        // An alias change is seen only when the view already has a non-null alias.
                        // It is re-fired as ONU_ALIAS_CHANGED with the five-element array that the
                        // first branch expects.
                        if (!(ponView.getAlias() == null)) {
                            if (!(ponView.getAlias().equals(gponOnu.getAlias()))) {
                                String[] values = {Integer.toString(gponOnu.getSlot()), Integer.toString(gponOnu.getPort()), Integer.toString(gponOnu.getId()), gponOnu.getSerial(), gponOnu.getAlias()};
                                enxofre.getEventManager().fireEventSync(EventManager.Events.ONU_ALIAS_CHANGED, values);
                            }
                        }
                        onuPrimaryStatus = getStatusONU(slotNo + "." + portNo + "." + gponOnu.getId());
                        ponView.setStatus(Integer.toString(onuPrimaryStatus));
                        // The node is matched, so it must not be treated as stale.
                        listGPONOnuOld.remove(onuNode);
                    }
                } catch (Exception ex) {
                    log.error("Error", ex);
                }
            }
            for (EnxofreTreeNode onuNode : listGPONOnuOld) {
                PonONUView ponView = (PonONUView) (onuNode.getPanelView());
                // Stale nodes are removed by firing ONU_ALIAS_REMOVED, an event this view
                // registered for, which also redraws the PON's bayface interface.
                enxofre.getEventManager().fireEventSync(EventManager.Events.ONU_ALIAS_REMOVED, new String[] {slotNo, portNo, ponView.getOnuId()});
            }
        }
        updateTreeUI();
    }

    /**
     * Large-model mode needs a fixed row height above zero, so the height of 19 is set together
     * with it each time before the tree UI is refreshed.
     */
    private void updateTreeUI() { //Como este metodo quem chama o metodo "update" as vezes esta em uma thread nao graphica, para evitar problema deve-se chamar este metodo "updateUI" por EDT.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                EnxofreView.this.tree.setLargeModel(true);
                EnxofreView.this.tree.setRowHeight(19);
                EnxofreView.this.tree.updateUI();
                EnxofreView.this.tree.repaint();
            }

        });
    }

    /**
     * Adds one ONU node under the first PON node that matches slot and port. Nothing happens when
     * no such PON node exists. The given status seeds onusStatus and must parse as an int; a parse
     * or other failure is logged and shown as an internal error.
     */
    private void addOnuNode(final String slotNo, final String portNo, final String serial, final String alias, final String onuId, final String status) {
        try {
            int slot = Integer.parseInt(slotNo);
            int port = Integer.parseInt(portNo);
            List<EnxofreTreeNode> parents = findNodes(null, PonDevicePanel.class, slotNo, portNo, null);
            if (!parents.isEmpty()) {
                EnxofreTreeNode parent = parents.get(0);
                // The serial is used, uppercased, only when the alias is null or blank. A null
                // serial with no alias throws, and the catch below handles it.
                String onuName = ((alias == null) || ("".equals(alias.trim())) ? serial.toUpperCase() : alias);
                onusStatus.put(slotNo + "." + portNo + "." + onuId, Integer.parseInt(status));
                // The node is created with index -1, and the card name on the next lines is read
                // after addNewNode, so it uses whatever index the node holds then.
                EnxofreTreeNode aux = new EnxofreTreeNode(-1, parent, onuName, "Configure PON Port", "Verify PON Port", new PonONUView(enxofre, serial, alias, Integer.toString(slot), Integer.toString(port), onuId, status));
                this.treeStructure.addNewNode(aux);
                this.displayPanel.add(aux.getPanelView(), "card" + aux.getIndex());
                // The node is attached to the parent object directly rather than through
                // insertNodeInto, so the model is told afterwards with nodeStructureChanged.
                parent.add(aux);
                ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(aux);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL));
        }
    }

    /**
     * Depth-first walk that removes each child whose non-empty verify operation the user lacks
     * permission for. Removed subtrees are not visited.
     */
    private void checkNodesVerifyPermission(final EnxofreTreeNode rootNode) {
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();

        int c = treeModel.getChildCount(rootNode);
        for (int index = 0; index < c; index++) {
            final EnxofreTreeNode child = (EnxofreTreeNode) treeModel.getChild(rootNode, index);
            if (!"".equals(child.getVerifyOperation()) && !SecurityAdmin.hasPermission(child.getVerifyOperation())) {
                treeModel.removeNodeFromParent(child);
                // Removal shifts later children left. With four children and child 1 removed, c
                // becomes 3 and index goes back to 0, so the old child 2, now at position 1, is
                // checked next.
                c--;
                index--;
            } else {
                checkNodesVerifyPermission(child);
            }
        }
    }

    /**
     * Recursive search that collects nodes whose panel view class name equals viewClass exactly,
     * so subclasses do not match. A null node means the root. Null arguments widen the filter: all
     * null matches every node of the class, slot only, slot and port, or all three for ONUs. A
     * match on the most specific filter returns at once, but only from the current recursion
     * level; the caller keeps scanning its own children.
     */
    private List<EnxofreTreeNode> findNodes(EnxofreTreeNode node, Class<? extends EnxofreAbstractPanelView> viewClass, final String slot, final String port, final String onuId) {
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        List<EnxofreTreeNode> treeNodes = new ArrayList<EnxofreTreeNode>();

        if (node == null) {
            node = (EnxofreTreeNode) treeModel.getRoot();
        }

        int c = treeModel.getChildCount(node);
        for (int index = 0; index < c; index++) {
            final EnxofreTreeNode child = (EnxofreTreeNode) treeModel.getChild(node, index);
            // Descendants are searched before the child itself is checked, so deeper matches come
            // first in the list.
            if (!child.isLeaf()) {
                treeNodes.addAll(findNodes(child, viewClass, slot, port, onuId));
            }
            if (viewClass.getName().equals(child.getPanelView().getClass().getName())) {
                EnxofreAbstractPanelView enxofreAbstractPanelView = child.getPanelView();
                if (enxofreAbstractPanelView instanceof PonONUView) {
                    PonONUView view = (PonONUView) child.getPanelView();
                    if ((onuId == null) && (port == null) && (slot == null)) {
                        treeNodes.add(child);
                    } else if ((onuId == null) && (port == null)) { //soh procurar pela slot
                        if (view.getSlot().equals(slot)) {
                            treeNodes.add(child);
                        }
                    } else if (onuId == null) { //oh procurar por slot e porta
                        if (view.getSlot().equals(slot) && view.getPort().equals(port)) {
                            treeNodes.add(child);
                        }
                    } else { //procurar por slot, porta e onu.
                        if (view.getSlot().equals(slot) && view.getPort().equals(port) && view.getOnuId().equals(onuId)) {
                            treeNodes.add(child);
                            return treeNodes;
                        }
                    }
                } else if (enxofreAbstractPanelView instanceof ConfigOnuInformationPanel) {
                    ConfigOnuInformationPanel configOnu = (ConfigOnuInformationPanel) child.getPanelView();
                    if ((port == null) && (slot == null)) {
                        treeNodes.add(child);
                    } else if (port == null) { //soh procurar pela slot
                        if (configOnu.getSlotNo().equals(slot)) {
                            treeNodes.add(child);
                        }
                    } else { //oh procurar por slot e porta
                        if (configOnu.getSlotNo().equals(slot) && configOnu.getPortNo().equals(port)) {
                            treeNodes.add(child);
                            return treeNodes;
                        }
                    }
                } else if (enxofreAbstractPanelView instanceof PonDevicePanel) {
                    PonDevicePanel devicePanel = (PonDevicePanel) child.getPanelView();
                    String ind = devicePanel.getIndicePon();
                    // indicePon is "slot.port", so "1.3" splits into ["1", "3"].
                    String[] inds = ind.split("\\.");
                    if ((port == null) && (slot == null)) {
                        treeNodes.add(child);
                    } else if (port == null) {//soh procurar pela slot
                        if (inds[0] == slot) {
                            treeNodes.add(child);
                        }
                    } else {//oh procurar por slot e porta
                        if (inds[0].equals(slot) && inds[1].equals(port)) {
                            treeNodes.add(child);
                            return treeNodes;
                        }
                    }
                }
            }
        }

        return treeNodes;
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        // Content pane holds mainPanel: bayface at the top, a split pane with the tree on the left
        // and the card panel on the right in the middle, and the buttons at the bottom.
        mainPanel = new JPanel();
        infoPanel = new JPanel();
        jSplitPane1 = new JSplitPane();
        treePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        tree = new JTree();
        displayPanel = new JPanel();
        bottomButtonsPanel = new JPanel();
        buttonApply = new ParksJButton();
        buttonUndo = new ParksJButton();
        buttonRefresh = new ParksJButton();
        btRefreshShelf = new ParksJButton();
        buttonSaveConfiguration = new ParksJButton();
        borderBayface = new JPanel();
        // Created before getEnxofreTreeModel runs, and cast to Bayface later in the constructor.
        bayfacePanelNew = new Bayface(getInterfaceUtils(), enxofre.getModel());

        // Disposing on close is what makes the windowClosed listener in the constructor fire.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        mainPanel.setLayout(new BorderLayout());

        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.LINE_AXIS));

        jSplitPane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        treePanel.setMinimumSize(new Dimension(100, 320));
        treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.LINE_AXIS));

        // Building the model also hides each node's panel and adds it to displayPanel, which was
        // created earlier in this method.
        tree.setModel(getEnxofreTreeModel(super.equipament.getNE().getIp()));
        jScrollPane1.setViewportView(tree);

        treePanel.add(jScrollPane1);

        jSplitPane1.setLeftComponent(treePanel);

        displayPanel.setPreferredSize(new Dimension(1000, 378));
        displayPanel.setLayout(new CardLayout());
        jSplitPane1.setRightComponent(displayPanel);

        infoPanel.add(jSplitPane1);

        mainPanel.add(infoPanel, BorderLayout.CENTER);

        bottomButtonsPanel.setPreferredSize(new Dimension(1087, 40));

        buttonApply.setText(I18N.getInstance().getMessage("apply"));

        buttonApply.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                buttonApplyActionPerformed(evt);
            }

        });

        buttonUndo.setText(I18N.getInstance().getMessage("undo"));
        buttonUndo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                buttonUndoActionPerformed(evt);
            }

        });

        buttonRefresh.setText(I18N.getInstance().getMessage("refresh"));
        buttonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRefreshActionPerformed(evt);
            }
        });

        btRefreshShelf.setText(I18N.getInstance().getMessage("refresh_shelf"));
        btRefreshShelf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshShelf(evt);
            }
        });

        buttonSaveConfiguration.setBackground(new Color(79, 129, 189));
        buttonSaveConfiguration.setForeground(new Color(255, 255, 255));
        buttonSaveConfiguration.setText(I18N.getInstance().getMessage("save.configuration"));
        buttonSaveConfiguration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveConfigurationActionPerformed(evt);
            }
        });

        // Apply, undo and refresh sit on the left. Save configuration then a 346-pixel gap and
        // refresh shelf sit on the right, and every button is 18 pixels high on one baseline.
        GroupLayout bottomButtonsPanelLayout = new GroupLayout(bottomButtonsPanel);
        bottomButtonsPanel.setLayout(bottomButtonsPanelLayout);
        bottomButtonsPanelLayout.setHorizontalGroup(
            bottomButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, bottomButtonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(buttonApply, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttonUndo, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttonRefresh, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 816, Short.MAX_VALUE)
                .addComponent(buttonSaveConfiguration)
                .addGap(346, 346, 346)
                .addComponent(btRefreshShelf, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        bottomButtonsPanelLayout.setVerticalGroup(
            bottomButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bottomButtonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bottomButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonSaveConfiguration, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonApply, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonUndo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonRefresh, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btRefreshShelf, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        mainPanel.add(bottomButtonsPanel, BorderLayout.PAGE_END);

        borderBayface.setBackground(new Color(70, 70, 70));
        borderBayface.setLayout(new GridBagLayout());

        bayfacePanelNew.setBackground(new Color(70, 70, 70));
        // Keeps the bayface strip at least 140 pixels high while the window resizes.
        bayfacePanelNew.setMinimumSize(new Dimension(0, 140));
        bayfacePanelNew.setPreferredSize(new Dimension(1246, 140));
        bayfacePanelNew.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        borderBayface.add(bayfacePanelNew, gridBagConstraints);

        mainPanel.add(borderBayface, BorderLayout.PAGE_START);

        getContentPane().add(mainPanel);

        pack();
    }

    /**
     * Applies the selected node only when the user has its apply permission. After an ONU view is
     * applied, sibling ONU-list views are reloaded; after an ONU-list view is applied, each
     * sibling ONU view is reloaded. A ViewException is shown to the user, while any other
     * exception only disables apply and undo.
     */
    private void buttonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            EnxofreTreeNode treeNode = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
            if ((treeNode != null) && (SecurityAdmin.hasPermission(treeNode.getApplyOperation()))) {
                treeNode.applyConfiguration(this, enxofre);

                //			 Refresh selected panel - ONUS List
                if (treeNode.getPanelView() != null) {
                    if (treeNode.getPanelView() instanceof PonONUView) {
                        // The parent is the PON node, which holds both the ONU list and the
                        // single-ONU views.
                        EnxofreTreeNode parent = (EnxofreTreeNode) treeNode.getParent();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            EnxofreTreeNode etn = (EnxofreTreeNode) parent.getChildAt(i);
                            if ((etn != null) && (etn.getPanelView() != null) && (etn.getPanelView() instanceof PonONUsView)) {
                                etn.updateView();
                            }
                        }
                    }
                    if (treeNode.getPanelView() instanceof PonONUsView) {
                        EnxofreTreeNode parent = (EnxofreTreeNode) treeNode.getParent();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            EnxofreTreeNode etn = (EnxofreTreeNode) parent.getChildAt(i);
                            if ((etn != null) && (etn.getPanelView() != null) && (etn.getPanelView() instanceof PonONUView)) {
                                etn.updateView();
                            }
                        }
                    }
                }
            }
        } catch (ViewException e) {
            log.error("Error de view", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        } catch (Exception e) {
            log.error("Error", e);
            setButtons(null, false, false);
        }
        repaint();
    }

    /**
     * Undo re-runs updateView on the selected node and makes no equipment call.
     */
    private void buttonUndoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            EnxofreTreeNode p = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
            if (p != null) {
                p.updateView();
            }
        } catch (Exception e) {
            log.error("Error no undo", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_undo"));
        }
        repaint();
    }

    /**
     * The progress dialog runs on the EDT through invokeLater, which calls the wrapping Thread's
     * run method, while a separate thread reloads the selected node's model from the equipment and
     * then its view. An AcessSnmpException also disables apply and undo, and the dialog is always
     * disposed in finally.
     */
    private void buttonRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        final Progress progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread t = new Thread(new Runnable(){

            public void run() {
                try {
                    EnxofreTreeNode p = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
                    if (p != null) {
                        p.updateModel(EnxofreView.this.equipament);
                        p.updateView();
                        if (p.getPanelView() != null) {
                            p.getPanelView().repaint();
                        }
                    }
                    // Buttons are recomputed for the node only when undo is currently disabled.
                    if (!buttonUndo.isEnabled()) {
                        setButtons(p, true, true);
                    }
                } catch (ViewException e) {
                    log.error("Error de view", e);
                    JOptionPaneParks.showMessageError(e.getMessage());
                } catch (AcessSnmpException e) {
                    log.error("Error de snmp", e);
                    JOptionPaneParks.showMessageError(e.getMessage());
                    setButtons(null, false, false);
                } finally {
                    progress.dispose();
                }
            }

        });
        t.start();
        // Runs straight away, before the worker thread finishes.
        repaint();
    }

    /**
     * On a worker thread, re-reads interfaces from the agent, refreshes the power-supply LEDs and
     * redraws the whole bayface. Any failure shows the localized message with the exception text
     * appended.
     */
    public void refreshShelf(java.awt.event.ActionEvent evt) {
        final Progress progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread t = new Thread(new Runnable(){
            public void run() {
                try {
                    enxofre.getIfInterfaceUtil().updateIfacesFromAgent();
                    enxofre.updateLedsFonts();
                    updateBayface();
                } catch (Exception e) {
                    log.error("Erro ao tentar refresh shelf.", e);
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_in_refresh_shelf") + ": " + e.getLocalizedMessage());
                } finally {
                    progress.dispose();
                }
            }
        });
        t.start();
    }

    /**
     * Same progress-dialog and worker-thread pattern as refresh. All three catch blocks dispose
     * the dialog, show the same message key and log the error.
     */
    private void buttonSaveConfigurationActionPerformed(ActionEvent evt) {
        final Progress progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread t = new Thread(new Runnable(){
            public void run() {
                try {
                    saveConfig();
                    progress.dispose();
                } catch(java.lang.InterruptedException ex ) {
                    progress.dispose();
                    JOptionPaneParks.showMessageError("error_trying_save_configuration");
                    log.error("Erro no comando save configuration.", ex);
                } catch(AcessSnmpException ex) {
                    progress.dispose();
                    JOptionPaneParks.showMessageError("error_trying_save_configuration");
                    log.error("Erro no comando save configuration.", ex);
                } catch(Exception ex) {
                    progress.dispose();
                    JOptionPaneParks.showMessageError("error_trying_save_configuration");
                    log.error("Erro no comando save configuration.", ex);
                }
            }
        });
        t.start();
    }

    public void setEnabledButtonSaveConfig(boolean isEnable) {
        buttonSaveConfiguration.setEnabled(isEnable);
    }

    public EnxofreTreeStructure getTreeStructure() {
        return treeStructure;
    }

    /**
     * Blocking save on the NE IP; the button handler calls it off the EDT.
     */
    public void saveConfig() throws AcessSnmpException, java.lang.InterruptedException, Exception {
        SaveConfigurationOperationOLT save = new SaveConfigurationOperationOLT(this.enxofre.getNE().getIp());
        save.saveConfig();
    }

    /**
     * Must be called after construction. The cast requires the first visible node's model to be
     * DeviceInformationModelEnxofre, or init throws ClassCastException. The title name comes from
     * SystemConfigurationService, and blacklist flags load later in a background task.
     */
    public void init() throws Exception {
        EnxofreTreeNode etn = this.treeStructure.getFirstVisibleNode();
        etn.updateView();
        setButtons(etn, true, true);

        DeviceInformationModelEnxofre modelDeviceInformation = (DeviceInformationModelEnxofre) etn.getPanelView().getModel();
        this.setEnabledButtonSaveConfig(true);
        updateBayface();
        updateBlacklistStatus();
        final SystemConfigurationService configurationService = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
        this.setTitle(enxofre.getModel() + " - [ IP: " + enxofre.getNE().getIp() + " - " + I18N.getInstance().getMessage("name") + ": " + configurationService.getName(this.enxofre.getNE().getIp())  + " ]");
        requestFocusFrameThreadMonitor();
    }

    /**
     * A background thread calls setVisible(true) and requestFocus three times, 250 ms apart, so
     * about 750 ms in all. Interruptions are ignored.
     */
    private void requestFocusFrameThreadMonitor() {
        new Thread(new Runnable() {
            public void run() {
                for (int i=0; i<3; i++) {
                    try {
                        Thread.sleep(250); //sleep to swing process the job and perform the focus action.
                    } catch (InterruptedException e) {
                    }
                    setVisible(true);
                    requestFocus();
                }
            }
        }).start();
    }

    /**
     * Runs as the equipment's background task. The service returns the "slot.port" keys of PONs
     * with blacklisted ONUs. Keys 1.1 to 1.4 are always set. A model containing "8" that is not
     * Itrio adds 2.1 to 2.4; otherwise a model containing "8" or "16" that is Itrio or Silicio
     * adds 1.5 to 1.8; a "16" Silicio model then also adds 1.9 to 1.16, for 1.1 to 1.16 in all.
     */
    private void updateBlacklistStatus() {
        enxofre.addTaskRunningInBackground(new Runnable() {
            public void run() {
                try {
                    GPONBlacklistService blSvc =
                        RMIServiceFactory.getInstance().
                        getObject(GPONBlacklistService.class);
                    Set<String> blPons =
                        blSvc.getBlackListStatus(enxofre.getNE().getIp());
                    getPonHasOnuOnBlacklist().put("1.1", blPons.contains("1.1"));
                    getPonHasOnuOnBlacklist().put("1.2", blPons.contains("1.2"));
                    getPonHasOnuOnBlacklist().put("1.3", blPons.contains("1.3"));
                    getPonHasOnuOnBlacklist().put("1.4", blPons.contains("1.4"));
                    if (enxofre.getModel().contains("8")&&(enxofre.isItrio()==false)) {
                        getPonHasOnuOnBlacklist().put("2.1", blPons.contains("2.1"));
                        getPonHasOnuOnBlacklist().put("2.2", blPons.contains("2.2"));
                        getPonHasOnuOnBlacklist().put("2.3", blPons.contains("2.3"));
                        getPonHasOnuOnBlacklist().put("2.4", blPons.contains("2.4"));
                    } else if ((enxofre.getModel().contains("8")||(enxofre.getModel().contains("16")))&&((enxofre.isItrio())||(enxofre.isSilicio()))) {
                        getPonHasOnuOnBlacklist().put("1.5", blPons.contains("1.5"));
                        getPonHasOnuOnBlacklist().put("1.6", blPons.contains("1.6"));
                        getPonHasOnuOnBlacklist().put("1.7", blPons.contains("1.7"));
                        getPonHasOnuOnBlacklist().put("1.8", blPons.contains("1.8"));
                    }
                    if (enxofre.getModel().contains("16")&&(enxofre.isSilicio())) {
                        getPonHasOnuOnBlacklist().put("1.9", blPons.contains("1.9"));
                        getPonHasOnuOnBlacklist().put("1.10", blPons.contains("1.10"));
                        getPonHasOnuOnBlacklist().put("1.11", blPons.contains("1.11"));
                        getPonHasOnuOnBlacklist().put("1.12", blPons.contains("1.12"));
                        getPonHasOnuOnBlacklist().put("1.13", blPons.contains("1.13"));
                        getPonHasOnuOnBlacklist().put("1.14", blPons.contains("1.14"));
                        getPonHasOnuOnBlacklist().put("1.15", blPons.contains("1.15"));
                        getPonHasOnuOnBlacklist().put("1.16", blPons.contains("1.16"));
                    }
                    // For Bromo equipment, each protection-switching entry's id is used as a port
                    // on device "3", and each entry costs one blacklist service call.
                    if (((Enxofre)equipament).isBromo()) {
                        ProtectionSwitchingService
                        protectionSwitchingService =
                            RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
                        List<ProtectionSwitching> list = null;
                        list =
                                protectionSwitchingService.getAll(equipament.getNE().getIp());
                        for (ProtectionSwitching p: list) {
                            setPonBlacklistStatus("3", p.getId());
                        }
                    }
                } catch (br.com.belsavo.service.neconfiguration.exception.ConfigurationException e) {
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL), e);
                    log.error(e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Stores the service's answer under "device.pon". A non-numeric device or pon throws
     * NumberFormatException, which is not caught here.
     */
    public void setPonBlacklistStatus(String device, String pon) {
        try {
            GPONBlacklistService blSvc =
                RMIServiceFactory.getInstance().getObject(
                        GPONBlacklistService.class);
            getPonHasOnuOnBlacklist().put(device + "." + pon,
                                          blSvc.getBlackListStatus(enxofre.getNE().getIp(),
                                                                   Integer.parseInt(device),
                                                                   Integer.parseInt(pon)));
        } catch (br.com.belsavo.service.neconfiguration.exception.ConfigurationException e) {
            log.error(e.getMessage(), e);
        }
    }

	/**
	 * Sets apply and undo to the given state and enables or disables the selected node's panel.
	 * With no selection, the last line throws NullPointerException.
	 */
	public void setEnabledCurrentPanel(boolean enabled) {
		setButtons(null, false, enabled);
		EnxofreTreeNode currentSelectedTreeNode = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
		currentSelectedTreeNode.setEnabledView(enabled);
	}

    /**
     * Refreshes the PON's statuses first, then scans cached keys with the prefix "slot.port.". The
     * trailing dot keeps slot 1, port 1 from matching "1.10.2". Status 3 counts as active, and any
     * exception yields false.
     */
    public boolean hasOnuActiveInPON(int slot,
                                     int port) {
        boolean hasOnuActive = false;
        int activeOnuStatus = 3;
        try {
            updateOnusStatus(slot, port);
            for (String onuId: onusStatus.keySet()) {
                if (onuId.startsWith(slot + "." + port + ".")) {
                    if (onusStatus.get(onuId).intValue() ==
                        activeOnuStatus) {
                        hasOnuActive = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return hasOnuActive;
    }

    /**
     * On a miss the whole PON is refreshed. The result is 1 (inactive) if the service still
     * returns no entry for this ONU.
     */
    private Integer getStatusONU(String indice){
        if(!onusStatus.containsKey(indice)){
            // For "1.2.7", the PON refreshed is slot 1, port 2.
            String[] splitIndice = indice.split("\\.");
            updateOnusStatus(Integer.parseInt(splitIndice[0]), Integer.parseInt(splitIndice[1]));
        }
        return onusStatus.containsKey(indice) ? onusStatus.get(indice) : 1; //1 = INACTIVE
    }

    /**
     * Fetches every ONU status on one PON in a single service call. The service's keys are copied
     * unchanged into onusStatus, which is read elsewhere with "slot.port.onuId" keys. Existing
     * entries are overwritten and none are removed, and a ConfigurationException is shown in a
     * dialog.
     */
    @SuppressWarnings("unchecked")
    private void updateOnusStatus(int slot,
                                  int port) {
        Map<String, Integer> ponOnuStatus;
        try {
            ponOnuStatus = KeyValue.toMap(onuSvc.getPrimaryStatus(enxofre.getNE().getIp(), slot, port));
            for (String onuId: ponOnuStatus.keySet()) {
                onusStatus.put(onuId, ponOnuStatus.get(onuId));
            }
        } catch (ConfigurationException e) {
            log.error("Enxofre View Init Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }

    /**
     * Power-supply LEDs come from the equipment's two supply states, then every interface is
     * redrawn.
     */
    public void updateBayface() throws Exception{
    	
        bayface.updateStatusLedsFont(this.enxofre.getFonte0(), this.enxofre.getFonte1());
        bayface.updateAllIfaces();
    }

    /**
     * index is the interface's ifIndex as a string. Both the SFP-presence update and the redraw of
     * that one interface are covered by the catch, so any failure is only logged.
     */
    public void updateInterface(String index, boolean isSfpPresent) {
        try {
            enxofre.getIfInterfaceUtil().updateSpecificIface(Integer.parseInt(index), isSfpPresent);
            bayface.updateIface(Integer.parseInt(index));
        } catch (Exception e) {
            log.error("Erro no update interface: ", e);
        }
    }

    public void updateViewByLockConfiguration(LockConfigurationModel lockConfigurationModel) {
    }

    public void updateViewByLockModule(boolean connectedModule) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setButtonsOnUnikeyEvent(boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Row 1, the first child under the root, is selected before the selection listener is added,
     * so that first selection does not go through valueChanged.
     */
    private void setTreeConfig() {
        if (tree != null) {
            this.tree.setUI(new MetalTreeUI());
            this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            this.tree.setSelectionRow(1);
            this.tree.addTreeSelectionListener(new EnxofreTreeSelectionListener(this));
            this.tree.addTreeWillExpandListener(new EnxofreTreeWillExpandListener());
            this.tree.setCellRenderer(new MyTreeRenderer());
        }
        this.repaint();
    }

    /**
     * Works in two passes. The first places each structure node into arrays at its own index,
     * gives the ip as display text to the node with no parent index, hides each panel and adds it
     * as card "card" + index. The second inserts nodes in index order under their parent. Slot 0
     * holds the new root built here, so a node with parent index 0 goes under it; for example,
     * index 3 with parent 0 becomes a child of the root. Node indexes must not exceed
     * getLatestIndex.
     */
    private TreeModel getEnxofreTreeModel(String ip) {
        EnxofreTreeNode rootNode = new EnxofreTreeNode(ip);
        EnxofreTreeNode[] nodeList = new EnxofreTreeNode[this.treeStructure.getLatestIndex() + 1];
        Integer[] parentList = new Integer[this.treeStructure.getLatestIndex() + 1];
        nodeList[0] = rootNode;
        parentList[0] = null;
        EnxofreTreeNode p;
        Integer pai;
        for (Iterator iter = this.treeStructure.getNodeList().iterator(); iter.hasNext(); ) {
            p = (EnxofreTreeNode) iter.next();
            pai = p.getParentIndex();
            if (pai == null) {
                p.setDisplayText(ip);
            } else {
                nodeList[p.getIndex()] = p;
                parentList[p.getIndex()] = pai;
            }

            if (p.getPanelView() != null) {
                p.getPanelView().setVisible(false);
                this.displayPanel.add(p.getPanelView(), "card" + p.getIndex());
            }
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        EnxofreTreeNode node;
        EnxofreTreeNode parent;
        for (int i = 1; i < nodeList.length; i++) {
            node = nodeList[i];
            pai = parentList[i];
            if (node != null && pai != null && pai != null && pai.intValue() >= 0) {
                parent = nodeList[pai.intValue()];
                // The parent is inserted at its own index, so when a child's index is lower, the
                // child is attached to the parent object before the parent is added to the tree.
                treeModel.insertNodeInto(node, parent, parent.getChildCount());
            }
        }

        return treeModel;
    }

    /**
     * Three modes. When isEnxofreTreeRelevant is false, apply and undo take the given state and
     * refresh is left alone. When p is given, apply and undo start from the node's apply
     * permission and a chain of display-text and panel-type rules overrides them; refresh is not
     * reset first, so it keeps its earlier state unless a rule sets it. When p is null but the
     * tree is relevant, refresh is on, apply off and undo follows enabled.
     */
    private void setButtons(EnxofreTreeNode p, boolean isEnxofreTreeRelevant, boolean enabled) {
        if (!isEnxofreTreeRelevant) {
            buttonApply.setEnabled(enabled);
            buttonUndo.setEnabled(enabled);
        } else if (p != null) {
            buttonApply.setEnabled(SecurityAdmin.hasPermission(p.getApplyOperation()));
            buttonUndo.setEnabled(SecurityAdmin.hasPermission(p.getApplyOperation()));
            p.setInnerButtonsPanel();
            if (p.getDisplayText().equals(EnxofreTreeStructure.INTERFACES_STATISTICS)
                    || p.getDisplayText().equals(EnxofreTreeStructure.PON1_CONFIG)) {
                buttonApply.setEnabled(false);
                buttonRefresh.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p.getDisplayText().equals(EnxofreTreeStructure.FLASH)) {
                buttonApply.setEnabled(false);
                buttonRefresh.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p.getPanelView() instanceof BlacklistView || p.getPanelView() instanceof PerfStats) {
                buttonApply.setEnabled(false);
                buttonRefresh.setEnabled(true);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.CPU_MEMORY_STATUS.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && (EnxofreTreeStructure.PROFILE_TCONTVPBINDING.equals(p.getDisplayText())
                    || EnxofreTreeStructure.PROFILE_BANDWIDTH.equals(p.getDisplayText())
                    || EnxofreTreeStructure.PROFILE_FLOW.equals(p.getDisplayText())
                    || EnxofreTreeStructure.PROFILE_VLAN_TRANS.equals(p.getDisplayText())
                    || EnxofreTreeStructure.PROFILE_MULT_GROUP.equals(p.getDisplayText())
                    || EnxofreTreeStructure.PROFILE_MULT_OPERATION.equals(p.getDisplayText()))) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
                buttonRefresh.setEnabled(false);
            }
            if (p.getDisplayText().equals(EnxofreTreeStructure.VLANS)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_CREATE)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_ENCAPSULATION)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_MAPPING_MAC_PROTOCOL)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_MAPPING_SWITCH)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_MGT_INBAND)
                    || p.getDisplayText().equals(EnxofreTreeStructure.VLANS_POLICY)) {
                buttonApply.setEnabled(false);
                buttonRefresh.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING_V2_GROUP.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING_V3_GROUP.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING_CLIENTS.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING_MEMBERS.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.RSTP_INFORMATIONS.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.LACP_STATISTICS.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.LACP_SUMMARY.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && (EnxofreTreeStructure.POLICY_MAPS_LINK.equals(p.getDisplayText())
                    || EnxofreTreeStructure.POLICY_MAPS.equals(p.getDisplayText())
                    || EnxofreTreeStructure.ERPS_STATS.equals(p.getDisplayText()))) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
                buttonRefresh.setEnabled(true);
            }
            if (p != null && EnxofreTreeStructure.INTERFACES.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.INTERFACES_PORT_BRIDGING.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.GPON.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.DEVICE1_PANEL.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.PON1_ONUS.equals(p.getDisplayText())) {
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.DEVICE2_PANEL.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.PROFILES.equals(p.getDisplayText())) {
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.IGMP_SNOOPING_MODE.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.RSTP.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.RSTP_INTERFACES.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(false);
            }
            if (p != null && EnxofreTreeStructure.ERPS_RING_CONTEXT_CREATE.equals(p.getDisplayText())) {
                buttonRefresh.setEnabled(true);
                buttonApply.setEnabled(false);
                buttonUndo.setEnabled(false);
            }
            // Being last, this rule wins for ONU nodes: apply is on and refresh and undo are off
            // whatever the permission.
            if (p.getPanelView() instanceof PonONUView) {
                buttonRefresh.setEnabled(false);
                buttonApply.setEnabled(true);
                buttonUndo.setEnabled(false);
            }
        } else {
            buttonRefresh.setEnabled(true);
            buttonApply.setEnabled(false);
            buttonUndo.setEnabled(enabled);
        }
    }

    /**
     * Before leaving a panel that is enabled and has unapplied changes, asks the user whether to
     * apply them: yes applies, no reloads the panel. Reading those flags from the old panel may
     * throw, which counts as no changes. It then shows the new node's panel, and passes the
     * enabled flag read from the previous panel, which is false when there was no previous
     * selection.
     */
    private class EnxofreTreeSelectionListener implements TreeSelectionListener {

        public EnxofreTreeSelectionListener(EnxofreView enxofreView) {
            this.view = enxofreView;
        }

        private final EnxofreView view;

        public void valueChanged(TreeSelectionEvent evt) {
            boolean isEnabledPanel = false;
            boolean enablePanelChange = false;
            if (evt.getOldLeadSelectionPath() != null) {
                EnxofreTreeNode oldNode = (EnxofreTreeNode) evt.getOldLeadSelectionPath().getLastPathComponent();
                try {
                    isEnabledPanel = oldNode.getPanelView().isEnabledPanel();
                    enablePanelChange = oldNode.getPanelView().hasChangesView();
                } catch (Exception e) {
                    isEnabledPanel = false;
                    enablePanelChange = false;
                }

                if ((oldNode != null) && (oldNode.getPanelView() != null) && ((enablePanelChange) && (isEnabledPanel))) {
                    String sApply = I18N.getInstance().getMessage("message_confirm_apply_changes");
                    String sWarning = I18N.getInstance().getMessage("warning");
                    boolean bAuxJOption = JOptionPaneParks.showOptionDialog(sApply, sWarning);

                    if (bAuxJOption) {
                        applyConfigurationByHasChangesView(oldNode);
                    } else {
                        try {
                            oldNode.updateView();
                        } catch (ViewException e) {
                            log.error("Error", e);
                        }
                    }
                }
            }
            final EnxofreTreeNode node = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            if (node.isRoot()) {
                // Choosing the root moves the selection to its first leaf. That fires valueChanged
                // again, and displaySelectedPanel below then reads the new selection.
                tree.setSelectionPath(new TreePath(node.getFirstLeaf().getPath()));
            }
            displaySelectedPanel(isEnabledPanel);
            if (node.getPanelView() != null) {
                node.getPanelView().repaint();
            }
            if (this.view != null) {
                this.view.repaint();
            }
        }

        /**
         * treeStructure displays the node's card. With the flag false, all three buttons are
         * disabled. An AcessSnmpException disables apply and undo and is rethrown as a
         * RuntimeException out of the listener. With no selection, row 0 is selected.
         */
        private void displaySelectedPanel(boolean isPanelEnabled) {
            EnxofreTreeNode p = (EnxofreTreeNode) tree.getLastSelectedPathComponent();
            if (p != null) {
                try {
                    treeStructure.displayPanelNode(p);

                    if (isPanelEnabled) {
                        setButtons(p, true, true);
                    } else {
                        buttonApply.setEnabled(false);
                        buttonRefresh.setEnabled(false);
                        buttonUndo.setEnabled(false);
                    }
                } catch (AcessSnmpException e) {
                    handlingErrorOnDisplayPanelNode();
                    throw new RuntimeException(e);
                }
                if (p.getPanelView() != null) {
                    p.getPanelView().updateUI();
                    p.getPanelView().repaint();
                }
            } else {
                tree.setSelectionRow(0);
            }
        }
    }

    /**
     * The first time a PON node expands, fires PON_NODE_EXPANDING on a background thread so update
     * can load its ONU children. Expansion is neither vetoed nor delayed, so the node opens while
     * the ONUs are still loading.
     */
    private class EnxofreTreeWillExpandListener implements TreeWillExpandListener {
            /**
             * indicePon values of PONs already loaded, so a later expansion of the same PON does
             * not fetch again.
             */
            private final Set<String> lPonExpanded = new HashSet<String>();
            public EnxofreTreeWillExpandListener() {
                super();
            }
            public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
                final Progress progress = new Progress(EnxofreView.this, true);
                SwingUtilities.invokeLater(new Thread(progress));
                final Thread t = new Thread(new Runnable(){
                    public void run() {
                        try {
                            if (((EnxofreTreeNode)event.getPath().getLastPathComponent()).getPanelView() instanceof PonDevicePanel) {
                                PonDevicePanel ponDevicePanel = (PonDevicePanel)((EnxofreTreeNode)event.getPath().getLastPathComponent()).getPanelView();
                                if (!lPonExpanded.contains(ponDevicePanel.getIndicePon())) {
                                    enxofre.getEventManager().fireEventSync(EventManager.Events.PON_NODE_EXPANDING, ponDevicePanel.getIndicePon());
                                    // Marked only after fireEventSync returns. If it throws, the
                                    // PON is tried again on the next expansion.
                                    lPonExpanded.add(ponDevicePanel.getIndicePon());
                                }
                            }
                        } finally {
                            progress.dispose();
                        }
                    }
                });
                t.start();
            }
            public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                //Ignore.
            }
    }

    /**
     * Disables apply and undo and leaves refresh as it is.
     */
    public void handlingErrorOnDisplayPanelNode() {
        setButtons(null, false, false);
    }

    /**
     * A ConfigOnuInformationPanel applies directly to the equipment. Other nodes go through
     * applyConfiguration. Exceptions other than ViewException are logged, shown as an internal
     * error, and disable apply and undo.
     */
    private void applyConfigurationByHasChangesView(EnxofreTreeNode treeNode) {

        try {
            if ((treeNode != null) && (SecurityAdmin.hasPermission(treeNode.getApplyOperation()))) {
                if (treeNode.getPanelView() instanceof ConfigOnuInformationPanel) {
                    ((ConfigOnuInformationPanel) (treeNode.getPanelView())).applyConfigurationToEquipment(null);
                } else {
                    treeNode.applyConfiguration(this, enxofre);
                }
            }
        } catch (ViewException e) {
            log.error("Error de view", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        } catch (Exception e) {
            log.error("Error", e);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage(ERROR_INTERNAL));
            setButtons(null, false, false);
        }
        repaint();
    }

    /**
     * Every row starts plain. ONU rows get a status icon and tooltip from onusStatus, other rows
     * have their tooltip cleared, and PON rows whose blacklist flag is TRUE turn red and bold.
     */
    private class MyTreeRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value, boolean sel, boolean expanded, boolean leaf,
                                                      int row, boolean hasFocus) {

            Component cmp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Deriving PLAIN on each call undoes bold set for an earlier blacklisted row.
            cmp.setFont(cmp.getFont().deriveFont(Font.PLAIN));
            try {
                    if (!cellRendererONU(value)) {
                        setToolTipText("");
                    }
                EnxofreTreeNode node = (EnxofreTreeNode) value;
                if ((node != null) && (node.getPanelView() instanceof PonDevicePanel)) {
                    PonDevicePanel pan = (PonDevicePanel) node.getPanelView();
                    PonDeviceModelEnxofre mod = (PonDeviceModelEnxofre) pan.getModel();
                    // Looked up by "slot.port". A missing key gives null, which is not TRUE, so
                    // the row stays normal.
                    Boolean hasOnu = ponHasOnuOnBlacklist.get(mod.getIndicePon());
                    if (Boolean.TRUE.equals(hasOnu)) {
                        cmp.setForeground(Color.RED);
                        cmp.setFont(cmp.getFont().deriveFont(Font.BOLD));
                    }
                }
            } catch (Exception e) {
                log.error("Error MyTreeRenderer", e);
            }
            // A non-null tooltip keeps the tree registered with the tooltip manager, so JTree asks
            // this renderer for per-row tooltips.
            tree.setToolTipText("");
            return cmp;
        }

        /**
         * Codes 0 to 6 map to icons and tooltip text. 2, 4 and 5 share the warning icon, and 1 and
         * 6 share the disabled icon. Any other value is only logged, so the row keeps the icon
         * from the default renderer.
         */
        private void updateIconToolTipText(int primaryStatus) {
            switch (primaryStatus) {
            case 0:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_OTHER));
                setToolTipText("Status: Invalid");
                break;
            case 1:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
                setToolTipText("Status: "+I18N.getInstance().getMessage("inactive"));
                break;
            case 2:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
                setToolTipText("Status: Activate Pending");
                break;
            case 3:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_ENABLE1));
                setToolTipText("Status: Active");
                break;
            case 4:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
                setToolTipText("Status: Deactivate Pending");
                break;
            case 5:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_STATUS_WARNING_16X16));
                setToolTipText("Status: Disable Pending");
                break;
            case 6:
                setIcon(InterfaceUtils.getImageIcon(ParksAbstractComponentConstants.IMAGE_DISABLE1));
                setToolTipText("Status: "+I18N.getInstance().getMessage("disable"));
                break;
            default:
                log.error("Error RendererONU [Valor invalido para primaryStatus]");
                break;
            }
        }

        /**
         * For ONU rows, a cache miss makes a blocking service call for the whole PON while the row
         * is being painted. If the key is still absent, status 1 is shown. Returning true tells
         * the caller to keep the tooltip.
         */
        protected boolean cellRendererONU(Object value){
            EnxofreTreeNode node = (EnxofreTreeNode) value;
            if ((node != null) && (node.getPanelView() instanceof PonONUView)) {
                PonONUView view = (PonONUView) node.getPanelView();
                String onuId = view.getSlot() + "." + view.getPort() + "." + view.getOnuId();
                if (!onusStatus.containsKey(onuId)) {
                    updateOnusStatus(Integer.parseInt(view.getSlot()), Integer.parseInt(view.getPort()));
                }
                updateIconToolTipText(onusStatus.containsKey(onuId) ? onusStatus.get(onuId) : 1); //1 = INACTIVE
                return true;
            }
            return false;
        }
    }



    /**
     * Returns the live map, not a copy, so callers' writes change what the renderer shows.
     */
    public Map<String, Boolean> getPonHasOnuOnBlacklist() {
        return ponHasOnuOnBlacklist;
    }


    /**
     * Worker thread that batches PON discovery traps. addTrap queues at most one trap per PON key.
     * Every 30 seconds, run takes a snapshot of the queue and hands each trap to
     * performsProcessTrapPonDiscovery, which starts a worker thread per trap. The key stays
     * blocked until that worker finishes.
     */
    private class ControllerProcessTrapPonDiscovery extends Thread {

        private boolean start = true;

        /**
         * Keys ("slot|port" built by makeKey1 from varbinds 2 and 3) of PON discovery traps that
         * are queued or still being processed. While a key is here, addTrap drops any later trap
         * for the same PON. The worker thread's finally removes the key again.
         */
        private final Map<String, Trap>
            trapsPonsDiscoverysPerforms =
            new LinkedHashMap<String,
            Trap>();

        /**
         * Traps waiting for the next 30-second pass, in arrival order, under the same key as
         * trapsPonsDiscoverysPerforms. run removes each one after handing it off.
         */
        private final Map<String, Trap>
            trapsPonsDiscoverysController =
            new LinkedHashMap<String,
            Trap>();

        /**
         * The thread starts here, during the view's field initialisation.
         */
        public ControllerProcessTrapPonDiscovery() {
            super("ControllerProcessTrapPonDiscovery");
            start();
        }

        /**
         * Varbinds 2 and 3 are the slot and port, the same ones the worker reads. A burst of traps
         * for one PON collapses into a single refresh until that refresh ends.
         */
        public synchronized void addTrap(final Trap trap) {
            String key =
                InterfaceUtils.makeKey1(trap.getVarbinds().get(2), trap.getVarbinds().get(3));
            if (trapsPonsDiscoverysPerforms.containsKey(key)) {
                log.debug("Drop " + trap + " in ControllerProcessTrapPonDiscovery  [key:" + key + "]");
            } else {
                trapsPonsDiscoverysPerforms.put(key,trap);
                trapsPonsDiscoverysController.put(key, trap);
                log.debug("Add " + trap + " in ControllerProcessTrapPonDiscovery [key:" + key + "]");
            }
        }

        /**
         * Starts a thread that finds the PON node whose indicePon matches, reloads its model from
         * the database, copies the model's oper status into the interface data and redraws that
         * bayface interface, stopping at the first match. Then, on the controller thread, a modal
         * information dialog may appear; while it is open, the rest of the pass waits.
         */
        private void performsProcessTrapPonDiscovery(Trap trapToProcess) {
            final Trap trap = trapToProcess;
            log.info("Processando " + trap);
            final String slot = trap.getVarbinds().get(2);
            final String port = trap.getVarbinds().get(3);
            final Progress p = new Progress(null, true);
            Thread t = new Thread(new Runnable() {

                public void run() {
                    try {
                        SwingUtilities.invokeLater(new Thread(p));
                        // Slot "1" and port "4" give "1.4", the same form as getIndicePon.
                        String indice = new StringBuilder(slot).append(".").append(port).toString();
                        List<EnxofreTreeNode> listTree = treeStructure.getNodeList();
                        for (int i = 0; i < listTree.size(); i++) {
                            EnxofreTreeNode etn = listTree.get(i);
                            if ((etn != null) && (etn.getPanelView() != null) && (etn.getPanelView()instanceof PonDevicePanel)) {
                                PonDeviceModelEnxofre model = (PonDeviceModelEnxofre) (etn.getPanelView().getModel());
                                if (model.getIndicePon().equals(indice)) {
                                    model.updateModelFromDatabase(equipament); //pegar info atualizada
                                    int ponIndex = 0;
                                    ponIndex = Integer.parseInt(model.getIndexIfTablePonInterface(model.getIndicePon()));
                                    InterfaceEquipmentData iface = enxofre.getIfInterfaceUtil().getInterfaceByIndex(ponIndex);
                                    iface.setOperStatus(model.getOperStatus());
                                    bayface.updateIface(ponIndex);
                                    return;
                                }
                            }
                        }
                    } catch (AcessSnmpException a) {
                        p.dispose();
                        log.debug("error",a);
                        JOptionPaneParks.showMessageError("time_out");
                    } catch (Exception e){
                        p.dispose();
                        log.debug("error",e);
                        JOptionPaneParks.showMessageError("Error intern");
                    } finally {
                        synchronized (this) {
                            // Removed in finally, so addTrap accepts this PON again whether
                            // processing matched, failed or found no node.
                            trapsPonsDiscoverysPerforms.remove(InterfaceUtils.makeKey1(trap.getVarbinds().get(2), trap.getVarbinds().get(3)));
                        }
                        p.dispose();
                    }
                }

            }, "PerformsProcessTrapPonDiscovery" + contadorPerformsProcessTrapPonDiscovery++);

            t.start();
            // popup belongs to the enclosing view, so ticking the box silences only this
            // equipment's window.
            if (popup) {
                String mensagem = I18N.getInstance().getMessage("trap_info_pon_discovery")+" - Device" + slot + ", PON " + port;
                String title = I18N.getInstance().getMessage("information");
                String dontshow = I18N.getInstance().getMessage("dontshowagain");
                JCheckBox checkbox = new JCheckBox(dontshow);
                Object[] params = {mensagem, checkbox};
                JOptionPane.showMessageDialog(null, params, title, JOptionPane.INFORMATION_MESSAGE);
                boolean dontShow = checkbox.isSelected();
                if (dontShow) {
                    popup = false;
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("enxofreview.popupdisable"));
                }
            }
        }

        public void stopExecution() {
            this.start = false;
        }

        /**
         * Sleeps first, so the first pass runs 30 seconds after construction, and the flag is
         * checked again after waking. Any exception, including an interrupt, is logged at debug
         * level and the loop goes on.
         */
        public void run() {
            while(start) {
                try {
                    sleep(30 * 1000);
                    if (start) {
                        log.debug("Executing");
                        List<Trap> pending;
                        synchronized (this) {
                            // Copied under the lock so addTrap can keep queuing while this pass
                            // works.
                            pending = new ArrayList<Trap>(trapsPonsDiscoverysController.values());
                        }
                        for (Trap tr : pending) {
                            performsProcessTrapPonDiscovery(tr);
                            synchronized (this) {
                                // Removes the entry that maps to this trap object. A new trap for
                                // the same key cannot have replaced it, because addTrap drops
                                // duplicates while the key is pending.
                                trapsPonsDiscoverysController.values().remove(tr);
                            }
                        }
                    } else {
                        break;
                    }
                } catch(Exception e) {
                    log.debug("Error", e);
                }
            }
        }

    }

    /**
     * Used only to number discovery worker threads.
     */
    private static int contadorPerformsProcessTrapPonDiscovery = 0;

    /**
     * Varbinds 2 and 3 are slot and port. The PON counts as blacklisted when the trap has more
     * than five varbinds: six gives true, five gives false. The renderer picks the change up on
     * its next repaint.
     */
    public void processTrapBlacklist(ProcessTrapEvent evt) {
        List<String> varb = ((Trap) evt.getSource()).getVarbinds();
        String slot = varb.get(2);
        String port = varb.get(3);
        getPonHasOnuOnBlacklist().put(slot + "." + port, varb.size() > 5);
    }

    public void processTrapLinkUp(final ProcessTrapEvent evt) {
        // Passes one of the two type strings that processInternTrapLinkUpOrDown accepts.
        processInternTrapLinkUpOrDown((Trap) evt.getSource(), ".1.3.6.1.4.1.3893.1.4.1.3.1");
    }

    public void processTrapLinkDown(final ProcessTrapEvent evt) {
        // Passes the other accepted type string.
        processInternTrapLinkUpOrDown((Trap) evt.getSource(), ".1.3.6.1.4.1.3893.1.4.1.3.2");
    }

    /**
     * Any other type string throws IllegalArgumentException; otherwise the type is only checked,
     * not used. Varbinds 0, 1 and 2 give the ifIndex, admin status and oper status, which update
     * the interface data and its bayface entry. Every InterfacesPanel node then receives the trap,
     * even if the first part failed.
     */
    private void processInternTrapLinkUpOrDown(final Trap trap, final String typeTrap) {
        if ((!typeTrap.equals(".1.3.6.1.4.1.3893.1.4.1.3.2"))&&(!typeTrap.equals(".1.3.6.1.4.1.3893.1.4.1.3.1"))) throw new IllegalArgumentException("Tipo de trap invalido");
        log.info("Processando " + trap);
        try {
            List<String> varb = trap.getVarbinds(); //indiceInterface, statusInterfaceINT, statusProtocolInterfaceINT
            int index = Integer.parseInt(varb.get(0).toString());
            int statusInterface = Integer.parseInt(varb.get(1).toString());
            int statusProtocol = Integer.parseInt(varb.get(2).toString());
            InterfaceEquipmentData iface = enxofre.getIfInterfaceUtil().getInterfaceByIndex(index);
            iface.setAdminStatus(statusInterface);
            iface.setOperStatus(statusProtocol);
            bayface.updateIface(index);
        } catch (Exception e) {
            log.error(this, e);
        }
        for (EnxofreTreeNode node: this.treeStructure.getNodeList()) {
            if (node.getPanelView() instanceof InterfacesPanel) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
    }
    


    public void processTrapRSTPStatusChanged(ProcessTrapEvent event) {
    }

    /**
     * Forwards the trap to every RSTP interface-table node.
     */
    public void processTrapRstpStateChanged(ProcessTrapEvent evt) {
        Trap trap = (Trap)evt.getSource();
        for (EnxofreTreeNode node: treeStructure.getNodeList()) {
            if (node.getPanelView() instanceof RstpIFTableStaticViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
    }

    /**
     * The three LACP handlers forward the trap the same way, to every LACP parameters-table node.
     */
    public void processTrapLacpLinkUp(final ProcessTrapEvent evt) {
        Trap trap = (Trap)evt.getSource();
        for (EnxofreTreeNode node: treeStructure.getNodeList()) {
            if (node.getPanelView() instanceof LacpParametersTableViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
    }

    public void processTrapLacpLinkDown(final ProcessTrapEvent evt) {
        Trap trap = (Trap)evt.getSource();
        for (EnxofreTreeNode node: treeStructure.getNodeList()) {
            if (node.getPanelView() instanceof LacpParametersTableViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
    }

    public void processTrapLacpInterface(final ProcessTrapEvent evt) {
        Trap trap = (Trap)evt.getSource();
        for (EnxofreTreeNode node: treeStructure.getNodeList()) {
            if (node.getPanelView() instanceof LacpParametersTableViewEnxofre) {
                node.applyConfigurationToPanelByTrap(trap);
            }
        }
    }

    /**
     * Runs the runnable synchronously on the caller's thread and returns whatever it stored.
     */
    public Object getTransceiverModel(){
        if(ModuleUtils.isModuleAvailable("SFP")){
            GetTransceiverModelRunnable runnable = new GetTransceiverModelRunnable(this, enxofre);
            runnable.run();
            return runnable.getReturnedValue();
        }
        //Se o modulo SFP nao estiver disponivel no sistema retorna null.
        return null;
    }

    /**
     * Returns the PON model itself, not an index, whose ifTable index string equals ifIndex. It
     * scans the flat node list and returns null when nothing matches.
     */
    public PonDeviceModelEnxofre getIndicePonByIndexIfTable(String ifIndex) throws AcessSnmpException {
        for (int i = 0; i < treeStructure.getNodeList().size(); i++) {
            EnxofreTreeNode node = treeStructure.getNodeList().get(i);
            if (node.getPanelView() instanceof PonDevicePanel) {
                PonDevicePanel ponPanel = (PonDevicePanel) (node.getPanelView());
                PonDeviceModelEnxofre ponModel = (PonDeviceModelEnxofre) ponPanel.getModel();
                String index = ponModel.getIndicePon();
                if (ponModel.getIndexIfTablePonInterface(index).equals(ifIndex)) {
                    return ponModel;
                }
            }
        }
        return null;
    }

    /**
     * Varbind 0 is the slot and varbind 1 the status. Slot 1 sets supply 0 and any other slot sets
     * supply 1, then both LEDs are redrawn.
     */
    public void processTrapPower(final ProcessTrapEvent evt) {
        Trap trap = (Trap) evt.getSource();
        log.info("Processando " + trap);
        int slot = Integer.parseInt(trap.getVarbinds().get(0));
        int status = Integer.parseInt(trap.getVarbinds().get(1));
        if (slot == 1) {
            enxofre.setFonte0(status);
        } else {
            enxofre.setFonte1(status);
        }
        bayface.updateStatusLedsFont(enxofre.getFonte0(), enxofre.getFonte1());
    }

    /**
     * Here slot 2 sets supply 0 and any other slot sets supply 1, then both LEDs are redrawn.
     */
    public void processTrapBoardStateChanged(final ProcessTrapEvent evt) {
        Trap trap = (Trap) evt.getSource();
        log.info("Processando " + trap);
        int slot = Integer.parseInt(trap.getVarbinds().get(0));
        int status = Integer.parseInt(trap.getVarbinds().get(1));
        if (slot == 2) {
            enxofre.setFonte0(status);
        } else {
            enxofre.setFonte1(status);
        }
        bayface.updateStatusLedsFont(enxofre.getFonte0(), enxofre.getFonte1());
    }

    public void processTrapSfpPresentOn(final ProcessTrapEvent trapEvt){
        if(ModuleUtils.isModuleAvailable("SFP")){
            // Runs on the thread delivering the trap and is ignored when the SFP module is absent.
            new ProcessTrapSfpPresentOnRunnable(this,trapEvt).run();
        }
    }

    public void processTrapSfpPresentOff(final ProcessTrapEvent trapEvt){
        if(ModuleUtils.isModuleAvailable("SFP")){
            new ProcessTrapSfpPresentOffRunnable(this,trapEvt).run();
        }
    }

    /**
     * Varbind 3 is the link condition and varbinds 4 and 5 are slot and port. The stored oper
     * status is condition + 1, so condition 0 becomes 1 and condition 1 becomes 2. The matching
     * PON node's model, interface data, LED and bayface entry are updated, then the method
     * returns.
     */
    public void processTrapPonLinkStatus(final ProcessTrapEvent evt){
        boolean found = false;
        Trap trap = (Trap) evt.getSource();
        log.info("Processando " + trap);
        int condition = Integer.parseInt(trap.getVarbinds().get(3));
        String slot = trap.getVarbinds().get(4);
        String port = trap.getVarbinds().get(5);
        String indice = new StringBuilder(slot).append(".").append(port).toString();
        try {
            List<EnxofreTreeNode> listTree = treeStructure.getNodeList();
            for (int i = 0; i < listTree.size(); i++) {
                EnxofreTreeNode etn = listTree.get(i);
                if ((etn != null) && (etn.getPanelView() != null) && (etn.getPanelView() instanceof PonDevicePanel)) {
                    PonDeviceModelEnxofre model = (PonDeviceModelEnxofre) (etn.getPanelView().getModel());
                        if (model.getIndicePon().equals(indice)) {
                            found = true;
                            model.setOperStatus(condition + 1);
                            int ponIndex = Integer.parseInt(model.getIndexIfTablePonInterface(model.getIndicePon()));
                            InterfaceEquipmentData iface = enxofre.getIfInterfaceUtil().getInterfaceByIndex(ponIndex);
                            iface.setOperStatus(model.getOperStatus());
                            // The model takes its interface status from the interface data's admin
                            // status.
                            model.setStatusInterface((iface.getAdminStatus()));
                            if ((PonDevicePanel) (etn.getPanelView()) != null) {
                                ((PonDevicePanel) (etn.getPanelView())).updateLed(model);
                            }
                            bayface.updateIface(ponIndex);
                            return;
                        } else if (found == false) {
                            setStatusFromAgentByPon(indice);
                        }
                }
            }
        } catch(Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    public void processTrapPonDiscovery(final ProcessTrapEvent evt) {
        // The trap is only queued; the controller thread handles it up to 30 seconds later.
        controllerProcessTrapPonDiscovery.addTrap((Trap) evt.getSource());
    }

    /**
     * Varbinds 1 to 3 give slot, port and ONU id, and varbind 4 is stored unchanged as the ONU's
     * primary status. updateUI makes the renderer pick it up.
     */
    public void processTrapOnuLinkStatus(final ProcessTrapEvent evt) {
        Trap trap = (Trap) evt.getSource();
        log.info("Processando " + trap);
        List<String> varbinds = trap.getVarbinds();
        String slot = varbinds.get(1);
        String port = varbinds.get(2);
        String logical = varbinds.get(3);
        int condition = Integer.parseInt(trap.getVarbinds().get(4));
        try{
            onusStatus.put(slot + "." + port + "." + logical, condition);
            tree.updateUI();
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }
    }

    public void processTrapLosi(final ProcessTrapEvent evt) {
        Trap trap = (Trap) evt.getSource();
        log.info("Processando " + trap);
        List<String> varbinds = trap.getVarbinds();
        String slot = varbinds.get(4);
        String port = varbinds.get(5);
        String logical = varbinds.get(6);
        int condition = Integer.parseInt(trap.getVarbinds().get(3));
        // A condition of 0 maps to 3 (active) and any other value to 1 (inactive); for example, 2
        // becomes 1.
        condition = (condition == 0) ? 3 : 1; //ACTIVE, INACTIVE
        try{
            onusStatus.put(slot + "." + port + "." + logical, condition);
            tree.updateUI();
            updateBayface();
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Turns "1.2" into the interface name "gpon1/2", looks up its ifIndex, reads the interface
     * from the agent and stores a reduced oper status before redrawing that bayface entry. The
     * digit checks run in order "5", "1", "2", so 1 stays 1, 2 stays 2 and 5 stays 5. A status
     * containing none of those digits is stored as -1.
     */
    private void setStatusFromAgentByPon(String pon) {
                log.info("Refresh Protection Swithing Status of: "+ equipament.getNE().getIp() + " backup: " + pon);
                String nameInterface = "gpon" + pon.replace(".", "/");
                int ifaceIndex = equipament.getIfInterfaceUtil().getIndexByNameInterface(nameInterface);
                InterfacesService interfacesService = RMIServiceFactory.getInstance().getObject(InterfacesService.class);
                Interface iface = null;
                try {
                    iface = interfacesService.getInterfaceFromAgent(equipament.getNE().getIp(), ifaceIndex);
                    String value = Integer.toString(iface.getOperStatus());
                    int backupStatus = -1;

                    if (value.contains("5")) {
                        backupStatus = 5; //unsupported
                    } else if (value.contains("1")) {
                        backupStatus = 1; //up
                    } else if (value.contains("2")) {
                        backupStatus = 2; //down
                    }

                    enxofre.getIfInterfaceUtil().getInterfaceByIndex(ifaceIndex).setOperStatus(backupStatus);
                    bayface.updateIface(ifaceIndex);
                } catch (ConfigurationException e) {
                    log.error("error: " + e.getMessage(),e);
                } catch (ViewException e) {
                    log.error("Error updating bayface.", e);
                }
    }

    /**
     * Varbinds 1 and 2 give the slot and port of the PON named in the trap. That PON is refreshed
     * from the agent, then its protection-switching pair is looked up. If the trapped PON is
     * working member 1, protect member 2 is refreshed; in every other case working member 1 is.
     * The whole bayface is redrawn last. Any exception, including one from a missing pair, is only
     * logged.
     */
    public void processTrapProtectionSwitching(final ProcessTrapEvent evt) {
        try {
            Trap trap = (Trap) evt.getSource();
            log.info("Processando " + trap);
            String slot = trap.getVarbinds().get(1);
            String port = trap.getVarbinds().get(2);
            String name = slot + "." + port;
            setStatusFromAgentByPon(name);

            ProtectionSwitchingService
            protectionSwitchingService = RMIServiceFactory.getInstance().getObject(ProtectionSwitchingService.class);
            ProtectionSwitching protectionSwitching = protectionSwitchingService.getProtectionSwitchingByActivePon(equipament.getNE().getIp() , slot, port);

            if (protectionSwitching.getInitWorkingSlot1().equals(slot) && protectionSwitching.getInitWorkingPort1().equals(port)) {
                setStatusFromAgentByPon(protectionSwitching.getInitProtectSlot2() + "." + protectionSwitching.getInitProtectPort2());
            } else {
                setStatusFromAgentByPon(protectionSwitching.getInitWorkingSlot1() + "." + protectionSwitching.getInitWorkingPort1());
            }
            updateBayface();
        } catch (Exception e) {
            log.error("updateBayFace " + "by trap ProtectionSwitch " + e.getMessage(),e);
        }
    }
}
