/*
 * Shows nine check boxes, one per alarm severity, and turns the ticked ones into an InCriteria on
 * the column of the header panel that opened it. ClientSeverityCache supplies each box's label,
 * color and numeric code. The constructor builds the widgets, creates the criteria, styles the
 * boxes and ticks those whose key is already in the criteria's value map. getResult then brings
 * the map in line with the boxes, putting each ticked severity's code as a string under its
 * lower-case key and removing the others, and returns that same criteria object. reset swaps in a
 * new criteria on the same column and unticks every box.
 */
package br.com.belsavo.view.filtersearch;

import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.db.util.InCriteria;
import br.com.belsavo.service.severity.ClientSeverityCache;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle;

public class MatchCriteriaSeverityPanel extends MatchCriteriaPanel {
	private static final long serialVersionUID = 7166044197773632474L;
	
	/**
	 * Read for each box's display name, color and numeric code; getResult writes the code, not the
	 * name, into the criteria.
	 */
	private ClientSeverityCache severityCache =  ClientSeverityCache.getInstance();
	
	/**
	 * Owned by this panel and changed in place by getResult, so every call returns the same object
	 * until reset replaces it.
	 */
	private InCriteria inCriteria;
	
	private JCheckBox jCheckBoxClear;
	private JCheckBox jCheckBoxCritical;
	private JCheckBox jCheckBoxDormant;
	private JCheckBox jCheckBoxInfo;
	private JCheckBox jCheckBoxMajor;
	private JCheckBox jCheckBoxMinor;
	private JCheckBox jCheckBoxUnknown;
	private JCheckBox jCheckBoxUnmanaged;
	private JCheckBox jCheckBoxWarning;
	
	public MatchCriteriaSeverityPanel(HeaderFilterPanel headerFilterPanel) {
		
		// Must run first: the check box fields stay null until initComponents creates them, and
		// every later line reads them.
		initComponents();
		// The criteria filters the column held by the header panel passed in.
		inCriteria = new InCriteria(headerFilterPanel.getCol());
		
		// The cache's names replace the fixed English texts set in initComponents; the Unknown box
		// reads the cache's getUnknow code.
		jCheckBoxClear.setText(severityCache.getNameSeverity(severityCache.getClear()));
		jCheckBoxCritical.setText(severityCache.getNameSeverity(severityCache.getCritical()));
		jCheckBoxMajor.setText(severityCache.getNameSeverity(severityCache.getMajor()));
		jCheckBoxMinor.setText(severityCache.getNameSeverity(severityCache.getMinor()));
		jCheckBoxInfo.setText(severityCache.getNameSeverity(severityCache.getInfo()));
		jCheckBoxWarning.setText(severityCache.getNameSeverity(severityCache.getWarning()));
		jCheckBoxDormant.setText(severityCache.getNameSeverity(severityCache.getDormant()));
		jCheckBoxUnknown.setText(severityCache.getNameSeverity(severityCache.getUnknow()));
		jCheckBoxUnmanaged.setText(severityCache.getNameSeverity(severityCache.getUnmanaged()));
		
		// Each box's text takes the color the cache holds for its severity code.
		jCheckBoxClear.setForeground(severityCache.getColor(severityCache.getClear()));
		jCheckBoxCritical.setForeground(severityCache.getColor(severityCache.getCritical()));
		jCheckBoxMajor.setForeground(severityCache.getColor(severityCache.getMajor()));
		jCheckBoxMinor.setForeground(severityCache.getColor(severityCache.getMinor()));
		jCheckBoxInfo.setForeground(severityCache.getColor(severityCache.getInfo()));
		jCheckBoxWarning.setForeground(severityCache.getColor(severityCache.getWarning()));
		jCheckBoxDormant.setForeground(severityCache.getColor(severityCache.getDormant()));
		jCheckBoxUnknown.setForeground(severityCache.getColor(severityCache.getUnknow()));
		jCheckBoxUnmanaged.setForeground(severityCache.getColor(severityCache.getUnmanaged()));
		
		// Ticks a box only when its key is present; the keys are the same lower-case strings
		// getResult writes, so a criteria filled by getResult would give back the same ticks.
		if( inCriteria.getValue().containsKey("clear"))
			jCheckBoxClear.setSelected(true);
		
		if( inCriteria.getValue().containsKey("critical"))
			jCheckBoxCritical.setSelected(true);
		
		if( inCriteria.getValue().containsKey("major"))
			jCheckBoxMajor.setSelected(true);
		
		if( inCriteria.getValue().containsKey("minor"))
			jCheckBoxMinor.setSelected(true);
		
		if( inCriteria.getValue().containsKey("info"))
			jCheckBoxInfo.setSelected(true);
		
		if( inCriteria.getValue().containsKey("warning"))
			jCheckBoxWarning.setSelected(true);
		
		if( inCriteria.getValue().containsKey("dormant"))
			jCheckBoxDormant.setSelected(true);
		
		if( inCriteria.getValue().containsKey("unknown"))
			jCheckBoxUnknown.setSelected(true);
		
		if( inCriteria.getValue().containsKey("unmanaged"))
			jCheckBoxUnmanaged.setSelected(true);
	}

