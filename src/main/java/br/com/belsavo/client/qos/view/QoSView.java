/*
 * Shows the QoS entries of one equipment in a read-only table grouped by ONU, and lets the user
 * switch the ONU bandwidth limitation of a selected entry. update fills MyTableModel either from
 * the database through QoSModel or from a given list. MyCellRenderer then prints each ONU name
 * only on the first row of its run and draws borders between runs. SelectionListener enables the
 * bandwidth button and records the selected ONUs for the renderer. The button opens
 * EnableDisableOnuBwdLimit, a modal dialog that reads the current state from the GPON rate control
 * service, applies a change on a worker thread through ChangeBandwidthModel and, when something
 * changed, makes the view refresh.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.model.ChangeBandwidthModel;
import br.com.belsavo.client.qos.model.QoS;
import br.com.belsavo.client.qos.model.QoSModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONRateControlService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * View do QoS
 * 
 *
 */
public class QoSView extends AbstractModelView{
	
	
	
	private static final long serialVersionUID = 6527219276222685513L;

	//log
    private static Logger log = Logger.getLogger(QoSView.class);
	
    //table model
	private MyTableModel tableModel = new MyTableModel();
	//model usado neste modulo
	private QoSModel model = new QoSModel();
	//model for change bandwidth
	private ChangeBandwidthModel bwdModel;
	//the equipment this qos view is being used
	private AbstractEquipament equip;
	//responsavel por renderizar as celulas
	private MyCellRenderer renderer = new MyCellRenderer();
	
	//componentes da vista
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Opens the bandwidth limitation dialog; SelectionListener keeps it enabled only while at
     * least one row is selected, which the dialog needs because it reads the selected row.
     */
    private javax.swing.JButton jbChangeBwd;
    private javax.swing.JButton jbChangePriority;
    private javax.swing.JTable jtQos;
	
	public QoSView(AbstractEquipament equip) {
		super();
		
		this.equip = equip;
		// The bandwidth model is built for the same equipment, so the dialog's enable and disable
		// calls act on the equipment this view shows.
		this.bwdModel = new ChangeBandwidthModel(equip);
		
		initComponents();
		InterfaceUtils.centerColumnTable(jtQos);
		SelectionListener listener  = new SelectionListener();
		jtQos.getSelectionModel().addListSelectionListener(listener);
		
		jbChangeBwd.setEnabled(false);
		// Both buttons start disabled because no row is selected yet.
		jbChangePriority.setEnabled(false);
		//TODO: remover o botao de change priority profile pois esta aqui somente para avisar
		//que deve-se tomar cuidado com a mudanca de banda e priority profile
		jPanel1.remove(jbChangePriority);
		
		// Every column gets the same renderer, since the grouping needs to look at each cell
		// together with the ONU of its row.
		Enumeration<TableColumn> columns = jtQos.getColumnModel().getColumns();
		while (columns.hasMoreElements()){
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}
		// With horizontal grid lines off and zero vertical spacing, the only row separators are
		// the matte borders drawn by the renderer, which is what lets rows of one ONU look merged.
		jtQos.setShowHorizontalLines(false);
		jtQos.setIntercellSpacing(new Dimension(1, 0));
	}

    /**
     * Inicia os componentes
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jbChangeBwd = new br.com.belsavo.ComponentsGraphics.ParksJButton();
        jbChangePriority = new br.com.belsavo.ComponentsGraphics.ParksJButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtQos = new javax.swing.JTable();

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jbChangeBwd.setText(I18N.getInstance().getMessage("qos.enableonulimit"));
        jbChangeBwd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbChangeBwdActionPerformed(evt);
            }
        });
        jPanel1.add(jbChangeBwd);

        jbChangePriority.setText("Change Priority Profile"); // NOI18N
        jbChangePriority.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbChangePriorityActionPerformed(evt);
            }
        });
        jPanel1.add(jbChangePriority);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("QoS"));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jtQos.setModel(tableModel);
        jtQos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jtQos.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtQos);
        // Rows stay single select while columns allow multiple intervals; with one selected row,
        // getSelectedRow in the dialog points at exactly the chosen entry.
        jtQos.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }
    
    /**
     * Acao do bt abrir gerenciador de priority profile
     * @param evt
     */
    private void jbChangePriorityActionPerformed(java.awt.event.ActionEvent evt) {                                                 
    	// The top-level window becomes the owner of the priority profile dialog, and the selected
    	// QoS objects are passed so the profile manager works on the chosen entries.
    	Window window = (Window)this.getTopLevelAncestor();
    	ManagePriorityProfsView.openDialog(equip, window, true, getSelectedList());
    }                                                
	
