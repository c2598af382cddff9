/*
 * Builds a read-only table of the ONUs whose indexes are passed in. ONUs returned by
 * GPONOnuService are shown as slot/port/id, alias and serial, and each one's full index is removed
 * from a pending copy of the list. Whatever stays pending is appended with a blank alias and
 * serial, even when the service call fails.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Dialog listing the ONUs that use a profile, given by their indexes on the OLT.
 */
public class ONUsUsingProf extends JDialog {

	private static final long serialVersionUID = -5393862404519000717L;

	private static Logger log = Logger.getLogger(ONUsUsingProf.class);

	/**
	 * @param ip OLT address
	 * @param parent owner, may be null
	 * @param onus indexes of the ONUs using the profile
	 */
	public ONUsUsingProf(String ip, Frame parent, boolean modal, List<String> onus) {
		super(parent, "ONUs", modal);
		DefaultTableModel model = new DefaultTableModel(new Object[] { "ONU", "Alias", "Serial" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// A copy, so removing found indexes never changes the caller's list; a null list is
		// treated as empty.
		List<String> pending = new ArrayList<String>(onus == null ? new ArrayList<String>() : onus);
		try {
			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			for (GPONOnu onu : onuSvc.getAll(ip, pending)) {
				model.addRow(new Object[] { onu.getSlot() + "/" + onu.getPort() + "/" + onu.getId(), onu.getAlias(),
						onu.getSerial() });
				// List.remove(Object) drops only the first equal string, so each extra copy of a
				// duplicated index stays pending.
				pending.remove(onu.getFullIndex());
			}
		} catch (RuntimeException e) {
			// A RuntimeException from the service is logged and shown, and construction then
			// continues with the rows added so far.
			log.error("Error loading ONUs", e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
		// ONUs the service did not return are still listed by their index.
		for (String index : pending) {
			model.addRow(new Object[] { index, "", "" });
		}
		JTable table = new JTable(model);
		table.setName("ONUsUsingProfTable");
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(450, 300);
		setLocationRelativeTo(parent);
	}
}