	@Override
	public Criteria getResult() {
		
		// Each of the nine steps adds or removes one key, so afterwards the keys follow the ticked
		// boxes. For example, with only Critical and Minor ticked, "critical" and "minor" are put
		// with Integer.toString of their cache codes, and the other seven keys are removed.
		if( jCheckBoxClear.isSelected() )
			inCriteria.put("clear", Integer.toString(severityCache.getClear()));
		else
			inCriteria.remove("clear");
		
		if( jCheckBoxCritical.isSelected() )
			inCriteria.put("critical", Integer.toString(severityCache.getCritical()));
		else
			inCriteria.remove("critical");
		
		if( jCheckBoxMajor.isSelected() )
			inCriteria.put("major", Integer.toString(severityCache.getMajor()));
		else
			inCriteria.remove("major");
		
		if( jCheckBoxMinor.isSelected() )
			inCriteria.put("minor", Integer.toString(severityCache.getMinor()));
		else
			inCriteria.remove("minor");
		
		if( jCheckBoxInfo.isSelected() )
			inCriteria.put("info", Integer.toString(severityCache.getInfo()));
		else
			inCriteria.remove("info");
		
		if( jCheckBoxWarning.isSelected() )
			inCriteria.put("warning", Integer.toString(severityCache.getWarning()));
		else
			inCriteria.remove("warning");
		
		if( jCheckBoxDormant.isSelected() )
			inCriteria.put("dormant", Integer.toString(severityCache.getDormant()));
		else
			inCriteria.remove("dormant");
		
		// The key is "unknown" while the code comes from getUnknow; the constructor checks the
		// same key.
		if( jCheckBoxUnknown.isSelected() )
			inCriteria.put("unknown", Integer.toString(severityCache.getUnknow()));
		else
			inCriteria.remove("unknown");
		
		if( jCheckBoxUnmanaged.isSelected() )
			inCriteria.put("unmanaged", Integer.toString(severityCache.getUnmanaged()));
		else
			inCriteria.remove("unmanaged");
		
		// The caller gets this panel's own criteria object, so ticking boxes and calling again
		// changes the object already handed out.
		return inCriteria;
	}

	@Override
	public void reset() {
		// A new criteria replaces the one the last filter holds, which cancel keeps, and every box
		// is unticked. A later getResult rebuilds the criteria from the boxes.
		inCriteria = new InCriteria(inCriteria.getCol());
		jCheckBoxClear.setSelected(false);
		jCheckBoxCritical.setSelected(false);
		jCheckBoxMajor.setSelected(false);
		jCheckBoxMinor.setSelected(false);
		jCheckBoxInfo.setSelected(false);
		jCheckBoxWarning.setSelected(false);
		jCheckBoxDormant.setSelected(false);
		jCheckBoxUnknown.setSelected(false);
		jCheckBoxUnmanaged.setSelected(false);
	}

	private void initComponents() {

        // Creates the nine boxes and lays them out in one row inside an etched border; the texts
        // set here show only until the constructor overwrites them with cache names.
        jCheckBoxCritical = new JCheckBox();
        jCheckBoxMinor = new JCheckBox();
        jCheckBoxMajor = new JCheckBox();
        jCheckBoxWarning = new JCheckBox();
        jCheckBoxClear = new JCheckBox();
        jCheckBoxInfo = new JCheckBox();
        jCheckBoxDormant = new JCheckBox();
        jCheckBoxUnmanaged = new JCheckBox();
        jCheckBoxUnknown = new JCheckBox();

        setBorder(BorderFactory.createEtchedBorder());

        jCheckBoxCritical.setText("Critical");

        jCheckBoxMinor.setText("Minor");

        jCheckBoxMajor.setText("Major");

        jCheckBoxWarning.setText("Warning");

        jCheckBoxClear.setText("Clear");

        jCheckBoxInfo.setText("Info");

        jCheckBoxDormant.setText("Dormant");

        jCheckBoxUnmanaged.setText("Unmanaged");

        jCheckBoxUnknown.setText("Unknown");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Boxes run left to right after a 35-pixel lead, mostly 10 pixels apart, with a related
        // gap after Clear and 18 pixels before Dormant; Clear has a fixed preferred width of 59,
        // and a trailing gap that prefers 48 pixels and can grow takes up extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(35, 35, 35)
                .addComponent(jCheckBoxCritical)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxMajor)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxMinor)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxWarning)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxClear, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxInfo)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxDormant)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxUnmanaged)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxUnknown)
                .addContainerGap(48, Short.MAX_VALUE))
        );
        // All nine share one baseline row, with a container gap above and a growable gap below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxCritical)
                    .addComponent(jCheckBoxMinor)
                    .addComponent(jCheckBoxMajor)
                    .addComponent(jCheckBoxWarning)
                    .addComponent(jCheckBoxClear)
                    .addComponent(jCheckBoxInfo)
                    .addComponent(jCheckBoxDormant)
                    .addComponent(jCheckBoxUnmanaged)
                    .addComponent(jCheckBoxUnknown))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

}