    /**
     * evento de apresentar a view estiver aberta
     * @param evt
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
    	
    }
    
    /**
     * Retorna os objetos das linhas selecionadas
     * @return
     */
    private List<QoS> getSelectedList(){
    	List<QoS> l = new ArrayList<QoS>();
    	// Selected view rows are used directly as positions in the model list, which holds because
    	// the table has no sorter or filter.
    	for (int row : jtQos.getSelectedRows()){
    		l.add(this.tableModel.getL().get(row));
    	}
    	return l;
    }
    
    /**
     * Acao do bt habilitar / desabilitar limitacao de banda da onu
     * @param evt
     */
    private void jbChangeBwdActionPerformed(java.awt.event.ActionEvent evt) {                                            
        
    	// changed stays false when the dialog cannot be built, for example when the rate control
    	// service call in its constructor throws, so no refresh follows an error there.
    	boolean changed = false;
    	try{
	    	EnableDisableOnuBwdLimit bwdLimit = new EnableDisableOnuBwdLimit();
	    	changed = bwdLimit.open();
    	}catch(Exception e){
    		log.error("Error", e);
    		JOptionPaneParks.showMessageError(e.getMessage());
    	}
    	if (changed){
    		//atualiza a vista
    		this.getRefresher().refresh();
    	}
	}
    
    /**
     * model da table
     *
     */
    private class MyTableModel extends DefaultTableModel{
    
    	private static final long serialVersionUID = 7371884494898906063L;
    	
    	/**
    	 * Backing list of the displayed entries; setL replaces it as a whole, and every row index
    	 * in this view is a position in it.
    	 */
    	private List<QoS> l = new ArrayList<QoS>();
    	private String[] columns = {"ONU", "VLAN", "Traffic Type", "Bandwidth (Down / Up)", "Bandwidth Profile", "ONU Limitation"};
    	
    	/**
    	 * seta os elementos da tabela
    	 * @param l
    	 */
    	public void setL(List<QoS> l){
    		this.l = l;
    		// The list is swapped rather than edited, so the table must re-query the row count and
    		// every cell.
    		this.fireTableDataChanged();
    	}
    	
