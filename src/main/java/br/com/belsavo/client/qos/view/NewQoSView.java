/*
 * Shows the policy maps configured on one network element in a read-only Swing table and lets a
 * permitted user add or remove them. The constructor checks the "Configure Policy Maps"
 * permission, builds the widgets and loads rows through refreshTable, which fetches the policy map
 * service over RMI and replaces the list inside the inner table model. Adding opens the
 * AddPolicyMap dialog and then reloads. Removing runs the service calls on a worker thread behind
 * a progress window. The inner model turns each PolicyMap into six text columns, mapping numeric
 * action codes and DSCP values to labels.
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
import br.com.belsavo.service.qos.QoSPolicyMapService;
import br.com.belsavo.service.qos.vo.DscpValue;
import br.com.belsavo.service.qos.vo.PolicyMap;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Painel QoS
 *
 */
public class NewQoSView extends AbstractModelView {

	private static final long serialVersionUID = -2284949527033838779L;

	private static Logger log = Logger.getLogger(NewQoSView.class);

	/**
	 * Holds the displayed list; the remove action reads the selected PolicyMap back from it by row
	 * index, so table rows and list positions must stay aligned.
	 */
	private final MyTableModel tableModel = new MyTableModel();
	
	/**
	 * Its NE address is the key for every service call here: loading, the link check and removal.
	 */
	private final AbstractEquipament equip;
	
	/**
	 * Filled once on first use by the model's getDscpArray and reused for every later cell.
	 */
	private DscpValue[] dscpArray   = null;
	
	/**
	 * Read once at construction; both buttons and the selection listener check it, so a user
	 * without the permission never gets an enabled Add or Remove.
	 */
	private boolean permission = false;
	
	// Variables declaration - do not modify
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JButton jbAdd;
	private JButton jbRemove;
	private JTable jtQos;

	// End of variables declaration

    public NewQoSView(final AbstractEquipament equip) {
        this.equip = equip;
        // Fetched before initComponents so the later enable/disable steps and the selection
        // listener see the final value.
        this.permission = SecurityAdmin.hasPermission("Configure Policy Maps");
        initComponents();
        jtQos.getSelectionModel().addListSelectionListener(new SelectionListener());
        InterfaceUtils.centerColumnTable(jtQos);
        // Remove starts disabled because no row is selected yet; SelectionListener enables it once
        // a row is chosen.
        this.jbRemove.setEnabled(false);
        refreshTable();
        // Runs after refreshTable so the permission check has the last word on both buttons.
        if(!permission) {
        	this.jbAdd.setEnabled(false);
        	this.jbRemove.setEnabled(false);
        }
        
    }
    
