/*
 * Edits the IGMP snooping settings of one network element: on/off status, immediate leave, maximum
 * simultaneous groups and report suppression. update loads the current settings for the element's
 * IP from the remote IgmpService into the widgets, and getValues builds an IgmpConfig from them.
 * Each widget handler fetches the stored settings again and paints its field red when it differs,
 * and hasChangesView runs the same comparison for the whole panel. The status read at
 * construction, on update and in getValues is pushed as a boolean to the Observed held in
 * igmpObservable, which a caller can swap through its setter.
 */
package br.com.belsavo.client.igmp.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedNumberTextFielDocument;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.igmp.IgmpService;
import br.com.belsavo.service.neconfiguration.igmp.vo.IgmpConfig;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class IgmpSnoopingConfigPanel extends AbstractModelView {

	private static final long serialVersionUID = -8633466371305452581L;
	private static Logger log = Logger.getLogger(IgmpSnoopingConfigPanel.class);
	/**
	 * Receives true when snooping is enabled and false otherwise, from the constructor, from
	 * update and from getValues.
	 */
	private Observed igmpObservable = new Observed();
	private transient String ip;
	/**
	 * Stored-form codes: combo index 0 stands for ENABLE and index 1 for DISABLE, so index + 1
	 * written as text gives the code.
	 */
	private static final String ENABLE = "1";
	private static final String DISABLE = "2";
	private static final String ENABLE_MESSAGE = "enable";
	private static final String DISABLE_MESSAGE = "disable";

	public IgmpSnoopingConfigPanel() {
		initComponents();
	}

	public IgmpSnoopingConfigPanel(AbstractEquipament equip) {
		// ip must be set before getIgmpConfigFromBD, which queries by it; if that lookup fails,
		// the observer is not notified here.
		ip = equip.getNE().getIp();
		IgmpConfig stored = getIgmpConfigFromBD();
		if (stored != null) {
			// The expression reduces to stored.isStatus(): true picks ENABLE, which equals ENABLE,
			// and false picks DISABLE, which does not.
			igmpObservable.update(ENABLE.equals(stored.isStatus() ? ENABLE : DISABLE));
		}
		initComponents();
	}

	private void initComponents() {

		JPanel jPanel2 = new JPanel();
		JLabel jlIgmpStatus = new ParksJLabel();
		jcbIgmpStatus = new ParksJComboBox();
		JLabel jlIgmpImmediateLeave = new ParksJLabel();
		jcbIgmpImmediateLeave = new ParksJComboBox();
		JLabel jlIgmpMaxSimutaneousGroups = new ParksJLabel();
		jtIgmpMaxSimultaneousGroups = new JTextField();
		LimitedNumberTextFielDocument document = new LimitedNumberTextFielDocument(1000000);
		jtIgmpMaxSimultaneousGroups.setDocument(document);
		JLabel jlIgmpReportSupression = new ParksJLabel();
		jcbIgmpReportSupression = new ParksJComboBox();

		setBorder(BorderFactory.createTitledBorder("IGMP Snooping"));

		// Zero columns means the column count follows from the eight label/field pairs added
		// below, giving a grid of 4 rows and 2 columns.
		jPanel2.setLayout(new GridLayout(4, 0, 5, 5));

		jlIgmpStatus.setText(I18N.getInstance().getMessage("igmp_status"));
		jPanel2.add(jlIgmpStatus);

		jcbIgmpStatus.setModel(new DefaultComboBoxModel(new String[] { I18N.getInstance().getMessage(ENABLE_MESSAGE),
				I18N.getInstance().getMessage(DISABLE_MESSAGE) }));
		// The option order must stay enable then disable: the handlers, update, getValues and
		// hasChangesView all treat index 0 as enabled.
		jcbIgmpStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jcbIgmpStatusActionPerformed();
			}
		});
		jPanel2.add(jcbIgmpStatus);

		jlIgmpImmediateLeave.setText(I18N.getInstance().getMessage("igmp_immediate_leave"));
		jPanel2.add(jlIgmpImmediateLeave);

		jcbIgmpImmediateLeave.setModel(new DefaultComboBoxModel(new String[] {
				I18N.getInstance().getMessage(ENABLE_MESSAGE), I18N.getInstance().getMessage(DISABLE_MESSAGE) }));
		jcbIgmpImmediateLeave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jcbIgmpImmediateLeaveActionPerformed();
			}
		});
		jPanel2.add(jcbIgmpImmediateLeave);

		jlIgmpMaxSimutaneousGroups.setText(I18N.getInstance().getMessage("igmp_max_simultaneous_groups"));
		jPanel2.add(jlIgmpMaxSimutaneousGroups);

		jtIgmpMaxSimultaneousGroups
				.setToolTipText(I18N.getInstance().getMessage("igmp_unlimited_simultaneous_groups"));
		jtIgmpMaxSimultaneousGroups.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				jtIgmpMaxSimultaneousGroupsFocusLost();
			}
		});
		jPanel2.add(jtIgmpMaxSimultaneousGroups);

		jlIgmpReportSupression.setText(I18N.getInstance().getMessage("igmp_report_suppression"));
		jPanel2.add(jlIgmpReportSupression);

		jcbIgmpReportSupression.setModel(new DefaultComboBoxModel(new String[] {
				I18N.getInstance().getMessage(ENABLE_MESSAGE), I18N.getInstance().getMessage(DISABLE_MESSAGE) }));
		jcbIgmpReportSupression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jcbIgmpReportSupressionActionPerformed();
			}
		});
		jPanel2.add(jcbIgmpReportSupression);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
	}

	/**
	 * Red when the selection differs from the stored value; black when they match or when the
	 * stored settings cannot be loaded. Each change costs one remote lookup.
	 */
	private void jcbIgmpReportSupressionActionPerformed() {
		boolean reportSupression = jcbIgmpReportSupression.getSelectedIndex() == 0;
		IgmpConfig stored = getIgmpConfigFromBD();
		if (stored == null || reportSupression == stored.isReportSupression()) {
			jcbIgmpReportSupression.setForeground(Color.BLACK);
		} else {
			jcbIgmpReportSupression.setForeground(Color.RED);
		}
	}

	private void jcbIgmpStatusActionPerformed() {
		boolean status = jcbIgmpStatus.getSelectedIndex() == 0;
		IgmpConfig stored = getIgmpConfigFromBD();
		if (stored == null || status == stored.isStatus()) {
			jcbIgmpStatus.setForeground(Color.BLACK);
		} else {
			jcbIgmpStatus.setForeground(Color.RED);
		}
		// Disabling snooping greys out the other three fields; hasChangesView then skips immediate
		// leave and the group limit but still compares report suppression.
		boolean isEnable = 0 == jcbIgmpStatus.getSelectedIndex();

		jcbIgmpImmediateLeave.setEnabled(isEnable);
		jcbIgmpReportSupression.setEnabled(isEnable);
		jtIgmpMaxSimultaneousGroups.setEnabled(isEnable);
	}

	private void jcbIgmpImmediateLeaveActionPerformed() {
		boolean immediateLeave = jcbIgmpImmediateLeave.getSelectedIndex() == 0;
		IgmpConfig stored = getIgmpConfigFromBD();
		if (stored == null || immediateLeave == stored.isImmediateLeave()) {
			jcbIgmpImmediateLeave.setForeground(Color.BLACK);
		} else {
			jcbIgmpImmediateLeave.setForeground(Color.RED);
		}
	}

	private void jtIgmpMaxSimultaneousGroupsFocusLost() {
		// Compares the typed text with the stored limit written as a decimal string; nothing is
		// recolored when the stored settings cannot be loaded.
		IgmpConfig stored = getIgmpConfigFromBD();
		if (stored != null) {
			InterfaceUtils.colorIfChanged(Integer.toString(stored.getMaxSimultaneousGroups()),
					jtIgmpMaxSimultaneousGroups);
		}
	}

	@Override
	public void update(Object values) throws ViewException {
		log.debug("update");
		IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
		try {
			IgmpConfig config;
			config = igmpService.getIgmpConfig(ip);

			// setSelectedIndex fires the combos' action listeners, which recolor against a fresh
			// lookup and toggle field enabling; the foreground resets below come after them, so
			// freshly loaded values end up black.
			jcbIgmpStatus.setSelectedIndex(config.isStatus() ? 0 : 1);
			jcbIgmpImmediateLeave.setSelectedIndex(config.isImmediateLeave() ? 0 : 1);
			jtIgmpMaxSimultaneousGroups.setText(Integer.toString(config.getMaxSimultaneousGroups()));
			jcbIgmpReportSupression.setSelectedIndex(config.isReportSupression() ? 0 : 1);

			jcbIgmpReportSupression.setForeground(Color.BLACK);
			jcbIgmpImmediateLeave.setForeground(Color.BLACK);
			jtIgmpMaxSimultaneousGroups.setForeground(Color.BLACK);
			jcbIgmpStatus.setForeground(Color.BLACK);
			// Notifies with the loaded status; on ConfigurationException the widgets keep their
			// old values and no notification is sent.
			igmpObservable.update(ENABLE.equals(config.isStatus() ? ENABLE : DISABLE));
		} catch (ConfigurationException e) {
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_internal"));
			log.error("error to update igmp config panel", e);
		}
	}

	@Override
	public Object getValues() throws ViewException {
		IgmpConfig config = new IgmpConfig();
		config.setStatus(jcbIgmpStatus.getSelectedIndex() == 0 ? true : false);
		config.setImmediateLeave(jcbIgmpImmediateLeave.getSelectedIndex() == 0 ? true : false);
		// Empty or non-numeric text makes parseInt throw NumberFormatException, which is not
		// caught here.
		config.setMaxSimultaneousGroups(Integer.parseInt(jtIgmpMaxSimultaneousGroups.getText()));
		config.setReportSupression(jcbIgmpReportSupression.getSelectedIndex() == 0 ? true : false);
		StringBuilder builder = new StringBuilder(
				"Chamando observers do igmpSnoopin com igmp status sendo:");
		builder.append(ENABLE.equals(config.isStatus() ? ENABLE : DISABLE));
		log.debug(builder);
		// Every call notifies the observer with the status being returned, even when it has not
		// changed.
		igmpObservable.update(ENABLE.equals(config.isStatus() ? ENABLE : DISABLE));
		return config;
	}

	/**
	 * Sets all four fields together, ignoring the rule in jcbIgmpStatusActionPerformed that ties
	 * the other three to the status choice.
	 */
	public void setEnabledPanel(boolean enabledPanel) {

		jcbIgmpImmediateLeave.setEnabled(enabledPanel);
		jcbIgmpReportSupression.setEnabled(enabledPanel);
		jcbIgmpStatus.setEnabled(enabledPanel);
		jtIgmpMaxSimultaneousGroups.setEnabled(enabledPanel);
	}

	@Override
	public boolean hasChangesView() {
		// With no stored settings to compare against, the panel reports no changes.
		IgmpConfig config = getIgmpConfigFromBD();
		if (config == null) {
			return false;
		}

		boolean hasChangeView = false;

		// Example: stored status true maps to ENABLE, "1"; choosing disable gives index 1, so "2"
		// differs and a change is reported.
		if (!Integer.toString(jcbIgmpStatus.getSelectedIndex() + 1).equals(config.isStatus() ? ENABLE : DISABLE)) {
			hasChangeView = true;
		}

		if (jcbIgmpImmediateLeave.isEnabled()
				&& !Integer.toString(jcbIgmpImmediateLeave.getSelectedIndex() + 1).equals(
						config.isImmediateLeave() ? ENABLE : DISABLE)) {
			hasChangeView = true;
		}

		if (jtIgmpMaxSimultaneousGroups.isEnabled()
				&& !jtIgmpMaxSimultaneousGroups.getText().equals(Integer.toString(config.getMaxSimultaneousGroups()))) {
			hasChangeView = true;
		}

		if (!Integer.toString(jcbIgmpReportSupression.getSelectedIndex() + 1).equals(
				config.isReportSupression() ? ENABLE : DISABLE)) {
			hasChangeView = true;
		}

		return hasChangeView;
	}

	public void setIgmpObservable(Observed igmpObservable) {
		this.igmpObservable = igmpObservable;
	}

	public Observed getIgmpObservable() {
		return igmpObservable;
	}

	private JComboBox jcbIgmpImmediateLeave;
	private JComboBox jcbIgmpReportSupression;
	private JComboBox jcbIgmpStatus;
	private JTextField jtIgmpMaxSimultaneousGroups;

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * Queries the remote service on every call, with no caching; a ConfigurationException is
	 * logged and null is returned, which callers treat as nothing to compare.
	 */
	private IgmpConfig getIgmpConfigFromBD() {
		IgmpService igmpService = RMIServiceFactory.getInstance().getObject(IgmpService.class);
		IgmpConfig config = null;
		try {
			config = igmpService.getIgmpConfig(ip);
		} catch (ConfigurationException e) {
			log.error("Error to load igmp config: ", e);
		}

		return config;
	}
}
