/*
 * Builds a read-only detail form for one alarm or event, fetched by id over RMI. The constructor
 * picks the EventService lookup from the type code and casts the result to AbstractEvent. It then
 * lays out caption/value pairs in a GridBagLayout, one row per field, with the Close button in the
 * last row. Severity colors come from ClientGUIService and the hostname alias from
 * ClientTopoCache, so both services are called while the panel is built. The panel expects to sit
 * inside a JDialog, which its Close button disposes.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class EventDetailPanel extends JPanel {
	private static final long serialVersionUID = 4425373975308166081L;

	/**
	 * Create the panel.
	 */
	public EventDetailPanel(long eventId, int type) {

		// The service proxy is fetched once and used for whichever of the three lookups the type
		// selects.
		EventService evtSvc = RMIServiceFactory.getInstance().getObject(EventService.class);

		AbstractEvent evt = null;
		// Kept as Object, and every later read casts it to AbstractEvent, so each lookup must
		// yield an AbstractEvent. Any other class throws ClassCastException, and a null result
		// fails at the first getter.
		Object o;
		// type 1: alarm, type 8: event history, otherwise a generic event
		if (type == 1) {
			o = evtSvc.get(eventId);

		} else if (type == 8) {
			o = evtSvc.getEventHistory(eventId);
		} else {
			o = evtSvc.getAbstractEvent(eventId);
		}

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Ten columns and nine rows are declared, each ending in a Double.MIN_VALUE weight. Only
		// column 1 (values) and row 2 (description) get weight 1.0, so extra width goes to the
		// value column and extra height to the description area.
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		// Each field is a pair: a caption anchored right in column 0 and a value anchored left in
		// column 1 on the same gridy. Only this first row has a top inset of 10.
		JLabel lblId = new ParksJLabel(I18N.getInstance().getMessage("generic.id")+":");
		GridBagConstraints gbclblId = new GridBagConstraints();
		gbclblId.anchor = GridBagConstraints.NORTHEAST;
		gbclblId.insets = new Insets(10, 0, 7, 5);
		gbclblId.gridx = 0;
		gbclblId.gridy = 0;
		add(lblId, gbclblId);

		JLabel jlId = new ParksJLabel("");
		GridBagConstraints gbcjlId = new GridBagConstraints();
		gbcjlId.anchor = GridBagConstraints.NORTHWEST;
		gbcjlId.insets = new Insets(10, 0, 7, 5);
		gbcjlId.gridx = 1;
		gbcjlId.gridy = 0;
		add(jlId, gbcjlId);

		jlId.setText(Long.toString(((AbstractEvent) o).getId()));

		JLabel lblSeverity = new ParksJLabel(I18N.getInstance().getMessage("severity")+":");
		GridBagConstraints gbclblSeverity = new GridBagConstraints();
		gbclblSeverity.anchor = GridBagConstraints.NORTHEAST;
		gbclblSeverity.insets = new Insets(0, 0, 7, 5);
		gbclblSeverity.gridx = 0;
		gbclblSeverity.gridy = 1;
		add(lblSeverity, gbclblSeverity);
		
		JLabel jlSeverity = new ParksJLabel("");
		GridBagConstraints gbcjlSeverity = new GridBagConstraints();
		gbcjlSeverity.anchor = GridBagConstraints.NORTHWEST;
		gbcjlSeverity.insets = new Insets(0, 0, 7, 5);
		gbcjlSeverity.gridx = 1;
		gbcjlSeverity.gridy = 1;
		add(jlSeverity, gbcjlSeverity);
		
		// The severity name is padded by setSpaces so the text does not touch the colored border
		// applied below.
		jlSeverity.setText(setSpaces(AlarmsAndEventsUtils.getSeverityName(((AbstractEvent) o).getSeverity())));
		
		ClientGUIService guiSvc = RMIServiceFactory.getInstance().getObject(
				ClientGUIService.class);
		// Rebuilt on every construction from the server's list. Each int value is read by new
		// Color(int) as packed RGB with alpha bits ignored, e.g. 0xFF0000 gives red.
		Map<Integer, Color> colors = new HashMap<Integer, Color>();
		List<KeyValue<Integer, Integer>> list = guiSvc.getSeverityColors();
		for (KeyValue<Integer,Integer> entry : list) {
			colors.put(entry.getKey(), new Color(entry.getValue()));
		}
		jlSeverity.setFont(jlSeverity.getFont().deriveFont(Font.BOLD));
		// The border color is looked up by the event's severity, and the map holds only the
		// severities the server returned.
		jlSeverity.setBorder(BorderFactory.createLineBorder(colors.get(((AbstractEvent) o).getSeverity()), 2));

		JLabel lblDescription = new ParksJLabel(I18N.getInstance().getMessage("generic.description") + ":");
		GridBagConstraints gbclblDescription = new GridBagConstraints();
		gbclblDescription.anchor = GridBagConstraints.NORTHEAST;
		gbclblDescription.insets = new Insets(0, 10, 5, 5);
		gbclblDescription.gridx = 0;
		gbclblDescription.gridy = 2;
		add(lblDescription, gbclblDescription);

		// Preferred size is 3 rows by 20 columns, word-wrapped and not editable; its text is set
		// at the end of the constructor.
		JTextArea jtaDescription = new JTextArea();
		jtaDescription.setWrapStyleWord(true);
		jtaDescription.setLineWrap(true);
		jtaDescription.setColumns(20);
		jtaDescription.setRows(3);
		jtaDescription.setEditable(false);
		GridBagConstraints gbcjtaDescription = new GridBagConstraints();
		gbcjtaDescription.fill = GridBagConstraints.BOTH;
		gbcjtaDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcjtaDescription.insets = new Insets(0, 0, 7, 5);
		gbcjtaDescription.gridx = 1;
		gbcjtaDescription.gridy = 2;
		add(jtaDescription, gbcjtaDescription);

		JLabel lblHostname = new ParksJLabel(
				I18N.getInstance().getMessage("generic.hostname") + ":");
		GridBagConstraints gbcLblHostname = new GridBagConstraints();
		gbcLblHostname.anchor = GridBagConstraints.NORTHEAST;
		gbcLblHostname.insets = new Insets(0, 0, 7, 5);
		gbcLblHostname.gridx = 0;
		gbcLblHostname.gridy = 3;
		add(lblHostname, gbcLblHostname);

		ParksJLabel lblHostnameField = new ParksJLabel("");
		GridBagConstraints gbcLblHostnameField = new GridBagConstraints();
		gbcLblHostnameField.anchor = GridBagConstraints.WEST;
		gbcLblHostnameField.insets = new Insets(0, 0, 7, 5);
		gbcLblHostnameField.gridx = 1;
		gbcLblHostnameField.gridy = 3;
		add(lblHostnameField, gbcLblHostnameField);
		// With no NE id the hostname stays empty; otherwise the topology cache maps the id to its
		// alias.
		lblHostnameField.setText(((AbstractEvent) o).getNeid() != null
				? ClientTopoCache.getInstance().getAlias(((AbstractEvent) o).getNeid()) : "");
		
		ParksJLabel prksjlblNe = new ParksJLabel(
				I18N.getInstance().getMessage("generic.ne") + ":");
		GridBagConstraints gbcPrksjlblNe = new GridBagConstraints();
		gbcPrksjlblNe.anchor = GridBagConstraints.EAST;
		gbcPrksjlblNe.insets = new Insets(0, 0, 7, 5);
		gbcPrksjlblNe.gridx = 0;
		gbcPrksjlblNe.gridy = 4;
		add(prksjlblNe, gbcPrksjlblNe);

		JLabel jlNE = new ParksJLabel("");
		GridBagConstraints gbcjlNE = new GridBagConstraints();
		gbcjlNE.anchor = GridBagConstraints.NORTHWEST;
		gbcjlNE.insets = new Insets(0, 0, 7, 5);
		gbcjlNE.gridx = 1;
		gbcjlNE.gridy = 4;
		add(jlNE, gbcjlNE);

		// The raw NE id is shown here, while the row above shows its alias.
		jlNE.setText(((AbstractEvent) o).getNeid());
		
		JLabel lblSubNe = new ParksJLabel(I18N.getInstance().getMessage("interface")+":");
		GridBagConstraints gblblSubNe = new GridBagConstraints();
		gblblSubNe.anchor = GridBagConstraints.NORTHEAST;
		gblblSubNe.insets = new Insets(0, 0, 7, 5);
		gblblSubNe.gridx = 0;
		gblblSubNe.gridy = 5;
		add(lblSubNe, gblblSubNe);

		JLabel jlSubNE = new ParksJLabel("");
		GridBagConstraints gbcjlSubNE = new GridBagConstraints();
		gbcjlSubNE.anchor = GridBagConstraints.NORTHWEST;
		gbcjlSubNE.insets = new Insets(0, 0, 7, 5);
		gbcjlSubNE.gridx = 1;
		gbcjlSubNE.gridy = 5;
		add(jlSubNE, gbcjlSubNE);

		// The interface is shown only when it is non-null, non-empty and not prefixed with
		// "hidden:"; otherwise the label keeps its empty text.
		if (((AbstractEvent) o).getSubNeId() != null && !((AbstractEvent) o).getSubNeId().isEmpty()
				&& !((AbstractEvent) o).getSubNeId().startsWith("hidden:")) {
			jlSubNE.setText(((AbstractEvent) o).getSubNeId());
		}
		

		// Unlike the other captions, this one has no colon appended.
		JLabel lblDate = new ParksJLabel(I18N.getInstance().getMessage("generic.date"));
		GridBagConstraints gbclblDate = new GridBagConstraints();
		gbclblDate.anchor = GridBagConstraints.NORTHEAST;
		gbclblDate.insets = new Insets(0, 0, 7, 5);
		gbclblDate.gridx = 0;
		gbclblDate.gridy = 6;
		add(lblDate, gbclblDate);

		JLabel jlDate = new ParksJLabel("");
		GridBagConstraints gbcjlDate = new GridBagConstraints();
		gbcjlDate.anchor = GridBagConstraints.NORTHWEST;
		gbcjlDate.insets = new Insets(0,0,7,5);
		gbcjlDate.gridx = 1;
		gbcjlDate.gridy = 6;
		add(jlDate, gbcjlDate);

		// Day first with a 24-hour clock, so afternoon hours show as 13 to 23; formatting uses the
		// JVM default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		// getTime is read as epoch milliseconds.
		jlDate.setText(sdf.format(new Date(((AbstractEvent) o).getTime())));

		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		// Disposing the top-level ancestor closes the window that holds the panel. The cast
		// requires that window to be a JDialog: in a JFrame, a click throws ClassCastException.
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JDialog dialog = (JDialog) EventDetailPanel.this.getTopLevelAncestor();
				dialog.dispose();
			}
		});
		GridBagConstraints gbcbtnClose = new GridBagConstraints();
		// Spans both columns with the default center anchor, so the button sits centered under the
		// form; the bottom and right insets of 10 keep it off the window edge.
		gbcbtnClose.gridwidth = 2;
		gbcbtnClose.insets = new Insets(0, 0, 10, 10);
		gbcbtnClose.gridx = 0;
		gbcbtnClose.gridy = 7;
		add(btnClose, gbcbtnClose);

		// The description is an I18N message key. Its parameters arrive as one colon-separated
		// string, which is split into the argument array, e.g. "eth0:up" becomes {"eth0", "up"}.
		// The split needs a non-null parameter string.
		jtaDescription.setText(I18N.getInstance().getMessage(((AbstractEvent) o).getDescription(),
				((AbstractEvent) o).getDescriptionParams().split("\\:")));
	}
	
	/**
	 * Wraps the text in one space on each side, e.g. "Major" becomes " Major ".
	 */
	private String setSpaces(String text) {
		return " " + text + " ";
	}

}
