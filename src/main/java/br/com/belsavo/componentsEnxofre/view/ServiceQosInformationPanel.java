/*
 * A Swing panel for one ONU on a given slot and PON port. It lists the ONU's data flows, the
 * tconts of its profile that carry more than one flow, and the QoS flows of the tcont the user
 * selects. init fetches the data flows over RMI and takes the profile ID from the first flow.
 * loadFlows then reads the bandwidth, traffic-type and scheduler maps and the tcont bindings, lets
 * TcontTableModel filter them, and has loadFlowsByTcont build one list of flow panels per tcont.
 * Selecting a tcont row makes loadPanel show that tcont's list. Clicks on the loopback column are
 * checked against the loopback service.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.BooleanCellRenderer;
import br.com.belsavo.componentsEnxofre.model.PonDataServicesTableModel;
import br.com.belsavo.componentsEnxofre.wizard.panel.QosFlowsPanel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.GPONTcontVPService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontVirtualPortBind;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ServiceQosInformationPanel extends br.com.belsavo.componentsEnxofre.view.OnuAbstractPanel {

	private static final long serialVersionUID = 5265573647120576576L;
	/**
	 * These titles are resolved once, when the class is initialised, so they keep the language
	 * that was active at that moment.
	 */
	private final static String TITLE_BANDWIDTH = I18N.getInstance().getMessage("generic.bandwidth");
	private final static String TITLE_FLOW_PROFILE = I18N.getInstance().getMessage("serviceqos.titleqosflowprof");
	private final static String TITLE_SERVICE_GROUP = I18N.getInstance().getMessage("serviceqos.titleservicegroup"); 
	private final static String TITLE_TRAFFIC_TYPE = I18N.getInstance().getMessage("onubandwidth.traffictype");
	private final static String TITLE_SCHEDULING = I18N.getInstance().getMessage("serviceqos.titlescheduling");
	private final static String TITLE_QOS_FLOW = I18N.getInstance().getMessage("serviceqos.titleqosflow");
	private final static String TITLE_QOS_TCONT = I18N.getInstance().getMessage("serviceqos.titleqostcont");
	
	private Logger log = Logger.getLogger(ServiceQosInformationPanel.class);
	private AbstractEquipament equip;
	private int slotNo;
	private int portNo;
	private PonDataServicesTableModel tableModel;
	private GPONDataFlowService dfSvc;
	/**
	 * Maps a tcont index, as the text in column 0 of the tcont table, to the panels built for its
	 * flows. loadFlowsByTcont fills it and loadPanel reads it.
	 */
	private Map<String, ArrayList<QosFlowsPanel>> panelsByIndexMap = new HashMap<String, ArrayList<QosFlowsPanel>>();
	/**
	 * Scratch list that loadFlowsByTcont clears and refills for each tcont.
	 */
	private List<GPONOnuFlow> pFlows = new ArrayList<GPONOnuFlow>();
	private ArrayList<QosFlowsPanel> flowsP = new ArrayList<QosFlowsPanel>();
	/**
	 * After loadFlowsByTcont runs, this holds the index of the last tcont row it visited.
	 */
	private String indexT;
	private TcontTableModel tconTableModel = new TcontTableModel();
	/**
	 * Binding index of the first data flow, or null when the ONU has none. loadFlows stops early
	 * on null, and both remote flow reads parse it as an int.
	 */
	private String profileID;
	private String onuId;
	private QosFlowTableModel qosFlowTableModel;
	/**
	 * Like the two maps below, keyed by "bindIndex.vpNo", the same key that
	 * TcontTableModel.getValueAt builds.
	 */
	private Map<String, String> bwdNameForBind = new HashMap<String, String>();
	private Map<String, String> bwdTypeForBind = new HashMap<String, String>();
	private Map<String, Integer> schedulerForBind = new HashMap<String, Integer>();
	private JTable dataflowTable;
	
	/**
	 * The argument checks run outside the try, so their IllegalArgumentExceptions reach the
	 * caller. A failure inside the try is only logged and shown in an error dialog, which leaves
	 * the panel partly set up.
	 */
	public ServiceQosInformationPanel(String onuId, int iSlotNo, int iPortNo, AbstractEquipament equipament, String nameLock) {
		super(nameLock);
		if(equipament==null)
			throw new IllegalArgumentException("AbstractEquipament can't be null.");
		if(iSlotNo < 1 || iPortNo < 1)
			throw new IllegalArgumentException("SlotNo (device) and portNo (pon) must be > 0");
		if(onuId == null || onuId.equals(""))
			throw new IllegalArgumentException("The onuID must be > 0");
		
		try{
			initComponents();			
			// The header fonts can only be set after initComponents has created the tables.
			dataflowTable.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
			jTableQosFlows.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
			jTableTconts.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
			equip = equipament;
			slotNo = iSlotNo;
			portNo = iPortNo;			
			this.onuId = onuId;
			
			tableModel = new PonDataServicesTableModel(equipament, iSlotNo, iPortNo);
			dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
			dataflowTable.setModel(tableModel);
			
			// This must come after setModel, because removeColumn only finds the columns that the
			// table built from tableModel.
			customPonView();
			
			// This is based on the list the model holds when it is created; init recomputes it
			// after the remote read.
			profileID = tableModel.getList().isEmpty() ? null : tableModel.getList().get(0).getOnuTcontVPortBindingIndex();
			
			qosFlowTableModel = new QosFlowTableModel();
			jTableQosFlows.getTableHeader().setReorderingAllowed(false);
			jTableQosFlows.setRowSelectionAllowed(true);
			
			// Each change of tcont selection reloads the QoS flow table through loadPanel.
			jTableTconts.getSelectionModel().addListSelectionListener(new SelectionListener1());
			
			centerColumns();
			
			init();
		}catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError("error: "+e.getMessage());
		}

	}
	
	private void centerColumns(){
		InterfaceUtils.centerColumnTable(jTableQosFlows);
		InterfaceUtils.centerColumnTable(jTableTconts);
		
		InterfaceUtils.centerColumnTable(dataflowTable);
	}
	
	/**
	 * For every row of the tcont table, reads the flows of profileID under that tcont and wraps
	 * each flow in a QosFlowsPanel. It needs profileID and the tcont model already set, so it is
	 * only called from loadFlows. A ConfigurationException ends the loop, keeping the entries
	 * stored so far.
	 */
	private void loadFlowsByTcont(){
		GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
		try{
			for(int j=0; j < jTableTconts.getModel().getRowCount(); j++){
				// A new list is needed for each tcont because the map stores the reference.
				// Reusing one list would make every key point to the last tcont's panels.
				flowsP = new ArrayList<QosFlowsPanel>();
				pFlows.clear();
				indexT = (String) jTableTconts.getModel().getValueAt(j, 0);
				pFlows.addAll(dfSvc.getFlows(equip.getNE().getIp(), Integer.parseInt(profileID), Integer.parseInt(indexT)));
				for(GPONOnuFlow flow : pFlows){
					flowsP.add(new QosFlowsPanel(equip.getNE().getIp(),flow));
				}

				panelsByIndexMap.put((String) jTableTconts.getModel().getValueAt(j, 0), flowsP);
			}
		}catch (ConfigurationException e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}
	/**
	 * Returns true only when the profile has at least one tcont shared by several flows. Any
	 * exception, including a profileID that does not parse, is shown to the user and yields false.
	 */
	private boolean loadFlows(){
		try{
			if(profileID == null) return false;
			GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
			// The three lookup maps are filled before the tcont model is put on the table, so
			// getValueAt finds its entries when the rows are first painted.
			bwdNameForBind = KeyValue.toMap(dfSvc.getBandwidthsForCurrentBinds(equip.getNE().getIp()));
			bwdTypeForBind = KeyValue.toMap(dfSvc.getBwdTypeNameOfAllFlows(equip.getNE().getIp()));
			schedulerForBind = KeyValue.toMap(dfSvc.getSchedulersForCurrentBinds(equip.getNE().getIp()));

			GPONTcontVPService tcvpSvc = RMIServiceFactory.getInstance().getObject(GPONTcontVPService.class);
			List<GPONTcontVirtualPortBind> beanTcontVirtualPortList = tcvpSvc.getAll(equip.getNE().getIp());
			// setL keeps only the profile's tconts that carry more than one flow, and reports
			// whether any are left.
			boolean hasSharedTcont = tconTableModel.setL(beanTcontVirtualPortList, Integer.parseInt(profileID));
			jTableTconts.setModel(tconTableModel);
			// Per-tcont flow lists are built only when there is a shared tcont to show.
			if(hasSharedTcont)
				loadFlowsByTcont();

			return hasSharedTcont;
		} catch(Exception e){
			log.error("Erro: ",e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("qos.readerror")+e.getMessage());
			return false;
		}
	}

	/**
	 * Installs the cell renderers, hides the serial-number and alias columns, and wires the click
	 * handling for the loopback column.
	 */
	private void customPonView(){
		dataflowTable.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
		dataflowTable.setDefaultRenderer(String.class, new StringCellRenderer());
		dataflowTable.getTableHeader().setReorderingAllowed(false);
		dataflowTable.setRowSelectionAllowed(true);
		removeColumn("ONU Serial Number");
		removeColumn("ONU Alias");
		// The loopback column stays visible only on Bromo equipment.
		if(!((Enxofre)equip).isBromo()){
			removeColumn(I18N.getInstance().getMessage("loopback"));
		}
		// A click in the loopback column keeps the checkbox value only if three things hold: the
		// loopback uses this panel's slot and port, the flow is not on UNI 5, and a Bromo NE
		// reports at least one loopback. In every other case the box is reset to false and an
		// information message is shown.
		dataflowTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt) {
				try{
					int col = dataflowTable.columnAtPoint(evt.getPoint());
					int row = dataflowTable.rowAtPoint(evt.getPoint());
					if(col == getColumnIndexByName(I18N.getInstance().getMessage("loopback"))){
						if(!isLoopbackActive()){
							dataflowTable.setValueAt(false, row, col); 
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
							return;
						}
						
						// For example, UNI ports {1, 5} set contains5, so the box is reset.
						int[] unis =tableModel.getList().get(row).getUniPort();
						boolean contains5 = false;
						for(int uni:unis){
							if(uni == 5){
								contains5 = true;
								break;
							}
						}
						if(contains5){
							dataflowTable.setValueAt(false, row, col); 
							JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
							return;
						}
						
						GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(GPONLoopBackService.class);
						// This is the only path that keeps the value the user clicked.
						if(((Enxofre)equip).isBromo() && !loopSvc.getAll(equip.getNE().getIp()).isEmpty()){
							return;
						}
						dataflowTable.setValueAt(false, row, col); 
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("loopback.notcreated"));
					}
				} catch(Exception e){
					// Exceptions are only logged, and the cell keeps whatever value it had.
					log.error(e);
				}
			}
		});
	}
	
	/**
	 * @return whether the loopback uses this panel's slot and port
	 * @throws ConfigurationException
	 */
	private boolean isLoopbackActive() throws ConfigurationException{
		// For example, slot 2 and port 3 give "2.3", which is compared with the text form of the
		// slot value derived from the PON interface index the loopback uses.
		String slotAndPort = String.valueOf(slotNo)+"."+String.valueOf(portNo);
		GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(GPONLoopBackService.class);
		int ifIndexPon = loopSvc.getUsedPONInterfaceIndex(equip.getNE().getIp());
		String index=""+equip.getIfInterfaceUtil().getInterfacePonDeviceSlot(ifIndexPon);
		if(!slotAndPort.equals(index)) return false;
		return true;
	}
	
	/**
	 * @param titleColumn
	 * @return the column index, or -1 if not found
	 */
	private int getColumnIndexByName(String titleColumn) throws Exception{
		// The search runs over the view's column model, so the result is a view index, comparable
		// with the value from columnAtPoint. A hidden column is not found.
		for(int i=0; i<dataflowTable.getColumnModel().getColumnCount(); i++){
			String nameColumn =dataflowTable.getColumnModel().getColumn(i).getHeaderValue().toString();
			if(nameColumn.equals(titleColumn)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * @param paramNameColumn
	 */
	private void removeColumn(String paramNameColumn){
		// Removes every column whose header text equals the argument, from the view only;
		// tableModel still holds that data.
		Enumeration<TableColumn> enumTableCol = dataflowTable.getColumnModel().getColumns();
		while(enumTableCol.hasMoreElements()){
			TableColumn tableColumn = enumTableCol.nextElement();
			String nameColumn = tableColumn.getHeaderValue().toString();
			if(nameColumn.equals(paramNameColumn)){
				dataflowTable.getColumnModel().removeColumn(tableColumn);
			}
		}
	}
	
	
	/**
	 * Centers every String cell of the data flow table, where customPonView installs it as the
	 * default String renderer.
	 */
	private class StringCellRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = -3258671533172388531L;

		public Component getTableCellRendererComponent(JTable table,
	            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(SwingConstants.CENTER); 
			return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
	    }
	}
	
	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Stacks three titled panels in GridBag column 0: data flows in row 0, tconts in row 1 and
        // QoS flows in row 2, each filling horizontally.
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTableQosFlows = new JTable();
        jPanel4 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTableTconts = new JTable();
        jPnlFlow = new JPanel();
        jScrollPane1 = new JScrollPane();
        dataflowTable = new JTable();

        jButton1.setText("jButton1");

        setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(TITLE_QOS_FLOW));
        jPanel1.setMinimumSize(new Dimension(866, 110));
        jPanel1.setPreferredSize(new Dimension(866, 100));
        jPanel1.setLayout(new BorderLayout());

        jScrollPane2.setPreferredSize(new Dimension(850, 100));
        jScrollPane2.setViewportView(jTableQosFlows);

        jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(jPanel1, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createTitledBorder(TITLE_QOS_TCONT));
        jPanel4.setPreferredSize(new Dimension(878, 110));
        jPanel4.setLayout(new BorderLayout());

        jScrollPane3.setViewportView(jTableTconts);

        jPanel4.add(jScrollPane3, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(jPanel4, gridBagConstraints);

        jPnlFlow.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.profile.flow")));
        jPnlFlow.setPreferredSize(new Dimension(866, 110));
        jPnlFlow.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(850, 100));

        // An empty placeholder model; the constructor replaces it with tableModel.
        dataflowTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(dataflowTable);

        jPnlFlow.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(jPnlFlow, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);
        
    }
    
    /**
     * The selected row is -1 when nothing is selected, for example after the tcont model is reset,
     * and then the QoS table is left as it is.
     */
    private void loadPanel(){
    	if(jTableTconts.getSelectedRow() < 0) return;

    	// The selected tcont's column 0 text is the key into panelsByIndexMap, so the bottom table
    	// shows that tcont's flows.
    	qosFlowTableModel.setList(panelsByIndexMap.get((jTableTconts.getValueAt(jTableTconts.getSelectedRow(), 0 ))));
    	jTableQosFlows.setModel(qosFlowTableModel);    	
        InterfaceUtils.centerColumnTable(jTableQosFlows);
    	jTableQosFlows.updateUI();
    }

    private class SelectionListener1 implements ListSelectionListener {
    	
        public void valueChanged(ListSelectionEvent e) {
        	loadPanel();
        }
    }

    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPnlFlow;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTable jTableQosFlows;
    private JTable jTableTconts;
    /**
     * Backs the tcont table with one binding per tcont index. The bandwidth, traffic-type and
     * scheduler columns come from the outer panel's maps.
     */
    private class TcontTableModel extends DefaultTableModel{

		private static final long serialVersionUID = -4791441094981911597L;
		private List<GPONTcontVirtualPortBind> list = new ArrayList<GPONTcontVirtualPortBind>();
		private String[] columns = new String[]{
				TITLE_SERVICE_GROUP,
				TITLE_FLOW_PROFILE,
				TITLE_BANDWIDTH,
				TITLE_TRAFFIC_TYPE,
				TITLE_SCHEDULING
				};
		
		public TcontTableModel(){}

		/**
		 * Keeps only the tconts of the given profile that are shared by more than one flow.
		 * @return whether any such tcont was found
		 */
		private boolean setL(List<GPONTcontVirtualPortBind> tcontBinds, int profileID){
			// The list is emptied first, so a call that finds nothing leaves no rows behind.
			this.list.clear();
			try {
				List<Integer> tconts = new ArrayList<Integer>();
				
				// First pass: for the bindings of this profile, keep only the first binding seen
				// for each tcont index.
				for(GPONTcontVirtualPortBind tcont: tcontBinds){
					if(tcont.getIndex() == profileID){
						if(!tconts.contains(tcont.getTcontIndex())){
							tconts.add(tcont.getTcontIndex());
							this.list.add(tcont);
						}
					}
				}
				
				GPONDataFlowService dfSvc = RMIServiceFactory.getInstance().getObject(GPONDataFlowService.class);
				List<GPONOnuFlow> onuFlows = dfSvc.getAllFlows(equip.getNE().getIp());
				int indexT;
				int contFlows = 0;
				
				// Second pass: for each kept tcont, count the NE's flows whose binding matches the
				// flow's index1 and index2 (as vpNo), that tcont and this profile.
				for (Iterator<Integer> iterator = tconts.iterator(); iterator.hasNext();) {
					indexT = iterator.next();
					
					for(int i=onuFlows.size() -1; i >= 0; i--){
						GPONOnuFlow onuFlow = onuFlows.get(i);
						// The service and the bindings are fetched again for every flow inside
						// this loop.
						GPONTcontVPService tcvpSvc = RMIServiceFactory.getInstance().getObject(GPONTcontVPService.class);
						List<GPONTcontVirtualPortBind> bindings = tcvpSvc.getBindings(equip.getNE().getIp(),onuFlow.getIndex1());
						
						GPONTcontVirtualPortBind bind = null;
						for (GPONTcontVirtualPortBind bin : bindings) {
							if( (bin.getIndex() == onuFlow.getIndex1()) && 
								(bin.getVpNo() == onuFlow.getIndex2()) &&
								(bin.getTcontIndex() == indexT) ){
								bind = bin;
								break;
							}
						}	
						if(bind != null && bind.getTcontIndex() == indexT && bind.getIndex()== profileID){
							contFlows++;
						}
					}
					
					// For example, a tcont used by flows on vp 1 and vp 2 counts 2 and is kept; a
					// tcont with a single flow counts 1 and its binding is dropped.
					if(contFlows <= 1){
						for(int i = 0; i < this.list.size(); i++){
							if( this.list.get(i).getTcontIndex() == indexT ) this.list.remove(i);
						}
					}
					// The counter is reset so the next tcont starts from zero.
					contFlows =0;
				}
				
			} catch (ConfigurationException e) {
				log.error("Error", e);
				JOptionPaneParks.showMessageError(e.getMessage());
			}
			
			if(this.list.size()==0) return false;
			
			// Sorts by the bindings' natural ordering before the table is notified.
			Collections.sort(this.list);
			fireTableDataChanged();
			return true;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {
			return this.columns[column];
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public int getRowCount() {
			if (this.list!= null) {
				return this.list.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			GPONTcontVirtualPortBind bind=this.list.get(row);
			// For example, binding index 7 with vpNo 2 gives the key "7.2".
			String index = bind.getIndex() + "." + bind.getVpNo();
			switch (column) {
			case 0:
				return Integer.toString(this.list.get(row).getTcontIndex());
			case 1:
				return this.list.get(row).getName();
			case 2:
				return bwdNameForBind.get(index);
			case 3:
				return bwdTypeForBind.get(index);
			case 4:
			{
				// A scheduler code of 4 shows as "WRR" and 3 as "RC"; any other code shows as "?".
				int sched = schedulerForBind.get(index);
				if(4 == sched){
					return "WRR";
				}else if(3 == sched){
					return "RC";
				}else{
					return "?";
				}
			}
			default:
				return "";
			}

		}
		
    }
	
    /**
     * Read-only model showing one row per QosFlowsPanel of the selected tcont.
     */
    private class QosFlowTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 7620886416099759939L;
		private ArrayList<QosFlowsPanel> list = new ArrayList<QosFlowsPanel>();
		private final String[] columns = new String[]{"Vlan", "COS", "Port", "Sir", "Pir","Weight"};

		public QosFlowTableModel(){}

		/**
		 * Works on a clone, so the list stored in panelsByIndexMap is not the one this model
		 * holds.
		 */
		public void setList(ArrayList<QosFlowsPanel> qos){
			this.list.clear();
			this.list=(ArrayList<QosFlowsPanel>) qos.clone();
			fireTableDataChanged();
		}

		/**
		 * Empties the rows and notifies the table, as init does after every reload.
		 */
		public void clear(){
			list.clear();
			setRowCount(0);
			fireTableDataChanged();
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		@Override
		public String getColumnName(int column) {
			return this.columns[column];
		}

		@Override
		public int getRowCount() {
			if (this.list!= null) {
				return this.list.size();
			}
			return 0;
		}

		/**
		 * An empty COS, SIR, PIR or weight is shown as "-"; VLAN and port are shown as they are.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			
			switch (column) {
				case 0:
					return this.list.get(row).getVLAN();
				case 1:
					return this.list.get(row).getCOS().isEmpty() ? "-" : this.list.get(row).getCOS();
				case 2:
					return this.list.get(row).getPort();
				case 3:
					return this.list.get(row).getSIR().isEmpty() ? "-" : this.list.get(row).getSIR();
				case 4:
					return this.list.get(row).getPIR().isEmpty() ? "-" : this.list.get(row).getPIR();
				case 5:
					return this.list.get(row).getWeight().isEmpty() ? "-" : this.list.get(row).getWeight();
			}
			
			return "";
		}
    }

	/* (non-Javadoc)
	 * @see br.com.belsavo.componentsEnxofre.view.OnuAbstractPanel#init()
	 */
	@Override
	public void init() throws Exception {
		 tableModel.setList(dfSvc.getDataFlowsByProfile(equip.getNE().getIp(), slotNo, portNo, Integer.parseInt(this.onuId)));
		if(!tableModel.getList().isEmpty())
			jPnlFlow.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.profile.flow")+": "+tableModel.getList().get(0).getProfileName()));
		// This is the same model the constructor set. JTable.setModel does nothing when it is
		// given its current model, so the columns hidden by customPonView stay hidden.
		dataflowTable.setModel(tableModel);
		profileID = tableModel.getList().isEmpty() ? null : tableModel.getList().get(0).getOnuTcontVPortBindingIndex();
		 // The return value is ignored here. The QoS table is then cleared so no flows from an
		 // earlier load show until a tcont is selected.
		 loadFlows();
		 qosFlowTableModel.clear();
		 // Applied again after loading, because setModel may have replaced the tables' column
		 // sets.
		 centerColumns();
	}
	
	/* (non-Javadoc)
	 * @see br.com.belsavo.componentsEnxofre.view.OnuAbstractPanel#save()
	 */
	@Override
	public void save() throws Exception {
	}

}
