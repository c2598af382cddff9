/*
 * Shows a window that fetches transmitted and received block counts for one or more GemPorts of an
 * equipment over a chosen time range, and draws them as a time-series chart or lists them in a
 * table. The constructor builds the Swing layout. displayChart then creates the table model and
 * the chart, applies the default range and rate, starts the first fetch and shows the frame.
 * Fetching runs on a background thread that reads the range from the radio buttons and date
 * fields, asks PerformanceStatisticsPolledDataService for the data and stores it in mPolledData.
 * showChart and showTable both read that shared map and convert it to the selected rate on each
 * render, so a rate change redraws without a new fetch.
 */
package br.com.belsavo.componentsEnxofre.view.graphs;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath.Rate;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * A chart viewer to display the tx/rx traffic of GemPorts.
 *
 */
public class GemPortChartViewer extends JFrame {

    private static final long serialVersionUID = -350263825016327611L;
    private static final Logger log = Logger.getLogger(GemPortChartViewer.class);
    /** Dataset compounds */
    private static final String LITERAL_GEMPORT = "GemPort";
    /**
     * Chart and table title used when more than one GemPort is given. A single port instead gets
     * LITERAL_GEMPORT followed by its number, minus the number's first character.
     */
    private static final String LITERAL_TOTAL_GEMPORT = "Total GemPort";
    /** Message keys and formats */
    private static final String INVALID_DATE_MSG = "statistics.chart.invalid_time";
    /**
     * Zero-padded hour and minute for the time text fields. For example, hour 9 and minute 5
     * become "09:05", which is the form isValidTime later accepts when it splits on the colon.
     */
    private static final String TIME_FORMAT = "%02d:%02d";
    /**
     * Axis tick pattern for ranges of up to a week, where ticks fall within a day and only the
     * clock time is shown.
     */
    private static final String TIME_PATERN_FORMAT = "HH:mm";
    /**
     * Two decimals for table cells and Mbps tooltips. String.format uses the default locale, so
     * 1234.5 prints as "1234.50", or with a comma as the decimal mark in locales that use one.
     */
    private static final String DOUBLE_FORMAT = "%.2f";
    /**
     * Tick and tooltip date order used when the default locale's language is PT_LOCALE.
     * DEFAULT_DATE_FORMAT is the fallback for every other language.
     */
    private static final String PT_DATE_FORMAT = "dd/MM/yyyy";
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    /** Log of errors */
    private static final String DATEANDTIME_FORMAT_LOGERROR = "Error setting up date and time";
    /** String constants */
    private static final String TABLE_VIEW = "tableView";
    /**
     * Card names in jPGraphTable's CardLayout. sampleType also holds one of these two values, and
     * that value decides which view each refresh redraws.
     */
    private static final String CHART_VIEW = "chartView";
    private static final String PT_LOCALE = "pt";
    private static final String SYMBOL_COMMA = ", ";
    private static final String BLANK = " ";
    private static final String TOOLTIP_OPEN_SIMBOL_INF = ": (";
    private static final String CLOSE_BRACKET_SIMBOL = ")";
    /** Colors */
    private static final Color TOMATO = new Color(255, 99, 71);
    /**
     * Paint for the first series (index 0 in showChart), drawn as a 2-pixel line.
     */
    private static final Color LIME_GREEN = new Color(50, 205, 50);
    /**
     * Alpha 128 makes the second series' filled area half transparent, so the grid and the first
     * series still show through it.
     */
    private static final Color TRANSPARENT_BLUE = new Color(0, 0, 255, 128);
    /** Thread that keeps the "To" field updated */
    private static Thread getContinuousDateTask;
    /** Chart and table */
    private ChartPanel chartPanel;
    private JPanel jPGraph;
    private JPanel jPGraphTable;
    private JLabel jLTableTitle;
    private JLabel jLTableSubTitle;
    private JTable jTable;
    /** Components */
    private ButtonGroup bGroupDataRange;
    private JRadioButton jRBLast24Hours;
    private JRadioButton jRBToday;
    private JRadioButton jRBLastOneWeek;
    private JRadioButton jRBCustom;
    private DatePicker datePickerFrom;
    private JTextField jTFTimeFrom;
    private DatePicker datePickerTo;
    private JTextField jTFTimeTo;
    private Progress progress;
    /**
     * Holds Rate values. Its listener copies the selection into rate and re-renders the data
     * already fetched.
     */
    private JComboBox jCBUnit;
    private JFreeChart jfreechart;
    /**
     * Either CHART_VIEW or TABLE_VIEW. The Line and Table buttons set it, and fetch, clear and
     * rate changes read it to pick the view to redraw.
     */
    private String sampleType;
    private Rate rate;
    /** Data range enumeration */
    public enum DataRange {

        /**
         * Each constant's toString is also set as the name of its radio button.
         * jRBDataRangeItemStateChanged compares button names against these strings to map a
         * clicked button back to a range.
         */
        LAST24HOURS,
        TODAY,
        LAST_ONE_WEEK,
        CUSTOM
    };
    /**
     * Last selected range. formatAxis reads it to choose tick units and date patterns.
     */
    private DataRange dataRange;
    /**
     * Cached equipment name. If the lookup fails it is set to "", so the next constructChart or
     * showTable call tries the lookup again.
     */
    private String hostname;
    private final AbstractEquipament equip;
    private final List<String> lGemPortNo;
    /**
     * Read by the date-updating thread's loop. stopContinuousDateTask sets it to false to end that
     * loop.
     */
    private boolean runDateTask;
    /** The date task started by this viewer, or null if another viewer's was already running. */
    private Thread ownDateTask;
    /**
     * Maps a polled attribute name to a map of timestamp to block count. The fetch methods put
     * only the TX and then the RX key, so the map holds at most two entries. Its insertion order
     * decides which series showChart draws as the line (first) and which as the area (second).
     * Putting an existing key again keeps that order.
     */
    private final Map<String, Map<Long, Long>> mPolledData;
    /** Service for manipulating general system configuration */
    private final SystemConfigurationService sysSvc;
    /** Service for managing performance statistics data collection */
    private final PerformanceStatisticsPolledDataService psPolledDataSvc;

    /**
     * Set default data range to be displayed
     *
     * @param dataRange The data range to show up on the initialization
     */
    public void setDefaultDataRange(DataRange dataRange) {
        // Only takes effect if called before displayChart, which applies the value through
        // selectDefaultDataRange.
        this.dataRange = dataRange;
    }

    /**
     * Set default data rate to be displayed
     *
     * @param rate The data rate to show up on the initialization
     */
    public void setDefaultDataRate(Rate rate) {
        // Only takes effect if called before displayChart, which applies the value through
        // selectDefaultDataRate.
        this.rate = rate;
    }

