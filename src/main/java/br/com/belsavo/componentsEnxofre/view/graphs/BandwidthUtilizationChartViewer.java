/*
 * Shows the inbound and outbound traffic rate of one interface of a network element, either as a
 * time-series chart or as a table, inside a frame with print, save, clear, view-switch, rate-unit
 * and time-range controls. The constructor builds the widgets and obtains three remote services.
 * displayChart then builds the table model and the chart, applies the default range and rate, and
 * starts the first fetch. Each fetch runs on a new thread: it turns the selected range into start
 * and end milliseconds, asks the polled-data service for both rates, stores them in mPolledData
 * and redraws whichever view sampleType names. A unit change or a clear redraws from that stored
 * data without querying the service again.
 */
package br.com.belsavo.componentsEnxofre.view.graphs;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath.Rate;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService.PolledAttribute;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
 * All working state lives in instance fields: the fetched data, the chosen range, the rate and the
 * active view. The Swing listeners and the worker threads they start read and write these same
 * fields.
 */
public class BandwidthUtilizationChartViewer extends JFrame {

    private static final long serialVersionUID = -350263825016327611L;
    private static final Logger log = Logger.getLogger(BandwidthUtilizationChartViewer.class);
    /**
     * Message key shared by both interval getters when a custom time field fails isValidTime.
     */
    private static final String INVALID_DATE_MSG = "statistics.chart.invalid_time";
    /**
     * Zero-pads hour and minute, so hour 9 and minute 5 become "09:05", which is the two-part form
     * that isValidTime accepts when the field is read back.
     */
    private static final String TIME_FORMAT = "%02d:%02d";
    /**
     * Tick-label pattern for the hour-scale ranges in formatAxis.
     */
    private static final String TIME_PATERN_FORMAT = "HH:mm";
    private static final String DOUBLE_FORMAT = "%.2f";
    /**
     * Day-first date pattern, chosen in formatAxis when the default locale's language equals
     * PT_LOCALE. DEFAULT_DATE_FORMAT is used for every other language.
     */
    private static final String PT_DATE_FORMAT = "dd/MM/yyyy";
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    private static final String DATEANDTIME_FORMAT_LOGERROR = "Error setting up date and time";
    /**
     * Each of these two names is both a CardLayout card key in jPGraphTable and a possible value
     * of sampleType, so one string picks the card and records the active view.
     */
    private static final String TABLE_VIEW = "tableView";
    private static final String CHART_VIEW = "chartView";
    /**
     * Compared case-insensitively with Locale.getDefault().getLanguage() to choose the day-first
     * date patterns in formatAxis and in ToolTip.
     */
    private static final String PT_LOCALE = "pt";
    private static final String SYMBOL_COMMA = ", ";
    private static final String BLANK = " ";
    private static final String TOOLTIP_OPEN_SIMBOL_INF = ": (";
    private static final String CLOSE_BRACKET_SIMBOL = ")";
    /**
     * Set as the gridline paint in constructChart.
     */
    private static final Color TOMATO = new Color(0xFF, 0x63, 0x47);
    /**
     * Line colour of dataset 0, the first attribute stored in mPolledData.
     */
    private static final Color LIME_GREEN = new Color(0x32, 0xCD, 0x32);
    /**
     * The alpha is 0x80, that is 128 of 255, so the area drawn for dataset 1 is about half
     * transparent.
     */
    private static final Color TRANSPARENT_BLUE = new Color(0x00, 0x00, 0xFF, 0x80);
    private ChartPanel chartPanel;
    private JPanel jPGraph;
    private JPanel jPGraphTable;
    private JLabel jLTableTitle;
    private JLabel jLTableSubTitle;
    private JTable jTable;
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
    private JComboBox jCBUnit;
    private JFreeChart jfreechart;
    /**
     * Names the card that the next redraw targets. Starts on the chart and changes only through
     * the line and table toolbar buttons.
     */
    private String sampleType = CHART_VIEW;
    /**
     * Read by showTable, showChart, formatAxis and ToolTip at draw time. setDefaultDataRate may
     * replace it before displayChart, and the unit combo box replaces it afterwards.
     */
    private Rate rate = Rate.KBPS;
    /**
     * Read by selectDefaultDataRange during displayChart and by formatAxis when choosing tick
     * units. The radio-button handler overwrites it on every selection.
     */
    private DataRange dataRange = DataRange.LAST24HOURS;
    /**
     * Filled lazily by constructChart from the configuration service. Becomes an empty string if
     * that lookup fails.
     */
    private String hostname;
    private String interfaceName;
    private final AbstractEquipament equip;
    private final int ifIndex;
    /**
     * Maps an attribute name to its samples, each sample being a timestamp in milliseconds mapped
     * to a rate. The LinkedHashMap keeps first-insertion order, so the inbound rate stays first
     * and becomes dataset 0 in showChart and the first block of rows in showTable.
     */
    private final HashMap<String, Map<Long, Long>> mPolledData = new LinkedHashMap<>();
    private final SystemConfigurationService sysSvc;
    private final PerformanceStatisticsPolledDataService psPolledDataSvc;
    private final InterfacesService interfacesSvc;

