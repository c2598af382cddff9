/*
 * Runs the non-modal search dialog that finds NEs in the client topology cache or ONUs through the
 * remote GPONOnuService. The combo index picks the criterion, and the value field with the search
 * button runs search(). That method builds the column names and result beans, then swaps a
 * FindMapResult or a "0" label into the result panel. hasPermission answers whether the logged
 * user may open a given NE, based on its categories.
 */
package br.com.belsavo.maps;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The "find symbol" dialog of the Map menu: finds NEs by IP or host name (in the client's
 * topology cache) and ONUs by serial number, alias or IP (through GPONOnuService), and lists them
 * in a FindMapResult, from which the map of a hit is opened or the node itself.
 */
public class FindMapSymbol extends ParksJDialog {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(FindMapSymbol.class);

	/**
	 * These constants are the combo box indexes, so their values must follow the order of the
	 * entries in jcbCriteria.
	 */
	private static final int NE = 0;
	private static final int ONU_SERIAL = 1;
	private static final int ONU_ALIAS = 2;
	private static final int ONU_IP = 3;

	/**
	 * The entry order here must match NE, ONU_SERIAL, ONU_ALIAS and ONU_IP, because search()
	 * compares the selected index with those constants.
	 */
	private JComboBox jcbCriteria = new JComboBox(new String[] {
			I18N.getInstance().getMessage("findmap.ipaddress") + " / " + I18N.getInstance().getMessage("generic.hostname"),
			"ONU - " + I18N.getInstance().getMessage("configonu.serialnumber"),
			"ONU - " + I18N.getInstance().getMessage("configonu.alias"),
			"ONU - " + I18N.getInstance().getMessage("findmap.ipaddress") });
	private JTextField jtfValue = new JTextField(25);
	private JButton jbtSearch = new JButton();
	private JPanel resultPanel = new JPanel(new BorderLayout());

	public FindMapSymbol() {
		// The false flag makes the dialog non-modal, so the main window stays usable while it is
		// open.
		super(MainGUI.getInstance(), I18N.getInstance().getMessage("search"), false);
		initComponents();
		setSize(740, 480);
		setLocationRelativeTo(getOwner());
		// The constructor shows the dialog itself, so creating an instance is enough to open it.
		setVisible(true);
	}

	private void initComponents() {
		getContentPane().setLayout(new BorderLayout());
		JPanel criteria = new JPanel(new FlowLayout(FlowLayout.LEFT));
		criteria.add(jcbCriteria);
		criteria.add(new JLabel(":"));
		criteria.add(jtfValue);
		jbtSearch.setText(I18N.getInstance().getMessage("search"));
		criteria.add(jbtSearch);
		getContentPane().add(criteria, BorderLayout.NORTH);
		getContentPane().add(resultPanel, BorderLayout.CENTER);
		// The same listener runs on the button and on Enter in the text field.
		ActionListener search = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		};
		jbtSearch.addActionListener(search);
		jtfValue.addActionListener(search);
	}

	private void search() {
		// Surrounding blanks are removed before matching, but inner ones are kept.
		String value = jtfValue.getText().trim();
		int criteria = jcbCriteria.getSelectedIndex();
		// The search runs on the event thread inside the listener, so the wait cursor shows
		// through the cache scan and the remote calls, and finally always restores it.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LinkedList<String> columns = new LinkedList<String>();
			LinkedList<FindMapResultBean> result = new LinkedList<FindMapResultBean>();
			if (criteria == NE) {
				columns.add(I18N.getInstance().getMessage("generic.hostname"));
				columns.add(I18N.getInstance().getMessage("findmap.ipaddress"));
				String lower = value.toLowerCase();
				// The NEs by name: the topology's status list also holds their PONs and ONUs
				// ("ip:GPON_PON:1.1"), which are no addresses of a node.
				for (HostnameIP ne : ClientTopoCache.getInstance().getNEAliasList()) {
					String ip = ne.getIpAddress();
					String host = ne.getHostname();
					// A null host name is treated as "" so the lowercase match below needs no null
					// check.
					host = host == null ? "" : host;
					if (ip.contains(value) || host.toLowerCase().contains(lower)) {
						FindMapResultBean bean = new FindMapResultBean(host, ip, null, null, null, null, "");
						// An NE hit opens the NE's own map, whose id is the plain address.
						bean.setIpAddress(ip);
						result.add(bean);
					}
				}
			} else {
				columns.add(I18N.getInstance().getMessage("generic.hostname"));
				columns.add(I18N.getInstance().getMessage("configonu.alias"));
				columns.add("IP ONU");
				columns.add("PON");
				columns.add("ONU ID");
				columns.add(I18N.getInstance().getMessage("configonu.serialnumber"));
				// Every ONU criterion shares the same six columns; only the remote lookup differs.
				GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
				List<GPONOnu> onus;
				if (criteria == ONU_SERIAL) {
					onus = onuSvc.findOnuBySerial(value, false);
				} else if (criteria == ONU_ALIAS) {
					onus = onuSvc.findOnuByAlias(value, false, true);
				} else {
					onus = onuSvc.findAllOnuByIp(value, true);
				}
				for (GPONOnu onu : onus) {
					// The host name of each ONU comes from the cached NE with the ONU's NE
					// address.
					HostnameIP host = ClientTopoCache.getInstance().getNEAliasFromIp(onu.getIpNE());
					// The PON map of an ONU is "<ip>_<slot>.<port>", and the ONU in it is its id.
					result.add(new FindMapResultBean(host.getHostname(), onu.getIpNE(),
							onu.getSlot() + "." + onu.getPort(), Integer.toString(onu.getId()), onu.getAlias(),
							onu.getSerial(), onu.getIpv4Onu() == null ? "" : onu.getIpv4Onu()));
				}
			}
			// Earlier results are removed first, and revalidate and repaint are needed because the
			// panel's children change after it is displayed.
			resultPanel.removeAll();
			if (result.isEmpty()) {
				// NE searches label the empty result with the "search" message and ONU searches
				// with "searchonu.onunotfound", followed by ": 0".
				resultPanel.add(new JLabel(I18N.getInstance().getMessage(criteria == NE ? "search" : "searchonu.onunotfound")
						+ ": 0", JLabel.CENTER), BorderLayout.CENTER);
			} else {
				resultPanel.add(new FindMapResult(columns, result, this), BorderLayout.CENTER);
			}
			resultPanel.revalidate();
			resultPanel.repaint();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage() == null ? e.toString() : e.getMessage());
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * "Y" when the logged user may open the NE (given as found, with any "_pon" suffix): the NE
	 * is in no category or in one the user is allowed; otherwise the NE's address.
	 */
	public String hasPermission(String ipAddress) {
		String ip = ipAddress.contains("_") ? ipAddress.split("\\_")[0] : ipAddress;
		CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		List<Integer> neCategories = catSvc.getAllCategoriesByNE(ip);
		// An NE with no categories, whether the list is null or empty, is open to every user.
		if (neCategories == null || neCategories.isEmpty()) {
			return "Y";
		}
		Set<Integer> allowed = new HashSet<Integer>();
		// The ids of the categories returned by getAllCategories(true) are gathered into a set for
		// the membership test.
		for (Category c : catSvc.getAllCategories(true)) {
			allowed.add(c.getId());
		}
		// One shared category is enough to return "Y".
		for (Integer id : neCategories) {
			if (allowed.contains(id)) {
				return "Y";
			}
		}
		// When there is no match, the result is the stripped address rather than a flag, so
		// callers tell the cases apart by comparing the result with "Y".
		return ip;
	}
}
