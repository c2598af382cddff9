/*
 * Shows the send-configuration tasks as a read-only table, with Clear, Refresh and Close buttons
 * below it. Both Refresh and Clear fetch the whole task list again from the remote service and
 * pass it to the model's setData, which replaces the old list. Clicking a cell in the details
 * column opens a dialog with that row's message text. Close disposes the owning frame, so the
 * whole window goes, not just this tab.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.templateconfigonu.TemplateConfigOnuService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.TaskInformation;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class TaskStatusPanel extends JPanel {

    private static final long serialVersionUID = 8523798854348072134L;
    private final TableModelTaskStatus tableModel = new TableModelTaskStatus();
    private final TaskSendConfigurationView parent;
    private JTable tableStatus;
    private TemplateConfigOnuService templateConfigOnuService = RMIServiceFactory.getInstance().getObject(TemplateConfigOnuService.class);
    private static final Logger log = Logger.getLogger(TaskStatusPanel.class);
    
    public TaskStatusPanel(TaskSendConfigurationView parent) {
        this.parent = parent;
        initComponents();
        // initComponents must run first because it creates tableStatus, which configureTable then
        // uses.
        configureTable();
    }

    private void configureTable() {
        tableStatus.setModel(tableModel);
        InterfaceUtils.centerColumnTable(tableStatus);
        tableStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableStatus.getTableHeader().setReorderingAllowed(false);
        // Widths follow the column order of the model: ID, created, Status, details.
        tableStatus.getColumnModel().getColumn(0).setPreferredWidth(15);
        tableStatus.getColumnModel().getColumn(1).setPreferredWidth(100);
        tableStatus.getColumnModel().getColumn(2).setPreferredWidth(50);
        tableStatus.getColumnModel().getColumn(3).setPreferredWidth(400);
        tableStatus.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // rowAtPoint returns -1 below the last row, which the row check rejects.
                // columnAtPoint gives a view index; since header reordering is disabled it equals
                // the model index, so comparing it to COLUMNS_INDEX_DETAIS is valid.
                int row = tableStatus.rowAtPoint(evt.getPoint());
                int col = tableStatus.columnAtPoint(evt.getPoint());
                if (row >= 0 && col == TableModelTaskStatus.COLUMNS_INDEX_DETAIS) {
                	// getValueAt returns a String for the details column, so this cast holds.
                	TaskInformationDetailView view = new TaskInformationDetailView(MainGUI.getInstance(), (String) tableModel.getValueAt(row, col));
                	view.setVisible(true);
                }
            }

        });
    }

    private void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // One column and two rows: the table sits in row 0 (at least 359 high) and the button bar
        // in row 1 (27 high). Both rows have weight 1.0, so extra height is shared between them.
        gridBagLayout.columnWidths = new int[] {224, 0};
        gridBagLayout.rowHeights = new int[] {359, 27, 0};
        gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbcScrollPane = new GridBagConstraints();
        gbcScrollPane.insets = new Insets(0, 0, 5, 0);
        gbcScrollPane.fill = GridBagConstraints.BOTH;
        gbcScrollPane.gridx = 0;
        gbcScrollPane.gridy = 0;
        add(scrollPane, gbcScrollPane);

        tableStatus = new JTable();
        scrollPane.setViewportView(tableStatus);

        JPanel panel = new JPanel();
        panel.setMaximumSize(new Dimension(32767, 27));
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        GridBagConstraints gbcPanel = new GridBagConstraints();
        // Anchored south and filled only horizontally, the bar stays at the bottom of its row and
        // keeps its own height.
        gbcPanel.anchor = GridBagConstraints.SOUTH;
        gbcPanel.fill = GridBagConstraints.HORIZONTAL;
        gbcPanel.gridx = 0;
        gbcPanel.gridy = 1;
        add(panel, gbcPanel);
        
        JButton btnClear = new ParksJButton(I18N.getInstance().getMessage("clear"));
        btnClear.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				clearTable();
			}
		});
        panel.add(btnClear);

        JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
        btnClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                parent.dispose();
            }
        });

        JButton btnRefresh = new ParksJButton(I18N.getInstance().getMessage("refresh"));
        btnRefresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // FlowLayout places buttons in the order added, so the bar reads Clear, Refresh, Close
        // from left to right.
        panel.add(btnRefresh);
        panel.add(btnClose);
    }
    
    /**
     * If the clear call throws, the reload is skipped and the table keeps its old rows. Errors
     * here are only logged, while refresh shows them in a dialog.
     */
    private void clearTable() {
		try {
			templateConfigOnuService.clearQueuesTasksSendConfigurationUnreadyPerformed();
			tableModel.setData(templateConfigOnuService.getAllTaskInformationsFromTaskSendConfiguration());
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

    /**
     * Rows come from lista through the overridden methods, not from DefaultTableModel's own row
     * storage.
     */
    private class TableModelTaskStatus extends DefaultTableModel {

        private static final long serialVersionUID = -5345156667319072826L;
        /**
         * lista is null until the first setData; getRowCount then reports 0, so the table never
         * asks for cell values.
         */
        private List<TaskInformation> lista;
        
        public static final int COLUMNS_INDEX_DETAIS = 3;
        
        /**
         * ID and Status are fixed text; the other headers are looked up through I18N once, when
         * the model is created.
         */
        private final String[] columns = {"ID", I18N.getInstance().getMessage("generic.datetime.created"), "Status", I18N.getInstance().getMessage("generic.details")};

        /**
         * fireTableDataChanged makes the table read every row again from the new list.
         */
        public void setData(List<TaskInformation> lista) {
            this.lista = lista;
            fireTableDataChanged();
        }

        public List<TaskInformation> getData() {
            return lista;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public int getRowCount() {
            return lista == null ? 0 : lista.size();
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
        public Object getValueAt(int row, int column) {
            // Any column outside 0 to 3 shows "-".
            Object toReturn = "-";
            switch (column) {
            case 0:
                toReturn = lista.get(row).getId();
                break;
            case 1:
                toReturn = lista.get(row).getDateInit();
                break;
            case 2:
                toReturn = lista.get(row).getStatus();
                break;
            case COLUMNS_INDEX_DETAIS:
                toReturn = lista.get(row).getMessages().toString();
                break;

            default:
                break;
            }
            return toReturn;
        }
    }
    
    /**
     * If the service call fails, the table keeps its previous rows and the error appears in a
     * dialog.
     */
    public void refresh() {
        try {
            tableModel.setData(templateConfigOnuService.getAllTaskInformationsFromTaskSendConfiguration());
        } catch (Exception e1) {
            JOptionPaneParks.showMessageError(e1.getMessage(), e1);
        }
    }
    
}