    /**
     * Customize the datapicker display by selecting the default range
     */
    private void selectDefaultDataRange() {
        // Selecting a button through the group fires its item listener. That fills the From and To
        // fields and enables or disables the custom fields. It fetches nothing while the frame is
        // not yet visible.
        if (dataRange.equals(DataRange.LAST24HOURS)) {
            bGroupDataRange.setSelected(jRBLast24Hours.getModel(), true);
        } else if (dataRange.equals(DataRange.TODAY)) {
            bGroupDataRange.setSelected(jRBToday.getModel(), true);
        } else if (dataRange.equals(DataRange.LAST_ONE_WEEK)) {
            bGroupDataRange.setSelected(jRBLastOneWeek.getModel(), true);
        } else if (dataRange.equals(DataRange.CUSTOM)) {
            bGroupDataRange.setSelected(jRBCustom.getModel(), true);
        }
    }

    /**
     * Customize the rate display by selecting the default rate
     */
    private void selectDefaultDataRate() {
        // If rate differs from the combo's current item, the change fires jCBUnitItemStateChanged.
        // Because the frame is still hidden during displayChart, that only stores the rate.
        jCBUnit.setSelectedItem(rate);
    }

    /**
     * GemPort chart viewer constructor
     *
     * @param equip The managed equipament
     * @param lGemPortNo The list of gemport numbers
     */
    public GemPortChartViewer(AbstractEquipament equip, List<String> lGemPortNo) {
        // Defaults are assigned before the argument checks. On a null equipment or an empty port
        // list the constructor throws IllegalArgumentException with no message.
        this.dataRange = DataRange.LAST24HOURS;
        this.rate = Rate.KBPS;
        this.sampleType = CHART_VIEW;
        this.runDateTask = true;
        this.mPolledData = new LinkedHashMap<>();
        if (equip == null) {
            throw new IllegalArgumentException();
        }
        if (lGemPortNo == null || lGemPortNo.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.equip = equip;
        this.lGemPortNo = lGemPortNo;
        // Both services come from the RMIServiceFactory singleton and are kept for the viewer's
        // lifetime. Every fetch, unit conversion and hostname lookup goes through them.
        this.sysSvc = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
        this.psPolledDataSvc = RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
        // Builds only the Swing layout. The table model, the chart and chartPanel do not exist
        // until displayChart runs, so the print and save buttons depend on displayChart having
        // been called.
        initComponents();
        this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        this.setTitle(I18N.getInstance().getMessage("statistics.chart.gemport.title"));
    }

    /**
     * Display the graphic or the table
     */
    public void displayChart() {
        // The order matters. The model and chart must exist before the range and rate selections
        // trigger their listeners. The radio selection must come before fetchForNewRange, because
        // the interval getters read which button is selected. With no button selected the start
        // time would be 0 and nothing would be fetched.
        constructTable();
        constructChart();
        selectDefaultDataRange();
        selectDefaultDataRate();
        // Runs on its own thread, so the frame can become visible before the data arrives.
        fetchForNewRange();
        setVisible(true);
    }

    /**
     * Initialize user interface components
     */
    private void initComponents() {
        // The window listener below runs before this default close action. It stops the date
        // thread owned by this viewer and then disposes the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 920, 500);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                stopContinuousDateTask();
                dispose();
            }
        });
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(new BorderLayout(0, 0));
        JPanel jPTop = new JPanel();
        jPTop.setPreferredSize(new Dimension(950, 486));
        contentPane.add(jPTop, BorderLayout.CENTER);
        jPTop.setLayout(new BorderLayout(5, 5));
        JPanel jPMain = new JPanel();
        jPMain.setMinimumSize(new Dimension(347, 546));
        jPMain.setPreferredSize(new Dimension(347, 0));
        jPTop.add(jPMain, BorderLayout.CENTER);
        jPMain.setLayout(new BorderLayout(5, 5));
        JPanel jPToolBar = new JPanel();
        jPMain.add(jPToolBar, BorderLayout.NORTH);
        jPToolBar.setLayout(new BorderLayout(5, 0));
        JPanel jPToolBar1 = new JPanel();
        FlowLayout fLJPToolBar1 = (FlowLayout) jPToolBar1.getLayout();
        fLJPToolBar1.setVgap(0);
        fLJPToolBar1.setAlignment(FlowLayout.LEFT);
        jPToolBar.add(jPToolBar1, BorderLayout.CENTER);
        //JButton Print
        JButton jBPrint = new ParksJButton(InterfaceUtils.getImageIcon("pk_print_24.png"));
        jBPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // chartPanel is created in constructChart. The chart's own popup menu is removed
                // there, so this button and the save button are the only way to print or save.
                chartPanel.createChartPrintJob();
            }
        });
        jBPrint.setToolTipText(I18N.getInstance().getMessage("print"));
        jBPrint.setPreferredSize(new Dimension(35, 35));
        jBPrint.setMinimumSize(new Dimension(35, 35));
        jBPrint.setMaximumSize(new Dimension(35, 35));
        jBPrint.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPToolBar1.add(jBPrint);
        //JButton Save
        JButton jBSave = new ParksJButton(InterfaceUtils.getImageIcon("pk_save_24.png"));
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    chartPanel.doSaveAs();
                } catch (IOException ioex) {
                    log.error(ioex);
                    I18N.getInstance().getMessage("statistics.chart.save_error");
                }
            }
        });
        jBSave.setToolTipText(I18N.getInstance().getMessage("save"));
        jBSave.setPreferredSize(new Dimension(35, 35));
        jBSave.setMinimumSize(new Dimension(35, 35));
        jBSave.setMaximumSize(new Dimension(35, 35));
        jBSave.setHorizontalTextPosition(SwingConstants.RIGHT);
        jBSave.setActionCommand("save");
        jPToolBar1.add(jBSave);
        //JButton Clear
        JButton jBClear = new ParksJButton(InterfaceUtils.getImageIcon("pk_clear_24.png"));
        jBClear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clear();
            }
        });
        jBClear.setToolTipText(I18N.getInstance().getMessage("clear"));
        jBClear.setPreferredSize(new Dimension(35, 35));
        jBClear.setMinimumSize(new Dimension(35, 35));
        jBClear.setMaximumSize(new Dimension(35, 35));
        jBClear.setHorizontalTextPosition(SwingConstants.RIGHT);
        jBClear.setActionCommand("clear");
        jPToolBar1.add(jBClear);
        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 25));
        jPToolBar1.add(separator);
        //JButton Line
        JButton jBLine = new ParksJButton(InterfaceUtils.getImageIcon("pk_linegraph_24.png"));
        jBLine.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // sampleType is set before rendering, so later fetches, clears and rate changes
                // keep drawing this view.
                sampleType = CHART_VIEW;
                showChart();
            }
        });
        jBLine.setToolTipText(I18N.getInstance().getMessage("statistics.chart.line_button"));
        jBLine.setPreferredSize(new Dimension(57, 33));
        jBLine.setMinimumSize(new Dimension(57, 33));
        jBLine.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBLine);
        //JButton Table
        JButton jBTable = new ParksJButton(InterfaceUtils.getImageIcon("pk_table_24.png"));
        jBTable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sampleType = TABLE_VIEW;
                showTable();
            }
        });
        jBTable.setToolTipText(I18N.getInstance().getMessage("generic.table"));
        jBTable.setPreferredSize(new Dimension(57, 33));
        jBLine.setMinimumSize(new Dimension(57, 33));
        jBLine.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBTable);
        // Both cards live in this panel. showChart and showTable each finish by flipping the
        // CardLayout to their own card name.
        jPGraphTable = new JPanel();
        jPGraphTable.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("statistics.chart.panel_chart.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPGraphTable.setPreferredSize(new Dimension(255, 0));
        jPMain.add(jPGraphTable, BorderLayout.CENTER);
        jPGraphTable.setLayout(new CardLayout(0, 5));
        jPGraph = new JPanel();
        jPGraph.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        jPGraph.setPreferredSize(new Dimension(230, 0));
        jPGraphTable.add(jPGraph, CHART_VIEW);
        jPGraph.setLayout(new BorderLayout(5, 5));
        JPanel jPTable = new JPanel();
        jPTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        jPGraphTable.add(jPTable, TABLE_VIEW);
        jPTable.setLayout(new BoxLayout(jPTable, BoxLayout.Y_AXIS));
        JPanel jPLabel = new JPanel();
        jPTable.add(jPLabel);
        jPLabel.setLayout(new BoxLayout(jPLabel, BoxLayout.Y_AXIS));
        //JLabel jLTableTitle
        jLTableTitle = new ParksJLabel();
        jLTableTitle.setAlignmentX(0.5F);
        jLTableTitle.setVerticalAlignment(SwingConstants.TOP);
        jLTableTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        jLTableTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jPLabel.add(jLTableTitle);
        //JLabel jLTableSubTitle
        jLTableSubTitle = new ParksJLabel();
        jLTableSubTitle.setAlignmentX(0.5F);
        jLTableSubTitle.setVerticalAlignment(SwingConstants.BOTTOM);
        jPLabel.add(jLTableSubTitle);
        //Add Tablejscrollpanel
        JScrollPane jSPanel = new JScrollPane();
        jPTable.add(jSPanel);
        //Add Table
        jTable = new JTable();
        GridBagConstraints gbcTable = new GridBagConstraints();
        gbcTable.fill = GridBagConstraints.BOTH;
        gbcTable.gridx = 0;
        gbcTable.gridy = 2;
        jSPanel.setViewportView(jTable);
        // JPFilterSettings
        JPanel jPFilterSettings = new JPanel();
        jPFilterSettings.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("statistics.chart.panel_filter.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPFilterSettings.setPreferredSize(new Dimension(245, 0));
        jPMain.add(jPFilterSettings, BorderLayout.EAST);
        // Row 3 is the only row with weight 1.0. It takes the spare height, and together with the
        // SOUTH anchor of panel3 it keeps the Refresh button at the bottom of the filter panel.
        GridBagLayout gBLJPFilterSettings = new GridBagLayout();
        gBLJPFilterSettings.columnWidths = new int[]{116, 0};
        gBLJPFilterSettings.rowHeights = new int[]{39, 99, 105, 0, 0};
        gBLJPFilterSettings.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gBLJPFilterSettings.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        jPFilterSettings.setLayout(gBLJPFilterSettings);
        // JPUnit
        JPanel jPUnit = new JPanel();
        GridBagConstraints gBCJPUnit = new GridBagConstraints();
        gBCJPUnit.fill = GridBagConstraints.BOTH;
        gBCJPUnit.insets = new Insets(0, 0, 5, 0);
        gBCJPUnit.gridx = 0;
        gBCJPUnit.gridy = 0;
        jPFilterSettings.add(jPUnit, gBCJPUnit);
        GridBagLayout gBLJPUnit = new GridBagLayout();
        gBLJPUnit.columnWidths = new int[]{57, 152, 0};
        gBLJPUnit.rowHeights = new int[]{20, 0};
        gBLJPUnit.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gBLJPUnit.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        jPUnit.setLayout(gBLJPUnit);
        //JLUnit
        JLabel jLUnit = new ParksJLabel(I18N.getInstance().getMessage("generic.rate") + ":");
        GridBagConstraints gBCJLUnit = new GridBagConstraints();
        gBCJLUnit.anchor = GridBagConstraints.WEST;
        gBCJLUnit.insets = new Insets(5, 5, 0, 5);
        gBCJLUnit.gridx = 0;
        gBCJLUnit.gridy = 0;
        jPUnit.add(jLUnit, gBCJLUnit);
        //JCBUnit
        jCBUnit = new ParksJComboBox();
        jCBUnit.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jCBUnitItemStateChanged(evt);
            }
        });
        // The combo offers every Rate constant. showTable and showChart convert only KBPS and
        // MBPS. For any other value they produce no rows or points.
        jCBUnit.setModel(new DefaultComboBoxModel<>(Rate.values()));
        jCBUnit.setFont(new Font("SansSerif", Font.PLAIN, 12));
        GridBagConstraints gBCJCBUnit = new GridBagConstraints();
        gBCJCBUnit.insets = new Insets(5, 0, 0, 0);
        gBCJCBUnit.anchor = GridBagConstraints.NORTHWEST;
        gBCJCBUnit.gridx = 1;
        gBCJCBUnit.gridy = 0;
        jPUnit.add(jCBUnit, gBCJCBUnit);
        //JPanel1
        JPanel panel1 = new JPanel();
        GridBagConstraints gBCPanel1 = new GridBagConstraints();
        gBCPanel1.insets = new Insets(0, 0, 5, 0);
        gBCPanel1.fill = GridBagConstraints.BOTH;
        gBCPanel1.gridx = 0;
        gBCPanel1.gridy = 1;
        jPFilterSettings.add(panel1, gBCPanel1);
        GridBagLayout gBLPanel1 = new GridBagLayout();
        gBLPanel1.columnWidths = new int[]{230, 0};
        gBLPanel1.rowHeights = new int[]{23, 23, 0, 0, 0};
        gBLPanel1.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gBLPanel1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel1.setLayout(gBLPanel1);
        //ButtonGroup DataRange
        bGroupDataRange = new ButtonGroup();
        //Last24Hours Data Range
        jRBLast24Hours = new JRadioButton(I18N.getInstance().getMessage("generic.last_24_hours"));
        jRBLast24Hours.setName(DataRange.LAST24HOURS.toString());
        jRBLast24Hours.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBLast24Hours);
        GridBagConstraints gBCJRBLast24Hours = new GridBagConstraints();
        gBCJRBLast24Hours.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBLast24Hours.insets = new Insets(5, 0, 5, 0);
        gBCJRBLast24Hours.gridx = 0;
        gBCJRBLast24Hours.gridy = 0;
        panel1.add(jRBLast24Hours, gBCJRBLast24Hours);
        //Today Data Range
        jRBToday = new JRadioButton(I18N.getInstance().getMessage("generic.today"));
        jRBToday.setName(DataRange.TODAY.toString());
        jRBToday.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBToday);
        GridBagConstraints gBCJRBToday = new GridBagConstraints();
        gBCJRBToday.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBToday.insets = new Insets(0, 0, 5, 0);
        gBCJRBToday.gridx = 0;
        gBCJRBToday.gridy = 1;
        panel1.add(jRBToday, gBCJRBToday);
        //Last one week Data Range
        jRBLastOneWeek = new JRadioButton(I18N.getInstance().getMessage("generic.last_one_week"));
        jRBLastOneWeek.setName(DataRange.LAST_ONE_WEEK.toString());
        jRBLastOneWeek.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBLastOneWeek);
        GridBagConstraints gBCJRBLastOneWeek = new GridBagConstraints();
        gBCJRBLastOneWeek.insets = new Insets(0, 0, 5, 0);
        gBCJRBLastOneWeek.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBLastOneWeek.gridx = 0;
        gBCJRBLastOneWeek.gridy = 2;
        panel1.add(jRBLastOneWeek, gBCJRBLastOneWeek);
        //Custom Data Range
        jRBCustom = new JRadioButton(I18N.getInstance().getMessage("generic.custom"));
        jRBCustom.setName(DataRange.CUSTOM.toString());
        jRBCustom.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBCustom);
        GridBagConstraints gBCJRBCustom = new GridBagConstraints();
        gBCJRBCustom.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBCustom.gridx = 0;
        gBCJRBCustom.gridy = 3;
        panel1.add(jRBCustom, gBCJRBCustom);
        //JPanel
        JPanel panel = new JPanel();
        GridBagConstraints gBCPanel = new GridBagConstraints();
        gBCPanel.insets = new Insets(0, 0, 5, 0);
        gBCPanel.fill = GridBagConstraints.BOTH;
        gBCPanel.gridx = 0;
        gBCPanel.gridy = 2;
        jPFilterSettings.add(panel, gBCPanel);
        GridBagLayout gBLPanel = new GridBagLayout();
        gBLPanel.columnWidths = new int[]{66, 107, 58, 0};
        gBLPanel.rowHeights = new int[]{25, 25, 0};
        gBLPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gBLPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gBLPanel);
        //JLabel1
        JLabel label1 = new ParksJLabel(I18N.getInstance().getMessage("generic.from") + ":");
        GridBagConstraints gBCLabel1 = new GridBagConstraints();
        gBCLabel1.anchor = GridBagConstraints.WEST;
        gBCLabel1.insets = new Insets(0, 5, 5, 5);
        gBCLabel1.gridx = 0;
        gBCLabel1.gridy = 0;
        panel.add(label1, gBCLabel1);
        //DatePicker From
        datePickerFrom = new DatePicker();
        datePickerFrom.setPreferredSize(new Dimension(100, 21));
        // The date and time inputs start disabled. jRBDataRangeItemStateChanged enables them only
        // for the custom range.
        datePickerFrom.setEnabled(false);
        GridBagConstraints gBCDatePickerFrom = new GridBagConstraints();
        gBCDatePickerFrom.anchor = GridBagConstraints.WEST;
        gBCDatePickerFrom.insets = new Insets(0, 0, 5, 5);
        gBCDatePickerFrom.gridx = 1;
        gBCDatePickerFrom.gridy = 0;
        panel.add(datePickerFrom, gBCDatePickerFrom);
        //TextField From - Time
        jTFTimeFrom = new JTextField();
        // Placeholder until a range button fills the field. isValidTime rejects it, so a fetch
        // before that point reports an invalid time.
        jTFTimeFrom.setText("--:--");
        jTFTimeFrom.setPreferredSize(new Dimension(50, 21));
        jTFTimeFrom.setHorizontalAlignment(SwingConstants.CENTER);
        jTFTimeFrom.setEnabled(false);
        GridBagConstraints gBCJTFTimeFrom = new GridBagConstraints();
        gBCJTFTimeFrom.anchor = GridBagConstraints.WEST;
        gBCJTFTimeFrom.insets = new Insets(0, 0, 5, 0);
        gBCJTFTimeFrom.gridx = 2;
        gBCJTFTimeFrom.gridy = 0;
        panel.add(jTFTimeFrom, gBCJTFTimeFrom);
        //JLabel2
        JLabel label2 = new ParksJLabel(I18N.getInstance().getMessage("generic.to") + ":");
        GridBagConstraints gBCLabel2 = new GridBagConstraints();
        gBCLabel2.anchor = GridBagConstraints.WEST;
        gBCLabel2.insets = new Insets(0, 5, 0, 5);
        gBCLabel2.gridx = 0;
        gBCLabel2.gridy = 1;
        panel.add(label2, gBCLabel2);
        //DatePickerTo
        datePickerTo = new DatePicker();
        datePickerTo.setPreferredSize(new Dimension(100, 21));
        datePickerTo.setEnabled(false);
        GridBagConstraints gBCDatePickerTo = new GridBagConstraints();
        gBCDatePickerTo.anchor = GridBagConstraints.WEST;
        gBCDatePickerTo.insets = new Insets(0, 0, 0, 5);
        gBCDatePickerTo.gridx = 1;
        gBCDatePickerTo.gridy = 1;
        panel.add(datePickerTo, gBCDatePickerTo);
        //TextFieldTo - Time
        jTFTimeTo = new JTextField();
        jTFTimeTo.setText("--:--");
        jTFTimeTo.setPreferredSize(new Dimension(50, 21));
        jTFTimeTo.setHorizontalAlignment(SwingConstants.CENTER);
        jTFTimeTo.setEnabled(false);
        GridBagConstraints gBCJTFTimeTo = new GridBagConstraints();
        gBCJTFTimeTo.anchor = GridBagConstraints.WEST;
        gBCJTFTimeTo.gridx = 2;
        gBCJTFTimeTo.gridy = 1;
        panel.add(jTFTimeTo, gBCJTFTimeTo);
        //JPanel plot
        JPanel panel3 = new JPanel();
        GridBagConstraints gBCPanel3 = new GridBagConstraints();
        gBCPanel3.anchor = GridBagConstraints.SOUTH;
        gBCPanel3.gridx = 0;
        gBCPanel3.gridy = 3;
        jPFilterSettings.add(panel3, gBCPanel3);
        //JB Plot
        JButton jBPlot = new ParksJButton(I18N.getInstance().getMessage("statistics.refresh"));
        jBPlot.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fetchForNewRange();
            }
        });
        panel3.add(jBPlot);
    }

    /**
     * Listener triggered when state has changed in a data range.
     *
     * @param evt ItemListener triggered when an item is clicked.
     */
    private void jRBDataRangeItemStateChanged(ItemEvent evt) {
        // Each selection change also fires a DESELECTED event for the previous button. Only the
        // SELECTED one is handled, so the work runs once per click.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            JRadioButton rButton = (JRadioButton) evt.getSource();
            Calendar calendar = Calendar.getInstance();
            // Clearing milliseconds matters for the CUSTOM branch, where this calendar keeps the
            // current moment and becomes the initial From value. The other branches overwrite the
            // time anyway.
            calendar.set(Calendar.MILLISECOND, 0);
            boolean enableCustomCal = false;
            if (rButton.getName().equals(DataRange.LAST24HOURS.toString())) {
                dataRange = DataRange.LAST24HOURS;
                // Entre aquele exato Momento a 24h Atras.
                calendar.setTimeInMillis(System.currentTimeMillis() - 24 * 3600 * 1000);
            } else if (rButton.getName().equals(DataRange.TODAY.toString())) {
                dataRange = DataRange.TODAY;
                // Entre 00:00 h e o aquele exato Momento
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
            } else if (rButton.getName().equals(DataRange.LAST_ONE_WEEK.toString())) {
                dataRange = DataRange.LAST_ONE_WEEK;
                // Entre 00:00 de uma Semana Atras e aquele exato Momento
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 7, 0, 0, 0);
            } else if (rButton.getName().equals(DataRange.CUSTOM.toString())) {
                dataRange = DataRange.CUSTOM;
                enableCustomCal = true;
            }
            // The same flag enables or disables all four custom inputs. The fixed ranges show
            // their bounds but do not let the user edit them.
            datePickerFrom.setEnabled(enableCustomCal);
            jTFTimeFrom.setEnabled(enableCustomCal);
            datePickerTo.setEnabled(enableCustomCal);
            jTFTimeTo.setEnabled(enableCustomCal);
            setFromDateAndTime(calendar.getTime());
            // To always starts at the current time. For CUSTOM both fields begin at now, and the
            // user then edits them.
            setToDateAndTime(Calendar.getInstance().getTime());

            // A fixed range refetches at once, but only after displayChart has shown the frame.
            // Custom ranges wait for the Refresh button, because the fields still need editing.
            if (!enableCustomCal) {
                if (isVisible()) {
                    fetchForNewRange();
                }
            }
        }
    }

    /**
     * Listener triggered when state has changed in a rate.
     *
     * @param evt ItemListener triggered when an item is clicked.
     */
    private void jCBUnitItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Only the rate changes. The data stays the same, so the view is redrawn from
            // mPolledData without a new fetch.
            rate = (Rate) jCBUnit.getSelectedItem();
            if (isVisible()) {
                progress = new Progress(this, true);
                // invokeLater calls the wrapper's run on the event thread, which runs progress
                // there. No separate thread is started by this wrapper.
                SwingUtilities.invokeLater(new Thread(progress));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (sampleType.equals(TABLE_VIEW)) {
                            showTable();
                        } else if (sampleType.equals(CHART_VIEW)) {
                            showChart();
                        }
                        // The indicator is disposed on the event thread once the redraw has
                        // finished.
                        SwingUtilities.invokeLater(progress::dispose);
                    }
                }).start();
            }
        }
    }

    /**
     * Set from date and datepicker
     *
     * @param date The date to be set
     */
    private void setFromDateAndTime(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The calendar splits the date into hour and minute for the text field.
            calendar.setTime(date);
            datePickerFrom.setDate(calendar.getTime());
            String curTime = String.format(TIME_FORMAT, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            // A fresh TimeTextFieldDocument is installed before each write, so the new time goes
            // into an empty document of that type. If setDate throws first, the error is logged
            // and the time field is left unchanged.
            jTFTimeFrom.setDocument(new TimeTextFieldDocument());
            jTFTimeFrom.setText(curTime);
        } catch (PropertyVetoException ex) {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * Set to date and datepicker
     *
     * @param date The date to be set
     */
    private void setToDateAndTime(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Mirrors setFromDateAndTime, but for the To picker and field. The date-updating
            // thread and fetchForNewRange call it to move To to the current time.
            datePickerTo.setDate(calendar.getTime());
            String curTime = String.format(TIME_FORMAT, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            jTFTimeTo.setDocument(new TimeTextFieldDocument());
            jTFTimeTo.setText(curTime);
        } catch (PropertyVetoException ex) {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * The thread which is running and updating the datatime of the"To" field
     */
    private void startContinuousDateTask() {
        // A new thread is created only if no shared one exists or the last one has ended. A second
        // viewer therefore reuses the running thread and leaves ownDateTask null, so it never
        // stops that thread.
        if (getContinuousDateTask == null || !getContinuousDateTask.isAlive()) {
            getContinuousDateTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop reads runDateTask of the viewer that created the thread. Only that
                    // viewer's stopContinuousDateTask can end it.
                    while (runDateTask) {
                        // While the custom range is selected, the To field is left as the user
                        // typed it.
                        if (jRBCustom.isSelected() == false) {
                            setToDateAndTime(Calendar.getInstance().getTime());
                        }
                        if (runDateTask) {
                            try {
                                // Refreshes every 30 seconds. An interrupt only cuts the sleep
                                // short. The loop then continues, so the field updates at once
                                // unless runDateTask is now false.
                                Thread.sleep(30000);
                            } catch (InterruptedException ex) {
                                log.debug("Sleep interrupted to startContinuousDateTask");
                            }
                        }
                    }
                    log.debug("Leaving method startContinuousDateTask");
                }
            });
            // Records that this viewer created the thread, which is what allows
            // stopContinuousDateTask to stop it.
            ownDateTask = getContinuousDateTask;
            getContinuousDateTask.start();
            // Spins until the started thread reports it is alive before the method returns.
            while (!getContinuousDateTask.isAlive()) {
                if (getContinuousDateTask.isAlive()) {
                    break;
                }
            }
        }
    }

    /**
     * Stop the continuous date task
     */
    private void stopContinuousDateTask() {
        // Acts only when this viewer started the shared thread and that thread is still running.
        // Closing any other viewer leaves it alone.
        if (getContinuousDateTask != null && getContinuousDateTask == ownDateTask && getContinuousDateTask.isAlive()) {
            runDateTask = false;
            // The interrupt wakes the 30-second sleep, so the loop sees runDateTask as false
            // without waiting out the interval.
            getContinuousDateTask.interrupt();
            // Spins until the thread has ended before the window is disposed.
            while (getContinuousDateTask.isAlive()) {
                if (!getContinuousDateTask.isAlive()) {
                    break;
                }
            }
        }
    }

    /**
     * Clear all polled data from the current view
     */
    private void clear() {
        final Progress clearProgress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(clearProgress));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Emptying the shared map also affects later redraws. A rate change after a clear
                // renders nothing until the next fetch.
                mPolledData.clear();
                if (sampleType.equals(TABLE_VIEW)) {
                    showTable();
                } else if (sampleType.equals(CHART_VIEW)) {
                    // The chart is cleared by emptying the series in both dataset slots that
                    // showChart fills. A null check covers a slot that was never set.
                    if (jfreechart.getXYPlot().getDataset() != null) {
                        ((TimeSeriesCollection) jfreechart.getXYPlot().getDataset()).removeAllSeries();
                    }
                    if (jfreechart.getXYPlot().getDataset(1) != null) {
                        ((TimeSeriesCollection) jfreechart.getXYPlot().getDataset(1)).removeAllSeries();
                    }
                }
                clearProgress.disposeLater();
            }
        }).start();
    }

    /**
     * Fetch all data the user has been selected and prepare to display it
     */
    private void fetchForNewRange() {
        progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Atualizando o TO DATE TIME.
                if (jRBCustom.isSelected() == false) {
                    setToDateAndTime(Calendar.getInstance().getTime());
                }

                // Each getter returns 0 for an invalid custom time, after showing its own message
                // and disposing the progress indicator. The check below then skips the fetch
                // without saying more.
                long iTime = getInitTimeInterval();
                long fTime = getFinishTimeInterval();
                //Are time values valid?
                if (iTime > 0 && fTime > 0) {
                    // From equal to To is allowed. Only a start after the end is rejected, with a
                    // message.
                    if (iTime > fTime) {
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks.showMessageInformation(
                                I18N.getInstance().getMessage("statistics.chart.invalid_dates"));
                        return;
                    }
                    if (jRBCustom.isSelected() == false) {
                        // Desabilidando a Thread
                        if (getContinuousDateTask != null) {
                            // Only interrupts the shared thread, which wakes it to refresh To at
                            // once. runDateTask stays true, so the thread keeps running.
                            getContinuousDateTask.interrupt();
                        }
                    }
                    int minSize = 1;
                    String ipAddress = equip.getNE().getIp();
                    try {
                        // Preparando dados de Acordo com o tipo de Range Selecionado.
                        if (lGemPortNo.size() == minSize) {
                            fetchForSingleGemPortRange(ipAddress);
                        } else {
                            fetchForMultipleGemPortRange(ipAddress);
                        }
                    } catch (BusinessRulesException ex) {
                        log.error("Error", ex);
                        // The map is emptied so that later view or rate switches do not show the
                        // data from before the failed range.
                        mPolledData.clear();
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks.showMessageWarning(ex.getMessage());
                        return;
                    }
                    // Runs on this background thread, after both TX and RX have been stored.
                    showSampleForNewRange();
                    SwingUtilities.invokeLater(progress::dispose);
                }
            }
        }).start();
    }

    /**
     * Preparing data for a single gem port
     *
     * @param ipAddress
     * @throws BusinessRulesException
     */
    private void fetchForSingleGemPortRange(String ipAddress) throws BusinessRulesException {
        // Each call to the interval getters reads the clock again. For the rolling ranges, the TX
        // and RX requests each compute their own window. The result is copied into a TreeMap so
        // its timestamps are in ascending order.
        TreeMap<Long, Long> mPolled = new TreeMap<>(psPolledDataSvc.getTxTotalBlocks(ipAddress, lGemPortNo.get(0), getInitTimeInterval(), getFinishTimeInterval()));
        mPolledData.put(PerformanceStatisticsPolledDataService.PolledAttribute.TXTOTALBLOCKS.toString(), mPolled);

        mPolled = new TreeMap<>(psPolledDataSvc.getRxTotalBlocks(ipAddress, lGemPortNo.get(0), getInitTimeInterval(), getFinishTimeInterval()));
        mPolledData.put(PerformanceStatisticsPolledDataService.PolledAttribute.RXTOTALBLOCKS.toString(), mPolled);
    }

    /**
     * Preparing data summed over multiple gem ports
     *
     * @param ipAddress
     * @throws BusinessRulesException
     */
    private void fetchForMultipleGemPortRange(String ipAddress) throws BusinessRulesException {
        // Collects one TX and one RX map per port, in the order of lGemPortNo, before any
        // combining happens.
        List<Map<Long, Long>> lTxPolledMap = new ArrayList<>();
        List<Map<Long, Long>> lRxPolledMap = new ArrayList<>();
        for (String gemPortNo : lGemPortNo) {
            lTxPolledMap.add(psPolledDataSvc.getTxTotalBlocks(ipAddress, gemPortNo, getInitTimeInterval(), getFinishTimeInterval()));
            lRxPolledMap.add(psPolledDataSvc.getRxTotalBlocks(ipAddress, gemPortNo, getInitTimeInterval(), getFinishTimeInterval()));
        }
        // sumBlocks combines the per-port maps, and its result is copied into a TreeMap so
        // timestamps are in order. It is stored under the same keys as the single-port case, so
        // both renderers handle either case the same way.
        TreeMap<Long, Long> mPolled = new TreeMap<>(psPolledDataSvc.sumBlocks(lTxPolledMap));
        mPolledData.put(PerformanceStatisticsPolledDataService.PolledAttribute.TXTOTALBLOCKS.toString(), mPolled);

        mPolled = new TreeMap<>(psPolledDataSvc.sumBlocks(lRxPolledMap));
        mPolledData.put(PerformanceStatisticsPolledDataService.PolledAttribute.RXTOTALBLOCKS.toString(), mPolled);
    }

    /**
     * Show the sample depending on the new range
     */
    private void showSampleForNewRange() {
        // If nothing was fetched, nothing is redrawn. The current card keeps its earlier contents.
        if (!mPolledData.isEmpty()) {
            //Table View?
            if (sampleType.equals(TABLE_VIEW)) {
                showTable();
            } else if (sampleType.equals(CHART_VIEW)) {
                showChart();
            }
        }
    }

    /**
     * Get initial instant (from).
     *
     * @return Init time interval.
     */
    private long getInitTimeInterval() {
        long iTime = 0;
        // Rolling window: exactly 24 hours before this call, without rounding to the minute.
        if (jRBLast24Hours.isSelected()) {
            //Entre aquele exato instante a 24h atras
            iTime = System.currentTimeMillis() - (24 * 3600 * 1000);
        } else {
            Calendar calendar = Calendar.getInstance();
            if (jRBToday.isSelected()) {
                // Entre 00:00 h e o aquele exato instante.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            } else if (jRBLastOneWeek.isSelected()) {
                // Entre 00:00 de uma semana atras e aquele exato instante.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 7, 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            } else if (jRBCustom.isSelected()) {
                //Verify time from hour and minute Data Range
                String[] hm = jTFTimeFrom.getText().trim().split(":");
                if (isValidTime(hm)) {
                    // The date part comes from the picker and the hour and minute from the text
                    // field. Seconds and milliseconds are zeroed. For example, a picked day with
                    // "08:30" gives that day at 08:30:00.000.
                    calendar.setTime(datePickerFrom.getDate());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    iTime = calendar.getTimeInMillis();
                } else {
                    // On an invalid From time, iTime stays 0. The progress indicator is closed, a
                    // message is shown and focus moves to the field, and fetchForNewRange then
                    // treats the 0 as invalid.
                    SwingUtilities.invokeLater(progress::dispose);
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(INVALID_DATE_MSG));
                    jTFTimeFrom.requestFocus();
                }
            }
        }
        return iTime;
    }

    /**
     * Get end instant (to).
     *
     * @return finish time interval.
     */
    private long getFinishTimeInterval() {
        // For every range except CUSTOM, the window ends at the moment of this call.
        long fTime = System.currentTimeMillis();
        if (jRBCustom.isSelected()) {
            //Verify time from hour and minute Data Range
            String[] hm = jTFTimeTo.getText().trim().split(":");
            if (isValidTime(hm)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datePickerTo.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                fTime = calendar.getTimeInMillis();
            } else {
                // 0 marks the To time as invalid. fetchForNewRange checks this with fTime > 0.
                fTime = 0;
                SwingUtilities.invokeLater(progress::dispose);
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(INVALID_DATE_MSG));
                jTFTimeTo.requestFocus();
            }
        }
        return fTime;
    }

    /**
     * Check if a time is valid
     *
     * @param hm String with hour and minute
     * @return true for valid and false for invalid
     */
    private boolean isValidTime(String[] hm) {
        // Only the numeric range is checked. A part that is not an integer, such as "ab" or the
        // empty part of ":30", returns false. "12:30:" passes as 12:30, because split drops
        // trailing empty parts. "24:00" fails.
        try {
            return hm != null
                    && hm.length == 2
                    && Integer.parseInt(hm[0]) >= 0
                    && Integer.parseInt(hm[0]) <= 23
                    && Integer.parseInt(hm[1]) >= 0
                    && Integer.parseInt(hm[1]) <= 59;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private void constructTable() {
        // The model reports three fixed columns with localized names, whatever column identifiers
        // it holds, and no cell can be edited. showTable relies on those three columns for its
        // rows.
        jTable.setModel(new DefaultTableModel() {
            private static final long serialVersionUID = -5362719271361127001L;
            private static final int COLUMNINDEX0 = 0;
            private static final int COLUMNINDEX1 = 1;

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int columnIndex) {
                if (columnIndex == COLUMNINDEX0) {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn0");
                } else if (columnIndex == COLUMNINDEX1) {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn1");
                } else {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn2");
                }
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        });
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Centers the date column (index 1).
        jTable.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
        //Unable to reorder and resize
        jTable.getTableHeader().setReorderingAllowed(false);
        jTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Build the chart
     */
    private void constructChart() {
        // Used only for the timestamp in the subtitle. That timestamp records when the chart was
        // built and is not updated on later refreshes.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        // Recuperando o hostName
        if (hostname == null || hostname.isEmpty()) {
            try {
                hostname = sysSvc.getName(equip.getNE().getIp());
            } catch (ConfigurationException ex) {
                log.error(ex);
                hostname = "";
            }
        }
        TextTitle subtitle = new TextTitle(I18N.getInstance().getMessage("statistics.chart.chartSubTitle", new Object[]{
            dateFormat.format(new Date(System.currentTimeMillis())),
            hostname,
            equip.getNE().getIp()}),
                new Font("Microsoft Sans Serif", Font.PLAIN, 12));

        int minSize = 1;
        if (lGemPortNo.size() == minSize) {
            // The chart starts with a null dataset, so the plot shows the no-data message until
            // showChart sets its datasets. replaceFirst takes a regex, so "." matches any
            // character and the port number loses its first character; for example, "x5" gives
            // "GemPort5".
            jfreechart = ChartFactory.createTimeSeriesChart(LITERAL_GEMPORT + lGemPortNo.get(0).replaceFirst(".", ""), "", "", null, true, true, false);
        } else {
            jfreechart = ChartFactory.createTimeSeriesChart(LITERAL_TOTAL_GEMPORT, "", "", null, true, true, false);
        }

        jfreechart.addSubtitle(subtitle);
        jfreechart.setBackgroundPaint(Color.WHITE);
        XYPlot xyPlot = (XYPlot) jfreechart.getPlot();
        xyPlot.setNoDataMessage(I18N.getInstance().getMessage("generic.no_data"));
        xyPlot.setOrientation(PlotOrientation.VERTICAL);
        xyPlot.setBackgroundPaint(Color.WHITE);
        xyPlot.setDomainGridlinePaint(TOMATO);
        xyPlot.setRangeGridlinePaint(TOMATO);
        xyPlot.setDomainMinorGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setDomainMinorGridlinesVisible(true);
        xyPlot.setRangeMinorGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setRangeMinorGridlinesVisible(true);
        xyPlot.setAxisOffset(new RectangleInsets(3D, 3D, 3D, 3D));
        xyPlot.setDomainCrosshairVisible(false);
        xyPlot.setDomainCrosshairLockedOnData(false);
        xyPlot.setRangeCrosshairVisible(false);
        chartPanel = new ChartPanel(jfreechart);
        chartPanel.setVisible(true);
        chartPanel.setSize(jPGraph.getSize());
        // Removes the chart's built-in context menu. Printing and saving go through the toolbar
        // buttons.
        chartPanel.setPopupMenu(null);
        jPGraph.add(chartPanel);
    }

    /**
     * Display the data on a jtable
     */
    private void showTable() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        int minSize = 1;
        if (lGemPortNo.size() == minSize) {
            jLTableTitle.setText(LITERAL_GEMPORT + lGemPortNo.get(0).replaceFirst(".", ""));
        } else {
            jLTableTitle.setText(LITERAL_TOTAL_GEMPORT);
        }
        jLTableTitle.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 13));
        //Subtitle
        jLTableSubTitle.setText(I18N.getInstance().getMessage("statistics.chart.tableSubTitle", new Object[]{
            dateFormat.format(new Date(System.currentTimeMillis()))}));
        //Changes table structure to display this new data conversion
        DefaultTableModel tModel = (DefaultTableModel) jTable.getModel();
        // Removes every row. Through the overridden getColumnCount the model still reports three
        // columns.
        tModel.setDataVector(new Vector(), null);
        // Recuperando o hostname
        if (hostname == null || hostname.isEmpty()) {
            try {
                hostname = sysSvc.getName(equip.getNE().getIp());
            } catch (ConfigurationException ex) {
                log.error(ex);
                hostname = "";
            }
        }
        // Rows are added key by key, so all TX rows come before all RX rows. Within each key, the
        // TreeMap keeps timestamps ascending.
        for (String key : mPolledData.keySet()) {
            Map<Long, Long> map = mPolledData.get(key);
            TreeMap<Long, Double> convertedMap = new TreeMap<>();
            // Convertendo Dados para o tipo informado, i.e: Kbps/Mbps.
            switch (rate) {
                case KBPS:
                    convertedMap.putAll(psPolledDataSvc.convertBlocksToKbpsFormat(map));
                    break;
                case MBPS:
                    convertedMap.putAll(psPolledDataSvc.convertBlocksToMbpsFormat(map));
                    break;
            }
            for (Object k : convertedMap.keySet()) {
                long time = (Long) k;
                Vector<String> rowdata = new Vector<>();
                // Each row holds the attribute key, the formatted timestamp, and the converted
                // value to two decimals.
                rowdata.add(key);
                rowdata.add(dateFormat.format(time));
                //Creating 2 decimal digits
                rowdata.add(String.format(DOUBLE_FORMAT, convertedMap.get(time)));
                tModel.addRow(rowdata);
            }
        }
        ((CardLayout) jPGraphTable.getLayout()).show(jPGraphTable, TABLE_VIEW);
    }

    /**
     * Display the data on a chart
     */
    private void showChart() {
        // TimeSeries
        XYPlot xyPlot = jfreechart.getXYPlot();
        NumberAxis rangeAxis = (NumberAxis) xyPlot.getRangeAxis();
        NumberFormat numberformat = NumberFormat.getInstance();
        // The two-slot arrays match the at most two entries of mPolledData. Slot 0 is TX and slot
        // 1 is RX, in insertion order.
        XYDataset[] axydataset = new XYDataset[2];
        TimeSeriesCollection[] datasets = new TimeSeriesCollection[2];
        TimeSeries[] series = new TimeSeries[2];
        int index = 0;
        for (String type : mPolledData.keySet()) {
            // A new series is built on every call and replaces the dataset in its slot, so
            // repeated refreshes do not add points on top of the old ones.
            series[index] = new TimeSeries(type, Millisecond.class);
            datasets[index] = new TimeSeriesCollection();
            Map<Long, Long> trafficPolledData = mPolledData.get(type);
            TreeMap<Long, Double> convertedMap = new TreeMap<>();
            switch (rate) {
                case KBPS:
                    convertedMap.putAll(psPolledDataSvc.convertBlocksToKbpsFormat(trafficPolledData));
                    // Both rates show two fixed decimals on the range axis, so 1234.5 is labeled
                    // as 1,234.50 in a locale that groups with commas.
                    numberformat.setMaximumFractionDigits(2);
                    numberformat.setMinimumFractionDigits(2);
                    break;
                case MBPS:
                    convertedMap.putAll(psPolledDataSvc.convertBlocksToMbpsFormat(trafficPolledData));
                    numberformat.setMaximumFractionDigits(2);
                    numberformat.setMinimumFractionDigits(2);
                    break;
            }
            for (Object k : convertedMap.keySet()) {
                long time = (Long) k;
                series[index].add(new Millisecond(new Date(time)), convertedMap.get(time));
            }
            datasets[index].addSeries(series[index]);
            // Plot Dataset
            axydataset[index] = datasets[index];
            //First series drawn as a 2F line, the other one as an area
            if (index == 0) {
                // Slot 0 reuses the plot's default renderer, given a lime colour, a 2-pixel stroke
                // and the shared tooltip generator.
                xyPlot.setDataset(index, axydataset[index]);
                xyPlot.getRenderer().setSeriesPaint(0, LIME_GREEN);
                xyPlot.getRenderer().setSeriesStroke(0, new BasicStroke(2f));
                // Generate Tooltip
                xyPlot.getRenderer().setToolTipGenerator(new ToolTip());
            } else {
                // Gerando novo plot de dados.
                xyPlot.setDataset(index, axydataset[index]);
                // Slot 1 gets its own area renderer, set up again on each call, so the second
                // series is drawn as a filled, half-transparent area.
                XYItemRenderer renderer2 = new XYAreaRenderer();
                renderer2.setSeriesPaint(0, TRANSPARENT_BLUE);
                // Generate Tooltip
                renderer2.setToolTipGenerator(new ToolTip());
                xyPlot.setRenderer(index, renderer2);
            }
            rangeAxis.setNumberFormatOverride(numberformat);
            index++;
        }
        // The axes are formatted even when the map is empty, so the range label and rate unit
        // still change after a clear.
        formatAxis(rangeAxis, (DateAxis) xyPlot.getDomainAxis());
        ((CardLayout) jPGraphTable.getLayout()).show(jPGraphTable, CHART_VIEW);
    }

    /**
     * Format the chart axes
     *
     * @param rangeAxis number axis
     * @param domainAxis date axis
     */
    private void formatAxis(NumberAxis rangeAxis, DateAxis domainAxis) {

        domainAxis.setVerticalTickLabels(true);
        // Resets tick settings before the range-specific branches. The long custom ranges keep
        // this default tick unit and change only the date pattern.
        domainAxis.setTickUnit(DateAxis.DEFAULT_DATE_TICK_UNIT);
        domainAxis.setMinorTickCount(0);
        rangeAxis.setMinorTickCount(2);


        // Depedendo do tipo de range, devemos formatat os campos de data.
        if (dataRange.equals(DataRange.LAST24HOURS)) {
            domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            // 24-hour range: one major tick per hour, with 4 minor ticks, one every 12 minutes.
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 1));
            domainAxis.setMinorTickCount(4);
        } else if (dataRange.equals(DataRange.TODAY)) {
            domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
            domainAxis.setMinorTickCount(2);
        } else if (dataRange.equals(DataRange.LAST_ONE_WEEK)) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
            } else {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
            }
            // Week range: one tick per day, with the date in day-first or month-first order
            // depending on the default locale's language.
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.DAY, 1));
        } else { // CUSTOM
            // Span in hours, taken from the current custom fields. For example, 08:00 to 20:00
            // gives 12, so 30-minute ticks. Three days gives 72, so 5-hour ticks. Ten days gives
            // 240, so only the date pattern changes.
            double dif = (double) (getFinishTimeInterval() - getInitTimeInterval()) / (3600 * 1000);
            int hours24 = 24;
            int hours168 = 168;
            if (dif <= hours24) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
                domainAxis.setMinorTickCount(2);
            } else if (dif <= hours168) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 5));
                domainAxis.setMinorTickCount(4);
            } else {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                    domainAxis.setDateFormatOverride(new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
                } else {
                    domainAxis.setDateFormatOverride(new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
                }
            }
        }
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        // The bounds are read again here. For rolling ranges this shows the window as of now, not
        // the exact instants used by the last fetch.
        String yLabel = "From " + dateFormat.format(new Date(getInitTimeInterval())) + " To " + dateFormat.format(new Date(getFinishTimeInterval()));
        domainAxis.setLabel(yLabel);
        // The range axis is labeled with the current rate's toString.
        rangeAxis.setLabel(rate.toString());
    }

    /**
     * Builds tooltips in the form "series key: (date time, value)". The date order follows the
     * default locale, as on the axes.
     */
    private class ToolTip implements XYToolTipGenerator {

        private final String dateMask;
        private final SimpleDateFormat df;

        public ToolTip() {
            //Date mask depending on the default locale
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                dateMask = "dd/MM/yyyy HH:mm";
            } else {
                dateMask = "MM/dd/yyyy HH:mm";
            }
            df = new SimpleDateFormat(dateMask, Locale.getDefault());
        }

        /**
         * Reads the outer rate at call time, so tooltips follow later rate changes. Under MBPS the
         * value has two decimals, so 3.14159 shows as 3.14. Other rates print the Number's own
         * toString. The cast assumes the dataset returns x values as Long.
         */
        public String generateToolTip(XYDataset dataset, int series, int item) {
            String toolTip = "";
            if (rate.equals(Rate.MBPS)) {
                toolTip = dataset.getSeriesKey(series) + TOOLTIP_OPEN_SIMBOL_INF + df.format(new Date(((Long) dataset.getX(series, item)).longValue())) + SYMBOL_COMMA + String.format(DOUBLE_FORMAT, dataset.getY(series, item)) + CLOSE_BRACKET_SIMBOL;
            } else {
                toolTip = dataset.getSeriesKey(series) + TOOLTIP_OPEN_SIMBOL_INF + df.format(new Date(((Long) dataset.getX(series, item)).longValue())) + SYMBOL_COMMA + dataset.getY(series, item) + CLOSE_BRACKET_SIMBOL;
            }
            return toolTip;
        }
    }
}
