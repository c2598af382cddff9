/*
 * Swing window that plots, or lists in a table, the TXLOAD and RXLOAD samples of one interface of
 * one network element over a chosen time range, using services obtained from RMIServiceFactory.
 * After construction, displayChart must be called: it selects the default range radio button,
 * builds the table model and the chart, fetches data and starts a shared background thread that
 * keeps the "To" time fields at the current minute. Each fetch runs on a worker thread, stores
 * both sample maps in mPolledData, then renders them with showChart or showTable depending on
 * sampleType. The Line and Table buttons re-render that cached data without fetching again. The
 * range radio buttons, the custom date and time fields and dataRange together decide the interval
 * that getInitTimeInterval and getFinishTimeInterval compute and that formatAxis uses to pick tick
 * units and label formats.
 */
package br.com.belsavo.componentsEnxofre.view.graphs;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.TimeTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.polling.PerformanceStatisticsPolledDataService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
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
import javax.swing.WindowConstants;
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

public class PercentageBandwidthUtilizationChartViewer extends JFrame
{
    private static final long serialVersionUID = -350263825016327611L;
    private static final Logger log = Logger.getLogger(PercentageBandwidthUtilizationChartViewer.class);
    /**
     * Message key shown when a custom From or To time field does not parse as a valid hour and
     * minute.
     */
    private static final String INVALID_DATE_MSG = "statistics.chart.invalid_time";
    /**
     * Formats hour and minute with two digits each, e.g. hour 7 and minute 5 become "07:05", the
     * form the time fields are filled with and isValidTime accepts.
     */
    private static final String TIME_FORMAT = "%02d:%02d";
    /**
     * Tick label pattern for ranges shorter than a week: hours and minutes only.
     */
    private static final String TIME_PATERN_FORMAT = "HH:mm";
    /**
     * Day-first date pattern used for tick labels when the default locale's language is pt; other
     * languages get the month-first pattern below.
     */
    private static final String PT_DATE_FORMAT = "dd/MM/yyyy";
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    private static final String DATEANDTIME_FORMAT_LOGERROR = "Error setting up date and time";
    /**
     * Card names in jPGraphTable's CardLayout and also the two values sampleType can hold, so one
     * string both records the chosen view and selects its card.
     */
    private static final String TABLE_VIEW = "tableView";
    private static final String CHART_VIEW = "chartView";
    /**
     * Compared case-insensitively with the default locale's language to choose day-first date
     * patterns for the axis and the tooltips.
     */
    private static final String PT_LOCALE = "pt";
    /**
     * Pieces of the tooltip text that ToolTip joins into the form key: (time, value).
     */
    private static final String SYMBOL_COMMA = ", ";
    private static final String BLANK = " ";
    private static final String TOOLTIP_OPEN_SIMBOL_INF = ": (";
    private static final String CLOSE_BRACKET_SIMBOL = ")";
    private static final String PERCENT_SIMBOL = "%";
    /**
     * Color of the major grid lines on both axes.
     */
    private static final Color TOMATO = new Color(255, 99, 71);
    /**
     * Line color of the first entry in mPolledData, the TXLOAD samples, drawn by the plot's
     * default renderer.
     */
    private static final Color LIME_GREEN = new Color(50, 205, 50);
    /**
     * Alpha 128 of 255 keeps the second series' filled area half transparent, so the first series'
     * line stays visible beneath it.
     */
    private static final Color TRANSPARENT_BLUE = new Color(0, 0, 255, 128);
    /**
     * Static, so it is shared by every viewer: only one refresher thread runs at a time, started
     * by whichever viewer calls startContinuousDateTask while none is alive, and it updates only
     * the fields of that viewer.
     */
    private static Thread getContinuousDateTask;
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
    /**
     * Replaced on each clear or fetch; the worker and the interval helpers dispose whichever
     * instance is current at that moment.
     */
    private Progress progress;
    /**
     * Created once by constructChart; showChart, clear, print and save all work on this chart, so
     * constructChart must run before any of them.
     */
    private JFreeChart jfreechart;
    /**
     * Chooses which view a fetch or clear refreshes; set by the Line and Table buttons.
     */
    private String sampleType = CHART_VIEW;
    /**
     * Drives formatAxis's tick choice and the initial radio selection; stays LAST24HOURS unless
     * setDefaultDataRange is called before displayChart.
     */
    private DataRange dataRange = DataRange.LAST24HOURS;
    /**
     * Resolved from the element's IP by constructChart for the chart subtitle; set to an empty
     * string if the lookup fails.
     */
    private String hostname;
    /**
     * Resolved by constructChart and used both as the chart title and as the table title.
     */
    private String interfaceName;
    private final AbstractEquipament equip;
    /**
     * Interface index passed together with the element's IP to the polling and interface services.
     */
    private final int ifIndex;
    /**
     * Keyed by polled attribute name, each value mapping a sample time in milliseconds to its load
     * value. Insertion order is kept, so TXLOAD stays first and RXLOAD second across refetches,
     * which fixes their dataset index and renderer in showChart.
     */
    private final Map<String, Map<Long, Long>> mPolledData = new LinkedHashMap<String, Map<Long, Long>>();
    private final SystemConfigurationService sysSvc;
    private final PerformanceStatisticsPolledDataService psPolledDataSvc;
    private final InterfacesService interfacesSvc;
    /**
     * Read only by the refresher that this instance started; once stopContinuousDateTask clears it
     * the loop ends, and nothing sets it back to true.
     */
    private boolean runDateTask = true;
    /**
     * The refresh thread started by this instance, or null if another viewer's thread was
     * already running.
     */
    private Thread ownDateTask;
    
    /**
     * DataRange
     */
    public static enum DataRange
    {
        /**
         * LAST24HOURS
         */
        LAST24HOURS,
        /**
         * TODAY
         */
        TODAY,
        /**
         * LAST_ONE_WEEK
         */
        LAST_ONE_WEEK,
        /**
         * CUSTOM
         */
        CUSTOM
    }
    
    /**
     * Set default date range.
     * @param dataRange dataRange
    */
    public void setDefaultDataRange(DataRange dataRange)
    {
        // Only records the choice. It reaches the radio buttons when displayChart calls
        // selectDefaultDataRange, so call this before displayChart.
        this.dataRange = dataRange;
    }
    