    /**
     * One constant per range radio button. Each constant's toString is set as its button's name,
     * so the shared handler can map an event source back to a constant.
     */
    public static enum DataRange {

        LAST24HOURS, TODAY, LAST_ONE_WEEK, CUSTOM
    }

    /**
     * Takes effect only if called before displayChart, which reads the field once to pick the
     * initial radio button.
     */
    public void setDefaultDataRange(DataRange dataRange) {
        this.dataRange = dataRange;
    }

    /**
     * Takes effect only if called before displayChart, which selects this value in the unit combo
     * box.
     */
    public void setDefaultDataRate(Rate rate) {
        this.rate = rate;
    }

    /**
     * Selecting through the ButtonGroup fires the chosen radio button's item listener, which fills
     * the from and to fields. displayChart calls this before the frame is visible, so that
     * listener does not start a fetch of its own.
     */
    private void selectDefaultDataRange() {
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
     * The combo box fires its item listener only when the selection actually changes. While the
     * frame is hidden, that listener just stores the rate and skips the redraw.
     */
    private void selectDefaultDataRate() {
        jCBUnit.setSelectedItem(rate);
    }

    /**
     * Requires a non-null equipment object, because its network element's IP address is passed to
     * every service call. The table and the chart are built later, in displayChart, not here.
     */
    public BandwidthUtilizationChartViewer(AbstractEquipament equip, int ifIndex) {
        if (equip == null) {
            throw new IllegalArgumentException();
        }
        this.equip = equip;
        this.ifIndex = ifIndex;
        // Each service proxy is fetched once from the factory singleton and reused for every later
        // query from this frame.
        sysSvc = RMIServiceFactory.getInstance().getObject(SystemConfigurationService.class);
        psPolledDataSvc = RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
        interfacesSvc = RMIServiceFactory.getInstance().getObject(InterfacesService.class);
        initComponents();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("statistics.chart.bandwith_utilization.title"));
    }

