/*
 * Shows the sensors reported by one network element's agent in a read-only table. The constructor
 * gets the remote information service and builds a table inside padding panels, starting with a
 * placeholder model. Each update call fetches the sensor list on a background thread. It then, on
 * the event thread, replaces the model with one backed by that list, centers the columns and sets
 * a renderer on the status column. The inner model maps five fixed columns to sensor getters and
 * translates their names through I18N.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.generalinformation.GeneralEquipmentInformationService;
import br.com.belsavo.service.neconfiguration.generalinformation.vo.Sensor;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SensorView extends EnxofreAbstractPanelView {

	private static final long serialVersionUID = -5524198857316254169L;

	private Logger log = Logger.getLogger(SensorView.class);

	private String ipAddress;

	private GeneralEquipmentInformationService infoEqptSvc;

	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JTable jTableSensor;

	/**
	 * Leaves the address, service and components unset; update and the header code rely on what
	 * the other constructor creates.
	 */
	public SensorView() {

	}
	
	/**
	 * The service is obtained once here and reused by every update call.
	 */
	public SensorView(String ipAddress) {
		this.ipAddress = ipAddress;
		this.infoEqptSvc = RMIServiceFactory.getInstance().getObject(GeneralEquipmentInformationService.class);
		initComponents();
		// Replaces the header font with a bold copy of its current font name and size.
		jTableSensor.getTableHeader().setFont(new Font(jTableSensor.getTableHeader().getFont().getFontName(), Font.BOLD, jTableSensor.getTableHeader().getFont().getSize()));
	}

	/**
	 * Called from the constructor to initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTableSensor = new JTable();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();

		jPanel1.setLayout(new BorderLayout());

		jPanel2.setPreferredSize(new Dimension(100, 20));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);

		jPanel1.add(jPanel2, BorderLayout.PAGE_START);

		jScrollPane1.setViewportBorder(BorderFactory.createTitledBorder("Sensors"));
		// Placeholder model with one empty four-column row, replaced on the first successful
		// update.
		jTableSensor.setModel(new DefaultTableModel(
				new Object [][] {
						{null, null, null, null},
				},
				new String [] {
						"Title 1", "Title 2", "Title 3", "Title 4"
				}
				));
		jScrollPane1.setViewportView(jTableSensor);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		jPanel3.setPreferredSize(new Dimension(100, 125));

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);

		jPanel1.add(jPanel3, BorderLayout.WEST);

		jPanel4.setPreferredSize(new Dimension(100, 20));

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 564, Short.MAX_VALUE)
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 20, Short.MAX_VALUE)
				);

		jPanel1.add(jPanel4, BorderLayout.SOUTH);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// jPanel1 sits after a fixed 116-pixel gap at its preferred width, and the trailing
		// container gap absorbs any extra width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(116, 116, 116)
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
				);        
	}

	@Override
	public void update(Object values) throws ViewException {

		final Progress prog = new Progress((Frame) this.getTopLevelAncestor(), true);
		SwingUtilities.invokeLater(new Thread(prog));

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					final List<Sensor> sensors = infoEqptSvc.getAllSensorsFromAgent(ipAddress);

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							jTableSensor.setModel(new ModelToTable(sensors));
							InterfaceUtils.centerColumnTable(jTableSensor);
							// Index 4 is the status column of ModelToTable, so this line depends
							// on the five-column model set just above.
							jTableSensor.getColumnModel().getColumn(4).setCellRenderer(new ColorRenderer());
						}
					});
				} catch (final Exception e) {
					log.error(e.getMessage(), e);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Disposed before the error dialog so the progress does not cover it;
							// the finally block also queues a disposal on every path.
							prog.dispose();
							JOptionPaneParks.showMessageError(e.getMessage(), e);
						}
					});
				} finally {
					prog.disposeLater();
				}
			}
		});

		t.start();

	}

	@Override
	public Object getValues() throws ViewException {
		log.debug("nao implementado");
		return null;
	}

	/**
	 * Row i is element i of the list passed in, which replaces the empty default, so the row count
	 * follows the list size.
	 */
	private class ModelToTable extends AbstractTableModel {
		private static final long serialVersionUID = 4124362906587490607L;

		private List<Sensor> sensors = new ArrayList<Sensor>();

		private String[] columns = { "index", "label", "value", "unit", "status" };

		public ModelToTable(List<Sensor> sensors) {
			this.sensors = sensors;
		}

		public int getRowCount() {
			return sensors.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			// Each column key is looked up as a message key, so the header text depends on the
			// current language.
			return I18N.getInstance().getMessage(columns[column]);
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object ret = null;

			switch (columnIndex) {
			case 0:
				ret = sensors.get(rowIndex).getIndex();
				break;

			case 1:
				ret = sensors.get(rowIndex).getLabel();
				break;

			case 2:
				ret = sensors.get(rowIndex).getValue();
				break;

			case 3:
				ret = sensors.get(rowIndex).getValueTypeDisplay();
				break;

			case 4:
				ret = sensors.get(rowIndex).getValueStatusLabel();
				break;

			// Any index outside the five columns yields an empty string.
			default:
				ret = "";
				break;
			}
			return ret;
		}

		/**
		 * Every cell is read-only.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {	    	 
			return false;	    	
		}
	}

	@Override
	public void setEnabledPanel(boolean enabled) {
	}

	@Override
	public boolean validateUserInput() {
		return false;
	}

	@Override
	public void setEnableInnerButtonsPanel() {
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}	
}
