/*
 * Swing panel that creates or edits a report schedule: the user picks a report, an hour, and
 * either weekdays or days of the month, and fills in filter values specific to that report. The
 * constructor fetches the report list over RMI and fills the report combo box. It builds the
 * filter view for the selected report and, when given an existing schedule, copies its name,
 * report, days, hour and filter values into the widgets. On Save the widgets are read back into a
 * new ReportSchedule whose time vector has 7 entries (Sunday first) in weekday mode or 31 entries
 * (day 1 first) in month mode, each entry empty or holding the chosen hour. After validation the
 * service is asked to delete any schedule with that name and then save the new one, and the
 * enclosing window is disposed; openDialog wraps the panel in a JDialog.
 */
package br.com.belsavo.report.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.report.view.filter.AbstractReportViewFilter;
import br.com.belsavo.service.report.ReportService;
import br.com.belsavo.service.report.vo.Report;
import br.com.belsavo.service.report.vo.ReportSchedule;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;

import org.apache.log4j.Logger;

/**
 * Classe responsável por desenhar os Agendamentos de Relatórios.
 * 
 */
public class AddScheduleReport extends javax.swing.JPanel {

    private static final long serialVersionUID = -8909196897093865246L;

    /** Título do painel. */
    private static final String TITLE = I18N.getInstance().getMessage("schedulereport.title");
    
    /**
     * Shared by every catch block in the panel; each logs the caught exception with the text
     * "Error".
     */
    private Logger log = Logger.getLogger(getClass());
    
    /** Agendamento de Relatórios. */
    private ReportSchedule schedule;
    
    /** Serviços para Relatórios. */
    private ReportService reportService;
    
    /**
     * Filter view built by jComboBox1ItemStateChanged for the currently selected report; null when
     * AbstractReportViewFilter supplies none for that report, in which case the filter area stays
     * empty and an empty filter map is saved.
     */
    private AbstractReportViewFilter filter;

    /**
     * Groups jrbBasic and jrbAdvanced so that only one scheduling mode is selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;

    /**
     * After the constructor runs, its model holds the Report objects returned by the service; both
     * the item listener and jbSaveActionPerformed cast the selection to Report.
     */
    private javax.swing.JComboBox jComboBox1;

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;

    private javax.swing.JLabel jLabel4;

    /**
     * jPanel1 holds the weekday boxes, jPanel2 the month-day boxes, jPanel3 the name and report
     * row, jPanel4 the hour and jPanel5 the buttons.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton jbCancel;
    private javax.swing.JButton jbSave;
    /**
     * jcb1 to jcb31 stand for days 1 to 31 of the month; setEdit finds them by reflection through
     * the name "jcb" plus the day number, so renaming these fields stops edit mode from ticking
     * the stored days without any error.
     */
    private javax.swing.JCheckBox jcb1;
    private javax.swing.JCheckBox jcb10;
    private javax.swing.JCheckBox jcb11;
    private javax.swing.JCheckBox jcb12;
    private javax.swing.JCheckBox jcb13;
    private javax.swing.JCheckBox jcb14;
    private javax.swing.JCheckBox jcb15;
    private javax.swing.JCheckBox jcb16;
    private javax.swing.JCheckBox jcb17;
    private javax.swing.JCheckBox jcb18;
    private javax.swing.JCheckBox jcb19;
    private javax.swing.JCheckBox jcb2;
    private javax.swing.JCheckBox jcb20;
    private javax.swing.JCheckBox jcb21;
    private javax.swing.JCheckBox jcb22;
    private javax.swing.JCheckBox jcb23;
    private javax.swing.JCheckBox jcb24;
    private javax.swing.JCheckBox jcb25;
    private javax.swing.JCheckBox jcb26;
    private javax.swing.JCheckBox jcb27;
    private javax.swing.JCheckBox jcb28;
    private javax.swing.JCheckBox jcb29;
    private javax.swing.JCheckBox jcb3;
    private javax.swing.JCheckBox jcb30;
    private javax.swing.JCheckBox jcb31;
    private javax.swing.JCheckBox jcb4;
    private javax.swing.JCheckBox jcb5;
    private javax.swing.JCheckBox jcb6;
    private javax.swing.JCheckBox jcb7;
    private javax.swing.JCheckBox jcb8;
    private javax.swing.JCheckBox jcb9;
    /**
     * One box per weekday; the saved order, fixed in jbSaveActionPerformed and setEdit, is Sunday,
     * Monday through Saturday, not the declaration order here.
     */
    private javax.swing.JCheckBox jcbFriday;
    private javax.swing.JCheckBox jcbMonday;
    private javax.swing.JCheckBox jcbSaturday;
    private javax.swing.JCheckBox jcbSunday;
    private javax.swing.JCheckBox jcbThursday;
    private javax.swing.JCheckBox jcbTuesday;
    private javax.swing.JCheckBox jcbWednesday;
    /**
     * In edit mode setEdit takes the label and field out of the layout, but jtfName still holds
     * the name that Save reads.
     */
    private javax.swing.JLabel jlName;
    /**
     * Host for the current filter view; it uses BorderLayout so the view fills its center.
     */
    private JPanel jpFilter;
    /**
     * jrbBasic selects weekday scheduling and jrbAdvanced day-of-month scheduling; Save branches
     * only on jrbBasic.isSelected().
     */
    private javax.swing.JRadioButton jrbAdvanced;
    private javax.swing.JRadioButton jrbBasic;
    /**
     * Its values are the two-character strings "00" to "23", so setEdit and reset must pass values
     * in exactly that form.
     */
    private javax.swing.JSpinner jsHour;
    private javax.swing.JTextField jtfName;