    	/**
    	 * Retorna os objetos apresentados na tabela
    	 * @return
    	 */
    	public List<QoS> getL(){
    		return l;
    	}
    	
		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}
    	
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		
		@Override
		public int getRowCount() {
			// A null list is shown as an empty table instead of failing.
			if (l != null){
				return l.size();
			}
			return 0;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0){
				return l.get(row).getOnu();
			}else if (column == 1){
				return Integer.toString(l.get(row).getVlan());
			}else if (column == 2){
				// Traffic type codes 1 to 5 map to fixed labels; any other code shows an empty
				// cell.
				int type = l.get(row).getTrafficType();
				
				if (type == 1){
					return "VOIP";
				}else if(type == 2){
					return "IPTV";
				}else if(type == 3){
					return "Management";
				}else if(type == 4){
					return "Internet";
				}else if(type == 5){
					return "Unspecified";
				}
				return "";
			}else if(column == 3){
				// Joins the profile's upload value and the download value that
				// ChangeBandwidthModel derives from the same profile, separated by " / ".
				return l.get(row).getBandwidthProfile().getUpload()+" / "+ChangeBandwidthModel.getDownload(l.get(row).getBandwidthProfile());
			}else if (column == 4){
				return l.get(row).getBandwidthProfile().getProfName();
			}else if (column == 5){
				return l.get(row).isOnuLimitEnabled() ? "Enabled" : "Disabled";
			}
			return "";
		}
    }

	/**
	 * Passing null reloads the entries for the equipment from the database; a failure is only
	 * logged and the table keeps its previous rows. Any other value must be a List of QoS, since
	 * it is cast without a check.
	 */
	public void update(Object values) throws ViewException {
		
		if (values == null){
			//buscar no banco
			try{
				model.updateModelFromDatabase(equip);
				tableModel.setL(model.getList());
			}catch(Exception e){
				log.error("Error", e);
			}
		}else{
			tableModel.setL((List<QoS>)values);
		}
	}
	
	public Object getValues() throws ViewException {
		return null;
	}

	public void setButtonsOnUnikeyEvent(boolean enable) {
		
	}
	
	private class SelectionListener implements ListSelectionListener{
		
		public void valueChanged(ListSelectionEvent e) {
			// b is false while the selection is still adjusting, so the buttons only turn on once
			// the user finishes a selection gesture.
			boolean b = !e.getValueIsAdjusting() && jtQos.getSelectedRows().length > 0;
			QoSView.this.jbChangeBwd.setEnabled(b);
			QoSView.this.jbChangePriority.setEnabled(b);

			//atualiza a selecao da tabela
			renderer.selectedOnus.clear();
			for (int i : jtQos.getSelectedRows())
			{
				String onu = tableModel.getL().get(i).getOnu();
				renderer.selectedOnus.add(onu);
			}
			// A full table repaint is queued so rows other than the selected one also pick up the
			// new ONU highlight.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					jtQos.updateUI();				
				}
			});
		}
	}
	
	
	/**
	 * responsavel por renderizar as celulas
	 *
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer{
		
		
		private static final long serialVersionUID = -8834105005975915847L;

		
		/**
		 * Holds a flag per ONU, stored the first time that ONU's group is rendered; high flips
		 * each time a new ONU is stored, so consecutive new groups get alternating flags.
		 */
		private Map<String, Boolean> highlight = new HashMap<String, Boolean>();
		
		private boolean high;
		
		public Set<String> selectedOnus = new HashSet<String>();
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			String toRender = "";
			
			// Grouping relies on rows of one ONU being adjacent in the list: a group starts
			// wherever the ONU differs from the previous row, and row 0 always starts one because
			// onuBefore stays null.
			String onu = tableModel.getL().get(row).getOnu();
			String onuBefore = null;
			if (row > 0){
				onuBefore = tableModel.getL().get(row - 1).getOnu();
			}
			
			//ve se eh o inicio de um novo grupo de elementos
			boolean newGroup = !onu.equals(onuBefore);
			
			if (newGroup){
				//renderiza o elemento
				toRender = onu;
				if (highlight.get(onu) == null){
					this.high = !this.high;
					highlight.put(onu, this.high);
				}
			}
			
			//se nao for a coluna de onu usa o valor da celula
			if (column != 0){
				// Other columns always show their own value, so the cast requires each of them to
				// be a String.
				toRender = (String)value;
			}
			
			// The superclass returns this renderer itself as the label, so the font, colors and
			// border set below apply to the component that gets painted.
			JLabel jl = (JLabel)super.getTableCellRendererComponent(table, toRender,
					isSelected, hasFocus, row, column);
			
			//apenas quando nao eh a coluna de onu
			int upBorder = 0;
			int downBorder = 0;
			
			// The ONU cell is bold and has no top line inside a group, while other cells get a 1
			// pixel top line, making the ONU column read as one tall cell per group.
			if (column == 0){
				Font f = jl.getFont();
				jl.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			}else{
				upBorder = 1;
			}
			
			//fundo da celula (igual para os dois grupos)
			if (Boolean.TRUE.equals(highlight.get(onu))){
				jl.setBackground(table.getBackground());
			}else{
				jl.setBackground(table.getBackground());
			}
			
			//se estiver selecionado pinta com a cor de selecao
			if (isSelected || (selectedOnus.contains(onu) && column == 0)){
				jl.setBackground(table.getSelectionBackground());
				jl.setForeground(table.getSelectionForeground());
			}
			
			//verifica se estou desenhando os limites
			if (row == 0){
				upBorder = 1;
			}else if (newGroup){
				upBorder = 2;
			}
			//verifica o ultimo
			if (tableModel.getL().size() == (row + 1)){
				downBorder = 2;
			}
			
			this.setBorder(BorderFactory.createMatteBorder(upBorder, 0, downBorder, 0, table.getGridColor()));
			jl.setHorizontalAlignment(SwingConstants.CENTER);
			
			return jl;
		}
		
	}
	
	/**
	 * Opens the view alone in an 800 by 400 frame with no equipment; closing the frame ends the
	 * process.
	 */
	public static void main(String[] args) {
		QoSView v = new QoSView(null);
		JFrame f = new JFrame("Teste");
		f.setLayout(new BorderLayout());
		f.add(v, BorderLayout.CENTER);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(800, 400);
		f.setVisible(true);
	}
	
	
	private class EnableDisableOnuBwdLimit extends JPanel{
		
		
		private static final long serialVersionUID = 1211259205589944412L;
		
		/**
		 * State read from the rate control service when the dialog is built; on OK it is compared
		 * with the checkbox to decide whether any call is needed.
		 */
		private boolean initStatus;
		
		private JButton jb = new JButton("OK");
		
		/**
		 * Set by the worker thread in jbAction and returned by open once the modal dialog has
		 * closed.
		 */
		private boolean changed;
		
		private JCheckBox jcb = new JCheckBox("Enable ONU Bandwidth Limitation?");
		
		public EnableDisableOnuBwdLimit() throws AcessSnmpException, ConfigurationException{
			//verifica o estado atual do onu (ativo ou nao)
			super();
			
			GPONRateControlService rcSvc = RMIServiceFactory.getInstance().getObject(GPONRateControlService.class);
			
			// The limitation counts as enabled when the index set returned for the equipment's NE
			// IP address contains the selected entry's vport service profile.
			Set<Integer> s = rcSvc.getAllIndexes(equip.getNE().getIp());
			this.initStatus = s.contains(tableModel.l.get(jtQos.getSelectedRow()).getVportSvcProf());
			
			this.jcb.setSelected(this.initStatus);
			
			jb.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					jbAction();
				}
				
			});
			
			
			this.setLayout(new GridBagLayout());
			this.add(jcb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			this.add(jb, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			
			
			this.setVisible(true);
		}
		
		public boolean open(){
			// Because the dialog is modal, setVisible below blocks until closeWindow disposes it
			// or the user closes it, and only then is changed read and returned.
			JDialog j = new ParksJDialog((Window)getTopLevelAncestor(), "Enable / Disable ONU Bandwidth Limitation");
			j.setModal(true);
			
			j.add(this);
			j.setSize(300, 120);
			j.setResizable(false);
			
			j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
			j.setLocationRelativeTo((Window)this.getTopLevelAncestor());
			
			j.setVisible(true);
			return changed;
		}
		
		private void jbAction(){
			// The progress window is started through the event queue while the remote work runs on
			// its own thread, keeping the event thread free; the finally block disposes the
			// progress window whether or not the work fails.
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			Thread t = new Thread(new Runnable(){

				public void run() {
					try{
						
						QoS q = tableModel.l.get(QoSView.this.jtQos.getSelectedRow());
						
						// Nothing is sent when the checkbox still matches the state read at
						// construction.
						if (jcb.isSelected() != initStatus){
							changed = true;
							//enable
							if (jcb.isSelected()){
								// Enabling passes the upload value of the row's bandwidth profile
								// together with its vport service profile; disabling removes the
								// rate control scheduler for that profile.
								bwdModel.setONUDownstreamConfiguration(q.getBandwidthProfile().getUpload(), q.getVportSvcProf());
							//disable
							}else{
								bwdModel.removeRateControlScheduler(q.getVportSvcProf());
							}
						}
						
						// The dialog closes only after the work succeeds, so on an error it stays
						// open for another try; closing it unblocks open.
						closeWindow();
					}catch(Exception e){
						log.error("Error", e);
						JOptionPaneParks.showMessageError(e.getMessage());
					}finally{
						p.dispose();
					}
				}
			});
			t.start();
		}
		
		private void closeWindow(){
			// The window that contains this panel is the modal dialog created in open, so
			// disposing it ends that dialog.
			Container c = getTopLevelAncestor();
			if (c instanceof Window){
				Window d = (Window)c;
				d.dispose();
			}
		}
		
	}

	
}