    /**
     * Order matters. The table model and the chart must exist before any redraw touches them. The
     * range must be selected before fetchForNewRange reads the radio buttons, otherwise
     * getInitTimeInterval returns 0 and nothing is fetched. setVisible comes last, so the
     * selection events above do not trigger a second fetch.
     */
    public void displayChart() {
        constructTable();
        constructChart();
        selectDefaultDataRange();
        selectDefaultDataRate();
        fetchForNewRange();
        setVisible(true);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Initial position 100,100 and size 1020 by 500 pixels.
        setBounds(100, 100, 1020, 500);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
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

        // chartPanel is assigned only in constructChart, so the print and save actions rely on
        // displayChart having run first.
        JButton jBPrint = new ParksJButton(InterfaceUtils.getImageIcon("pk_print_24.png"));
        jBPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chartPanel.createChartPrintJob();
            }
        });
        jBPrint.setToolTipText(I18N.getInstance().getMessage("print"));
        jBPrint.setPreferredSize(new Dimension(35, 35));
        jBPrint.setMinimumSize(new Dimension(35, 35));
        jBPrint.setMaximumSize(new Dimension(35, 35));
        jBPrint.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPToolBar1.add(jBPrint);

        JButton jBSave = new ParksJButton(InterfaceUtils.getImageIcon("pk_save_24.png"));
        jBSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // doSaveAs shows JFreeChart's save dialog for the current chart. A write
                    // failure is logged and reported to the user as a warning.
                    chartPanel.doSaveAs();
                } catch (IOException ioex) {
                    log.error(ioex);
                    JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("statistics.chart.save_error"));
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
        jBClear.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jBClear.setActionCommand("clear");
        jPToolBar1.add(jBClear);

        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 25));
        jPToolBar1.add(separator);

        JButton jBLine = new ParksJButton(InterfaceUtils.getImageIcon("pk_linegraph_24.png"));
        jBLine.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // sampleType is set before the redraw, so later unit changes and fetches keep
                // drawing this view.
                sampleType = CHART_VIEW;
                showChart();
            }
        });
        jBLine.setToolTipText(I18N.getInstance().getMessage("statistics.chart.line_button"));
        jBLine.setPreferredSize(new Dimension(57, 33));
        jBLine.setMinimumSize(new Dimension(57, 33));
        jBLine.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBLine);

        JButton jBTable = new ParksJButton(InterfaceUtils.getImageIcon("pk_table_24.png"));
        jBTable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // From here on, unit changes, clears and fetches all refresh the table card
                // instead of the chart.
                sampleType = TABLE_VIEW;
                showTable();
            }
        });
        jBTable.setToolTipText(I18N.getInstance().getMessage("generic.table"));
        jBTable.setPreferredSize(new Dimension(57, 33));
        jBTable.setMinimumSize(new Dimension(57, 33));
        jBTable.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBTable);

        // A CardLayout holds the chart card and the table card in one bordered area. showChart and
        // showTable each bring their own card to the front.
        jPGraphTable = new JPanel();
        jPGraphTable.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("statistics.chart.panel_chart.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPGraphTable.setPreferredSize(new Dimension(255, 0));
        jPMain.add(jPGraphTable, BorderLayout.CENTER);
        // Horizontal gap 0 and vertical gap 5 between each card and the container edges.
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

        // A vertical stack placing the interface title and the generation-time subtitle above the
        // scrolling table.
        JPanel jPLabel = new JPanel();
        jPTable.add(jPLabel);
        jPLabel.setLayout(new BoxLayout(jPLabel, BoxLayout.Y_AXIS));

        jLTableTitle = new ParksJLabel();
        jLTableTitle.setVerticalAlignment(SwingConstants.TOP);
        jLTableTitle.setAlignmentX(0.5f);
        jPLabel.add(jLTableTitle);

        jLTableSubTitle = new ParksJLabel();
        jLTableSubTitle.setVerticalAlignment(SwingConstants.BOTTOM);
        jLTableSubTitle.setAlignmentX(0.5f);
        jLTableSubTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        jLTableSubTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jPLabel.add(jLTableSubTitle);

        JScrollPane jSPanel = new JScrollPane();
        jPTable.add(jSPanel);

        // Created with a default model, which constructTable later replaces with the three-column
        // read-only model.
        jTable = new JTable();
        GridBagConstraints gbcTable = new GridBagConstraints();
        gbcTable.fill = GridBagConstraints.BOTH;
        gbcTable.gridx = 0;
        gbcTable.gridy = 2;
        jSPanel.setViewportView(jTable);

        JPanel jPFilterSettings = new JPanel();
        jPFilterSettings.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("statistics.chart.panel_filter.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPFilterSettings.setPreferredSize(new Dimension(245, 0));
        jPMain.add(jPFilterSettings, BorderLayout.EAST);
        // Four content rows: unit selector, range radio buttons, custom from/to fields, and the
        // refresh button. Only row 3 has weight 1.0, so it takes all extra height, and with the
        // SOUTH anchor below, the button sits at the bottom of the panel.
        GridBagLayout gBLJPFilterSettings = new GridBagLayout();
        gBLJPFilterSettings.columnWidths = new int[]{116, 0};
        gBLJPFilterSettings.rowHeights = new int[]{39, 99, 105, 0, 0};
        gBLJPFilterSettings.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gBLJPFilterSettings.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        jPFilterSettings.setLayout(gBLJPFilterSettings);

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

        JLabel jLUnit = new ParksJLabel(I18N.getInstance().getMessage("generic.rate") + ":");
        GridBagConstraints gBCJLUnit = new GridBagConstraints();
        gBCJLUnit.anchor = GridBagConstraints.WEST;
        gBCJLUnit.insets = new Insets(5, 5, 0, 5);
        gBCJLUnit.gridx = 0;
        gBCJLUnit.gridy = 0;
        jPUnit.add(jLUnit, gBCJLUnit);

        jCBUnit = new ParksJComboBox();
        // The handler stores the selected Rate and redraws the current view from cached data once
        // the frame is visible.
        jCBUnit.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jCBUnitItemStateChanged(evt);
            }
        });
        // The model lists every Rate constant. Only KBPS and MBPS have branches in showTable and
        // showChart; any other constant produces no rows and no points there.
        jCBUnit.setModel(new DefaultComboBoxModel<>(UnitAndConversionMath.Rate.values()));
        jCBUnit.setFont(new Font("SansSerif", Font.PLAIN, 12));
        GridBagConstraints gBCJCBUnit = new GridBagConstraints();
        gBCJCBUnit.insets = new Insets(5, 0, 0, 0);
        gBCJCBUnit.anchor = GridBagConstraints.NORTHWEST;
        gBCJCBUnit.gridx = 1;
        gBCJCBUnit.gridy = 0;
        jPUnit.add(jCBUnit, gBCJCBUnit);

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

        // The group keeps at most one range selected. All four buttons share
        // jRBDataRangeItemStateChanged, which tells them apart by the name set on each.
        bGroupDataRange = new ButtonGroup();
        jRBLast24Hours = new JRadioButton(I18N.getInstance().getMessage("generic.last_24_hours"));
        // The name is the enum constant's toString, which the shared handler compares against.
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

        JLabel label1 = new ParksJLabel(I18N.getInstance().getMessage("generic.from") + ":");
        GridBagConstraints gBCLabel1 = new GridBagConstraints();
        gBCLabel1.anchor = GridBagConstraints.WEST;
        gBCLabel1.insets = new Insets(0, 5, 5, 5);
        gBCLabel1.gridx = 0;
        gBCLabel1.gridy = 0;
        panel.add(label1, gBCLabel1);

        // The custom date and time widgets start disabled. Only selecting the CUSTOM radio button
        // enables them, and selecting any other range disables them again.
        datePickerFrom = new DatePicker();
        datePickerFrom.setPreferredSize(new Dimension(100, 21));
        datePickerFrom.setEnabled(false);
        GridBagConstraints gBCDatePickerFrom = new GridBagConstraints();
        gBCDatePickerFrom.anchor = GridBagConstraints.WEST;
        gBCDatePickerFrom.insets = new Insets(0, 0, 5, 5);
        gBCDatePickerFrom.gridx = 1;
        gBCDatePickerFrom.gridy = 0;
        panel.add(datePickerFrom, gBCDatePickerFrom);

        jTFTimeFrom = new JTextField();
        // Placeholder text. It would fail isValidTime, but the first range selection replaces it
        // with a formatted time.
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

        JLabel label2 = new ParksJLabel(I18N.getInstance().getMessage("generic.to") + ":");
        GridBagConstraints gBCLabel2 = new GridBagConstraints();
        gBCLabel2.anchor = GridBagConstraints.WEST;
        gBCLabel2.insets = new Insets(0, 5, 0, 5);
        gBCLabel2.gridx = 0;
        gBCLabel2.gridy = 1;
        panel.add(label2, gBCLabel2);

        datePickerTo = new DatePicker();
        datePickerTo.setPreferredSize(new Dimension(100, 21));
        datePickerTo.setEnabled(false);
        GridBagConstraints gBCDatePickerTo = new GridBagConstraints();
        gBCDatePickerTo.anchor = GridBagConstraints.WEST;
        gBCDatePickerTo.insets = new Insets(0, 0, 0, 5);
        gBCDatePickerTo.gridx = 1;
        gBCDatePickerTo.gridy = 1;
        panel.add(datePickerTo, gBCDatePickerTo);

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

        JPanel panel3 = new JPanel();
        GridBagConstraints gBCPanel3 = new GridBagConstraints();
        gBCPanel3.anchor = GridBagConstraints.SOUTH;
        gBCPanel3.gridx = 0;
        gBCPanel3.gridy = 3;
        jPFilterSettings.add(panel3, gBCPanel3);

        // Re-runs the fetch for the current range. This is the only trigger for a custom range,
        // since that radio button does not fetch on selection.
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
     * Applies a range choice: it records the DataRange, enables the custom widgets only for
     * CUSTOM, fills the from and to fields, and for preset ranges starts a fetch.
     */
    private void jRBDataRangeItemStateChanged(ItemEvent evt) {
        // Only SELECTED events act. The DESELECTED event fired by the previously chosen button is
        // ignored, so each change triggers at most one fetch.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            JRadioButton rButton = (JRadioButton) evt.getSource();
            Calendar calendar = Calendar.getInstance();
            // Clearing milliseconds first makes the TODAY and LAST_ONE_WEEK starts fall exactly on
            // midnight, because the six-argument set leaves the millisecond field alone.
            // LAST24HOURS replaces the whole time anyway.
            calendar.set(Calendar.MILLISECOND, 0);
            boolean enableCustomCal = false;
            if (rButton.getName().equals(DataRange.LAST24HOURS.toString())) {
                dataRange = DataRange.LAST24HOURS;
                // 1000 * 60 * 60 * 24 is 86,400,000 ms, which still fits in an int. The start is
                // exactly one day before the current clock.
                calendar.setTimeInMillis(System.currentTimeMillis() - (1000 * 60 * 60 * 24));
            } else if (rButton.getName().equals(DataRange.TODAY.toString())) {
                dataRange = DataRange.TODAY;
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
            } else if (rButton.getName().equals(DataRange.LAST_ONE_WEEK.toString())) {
                dataRange = DataRange.LAST_ONE_WEEK;
                // The default lenient Calendar rolls a day that falls below 1 into the previous
                // month. For example, the 3rd of March minus 7 gives day -4, which resolves to the
                // 24th of February in a non-leap year.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 7, 0, 0, 0);
            } else if (rButton.getName().equals(DataRange.CUSTOM.toString())) {
                // The calendar stays at the current time here, so both custom fields start at now
                // until the user edits them.
                dataRange = DataRange.CUSTOM;
                enableCustomCal = true;
            }
            // The custom widgets follow the flag: enabled for CUSTOM, disabled for every preset
            // range.
            datePickerFrom.setEnabled(enableCustomCal);
            jTFTimeFrom.setEnabled(enableCustomCal);
            datePickerTo.setEnabled(enableCustomCal);
            jTFTimeTo.setEnabled(enableCustomCal);
            // From gets the computed start and To gets the current time. For CUSTOM both show the
            // current time.
            setFromDateAndTime(calendar.getTime());
            setToDateAndTime(Calendar.getInstance().getTime());
            // A custom range waits for the refresh button. A hidden frame also skips the fetch,
            // because displayChart runs its own fetch right after selecting the default range.
            if (!enableCustomCal && isVisible()) {
                fetchForNewRange();
            }
        }
    }

    private void jCBUnitItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // The rate is stored before the redraw, because showTable, showChart, formatAxis and
            // ToolTip all read this field.
            rate = (Rate) jCBUnit.getSelectedItem();
            if (isVisible()) {
                // A new modal progress dialog replaces the field. The redraw thread below closes
                // it through invokeLater once drawing ends.
                progress = new Progress(this, true);
                SwingUtilities.invokeLater(new Thread(progress));
                // The redraw uses the data already in mPolledData and makes no service call, so
                // only the unit and the number formatting change.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (sampleType.equals(TABLE_VIEW)) {
                            showTable();
                        } else if (sampleType.equals(CHART_VIEW)) {
                            showChart();
                        }
                        SwingUtilities.invokeLater(progress::dispose);
                    }
                }).start();
            }
        }
    }

    /**
     * Splits a moment into the from date picker and the HH:mm text field. For example, a time of
     * 9:05 is shown as "09:05".
     */
    private void setFromDateAndTime(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePickerFrom.setDate(calendar.getTime());
            String curTime = String.format(TIME_FORMAT, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            // The field gets a new TimeTextFieldDocument before the text is written, so the
            // formatted time goes into that document.
            jTFTimeFrom.setDocument(new TimeTextFieldDocument());
            jTFTimeFrom.setText(curTime);
        } catch (PropertyVetoException ex) {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * Same steps as setFromDateAndTime, applied to the to date picker and its time field.
     */
    private void setToDateAndTime(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePickerTo.setDate(calendar.getTime());
            String curTime = String.format(TIME_FORMAT, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            jTFTimeTo.setDocument(new TimeTextFieldDocument());
            jTFTimeTo.setText(curTime);
        } catch (PropertyVetoException ex) {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * Empties the stored data and the visible view on a worker thread while the progress dialog is
     * shown. The time range and the controls are left as they are.
     */
    private void clear() {
        progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // After this, a unit change redraws nothing until the next fetch fills the map
                // again.
                mPolledData.clear();
                if (sampleType.equals(TABLE_VIEW)) {
                    showTable();
                } else if (sampleType.equals(CHART_VIEW)) {
                    // Dataset 0 stays null until the first showChart, because the chart was
                    // created without data, hence the null checks. Removing the series leaves the
                    // datasets attached to the plot.
                    if (jfreechart.getXYPlot().getDataset() != null) {
                        ((TimeSeriesCollection) jfreechart.getXYPlot().getDataset()).removeAllSeries();
                    }
                    if (jfreechart.getXYPlot().getDataset(1) != null) {
                        ((TimeSeriesCollection) jfreechart.getXYPlot().getDataset(1)).removeAllSeries();
                    }
                }
                SwingUtilities.invokeLater(progress::dispose);
            }
        }).start();
    }

    /**
     * Runs on a new thread: it computes the interval, queries both octet rates for this device and
     * interface, stores them, and redraws the active view. The progress dialog is closed on every
     * path that has a valid interval.
     */
    private void fetchForNewRange() {
        progress = new Progress(this, true);
        SwingUtilities.invokeLater(new Thread(progress));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For preset ranges, the To field is refreshed to now, which matches
                // getFinishTimeInterval reading the clock. A custom range keeps the user's value.
                if (!jRBCustom.isSelected()) {
                    setToDateAndTime(Calendar.getInstance().getTime());
                }
                // A value of 0 means an invalid custom time, for which the getter has already
                // shown a message, or, for the start, that no range button is selected. In both
                // cases the fetch is skipped.
                long iTime = getInitTimeInterval();
                long fTime = getFinishTimeInterval();
                if (iTime > 0 && fTime > 0) {
                    // Equal start and end pass. A start after the end is rejected, for example
                    // From 10:00 and To 09:30 on the same day.
                    if (iTime > fTime) {
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("statistics.chart.invalid_dates"));
                        return;
                    }
                    String ipAddress = equip.getNE().getIp();
                    try {
                        TreeMap<Long, Long> mPolled;
                        // Copying into a TreeMap orders the samples by ascending timestamp, which
                        // the chart series and the table rows then follow.
                        mPolled = new TreeMap<>(psPolledDataSvc.getInOctedRate(ipAddress, ifIndex, iTime, fTime));
                        // put replaces the previous samples for the same attribute instead of
                        // merging them. The key also keeps its original position in the
                        // LinkedHashMap, so the inbound rate stays first.
                        mPolledData.put(PolledAttribute.INOCTETRATE.toString(), mPolled);
                        mPolled = new TreeMap<>(psPolledDataSvc.getOutOctedRate(ipAddress, ifIndex, iTime, fTime));
                        mPolledData.put(PolledAttribute.OUTOCTETRATE.toString(), mPolled);
                    } catch (BusinessRulesException ex) {
                        log.error("Error getting traffic rate", ex);
                        mPolledData.clear();
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks.showMessageWarning(ex.getMessage());
                        return;
                    }
                    if (!mPolledData.isEmpty()) {
                        if (sampleType.equals(TABLE_VIEW)) {
                            showTable();
                        } else if (sampleType.equals(CHART_VIEW)) {
                            showChart();
                        }
                    }
                    SwingUtilities.invokeLater(progress::dispose);
                }
            }
        }).start();
    }

    /**
     * Returns the start of the selected range in epoch milliseconds. It returns 0 when no range
     * button is selected or when the custom From time is invalid.
     */
    private long getInitTimeInterval() {
        long iTime = 0;
        if (jRBLast24Hours.isSelected()) {
            // Measured from the clock at call time, so each call gives a slightly later start than
            // the one before.
            iTime = System.currentTimeMillis() - (1000 * 60 * 60 * 24);
        } else {
            Calendar calendar = Calendar.getInstance();
            if (jRBToday.isSelected()) {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            } else if (jRBLastOneWeek.isSelected()) {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 7, 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            } else if (jRBCustom.isSelected()) {
                // The text is trimmed and split on the colon, so "07:45" becomes the parts "07"
                // and "45".
                String[] hm = jTFTimeFrom.getText().trim().split(":");
                if (isValidTime(hm)) {
                    // The date comes from the picker. Hour and minute are then overwritten, and
                    // seconds and milliseconds are zeroed, so the start is an exact minute.
                    calendar.setTime(datePickerFrom.getDate());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    iTime = calendar.getTimeInMillis();
                } else {
                    // The progress dialog is closed before the message appears. The From field
                    // then takes focus for correction.
                    SwingUtilities.invokeLater(progress::dispose);
                    JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(INVALID_DATE_MSG));
                    jTFTimeFrom.requestFocus();
                }
            }
        }
        return iTime;
    }

    /**
     * Returns the end of the range. Every preset range ends at the current clock time, and a
     * custom range uses the To picker and field, or 0 if the time is invalid.
     */
    private long getFinishTimeInterval() {
        long fTime = System.currentTimeMillis();
        if (jRBCustom.isSelected()) {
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
                // 0 is the signal fetchForNewRange uses to skip the query.
                fTime = 0;
                SwingUtilities.invokeLater(progress::dispose);
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(INVALID_DATE_MSG));
                jTFTimeTo.requestFocus();
            }
        }
        return fTime;
    }

    /**
     * Accepts exactly two parts with hour 0–23 and minute 0–59. For example, "23:59" passes, while
     * "24:00" and "12" return false. A part that is not an integer also returns false.
     */
    private boolean isValidTime(String[] hm) {
        // Integer.parseInt accepts a leading sign, so "+5:07" passes as 05:07 and "-0:00" as
        // 00:00. Because only the whole text is trimmed, "5: 07" fails on the space.
        try {
            return (hm != null && hm.length == 2 && Integer.parseInt(hm[0]) >= 0
                    && Integer.parseInt(hm[0]) <= 23 && Integer.parseInt(hm[1]) >= 0
                    && Integer.parseInt(hm[1]) <= 59);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private void constructTable() {
        // The model always reports three columns with localized names, whatever column identifiers
        // the data vector carries, and no cell can be edited.
        jTable.setModel(new DefaultTableModel() {
            private static final long serialVersionUID = -5362719271361127001L;
            private static final int COLUMNINDEX0 = 0;
            private static final int COLUMNINDEX1 = 1;

            @Override
            public int getColumnCount() {
                // Fixed at three, so setDataVector with null column identifiers in showTable still
                // yields the attribute, time and value columns.
                return 3;
            }

            @Override
            public String getColumnName(int columnIndex) {
                // Index 0 names the attribute column and index 1 the time column. Every other
                // index gets the third column's name.
                if (columnIndex == COLUMNINDEX0) {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn0");
                } else {
                    if (columnIndex == COLUMNINDEX1) {
                        return I18N.getInstance().getMessage("statistics.chart.tableColumn1");
                    } else {
                        return I18N.getInstance().getMessage("statistics.chart.tableColumn2");
                    }
                }
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        });
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        // Centers only the timestamp column. The other two columns keep the default renderer.
        jTable.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
        // Locks column order and width, so the header stays in line with the three fixed column
        // names.
        jTable.getTableHeader().setReorderingAllowed(false);
        jTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Builds the chart once: it caches the hostname and interface name, creates an empty
     * time-series chart titled with the interface name, styles the plot, and puts a ChartPanel
     * into the chart card. Data is attached later by showChart.
     */
    private void constructChart() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        // The lookups run only while the cached value is null or empty. A ConfigurationException
        // is logged and leaves an empty string instead.
        if (hostname == null || hostname.isEmpty()) {
            try {
                hostname = sysSvc.getName(equip.getNE().getIp());
            } catch (ConfigurationException ex) {
                log.error(ex);
                hostname = "";
            }
        }
        if (interfaceName == null || interfaceName.isEmpty()) {
            try {
                interfaceName = interfacesSvc.getNameForInterfaceAtIndex(equip.getNE().getIp(), ifIndex);
            } catch (ConfigurationException ex) {
                log.error(ex);
                interfaceName = "";
            }
        }
        // The subtitle's arguments are the current time, the hostname and the device IP. The time
        // is fixed when the chart is built and is not updated by later fetches.
        TextTitle subtitle = new TextTitle(I18N.getInstance().getMessage("statistics.chart.chartSubTitle",
                new Object[]{dateFormat.format(new Date(System.currentTimeMillis())), hostname, equip.getNE().getIp()}),
                new Font("Microsoft Sans Serif", Font.PLAIN, 12));
        // The arguments are the interface name as title, empty axis labels, no dataset, legend on,
        // tooltips on and URLs off. showChart adds the datasets and formatAxis sets the axis
        // labels.
        jfreechart = ChartFactory.createTimeSeriesChart(interfaceName, "", "", null, true, true, false);
        jfreechart.addSubtitle(subtitle);
        jfreechart.setBackgroundPaint(Color.WHITE);
        XYPlot xyPlot = (XYPlot) jfreechart.getPlot();
        // The plot shows this localized text while it has no data to draw.
        xyPlot.setNoDataMessage(I18N.getInstance().getMessage("generic.no_data"));
        xyPlot.setOrientation(PlotOrientation.VERTICAL);
        xyPlot.setBackgroundPaint(Color.WHITE);
        xyPlot.setDomainGridlinePaint(TOMATO);
        xyPlot.setRangeGridlinePaint(TOMATO);
        xyPlot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setDomainMinorGridlinesVisible(true);
        xyPlot.setRangeMinorGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setRangeMinorGridlinesVisible(true);
        xyPlot.setAxisOffset(new RectangleInsets(3D, 3D, 3D, 3D));
        xyPlot.setDomainCrosshairVisible(false);
        xyPlot.setDomainCrosshairLockedOnData(false);
        xyPlot.setRangeCrosshairVisible(false);
        // Removing the popup menu leaves the toolbar buttons as the only way to print or save the
        // chart.
        chartPanel = new ChartPanel(jfreechart);
        chartPanel.setVisible(true);
        chartPanel.setSize(jPGraph.getSize());
        chartPanel.setPopupMenu(null);
        jPGraph.add(chartPanel);
    }

    /**
     * Rebuilds the table from mPolledData in the current rate, refreshes the title and the
     * generation-time subtitle, and shows the table card.
     */
    private void showTable() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        jLTableTitle.setText(interfaceName);
        jLTableTitle.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 13));
        jLTableSubTitle.setText(I18N.getInstance().getMessage("statistics.chart.tableSubTitle", new Object[]{dateFormat.format(new Date(System.currentTimeMillis()))}));
        DefaultTableModel tModel = (DefaultTableModel) jTable.getModel();
        // Clears every row. The column count and names still come from the model's overrides.
        tModel.setDataVector(new Vector(), null);
        // Rows come grouped by attribute in map order, with ascending timestamps within each
        // attribute.
        for (Iterator<String> it = mPolledData.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            Map<Long, Long> map = mPolledData.get(key);
            switch (rate) {
                case KBPS:
                    // One row per sample: attribute key, formatted time, and the raw value as
                    // stored, for example "1536".
                    for (long time : map.keySet()) {
                        Vector<String> rowdata = new Vector<>();
                        rowdata.add(key);
                        rowdata.add(dateFormat.format(time));
                        rowdata.add(String.valueOf(map.get(time)));
                        tModel.addRow(rowdata);
                    }
                    break;
                case MBPS:
                    // The service converts the whole series. Each value is then printed with two
                    // decimals by String.format, which uses the default locale, so 1.5 shows as
                    // "1.50", or as "1,50" under a comma-decimal locale.
                    TreeMap<Long, Double> convertedMap = new TreeMap<>(psPolledDataSvc.convertKbpsToMbpsFormat(map));
                    for (long time : convertedMap.keySet()) {
                        Vector<String> rowdata = new Vector<>();
                        rowdata.add(key);
                        rowdata.add(dateFormat.format(time));
                        rowdata.add(String.format(DOUBLE_FORMAT, convertedMap.get(time)));
                        tModel.addRow(rowdata);
                    }
                    break;
                default:
                    break;
            }

        }
        ((CardLayout) jPGraphTable.getLayout()).show(jPGraphTable, TABLE_VIEW);
    }

    /**
     * Builds a new series and dataset per attribute from mPolledData in the current rate, attaches
     * them to the plot at index 0 and 1, styles each, and then formats the axes and shows the
     * chart card.
     */
    private void showChart() {
        XYPlot xyPlot = jfreechart.getXYPlot();
        NumberAxis rangeAxis = (NumberAxis) xyPlot.getRangeAxis();
        NumberFormat numberformat = NumberFormat.getInstance();
        // Two slots, matching the two attributes that fetchForNewRange stores.
        XYDataset[] axydataset = new XYDataset[2];
        TimeSeriesCollection[] datasets = new TimeSeriesCollection[2];
        TimeSeries[] series = new TimeSeries[2];
        int index = 0;
        for (Iterator<String> it = mPolledData.keySet().iterator(); it.hasNext();) {
            String type = it.next();
            // A new series for each redraw replaces the dataset previously held at the same index.
            // TreeMap keys are distinct, so no millisecond period repeats within a series.
            series[index] = new TimeSeries(type, Millisecond.class);
            datasets[index] = new TimeSeriesCollection();
            Map<Long, Long> trafficPolledData = mPolledData.get(type);
            switch (rate) {
                case KBPS:
                    for (long time : trafficPolledData.keySet()) {
                        series[index].add(new Millisecond(new Date(time)), trafficPolledData.get(time));
                    }
                    // Whole numbers on the range axis for KBPS. The MBPS branch below switches to
                    // exactly two decimals.
                    numberformat.setMaximumFractionDigits(0);
                    numberformat.setMinimumFractionDigits(0);
                    break;
                case MBPS:
                    TreeMap<Long, Double> convertedMap = new TreeMap<>(psPolledDataSvc.convertKbpsToMbpsFormat(trafficPolledData));
                    for (long time : convertedMap.keySet()) {
                        series[index].add(new Millisecond(new Date(time)), convertedMap.get(time));
                    }
                    numberformat.setMaximumFractionDigits(2);
                    numberformat.setMinimumFractionDigits(2);
                    break;
                default:
                    break;
            }

            datasets[index].addSeries(series[index]);
            axydataset[index] = datasets[index];
            // Dataset 0 reuses the renderer that the chart factory created, with a 2-pixel
            // lime-green line. Dataset 1 gets a new area renderer in translucent blue. Each
            // renderer receives its own ToolTip.
            if (index == 0) {
                xyPlot.setDataset(index, axydataset[index]);
                xyPlot.getRenderer().setSeriesPaint(0, LIME_GREEN);
                xyPlot.getRenderer().setSeriesStroke(0, new BasicStroke(2.0f));
                xyPlot.getRenderer().setToolTipGenerator(new ToolTip());
            } else {
                xyPlot.setDataset(index, axydataset[index]);
                XYItemRenderer renderer2 = new XYAreaRenderer();
                renderer2.setSeriesPaint(0, TRANSPARENT_BLUE);
                renderer2.setToolTipGenerator(new ToolTip());
                xyPlot.setRenderer(index, renderer2);
            }
            // Both loop passes use the same rate, so setting the format inside the loop leaves the
            // same format in place.
            rangeAxis.setNumberFormatOverride(numberformat);
            index++;
        }
        // Axes are formatted after the datasets are attached, and the chart card is shown last.
        formatAxis(rangeAxis, (DateAxis) xyPlot.getDomainAxis());
        ((CardLayout) jPGraphTable.getLayout()).show(jPGraphTable, CHART_VIEW);
    }

    /**
     * Sets tick units, date formats and labels for the selected range. It first resets to
     * JFreeChart's default tick unit, which the week range and the longest custom spans keep,
     * changing only the label format.
     */
    private void formatAxis(NumberAxis rangeAxis, DateAxis domainAxis) {
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setTickUnit(DateAxis.DEFAULT_DATE_TICK_UNIT);
        domainAxis.setMinorTickCount(0);
        // Two minor ticks between major range-axis ticks, whatever the range.
        rangeAxis.setMinorTickCount(2);
        if (dataRange.equals(DataRange.LAST24HOURS)) {
            // Hourly major ticks labelled HH:mm with four minor ticks, giving marks every 12
            // minutes across the 24 hours.
            domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 1));
            domainAxis.setMinorTickCount(4);
        } else if (dataRange.equals(DataRange.TODAY)) {
            domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            // Half-hour major ticks with two minor ticks, for a span of at most one calendar day.
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
            domainAxis.setMinorTickCount(2);
        } else if (dataRange.equals(DataRange.LAST_ONE_WEEK)) {
            // Dates only: dd/MM/yyyy when the default language is Portuguese, MM/dd/yyyy
            // otherwise.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
            } else {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
            }
        } else {
            // custom range: span in hours picks the tick unit
            double dif = ((getFinishTimeInterval() - getInitTimeInterval()) / (1000.0 * 60 * 60));
            // The span is read fresh from the widgets and the clock. For example, 08:00 to 20:30
            // on one day gives 12.5 hours and half-hour ticks, three days gives 72 hours and
            // hourly ticks, and ten days gives 240 hours and date-only labels.
            int hours24 = 24;
            int hours168 = 168;
            if (dif < hours24) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
                domainAxis.setMinorTickCount(2);
            } else if (dif < hours168) {
                domainAxis.setDateFormatOverride(new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 1));
                domainAxis.setMinorTickCount(4);
            } else {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                    domainAxis.setDateFormatOverride(new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
                } else {
                    domainAxis.setDateFormatOverride(new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
                }
            }
        }
        // The label calls both interval getters again, so for preset ranges it shows the clock at
        // draw time, not the exact bounds that were fetched. The "From" and "To" words are fixed
        // English.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        String yLabel = "From " + dateFormat.format(new Date(getInitTimeInterval())) + " To " + dateFormat.format(new Date(getFinishTimeInterval()));
        domainAxis.setLabel(yLabel);
        // The range axis is labelled with the Rate constant's toString.
        rangeAxis.setLabel(rate.toString());
    }

    /**
     * Tooltip text for every chart point. It reads the outer rate when the tooltip is generated,
     * so the value formatting always follows the current unit.
     */
    private class ToolTip implements XYToolTipGenerator {

        private final String dateMask;
        private final SimpleDateFormat df;

        public ToolTip() {
            // Date and time are shown day-first for Portuguese and month-first for any other
            // default language.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE)) {
                dateMask = "dd/MM/yyyy HH:mm";
            } else {
                dateMask = "MM/dd/yyyy HH:mm";
            }
            df = new SimpleDateFormat(dateMask, Locale.getDefault());
        }

        @Override
        public String generateToolTip(XYDataset dataset, int series, int item) {
            String toolTip = "";
            // Produces the series key, ": (", the formatted date and time, ", ", the value, and
            // ")". MBPS values get two decimals, for example "1.50". Other rates append the Y
            // value's own string form.
            if (rate.equals(Rate.MBPS)) {
                toolTip = dataset.getSeriesKey(series) + TOOLTIP_OPEN_SIMBOL_INF
                        + df.format(new Date((long) dataset.getX(series, item))) + SYMBOL_COMMA
                        + String.format(DOUBLE_FORMAT, dataset.getY(series, item)) + CLOSE_BRACKET_SIMBOL;
            } else {
                toolTip = dataset.getSeriesKey(series) + TOOLTIP_OPEN_SIMBOL_INF
                        + df.format(new Date((long) dataset.getX(series, item))) + SYMBOL_COMMA
                        + dataset.getY(series, item) + CLOSE_BRACKET_SIMBOL;
            }
            return toolTip;
        }
    }
}