    /**
     * Construtor.
     * 
     * @param policy - Agendamento de Relatórios.
     */
    public AddScheduleReport(ReportSchedule policy) {
        // A null schedule means a new one is being created; a non-null one switches the panel into
        // edit mode below and turns off the duplicate-name check in validateData.
        this.schedule = policy;
        
        // Every widget must exist before the steps below touch them.
        initComponents();

        // Starts in weekday mode, matching jrbBasic being selected in initComponents; setEdit may
        // switch the mode later.
        setEnabledByWeek(true);
        
        try {
            // If the lookup fails, reportService stays null, so the getReports call below throws
            // too and the report list stays empty.
            ServiceFactory sf = RMIServiceFactory.getInstance();
            reportService = sf.getObject(ReportService.class);
        } catch (Exception e) {
        	// The error is shown, but construction carries on and the panel still opens.
        	log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }

        // Starts empty, so a failed fetch still leaves a valid, empty model in place of the items
        // set in initComponents.
        List<Report> list = new ArrayList<Report>();
        try {
            list = reportService.getReports();
        } catch (Exception e) {
        	log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
        jComboBox1.setModel(new DefaultComboBoxModel(list.toArray()));        
        // The new model selects its first item without firing a selection event, so the filter
        // view for that item is set up here.
        if (jComboBox1.getSelectedItem() != null) {
            jComboBox1ItemStateChanged(new ItemEvent(jComboBox1, ItemEvent.ITEM_STATE_CHANGED,
                    jComboBox1.getSelectedItem(), ItemEvent.SELECTED));
        }
        
        // Edit mode runs after the first filter view exists; selecting the stored report inside
        // setEdit can fire the item listener and rebuild the filter view.
        if (policy != null) {
            setEdit();
        }
        
        // Filter values are applied only now, after setEdit has settled which report, and so which
        // filter view, is selected; applying them earlier could fill a view that is then replaced.
        // The stored filter is turned into a map with KeyValue.toMap.
        if (filter != null && this.schedule != null) {
            filter.setFilterValues(KeyValue.toMap(this.schedule.getFilter()));
        }  

        setVisible(true);
    }

    /**
     * Configura o painel para edição.
     */
    private void setEdit() {
        // The name cannot be changed while editing. Save deletes and re-saves by the name read
        // from jtfName, so keeping the original name there aims that delete at the schedule being
        // edited.
        jPanel3.remove(jlName);
        jPanel3.remove(jtfName);
        
        jtfName.setText(schedule.getName());
        
        // Reports are matched by name, not by object identity; if several share the name the last
        // one wins, and if none match, the selection is left as it was.
        for (int i = 0; i < jComboBox1.getModel().getSize(); i++) {
            Report desc = (Report) jComboBox1.getModel().getElementAt(i);
            if (desc.getName().equals(schedule.getReport().getName())) {
                jComboBox1.setSelectedIndex(i);
            }
        }
        
        // The mode is inferred from the vector's length: exactly 7 entries means weekday mode, and
        // any other length (31 when saved by this panel) means day-of-month mode.
        Vector<Vector<Integer>> schedules = schedule.getTimeVector();
        boolean isWeekly = schedules.size() == 7;
        setEnabledByWeek(isWeekly);
        if (isWeekly) {
            jrbBasic.setSelected(true);
            jrbAdvanced.setSelected(false);
        } else {
            jrbBasic.setSelected(false);
            jrbAdvanced.setSelected(true);
        }
        // Fallback used when every entry is empty.
        String hour = "00";
        for (int i = 0; i < schedules.size(); i++) {
            Vector<Integer> vec = schedules.get(i);
            if (!vec.isEmpty()) {
                // Each non-empty entry overwrites hour, so the panel shows the hour of the last
                // scheduled day; entries saved by this panel all carry the same hour, so any of
                // them gives the same result.
                hour = Integer.toString(vec.get(0));
                if (isWeekly) {
                    // Index 0 is Sunday, matching the order in which jbSaveActionPerformed writes
                    // the weekdays.
                    switch (i) {
                        case 0:
                            jcbSunday.setSelected(true);
                            break;
                        case 1:
                            jcbMonday.setSelected(true);
                            break;
                        case 2:
                            jcbTuesday.setSelected(true);
                            break;
                        case 3:
                            jcbWednesday.setSelected(true);
                            break;
                        case 4:
                            jcbThursday.setSelected(true);
                            break;
                        case 5:
                            jcbFriday.setSelected(true);
                            break;
                        case 6:
                            jcbSaturday.setSelected(true);
                            break;
                        default:                           break;
                    }
                } else {
                    // Index i maps to the field jcb(i+1); for example entry 14 ticks jcb15, day
                    // 15. An index with no matching field ticks nothing, and a reflection failure
                    // is only logged.
                    for (Field f : getClass().getDeclaredFields()) {
                        if (("jcb" + (i + 1)).equals(f.getName())) {
                            try {
                                f.getType().getMethod("setSelected", boolean.class).
                                        invoke(f.get(this), true);
                            } catch (Exception e) {
                            	log.error("Error", e);
                            }
                        }
                    }
                }
            }
        }
        
        // The spinner list holds two-character strings, so a stored 7 becomes "7" and then "07". A
        // value outside 0 to 23 is not in the list, and SpinnerListModel.setValue rejects it with
        // IllegalArgumentException.
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        jsHour.setValue(hour);
    }

    /**
     * Inicializa os widgets
     */
    private void initComponents() {

        // All widgets are created first so that the layout and listener code below can refer to
        // any of them.
        buttonGroup1 = new ButtonGroup();
        jrbBasic = new JRadioButton();
        jrbAdvanced = new JRadioButton();
        jPanel1 = new JPanel();
        jcbMonday = new JCheckBox();
        jcbTuesday = new JCheckBox();
        jcbThursday = new JCheckBox();
        jcbWednesday = new JCheckBox();
        jcbFriday = new JCheckBox();
        jcbSaturday = new JCheckBox();
        jcbSunday = new JCheckBox();
        jLabel1 = new ParksJLabel();
        jPanel2 = new JPanel();
        jLabel3 = new ParksJLabel();
        jcb1 = new JCheckBox();
        jcb2 = new JCheckBox();
        jcb3 = new JCheckBox();
        jcb4 = new JCheckBox();
        jcb5 = new JCheckBox();
        jcb6 = new JCheckBox();
        jcb7 = new JCheckBox();
        jcb8 = new JCheckBox();
        jcb9 = new JCheckBox();
        jcb10 = new JCheckBox();
        jcb11 = new JCheckBox();
        jcb12 = new JCheckBox();
        jcb13 = new JCheckBox();
        jcb14 = new JCheckBox();
        jcb15 = new JCheckBox();
        jcb16 = new JCheckBox();
        jcb17 = new JCheckBox();
        jcb18 = new JCheckBox();
        jcb19 = new JCheckBox();
        jcb20 = new JCheckBox();
        jcb21 = new JCheckBox();
        jcb22 = new JCheckBox();
        jcb23 = new JCheckBox();
        jcb24 = new JCheckBox();
        jcb25 = new JCheckBox();
        jcb26 = new JCheckBox();
        jcb27 = new JCheckBox();
        jcb28 = new JCheckBox();
        jcb29 = new JCheckBox();
        jcb30 = new JCheckBox();
        jcb31 = new JCheckBox();
        jPanel3 = new JPanel();
        jlName = new ParksJLabel();
        jtfName = new JTextField();
        jLabel2 = new ParksJLabel();
        jComboBox1 = new ParksJComboBox();
        jPanel4 = new JPanel();
        jLabel4 = new ParksJLabel();
        jsHour = new JSpinner();
        jPanel5 = new JPanel();
        jbSave = new ParksJButton();
        jbCancel = new ParksJButton();
        jpFilter = new JPanel();

        // Rows of the outer grid from the top: 0 name and report, 1 hour, 2 By day radio, 3
        // weekday boxes, 6 By date radio, 7 month-day boxes, 8 filter panel, 9 buttons. The unused
        // rows 4 and 5 take no space.
        setLayout(new GridBagLayout());

        buttonGroup1.add(jrbBasic);
        // Weekday mode is the default, kept in step with the setEnabledByWeek(true) call in the
        // constructor.
        jrbBasic.setSelected(true);
        jrbBasic.setText("By day");
        jrbBasic.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jrbBasicActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jrbBasic, gridBagConstraints);

        buttonGroup1.add(jrbAdvanced);
        jrbAdvanced.setText("By date");
        jrbAdvanced.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jrbAdvancedActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jrbAdvanced, gridBagConstraints);

