/*
 * Shows the QoS schedules of one network element in a read-only table and lets a user with the
 * "Configure QoS" permission add or remove them. Rows come from QoSScheduleService over RMI, keyed
 * by the element's IP, and are held by the inner table model. The constructor, the add button, a
 * finished removal and update each reload that list through refreshTable. Removal runs the remote
 * call on a worker thread behind a Progress dialog and posts the reload back to the Swing event
 * thread. The permission flag, read once in the constructor, and the selection listener together
 * decide whether the remove button is enabled.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.QoSScheduleService;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ScheduleView extends AbstractModelView {

    private static final long serialVersionUID = -2284949527033838779L;
    private static Logger log = Logger.getLogger(ScheduleView.class);
    /**
     * Built at field initialisation so it exists before initComponents binds it to the table; it
     * holds the list the table shows and the list that removal indexes into.
     */
    private final MyTableModel tableModel = new MyTableModel();
    private final AbstractEquipament equip;
    /**
     * Set once in the constructor and not recomputed here, so a change in the user's rights only
     * takes effect in a newly built view.
     */
    private boolean permission = false;
    private boolean modelUpdated = false;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton jbAdd;
    private JButton jbRemove;
    private JTable jtSchedule;

    public ScheduleView(AbstractEquipament equip) {
        this.equip = equip;
        permission = SecurityAdmin.hasPermission("Configure QoS");
        initComponents();
        // Registered after initComponents because jtSchedule does not exist until that call
        // creates it.
        jtSchedule.getSelectionModel().addListSelectionListener(new SelectionListener());
        InterfaceUtils.centerColumnTable(jtSchedule);
        // Remove starts disabled because nothing is selected yet; the selection listener turns it
        // on once a row is picked.
        jbRemove.setEnabled(false);

        refreshTable();
        // Applied after refreshTable, so a user without permission still gets the list but cannot
        // change it.
        if (!permission) {
            jbAdd.setEnabled(false);
            jbRemove.setEnabled(false);
        }
    }

    /**
     * Fetches the schedules for the element's IP and swaps them into the model, which repaints the
     * table; on any exception the error is logged and shown, and the table keeps its previous
     * rows.
     */
    private void refreshTable() {
        try {
            QoSScheduleService qoSScheduleService = RMIServiceFactory.getInstance().getObject(QoSScheduleService.class);
            tableModel.setL(qoSScheduleService.getAll(equip.getNE().getIp()));
            modelUpdated = true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtSchedule = new JTable();
        jPanel2 = new JPanel();
        jbAdd = new ParksJButton();
        jbRemove = new ParksJButton();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("qosschedule.schedules")));
        jPanel1.setLayout(new BorderLayout());

        jtSchedule.setModel(tableModel);
        // Single selection means getSelectedRow names exactly the one schedule that removal acts
        // on.
        jtSchedule.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtSchedule.getTableHeader().setReorderingAllowed(false);

        jScrollPane1.setViewportView(jtSchedule);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jbAdd.setText(I18N.getInstance().getMessage("qosschedule.addschedule"));
        jbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAddActionPerformed(evt);
            }
        });
        jPanel2.add(jbAdd);

        jbRemove.setText(I18N.getInstance().getMessage("qosschedule.removeschedule"));
        jbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(jbRemove);

        add(jPanel2, BorderLayout.SOUTH);
    }

    private void jbAddActionPerformed(ActionEvent evt) {
        // Reloads from the service after openDialog returns, so the table reflects whatever the
        // dialog saved.
        AddSchedule.openDialog(equip, (Window) getTopLevelAncestor(), true);
        refreshTable();
    }

    private void jbRemoveActionPerformed(ActionEvent evt) {
        // Read on the event thread before the worker starts, so a later change of selection cannot
        // change which schedule is deleted; the view row equals the list index because the table
        // has no sorter.
        final QoSSchedule selected = tableModel.getL().get(jtSchedule.getSelectedRow());
        final Progress prog = new Progress((Frame) getTopLevelAncestor(), true);
        // invokeLater runs the Progress runnable on the event thread; the Thread object only
        // serves as a Runnable there and is never started.
        SwingUtilities.invokeLater(new Thread(prog));
        // The remote removal runs off the event thread so the window keeps repainting while the
        // progress dialog is up.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    QoSScheduleService qosSvc = RMIServiceFactory.getInstance().getObject(QoSScheduleService.class);
                    qosSvc.removeSchedule(equip.getNE().getIp(), selected);
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyremoved"));
                    // The reload is posted back to the event thread because refreshTable changes
                    // the table model, which Swing expects to be touched only there.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshTable();
                        }
                    });
                } catch (ConfigurationException e) {
                    prog.dispose();
                    log.error(e.getMessage(), e);
                    JOptionPaneParks.showMessageError(e.getMessage());
                    return;
                } finally {
                    // Runs on both the success path and the ConfigurationException path, so the
                    // progress dialog is closed either way.
                    prog.dispose();
                }
            }
        });
        t.start();
    }

    /**
     * Backed by its own schedule list rather than DefaultTableModel's row storage; the overridden
     * count and value methods read that list.
     */
    private class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;
        private List<QoSSchedule> l = new ArrayList<QoSSchedule>();        
        private final String[] columns = {I18N.getInstance().getMessage("qosschedule.table.index"),
            I18N.getInstance().getMessage("qosschedule.table.name"),
            I18N.getInstance().getMessage("qosschedule.table.type"),
            I18N.getInstance().getMessage("qosschedule.table.description")};

        /**
         * Replaces the list reference rather than copying it, then fires a full data change so the
         * table re-reads row count and cells.
         */
        public void setL(List<QoSSchedule> l) {
            this.l = l;
            fireTableDataChanged();
        }

        public List<QoSSchedule> getL() {
            return l;
        }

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

        /**
         * A null list from the service shows as an empty table instead of failing in size().
         */
        public int getRowCount() {
            if (l != null) {
                return l.size();
            } else {
                return 0;
            }
        }

        /**
         * Turns one schedule into cell text by column: 0 gives the index as a string, 1 the name,
         * 2 a type label; a schedule of TYPE_WFQ, for example, shows "WFQ" in column 2.
         */
        public Object getValueAt(int row, int column) {
            QoSSchedule p = l.get(row);
            if (column == 0) {
                return Integer.toString(p.getIndex());
            } else if (column == 1) {
                return p.getName();
            } else if (column == 2) {
                if (p.getType() == QoSSchedule.TYPE_STRICT) {
                    return "Strict";
                } else if (p.getType() == QoSSchedule.TYPE_WFQ) {
                    return "WFQ";
                } else if (p.getType() == QoSSchedule.TYPE_WRR) {
                    return "WRR";
                } else {
                    // A type matching none of the three constants shows as an empty cell.
                    return "";
                }
            } else if (column == 3) {
                return "";
            }
            return "";
        }
    }

    private class SelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Events fired while the selection is still adjusting are ignored, and the button
            // needs both a selected row and the permission.
            boolean b = !e.getValueIsAdjusting() && jtSchedule.getSelectedRows().length > 0;
            jbRemove.setEnabled(permission && b);
        }
    }

    /**
     * Hosts the view alone in an 800x400 frame that exits the JVM when closed.
     */
    public static void main(String[] args) {
        ScheduleView v = new ScheduleView(null);
        JFrame f = new JFrame("Teste");
        f.setLayout(new BorderLayout());
        f.add(v, BorderLayout.CENTER);
        f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        f.setSize(800, 400);
        f.setVisible(true);
    }

    /**
     * The argument is ignored; an update only reloads the schedules from the service.
     */
    public void update(Object values) throws ViewException {
        refreshTable();
    }

    public Object getValues() throws ViewException {
        return null;
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }
}
