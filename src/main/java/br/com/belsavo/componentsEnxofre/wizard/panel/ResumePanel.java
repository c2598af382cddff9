/*
 * Builds a read-only summary of the wizard's choices. It finds the introduction and flow panels
 * through their descriptors, writes HAS_VLAN_FLOW and drops the multicast profile choices unless
 * multicast is confirmed. It then lists the OLT, PON, ONU, flow profile, the VLAN translation
 * profile of each UNI and the multicast profiles. Because this cleanup rewrites properties, the
 * values left after it are the ones the wizard ends with.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.IntroductionPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.descriptor.OnuFlowPanelDescriptor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Last wizard step: shows what will be created and fixes the properties that WizardCall reads
 * when the wizard finishes.
 */
public class ResumePanel extends JPanel {

	private static final long serialVersionUID = -1815693317432512470L;

	private final Wizard wizard;
	private final AbstractEquipament equip;
	private final JTextArea txtResume = new JTextArea(12, 40);

	public ResumePanel(Wizard wizard, AbstractEquipament equip) {
		this.wizard = wizard;
		this.equip = equip;
		setBorder(BorderFactory.createTitledBorder("Summary"));
		setLayout(new BorderLayout());
		txtResume.setEditable(false);
		txtResume.setName("WizardResumeText");
		add(new JScrollPane(txtResume), BorderLayout.CENTER);
	}

	public void updateData() throws Exception {
		// Both panels must be registered under their descriptors' IDENTIFIER, or these lookups
		// fail with a NullPointerException or a ClassCastException.
		IntroductionPanel intro = (IntroductionPanel) wizard.getModel()
				.getPanelDescriptorFromPanelId(IntroductionPanelDescriptor.IDENTIFIER).getPanelComponent();
		OnuFlowPanelWzd flow = ((OnuFlowPanelDescriptor) wizard.getModel()
				.getPanelDescriptorFromPanelId(OnuFlowPanelDescriptor.IDENTIFIER)).getOnuFlowPanel();

		wizard.addProperty(Wizard.HAS_VLAN_FLOW, String.valueOf(flow.getHasVlanFlow()));
		// Multicast profiles chosen on an earlier pass count only while multicast is confirmed.
		boolean multicast = "TRUE".equals(wizard.getProperty("MULTICAST"));
		// Only the exact text "TRUE" counts, so "true" or a missing MULTICAST property both mean
		// no multicast.
		if (!multicast) {
			wizard.removeProperty(Wizard.SELECTED_STATIC_MULTI_GROUP);
			wizard.removeProperty(Wizard.SELECTED_MULTI_CAST_OPER);
		}

		final StringBuilder sb = new StringBuilder();
		sb.append("OLT: ").append(equip.getNE().getIp()).append('\n');
		// The PON is shown as slot/port, for example "1/3".
		sb.append("PON: ").append(wizard.getProperty(Wizard.DEVICE_PROP)).append('/')
				.append(wizard.getProperty(Wizard.PON_PROP)).append('\n');
		sb.append("ONU: ").append(wizard.getProperty(Wizard.SELECTED_ONUID)).append(" - ")
				.append(intro.getSelectedOnuAliasOrSerial()).append(" - ").append(intro.getSelectedEquipmentId())
				.append('\n');
		sb.append("Flow profile: ").append(flow.getSelectedProfileName()).append('\n');
		if (flow.getHasVlanFlow()) {
			// Entry i is reported as ETH i + 1, and only UNIs with a stored profile appear.
			for (int i = 0; i < Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX.length; i++) {
				String prof = wizard.getProperty(Wizard.SELECTED_VLANTRANSLATION_PROFILE_INDEX[i]);
				if (prof != null) {
					sb.append("ETH ").append(i + 1).append(" VLAN translation profile: ").append(prof).append('\n');
				}
			}
		}
		if (multicast) {
			sb.append("Static multicast group profile: ").append(wizard.getProperty(Wizard.SELECTED_STATIC_MULTI_GROUP))
					.append('\n');
			sb.append("Multicast operation profile: ").append(wizard.getProperty(Wizard.SELECTED_MULTI_CAST_OPER))
					.append('\n');
		}
		// The text area is updated on the Swing thread, so updateData may be called from another
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				txtResume.setText(sb.toString());
			}
		});
	}
}