    /**
     * Selecting a button fires its ItemListener, so this both marks the button and runs
     * jRBDataRangeItemStateChanged, which fills the From and To fields. The window is not visible
     * yet at that point, so no fetch starts there.
     */
    private void selectDefaultDataRange()
    {
        if(dataRange.equals(DataRange.LAST24HOURS))
        {
            bGroupDataRange.setSelected(jRBLast24Hours.getModel(), true);
        }
        else if(dataRange.equals(DataRange.TODAY))
        {
            bGroupDataRange.setSelected(jRBToday.getModel(), true);
        }
        else if(dataRange.equals(DataRange.LAST_ONE_WEEK))
        {
            bGroupDataRange.setSelected(jRBLastOneWeek.getModel(), true);
        }
        else if(dataRange.equals(DataRange.CUSTOM))
        {
            bGroupDataRange.setSelected(jRBCustom.getModel(), true);
        }
    }
    /**
     * PercentageBandwidthUtilizationChartViewer.
     * @param equip Equipament
     * @param ifIndex ifIndex
     */
    public PercentageBandwidthUtilizationChartViewer(AbstractEquipament equip, int ifIndex)
    {
        // A null element is rejected up front because the services, the chart subtitle and every
        // fetch read its IP.
        if (equip == null)
        {
            throw new IllegalArgumentException();
        }
        this.equip = equip;
        this.ifIndex = ifIndex;
        // The three service proxies are obtained before initComponents and held for the window's
        // life; every lookup and fetch goes through them.
        this.sysSvc = RMIServiceFactory
                                .getInstance().getObject(SystemConfigurationService.class);
        this.psPolledDataSvc =
                     RMIServiceFactory.getInstance().getObject(PerformanceStatisticsPolledDataService.class);
        this.interfacesSvc = RMIServiceFactory.getInstance().
                                                                getObject(InterfacesService.class);
        initComponents();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("statistics.chart.percent_bandwith_utilization.title"));
    }
    
    /**
     * Display chart.
     */
    public void displayChart()
    {
        // Order matters: the radio selection fills the time fields, and the table model and chart
        // must exist before fetchForNewRange renders into them. The window is made visible last,
        // so the selection in the first step does not trigger a second fetch.
        selectDefaultDataRange();
        constructTable();
        constructChart();
        fetchForNewRange();
        startContinuousDateTask();
        setVisible(true);
    }
    
    private void initComponents()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 1020, 500);

        // Closing the window stops the refresher thread only if this viewer started it, then
        // disposes the frame.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                stopContinuousDateTask();
                PercentageBandwidthUtilizationChartViewer.this.dispose();
            }
        });
        final JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(new BorderLayout(0, 0));
        final JPanel jPTop = new JPanel();
        jPTop.setPreferredSize(new Dimension(950, 486));
        contentPane.add(jPTop, BorderLayout.CENTER);
        jPTop.setLayout(new BorderLayout(5, 5));
        final JPanel jPMain = new JPanel();
        jPMain.setMinimumSize(new Dimension(347, 546));
        jPMain.setPreferredSize(new Dimension(347, 0));
        jPTop.add(jPMain, BorderLayout.CENTER);
        jPMain.setLayout(new BorderLayout(5, 5));
        final JPanel jPToolBar = new JPanel();
        jPMain.add(jPToolBar, BorderLayout.NORTH);
        jPToolBar.setLayout(new BorderLayout(5, 0));
        final JPanel jPToolBar1 = new JPanel();
        final FlowLayout fLJPToolBar1 = (FlowLayout) jPToolBar1.getLayout();
        fLJPToolBar1.setVgap(0);
        fLJPToolBar1.setAlignment(FlowLayout.LEFT);
        jPToolBar.add(jPToolBar1, BorderLayout.CENTER);
        // Print and Save act on chartPanel, which constructChart creates; they work on the chart
        // even while the table card is shown.
        final JButton jBPrint = new ParksJButton(InterfaceUtils.getImageIcon("pk_print_24.png"));
        jBPrint.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                chartPanel.createChartPrintJob();
            }
        });
        jBPrint.setToolTipText(I18N.getInstance().getMessage("print"));
        jBPrint.setPreferredSize(new Dimension(35, 35));
        jBPrint.setMinimumSize(new Dimension(35, 35));
        jBPrint.setMaximumSize(new Dimension(35, 35));
        jBPrint.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPToolBar1.add(jBPrint);
        final JButton jBSave = new ParksJButton(InterfaceUtils.getImageIcon("pk_save_24.png"));
        jBSave.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // ChartPanel.doSaveAs asks the user for a file and writes the chart to it; an
                    // IOException is logged and reported with a warning rather than rethrown.
                    chartPanel.doSaveAs();
                }
                catch (IOException ioex)
                {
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
        jBSave.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPToolBar1.add(jBSave);
        final JButton jBClear = new ParksJButton(InterfaceUtils.getImageIcon("pk_clear_24.png"));
        jBClear.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                clear();
            }
        });
        jBClear.setToolTipText(I18N.getInstance().getMessage("clear"));
        jBClear.setPreferredSize(new Dimension(35, 35));
        jBClear.setMinimumSize(new Dimension(35, 35));
        jBClear.setMaximumSize(new Dimension(35, 35));
        jBClear.setHorizontalTextPosition(SwingConstants.RIGHT);
        jBClear.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPToolBar1.add(jBClear);
        final JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 25));
        jPToolBar1.add(separator);
        final JButton jBLine = new ParksJButton(InterfaceUtils.getImageIcon("pk_linegraph_24.png"));
        jBLine.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Switches the view using the cached mPolledData without fetching; later fetches
                // and clears keep using this view.
                sampleType = CHART_VIEW;
                showChart();
            }
        });
        jBLine.setToolTipText(I18N.getInstance().getMessage("statistics.chart.line_button"));
        jBLine.setPreferredSize(new Dimension(57, 33));
        jBLine.setMinimumSize(new Dimension(57, 33));
        jBLine.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBLine);
        final JButton jBTable = new ParksJButton(InterfaceUtils.getImageIcon("pk_table_24.png"));
        jBTable.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Same as the Line button, but for the table card.
                sampleType = TABLE_VIEW;
                showTable();
            }
        });
        jBTable.setToolTipText(I18N.getInstance().getMessage("generic.table"));
        jBTable.setPreferredSize(new Dimension(57, 33));
        jBTable.setMinimumSize(new Dimension(57, 33));
        jBTable.setMaximumSize(new Dimension(57, 33));
        jPToolBar1.add(jBTable);
        // jPGraphTable holds the chart card and the table card under the CHART_VIEW and TABLE_VIEW
        // names; showChart and showTable flip between them.
        jPGraphTable = new JPanel();
        jPGraphTable.setBorder(new TitledBorder(null, I18N.getInstance().
            getMessage("statistics.chart.panel_chart.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPGraphTable.setPreferredSize(new Dimension(255, 0));
        jPMain.add(jPGraphTable, BorderLayout.CENTER);
        jPGraphTable.setLayout(new CardLayout(0, 5));
        jPGraph = new JPanel();
        jPGraph.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        jPGraph.setPreferredSize(new Dimension(230, 0));
        jPGraphTable.add(jPGraph, CHART_VIEW);
        jPGraph.setLayout(new BorderLayout(5, 5));
        final JPanel jPTable = new JPanel();
        jPTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        jPGraphTable.add(jPTable, TABLE_VIEW);
        jPTable.setLayout(new BoxLayout(jPTable, BoxLayout.Y_AXIS));
        final JPanel jPLabel = new JPanel();
        jPTable.add(jPLabel);
        jPLabel.setLayout(new BoxLayout(jPLabel, BoxLayout.Y_AXIS));
        // The title and subtitle labels above the table are filled by showTable each time it runs.
        jLTableTitle = new ParksJLabel();
        jLTableTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
        jLTableTitle.setVerticalAlignment(SwingConstants.TOP);
        jLTableTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        jLTableTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jPLabel.add(jLTableTitle);
        jLTableSubTitle = new ParksJLabel();
        jLTableSubTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
        jLTableSubTitle.setVerticalAlignment(SwingConstants.BOTTOM);
        jPLabel.add(jLTableSubTitle);
        final JScrollPane jSPanel = new JScrollPane();
        jPTable.add(jSPanel);
        jTable = new JTable();
        final GridBagConstraints gBCTable = new GridBagConstraints();
        gBCTable.fill = GridBagConstraints.BOTH;
        gBCTable.gridx = 0;
        gBCTable.gridy = 2;
        jSPanel.setViewportView(jTable);
        // Right-hand filter panel, holding the range radio buttons at the top, the custom From/To
        // fields below them and the Refresh button at the bottom.
        final JPanel jPFilterSettings = new JPanel();
        jPFilterSettings.setBorder(new TitledBorder(null, I18N.getInstance().
            getMessage("statistics.chart.panel_filter.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPFilterSettings.setPreferredSize(new Dimension(245, 0));
        jPMain.add(jPFilterSettings, BorderLayout.EAST);
        final GridBagLayout gBLJPFilterSettings = new GridBagLayout();
        gBLJPFilterSettings.columnWidths = new int[]{116, 0};
        gBLJPFilterSettings.rowHeights = new int[]{99, 105, 0, 0};
        gBLJPFilterSettings.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gBLJPFilterSettings.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        jPFilterSettings.setLayout(gBLJPFilterSettings);
        final JPanel panel1 = new JPanel();
        final GridBagConstraints gBCPanel1 = new GridBagConstraints();
        gBCPanel1.insets = new Insets(0, 0, 5, 0);
        gBCPanel1.fill = GridBagConstraints.BOTH;
        gBCPanel1.gridx = 0;
        gBCPanel1.gridy = 0;
        jPFilterSettings.add(panel1, gBCPanel1);
        final GridBagLayout gBLPanel1 = new GridBagLayout();
        gBLPanel1.columnWidths = new int[]{230, 0};
        gBLPanel1.rowHeights = new int[]{23, 23, 0, 0, 0};
        gBLPanel1.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gBLPanel1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel1.setLayout(gBLPanel1);
        // All four range buttons share one group and one listener method; the listener tells them
        // apart by component name, which is the name of the matching DataRange constant.
        bGroupDataRange = new ButtonGroup();
        jRBLast24Hours =
            new JRadioButton(I18N.getInstance().getMessage("generic.last_24_hours"));
        // The name must equal the enum constant's toString, because jRBDataRangeItemStateChanged
        // compares against it.
        jRBLast24Hours.setName(DataRange.LAST24HOURS.toString());
        jRBLast24Hours.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBLast24Hours);
        final GridBagConstraints gBCJRBLast24Hours = new GridBagConstraints();
        gBCJRBLast24Hours.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBLast24Hours.insets = new Insets(5, 0, 5, 0);
        gBCJRBLast24Hours.gridx = 0;
        gBCJRBLast24Hours.gridy = 0;
        panel1.add(jRBLast24Hours, gBCJRBLast24Hours);
        jRBToday = new JRadioButton(I18N.getInstance().getMessage("generic.today"));
        jRBToday.setName(DataRange.TODAY.toString());
        jRBToday.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBToday);
        final GridBagConstraints gBCJRBToday = new GridBagConstraints();
        gBCJRBToday.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBToday.insets = new Insets(0, 0, 5, 0);
        gBCJRBToday.gridx = 0;
        gBCJRBToday.gridy = 1;
        panel1.add(jRBToday, gBCJRBToday);
        jRBLastOneWeek =
            new JRadioButton(I18N.getInstance().getMessage("generic.last_one_week"));
        jRBLastOneWeek.setName(DataRange.LAST_ONE_WEEK.toString());
        jRBLastOneWeek.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBLastOneWeek);
        final GridBagConstraints gBCJRBLastOneWeek = new GridBagConstraints();
        gBCJRBLastOneWeek.insets = new Insets(0, 0, 5, 0);
        gBCJRBLastOneWeek.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBLastOneWeek.gridx = 0;
        gBCJRBLastOneWeek.gridy = 2;
        panel1.add(jRBLastOneWeek, gBCJRBLastOneWeek);
        jRBCustom = new JRadioButton(I18N.getInstance().getMessage("generic.custom"));
        jRBCustom.setName(DataRange.CUSTOM.toString());
        jRBCustom.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                jRBDataRangeItemStateChanged(evt);
            }
        });
        bGroupDataRange.add(jRBCustom);
        final GridBagConstraints gBCJRBCustom = new GridBagConstraints();
        gBCJRBCustom.anchor = GridBagConstraints.NORTHWEST;
        gBCJRBCustom.gridx = 0;
        gBCJRBCustom.gridy = 3;
        panel1.add(jRBCustom, gBCJRBCustom);
        final JPanel panel = new JPanel();
        final GridBagConstraints gBCPanel = new GridBagConstraints();
        gBCPanel.insets = new Insets(0, 0, 5, 0);
        gBCPanel.fill = GridBagConstraints.BOTH;
        gBCPanel.gridx = 0;
        gBCPanel.gridy = 1;
        jPFilterSettings.add(panel, gBCPanel);
        final GridBagLayout gBLPanel = new GridBagLayout();
        gBLPanel.columnWidths = new int[]{66, 107, 58, 0};
        gBLPanel.rowHeights = new int[]{25, 25, 0};
        gBLPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gBLPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gBLPanel);
        final JLabel label1 = new ParksJLabel(
                                    I18N.getInstance().getMessage("generic.from") + ":");
        final GridBagConstraints gBCLabel1 = new GridBagConstraints();
        gBCLabel1.anchor = GridBagConstraints.WEST;
        gBCLabel1.insets = new Insets(0, 5, 5, 5);
        gBCLabel1.gridx = 0;
        gBCLabel1.gridy = 0;
        panel.add(label1, gBCLabel1);
        // The custom date and time fields start disabled with a placeholder. Selecting any range
        // button fills them, and only CUSTOM enables them for editing.
        datePickerFrom = new DatePicker();
        datePickerFrom.setPreferredSize(new Dimension(100, 21));
        datePickerFrom.setEnabled(false);
        final GridBagConstraints gBCDatePickerFrom = new GridBagConstraints();
        gBCDatePickerFrom.anchor = GridBagConstraints.WEST;
        gBCDatePickerFrom.insets = new Insets(0, 0, 5, 5);
        gBCDatePickerFrom.gridx = 1;
        gBCDatePickerFrom.gridy = 0;
        panel.add(datePickerFrom, gBCDatePickerFrom);
        jTFTimeFrom = new JTextField();
        jTFTimeFrom.setText("--:--");
        jTFTimeFrom.setPreferredSize(new Dimension(50, 21));
        jTFTimeFrom.setHorizontalAlignment(SwingConstants.CENTER);
        jTFTimeFrom.setEnabled(false);
        final GridBagConstraints gBCJTFTimeFrom = new GridBagConstraints();
        gBCJTFTimeFrom.anchor = GridBagConstraints.WEST;
        gBCJTFTimeFrom.insets = new Insets(0, 0, 5, 0);
        gBCJTFTimeFrom.gridx = 2;
        gBCJTFTimeFrom.gridy = 0;
        panel.add(jTFTimeFrom, gBCJTFTimeFrom);
        final JLabel label2 = new ParksJLabel(
                                        I18N.getInstance().getMessage("generic.to") + ":");
        final GridBagConstraints gBCLabel2 = new GridBagConstraints();
        gBCLabel2.anchor = GridBagConstraints.WEST;
        gBCLabel2.insets = new Insets(0, 5, 0, 5);
        gBCLabel2.gridx = 0;
        gBCLabel2.gridy = 1;
        panel.add(label2, gBCLabel2);
        datePickerTo = new DatePicker();
        datePickerTo.setPreferredSize(new Dimension(100, 21));
        datePickerTo.setEnabled(false);
        final GridBagConstraints gBCDatePickerTo = new GridBagConstraints();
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
        final GridBagConstraints gBCJTFTimeTo = new GridBagConstraints();
        gBCJTFTimeTo.anchor = GridBagConstraints.WEST;
        gBCJTFTimeTo.gridx = 2;
        gBCJTFTimeTo.gridy = 1;
        panel.add(jTFTimeTo, gBCJTFTimeTo);
        final JPanel panel3 = new JPanel();
        final GridBagConstraints gBCPanel3 = new GridBagConstraints();
        gBCPanel3.anchor = GridBagConstraints.SOUTH;
        gBCPanel3.gridx = 0;
        gBCPanel3.gridy = 2;
        jPFilterSettings.add(panel3, gBCPanel3);
        // Refresh refetches the interval from the current controls. This is how a CUSTOM range
        // gets applied, since selecting CUSTOM does not itself fetch.
        final JButton jbPlot =
            new ParksJButton(I18N.getInstance().getMessage("statistics.refresh"));
        jbPlot.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fetchForNewRange();
            }
        });
        panel3.add(jbPlot);
        jBLine.requestFocus();
    }

    private void jRBDataRangeItemStateChanged(ItemEvent evt)
    {
        // An ItemListener fires both for the button being deselected and for the one being
        // selected; only the SELECTED event is handled, so each change runs once.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            final JRadioButton rButton = (JRadioButton) evt.getSource();
            final Calendar calendar = Calendar.getInstance();
            // Milliseconds are zeroed because Calendar.set(year, month, day, hour, minute, second)
            // below leaves the millisecond field untouched.
            calendar.set(Calendar.MILLISECOND, 0);
            boolean enableCustomCal = false;
            if (rButton.getName().equals(DataRange.LAST24HOURS.toString()))
            {
                dataRange = DataRange.LAST24HOURS;
                // 86,400,000 ms is 24 × 60 × 60 × 1000, so From shows the time exactly one day
                // before now.
                calendar
                    .setTimeInMillis((System.currentTimeMillis() - 86400000L));
            }
            else if (rButton.getName().equals(DataRange.TODAY.toString()))
            {
                dataRange = DataRange.TODAY;
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                              calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            }
            else if (rButton.getName().equals(DataRange.LAST_ONE_WEEK.toString()))
            {
                dataRange = DataRange.LAST_ONE_WEEK;
                // Day minus seven may fall below 1, and Calendar's default lenient mode rolls it
                // back into the previous month. E.g. day 3 after a 30-day month becomes day 26 of
                // that month, at midnight.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                              calendar.get(Calendar.DAY_OF_MONTH) - 7, 0, 0, 0);
            }
            else if (rButton.getName().equals(DataRange.CUSTOM.toString()))
            {
                // CUSTOM leaves calendar at the current time, so From and To both start at now and
                // the user edits them before pressing Refresh.
                dataRange = DataRange.CUSTOM;
                enableCustomCal = true;
            }
            datePickerFrom.setEnabled(enableCustomCal);
            jTFTimeFrom.setEnabled(enableCustomCal);
            datePickerTo.setEnabled(enableCustomCal);
            jTFTimeTo.setEnabled(enableCustomCal);
            setFromDateAndTime(calendar.getTime());
            // To always starts at the current moment for every range; the refresher thread keeps
            // moving it forward while CUSTOM is not selected.
            setToDateAndTime(Calendar.getInstance().getTime());
            // No fetch happens for CUSTOM, and none happens before the window is shown, because
            // displayChart fetches by itself after selecting the default range.
            if (!enableCustomCal && isVisible())
            {
                fetchForNewRange();
            }
        }
    }

    /**
     * Writes the date into the From picker and that date's HH:mm into the From time field. If the
     * picker vetoes the date, the veto is logged and the time field is left unchanged.
     */
    private void setFromDateAndTime(Date date)
    {
        try
        {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePickerFrom.setDate(calendar.getTime());
            final String curTime =  String.format(TIME_FORMAT, 
                                       calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            // A new TimeTextFieldDocument replaces the field's document before each write, so text
            // left by earlier edits is discarded along with the old document.
            jTFTimeFrom.setDocument(new TimeTextFieldDocument());
            jTFTimeFrom.setText(curTime);
        }
        catch (PropertyVetoException ex)
        {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * Counterpart of setFromDateAndTime for the To picker and time field; the refresher thread
     * also calls it every 30 seconds.
     */
    private void setToDateAndTime(Date date)
    {
        try
        {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePickerTo.setDate(calendar.getTime());
            final String curTime =  String.format(TIME_FORMAT, 
                                       calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            jTFTimeTo.setDocument(new TimeTextFieldDocument());
            jTFTimeTo.setText(curTime);
        }
        catch (PropertyVetoException ex)
        {
            log.error(DATEANDTIME_FORMAT_LOGERROR, ex);
        }
    }

    /**
     * Starts the shared refresher only when no refresher is alive; otherwise this viewer leaves
     * ownDateTask null.
     */
    private void startContinuousDateTask()
    {
        if(getContinuousDateTask == null || !getContinuousDateTask.isAlive())
        {
            getContinuousDateTask = new Thread(new Runnable()
            {
                public void run()
                {
                    // Each pass moves To to the current time unless CUSTOM is selected, then
                    // sleeps 30 seconds. fetchForNewRange interrupts that sleep, so the next pass
                    // runs at once.
                    while(runDateTask == true)
                    {
                        if(!jRBCustom.isSelected())
                        {
                            setToDateAndTime(Calendar.getInstance().getTime());
                        }
                        if(runDateTask)//avoid sleep if task is false
                        {
                            try
                            {
                                Thread.sleep(30000L);//30 seconds
                            }
                            catch (InterruptedException ex)
                            {
                                // An interrupt only ends the sleep early. The loop exits only when
                                // runDateTask is false, which is how stopContinuousDateTask ends
                                // it.
                                log.debug("Sleep interrupted to startContinuousDateTask");
                            }
                        }
                    }
                    log.debug("Leaving method startContinuousDateTask");
                }
            });
            // Recorded so stopContinuousDateTask can tell whether this viewer owns the shared
            // thread.
            ownDateTask = getContinuousDateTask;
            getContinuousDateTask.start();
            // Returns only once isAlive is true, so later isAlive checks, in this method or in
            // stopContinuousDateTask, see the thread as running.
            while(!getContinuousDateTask.isAlive())
            {
                // busy-wait until the thread is running
                if(getContinuousDateTask.isAlive())
                {
                    break;
                }
            }
        }
    }

    private void stopContinuousDateTask()
    {
        // Only the owning viewer stops the shared thread; a viewer that found it already running
        // leaves it alone when closed.
        if(getContinuousDateTask != null && getContinuousDateTask == ownDateTask && getContinuousDateTask.isAlive())
        {
            // The flag is cleared before the interrupt because the interrupt wakes the sleep; the
            // loop then sees false and exits instead of sleeping again.
            runDateTask = false;
            getContinuousDateTask.interrupt();
            // Blocks the caller, the window-closing handler, until the thread has ended, so
            // dispose follows a stopped refresher.
            while(getContinuousDateTask.isAlive())
            {
                // busy-wait until the thread has finished
                if(!getContinuousDateTask.isAlive())
                {
                    break;
                }
            }
        }
    }

    /**
     * Empties the cached samples and the current view on a worker thread, with the Progress
     * indicator around the work, and leaves the range controls untouched.
     */
    private void clear()
    {
        progress = new Progress(PercentageBandwidthUtilizationChartViewer.this, true);
        // A Thread is itself a Runnable, so invokeLater runs its run method, and with it progress,
        // on the event thread instead of starting a new thread.
        SwingUtilities.invokeLater((Runnable) new Thread(progress));
        new Thread(new Runnable()
        {
            public void run()
            {
                // With the map empty, showTable leaves the table with no rows; in chart view the
                // series are removed instead.
                mPolledData.clear();
                if (sampleType.equals(TABLE_VIEW))
                {
                    showTable();
                }
                else if (sampleType.equals(CHART_VIEW))
                {
                    final XYPlot xyPlot = jfreechart.getXYPlot();
                    // The datasets stay attached to the plot but hold no series, so the chart
                    // shows its no-data message. The null checks cover a clear made before any
                    // fetch has set a dataset, and the casts hold because showChart only sets
                    // TimeSeriesCollection datasets.
                    if (xyPlot.getDataset() != null)
                    {
                        ((TimeSeriesCollection) (xyPlot.getDataset()))
                            .removeAllSeries();
                    }
                    if (xyPlot.getDataset(1) != null)
                    {
                        ((TimeSeriesCollection) (xyPlot.getDataset(1)))
                            .removeAllSeries();
                    }
                }
                SwingUtilities.invokeLater(progress::dispose);
            }
        }).start();
    }

    /**
     * Computes the interval from the controls, fetches TXLOAD and RXLOAD for it on a worker thread
     * and renders the result in the current view.
     */
    private void fetchForNewRange()
    {
        progress = new Progress(PercentageBandwidthUtilizationChartViewer.this, true);
        SwingUtilities.invokeLater((Runnable) new Thread(progress));
        new Thread(new Runnable()
        {
            public void run()
            {
                long iTime = getInitTimeInterval();
                long fTime = getFinishTimeInterval();
                // Either bound is 0 when a custom time field failed validation, in which case the
                // helper has already shown the message and disposed progress, or when no range
                // button is selected. Nothing is fetched in either case.
                if (iTime > 0 && fTime > 0)
                {
                    // E.g. a custom range from 18:00 to 09:00 on the same day gives iTime > fTime
                    // and is rejected before any service call.
                    if (iTime > fTime)
                    {
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks
                                .showMessageInformation(I18N
                                        .getInstance().getMessage(
                                          "statistics.chart.invalid_dates"));
                        return;
                    }
                    // Waking the refresher makes it write the current time into To right away,
                    // matching the fTime just used, which for non-custom ranges is now.
                    if (!jRBCustom.isSelected() && getContinuousDateTask != null)
                    {
                        getContinuousDateTask.interrupt();
                    }
                    final String ipAddress = equip.getNE().getIp();
                    Map<Long, Long> mPolled;
                    try
                    {
                        // Copying into a TreeMap orders the samples by ascending time, the order
                        // in which showTable lists rows.
                        mPolled = new TreeMap<Long, Long>(
                                                          psPolledDataSvc
                                                              .getTxLoad(ipAddress, ifIndex, iTime, fTime));
                        // put replaces the previous interval's map for the key but keeps the key's
                        // original position, so TXLOAD stays ahead of RXLOAD.
                        mPolledData
                            .put(
                                 PerformanceStatisticsPolledDataService.PolledAttribute.TXLOAD
                                     .toString(), mPolled);
                        mPolled = new TreeMap<Long, Long>(
                                                          psPolledDataSvc
                                                              .getRxLoad(ipAddress, ifIndex, iTime, fTime));
                        mPolledData.put(
                                PerformanceStatisticsPolledDataService.PolledAttribute.RXLOAD
                                    .toString(), mPolled);
                    }
                    catch (BusinessRulesException ex)
                    {
                        // A business-rule error from either call is logged and shown as a warning,
                        // and nothing is rendered on this path.
                        log.error("Error getting utilization rate", ex);
                        SwingUtilities.invokeLater(progress::dispose);
                        JOptionPaneParks.showMessageWarning(ex.getMessage());
                        return;
                    }
                    // Non-empty after any successful fetch, because both keys are put even when a
                    // service returns no samples; empty maps then give an empty table or empty
                    // series.
                    if (!mPolledData.isEmpty())
                    {
                        if (sampleType.equals(TABLE_VIEW))
                        {
                            showTable();
                        }
                        else if (sampleType.equals(CHART_VIEW))
                        {
                            showChart();
                        }
                    }
                    SwingUtilities.invokeLater(progress::dispose);
                }
            }
        }).start();
    }

    /**
     * Start of the interval in epoch milliseconds, taken from the selected radio button; 0 when no
     * button is selected or the custom From time is invalid.
     */
    private long getInitTimeInterval()
    {
        long iTime = 0;
        if (jRBLast24Hours.isSelected())
        {
            // Recomputed from the clock on each call rather than read from the From fields, so it
            // slides forward with the current time.
            iTime = System.currentTimeMillis() -
                    86400000L;
        }
        else
        {
            final Calendar calendar = Calendar.getInstance();
            if (jRBToday.isSelected())
            {
                // Midnight at the start of the current day, in the default time zone.
                calendar.set(calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            }
            else if (jRBLastOneWeek.isSelected())
            {
                // Midnight seven days back, using the same rollover as in
                // jRBDataRangeItemStateChanged, so the range covers the last seven whole days plus
                // today so far.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                              calendar.get(Calendar.DAY_OF_MONTH) - 7, 0, 0, 0);
                iTime = calendar.getTimeInMillis();
            }
            else if (jRBCustom.isSelected())
            {
                // E.g. "07:30" splits into ["07","30"], giving 07:30:00.000 on the picked From
                // date.
                final String[] hm = jTFTimeFrom.getText().trim().split(":");
                if (isValidTime(hm))
                {
                    calendar.setTime(datePickerFrom.getDate());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    iTime = calendar.getTimeInMillis();
                }
                else
                {
                    // The invalid path disposes the progress indicator itself, because
                    // fetchForNewRange does nothing further when a bound is 0.
                    SwingUtilities.invokeLater(progress::dispose);
                    JOptionPaneParks.showMessageInformation(I18N.getInstance()
                                                                    .getMessage(INVALID_DATE_MSG));
                    jTFTimeFrom.requestFocus();
                }
            }
        }
        return iTime;
    }

    /**
     * End of the interval: the current time for every range except CUSTOM, which uses the To
     * picker and time field, or 0 when that time is invalid.
     */
    private long getFinishTimeInterval()
    {
        long fTime = System.currentTimeMillis();
        if (jRBCustom.isSelected())
        {
            final String[] hm = jTFTimeTo.getText().trim().split(":");
            if (isValidTime(hm))
            {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(datePickerTo.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                fTime = calendar.getTimeInMillis();
            }
            else
            {
                fTime = 0;
                SwingUtilities.invokeLater(progress::dispose);
                JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(INVALID_DATE_MSG));
                jTFTimeTo.requestFocus();
            }
        }
        return fTime;
    }

    /**
     * Accepts only exactly two parts, with hour 0..23 and minute 0..59. Single digits such as
     * "7:5" pass. A part that is not a number, or is empty, makes it return false.
     */
    private boolean isValidTime(String[] hm)
    {
        try
        {
            // The length check runs before any index, so "12:30:00" (three parts) or "1230" (one
            // part) fails without an exception, and "24:00" fails the hour bound.
            return (hm != null && hm.length == 2) && ((Integer.parseInt(hm[0]) >= 0)
                        && (Integer.parseInt(hm[0]) <= 23) && (Integer.parseInt(hm[1]) >= 0) && 
                                                            (Integer.parseInt(hm[1]) <= 59));
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }

    /**
     * Installs a read-only three-column model. Header texts come from the overridden
     * getColumnName, not from column identifiers.
     */
    private void constructTable()
    {
        jTable.setModel(new DefaultTableModel()
        {
            private static final long serialVersionUID = -5362719271361127001L;
            private static final int COLUMNINDEX0 = 0;
            private static final int COLUMNINDEX1 = 1;
            @Override
            public int getColumnCount()
            {
                // Fixed at three to match the rows showTable builds: attribute key, formatted time
                // and value.
                return 3;
            }

            @Override
            public String getColumnName(int columnIndex)
            {
                if(columnIndex == COLUMNINDEX0)
                {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn0");
                }
                else if(columnIndex == COLUMNINDEX1)
                {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn1");
                }
                else
                {
                    return I18N.getInstance().getMessage("statistics.chart.tableColumn2");
                }
            }

            @Override
            public boolean isCellEditable(int row, int col)
            {
                // No cell can be edited; the table only displays fetched samples.
                return false;
            }
        });
        final DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(JLabel.CENTER);
        // Only the time column, index 1, is centered; the key and value columns keep the default
        // renderer.
        jTable.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
        jTable.getTableHeader().setReorderingAllowed(false);
        jTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * Builds the chart once, with no dataset yet, and adds its panel to the chart card; showChart
     * later attaches the datasets, and formatAxis sets axis formats and labels.
     */
    private void constructChart()
    {
        final DateFormat dateFormat = DateFormat.getDateTimeInstance
                                        (DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        // The host and interface names are looked up only while empty; a failed lookup is logged
        // and stores "", which leaves the name blank in the title and subtitle.
        if(hostname == null || hostname.isEmpty())
        {
            try
            {
                hostname = sysSvc.getName(equip.getNE().getIp());
            }
            catch (ConfigurationException ex)
            {
                log.error(ex);
                hostname = "";
            }
        }
        if(interfaceName == null || interfaceName.isEmpty())
        {
            try
            {
                interfaceName = interfacesSvc.getNameForInterfaceAtIndex
                                                                    (equip.getNE().getIp(), ifIndex);
            }
            catch(ConfigurationException ex)
            {
                log.error(ex);
                interfaceName = "";
            }
        }
        // The subtitle's date is taken once, when the chart is built, and later fetches do not
        // update it.
        final TextTitle subtitle = new TextTitle(I18N.getInstance().getMessage("statistics.chart.chartSubTitle",
                                         new Object[]{dateFormat.format(new Date(System.currentTimeMillis())), 
                                                                                       hostname, equip.getNE().getIp()}),
                                         new Font("Microsoft Sans Serif", Font.PLAIN, 12));
        // The arguments are title, time-axis label, value-axis label, dataset (none yet), legend,
        // tooltips and URLs; formatAxis later replaces both axis labels.
        jfreechart = ChartFactory.createTimeSeriesChart(
                                                        interfaceName, PERCENT_SIMBOL, "", null, true, true, false);
        jfreechart.addSubtitle(subtitle);
        jfreechart.setBackgroundPaint(Color.WHITE);
        final XYPlot xyPlot = (XYPlot) jfreechart.getPlot();
        // Shown until showChart sets a dataset that has samples, and again after clear removes the
        // series.
        xyPlot.setNoDataMessage(I18N.getInstance().getMessage("generic.no_data"));
        xyPlot.setOrientation(PlotOrientation.VERTICAL);
        xyPlot.setBackgroundPaint(Color.WHITE);
        xyPlot.setDomainGridlinePaint(TOMATO);
        xyPlot.setRangeGridlinePaint(TOMATO);
        xyPlot.setDomainMinorGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setDomainMinorGridlinesVisible(true);
        xyPlot.setRangeMinorGridlinePaint(Color.LIGHT_GRAY);
        xyPlot.setRangeMinorGridlinesVisible(true);
        xyPlot.setAxisOffset(new RectangleInsets(3, 3, 3, 3));
        xyPlot.setDomainCrosshairVisible(false);
        xyPlot.setDomainCrosshairLockedOnData(false);
        xyPlot.setRangeCrosshairVisible(false);
        chartPanel = new ChartPanel(jfreechart);
        chartPanel.setVisible(true);
        chartPanel.setSize(jPGraph.getSize());
        // Removing the context menu leaves the toolbar buttons as the only way to print or save.
        chartPanel.setPopupMenu(null);
        jPGraph.add(chartPanel);
    }

    /**
     * Rebuilds every table row from mPolledData and switches to the table card; the subtitle
     * records when the table was built.
     */
    private void showTable()
    {
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(
                                         DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        jLTableTitle.setText(interfaceName);
        jLTableTitle.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 13));
        jLTableSubTitle.setText(I18N.getInstance().getMessage("statistics.chart.tableSubTitle", 
                 new Object[]{dateFormat.format(new Date(System.currentTimeMillis()))}));
        final DefaultTableModel tModel = (DefaultTableModel) jTable.getModel();
        // Drops all existing rows so the table holds only the current cached data; with an empty
        // map the table ends up empty.
        tModel.setDataVector(new Vector(), null);
        // Rows come out grouped by attribute in mPolledData's order, TXLOAD then RXLOAD, with each
        // group in ascending time from its TreeMap.
        for (String key : mPolledData.keySet())
        {
            final Map<Long, Long> map = mPolledData.get(key);
            for (final Iterator<Long> iter = map.keySet().iterator(); iter.hasNext();)
            {
                final long time = iter.next();
                final Vector<String> rowdata = new Vector<String>();
                rowdata.add(key);
                // The time cell uses the I18N locale's medium date and short time format.
                rowdata.add(dateFormat.format(Long.valueOf(time)));
                rowdata.add(String.valueOf(map.get(time)));
                tModel.addRow(rowdata);
            }
        }
        CardLayout layout = (CardLayout) jPGraphTable.getLayout();
        layout.show(jPGraphTable, TABLE_VIEW);
    }

    /**
     * Turns each entry of mPolledData into its own single-series dataset. Index 0 uses the plot's
     * default renderer as a green 2-pixel line, and index 1 gets an area renderer in translucent
     * blue. The arrays hold two entries, matching the two keys fetchForNewRange stores.
     */
    private void showChart()
    {
        final XYPlot xyPlot = jfreechart.getXYPlot();
        final NumberAxis rangeAxis = (NumberAxis) xyPlot.getRangeAxis();
        final NumberFormat numberformat = NumberFormat.getInstance();
        final XYDataset[] axydataset = new XYDataset[2];
        final TimeSeriesCollection [] datasets = new TimeSeriesCollection[2];
        final TimeSeries[] series = new TimeSeries[2];
        int index = 0;
        for (String type : mPolledData.keySet())
        {
            // The series key is the attribute name, which the legend and ToolTip display.
            series[index] = new TimeSeries(type, Millisecond.class);
            datasets[index] = new TimeSeriesCollection();
            final Map<Long, Long> trafficPolledData = mPolledData.get(type);
            for (final long key : trafficPolledData.keySet())
            {
                // Keys are distinct in the TreeMap, so each Millisecond period is added only once.
                series[index].add(new Millisecond(new Date(key)), trafficPolledData.get(key));
            }
            // Range-axis ticks are shown as whole numbers; setting this on every pass gives the
            // same result.
            numberformat.setMaximumFractionDigits(0);
            numberformat.setMinimumFractionDigits(0);
            rangeAxis.setNumberFormatOverride(numberformat);
            datasets[index].addSeries(series[index]);
            axydataset[index] = datasets[index];
            if(index == 0)
            {
                // Setting dataset 0 replaces whatever an earlier call set, so repeated renders do
                // not pile up series.
                xyPlot.setDataset(index, axydataset[index]);
                xyPlot.getRenderer().setSeriesPaint(0, LIME_GREEN);
                xyPlot.getRenderer().setSeriesStroke(
                                                      0, new BasicStroke(2.0F));
                xyPlot.getRenderer().setToolTipGenerator(new ToolTip());
            }
            else
            {
                // Dataset 1 and its area renderer are replaced on each call in the same way.
                xyPlot.setDataset(index, axydataset[index]);
                final XYItemRenderer renderer2 = new XYAreaRenderer();
                renderer2.setSeriesPaint(0, TRANSPARENT_BLUE);
                renderer2.setToolTipGenerator(new ToolTip());
                xyPlot.setRenderer(index, renderer2);
            }
            index++;
        }
        // Axis formats depend on dataRange and on the current interval, so they are applied after
        // the data.
        formatAxis(rangeAxis, (DateAxis) xyPlot.getDomainAxis());
        CardLayout layout = (CardLayout) jPGraphTable.getLayout();
        layout.show(jPGraphTable, CHART_VIEW);
    }

    /**
     * Chooses the tick unit, minor tick count and date pattern of the time axis from dataRange,
     * then labels the time axis with the interval and the value axis with the percent sign.
     */
    private void formatAxis(NumberAxis rangeAxis, DateAxis domainAxis)
    {
        domainAxis.setVerticalTickLabels(true);
        // Setting a fixed unit turns off automatic tick selection. The branches below replace this
        // unit, except LAST_ONE_WEEK, which keeps it and changes only the date pattern.
        domainAxis.setTickUnit(DateAxis.DEFAULT_DATE_TICK_UNIT);
        domainAxis.setMinorTickCount(0);
        rangeAxis.setMinorTickCount(2);
        // Last 24 hours: hourly major ticks with 4 minor ticks between them, labeled HH:mm.
        if (dataRange.equals(DataRange.LAST24HOURS))
        {
            domainAxis.setDateFormatOverride(
                                    new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 1));
            domainAxis.setMinorTickCount(4);
        }
        else if (dataRange.equals(DataRange.TODAY))
        {
            // Today: a tick every 30 minutes with 2 minor ticks, labeled HH:mm.
            domainAxis.setDateFormatOverride(
                                    new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
            domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
            domainAxis.setMinorTickCount(2);
        }
        else if (dataRange.equals(DataRange.LAST_ONE_WEEK))
        {
            // Last week: dates only, day-first for pt and month-first otherwise.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE))
            {
                domainAxis.setDateFormatOverride(
                                              new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
            }
            else
            {
                domainAxis.setDateFormatOverride(
                                           new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
            }
        }
        else
        {
            // interval length in hours
            final double dif = (getFinishTimeInterval() - getInitTimeInterval())
                                                                    / 3.6E06;
            // E.g. a custom range from 08:00 to 20:00 is 43,200,000 ms / 3,600,000 = 12 hours,
            // below 24, so it gets 30-minute ticks. Three days is 72 hours and gets hourly ticks;
            // ten days is 240 hours and gets date labels.
            final int hours24 = 24;
            final int hours168 = 168;
            if (dif < hours24)
            {
                domainAxis.setDateFormatOverride(
                                        new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, 30));
                domainAxis.setMinorTickCount(2);
            }
            else if (dif < hours168)
            {
                domainAxis.setDateFormatOverride(
                                        new SimpleDateFormat(TIME_PATERN_FORMAT, Locale.getDefault()));
                domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.HOUR, 1));
                domainAxis.setMinorTickCount(4);
            }
            else
            {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE))
                {
                    domainAxis.setDateFormatOverride(
                                                new SimpleDateFormat(PT_DATE_FORMAT, Locale.getDefault()));
                }
                else
                {
                    domainAxis.setDateFormatOverride(
                                            new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault()));
                }
            }
        }
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(
                                          DateFormat.MEDIUM, DateFormat.SHORT, I18N.getInstance().getLocale());
        // The interval is recomputed here, so for relative ranges the label shows the bounds as of
        // this render. The label is set on the time axis.
        final String yLabel = "From " + dateFormat.format(new Date(getInitTimeInterval())) + " To "
                + dateFormat.format(new Date(getFinishTimeInterval()));
        domainAxis.setLabel(yLabel);
        rangeAxis.setLabel(PERCENT_SIMBOL);
    }

    /**
     * Tooltip used by both renderers, giving the series key, then the point's time in a
     * locale-chosen pattern and its value, in the form key: (time, value).
     */
    private class ToolTip implements XYToolTipGenerator
    {
        private final String dateMask;
        private final SimpleDateFormat df;

        public ToolTip()
        {
            // Day-first pattern for pt and month-first otherwise, both with 24-hour time.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(PT_LOCALE))
            {
                dateMask = "dd/MM/yyyy HH:mm";
            }
            else
            {
                dateMask = "MM/dd/yyyy HH:mm";
            }
            df = new SimpleDateFormat(dateMask, Locale.getDefault());
        }

        public String generateToolTip(XYDataset dataset, int series, int item)
        {
            // X values from a TimeSeriesCollection are milliseconds returned as a Long, which the
            // cast relies on. The Y value is printed as stored, without the range axis's number
            // format.
            return dataset.getSeriesKey(series) + 
                    TOOLTIP_OPEN_SIMBOL_INF + df.format(new Date(((Long) dataset.getX(series,
                                                                        item)).longValue())) + SYMBOL_COMMA + 
                                            dataset.getY(series, item) + CLOSE_BRACKET_SIMBOL;
        }
    }
}
