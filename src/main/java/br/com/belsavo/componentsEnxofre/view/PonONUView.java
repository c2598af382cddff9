/*
 * Shows the data-flow services of one ONU, picked out by slot, port and onuId strings on an
 * equipment, and offers buttons to open its configuration dialog, Telnet and SSH. The constructor
 * binds the PonOnuModel for the PON and registers for alias, IP-address and wizard-close events.
 * The Swing components are built lazily by init() on the first model update. update(Object)
 * reloads the model on a worker thread, filters its flows down to this ONU into the table model,
 * reads the PON mode from the matching PonDevicePanel, and then enables the buttons. EventManager
 * and Observer notifications change the same model and feed back into that refresh path.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.model.BooleanCellRenderer;
import br.com.belsavo.componentsEnxofre.model.PonDataServicesTableModel;
import br.com.belsavo.componentsEnxofre.model.PonDeviceModelEnxofre;
import br.com.belsavo.componentsEnxofre.model.PonOnuModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.ConnectionService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.view.maps.ClientTopoCache;

import de.mud.jta.ParksTerminal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Receives EventManager callbacks through update(key, obj) and java.util.Observable notifications
 * through update(Observable, Object); both end by reloading the table from the model.
 */
public class PonONUView  extends EnxofreAbstractPanelView implements EventObserver, Observer {

	private static final long serialVersionUID = 5383900036794446451L;

	private final Logger log = Logger.getLogger(PonONUView.class);

	private final AbstractEquipament equip;

	/**
	 * Created only in init(), so it is null until the first model update runs; it holds just the
	 * flows whose onuId matches this view.
	 */
	private PonDataServicesTableModel tableModel;
	
	private String serial;

	private String alias;
	
	/**
	 * Slot, port and onuId are kept as strings and parsed with Integer.parseInt where a number is
	 * needed. A non-numeric slot or port therefore fails in the constructor, while a non-numeric
	 * onuId fails later, at filtering or loading time.
	 */
	private String slot;
	private String port;
	private String onuId;
	
	/**
	 * PON-wide model whose list can hold flows of other ONUs on the same slot and port;
	 * update(Object) replaces it with the freshly loaded instance.
	 */
	private PonOnuModel model;
	private String status;

	/**
	 * Guards init() so components, listeners and renderers are created only once.
	 */
	private boolean isInitComponents;

	private static final String CATEGORY_ONU_MSG = "category_onu";

	private static final String UNABLE_ACCESS_ONU_MSG = "menu.unableaccessonu";

	private JButton btnDefineDataFlow;

	private JTable dataflowTable;

	private JButton jButton1;

	private JButton jButtonSsh;

	private JButton jButtonTelnet;

	private JPanel jPanel1;

	private JPanel jPanel3;

	private JScrollPane jScrollPane1;
	
	/**
	 * Requires a non-null equipment and non-null slot, port and onuId; serialNumber, alias and
	 * status may be null.
	 */
	public PonONUView(AbstractEquipament equipament, String serialNumber, String alias, String sSlot, String sPort, String onuId, String status) {
		super(equipament, sSlot, sPort, onuId);

		if(equipament == null) {
			throw new IllegalArgumentException("AbstractEquipament can't be null.");
		}
		
		if(sSlot == null || sPort == null || onuId == null) {
			throw new IllegalArgumentException("PonOnuModel or slot or port or onuId can't be null.");
		}
		
		this.status = status;
		this.alias = alias;
		this.slot = sSlot;
		this.port = sPort;
		this.onuId = onuId;
		this.equip = equipament;
		this.serial = serialNumber;
		// Slot and port are parsed here, so values such as "1" and "2" look up the model for PON
		// 1.2.
		this.model = PonOnuModel.getInstanceForPon(this.equip, Integer.parseInt(this.slot), Integer.parseInt(this.port));
				
		this.setModel(this.model);
		
		((Enxofre) equipament).getEventManager().register(EventManager.Events.ONU_ALIAS_CHANGED, this);
		((Enxofre) equipament).getEventManager().register(EventManager.Events.ONU_IPADDRESS_CHANGED, this);
		((Enxofre) equipament).getEventManager().register(EventManager.Events.WIZARD_CLOSE, this);
		// Starts disabled; only setEnabledPanel changes this flag.
		this.enabledPanel = false;			
	}

