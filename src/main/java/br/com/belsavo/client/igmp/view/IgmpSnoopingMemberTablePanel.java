/*
 * Displays a read-only table of IGMP group memberships for one equipment, fetched from the remote
 * IgmpService on each update. update(Object) hands the returned list to an inner table model. The
 * model recenters the table's columns and fires a data-change event, so the JTable shows four
 * columns: group address, VLAN ID, member count and interface name. The interface column turns
 * each row's ifIndex string into a name through the equipment's interface helper.
 */
package br.com.belsavo.client.igmp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpMemberTable;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class IgmpSnoopingMemberTablePanel extends AbstractModelView {

  private static final long serialVersionUID = 8514095290380828282L;

  /**
   * Initialised before the constructor body runs, so initComponents can install it on jTable1.
   */
  private final transient MyTableModel tbModel = new MyTableModel();

  private static Logger log = Logger.getLogger(IgmpSnoopingMemberTablePanel.class);

  /**
   * NE address captured once at construction and used by every update; it is null with the
   * no-argument constructor.
   */
  private transient String ip;

  private transient AbstractEquipament equip;

  private transient JTable jTable1;

  /**
   * Creates new form IgmpSnoopingMemberTablePanel
   */
  public IgmpSnoopingMemberTablePanel(AbstractEquipament equip) {
    this.ip = equip.getNE().getIp();
    this.equip = equip;
    initComponents();
    jTable1.getTableHeader().setReorderingAllowed(false);
  }

  public IgmpSnoopingMemberTablePanel() {
    initComponents();
  }

  /**
   * Ignores its argument. A service failure shows an internal-error dialog, logs the cause, and
   * leaves the previous rows in place.
   */
  @Override
  public void update(Object obj) throws ViewException {
    IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
    try {
      tbModel.setL(igmpService.getAllMembersTable(ip));
    } catch (ConfigurationException e) {
      JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
      log.error("error to update igmp client table panel", e);
    }
  }

  /**
   * The table holds no editable data, so there is nothing to return.
   */
  @Override
  public Object getValues() throws ViewException {
    return null;
  }

  @Override
  public void setButtonsOnUnikeyEvent(boolean bln) {
    throw new UnsupportedOperationException("Not implemented yet");
  }

  private class MyTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 7371884494898906063L;

    /**
     * Replaced as a whole by setL; the model neither copies nor edits it.
     */
    private transient List<IgmpMemberTable> list = new ArrayList<IgmpMemberTable>();

    private final transient String columns[] = {
        I18N.getInstance().getMessage("igmp.groupaddress"),
        I18N.getInstance().getMessage("onuflow.vlanid"),
        I18N.getInstance().getMessage("igmp.numclients"),
        I18N.getInstance().getMessage("igmp.interface") };

    /**
     * Must run after initComponents, since it uses jTable1 to recenter the columns before
     * notifying listeners.
     */
    public void setL(List<IgmpMemberTable> list) {
      this.list = list;
      InterfaceUtils.centerColumnTable(jTable1);
      fireTableDataChanged();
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
      // A null list, which setL accepts, counts as zero rows.
      int rowCount = 0;
      if (list != null) {
        rowCount = list.size();
      }
      return rowCount;
    }

    @SuppressWarnings("ValueOfIncrementOrDecrementUsed")
    @Override
    public Object getValueAt(int row, int column) {
      Object obj = null;
      int c = 0;

      // The post-increments fill the array with 0, 1, 2 and 3, in the same order as the header
      // labels.
      int columns[] = { c++, c++, c++, c++ };
      if (column == columns[0]) {
        obj = list.get(row).getGroupAddress();
      } else if (column == columns[1]) {
        obj = list.get(row).getGroupVlanID();
      } else if (column == columns[2]) {
        obj = list.get(row).getMembers();
      } else if (column == columns[3]) {
        // ifIndex is stored as a string. Integer.parseInt throws NumberFormatException for a
        // non-numeric value, and equip must be set for the name lookup.
        obj = equip.getIfInterfaceUtil().getNameIfaceByIndex(Integer.parseInt(list.get(row).getIfIndex()));
      }
      return obj;
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed"
  // desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    final JScrollPane jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();

    setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("tree.igmpsnooping.members")));
    setPreferredSize(new java.awt.Dimension(355, 241));
    setLayout(new java.awt.BorderLayout());

    jTable1.setModel(tbModel);
    jScrollPane1.setViewportView(jTable1);

    add(jScrollPane1, BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents
}
