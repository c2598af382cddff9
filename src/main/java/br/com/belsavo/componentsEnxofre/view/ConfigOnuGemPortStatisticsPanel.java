/*
 * Shows live GEM port statistics for one ONU, identified by slot, port and ONU id on an equipment,
 * in a per-port table and a one-row total table. refreshTable fetches the data through the RMI
 * statistics service on the calling thread, then loads both table models on the Swing event
 * thread. Combo boxes in the TX and RX column headers switch the shared rate field between Kbps
 * and Mbps, relabel the headers and reload. While rows exist, mouse listeners track the hovered
 * cell for the renderer's highlight and open a GemPortChartViewer when a graph button is clicked.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath.Rate;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.view.graphs.GemPortChartViewer;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentGemPort;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implements both EventObserver and java.util.Observer; each update path reloads the tables
 * through refreshTable.
 */
public class ConfigOnuGemPortStatisticsPanel extends OnuAbstractPanel implements EventObserver, Observer {
	private static final long serialVersionUID = -5273006687009692359L;
	/**
	 * UIManager key for the normal button background, used to paint graph buttons that are not
	 * hovered and to reset bkgColor after a press.
	 */
	private static final String BUTTON_BKG_COLOR = "Button.background";
	private final GemPortTableModel gemPortTableModel;
    private final TotalGemPortTableModel totalGemPortTableModel;
	private final AbstractEquipament equip;
	private TableCellRenderer gemPortCellButtonRenderer;
	private TableCellRenderer totalGemPortCellButtonRenderer;
	private MouseListener mouseListener;
    private MouseMotionListener mouseMotionListener;
    /**
     * Unit shared by both table models and the chart viewer; it is changed only by the header
     * combo listeners and starts as Kbps to match the first combo items.
     */
    private Rate rate = Rate.KBPS;
    /**
     * Looked up once, on the first Observable update, from the system service by the equipment IP.
     */
    private String hostname;
    /**
     * Header editors of jTGemPort columns 2 and 4; both are disabled whenever the per-port table
     * has no rows.
     */
    private JComboBox txCombo;
    private JComboBox rxCombo;
    private final int slot;
    private final int port;
    private final int onuId;
    /**
     * Table cell under the mouse, written by mouseMoved and read by JTableButtonRenderer to decide
     * which graph button gets the hover look.
     */
    private int globalRow;
    private int globalCol;
    /**
     * Background for the hovered graph button: the light press colour between mousePressed and
     * mouseReleased, the default button colour otherwise.
     */
    private Color bkgColor = UIManager.getColor(BUTTON_BKG_COLOR);
    /**
     * Leading spaces that push the unit labels toward the middle of the header combo boxes.
     */
    private static final String CENTER = "                  ";
    private final SystemConfigurationService sysSvc;
    private final StatsConfigService statsConfigService;
    /**
     * The combo listeners pick the unit by testing these labels for the text "Kbps" or "Mbps", so
     * that text must stay in them.
     */
    private static final String LABEL_RX_KBPS = CENTER + "RX (Kbps)";
	private static final String LABEL_TX_KBPS = CENTER + "TX (Kbps)";
	private static final String LABEL_RX_MBPS = CENTER + "RX (Mbps)";
	private static final String LABEL_TX_MBPS = CENTER + "TX (Mbps)";
    private final Logger log = Logger.getLogger(ConfigOnuGemPortStatisticsPanel.class);
    /**
     * When the graph module is unavailable, column 5 of both models holds an empty string instead
     * of a chart button.
     */
    private final boolean graphToggle;
	