    /**
     * Looks up the service on each call and asks it for every policy map of this element's NE IP;
     * setL swaps the list in and fires a data change. On any exception the error is logged and
     * shown, and the table keeps its previous rows.
     */
    private void refreshTable() {
    	try {
			QoSPolicyMapService qosSvc = RMIServiceFactory.getInstance().getObject(QoSPolicyMapService.class);
			tableModel.setL(qosSvc.getAll(equip.getNE().getIp()));
		} catch (final Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
    }
	
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtQos = new JTable();
        jPanel2 = new JPanel();
        jbAdd = new ParksJButton();
        jbRemove = new ParksJButton();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder("Policy Maps"));
        jPanel1.setLayout(new BorderLayout());

        
        jtQos.setModel(tableModel);
        // Single selection matters: the remove action uses getSelectedRow, which gives one index
        // only.
        jtQos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtQos.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtQos);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jbAdd.setText(I18N.getInstance().getMessage("policymap.addpolicy"));
        jbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAddActionPerformed(evt);
            }
        });
        jPanel2.add(jbAdd);

        jbRemove.setText(I18N.getInstance().getMessage("policymap.removepolicy"));
        jbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(jbRemove);

        add(jPanel2, BorderLayout.SOUTH);

    }

	private void jbAddActionPerformed(ActionEvent evt) {
		// Reloads after the dialog call returns, so a map added there shows up in the table.
		AddPolicyMap.openDialog(equip, (Window)getTopLevelAncestor(), true);
		refreshTable();
	}

	private void jbRemoveActionPerformed(ActionEvent evt) {
		// The cast assumes the panel sits inside a Frame.
		final Progress prog = new Progress((Frame)getTopLevelAncestor(), true);
        // The Thread object is only used as a Runnable here, so the progress window's run executes
        // on the event thread, not on a new thread.
        javax.swing.SwingUtilities.invokeLater(new Thread(prog));
        // The RMI lookup, link check and removal run on this worker thread so the event thread
        // stays free to paint the progress window.
        Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					QoSPolicyMapService qosSvc = RMIServiceFactory.getInstance().getObject(QoSPolicyMapService.class);
					// Uses the current selection; Remove is only enabled while a row is selected.
					PolicyMap pm = tableModel.getL().get(jtQos.getSelectedRow());
					boolean delete = true;
					// A map still used by a link needs explicit confirmation; if the user
					// declines, nothing is removed and no message is shown.
					if(qosSvc.isPolicyMapinALink(equip.getNE().getIp(), pm)) {
						delete = JOptionPaneParks.showOptionDialog("Policy Map is in a Link. Do you want to continue?", "Delete");
					}
					if(delete) {
						qosSvc.removePolicyMap(equip.getNE().getIp(), pm);
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("policymap.removedsuccess"));
						// Reloads so the removed map disappears from the table.
						refreshTable();
					}
				} catch (ConfigurationException e) {
					prog.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage());
				} finally {
					// Closes the progress window on success, on decline and on error alike.
					prog.dispose();
				}
			}
		});
        t.start();
	}

	/**
	 * Backs the table with a PolicyMap list instead of DefaultTableModel's own row vectors; row
	 * count, column names and cell values all come from the overrides below.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		private List<PolicyMap> l = new ArrayList<PolicyMap>();
		
		private final String[] columns = new String[] { "Name", "Match", "Rates (cir/cbs/pir/pbs) kbps", "Conform Action", "Exceed Action", "Violate Action" };
		
		/**
		 * Replaces the list reference rather than copying it, then tells the table to re-read
		 * every row.
		 */
		public void setL(List<PolicyMap> l) {
			this.l = l;
			this.fireTableDataChanged();
		}
		
		public List<PolicyMap> getL() {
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
			// A null list, whether passed to setL or seen before this class's field initializers
			// have run, counts as zero rows.
			if(this.l != null) {
				return l.size();
			}
			return 0;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			// Any exception while reading a row is logged and the cell shows empty text instead of
			// propagating into table painting.
			try {
				PolicyMap p = this.l.get(row);
				if(column == 0) {
					return p.getName();
				} else if(column == 1) {
					// Builds a slash-separated summary of the active match criteria; for example
					// ACL "10" and VLAN 100 give "ACL 10/<vlan label> 100". The StringBuffer
					// itself is returned as the cell value.
					StringBuffer match = new StringBuffer();
					if(p.getMatchAcl() != null && !p.getMatchAcl().isEmpty()) {
						match.append("ACL " +p.getMatchAcl()).append("/");
					}
					// VLAN fields count as set when above 0, while CoS and DSCP count as set from
					// 0 upward, since 0 is a valid value for them.
					if(p.getMatchInnerVlan() > 0) {
						match.append(I18N.getInstance().getMessage("policymap.innervlan")).append(" ").append(p.getMatchInnerVlan()).append("/");
					}
					if(p.getMatchVlan() > 0) {
						match.append(I18N.getInstance().getMessage("policymap.vlan")).append(" ").append(p.getMatchVlan()).append("/");
					}
					if(p.getMatchCos() > -1) {
						match.append(I18N.getInstance().getMessage("policymap.cos")).append(" ").append(p.getMatchCos()).append("/");
					}
					if(p.getMatchInnerCos() > -1) {
						match.append(I18N.getInstance().getMessage("policymap.innercos")).append(" ").append(p.getMatchInnerCos()).append("/");
					}
					if(p.getMatchDscp() > -1) {
						// When a known name matches, both the name and the number are appended;
						// DSCP 46 gives "DSCP EF/DSCP 46".
						for (DscpValue d : getDscpArray()) {
							if(d.getValue() == p.getMatchDscp()) {
								match.append("DSCP ").append(d.getName()).append("/");
							}
						}
						match.append("DSCP ").append(p.getMatchDscp()).append("/");
					}
					// Drops the trailing separator; when no criterion is set the buffer is empty
					// and is returned unchanged.
					if(match.lastIndexOf("/") >= 0 && match.lastIndexOf("/") == (match.length() -1)) {
						match.deleteCharAt(match.length() -1);
					}
					return match;
				} else if(column == 2) {
					int cir = p.getCir();
					int cbs = p.getCbs();
					int pir = p.getPir();
					int pbs = p.getPbs();
					// Zero or negative rates print as "-"; cir 1000, cbs 0, pir 2000, pbs 0 gives
					// "1000 / - / 2000 / -".
					return (cir > 0 ? cir : "-")+" / "+(cbs > 0 ? cbs : "-")+" / "+(pir > 0 ? pir : "-")+" / "+(pbs > 0 ? pbs : "-");
				} else if(column == 3) {
					// Codes 3, 4 and 5 take their value from the shared setCos, setDscp and
					// setQueue fields, so the three action columns show the same value when they
					// use the same code.
					if(p.getConformAction() == 0) {
						return "Default";
					} else if(p.getConformAction() == 1) {
						return "Transmit";
					} else if(p.getConformAction() == 2) {
						return "Drop";
					} else if(p.getConformAction() == 3) {
						return "Transmit - COS " + p.getSetCos();
					} else if(p.getConformAction() == 4) {
						// Prefers the symbolic DSCP name and falls back to the raw number when no
						// entry matches.
						for (DscpValue d : getDscpArray()) {
							if(d.getValue() == p.getSetDscp()) {
								return "Transmit - DSCP " + d.getName();
							}
						}
						return "Transmit - DSCP " + p.getSetDscp();
					} else if(p.getConformAction() == 5) {
						return "Transmit - Queue " + p.getSetQueue();
					} else {
						return "";
					}
				} else if(column == 4) {
					if(p.getExceedAction() == 0) {
						// With no burst size configured, the exceed action is shown as "-" instead
						// of "Default".
						if(p.getCbs() > 0) {
							return "Default";
						}
						return "-";
					} else if(p.getExceedAction() == 1) {
						return "Transmit";
					} else if(p.getExceedAction() == 2) {
						return "Drop";
					} else if(p.getExceedAction() == 3) {
						return "Transmit - COS " + p.getSetCos();
					} else if(p.getExceedAction() == 4) {
						for (DscpValue d : getDscpArray()) {
							if(d.getValue() == p.getSetDscp()) {
								return "Transmit - DSCP " + d.getName();
							}
						}
						return "Transmit - DSCP " + p.getSetDscp();
					} else if(p.getExceedAction() == 5) {
						return "Transmit - Queue " + p.getSetQueue();
					} else {
						return "";
					}
				} else if(column == 5) {
					if(p.getViolateAction() == 0) {
						return "Default";
					} else if(p.getViolateAction() == 1) {
						return "Transmit";
					} else if(p.getViolateAction() == 2) {
						return "Drop";
					} else if(p.getViolateAction() == 3) {
						return "Transmit - COS " + p.getSetCos();
					} else if(p.getViolateAction() == 4) {
						for (DscpValue d : getDscpArray()) {
							if(d.getValue() == p.getSetDscp()) {
								return "Transmit - DSCP " + d.getName();
							}
						}
						return "Transmit - DSCP " + p.getSetDscp();
					} else if(p.getViolateAction() == 5) {
						return "Transmit - Queue " + p.getSetQueue();
					} else {
						return "";
					}
				} else {
					return "";
				}
			} catch (Exception e) {
				log.error("QOS Policy Mapas error "+e.getMessage(), e);
				return "";
			}
		}
		
		/**
		 * Builds the DSCP name table lazily and stores it in the outer view's field. Lookups
		 * compare getValue against a policy map value and take the first hit. The last entry,
		 * value -1, is the free-code label.
		 */
		private DscpValue[] getDscpArray() {
			if(dscpArray == null) {
				List<DscpValue> l = new ArrayList<DscpValue>();
				DscpValue dv = new DscpValue();
				dv.setName("Best Effort");
				dv.setValue(0);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF11");
				dv.setValue(10);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF12");
				dv.setValue(12);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF13");
				dv.setValue(14);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF21");
				dv.setValue(18);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF22");
				dv.setValue(20);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF23");
				dv.setValue(22);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF31");
				dv.setValue(26);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF32");
				dv.setValue(28);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF33");
				dv.setValue(30);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF41");
				dv.setValue(34);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF42");
				dv.setValue(36);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("AF43");
				dv.setValue(38);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS1");
				dv.setValue(8);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS2");
				dv.setValue(16);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS3");
				dv.setValue(24);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS4");
				dv.setValue(32);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS5");
				dv.setValue(40);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS6");
				dv.setValue(48);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("CS7");
				dv.setValue(56);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("EF");
				dv.setValue(46);
				l.add(dv);
				dv = new DscpValue();
				dv.setName("DSCP Code <0-63>");
				dv.setValue(-1);
				l.add(dv);
				// The sized array is passed so toArray returns a DscpValue array.
				dscpArray = new DscpValue[l.size()];
				dscpArray = l.toArray(dscpArray);
			}
			return dscpArray;
		}
	}

	private class SelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Waits for the selection to stop adjusting, so the button is not toggled on every
			// intermediate event while dragging.
			boolean b = (!e.getValueIsAdjusting()) && jtQos.getSelectedRows().length > 0;
			jbRemove.setEnabled(permission && b);
		}

	}

	// Testes
	public static void main(String[] args) {

		// Shows the panel in a standalone 800x400 frame, with no equipment.
		NewQoSView v = new NewQoSView(null);

		JFrame f = new JFrame("Teste");
		f.setLayout(new BorderLayout());
		f.add(v, BorderLayout.CENTER);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(800, 400);
		f.setVisible(true);
	}

	@Override
	public void update(Object values) throws ViewException {
		// Ignores the passed values and always reloads from the service.
		refreshTable();
	}

	@Override
	public Object getValues() throws ViewException {
		// Returns null because the table is read-only and the view collects no input values.
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		
	}
}