	/**
	 * Called from the worker in update(Object) and must run before refreshTable, because the table
	 * model it uses is created here.
	 */
	protected void init(){	
		if(!isInitComponents){
			this.tableModel = new PonDataServicesTableModel(this.equip, Integer.parseInt(this.slot), Integer.parseInt(this.port));	
			initComponents();	
		
			// The same listener watches row and column selection; it only returns early while a
			// selection is still adjusting and takes no other action.
			SelectionListener listener = new SelectionListener();
			dataflowTable.getSelectionModel().addListSelectionListener(listener);
			dataflowTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
			dataflowTable.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
			dataflowTable.setDefaultRenderer(String.class, new StringCellRenderer());
			dataflowTable.getTableHeader().setReorderingAllowed(false);
			dataflowTable.setRowSelectionAllowed(true);

			// Column 9 stays visible and gets a click check only on equipment where isBromo() is
			// true. Elsewhere it is removed from the column model, which hides it from the view
			// but keeps it in the table model.
			if(((Enxofre) equip).isBromo()){
				dataflowTable.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						try{
							int col = dataflowTable.columnAtPoint(evt.getPoint());
							int row = dataflowTable.rowAtPoint(evt.getPoint());
							// A click on column 9 resets that cell to false and shows the
							// loopback.notcreated message when any of three checks fails. The PON
							// interface reported by the loopback service must equal slot.port
							// (slot "1" and port "3" need index "1.3"). The row's flow must not
							// list UNI port 5. At least one loopback entry must exist for the NE.
							if(col == 9) {
								String slotAndPort = slot + "." + port;							
								GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(GPONLoopBackService.class);
								int ifIndexPon = loopSvc.getUsedPONInterfaceIndex(equip.getNE().getIp());
								// The slot value returned for the interface index is turned into a
								// string by concatenating it with the empty string, so it can be
								// compared with slotAndPort.
								String index = equip.getIfInterfaceUtil().getInterfacePonDeviceSlot(ifIndexPon) + "";								
								if(!slotAndPort.equals(index)) {
									dataflowTable.setValueAt(false, row, 9);
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
									return;
								}
							
								// The view row is used directly as an index into the table model's
								// list.
								int[] l = tableModel.getList().get(row).getUniPort();
								boolean contains5 = false;
								for (int uni : l) {
									if(uni == 5) {
										contains5= true;
										break;
									}
								}
								
								if(contains5) {
									dataflowTable.setValueAt(false, row, 9);
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
									return;
								}
								
								if(!((Enxofre) equip).isBromo() || loopSvc.getAll(equip.getNE().getIp()).isEmpty()) {
									dataflowTable.setValueAt(false, row, 9);
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
									return;
								}
							}
						}catch(Exception e){
							log.error(e.getMessage());
						}									
					};
				});
			} else {
				dataflowTable.getColumnModel().removeColumn(dataflowTable.getColumnModel().getColumn(9));
			}
			
			this.isInitComponents = true;
			// Must run after initComponents, because it sets names on the components created
			// there.
			setName();
		}
	}
		
	/**
	 * Names come from the serial at init time, for example serial "ABC" gives
	 * "PonONUView_ABC_TelnetButton". A later setSerial does not rename them.
	 */
	private void setName(){		
		super.setName("PonONUView_" + this.serial);
		jButton1.setName("PonONUView_" + this.serial + "_ConfigOnuButton");
		jButtonTelnet.setName("PonONUView_" + this.serial + "_TelnetButton");
		jButtonSsh.setName("PonONUView_" + this.serial + "_SshButton");
		dataflowTable.setName("PonONUView_" + this.serial + "_FlowTable");
		btnDefineDataFlow.setName("PonONUView_" + this.serial + "_DefineDataService");		
	}

	/**
	 * Expects obj to be a String[] holding slot, port and onuId at positions 0 to 2. WIZARD_CLOSE
	 * adds the NE IP at 3, ONU_ALIAS_CHANGED adds serial and alias at 3 and 4, and
	 * ONU_IPADDRESS_CHANGED adds the address at 3. Only ViewException is caught here, so a cast or
	 * index error propagates to the caller.
	 */
	public void update(EventManager.Events key, Object obj) {
		try {
			log.debug("EventManager Update Key: " + key);
			String[] arr = (String[]) obj;
			String slotAux = arr[0];
			String portAux = arr[1];
			String onuIdAux = arr[2];			
			
			if(EventManager.Events.WIZARD_CLOSE.equals(key)){
				String ip = arr[3];
				String s = ip + slotAux + portAux + onuIdAux;
				if(s.equals(this.equip.getNE().getIp() + this.slot + this.port + this.onuId)) {
					unLock();
				}
				return;
			} else if(!(slotAux.equals(this.slot) && portAux.equals(this.port) && onuIdAux.equals(this.onuId))) {
				return;
			} else 
				if(EventManager.Events.ONU_ALIAS_CHANGED.equals(key)){	
					this.setSerial(arr[3]);
					this.setAlias(arr[4]);				

					
					// Updates every flow in the shared PON model that matches the event's slot,
					// port and ONU, not only the flows shown in the table.
					for (GPONDataFlow ponOnu : this.model.getList()) {
						if(ponOnu.getSlotNo() == Integer.parseInt(slotAux)
								&& ponOnu.getPortNo() == Integer.parseInt(portAux)
								&& ponOnu.getOnuId() == Integer.parseInt(onuIdAux)){						
							
							ponOnu.setOnuSerial(arr[3]);
							ponOnu.setOnuAlias(arr[4]);
						}					
					}
				} else if(EventManager.Events.ONU_IPADDRESS_CHANGED.equals(key)){
					for (GPONDataFlow ponOnu : this.model.getList()) {
						if(ponOnu.getSlotNo() == Integer.parseInt(slotAux)
								&& ponOnu.getPortNo() == Integer.parseInt(portAux)
								&& ponOnu.getOnuId() == Integer.parseInt(onuIdAux)){	
							ponOnu.setOnuCfgOnuIPAddress(arr[3]);
						}					
					}		
				}			
			
			// Hands the change to the asynchronous update(Object), which reloads the model from
			// the database and refilters the table.
			this.update(this.model);
			
		} catch (ViewException e) {
			log.error("Error ao atualizar a view by EventManager: ." + key, e);
		}
	}
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	public String getSerial() {
		return this.serial;
	}
	
	/**
	 * Replaces the table content with this ONU's flows from the current model; tableModel must
	 * already exist.
	 */
	private void refreshTable(){
		this.tableModel.setList(this.filterServicesForONU(this.model.getList(), this.onuId));
		this.repaint();
	}
	
	/**
	 * Skips null flows and any flow with onuId 0 or below, then keeps exact matches. For example,
	 * onuId "4" keeps only flows whose getOnuId() is 4. An empty input gives an empty list.
	 */
	private List<GPONDataFlow> filterServicesForONU(List<GPONDataFlow> fullList, String onuId){
		List<GPONDataFlow> filteredList = new ArrayList<GPONDataFlow>();
		for (GPONDataFlow service : fullList) {
			if(service == null || service.getOnuId() <= 0){
				continue;
			}
			if(service.getOnuId() == Integer.parseInt(onuId)){
				filteredList.add(service);
			}
		}
		return filteredList;		
	}
	
	/**
	 * Builds the top button row in a GridBagLayout and the table inside a scroll pane in a
	 * BoxLayout panel, then places the define-data-flow button below both in a GroupLayout.
	 */
	private void initComponents() {
        jPanel1 = new JPanel();
        jButton1 = new ParksJButton();
        jButtonTelnet = new ParksJButton();
        jButtonSsh = new ParksJButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dataflowTable = new JTable();
        btnDefineDataFlow = new ParksJButton();

        jPanel1.setMinimumSize(new Dimension(762, 20));
        jPanel1.setPreferredSize(new Dimension(762, 20));
        jPanel1.setLayout(new GridBagLayout());

        jButton1.setText(I18N.getInstance().getMessage("configonu.title"));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel1.add(jButton1, gridBagConstraints);

        jButtonTelnet.setText("Telnet");
        jButtonTelnet.setPreferredSize(new Dimension(89, 23));
        jButtonTelnet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonTelnetActionPerformed();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel1.add(jButtonTelnet, gridBagConstraints);

        jButtonSsh.setText("SSH");
        jButtonSsh.setPreferredSize(new Dimension(89, 23));
        jButtonSsh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSshActionPerformed();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel1.add(jButtonSsh, gridBagConstraints);

        jPanel3.setPreferredSize(new Dimension(732, 220));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        jScrollPane1.setPreferredSize(new Dimension(600, 200));

        // Relies on init() having created tableModel before calling this method.
        dataflowTable.setModel(this.tableModel);
        dataflowTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataflowTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(dataflowTable);

        jPanel3.add(jScrollPane1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The button row and the table panel stretch horizontally, while the fixed 414 gap and the
        // flexible trailing gap keep the define button near the centre.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 959, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(414, 414, 414)
                .addComponent(btnDefineDataFlow)
                .addContainerGap(418, Short.MAX_VALUE))
        );
        // The button row is fixed at 45 and the table panel at 291 in height; the flexible gap
        // between them takes up any extra vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnDefineDataFlow)
                .addGap(16, 16, 16))
        );
    }
	
	/**
	 * Does nothing without the tools permission, and returns silently when the ONU has no flow
	 * that hasIPHostFlow accepts. Otherwise it checks the configured IP, asks GPONOnuService for
	 * the ONU address, and starts the terminal through the relay given by the connection service.
	 * The SSH port comes from the "portSSH" server parameter.
	 */
	private void jButtonSshActionPerformed() {
		boolean sshHasPermission = SecurityAdmin.hasPermission("System Tools Management");
		String sshForONU = "op_ssh_for_onu";
		if(sshHasPermission){			
			try {	
				GPONDataFlow dataFlow = this.hasIPHostFlow();			
				
				if(dataFlow == null){	
					return;
				}
				
				if(InterfaceUtils.isValidIP(dataFlow.getOnuCfgOnuIPAddress())){
					
					GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);					
					String onuIpAddress = onuSvc.getOnuIpAddress(equip.getNE().getIp(), dataFlow.getSlotNo(), dataFlow.getPortNo(), dataFlow.getOnuId());					
					
					if(!onuIpAddress.isEmpty()){
						
						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
						// The relay string is split on ":" into host and port, so "relay:2222"
						// gives host "relay" and port 2222.
						String[] proxy = connSvc.getTelnetSSHRelay().split(":");
						
						ServerParametersService paramSvc = RMIServiceFactory.getInstance().getObject(ServerParametersService.class);
						String port = paramSvc.getConfiguration("portSSH");
						ParksTerminal.start("ssh", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, Integer.parseInt(port));
					} else {
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(UNABLE_ACCESS_ONU_MSG));
					}
					// Both the debug log and the success audit (severity 0) run after a terminal
					// start and also after the empty-address warning.
					log.debug("Conectado SSH [" + dataFlow.getOnuCfgOnuIPAddress() + ":" + this.port + "]");
					Accounting.setAuditMessage(
							I18N.getInstance().getMessage(sshForONU,new Object[]{(this.alias == null || this.alias.trim().length() <= 0)? this.serial : this.alias}),
							0,
							this.equip.getNE().getIp(),
							I18N.getInstance().getMessage(CATEGORY_ONU_MSG));			
				} else {
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onupon.onuipmustbesetbeforessh"));
					return;			
				}
			} catch (Exception e) {
				// Any exception, including a malformed relay string or port number, is audited
				// with severity 3 and reported in a generic error dialog.
				Accounting.setAuditMessage(
						I18N.getInstance().getMessage(sshForONU,new Object[]{(this.alias == null || this.alias.trim().length() <= 0)? this.serial : this.alias}),
						3,
						this.equip.getNE().getIp(),
						I18N.getInstance().getMessage(CATEGORY_ONU_MSG));		
				
				log.error("Erro na abertura do cliente SSH", e);
				JOptionPaneParks.showMessageError("Error open client SSH");
			}
		}
	} 



	//verifica se ha configurado IPhost
	private GPONDataFlow hasIPHostFlow() {		
		if(model == null || model.getList() == null || model.getList().isEmpty()){
			return null;
		}
		List<GPONDataFlow> listPon = model.getList();

		for (GPONDataFlow po : listPon) {
			if(po.getOnuId() != Integer.parseInt(onuId)){
				continue;
			}
			int[] l = po.getUniPort();
			boolean contains5 = false;
			for (int uni : l) {
				if(uni == 5) {
					contains5= true;
					break;
				}
			}
			if(!contains5) {
				continue;
			}
			return po;
		}
		return null;
	}

	/**
	 * Follows the same checks as the SSH action but connects to fixed port 23. It writes an audit
	 * entry only on failure, and returns after the warning when the service reports an empty
	 * address.
	 */
	private void jButtonTelnetActionPerformed() {	
		String onuIpBeforeTelnetMessage = "onupon.onuipmustbesetbeforetelnet";
		boolean telnetHasPermission = SecurityAdmin.hasPermission("System Tools Management");
		
		if(telnetHasPermission){
			try {	
				GPONDataFlow dataFlow = this.hasIPHostFlow();			
				
				if(dataFlow == null){	
					return;
				}
				
				if(dataFlow.getOnuCfgOnuIPAddress() != null && InterfaceUtils.isValidIP(dataFlow.getOnuCfgOnuIPAddress())){

					GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);					
					String onuIpAddress = onuSvc.getOnuIpAddress(equip.getNE().getIp(), dataFlow.getSlotNo(), dataFlow.getPortNo(), dataFlow.getOnuId());					

					if(!onuIpAddress.isEmpty()){									
						ConnectionService connSvc = RMIServiceFactory.getInstance().getObject(ConnectionService.class);
						// Splitting on "\\:" has the same effect as splitting on ":", giving relay
						// host and port.
						String[] proxy = connSvc.getTelnetSSHRelay().split("\\:");
						ParksTerminal.start("telnet", proxy[0], Integer.parseInt(proxy[1]), onuIpAddress, 23);				
					}else{
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage(UNABLE_ACCESS_ONU_MSG));
						return;
					}
					log.debug("Conectado Telnet ["+dataFlow.getOnuCfgOnuIPAddress()+":23]");
					
				} else {
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(onuIpBeforeTelnetMessage));
					return;			
				}
			} catch (Exception e) {
				log.error("Erro na abertura do cliente Telnet", e);
				Accounting.setAuditMessage(
						I18N.getInstance().getMessage("op_telnet_for_onu",new Object[]{(alias == null || alias.trim().length() <= 0)? serial : alias}),
						3,
						equip.getNE().getIp(),
						I18N.getInstance().getMessage(CATEGORY_ONU_MSG));		
				
				JOptionPaneParks.showMessageError("Error open client Telnet");
			}

		}
	}	

	/**
	 * If a configuration dialog for this IP, slot, port and ONU is already open, it is made
	 * visible and a warning is shown. Otherwise a new one is opened with ":" plus slot.port.onuId,
	 * for example ":1.2.5".
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		String ip = equip.getNE().getIp();
		if(ControllerOpenONU.isOnuOpen(ip, slot, port, onuId)){
			ControllerOpenONU.getOnuOpen(ip, slot, port, onuId).setVisible(true);
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("openonu.isopen")); 
			return;
		}
		
		String fullId = slot+"."+port+"."+onuId;
		OpenONU open = new OpenONU();
		open.openDialog(this.equip , ":" + fullId) ;
	}

	private void formComponentShown(ComponentEvent evt) {
		try {
			update((PonOnuModel)getModel());
		} catch (ViewException ex) {
			log.error("error",ex);
		}

	}

	@Override
	public void setEnabledPanel(boolean enabled) {
		this.enabledPanel = enabled;
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
		log.debug("Metodo nao implementado: setEnableInnerButtonsPanel");		
	}

	/**
	 * Loads a fresh PonOnuModel for this ONU from the database, then replaces its list with the
	 * table's already filtered flows.
	 */
	@Override
	public Object getValues() throws ViewException {
		PonOnuModel pom = new PonOnuModel(equip);
		pom.updateModelFromDatabase(equip, Integer.parseInt(this.onuId));		
		pom.setList(this.tableModel.getList());
		return pom;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enabled) {
		log.debug("Metodo nao implementado: setButtonsOnUnikeyEvent");	
	}
	
	/**
	 * Returns at once. The progress dialog is queued on the event thread, and the reload runs on a
	 * new thread that disposes the dialog in its finally block even when the work throws. A value
	 * that is not a PonOnuModel only logs a warning.
	 */
	public void update(final Object value) throws ViewException {
		final Progress progress = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(  new Thread(progress));
		Thread t = new Thread (new Runnable() {
			
			public void run() {
				try {
					if (value instanceof PonOnuModel){				
						PonOnuModel pom = (PonOnuModel)value;
						// The order matters. Loading, setModel and init come before refreshTable,
						// which needs tableModel, and the PON mode is set before setEnabledButtons
						// reads it.
						pom.updateModelFromDatabase(equip, Integer.parseInt(onuId));	
						setModel(pom);
						model = pom;
						init();
						refreshTable();
						PonDeviceModelEnxofre ponDeviceModel = getPonDeviceModelEnxofre(slot, port);								
						//carrega o modo da porta pon no modelo
						if(ponDeviceModel != null && ponDeviceModel.isModelUpdated()) {							
							// A VLAN mode of 1 marks customer mode. When the PON panel is missing
							// or its model is not yet updated, the previous flag stays unchanged.
							model.setPonModeCustomer(ponDeviceModel.getPon().getVlanMode() == 1);
						}
						setEnabledButtons();						
						
					}else{
						log.warn("Objeto invalido para atualizar view");
					}
				} finally {
					progress.disposeLater();
				}
			}
		});
		t.start();
		
	}

	/**
	 * Telnet and SSH are disabled when the list is empty, there is no flow with UNI port 5, the
	 * PON is in customer mode, or the ONU topology status is not the clear severity. Otherwise
	 * they follow the tools permission. The configuration button always follows the permission,
	 * and the define-data-flow button is always hidden.
	 */
	private  void setEnabledButtons(){
		boolean permission = SecurityAdmin.hasPermission("System Tools Management");
		if(model.getList().isEmpty() || this.hasIPHostFlow() == null || this.isPonModeCustomer() || 
				getOnuStatus() != ClientSeverityCache.getInstance().getClear()) {
			this.jButtonSsh.setEnabled(false);
			this.jButtonTelnet.setEnabled(false);
		}else {
			this.jButtonSsh.setEnabled(permission);
			this.jButtonTelnet.setEnabled(permission);
		}
		this.jButton1.setEnabled(permission);		
		this.btnDefineDataFlow.setVisible(false);
	}
	
	private int getOnuStatus() {
		StringBuilder name = new StringBuilder();
		name.append(this.equip.getNE().getIp() + ":" + TopoServiceConstants.DescriptionMO.GPON_ONU.toString() + ":");
		name.append(this.slot + "." + this.port + "." + this.onuId);
		return ClientTopoCache.getInstance().getStatus(name.toString());
	}
	
    private class SelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // If cell selection is enabled, both row and column change events are fired
            if (e.getValueIsAdjusting()) {
                // The mouse button has not yet been released
                return;
            }
        }
    }

	/**
	 * Centres the text in String cells; the alignment is set on every call because the renderer
	 * instance is reused for all cells.
	 */
	private class StringCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -3258671533172388531L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(SwingConstants.CENTER);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Casts the base class model, which the constructor and update(Object) set to a PonOnuModel.
	 */
	public PonOnuModel getPonOnuModel() {
		return (PonOnuModel) this.getModel();	
	}
	
	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getOnuId() {
		return onuId;
	}

	public void setOnuId(String onuId) {
		this.onuId = onuId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * A PonOnuModel argument is passed to the asynchronous update and the method returns. Any
	 * other argument reloads this.model synchronously from the database and refills the table
	 * before refreshing it.
	 */
	public void update(Observable ponOnu, Object arg) {		
		if(arg != null && arg instanceof PonOnuModel) {
			PonOnuModel myModel = (PonOnuModel) arg;
			try {
				update(myModel);
			} catch (ViewException e) {
				log.error("View Update Error", e);
			}
			// The worker started by the update call above sets the table from the notified model
			// once the view is initialised.
			return;
		} else {
			this.model.updateModelFromDatabase(equip, Integer.parseInt(this.onuId));
			this.tableModel.setList(this.filterServicesForONU(this.model.getList(), this.onuId));
		}					
		// refreshTable re-filters from this.model, which was reloaded synchronously above.
		this.refreshTable();		
	}
	
	private boolean isPonModeCustomer(){
		return model.isPonModeCustomer();
	}

	/**
	 * Scans the equipment view's tree nodes for a PonDevicePanel whose index equals slot.port, for
	 * example "1.2". It returns null when nothing matches or when any step throws, including the
	 * cast of the equipment view.
	 */
	private PonDeviceModelEnxofre getPonDeviceModelEnxofre(String slot, String port) {		
		try {
			List <EnxofreTreeNode> nodes = ((EnxofreView)equip.getView()).getTreeStructure().getNodeList();
			for (int i = 0; i < nodes.size(); i++) {
				if (nodes.get(i).getPanelView() instanceof PonDevicePanel) {
					PonDevicePanel view = (PonDevicePanel) nodes.get(i).getPanelView();
					if (view.getIndicePon().equals(slot.concat(".").concat(port))) {		
						return (PonDeviceModelEnxofre)view.getModel();
					}
				}												
			}																	
			return null;
		} catch (Exception e) {
			log.error("Error",e);
			return null;
		}	
	}		

}