    /**
     * The models must exist before initComponents, because the tables are bound to them there; the
     * services are fetched afterwards, so no refresh can run until construction ends and init or
     * an update is called.
     */
    public ConfigOnuGemPortStatisticsPanel(AbstractEquipament equip, int slot, int port, int onuId) {
        // Rejected early because every refresh and every chart reads equip.getNE().
        if (equip == null) {
            throw new IllegalArgumentException();
        }
        this.equip = equip;
        this.slot = slot;
        this.port = port;
        this.onuId = onuId;
        this.gemPortTableModel = new GemPortTableModel();
        this.totalGemPortTableModel = new TotalGemPortTableModel();
        initComponents();
        setTableProperties();
        initMouseListners();
        sysSvc = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
        statsConfigService = RMIServiceFactory.getInstance().getObject(StatsConfigService.class);
        graphToggle = ModuleUtils.isModuleAvailable("graph statistics");
    }

    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jSPGemPort = new javax.swing.JScrollPane();
        jTGemPort = new javax.swing.JTable();
        jBRefresh = new ParksJButton();
        // Keeps the table's own JButton renderer so the wrapper can hand non-button values back to
        // it.
        gemPortCellButtonRenderer = jTGemPort.getDefaultRenderer(JButton.class);
        jTGemPort.setDefaultRenderer(JButton.class,
                new ConfigOnuGemPortStatisticsPanel.JTableButtonRenderer(gemPortCellButtonRenderer));
        jPanel3 = new javax.swing.JPanel();
        jSPTotalGemPort = new javax.swing.JScrollPane();
        // The total table holds a single row in a 45-pixel viewport, so both scroll bars are
        // turned off.
        jSPTotalGemPort.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jSPTotalGemPort.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jTTotalGemPort = new javax.swing.JTable();
        totalGemPortCellButtonRenderer = jTTotalGemPort.getDefaultRenderer(JButton.class);
        jTTotalGemPort.setDefaultRenderer(JButton.class,
                new ConfigOnuGemPortStatisticsPanel.JTableButtonRenderer(totalGemPortCellButtonRenderer));
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(
                javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("onu.gemport.stats")));
        jPanel2.setPreferredSize(new java.awt.Dimension(866, 347));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jSPGemPort.setPreferredSize(new java.awt.Dimension(19, 300));

        jTGemPort.setModel(gemPortTableModel);
        jTGemPort.getTableHeader().setResizingAllowed(false);
        jTGemPort.getTableHeader().setReorderingAllowed(false);
        jSPGemPort.setViewportView(jTGemPort);

        jPanel2.add(jSPGemPort);

        // Thin spacer that separates the per-port table from the total table.
        jPanel3.setPreferredSize(new java.awt.Dimension(882, 10));

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 917, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 9, Short.MAX_VALUE));

        jPanel2.add(jPanel3);

        jSPTotalGemPort.setPreferredSize(new java.awt.Dimension(19, 45));

        jTTotalGemPort.setModel(totalGemPortTableModel);
        jTTotalGemPort.getTableHeader().setResizingAllowed(false);
        jTTotalGemPort.getTableHeader().setReorderingAllowed(false);
        jSPTotalGemPort.setViewportView(jTTotalGemPort);

        jPanel2.add(jSPTotalGemPort);

        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.setMinimumSize(new java.awt.Dimension(866, 158));
        jPanel1.setPreferredSize(new java.awt.Dimension(866, 33));

        jBRefresh.setText(I18N.getInstance().getMessage("refresh"));
        jBRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBRefreshActionPerformed(evt);
            }
        });
        jPanel1.add(jBRefresh);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void jBRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        // The progress indicator is scheduled on the event thread, while the fetch runs on a new
        // thread so the UI keeps responding; the indicator is disposed on both success and
        // failure, before any error dialog is shown.
        final Progress p = new Progress(null, true);
        SwingUtilities.invokeLater(new Thread(p));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshTable();
                    p.dispose();
                } catch (Exception ex) {
                    log.error("Error on refresh panel", ex);
                    p.dispose();
                    JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.gemport.stats.load.error"));
                }
            }
        }).start();
    }
    
    @Override
    public void save() throws Exception {
    }
    
    @Override
    public void init() throws Exception {
        try {
            refreshTable();
        } catch (ConfigurationException ex) {
            log.error("Error on refresh panel", ex);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.gemport.stats.load.error"));
        }
    }
    
    @Override
    public void update(EventManager.Events key, Object obj) {
        log.debug("update");

        try {
            refreshTable();
        } catch (Exception ex) {
            log.error("Error on refresh panel", ex);
            JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onu.gemport.stats.load.error"));
        }
    }
    
    private void setTableProperties() {
		final TableColumnModel columnModel = this.jTGemPort.getColumnModel();
        // The columns of jTGemPort are cast to EditableHeaderTableColumn below, so they must be of
        // that type once this header is in place.
        this.jTGemPort.setTableHeader(new EditableHeader(columnModel));
        txCombo = new ParksJComboBox();
		String[] txItems = { LABEL_TX_KBPS, LABEL_TX_MBPS };
		rxCombo = new ParksJComboBox();
		String[] rxItems = { LABEL_RX_KBPS, LABEL_RX_MBPS };
        
        for (int i = 0; i < txItems.length; i++) {
            txCombo.addItem(txItems[i]);
        }
        
        ComboRenderer renderer = new ComboRenderer(txItems);
        
        // Column 2 is the converted TX rate; its header shows a combo box, starting on the Kbps
        // label, that the user can edit.
        EditableHeaderTableColumn col = (EditableHeaderTableColumn) this.jTGemPort
                .getColumnModel().getColumn(2);
        col.setHeaderValue(txCombo.getItemAt(0));
        col.setHeaderRenderer(renderer);
        col.setHeaderEditor(new DefaultCellEditor(txCombo));
        
        col.setHeaderEditable(true);
        
        txCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // When DESELECTED fires, the combo already reports the new item; acting on only
                // this one of the pair of events keeps each change to one refresh. If the
                // upper-cased new label already contains the text of the current rate, nothing is
                // redone.
                if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    if (!txCombo.getSelectedItem().toString().toUpperCase()
                            .contains(rate.toString())) {

                        if (txCombo.getSelectedItem().toString()
                                .contains("Kbps")) {
                            rate = Rate.KBPS;
                            // The RX header of the per-port table and both rate headers of the
                            // total table are relabelled, so every rate column shows the unit that
                            // was just chosen.
                            jTGemPort.getTableHeader().getColumnModel()
                                    .getColumn(4).setHeaderValue(LABEL_RX_KBPS);
                            jTTotalGemPort.getColumnModel().getColumn(2)
                                    .setHeaderValue(LABEL_TX_KBPS);                            
                            jTTotalGemPort.getColumnModel().getColumn(4)
                                    .setHeaderValue(LABEL_RX_KBPS);

                        } else if (txCombo.getSelectedItem().toString()
                                .contains("Mbps")) {
                            rate = Rate.MBPS;
                            jTGemPort.getTableHeader().getColumnModel()
                                    .getColumn(4).setHeaderValue(LABEL_RX_MBPS);
                            jTTotalGemPort.getTableHeader().getColumnModel()
                                    .getColumn(2).setHeaderValue(LABEL_TX_MBPS);                            
                            jTTotalGemPort.getTableHeader().getColumnModel()
                                    .getColumn(4).setHeaderValue(LABEL_RX_MBPS);

                        }
                        jTTotalGemPort.repaint();
                        jTGemPort.repaint();

                        // A reload is needed because the per-port model converts rates in setList
                        // using the rate at that time; the total model converts on each
                        // getValueAt, so it only needs the repaint.
                        final Progress p = new Progress(null, true);
                        SwingUtilities.invokeLater(new Thread(p));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshTable();
                                    p.dispose();
                                } catch (Exception ex) {
                                    log.error("Error on refresh panel", ex);
                                    p.dispose();
                                    JOptionPaneParks.showMessageError(I18N
                                            .getInstance().getMessage(
                                                    "onu.gemport.stats.load.error"));
                                }
                            }
                        }).start();

                    }
                }
            }
        }); 
        
        for (int i = 0; i < rxItems.length; i++) {
            rxCombo.addItem(rxItems[i]);
        }
        
        renderer = new ComboRenderer(rxItems);
        
        // Column 4 is the converted RX rate and gets its own combo, built the same way as the TX
        // one.
        col = (EditableHeaderTableColumn) this.jTGemPort
                .getColumnModel().getColumn(4);
        col.setHeaderValue(rxCombo.getItemAt(0));
        col.setHeaderRenderer(renderer);
        col.setHeaderEditor(new DefaultCellEditor(rxCombo));
        
        col.setHeaderEditable(true);
        
        rxCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    if (!rxCombo.getSelectedItem().toString().toUpperCase()
                            .contains(rate.toString())) {

                        if (rxCombo.getSelectedItem().toString()
                                .contains("Kbps")) {
                            rate = Rate.KBPS;
                            // Mirrors the TX listener: selecting a unit here relabels the TX
                            // header of the per-port table and both rate headers of the total
                            // table.
                            jTGemPort.getTableHeader().getColumnModel()
                            .getColumn(2).setHeaderValue(LABEL_TX_KBPS);
                            jTTotalGemPort.getColumnModel().getColumn(2)
                                    .setHeaderValue(LABEL_TX_KBPS);
                            jTTotalGemPort.getColumnModel().getColumn(4)
                                    .setHeaderValue(LABEL_RX_KBPS);
                        } else if (rxCombo.getSelectedItem().toString()
                                .contains("Mbps")) {
                            rate = Rate.MBPS;
                            jTGemPort.getTableHeader().getColumnModel().getColumn(2).setHeaderValue(LABEL_TX_MBPS);
                            jTTotalGemPort.getTableHeader().getColumnModel()
                                    .getColumn(2).setHeaderValue(LABEL_TX_MBPS);
                            jTTotalGemPort.getTableHeader().getColumnModel()
                                    .getColumn(4).setHeaderValue(LABEL_RX_MBPS);

                        }
                        jTTotalGemPort.repaint();
                        jTGemPort.repaint();

                        final Progress p = new Progress(null, true);
                        SwingUtilities.invokeLater(new Thread(p));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshTable();
                                    p.dispose();
                                } catch (Exception ex) {
                                    log.error("Error on refresh panel", ex);
                                    p.dispose();
                                    JOptionPaneParks.showMessageError(I18N
                                            .getInstance().getMessage(
                                                    "onu.gemport.stats.load.error"));
                                }
                            }
                        }).start();
                        
                    }
                }
            }
        });   
        
        this.jTGemPort.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
        this.jTTotalGemPort.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 11));
        
        this.jTGemPort.setRowHeight(20);
        this.jTTotalGemPort.setRowHeight(20);
        
        this.jTGemPort.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Column 5 holds the 24-pixel graph icon button, so its width is fixed at 60 while the
        // other columns share the remaining width.
        this.jTGemPort.getColumnModel().getColumn(5).setMinWidth(60);
        this.jTGemPort.getColumnModel().getColumn(5).setMaxWidth(60);
        
        this.jTTotalGemPort.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.jTTotalGemPort.getColumnModel().getColumn(5).setMinWidth(60);
        this.jTTotalGemPort.getColumnModel().getColumn(5).setMaxWidth(60);
        
        // These right-aligned renderers last only until the first refresh, because centerTables
        // then installs a centered renderer on every column except 5.
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();      
        cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jTGemPort.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
        this.jTGemPort.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
        this.jTGemPort.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        this.jTGemPort.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
        
        this.jTTotalGemPort.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
        this.jTTotalGemPort.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
        this.jTTotalGemPort.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        this.jTTotalGemPort.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
        
        // Bold, centered text for the "Total" label cell, until centerTables replaces it.
        DefaultTableCellRenderer cellRendererTotalCell = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 2007919932937650661L;
			@Override
            public void setValue( Object value ) {
				this.setFont(new Font("SansSerif", Font.BOLD, 11));
				this.setHorizontalAlignment(SwingConstants.CENTER);
                super.setValue(value);
            }
        };
        this.jTTotalGemPort.getColumnModel().getColumn(0).setCellRenderer(cellRendererTotalCell);
        
	}
    
	/**
	 * The fetch blocks the calling thread and throws ConfigurationException before any model is
	 * touched, so a failed call leaves the old rows on screen.
	 */
	private void refreshTable() throws ConfigurationException {
		// Listeners are detached first and re-attached only when data arrives, so each refresh
		// adds them at most once and an empty table reacts to no clicks or hovers.
		jTGemPort.removeMouseListener(mouseListener);
		jTGemPort.removeMouseMotionListener(mouseMotionListener);
		jTTotalGemPort.removeMouseListener(mouseListener);
		jTTotalGemPort.removeMouseMotionListener(mouseMotionListener);
		
    	final List<CurrentGemPort> currentGemPorts = statsConfigService.getGemPortCurrentPerformances(equip.getNE().getIp(), slot, port, onuId);

        // The models and tables are updated on the event thread.
        Runnable apply = new Runnable() {
            @Override
            public void run() {

        gemPortTableModel.setList(currentGemPorts);
        // With no rows, the total model is not updated, so its row stays as it was, or stays
        // hidden if no data has ever arrived.
        if(gemPortTableModel.getRowCount() > 0) {
        	totalGemPortTableModel.setList(currentGemPorts);
        	jTGemPort.addMouseListener(mouseListener);
        	jTGemPort.addMouseMotionListener(mouseMotionListener);
        	jTTotalGemPort.addMouseListener(mouseListener);
        	jTTotalGemPort.addMouseMotionListener(mouseMotionListener);
        }
        
        // The unit combos are enabled only when there are per-port rows to convert.
        txCombo.setEnabled(jTGemPort.getModel().getRowCount() > 0);
        rxCombo.setEnabled(jTGemPort.getModel().getRowCount() > 0);
        centerTables();
            }
        };
        // Swing components must be changed on the event thread; when refreshTable is already
        // called from it, as in init, the changes are applied at once.
        if (SwingUtilities.isEventDispatchThread()) {
            apply.run();
        } else {
            SwingUtilities.invokeLater(apply);
        }
	}

    /**
     * Installs one shared centered renderer on columns 0 to 4 of both tables; column 5 keeps its
     * class-based renderer so the graph buttons still render.
     */
    private void centerTables() {
        DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
        centralizado.setHorizontalAlignment(SwingConstants.CENTER);

        for (int column = 0; column < jTGemPort.getColumnCount(); column++) {
            if (column != 5) {
                jTGemPort.getColumnModel().getColumn(column).setCellRenderer(centralizado);
                jTTotalGemPort.getColumnModel().getColumn(column).setCellRenderer(centralizado);
            }
        }
    }
    
	/**
	 * Header renderer that draws a combo box holding the same labels as the editor combo, showing
	 * the current header value as its selection.
	 */
	class ComboRenderer extends JComboBox implements TableCellRenderer {
		
		private static final long serialVersionUID = 8777860520451697314L;

		ComboRenderer(String[] items) {
            for (int i = 0; i < items.length; i++) {
                addItem(items[i]);
            }
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The header value is one of the item labels, so selecting it makes the drawn combo
            // show the current unit.
            setSelectedItem(value);
            return this;
        }
    }
	
	/**
	 * Draws JButton cell values as real buttons and passes every other value to the renderer it
	 * wraps.
	 */
	private class JTableButtonRenderer implements TableCellRenderer {        
        private final TableCellRenderer defaultRenderer;
 
        public JTableButtonRenderer(TableCellRenderer renderer) {
            defaultRenderer = renderer;
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // JTable finds default renderers by column class and its superclasses, so the
            // ParksJButton values in column 5 reach this branch.
            if(value instanceof JButton) {
                JButton button = (JButton)value;
                button.setBorderPainted(true);
                button.setOpaque(true);
                button.setHorizontalAlignment(SwingConstants.CENTER);

                // Only the cell last seen under the mouse gets the bordered look in bkgColor;
                // every other button is drawn flat in the default colour.
                if(row == globalRow && column == globalCol) {
                	button.setBackground(bkgColor);
                    button.setBorder(new ParksJButton().getBorder());
				} else {
                    button.setBackground(UIManager.getColor(BUTTON_BKG_COLOR));
					button.setBorderPainted(false);
				}
                return button;
            }
            return defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
	
	/**
	 * One row per CurrentGemPort: raw TX and RX block counts in columns 1 and 3, the same counts
	 * converted to the current rate in columns 2 and 4, and a graph button in column 5.
	 */
	class GemPortTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1163166079470282591L;
		/**
		 * A private copy, so later changes to the caller's list do not alter the rows.
		 */
		private final List<CurrentGemPort> currentGemPorts = new ArrayList<>();
		/**
		 * Converted rates keyed by OLT GEM port number; ports that share a number share one entry,
		 * and the last one written wins.
		 */
		private final Map<Integer, Double> mTxTotalBlocks = new HashMap<>();
		private final Map<Integer, Double> mRxTotalBlocks = new HashMap<>();
		private final String[] columns = {"GemPort", "TX " + I18N.getInstance().getMessage("onu.gemport.stats.blocks")," ", "RX " + I18N.getInstance().getMessage("onu.gemport.stats.blocks")," ", I18N.getInstance().getMessage("onu.gemport.stats.graph")};

		public void setList(List<CurrentGemPort> currentGemPorts) {
			this.currentGemPorts.clear();
			this.currentGemPorts.addAll(currentGemPorts);

			for(CurrentGemPort currentGemPort : this.currentGemPorts)
			{
				// The rate is read at this moment, so the converted columns keep the old unit
				// until setList runs again.
				mTxTotalBlocks.put(currentGemPort.getOltGemPort(), UnitAndConversionMath.parseToTransmitionRate(rate, currentGemPort.getTxTotalBlocks()));
				mRxTotalBlocks.put(currentGemPort.getOltGemPort(), UnitAndConversionMath.parseToTransmitionRate(rate, currentGemPort.getRxTotalBlocks()));
			}
			fireTableDataChanged();
		}

		public List<CurrentGemPort> getList() {
			return currentGemPorts;
		}
		@Override
    	public boolean isCellEditable(int row, int column) {
    		// No cells are editable; the unit choice lives in the header editor, not in the cells.
    		return false;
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
    	public int getRowCount() {
    		if(currentGemPorts != null)
    			return currentGemPorts.size();
    		return 0;
    	}

    	@Override
    	public Object getValueAt(int row, int column) {
    		if (column == 0) {
    			return this.currentGemPorts.get(row).getOltGemPort();
    			
    		} else if (column == 1) {
    			return this.currentGemPorts.get(row).getTxTotalBlocks();
    			
    		} else if (column == 2) {
    			// Locale.US forces a dot separator and two decimals, so a value of 1234.5 shows as
    			// "1234.50" whatever the default locale.
    			return String.format(Locale.US, "%.2f", mTxTotalBlocks.get(currentGemPorts.get(row).getOltGemPort()));
    			
    		} else if (column == 3) {
    			return this.currentGemPorts.get(row).getRxTotalBlocks();
    			
    		} else if (column == 4) {
    			return String.format(Locale.US, "%.2f", mRxTotalBlocks.get(currentGemPorts.get(row).getOltGemPort()));
    			
    		} else if (column == 5) {
    			if(graphToggle) {
	    			String label = currentGemPorts.get(row).getSlot() + "." + currentGemPorts.get(row).getPort() + "." + currentGemPorts.get(row).getLogicalPort() + "." + currentGemPorts.get(row).getOltGemPort();
	    			
	    			ParksJButton jBGemPortGraph = new ParksJButton(InterfaceUtils.getImageIcon("pk_linegraph_24.png"));
	    			jBGemPortGraph.setName(label);
	    			jBGemPortGraph.setToolTipText(label);
	    			return jBGemPortGraph;
    			} else
    				return "";
    		}
    		return "";
    	}

		@Override
    	public Class<?> getColumnClass(int column) {
    		// The value in row 0 decides the column class and so the renderer; column 5 resolves
    		// to the button class only when graphToggle is on.
    		return getValueAt(0, column).getClass();
    	}
        
    }
	
	/**
	 * Single "Total" row holding the sums of all per-port block counts, with rates converted from
	 * those sums.
	 */
	class TotalGemPortTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -223174424238756346L;
		/**
		 * Sums are kept as long values and reset to zero on each setList.
		 */
		private long totalTxBlocks;
		private long totalRxBlocks;
		/**
		 * Set by the first setList and never cleared, so the total row stays visible from then on.
		 */
		private boolean hasValues;
		private final String[] columns = {" ", "TX " + I18N.getInstance().getMessage("onu.gemport.stats.blocks"), "TX (Kbps)","RX " + I18N.getInstance().getMessage("onu.gemport.stats.blocks"), "RX (Kbps)", I18N.getInstance().getMessage("onu.gemport.stats.graph")};

		public void setList(List<CurrentGemPort> currentGemPorts) {
			this.totalTxBlocks = 0;
			this.totalRxBlocks = 0;
			
			for(CurrentGemPort currentGemPort : currentGemPorts)
			{
				this.totalTxBlocks += currentGemPort.getTxTotalBlocks();
				this.totalRxBlocks += currentGemPort.getRxTotalBlocks();
			}
			this.hasValues = true;
			
			fireTableDataChanged();
		}

		@Override
    	public boolean isCellEditable(int row, int column) {
    		// Only the graph column of a real row counts as editable.
    		return row >= 0 && column == 5;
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
    	public int getRowCount() {
    		if(hasValues)
    			return 1;
    		return 0;
    	}

    	@Override
    	public Object getValueAt(int row, int column) {
    		if (column == 0) {
    			return "Total";
    		} else if (column == 1) {
    			return totalTxBlocks;
    		} else if (column == 2) {
    			// Converted on each call with the current rate, so a unit change shows here after
    			// a repaint, without reloading.
    			return String.format(Locale.US, "%.2f", UnitAndConversionMath.parseToTransmitionRate(rate, totalTxBlocks));
    		} else if (column == 3) {
    			return totalRxBlocks;
    		} else if (column == 4) {
    			return String.format(Locale.US, "%.2f", UnitAndConversionMath.parseToTransmitionRate(rate, this.totalRxBlocks));
    			
    		} else if (column == 5) {
    			if(graphToggle) {
		    		ParksJButton jBTotalGemPortGraph = new ParksJButton(InterfaceUtils.getImageIcon("pk_linegraph_24.png"));
		            // Named "total" so it differs from per-port buttons; the click handler,
		            // however, decides by the table model type.
		            jBTotalGemPortGraph.setName("total");
		            jBTotalGemPortGraph.setToolTipText("Total");
		            return jBTotalGemPortGraph;
    			} else
    				return "";
    		}
    		return "";
    	}

		@Override
    	public Class<?> getColumnClass(int column) {
    		// There is always one row here, so asking row 0 for the column class is valid even
    		// before any data arrives.
    		return getValueAt(0, column).getClass();
    	}
        
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jSPGemPort;
    private javax.swing.JScrollPane jSPTotalGemPort;
    private javax.swing.JTable jTGemPort;
    private javax.swing.JTable jTTotalGemPort;
    private javax.swing.JButton jBRefresh;

	@Override
	public void update(Observable o, Object arg) {
		log.debug("update");

        try {
            if (hostname == null || hostname.isEmpty()) {
            	 hostname = sysSvc.getName(equip.getNE().getIp());
            }
            refreshTable();
        } catch (ConfigurationException ex) {
            log.error("Error on refresh panel", ex);
        }
		
	}
	
	/**
	 * Opens a chart for the given port keys, using the current table unit as its starting rate.
	 */
	private void plotGemPortStatisticsChart(List<String> gemPortNo) {
		GemPortChartViewer viewer = new GemPortChartViewer(equip, gemPortNo);
		viewer.setDefaultDataRate(rate);
		viewer.displayChart();
	}
	
	private void initMouseListners() {
        // The same listener instances are shared by both tables; refreshTable removes and re-adds
        // them.
        this.mouseListener = new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Releasing ends the pressed look; the repaint lets the renderer draw the hovered
                // button in the normal colour again.
                bkgColor = UIManager.getColor(BUTTON_BKG_COLOR);
                JTable aux = (JTable)e.getSource();
                aux.repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Pressing tints the hovered button light blue until the mouse is released.
                bkgColor = new Color(198, 220, 255);
                JTable aux = (JTable)e.getSource();
                aux.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Component c = e.getComponent();
                c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Column 0 never holds a button, so resetting globalCol to 0 removes the hover
                // highlight after the mouse leaves.
                globalCol = 0;
                JTable aux = (JTable)e.getSource();
                aux.repaint();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getSource() instanceof JTable)
                {
                    JTable table = (JTable)e.getSource();
                    Point p = e.getPoint();
                    int row = table.rowAtPoint(p);
                    int col = table.columnAtPoint(p);
                    // Only the graph column reacts, and only when its value is a button, which is
                    // false when the graph module is off.
                    if(col == 5) {
                        if(table.getModel().getValueAt(row, col) instanceof JButton) {
                            JButton button = (JButton)table.getModel().getValueAt(row, col);
                            if(table.getModel() instanceof GemPortTableModel) {
                            	List<String> listGemPortNo = new ArrayList<>(1);
                            	// A leading dot is added to the button name, giving keys such as
                            	// ".1.2.3.4", the same form as the keys built for the total chart.
                            	listGemPortNo.add("." + button.getName());
                            	plotGemPortStatisticsChart(listGemPortNo);
                            } else if(table.getModel() instanceof TotalGemPortTableModel) {
                            	// The total button plots every port from the per-port model, one
                            	// key per row, in row order.
                            	List<String> listGemPortNo = new ArrayList<>();
                            	for(CurrentGemPort onuGemPortPm : gemPortTableModel.getList()) {
                            		listGemPortNo.add("." + onuGemPortPm.getSlot() + "." + onuGemPortPm.getPort() + "." + onuGemPortPm.getLogicalPort() + "." + onuGemPortPm.getOltGemPort());
                            	}
                            	plotGemPortStatisticsChart(listGemPortNo);
                            } 
                        } 
                    } 
                } 
            }
        };
        this.mouseMotionListener = new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {
				// Records the hovered cell, shows a hand cursor over graph buttons and a default
				// cursor elsewhere, and repaints so the renderer moves the highlight.
				if(e.getSource() instanceof JTable)
                {
                    JTable table = (JTable)e.getSource();
                    Point p = e.getPoint();
                    globalRow = table.rowAtPoint(p);
                    globalCol = table.columnAtPoint(p);
					// For example, hovering row 0, column 1 gives the default cursor; hovering row
					// 0, column 5 with graphs enabled takes the branch below and shows the hand
					// cursor.
					if(globalCol != 5 && globalRow >= 0 && !(table.getModel().getValueAt(globalRow, globalCol) instanceof JButton)) {
						Component c = e.getComponent();
						c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        table.repaint();
					} else if (globalCol == 5 && table.getModel().getValueAt(globalRow, globalCol) instanceof JButton) {
						Component c = e.getComponent();
						c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        table.repaint();
					}
                }
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				
			}
        };
	}
}