        // The weekday boxes sit in two rows. Monday, Wednesday, Friday and Sunday are on row 0 at
        // columns 1, 2, 4 and 6; Tuesday, Thursday and Saturday are on row 1 at columns 1, 2 and
        // 4; the label takes column 0.
        jPanel1.setLayout(new GridBagLayout());

        jcbMonday.setText("Monday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbMonday, gridBagConstraints);

        jcbTuesday.setText("Tuesday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbTuesday, gridBagConstraints);

        jcbThursday.setText("Thursday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbThursday, gridBagConstraints);

        jcbWednesday.setText("Wednesday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbWednesday, gridBagConstraints);

        jcbFriday.setText("Friday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbFriday, gridBagConstraints);

        jcbSaturday.setText("Saturday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbSaturday, gridBagConstraints);

        jcbSunday.setText("Sunday");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jcbSunday, gridBagConstraints);

        jLabel1.setText("Days of the week");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Column 1 with width 2 indents the weekday panel to the right of the radio buttons in
        // column 0.
        add(jPanel1, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        jLabel3.setText("Days of the month");
        jPanel2.add(jLabel3, new GridBagConstraints());

        // Day d sits at column ((d - 1) % 10) + 1 and row (d - 1) / 10, giving ten days per row;
        // day 31 lands at column 1, row 3. The text of each box is drawn centered above it.
        jcb1.setText("1");
        jcb1.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb1.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb1, gridBagConstraints);

        jcb2.setText("2");
        jcb2.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb2.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb2, gridBagConstraints);

        jcb3.setText("3");
        jcb3.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb3.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb3, gridBagConstraints);

        jcb4.setText("4");
        jcb4.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb4.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb4, gridBagConstraints);

        jcb5.setText("5");
        jcb5.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb5.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb5, gridBagConstraints);

        jcb6.setText("6");
        jcb6.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb6.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb6, gridBagConstraints);

