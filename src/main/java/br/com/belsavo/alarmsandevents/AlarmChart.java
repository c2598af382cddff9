/*
 * Shows alarm counts per severity as a 3D bar chart, a pie chart or a table, switched by three
 * icon buttons in a toolbar across the top. The constructor fetches the severity colours from the
 * client GUI service. Counts then arrive through updateData, either as a full summary from the
 * alarm service or as single changes through updateSeverity. updateData copies five counts into
 * fields and redraws whichever view was last chosen, so nothing is drawn until it runs or a button
 * is pressed. Each view builder records its type and passes its result to updateChart, which swaps
 * it into the centre of the panel.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.TextAnchor;

public class AlarmChart extends JPanel {
	private static final long serialVersionUID = -7499942535023066433L;
	private static final String I18N_CRITICAL = "severity.critical";
	private static final String I18N_MAJOR = "severity.major";
	private static final String I18N_MINOR = "severity.minor";
	private static final String I18N_WARNING = "severity.warning";
	private static final String I18N_CLEAR = "severity.clear";
	private static final String I18N_ALARMS = "generic.alarms";
	private static final String I18N_SEVERITY = "severity";
	/**
	 * View codes stored in type; type starts at BAR, so the first updateData draws the bar chart
	 * unless a button was pressed before.
	 */
	private static final int BAR = 0;
	private static final int PIE = 1;
	private static final int TABLE = 2;
	private int type;
	/**
	 * Severity colours keyed by severity number. The map is static, so it is shared by every
	 * instance and replaced each time one is constructed. All three views look up keys 1 to 5 in
	 * the order critical, major, minor, warning, clear.
	 */
	private static Map<Integer, Color> colors;
	/**
	 * Count per severity. After updateData(Map) this is the caller's own map, which updateSeverity
	 * then changes in place.
	 */
	private Map<Integer, Integer> severityCount = new HashMap<Integer, Integer>();
	/**
	 * Counts copied out of severityCount by updateData; the bar, pie and table views all read
	 * these fields rather than the map.
	 */
	private int critical;
	private int major;
	private int minor;
	private int warning;
	private int clear;
	private JTable table;

	/**
	 * Colours each bar by its category instead of by series. The dataset has one series and five
	 * categories, so column 0 (critical) takes colour key 1 and column 4 (clear) takes key 5.
	 */
	private class CustomBarRenderer3D extends BarRenderer3D {
		private static final long serialVersionUID = -7135423411508891132L;

		@Override
		public Paint getItemPaint(int row, int column) {
			// each bar (column) gets the colour of its severity
			return colors.get(column + 1);
		}
	}

	public AlarmChart() {
		ClientGUIService guiSvc = RMIServiceFactory.getInstance().getObject(ClientGUIService.class);
		List<KeyValue<Integer, Integer>> list = guiSvc.getSeverityColors();
		colors = new HashMap<Integer, Color>();
		// Each colour arrives as an int turned into a Color through the RGB constructor.
		for (KeyValue<Integer, Integer> entry : list)
			colors.put(entry.getKey(), new Color(entry.getValue()));

		// The toolbar takes the north slot; the centre slot is left for the view that updateChart
		// swaps in.
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.NORTH);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		// create buttons
		JButton btnBar = new ParksJButton(InterfaceUtils.getImageIcon("alarm_combined.png"));
		btnBar.setBorder(BorderFactory.createEmptyBorder());
		btnBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AlarmChart.this.createBarChart();
			}
		});
		panel.add(btnBar);

		JButton btnPie = new ParksJButton(InterfaceUtils.getImageIcon("alarm_severity.png"));
		btnPie.setBorder(BorderFactory.createEmptyBorder());
		btnPie.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AlarmChart.this.createPieChart();
			}
		});
		panel.add(btnPie);

		JButton btnTable = new ParksJButton(InterfaceUtils.getImageIcon("alarm_combined_table.png"));
		btnTable.setBorder(BorderFactory.createEmptyBorder());
		btnTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AlarmChart.this.createTable();
			}
		});
		panel.add(btnTable);
	}

	/**
	 * Fetches the full severity summary from the remote alarm service, turns it into a map and
	 * redraws with it.
	 */
	public void updateData() {
		AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
		this.updateData(KeyValue.toMap(alarmSvc.getAlarmSummary()));
	}

	/**
	 * Moves one alarm from its old severity count to its new one, where -1 means that side has no
	 * severity. Example: counts {1:3, 2:0} and updateSeverity(2, 1) give {1:2, 2:1}. Each key
	 * passed must already be in the map, since the stored Integer is unboxed. Synchronized so two
	 * concurrent calls cannot lose a change to the shared map.
	 */
	public synchronized void updateSeverity(Integer newSeverity, Integer oldSeverity) {
		// Nova severidade
		if (newSeverity != -1) {
			int count = this.severityCount.get(newSeverity);
			this.severityCount.put(newSeverity, ++count);
		}

		// Severidade antiga
		if (oldSeverity != -1) {
			int count = this.severityCount.get(oldSeverity);
			this.severityCount.put(oldSeverity, --count);
		}
		this.updateData(this.severityCount);
	}

	/**
	 * Keeps the map by reference, then reads the five counts using the severity numbers from
	 * ClientSeverityCache. Each of those keys must be present, or unboxing the missing value
	 * fails. Finally it redraws the view recorded in type.
	 */
	public void updateData(Map<Integer, Integer> severities) {
		this.severityCount = severities;

		this.critical = this.severityCount.get(ClientSeverityCache.getInstance().getCritical());
		this.major = this.severityCount.get(ClientSeverityCache.getInstance().getMajor());
		this.minor = this.severityCount.get(ClientSeverityCache.getInstance().getMinor());
		this.warning = this.severityCount.get(ClientSeverityCache.getInstance().getWarning());
		this.clear = this.severityCount.get(ClientSeverityCache.getInstance().getClear());

		if (type == BAR)
			this.createBarChart();
		else if (type == PIE)
			this.createPieChart();
		else if (type == TABLE)
			this.createTable();
		
		this.updateUI();
	}

	/**
	 * One unnamed series with five categories in severity order; the column + 1 colour lookup in
	 * CustomBarRenderer3D depends on this order.
	 */
	private CategoryDataset createDataset() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(this.critical, "", I18N.getInstance().getMessage(I18N_CRITICAL));
		dataset.addValue(this.major, "", I18N.getInstance().getMessage(I18N_MAJOR));
		dataset.addValue(this.minor, "", I18N.getInstance().getMessage(I18N_MINOR));
		dataset.addValue(this.warning, "", I18N.getInstance().getMessage(I18N_WARNING));
		dataset.addValue(this.clear, "", I18N.getInstance().getMessage(I18N_CLEAR));

		return dataset;
	}

	/**
	 * Sections are added in the same severity order, so section indexes 0 to 4 line up with the
	 * colour keys 1 to 5 used in createPieChart.
	 */
	private PieDataset createPieDataset() {
		DefaultPieDataset defaultDataset = new DefaultPieDataset();
		defaultDataset.setValue(I18N.getInstance().getMessage(I18N_CRITICAL), this.critical);
		defaultDataset.setValue(I18N.getInstance().getMessage(I18N_MAJOR), this.major);
		defaultDataset.setValue(I18N.getInstance().getMessage(I18N_MINOR), this.minor);
		defaultDataset.setValue(I18N.getInstance().getMessage(I18N_WARNING), this.warning);
		defaultDataset.setValue(I18N.getInstance().getMessage(I18N_CLEAR), this.clear);
		return defaultDataset;
	}

	/**
	 * Builds a vertical 3D bar chart with no axis labels, no legend and tooltips on. It then
	 * replaces the plot's renderer with CustomBarRenderer3D and prints each count above its bar,
	 * 10 units out.
	 */
	private void createBarChart() {
		this.type = BAR;
		JFreeChart chart = ChartFactory.createBarChart3D(I18N.getInstance().getMessage(I18N_ALARMS), "",
				"", this.createDataset(), PlotOrientation.VERTICAL, false, true, false);
		CategoryPlot categoryPlot = (CategoryPlot) chart.getPlot();
		CustomBarRenderer3D renderer = new CustomBarRenderer3D();
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setBaseItemLabelsVisible(true);
		renderer.setItemLabelAnchorOffset(10.0);
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
				TextAnchor.BASELINE_LEFT));

		categoryPlot.setRenderer(renderer);
		renderer.setBaseItemLabelsVisible(true);
		// Each bar is capped at 5% of the axis length.
		renderer.setMaximumBarWidth(.05);

		// The value axis is hidden, but integer formatting and a 10% upper margin leave headroom
		// above the tallest bar for its label.
		NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
		rangeAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
		rangeAxis.setUpperMargin(.10);
		rangeAxis.setVisible(false);

		this.updateChart(chart);
	}

	private void createPieChart() {
		this.type = PIE;
		JFreeChart chart = ChartFactory
				.createPieChart(I18N.getInstance().getMessage(I18N_ALARMS), this.createPieDataset(), false, true, false);
		PiePlot piePlot = (PiePlot) chart.getPlot();

		// Section paints are set by index, so section i takes colour key i + 1.
		piePlot.setSectionPaint(0, colors.get(1));
		piePlot.setSectionPaint(1, colors.get(2));
		piePlot.setSectionPaint(2, colors.get(3));
		piePlot.setSectionPaint(3, colors.get(4));
		piePlot.setSectionPaint(4, colors.get(5));

		this.updateChart(chart);
	}

	/**
	 * The table and its model are built once and reused. The model reads the count fields on each
	 * getValueAt call, so a redraw is enough to show new counts without firing model events.
	 */
	private void createTable() {
		this.type = TABLE;
		if (this.table == null) {
			this.table = new JTable();
			this.table.setModel(new DefaultTableModel() {
				private static final long serialVersionUID = 8759397617662259328L;
				private final String[] columns = {I18N.getInstance().getMessage(I18N_SEVERITY),I18N.getInstance().getMessage(I18N_ALARMS)};
				
				// Both setDataVector overloads do nothing, so the fixed five rows and two columns
				// defined below cannot be replaced.
				public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
				}
				public void setDataVector(Object[][] dataVector, Object[] columnIdentifiers) {
		        }

				public int getRowCount() {
					return 5;
				}

				public int getColumnCount() {					
					return columns.length;
				}

				public String getColumnName(int column) {					
					return columns[column]; 
				}

				public boolean isCellEditable(int row, int column) {
					return false;
				}

				// Row r holds the severity name in column 0 and its count as text in column 1, in
				// the order critical, major, minor, warning, clear; any other row yields an empty
				// string.
				public Object getValueAt(int row, int column) {
					String ret = "";
					if (row == 0) {
						if (column == 0)
							ret = I18N.getInstance().getMessage(I18N_CRITICAL);
						else
							ret = Integer.toString(AlarmChart.this.critical);
					} else if (row == 1) {
						if (column == 0)
							ret = I18N.getInstance().getMessage(I18N_MAJOR);
						else
							ret = Integer.toString(AlarmChart.this.major);
					} else if (row == 2) {
						if (column == 0)
							ret = I18N.getInstance().getMessage(I18N_MINOR);
						else
							ret = Integer.toString(AlarmChart.this.minor);
					} else if (row == 3) {
						if (column == 0)
							ret = I18N.getInstance().getMessage(I18N_WARNING);
						else
							ret = Integer.toString(AlarmChart.this.warning);
					} else if (row == 4) {
						if (column == 0)
							ret = I18N.getInstance().getMessage(I18N_CLEAR);
						else
							ret = Integer.toString(AlarmChart.this.clear);
					}					
					return ret;
				}
			});
	
			// Starting at 1 leaves the name column with the default renderer. Only the count
			// column is painted in its row's severity colour, with row r using colour key r + 1.
			for (int i = 1; i < this.table.getTableHeader().getColumnModel().getColumnCount(); i++) {
				this.table.getTableHeader().getColumnModel().getColumn(i)
						.setCellRenderer(new DefaultTableCellRenderer() {
							private static final long serialVersionUID = -4494843901445283197L;

							@Override
							public Component getTableCellRendererComponent(JTable table, Object value,
									boolean isSelected, boolean hasFocus, int row, int column) {
								JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
										hasFocus, row, column);
								label.setBackground(colors.get(row + 1));
								return label;
							}
						});
			}
		}
		
	
		this.updateChart(table);
	}

	/**
	 * Removes any chart panel or table already in the panel and keeps the toolbar, which is a
	 * plain JPanel. It then puts the new view in the centre; a chart is wrapped in a ChartPanel
	 * with a preferred size of 350 by 270.
	 */
	private void updateChart(Object content) {
		Component[] comps = this.getComponents();
		for (Component comp : comps)
			if (comp instanceof ChartPanel || comp instanceof JTable)
				this.remove(comp);
		if (content instanceof JFreeChart) {
			JFreeChart chart = (JFreeChart) content;
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(350, 270));
			this.add(chartPanel, BorderLayout.CENTER);
		} else
			this.add((Component) content, BorderLayout.CENTER);

		// updateUI reinstalls the look-and-feel delegate, which revalidates and repaints the panel
		// so the swapped view appears.
		this.updateUI();
	}
}