        jcb7.setText("7");
        jcb7.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb7.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb7, gridBagConstraints);

        jcb8.setText("8");
        jcb8.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb8.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb8, gridBagConstraints);

        jcb9.setText("9");
        jcb9.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb9.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb9, gridBagConstraints);

        jcb10.setText("10");
        jcb10.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb10.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb10, gridBagConstraints);

        jcb11.setText("11");
        jcb11.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb11.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb11, gridBagConstraints);

        jcb12.setText("12");
        jcb12.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb12.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb12, gridBagConstraints);

        jcb13.setText("13");
        jcb13.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb13.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb13, gridBagConstraints);

        jcb14.setText("14");
        jcb14.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb14.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb14, gridBagConstraints);

        jcb15.setText("15");
        jcb15.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb15.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb15, gridBagConstraints);

        jcb16.setText("16");
        jcb16.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb16.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb16, gridBagConstraints);

        jcb17.setText("17");
        jcb17.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb17.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb17, gridBagConstraints);

        jcb18.setText("18");
        jcb18.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb18.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb18, gridBagConstraints);

        jcb19.setText("19");
        jcb19.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb19.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb19, gridBagConstraints);

        jcb20.setText("20");
        jcb20.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb20.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb20, gridBagConstraints);

        jcb21.setText("21");
        jcb21.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb21.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb21, gridBagConstraints);

        jcb22.setText("22");
        jcb22.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb22.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb22, gridBagConstraints);

        jcb23.setText("23");
        jcb23.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb23.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb23, gridBagConstraints);

        jcb24.setText("24");
        jcb24.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb24.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb24, gridBagConstraints);

        jcb25.setText("25");
        jcb25.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb25.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb25, gridBagConstraints);

        jcb26.setText("26");
        jcb26.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb26.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb26, gridBagConstraints);

        jcb27.setText("27");
        jcb27.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb27.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb27, gridBagConstraints);

        jcb28.setText("28");
        jcb28.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb28.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb28, gridBagConstraints);

        jcb29.setText("29");
        jcb29.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb29.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb29, gridBagConstraints);

        jcb30.setText("30");
        jcb30.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb30.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb30, gridBagConstraints);

        jcb31.setText("31");
        jcb31.setHorizontalTextPosition(JCheckBox.CENTER);
        jcb31.setVerticalTextPosition(JCheckBox.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(jcb31, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Same placement as the weekday panel, under the By date radio.
        add(jPanel2, gridBagConstraints);

        jlName.setText("Schedule Name");
        // jPanel3 keeps JPanel's default FlowLayout, so the name label, name field, report label
        // and combo box appear in one row in the order added.
        jPanel3.add(jlName);

        jtfName.setColumns(14);
        jPanel3.add(jtfName);

        jLabel2.setText("Report");
        jPanel3.add(jLabel2);

        // This setModel runs before the item listener is attached, so it triggers no filter
        // lookup; the constructor later replaces these strings with Report objects.
        jComboBox1.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3",
            "Item 4"}));
        jComboBox1.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });
        jPanel3.add(jComboBox1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel3, gridBagConstraints);

        jLabel4.setText("Hour");
        jPanel4.add(jLabel4);

        // The values are strings, not numbers: Save parses the selected value with
        // Integer.valueOf, and setEdit and reset set padded strings.
        jsHour.setModel(new SpinnerListModel(new String[]{"00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23"}));
        jPanel4.add(jsHour);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel4, gridBagConstraints);

        jbSave.setText("Save");
        jbSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbSaveActionPerformed(evt);
            }
        });
        jPanel5.add(jbSave);

        jbCancel.setText("Cancel");
        jbCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbCancelActionPerformed(evt);
            }
        });
        jPanel5.add(jbCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(jPanel5, gridBagConstraints);

        // The fixed minimum and preferred sizes keep room reserved for the filter view even when
        // the chosen report has none.
        jpFilter.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("filter")));
        jpFilter.setMinimumSize(new Dimension(532, 199));
        jpFilter.setPreferredSize(new Dimension(532, 199));
        jpFilter.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(jpFilter, gridBagConstraints);

    }

    /**
     * Salva o agendamento de relatório.
     * 
     * @param evt - Action Event.
     */
    private void jbSaveActionPerformed(ActionEvent evt) {
        try {
            // A new ReportSchedule is built on every save, in both create and edit mode; the
            // schedule given to the constructor is not modified.
            ReportSchedule s = new ReportSchedule();
            s.setName(jtfName.getText().trim());
            
            // With no report selected, desc is null, and the resulting exception is handled by the
            // catch at the end, which logs it and shows its message.
            Report desc = (Report) jComboBox1.getSelectedItem();
            s.getReport().setId(desc.getId());
            s.getReport().setName(desc.getName());

            // time holds the one chosen hour and noTime stays empty; the same two instances are
            // added for every day. For example, weekday mode with hour "07" and Monday and Friday
            // ticked gives [[], [7], [], [], [], [7], []].
            Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
            Vector<Integer> noTime = new Vector<Integer>();
            Vector<Integer> time = new Vector<Integer>();            
            // The spinner value is a string such as "07", which Integer.valueOf turns into 7.
            time.add(Integer.valueOf((String) jsHour.getValue()));

            // Sunday is written first, so index i matches the switch in setEdit.
            if (jrbBasic.isSelected()) { // agendamento semanal
                if (jcbSunday.isSelected()) { // sunday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbMonday.isSelected()) { // monday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbTuesday.isSelected()) { // tuesday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbWednesday.isSelected()) { // wednesday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbThursday.isSelected()) { // thursday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbFriday.isSelected()) { // friday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcbSaturday.isSelected()) { // saturday
                    v.add(time);
                } else {
                    v.add(noTime);
                }
            } else { // agendamento por dia do mês
                if (jcb1.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb2.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb3.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb4.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb5.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb6.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb7.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb8.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb9.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb10.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb11.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb12.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb13.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb14.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb15.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb16.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb17.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb18.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb19.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb20.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb21.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb22.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb23.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb24.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb25.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb26.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb27.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb28.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb29.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb30.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
                if (jcb31.isSelected()) {
                    v.add(time);
                } else {
                    v.add(noTime);
                }
            }
            // The length of this vector, 7 or 31, is also what setEdit uses to restore the mode.
            s.setTimeVector(v);
            
            // The filter is null when the selected report has no filter view. It is requested once
            // more for the report just copied into s, and if it is still null an empty map is
            // saved.
            if (filter == null) {
                filter = AbstractReportViewFilter.getFilterViewForReport(s.getReport());
            }
            Map<String, Object> data = filter != null ? filter.getFilterValues()
                    : new HashMap<String, Object>();
            s.setFilter(KeyValue.toKeyValue(data));
            
            // Nothing is sent to the service unless validation passes; on failure a warning has
            // already been shown and the dialog stays open.
            if (validateData(v)) {
                // Deleting by name before saving makes a save in edit mode replace the stored
                // schedule that has the same name. If either call throws, the catch below shows
                // the error and the dialog stays open.
                reportService.deleteReportSchedule(s.getName());
                reportService.saveReportSchedule(s);
                
                JOptionPaneParks.showMessageInformation(I18N.getInstance().
                        getMessage("schedulereport.success"));
                // The fields are reset before the dialog is disposed.
                reset();
                closeWindow();
            }
        } catch (Exception e) {
        	// Every exception raised while reading the widgets, building the filter or calling the
        	// service ends up here, so the user can correct the input and press Save again.
        	log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
        }
    }
    
    
    /**
     * Fecha a janela que contém o painel.
     */
    private void closeWindow() {
        // When the panel was opened through openDialog, the top-level ancestor is the JDialog
        // created there; if the panel is in no window, nothing happens.
        Container c = getTopLevelAncestor();
        if (c instanceof Window) {
            Window d = (Window) c;
            d.dispose();
        }
    }

    /**
     * Valida as informações preenchidas pelo usuário.
     * 
     * @param v - Agendamento.
     * 
     * @return Um boolean informando se as informações são válidas ou não.
     */
    private boolean validateData(Vector<Vector<Integer>> v) {
        // The checks run in order, and the first failure shows its warning and returns false; the
        // name is always judged after trimming.
        if ("".equals(jtfName.getText().trim())) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().
                    getMessage("schedulereport.nameempty"));
            return false;
        }

        // Names longer than 100 characters after trimming are rejected: 101 characters fails,
        // while exactly 100 passes.
        if (jtfName.getText().trim().length() > 100) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().
                    getMessage("schedulereport.schedulename")
                    + ": "
                    + I18N.getInstance().getMessage("invalidsize", new Object[]{"1", "100"}));
            return false;
        }

        List<ReportSchedule> list;
        try {
            // The current schedules are fetched on every validation; if the fetch fails, the save
            // is refused.
            list = reportService.getSchedules();
        } catch (Exception e) {
        	log.error("Error", e);
            JOptionPaneParks.showMessageError(e.getMessage());
            return false;
        }
        
        // Duplicate names are rejected only when creating. The comparison is case-insensitive on
        // the trimmed name, so " Daily " clashes with an existing "daily". In edit mode the same
        // name is expected, since the delete-then-save in jbSaveActionPerformed replaces that
        // schedule.
        if (this.schedule == null) {
            for (ReportSchedule r : list) {
                if (jtfName.getText().trim().toLowerCase().
                        equals(r.getName().toLowerCase())) {
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().
                            getMessage("schedulereport.namealreadyexists"));
                    return false;
                }
            }
        }

        // At least one day must carry an hour. Only the active mode's boxes count, because
        // jbSaveActionPerformed reads only that group.
        boolean foundSchedule = false;
        for (int i = 0; i < v.size(); i++) {
            Vector<Integer> vec = v.get(i);
            if (vec.size() > 0) {
                foundSchedule = true;
                break;
            }
        }
        if (!foundSchedule) {
            JOptionPaneParks.showMessageWarning(I18N.getInstance().
                    getMessage("schedulereport.chooseaday"));
            return false;
        }

        return true;
    }

    /**
     * Habilita e desabilita os campos de acordo com a escolha do usuário.
     * 
     * @param b - Um boolean que informa se é agendamento semanal ou por data.
     */
    private void setEnabledByWeek(boolean b) {
        // Enables one group of boxes and disables the other; ticks in the disabled group are kept
        // but ignored on save.
        jcbMonday.setEnabled(b);
        jcbTuesday.setEnabled(b);
        jcbWednesday.setEnabled(b);
        jcbThursday.setEnabled(b);
        jcbFriday.setEnabled(b);
        jcbSaturday.setEnabled(b);
        jcbSunday.setEnabled(b);

        jcb1.setEnabled(!b);
        jcb2.setEnabled(!b);
        jcb3.setEnabled(!b);
        jcb4.setEnabled(!b);
        jcb5.setEnabled(!b);
        jcb6.setEnabled(!b);
        jcb7.setEnabled(!b);
        jcb8.setEnabled(!b);
        jcb9.setEnabled(!b);
        jcb10.setEnabled(!b);
        jcb11.setEnabled(!b);
        jcb12.setEnabled(!b);
        jcb13.setEnabled(!b);
        jcb14.setEnabled(!b);
        jcb15.setEnabled(!b);
        jcb16.setEnabled(!b);
        jcb17.setEnabled(!b);
        jcb18.setEnabled(!b);
        jcb19.setEnabled(!b);
        jcb20.setEnabled(!b);
        jcb21.setEnabled(!b);
        jcb22.setEnabled(!b);
        jcb23.setEnabled(!b);
        jcb24.setEnabled(!b);
        jcb25.setEnabled(!b);
        jcb26.setEnabled(!b);
        jcb27.setEnabled(!b);
        jcb28.setEnabled(!b);
        jcb29.setEnabled(!b);
        jcb30.setEnabled(!b);
        jcb31.setEnabled(!b);
    }

    /**
     * Reseta todos os campos.
     */
    private void reset() {
        // Only the weekday boxes, the name and the hour are cleared; the day-of-month boxes, the
        // mode and the report selection keep their state. The hour is set as the string "00"
        // because the spinner holds strings.
        jcbFriday.setSelected(false);
        jcbMonday.setSelected(false);
        jcbSaturday.setSelected(false);
        jcbSunday.setSelected(false);
        jcbThursday.setSelected(false);
        jcbTuesday.setSelected(false);
        jcbWednesday.setSelected(false);
        jtfName.setText("");
        jsHour.setValue("00");
    }

    /**
     * Cancela a operação.
     * 
     * @param evt - Action Event.
     */
    private void jbCancelActionPerformed(ActionEvent evt) {
        // Nothing is saved; the fields are cleared and the window is closed.
        reset();
        closeWindow();
    }

    /**
     * Habilita e desabilita campos de acordo com a escolha do usuário.
     * 
     * @param evt - Action Event.
     */
    private void jrbBasicActionPerformed(ActionEvent evt) {
        // Switches the enabled group to the weekdays; ticks already made stay as they are.
        setEnabledByWeek(true);
    }

    /**
     * Habilita e desabilita campos de acordo com a escolha do usuário.
     * 
     * @param evt - Action Event.
     */
    private void jrbAdvancedActionPerformed(ActionEvent evt) {
        // Switches the enabled group to the days of the month; weekday ticks stay but are ignored
        // on save.
        setEnabledByWeek(false);
    }
    
    /**
     * Executa ações de acordo com a escola do usuário.
     * 
     * @param evt - Item Event.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        //Obrigando o update do component após promover filtros
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Only SELECTED events act. JComboBox also fires DESELECTED for the old item, and
            // ignoring it means the filter view is built once per change. The item is cast to
            // Report, so the combo box must hold Report objects.
            Report r = (Report) evt.getItem();
    
            // A new filter view is created on every selection change, so values typed into the
            // previous view are dropped.
            filter = AbstractReportViewFilter.getFilterViewForReport(r);
            
            // The old view is removed before the new one is added; when filter is null the panel
            // stays empty.
            jpFilter.removeAll();
            if (filter != null) {
                jpFilter.add(filter, BorderLayout.CENTER);
            }
            jpFilter.setVisible(true);        
            // updateUI refreshes the panel so that the swapped view is drawn.
            jpFilter.updateUI();
        }
    
    }

    /**
     * @param w - Janela.
     * @param modal - Boolean que informa se a janela vai ser modal.
     */
    public static void openDialog(Window w, boolean modal) {
        // Opens the panel with no schedule, that is, in create mode.
        openDialog(null, w, modal);
    }

    /**
     * Retorna o agendamento de relatório.
     * 
     * @return schedule - Agendamento de relatório.
     */
    public ReportSchedule getPolicy() {
        // Returns the schedule passed to the constructor or to setPolicy, or null in create mode;
        // saving does not update it.
        return schedule;
    }

    /**
     * Seta um agendamento de relatório.
     * 
     * @param policy - Agendamento de relatório.
     */
    public void setPolicy(ReportSchedule policy) {
        // Replaces only the field: the widgets are not refilled, but the duplicate-name check in
        // validateData follows the new value.
        this.schedule = policy;
    }

    /**
     * Cria uma janela para desenhar o painel.
     * 
     * @param p - Agendamento de relatório.
     * @param w - Janela.
     * @param modal - Boolean que informa se a janela vai ser modal.
     */
    public static void openDialog(ReportSchedule p, Window w, boolean modal) {
        // Constructing the panel already calls the service and may show error messages before the
        // dialog appears. When modal is true, setVisible at the end blocks until the dialog is
        // closed, for example by Save or Cancel through closeWindow.
        JDialog d = new JDialog(w);
        d.setModal(modal);
        d.add(new AddScheduleReport(p));
        d.setTitle(TITLE);
        d.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        d.setSize(583, 600);
        d.setResizable(false);
        d.setLocationRelativeTo(w);
        d.setVisible(true);
    }
}
