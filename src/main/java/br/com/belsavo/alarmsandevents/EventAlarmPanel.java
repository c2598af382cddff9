/*
 * A Swing panel that shows one page of alarms or events in a table, fetched from remote services,
 * with paging, column choice, criteria filtering, CSV export, deletion and detail dialogs. The
 * type number given to the constructor selects the rest: the event model for 1, 6 and 8 and the
 * alarm model otherwise, which service call loadData makes, which buttons and saved column
 * preferences apply, and which context menus appear. Sorting is left to the services: a header
 * click only changes the sorter's keys, whose listener calls loadData, which turns the sorted
 * column into a numeric sortBy code and a reverse flag and asks for the page in that order. The
 * fields page, pageSize, sortBy, reverse and totalRows are shared by loadData, the paging buttons
 * and addAlarmToList/addEventToList, which insert single items into the shown page with the same
 * local sort. Ready criteria from the FilterSearchView restrict the fetches, the export and which
 * added items are accepted.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.view.OpenONU;
import br.com.belsavo.db.util.Criteria;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.EventHistory;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.systemconfiguration.UserPreferencesFeature;
import br.com.belsavo.service.systemconfiguration.UserPreferencesService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.view.MainGUI;
import br.com.belsavo.view.filtersearch.FilterSearchView;
import br.com.belsavo.view.filtersearch.HeaderFilterPanel;
import br.com.belsavo.view.filtersearch.MatchCriteriaDatePanel;
import br.com.belsavo.view.filtersearch.MatchCriteriaDefaultPanel;
import br.com.belsavo.view.filtersearch.MatchCriteriaSeverityPanel;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Only one of the two table models is created and filled, the one matching the type; the other
 * field stays null for the panel's lifetime.
 */
public class EventAlarmPanel extends JPanel {

	private static final long serialVersionUID = -2412264898526966568L;
	private static final Logger log = Logger.getLogger(EventAlarmPanel.class);
	
	private static final String I18N_DETAIL = "generic.details";	
	private static final String I18N_DELETE = "delete";	
	private static final String TABLE_BACKGROUND = "Table.background";	
	
	private JTable table;
	private MyEventTableModel eventTableModel;
	private MyAlarmTableModel alarmTableModel;
		
	/**
	 * Zero-based page index sent to the services; the paging buttons change it and loadData reads
	 * it.
	 */
	private int page;
	/**
	 * Rows per page. loadData first takes it from jcbPageSize, then replaces it with the page size
	 * the service reports; the add methods trim the page to it.
	 */
	private int pageSize;
	/**
	 * Numeric sort code passed to the services and to sortAlarms/sortEvents. loadData sets it from
	 * the sorted column's header; with no sort keys it keeps its last value, starting at 0.
	 */
	private int sortBy;
	/**
	 * True for descending order. loadData sets it to true when no column is sorted, so the first
	 * load, with sortBy 0, lists alarms by largest lastModified and events by largest time first.
	 */
	private boolean reverse;
	/**
	 * Total count reported by the last load, raised by one for each accepted addition; getLastPage
	 * derives the page count from it.
	 */
	private long totalRows;
	
	/**
	 * Decides the table model, the service calls, the column preferences, the visible buttons and
	 * the context menus; the code handles the values 1 through 8.
	 */
	private final int type;
	
	/**
	 * Scope for the type 1 and 2 loads and for deleteAll: with neid set only that NE is fetched,
	 * narrowed to one sub-NE when subneid is also set; a category above 0 fetches by category.
	 */
	private String neid;
	private String subneid;
	private int category;
	
	protected JLabel jlTo = new ParksJLabel();
	protected JLabel jlFrom = new ParksJLabel();
	protected JLabel jlTotal = new ParksJLabel();
	/**
	 * Rebuilt on every configureTable call together with the model, which drops any sort keys the
	 * user had set.
	 */
	private TableRowSorter<TableModel> sorter;
	/**
	 * Twelve-hour clock with an AM/PM marker: a time of 14:05 is shown as 02:05 PM after the day,
	 * month and year.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy hh:mm a";
	
	protected final JButton jbFirst  = new ParksJButton("<<");
	protected final JButton jbPrevious  = new ParksJButton("<");
	protected final JButton jbNext  = new ParksJButton(">");
	protected final JButton jbLast  = new ParksJButton(">>");
	protected final JButton btnRefresh = new ParksJButton(InterfaceUtils.getImageIcon("refresh.png"));
	private final JButton btnSearch = new ParksJButton(InterfaceUtils.getImageIcon("find.png"));	
	protected final JButton btnExport = new ParksJButton(InterfaceUtils.getImageIcon("savemap.png"));	
	protected final JButton btnClean = new ParksJButton(InterfaceUtils.getImageIcon("tbclear.png"));
	private final JButton btnFilter = new ParksJButton(InterfaceUtils.getImageIcon("filter_noactive.png"));
	
	private final JPanel panel1 = new JPanel();
	private final JPanel panel3 = new JPanel();
	protected JLabel lblNewLabel;
	protected final JButton btnChooseColuns = new ParksJButton(InterfaceUtils.getImageIcon("select_object.png"));
	/**
	 * Its selected item is the page size loadData reads, so a model has to be set before the first
	 * load; the constructor sets one whose first value, 50, is selected.
	 */
	protected JComboBox<Integer> jcbPageSize = new ParksJComboBox();
	
	
	/**
	 * Saved alarm filter: type 5 loads use it, panelFilter shows its name, and the mouse listener
	 * checks isHistory on it for type 5.
	 */
	private AlarmFilter filter;
	private final JPanel panelFilter = new JPanel();
	protected final JLabel lblFilter = new JLabel("Filter"); // $NON-NLS-1$
	protected final JButton jbFilter = new JButton();
	protected JLabel lblDisplaying;
	protected JLabel lblTo;
	protected JLabel lblAsd;
	
	/**
	 * Alarm whose events (type 6) or child alarms (type 7) are loaded; -1 when a constructor
	 * without it is used.
	 */
	private Long alarmId;
	
	private EventService evtSvc = RMIServiceFactory.getInstance().getObject(EventService.class);
	private AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
	
	private UserPreferencesService userPreferencesService= RMIServiceFactory.getInstance().getObject(UserPreferencesService.class);
	
	/**
	 * Criteria last returned by the FilterSearchView; only those whose isReady is true take
	 * effect, see getCriteriasReady.
	 */
	private List<Criteria> listMatchCriteria = new ArrayList<>();
	/**
	 * Header panels built once in the constructor for types 1, 8 and 2, 3, 4 and handed to the
	 * FilterSearchView; their keys are the same keys the table models' toProperties methods put
	 * for added items.
	 */
	private List<HeaderFilterPanel> listHaderFilterPanel = new ArrayList<>();
	/**
	 * Built on the first click of btnFilter and reused for every later click.
	 */
	private FilterSearchView alarmAndEventsFilterPanel;
	
	/**
	 * Set by the export task when it starts and cleared in its finally block; processExport shows
	 * a notice instead of queuing while it is set.
	 */
	private boolean isRunningExport;
	/**
	 * A single worker thread, so submitted exports run one after another away from the event
	 * thread.
	 */
	private ExecutorService executorExport = Executors.newSingleThreadExecutor();
	
	/**
	 * Unscoped panel: no NE, category, filter or preset page, alarmId -1.
	 */
	public EventAlarmPanel(int type) {
		this(type, null, null, 0, null, null, -1L);
	}
	
	/**
	 * Scoped to one NE, and to one sub-NE when subneid is not null.
	 */
	public EventAlarmPanel(int type, String neid, String subneid) {
		this(type, neid, subneid, 0, null, null, -1L);
	}
	
	/**
	 * Scoped to a category; loads use it only when it is above 0 and neither NE scope nor ready
	 * criteria apply.
	 */
	public EventAlarmPanel(int type, int category) {
		this(type, null, null, category, null, null, -1L);
	}

	/**
	 * With a non-null page list the constructor skips the first load, so the table stays empty
	 * until loadData or loadDataTable is called.
	 */
	public EventAlarmPanel(int type, PaginatedList pl, AlarmFilter filter) {
		this(type, null, null, 0, filter, pl, -1L);
	}
	
	/**
	 * alarmId names the alarm whose events (type 6) or child alarms (type 7) are loaded.
	 */
	public EventAlarmPanel(int type, PaginatedList pl, AlarmFilter filter, Long alarmId) {
		this(type, null, null, 0, filter, pl, alarmId);
		// Rebuilds the table after the main constructor. This replaces the model and the sorter
		// created there.
		configureTable();
	}

	/**
	 * Create the panel.
	 */
	private EventAlarmPanel(int type, String neid, String subneid, int category, AlarmFilter filter, PaginatedList pl, Long alarmId) {
		// Every public constructor ends here. The fields are set before any layout so the
		// listeners and the first loadData see them.
		this.type = type;
		this.neid = neid;
		this.category = category;
		this.subneid = subneid;
		this.filter = filter;
		this.alarmId  = alarmId;
		
		setLayout(new BorderLayout(0, 0));
		
		// North strip: action buttons on the west, the saved filter's name in the center, totals
		// and paging controls on the east.
		JPanel panel = new JPanel();
		add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout(0, 0));
		
		
		
		// A JPanel's default layout is FlowLayout, so the cast holds; right alignment keeps the
		// paging controls against the edge.
		FlowLayout flowLayout = (FlowLayout) panel3.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panel.add(panel3, BorderLayout.EAST);
		
		lblNewLabel = new ParksJLabel(I18N.getInstance().getMessage("generic.total"));
		panel3.add(lblNewLabel);
		
		panel.add(panel1, BorderLayout.WEST);
		panel1.add(btnRefresh);
		// Starts the Progress dialog on its own thread, then runs loadData later on the event
		// thread and closes the dialog whether the load returns or throws.
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {				
				Progress prog = new Progress(null, true);
            	new Thread(prog).start();
            	
            	SwingUtilities.invokeLater(()->{
            		try {
            			loadData();
                    } finally {
                    	prog.dispose();
                    }
            	});

			}
		});
		btnRefresh.setPreferredSize(new Dimension(31, 31));
		btnRefresh.setBorder(BorderFactory.createEmptyBorder());

		panel1.add(btnSearch);
		btnSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Opens the search dialog in history mode for types 3 and 4.
				AlarmSearch.open((Window) getTopLevelAncestor(), isPanelHistory());
			}
		});
		btnSearch.setPreferredSize(new Dimension(31, 31));
		btnSearch.setBorder(BorderFactory.createEmptyBorder());
		if (type == 1) {
			btnSearch.setVisible(false);
		}
		
		// Types 1 and 8 get the filter button with event criteria, dated by evtime; types 2, 3 and
		// 4 get alarm criteria, dated by createdat and adding users and text. Types 5, 6 and 7 get
		// no filter button in the bar.
		if (type == 1
				|| type == 8) {			
			panel1.add(btnFilter);
			btnFilter.addActionListener(a -> {				
				// Built on first click, when getTopLevelAncestor can return the window the panel
				// is shown in, which the view takes as its owner.
				boolean isCreatedFilterSearchView = (alarmAndEventsFilterPanel == null);			
				if (isCreatedFilterSearchView) {
					this.alarmAndEventsFilterPanel = this.builderFilterSearchView();
				} 
				this.alarmAndEventsFilterPanel.setVisible(true);
				// Reads the view's criteria as soon as setVisible returns, then exports if that
				// was the chosen command, updates the button icon and reloads.
				tryReturnFilterSearchView();
			});	
			builderHeaderFilterPanelByEvents();
		} else if (type == 2
				|| type == 3
				|| type == 4
				  ) {
			
			panel1.add(btnFilter);
			btnFilter.addActionListener(a -> {
				boolean isCreatedFilterSearchView = (alarmAndEventsFilterPanel == null);			
				if (isCreatedFilterSearchView) {
					this.alarmAndEventsFilterPanel = this.builderFilterSearchView();
				} 
				this.alarmAndEventsFilterPanel.setVisible(true);
				tryReturnFilterSearchView();
			});
			builderHeaderFilterPanelByAlarms();
		}
		btnFilter.setPreferredSize(new Dimension(31, 31));
		btnFilter.setBorder(BorderFactory.createEmptyBorder());
		// Hides the search button for every type; adding it again moves it to the end of panel1.
		btnSearch.setVisible(false);
		panel1.add(btnSearch);
		
		// Type 8 has no clear-all button; for the others it removes everything in the panel's
		// scope through deleteAll.
		if (type == 8) {
			btnClean.setVisible(false);
		} else {
			btnClean.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					delete(true);
				}
			});
			btnClean.setPreferredSize(new Dimension(31, 31));
			btnClean.setBorder(BorderFactory.createEmptyBorder());
			panel1.add(btnClean);
		}
		
		

						
		// Lists every column the type offers, checked when it is among the saved columns. Each
		// toggle saves the checked items in menu order, rebuilds the table with them and reloads,
		// because the rebuilt model starts empty.
		btnChooseColuns.addActionListener(a-> {
			List<String> colums = getColumnsTableByUserPreferencesAsList(type);
			final JPopupMenu menu = new JPopupMenu();				
			for (String value : getColumnsTable(type)) {
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(value);				
				item.setActionCommand(value);
				item.setSelected(colums.contains(value));
				item.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						List listPreferencesToSave = getColumnsNameSelectedsByUser(menu.getComponents());						
						setUserPreferencesByListString(listPreferencesToSave, type);
						EventAlarmPanel.this.configureTable(listPreferencesToSave);
						loadData();
					}
				});
				menu.add(item);
			}	
			
			menu.show(btnChooseColuns, 0, btnChooseColuns.getHeight());	
		});			
		panel1.add(btnChooseColuns);

		panel3.add(jlTotal);
		
		lblDisplaying = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.table.displaying"));
		panel3.add(lblDisplaying);
	        panel3.add(jlFrom);
	        lblTo = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.table.to"));
	        panel3.add(lblTo);
	        panel3.add(jlTo);
	        lblAsd = new ParksJLabel(I18N.getInstance().getMessage("alarmsandevents.table.pagelength"));
	        panel3.add(lblAsd);
	        panel3.add(jcbPageSize);
	        
		// Only the SELECTED event reloads, so one change of page size fetches once; the current
		// page index is kept.
		jcbPageSize.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					pageSize = (Integer) evt.getItem();
					loadData();
				}
			}
		});
		// Types 1 and 8 also offer 300, 400 and 500 rows per page.
		if (type != 1
				&& type != 8) {
			jcbPageSize.setModel(new DefaultComboBoxModel<Integer>(new Integer[] { 50, 100, 150, 200 }));
		} else {
			jcbPageSize
					.setModel(new DefaultComboBoxModel<Integer>(new Integer[] { 50, 100, 150, 200, 300, 400, 500 }));
		}
		jbFirst.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				page = 0;
				loadData();
			}
		});
		jbPrevious.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Does nothing on page 0.
				if (page > 0) {
					page--;
					loadData();
				}
			}
		});
		jbLast.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Example: 120 rows at 50 per page give last page 2, so this jumps to the third
				// page.
				int lastPage = getLastPage();
				if (page < lastPage) {
					page = lastPage;
					loadData();
				}
			}
		});
		panel3.add(jbFirst);
		panel3.add(jbPrevious);
		jbNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Never moves past getLastPage; with no rows getLastPage is -1 and the button does
				// nothing.
				int lastPage = getLastPage();
				if (page < lastPage) {
					page++;
					loadData();
				}
			}
		});
		panel3.add(jbNext);
		panel3.add(jbLast);
		
		panel.add(panelFilter, BorderLayout.CENTER);

		panelFilter.add(lblFilter);
		// Reopens the search dialog with the saved filter.
		jbFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AlarmSearch.open((Window) getTopLevelAncestor(), filter);
			}
		});		
		panelFilter.add(jbFilter);

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		table = new JTable();
		// Double clicks open details and right clicks open the context menu; multiple selection
		// feeds delete and move-to-history, which act on every selected row.
		table.addMouseListener(new MyMouseListener());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// Has to run after the table exists and before loadData, which reads the sorter this
		// creates.
		configureTable();

		scrollPane.setViewportView(table);
		
		setFilterPanel();
		
		// With no preset list the first page is fetched at once, at page 0 with the combo box's
		// first page size.
		if (pl == null) {
			loadData();
		}

	}

	/**
	 * Uses the saved column preferences of the panel's type, or the type's defaults.
	 */
	private void configureTable() {
		configureTable(getColumnsTableByUserPreferencesAsList(type));
	}
	
	/**
	 * The model's column order is the order of columnsPreferences, and getValueAt fills each cell
	 * by matching these translated header names.
	 */
	private void configureTable(List<String> columnsPreferences) {
		if (type == 1
				|| type == 6
				|| type == 8) {		
			// Both models are replaced on every call, with the given columns, and stay empty until
			// the next load.
			eventTableModel = new MyEventTableModel(columnsPreferences.toArray(new String[0]));	
			table.setModel(eventTableModel);
		} else {
			alarmTableModel = new MyAlarmTableModel(columnsPreferences.toArray(new String[0]));
			table.setModel(alarmTableModel);
		}
		
		// The severity column, found by its translated header, gets the gradient renderer.
		int ind = columnsPreferences.indexOf(I18N.getInstance().getMessage("severity"));
		if (ind >= 0) {
			table.getTableHeader().getColumnModel().getColumn(ind).setCellRenderer(new StatusCellRenderer());
			
		}
		
		ZebraCellRenderer zebra = new ZebraCellRenderer();
		int columnCount = table.getTableHeader().getColumnModel().getColumnCount();
		// Column 0 keeps the renderer it had; every column from index 1 on gets the one shared
		// zebra renderer, set after the severity renderer.
		for (int i = 1; i < columnCount; i++) {
			table.getTableHeader().getColumnModel().getColumn(i).setCellRenderer(zebra);
		}
		

		// Because sort() does nothing, view order always equals model order; the delete, move and
		// detail code indexes model lists with getSelectedRows and getSelectedRow on that basis.
		sorter = new TableRowSorter<TableModel>(table.getModel()) {
			@Override
			public void sort() {
				// rows come already sorted from the services; see loadData
			}
			
			// Every column accepts header clicks, so any column can become the sort key.
			@Override
			public boolean isSortable(int column) {
				return true;
			}
		};
		
		
		// A header click changes the sort keys and fires this event; loadData then turns the first
		// key into sortBy and reverse and fetches the page again.
		sorter.addRowSorterListener(new RowSorterListener() {
			
			@Override
			public void sorterChanged(RowSorterEvent evt) {
				loadData();
			}
		});
		table.setRowSorter(sorter);
	}

	/**
	 * Keeps the checked items in their component order, taking each action command, which holds
	 * the column label; unchecked items and other components are skipped.
	 */
	private List<String> getColumnsNameSelectedsByUser(Component[] compon) {
		List listPreferencesToSave = new ArrayList();
		JCheckBoxMenuItem jCheckBoxMenuItem;
		for(Component comp: compon) {
			if (comp instanceof JCheckBoxMenuItem) {
				jCheckBoxMenuItem = (JCheckBoxMenuItem)comp;
				if (jCheckBoxMenuItem.isSelected()) {							
					listPreferencesToSave.add(jCheckBoxMenuItem.getActionCommand());
				}
			}
		}
		return listPreferencesToSave;
	}

	/**
	 * Does nothing when the view was never built.
	 */
	private void tryReturnFilterSearchView() {
		if (alarmAndEventsFilterPanel != null) {
			this.listMatchCriteria = alarmAndEventsFilterPanel.getCriterias();
			if (FilterSearchView.COMMAND_EXPORT.equals(this.alarmAndEventsFilterPanel.getCommand()))	{
				processExport();
			}

			setIconAndToolTipButtonFilter();
			loadData();
		}
	}

	/**
	 * The keys severity, neid, subneid and evtime are the ones MyEventTableModel.toProperties
	 * puts, so added events can be tested against the same criteria.
	 */
	private void builderHeaderFilterPanelByEvents() {		
		HeaderFilterPanel header1 = new HeaderFilterPanel(MatchCriteriaSeverityPanel.class, 
				"severity", I18N.getInstance().getMessage("severity"), "");
		this.listHaderFilterPanel.add(header1);		
		
		HeaderFilterPanel header2 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"neid", I18N.getInstance().getMessage("generic.ne"), "");
		this.listHaderFilterPanel.add(header2);
		
		HeaderFilterPanel header3 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"subneid", I18N.getInstance().getMessage("interface"), "Ex: 1.4 | 1.1.10");
		this.listHaderFilterPanel.add(header3);
		
		HeaderFilterPanel header4 = new HeaderFilterPanel(MatchCriteriaDatePanel.class, 
				"evtime", I18N.getInstance().getMessage("generic.date"), "");
		this.listHaderFilterPanel.add(header4);
	}
	
	/**
	 * The keys severity, neid, subneid, createdat, ackuser, assigneduser and text are the ones
	 * MyAlarmTableModel.toProperties puts.
	 */
	private void builderHeaderFilterPanelByAlarms() {
		HeaderFilterPanel header1 = new HeaderFilterPanel(MatchCriteriaSeverityPanel.class, 
				"severity", I18N.getInstance().getMessage("severity"), "");
		this.listHaderFilterPanel.add(header1);		
		
		HeaderFilterPanel header2 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"neid", I18N.getInstance().getMessage("generic.ne"), "");
		this.listHaderFilterPanel.add(header2);
		
		HeaderFilterPanel header3 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"subneid", I18N.getInstance().getMessage("interface"), "Ex: 1.4 | 1.1.10");
		this.listHaderFilterPanel.add(header3);
		
		HeaderFilterPanel header4 = new HeaderFilterPanel(MatchCriteriaDatePanel.class, 
				"createdat", I18N.getInstance().getMessage("generic.date"), "");
		this.listHaderFilterPanel.add(header4);
		
		HeaderFilterPanel header5 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"ackuser", I18N.getInstance().getMessage("alarmsandevents.pickupack"), "");
		this.listHaderFilterPanel.add(header5);
		
		HeaderFilterPanel header6 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"assigneduser", I18N.getInstance().getMessage("alarmsandevents.assignedto"), "");
		this.listHaderFilterPanel.add(header6);
		
		HeaderFilterPanel header7 = new HeaderFilterPanel(MatchCriteriaDefaultPanel.class, 
				"text", I18N.getInstance().getMessage("generic.description"), "");
		this.listHaderFilterPanel.add(header7);
		
	}
	
	/**
	 * The title joins the translated word for filter with the type's title from
	 * AlarmsAndEventsUtils.
	 */
	private FilterSearchView builderFilterSearchView() {	
		String title = I18N.getInstance().getMessage("filter") + " "+ AlarmsAndEventsUtils.getTitle(this.type);
		return new FilterSearchView((Window) this.getTopLevelAncestor(), title, this.listHaderFilterPanel);
	}
	
	/**
	 * Criteria that are not ready are dropped; an empty result means the panel fetches, exports
	 * and accepts additions without filtering.
	 */
	private List<Criteria> getCriteriasReady() {
		return this.listMatchCriteria.stream()
				.filter(p->p.isReady())
				.collect(Collectors.toList());
	}
	
	/**
	 * Returns an empty string when the dialog is cancelled or closed, which processRun treats as
	 * no export.
	 */
	private String getNameFileExport() {
		String ret = "";
		JFileChooser jfileChooser = builderJFileChooser();
		int returnVal = jfileChooser.showSaveDialog((Window) getTopLevelAncestor());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	ret = jfileChooser.getSelectedFile().getAbsolutePath();
        } 
        return ret;
	}

	/**
	 * Offers only the CSV filter; the chosen path is returned as selected, with no extension
	 * added.
	 */
	private JFileChooser builderJFileChooser() {
		JFileChooser jfileChooser = new JFileChooser();
		jfileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);	
		FileFilter txt = new FileNameExtensionFilter("Csv File", "csv"); // $NON-NLS-1$ $NON-NLS-2$
	    FileFilter all = jfileChooser.getAcceptAllFileFilter();
	    jfileChooser.removeChoosableFileFilter(all);	    
	    jfileChooser.addChoosableFileFilter(txt);
	    return jfileChooser;
	}

	/**
	 * Fetches every matching row, not just the shown page, then writes them through
	 * InterfaceUtils; an IOException reaches the export task.
	 */
	private void findDataToExportAndPersistOnFile(String nameFile) throws IOException {
		List<List<String>> listData = findDataToExportAndParserResultToPersistOnFileCSV();
		InterfaceUtils.persistDataOnFileCSV(nameFile, listData);	
	}

	/**
	 * Only types 1, 2, 3, 4 and 8 export; any other type gives an empty list. Event and history
	 * lists are copied into AbstractEvent lists so one converter serves both.
	 */
	private List<List<String>> findDataToExportAndParserResultToPersistOnFileCSV() {
		List<List<String>> ret = new ArrayList<>();
		if (type == 2) {				
			List<Alarm> listAlarm = alarmSvc.getAlarms(getCriteriasReady());
			ret =  parserAlarmsToReturn(listAlarm);
		} else if (type == 3) {				
			List<Alarm> listAlarm = alarmSvc.getAllActiveNEAlarmsInHistory(getCriteriasReady());
			ret =  parserAlarmsToReturn(listAlarm);
		} else if (type == 4) {				
			List<Alarm> listAlarm = alarmSvc.getAllInactiveNEAlarmsInHistory(getCriteriasReady());
			ret =  parserAlarmsToReturn(listAlarm);
		} else if (type == 8) {				
			List<EventHistory> listEventHistory = evtSvc.getAllEventsHistory(getCriteriasReady());
			List<AbstractEvent> listAbstractEvent = new ArrayList<>(listEventHistory);
			ret =	parserAbstractEventsToReturn(listAbstractEvent);
		} else if (type == 1) {				
			List<Event> listEvent = evtSvc.getAll(getCriteriasReady());
			List<AbstractEvent> listAbstractEvent = new ArrayList<>(listEvent);
			ret =	parserAbstractEventsToReturn(listAbstractEvent);
		}
		return ret;
	}

	/**
	 * Uses a fresh model with the user's saved columns, so the CSV has the same columns and cell
	 * text as the table. Each cell is written as its toString value, and an empty cell as "".
	 */
	private List<List<String>> parserAlarmsToReturn(List<Alarm> listAlarm) {
		List<List<String>> ret = new ArrayList<>();	
		MyAlarmTableModel myAlarmTableModel = new MyAlarmTableModel(getColumnsTableByUserPreferences(type));
		myAlarmTableModel.setList(listAlarm);
		int rowCount = myAlarmTableModel.getRowCount();
		int colCount = myAlarmTableModel.getColumnCount();
		List<String> listString = null;
			for (int row = 0; row < rowCount; row++) {
				listString = new ArrayList<>();
				for (int col = 0; col < colCount; col++) {
					listString.add(Objects.toString(myAlarmTableModel.getValueAt(row, col), ""));
				}
				ret.add(listString);
			}
		return ret;
	}
	
	/**
	 * Same as parserAlarmsToReturn but for events, so the CSV cells follow the event model's
	 * column rules.
	 */
	private List<List<String>> parserAbstractEventsToReturn(List<AbstractEvent> listEvent) {		
		MyEventTableModel myEventTableModel = new MyEventTableModel(getColumnsTableByUserPreferences(type));
		myEventTableModel.setList(listEvent);
		List<List<String>> ret = new ArrayList<>();	
		int rowCount = myEventTableModel.getRowCount();
		int colCount = myEventTableModel.getColumnCount();
		List<String> listString = null;
			for (int row = 0; row < rowCount; row++) {
				listString = new ArrayList<>();
				for (int col = 0; col < colCount; col++) {
					listString.add(Objects.toString(myEventTableModel.getValueAt(row, col), ""));
				}
				ret.add(listString);
			}
		return ret;
	}

	/**
	 * Called on the event thread from tryReturnFilterSearchView; while an export runs a notice is
	 * shown instead of queuing another.
	 */
	private void processExport() {
		if (isRunningExport) {
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.export.wait.processed"));
		} else {
			this.executorExport.submit(new TaskProcessExport());
		}		
	}

	/**
	 * Runs on the export executor; any failure is shown as an error, and the busy flag and status
	 * line are reset in every case.
	 */
	private class TaskProcessExport implements Runnable {
		
		@Override
		public void run() {
			try {
				processRun();
			} catch (Exception e) {
				JOptionPaneParks.showMessageError(e.getMessage(), e);
				return;
			} finally {
				isRunningExport = false;		
				MainGUI.getInstance().setStatus("");	
			}
		}
		
		/**
		 * Exports only when at least one ready criterion exists and a file name was chosen;
		 * otherwise it ends without a message.
		 */
		private void processRun() throws Exception {
			isRunningExport = true;	
			if (hasCriteriasReady()) {
				String nameFile = getNameFileExport();
				boolean haveNameValid = (nameFile != null && nameFile.length() > 0);
				if (haveNameValid) {
					MainGUI.getInstance().setStatus(I18N.getInstance().getMessage("generic.export.wait.processed"));
					findDataToExportAndPersistOnFile(nameFile);	
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.export.ready", new Object[] { nameFile }));
				}
			}
		}
	}

	private boolean hasCriteriasReady() {
		return getCriteriasReady().size() > 0;
	}

	/**
	 * @return the index of the last page
	 */
	private int getLastPage() {
		// Zero-based last page: 120 rows at 50 per page give 120 / 50 - 1 = 1, and the remainder
		// 20 adds one, so 2; 100 rows give 1; 0 rows give -1. pageSize has to be above 0.
		int lastPage = (int) (totalRows / pageSize) -1;
		if (totalRows % pageSize != 0) {
			lastPage++;
		}
		return lastPage;
	}
	
	/**
	 * Asks for confirmation, then on the event thread collects the selected events and moves them
	 * through evtSvc; the table is not reloaded here.
	 */
	private void moveEventToHistoric() {
		if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("event.move.event.to.historic.question"), 
				I18N.getInstance().getMessage("warning"), 
				1)) {
			
			Progress prog = new Progress(null, true);
        	new Thread(prog).start();
        	SwingUtilities.invokeLater(()->{
        		try {
        			
        			List<Event> events = new ArrayList<>();
        			
        			List<AbstractEvent> all = ((MyEventTableModel) table.getModel()).getList();
        			
            		// Selected view rows index the model list directly because the sorter never
            		// reorders rows.
            		for (int i : table.getSelectedRows()) {
            			events.add((Event) all.get(i));
            		}
            		
            		evtSvc.moveEventToHistory(events);
            		
            	} catch (Exception e) {
            		JOptionPaneParks.showMessageError(e.getMessage());
                    return;
        		} finally {
                	prog.dispose();
                }
        	});
		}
	}
	
	/**
	 * true removes everything in the panel's scope, false only the selected rows.
	 */
	protected void delete(boolean deleteAll) {
		if (deleteAll) {
			deleteAll();
		} else {
			deleteSelection();
		}
	}
	
	/**
	 * Types 1 and 6 remove events right away and reload only for type 6; type 8 removes history
	 * events by id under a progress dialog; every other type removes alarms, from the history
	 * lists for types 3 and 4.
	 */
	private void deleteSelection() {
		if (type == 1
				|| type == 6) {
			
			if(JOptionPaneParks.showOptionDialog("Remove selected events?",  //$NON-NLS-1$
					I18N.getInstance().getMessage("warning"),  //$NON-NLS-1$
					1)) {
				List<Event> events = new ArrayList<>();
				List<AbstractEvent> all = ((MyEventTableModel) table.getModel()).getList();
				for (int i : table.getSelectedRows()) {
					events.add((Event) all.get(i));
				}
				evtSvc.removeEvents(events, null, null);				
				if(type == 6) {
					loadData();
				}
			}
			
		} else if (type == 8) {
			
			if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("event.historic.remove.seleted"), 
					I18N.getInstance().getMessage("warning"), 
					1)) {
				
				Progress prog = new Progress(null, true);
        		new Thread(prog).start();
        	
            	SwingUtilities.invokeLater(()->{
            		try {
            			
            			List<Long> eventsHistoricIds = new ArrayList<>();
            			
            			List<AbstractEvent> allEvents = ((MyEventTableModel) table.getModel()).getList();
            			
                		for (int i : table.getSelectedRows()) {
                			eventsHistoricIds.add(allEvents.get(i).getId());
                		}
                		
                		evtSvc.removeEventHistory(eventsHistoricIds);
                		
                	} catch (BusinessRulesException b) {
                		prog.dispose();
                		JOptionPaneParks.showMessageWarning(b.getMessage());
                		return;
                    } catch (Exception e) {
                    	prog.dispose();
                    	JOptionPaneParks.showMessageError(e.getMessage());
                		return;
            		} finally {
                    	prog.dispose();
                    }
            	});
			}
		} else {
			if (JOptionPaneParks.showOptionDialog("Remove selected alarms?", //$NON-NLS-1$
					I18N.getInstance().getMessage("warning"), //$NON-NLS-1$
					1)) {
				Progress prog = new Progress(null, true);
        		new Thread(prog).start();
        		
            	SwingUtilities.invokeLater(()->{
            		try {
            			
            			List<Alarm> alarms = new ArrayList<>();
            			List<Alarm> allAlarms = ((MyAlarmTableModel)table.getModel()).getList();
            			for (int i : table.getSelectedRows()) {
            				alarms.add(allAlarms.get(i));
            			}
            			
            			if (type == 3
            					|| type == 4) {
            				alarmSvc.removeAlarmsFromHistory(alarms, null, null);
                        } else {
                            alarmSvc.removeAlarms(alarms, null, null);
                        }
            			
                	} finally {
                    	prog.dispose();
                    }
            	});
			}
			

    	}
	}
	
	/**
	 * Passes null instead of a list so the service removes by neid and subneid scope; the
	 * confirmation names that scope. Example: a subneid of 1.2.7 with no neid reads from ONU in
	 * Device 1 Slot 2 with ID 7.
	 */
	private void deleteAll() {
		StringBuilder message = new StringBuilder();
    	if (neid != null) {
    		message.append(" from NE " + neid);
    	} else if (subneid != null) {
    		// Expects three dot-separated parts.
    		String ids[] = subneid.split("\\."); //$NON-NLS-1$
    		message.append(" from ONU in Device " + ids[0] + " Slot " + ids[1] + " with ID " + ids[2] + ", in NE " + neid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	}
    	
    	StringBuilder messageType = new StringBuilder();
    	
    	if (type == 1 || type  == 6) {
    		messageType.append("Do you want to remove all events").append(message.toString()).append("?"); //$NON-NLS-1$ //$NON-NLS-2$
    		if (JOptionPaneParks.showOptionDialog(messageType.toString(), 
    					I18N.getInstance().getMessage("warning"), 
    					1)) {
				evtSvc.removeEvents(null, neid, subneid);
			}
		} else if (type == 8) {
			JOptionPaneParks.showMessageInformation("not implemented to this feature");			
		} else {
			messageType.append("Do you want to remove all alarms").append(message.toString()).append("?"); //$NON-NLS-1$ //$NON-NLS-2$
			if (JOptionPaneParks.showOptionDialog(messageType.toString(), 
					I18N.getInstance().getMessage("warning"), 
					1)) {
				
				if (type == 3 
	            		|| type == 4) {
					alarmSvc.removeAlarmsFromHistory(null, neid, subneid);
	            } else {
	            	alarmSvc.removeAlarms(null, neid, subneid);
	            }
			}
		}
	}

	/**
	 * The icon and tooltip show whether any ready criterion is in effect.
	 */
	private void setIconAndToolTipButtonFilter() {
		if (hasCriteriasReady()) {
    		btnFilter.setIcon(InterfaceUtils.getImageIcon("filter_active.png"));
    		btnFilter.setToolTipText(I18N.getInstance().getMessage("filter.active"));
    	} else {
    		btnFilter.setIcon(InterfaceUtils.getImageIcon("filter_noactive.png"));
    		btnFilter.setToolTipText(I18N.getInstance().getMessage("filter"));
    	}
	}

	/**
	 * True for types 3 and 4, which read alarms from the history lists.
	 */
	private boolean isPanelHistory() {
		boolean ret = false;
		if (  type == 3
			|| type == 4) {
			ret = true;
		}		
		return ret;
	}

	/**
	 * Shows the filter strip only when a filter is set, labelled with its name or CUSTOM when it
	 * has none.
	 */
	private void setFilterPanel() {
		if (filter == null) {
			panelFilter.setVisible(false);
		} else {
			String name = (filter != null && filter.getName() != null) ? filter.getName() : "CUSTOM"; //$NON-NLS-1$
			jbFilter.setText(name);
			panelFilter.setVisible(true);
		}
	}

	/**
	 * Adds the alarm only if it passes the ready criteria, re-sorts the page with the current
	 * sortBy and reverse, and drops the row sorted last when the page now exceeds pageSize.
	 * Example: 50 rows at page size 50 become 51, one is dropped, and the total shown still rises
	 * by one.
	 */
	public void addAlarmToList(Alarm alarm) {
		
		if (alarmTableModel.addAlarm(alarm)) {
			sortAlarms(alarmTableModel.getList());
            
			int listSize = alarmTableModel.getList().size();
            if (listSize > pageSize) {
                alarmTableModel.getList().remove(listSize -1);
            }
            
            updateTable();
            jlTotal.setText(Long.toString(++totalRows));
		}		
	}

	/**
	 * Event counterpart of addAlarmToList: filtered by the ready criteria, re-sorted, trimmed to
	 * pageSize and counted in the total.
	 */
	public void addEventToList(Event event) {
		if (eventTableModel.addAbstractEvent(event)) {
			sortEvents(eventTableModel.getList());

			int listSize = eventTableModel.getList().size();
            if (listSize > pageSize) {
                eventTableModel.getList().remove(listSize-1);
            }
            
            updateTable();
            jlTotal.setText(Long.toString(totalRows += 1L));
		}
	}

	/**
	 * Fetches fresh data with no preset page list.
	 */
	public void loadData() {
		loadData(null);
	}
	
	/**
	 * Shows a given page list without fetching and without touching totals, paging labels or
	 * buttons; only types 1, 6, 8 and 2 take the list, other types just repaint.
	 */
	public void loadDataTable(PaginatedList pl) {
		if (type == 1
				|| type == 6
				|| type == 8) {
			List<AbstractEvent> evtList = convertToAbstractEventList(pl.getList());
			eventTableModel.setList(evtList);
	    } else if (type == 2) {
	    	List<Alarm> evtList = convert(pl.getList());
	    	alarmTableModel.setList(evtList);
	    }
		updateTable();
	}
	
	/**
	 * Maps the sorted column to sortBy and reverse, fetches the current page by type and scope,
	 * refreshes totals, paging labels and buttons, and finally marks the list as up to date in
	 * AlarmsAndEventsController.
	 */
	public void loadData(PaginatedList pl) {
		// With no sort keys reverse becomes true and sortBy keeps its last value.
		if (sorter.getSortKeys().isEmpty()) {
			reverse = true;
		} else {
			int tableColumn = sorter.getSortKeys().get(0).getColumn();		
			String nameColumn = sorter.getModel().getColumnName(tableColumn);
			
			// Event headers map to 0 date, 1 description, 3 severity, 4 NE and 5 interface; a
			// header without a mapping, such as hostname, keeps the previous code.
			if (type == 1
					|| type == 6
					|| type == 8) {
				if (I18N.getInstance().getMessage("severity").equals(nameColumn)) {
					sortBy = 3;
				}
				if (I18N.getInstance().getMessage("generic.ne").equals(nameColumn)) {
					sortBy = 4;	
				}
				if (I18N.getInstance().getMessage("interface").equals(nameColumn)) {
					sortBy = 5;	
				}
				if (I18N.getInstance().getMessage("generic.date").equals(nameColumn)) {
					sortBy = 0;	
				}
				if (I18N.getInstance().getMessage("generic.description").equals(nameColumn)) {
					sortBy = 1;	
				}
				
			} else if (type == 2
					|| type == 5
					|| type == 7
					|| type == 3
					|| type == 4) {
				
				// Alarm headers use codes 0 to 8, not always the event codes: interface is 7 here
				// but 5 for events, and acknowledge takes 5.
				if (I18N.getInstance().getMessage("severity").equals(nameColumn)) {
					sortBy = 3;
				} 
				if (I18N.getInstance().getMessage("generic.description").equals(nameColumn)) {
					sortBy = 1;	
				} 
				if (I18N.getInstance().getMessage("type").equals(nameColumn)) {
					sortBy = 2;	
				}
				if (I18N.getInstance().getMessage("interface").equals(nameColumn)) {
					sortBy = 7;	
				}
				if (I18N.getInstance().getMessage("generic.ne").equals(nameColumn)) {
					sortBy = 4;	
				}
				if (I18N.getInstance().getMessage("generic.datetime.created").equals(nameColumn)) {
					sortBy = 6;	
				}
				if (I18N.getInstance().getMessage("alarmsandevents.acknowledge").equals(nameColumn)) {
					sortBy = 5;	
				}
				if (I18N.getInstance().getMessage("generic.lastmodified").equals(nameColumn)) {
					sortBy = 0;	
				}
				if (I18N.getInstance().getMessage("alarmsandevents.assignedto").equals(nameColumn)) {
					sortBy = 8;	
				}
			}
			// Only the first sort key counts; descending sets reverse.
			reverse = (sorter.getSortKeys().get(0).getSortOrder().equals(SortOrder.DESCENDING));
		}
		
		// The combo box decides the size requested; the service's reply decides the size used
		// afterwards.
		pageSize = (Integer)jcbPageSize.getSelectedItem();
		
		// Types 1 and 2 fetch unfiltered when there is no scope and no ready criteria; otherwise
		// ready criteria win over the NE scope, which wins over the category.
		if (type == 1) {
			boolean isGetAllDefaultWithoutFilter = (neid == null && category == 0 && !hasCriteriasReady());
			if (isGetAllDefaultWithoutFilter) {
				pl = evtSvc.getAll(page, pageSize, sortBy, reverse);
			} else {
				if (hasCriteriasReady()) {
					pl = evtSvc.getAll(page, pageSize, sortBy, reverse, getCriteriasReady());
				} else if (neid != null && subneid == null) {
					pl = evtSvc.getAll(neid, page, pageSize, sortBy, reverse);
				} else if (neid != null && subneid != null) {
					pl = evtSvc.getAll(neid, subneid, page, pageSize, sortBy, reverse);
				} else if (category > 0) {
					pl = evtSvc.getAllByCategory(category, page, pageSize, sortBy, reverse);
				}				
			}
			List<AbstractEvent> evtList = convertToAbstractEventList(pl.getList());
			eventTableModel.setList(evtList);
	    } else if (type == 8) {
	    	// Types 8, 3 and 4 ignore the NE scope and the category; only ready criteria change
	    	// the call.
	    	boolean isGetAllDefaultWithoutFilter = (!hasCriteriasReady());
	    	if (isGetAllDefaultWithoutFilter) {
	    		pl = evtSvc.getAllEventsHistory(page, pageSize, sortBy, reverse);
			} else {
				pl = evtSvc.getAllEventsHistory(page, pageSize, sortBy, reverse, getCriteriasReady());
			}				
	    	List<AbstractEvent> evtList = convertToAbstractEventList(pl.getList());
	    	eventTableModel.setList(evtList);
	    } else if (type == 2) {
	    	boolean isGetAllDefaultWithoutFilter = (neid == null && category == 0 && !hasCriteriasReady());
			if (isGetAllDefaultWithoutFilter){
				pl = alarmSvc.getAll(page, pageSize, sortBy, reverse);
			} else {
				if (hasCriteriasReady()) {
					pl = alarmSvc.getAll(page, pageSize, sortBy, reverse, getCriteriasReady());
				} else if (neid != null && subneid == null) {
					pl = alarmSvc.getAll(neid, page, pageSize, sortBy, reverse);
				} else if (neid != null && subneid != null) {
					pl = alarmSvc.getAll(neid, subneid, page, pageSize, sortBy, reverse);
				} else if (category > 0) {
					pl = alarmSvc.getAllByCategory(category, page, pageSize, sortBy, reverse);
				}				
			}
			List<Alarm> alarmList = convert(pl.getList());
	    	alarmTableModel.setList(alarmList);
	    } else if (type == 3) {
	    	boolean isGetAllDefaultWithoutFilter = (!hasCriteriasReady());
			if (isGetAllDefaultWithoutFilter) {
				pl = alarmSvc.getAllActiveNEAlarmsInHistory(page, pageSize, sortBy, reverse);
			} else {
				pl = alarmSvc.getAllActiveNEAlarmsInHistory(page, pageSize, sortBy, reverse, getCriteriasReady());
			}				
			List<Alarm> alarmList = convert(pl.getList());
	    	alarmTableModel.setList(alarmList);
	    } else if (type == 4) {
	    	boolean isGetAllDefaultWithoutFilter = (!hasCriteriasReady());
	    	if (isGetAllDefaultWithoutFilter) {
	    		pl = alarmSvc.getAllInactiveNEAlarmsInHistory(page, pageSize, sortBy, reverse);
			} else {
				pl = alarmSvc.getAllInactiveNEAlarmsInHistory(page, pageSize, sortBy, reverse, getCriteriasReady());
			}				
	    	List<Alarm> alarmList = convert(pl.getList());
	    	alarmTableModel.setList(alarmList);
	    } else if (type ==  5) {
	    	// Type 5 shows a given list as it is, otherwise fetches with the saved AlarmFilter.
	    	if (pl != null) {
	    		   List<Alarm> alarmList = convert(pl.getList());
		    	   alarmTableModel.setList(alarmList);
	    	} else {
				pl = alarmSvc.getFilteredAlarms(page, pageSize, sortBy, reverse, filter);
		    	List<Alarm> alarmList = convert(pl.getList());
		    	alarmTableModel.setList(alarmList);
	    	}
	    } else if (type == 6) {
	    	// Type 6 shows a given list, otherwise fetches the events of alarmId.
	    	if (pl == null) {
	    		pl = evtSvc.getAbstractEventsForAlarm(alarmId, page, pageSize, sortBy, reverse);
	    	}
	    	List<AbstractEvent> evtList = convertToAbstractEventList(pl.getList());
	    	eventTableModel.setList(evtList);
	    } else if (type == 7) {
			// Type 7 always fetches the child alarms of alarmId, ignoring any given list.
			AlarmService alarmService = RMIServiceFactory.getInstance().getObject(AlarmService.class);
			pl = alarmService.getChildAlarms(alarmId, page, pageSize, sortBy, reverse);
			alarmTableModel.setList(convert(pl.getList()));
		}
		 
		// Example: service page 1 with 50 rows per page and 120 rows in all gives from 51 and to
		// min(100, 120) = 100; on page 2 to is min(150, 120) = 120.
		int to = (pl.getCurrentPage() +1) * pl.getCurrentMaxPageSize();
		pageSize = pl.getCurrentMaxPageSize();
		totalRows = pl.getTotalCount();
		int lastPage = getLastPage();
		jlTotal.setText(Long.toString(totalRows));
		jlFrom.setText(Integer.toString(pl.getCurrentPage() * pl.getCurrentMaxPageSize() + 1));
		jlTo.setText(Long.toString(Math.min(to, pl.getTotalCount())));
		// The buttons use this panel's page, not the page the service reports.
		jbFirst.setEnabled(page > 0);
		jbPrevious.setEnabled(page > 0);
		jbNext.setEnabled(page < lastPage);
		jbLast.setEnabled(page < lastPage);
		updateTable();
		
		// Types 5, 6 and 7 set no up-to-date flag.
		if (type == 2) {
			AlarmsAndEventsController.getInstance().setUpToDateAlarmList(true);
		} else if (type == 1) {
			AlarmsAndEventsController.getInstance().setUpToDateEventList(true);
		} else if (type == 8) {
			AlarmsAndEventsController.getInstance().setUpToDateEventHistoricList(true);
		} else if (type == 3) {
			AlarmsAndEventsController.getInstance().setUpToDateAlarmActiveList(true);
		} else if (type == 4) {
			AlarmsAndEventsController.getInstance().setUpToDateAlarmInactiveList(true);	
		}
	}

	/**
	 * Casts every element to Alarm, then sorts locally with the same comparator that later
	 * additions use, so added rows land in the same order.
	 */
	private List<Alarm> convert(List<Object> lo) {
		List<Alarm> alarmList = new ArrayList<>();
		for (Object o: lo) {
			alarmList.add((Alarm) o);
		}
		
		sortAlarms(alarmList);

		return alarmList;
	}
	
	/**
	 * Casts every element to AbstractEvent and sorts with the comparator that addEventToList uses.
	 */
	private List<AbstractEvent> convertToAbstractEventList(List<Object> lo) {
		List<AbstractEvent> eventList = new ArrayList<>();
		for (Object o: lo) {
			eventList.add((AbstractEvent) o);
		}
		
		sortEvents(eventList);

		return eventList;
	}

	/**
	 * Event model over a replaceable list; its columns are translated header labels, and
	 * getValueAt picks each cell's content by comparing the header with translated keys.
	 */
	private class MyEventTableModel extends DefaultTableModel {

		private static final long serialVersionUID = -5426164743529582251L;

		/**
		 * Default columns, replaced by the constructor argument.
		 */
		public String[] COLUMNS = AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL;

		private List<AbstractEvent> list = new ArrayList<>();
		private FilterObjectByCriteria filterAbstractEvent;
		
		public MyEventTableModel(String[] COLUMNS) {
			this.filterAbstractEvent = new FilterObjectByCriteriaImpl();
			this.COLUMNS = COLUMNS;
		}

		public List<AbstractEvent> getList() {
			return list;
		}
		
		/**
		 * Keys match the event header filter panels so FilterObjectByCriteria can test one event;
		 * a null NE or sub-NE id becomes an empty string.
		 */
		private Properties toProperties(AbstractEvent event) {
			Properties ret = new Properties();
			ret.put("severity", event.getSeverity()); //$NON-NLS-1$
			ret.put("neid", (event.getNeid()!= null) ? event.getNeid() : ""); //$NON-NLS-1$ //$NON-NLS-2$
			ret.put("subneid", (event.getSubNeId()!= null) ? event.getSubNeId() : ""); //$NON-NLS-1$ //$NON-NLS-2$
			ret.put("evtime", event.getTime()); //$NON-NLS-1$
			return ret;
		}
				
		/**
		 * Returns true only when the event passed the ready criteria and was appended; the caller
		 * then sorts and trims.
		 */
		public boolean addAbstractEvent(AbstractEvent abstractEvent) {
			boolean ret = false;
			if (this.filterAbstractEvent.include(toProperties(abstractEvent), getCriteriasReady())) {
				ret = list.add(abstractEvent);
			}
			return ret;
		}
		
		/**
		 * Keeps the given list itself, not a copy, and tells the table that all rows changed.
		 */
		public void setList(List<AbstractEvent> list) {
			this.list = list;
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			int size = 0;
			if (list != null) {
				size = list.size();
			}
			return size;
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Object getValueAt(int row, int column) {

			// Each check compares the header with a different translated key, so only the matching
			// one sets the value; a header with no match shows an empty string.
			AbstractEvent event = list.get(row);
			Object ret = "";
			if (event != null) {
				
				// Severity name followed by two spaces.
				if (I18N.getInstance().getMessage("severity").equals(COLUMNS[column])) {
					ret = ClientSeverityCache.getInstance().getNameSeverity(event.getSeverity()) 
							+ " " + //$NON-NLS-1$
							" "; //$NON-NLS-1$
				}
				if (I18N.getInstance().getMessage("generic.ne").equals(COLUMNS[column])) {
					if   (event.getNeid() != null) {
						ret = event.getNeid();
					}
				}
				// Dot-separated sub-NE ids are shown as device, PON and, with three parts, ONU:
				// 1.4 gives the device word, 1, PON 4, and 1.1.10 adds ONU 10. A single part shows
				// as it is unless it starts with hidden:, which shows nothing.
				if (I18N.getInstance().getMessage("interface").equals(COLUMNS[column])) {
					if (event.getSubNeId() == null || event.getSubNeId().isEmpty()) {
						ret = "";
					} else {
						String[] indexes = event.getSubNeId().split("\\."); //$NON-NLS-1$
						if (indexes.length == 1) {
							ret = event.getSubNeId();
							if (((String)ret).startsWith("hidden:") ){ //$NON-NLS-1$
								ret = ""; //$NON-NLS-$
							}
						} else {
							ret = I18N.getInstance().getMessage("device") + " " + indexes[0] + " " + "PON" + " " + indexes[1]; //$NON-NLS-$
							if (indexes.length == 3) {
								ret = ret + " " + "ONU" + " " + indexes[2]; //$NON-NLS-$
							}
						}
					}
				}
				
				if (I18N.getInstance().getMessage("generic.hostname").equals(COLUMNS[column])) {
					ret = (event.getNeid() != null) ? ClientTopoCache.getInstance().getAlias(event.getNeid()) : ""; //$NON-NLS-1$
				}
				// A new formatter is built per call, so no formatter instance is shared between
				// calls.
				if (I18N.getInstance().getMessage("generic.date").equals(COLUMNS[column])) {
					Date date = new Date(event.getTime());
					ret = new SimpleDateFormat(DATE_FORMAT).format(date);
				}												
				// The description is a message key whose parameters come from descriptionParams
				// split on colons; when the translation is empty the raw key is shown.
				if (I18N.getInstance().getMessage("generic.description").equals(COLUMNS[column])) {
					ret = I18N.getInstance().getMessage(event.getDescription(),
								event.getDescriptionParams().split("\\:")); //$NON-NLS-1$
					if ("".equals(ret)) { //$NON-NLS-1$
						ret = event.getDescription();
					}
				}
			}			
		return ret;
		}
	}
	
	/**
	 * Fixed-size list view of the saved or default columns.
	 */
	private List<String> getColumnsTableByUserPreferencesAsList(int type) {
		return Arrays.asList(getColumnsTableByUserPreferences(type));	
	}

	/**
	 * Types 2 and 7 share one key; type 6 and any other value have no branch and save nothing.
	 */
	private void setUserPreferencesByListString(List<String> list, int type) {
		if (type == 2 
				|| type == 7 ) {
			userPreferencesService.setListString(UserPreferencesFeature.Alarm.ColunnsTableAlarm.name(), list);				
		} else if (type == 5) {
			userPreferencesService.setListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmFilter.name(), list);
		} else if (type == 3) {
			userPreferencesService.setListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmHistoryActive.name(), list);	
		} else if (type == 4) {
			userPreferencesService.setListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmHistoryInActive.name(), list);
		} else if (type == 1) {
			userPreferencesService.setListString(UserPreferencesFeature.Event.ColunnsTableEvent.name(), list);				
		} else if (type == 8) {
			userPreferencesService.setListString(UserPreferencesFeature.Event.ColunnsTableEventHistory.name(), list);	
		} 
	}
	
	/**
	 * The defaults apply when nothing is saved. Types 2 and 7 share one preference key, both here
	 * and in setUserPreferencesByListString; type 6 shows the event list's saved columns.
	 */
	private String[] getColumnsTableByUserPreferences(int type) {
		String[] columns = null;
		
		if (type == 2 
				|| type == 7 ) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Alarm.ColunnsTableAlarm.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_PANEL))
					.toArray(new String[0]);
		} else if (type == 5) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmFilter.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_FILTERED_PANEL))
					.toArray(new String[0]);
		} else if (type == 6) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Event.ColunnsTableEvent.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL))
					.toArray(new String[0]);
		} else if (type == 3) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmHistoryActive.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_HISTORY_ACTIVE_PANEL))
					.toArray(new String[0]);
		} else if (type == 4) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Alarm.ColunnsTableAlarmHistoryInActive.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_HISTORY_INACTIVE_PANEL))
					.toArray(new String[0]);			
		} else if (type == 1) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Event.ColunnsTableEvent.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL))
					.toArray(new String[0]);
		} else if (type == 8) {
			columns = userPreferencesService
					.getListString(UserPreferencesFeature.Event.ColunnsTableEventHistory.name(), 
							Arrays.asList(AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL))
					.toArray(new String[0]);	
		} else {
			columns = new String[]{};
		}
		return columns;
	}
	
	/**
	 * Full set of columns offered by the chooser; type 6 and any other value get none, so their
	 * chooser menu is empty.
	 */
	private String[] getColumnsTable(int type) {
		String[] columns = null;
		if (type == 2 
				|| type == 7 ) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_PANEL;
		} else if (type == 5) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_FILTERED_PANEL;
		} else if (type == 3) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_HISTORY_ACTIVE_PANEL;
		} else if (type == 4) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_ALARM_HISTORY_INACTIVE_PANEL;			
		} else if (type == 1) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL;
		} else if (type == 8) {
			columns = AlarmsAndEventsUtils.COLUMNS_TABLE_EVENT_PANEL;
		} else {
			columns = new String[]{};
		}		
		return columns;
	}
	
	
	
	/**
	 * Alarm model over a replaceable list; like the event model, it fills each cell by matching
	 * the translated header against translated keys.
	 */
	private class MyAlarmTableModel extends DefaultTableModel {
		
		private static final long serialVersionUID = -5426164743529582251L;

		private String[] columns;
	
		private List<Alarm> list = new ArrayList<>();
		private FilterObjectByCriteria filterAlarm;		
		
		public MyAlarmTableModel(String[] columns) {
			filterAlarm =  new FilterObjectByCriteriaImpl();
			this.columns = columns;			
		}
		
		/**
		 * Keys match the alarm header filter panels; null NE, sub-NE, user, assigned user and text
		 * become empty strings.
		 */
		private Properties toProperties(Alarm alarm) {
			Properties ret = new Properties();
			ret.put("severity", alarm.getSeverity());
			ret.put("neid", (alarm.getNeid() != null) ? alarm.getNeid() : "");
			ret.put("subneid" , (alarm.getSubNeId() != null) ? alarm.getSubNeId() : "");
			ret.put("createdat", alarm.getCreatedAt());
			ret.put("ackuser", (alarm.getUser() != null) ? alarm.getUser() : "");
			ret.put("assigneduser", (alarm.getAssignedUser() != null) ? alarm.getAssignedUser() : "");
			ret.put("text", (alarm.getText() != null) ? alarm.getText() : "");
			return ret;
		}
		
		public boolean addAlarm(Alarm alarm) {
			boolean ret = false;
			if (this.filterAlarm.include(toProperties(alarm), getCriteriasReady())) {
				ret = list.add(alarm);
			}
			return ret;
		}

		/**
		 * These change every row with the given id in place; callers repaint with updateTable, and
		 * the list is not re-sorted.
		 */
		public void updateSeverity(long id, int severity) {
			list.stream().filter(f -> f.getId() == id)
				.forEach(f -> f.setSeverity(severity));
	    }
		
		public void updateText(long id, String text) {
			list.stream().filter(f -> f.getId() == id).forEach(f -> f.setText(text));
		}
		
		public void updateCounter(long id, int count) {
			list.stream().filter(f -> f.getId() == id).forEach(f -> f.setEventCount(count));
		}
		
		public void updateAcknowledged(long id, String user) {
			list.stream().filter(f -> f.getId() == id).forEach(f -> f.setUser(user));
		}
		
		public void updateLastModified(long id, Long last) {
			list.stream().filter(f->f.getId() == id).forEach(f -> f.setLastModified(last));
		}
		
		public List<Alarm> getList() {
			return list;
		}

		/**
		 * Keeps the given list itself and tells the table that all rows changed.
		 */
		public void setList(List<Alarm> list) {
			this.list = list;
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			int size = 0;
			if (list != null) {
				size = list.size();
			}
			return size;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Object getValueAt(int row, int column) {

			// Any exception while building a cell shows an empty cell instead of reaching the
			// table.
			try {
				Alarm alarm = list.get(row);
				Object ret = "";
				if (alarm != null) {
					
					if (I18N.getInstance().getMessage("severity").equals(columns[column])) {
						ret = ClientSeverityCache.getInstance().getNameSeverity(alarm.getSeverity()) 
								+ " " + //$NON-NLS-1$
								" "; //$NON-NLS-1$
					}
					if (I18N.getInstance().getMessage("generic.description").equals(columns[column])) {
						ret = alarm.getText();
					}
					if (I18N.getInstance().getMessage("type").equals(columns[column])) {
						if (alarm.getAlarmType() != null) {
							ret = I18N.getInstance().getMessage(alarm.getAlarmType());
						} else {
							ret = "";
						}
					}
					if (I18N.getInstance().getMessage("generic.ne").equals(columns[column])) {
						if (alarm.getNeid() != null) {
							ret = alarm.getNeid();
						} else {
							ret = "";
						}
					}
					if (I18N.getInstance().getMessage("interface").equals(columns[column])) {
						if (alarm.getSubNeId() == null || alarm.getSubNeId().isEmpty()) {
							ret = "";
						} else {
							String[] indexes = alarm.getSubNeId().split("\\."); //$NON-NLS-1$
							if (indexes.length == 1) {
								ret = alarm.getSubNeId();
								if (((String)ret).startsWith("hidden:") ){ //$NON-NLS-1$
									ret = ""; //$NON-NLS-$
								}
							} else {
								ret = I18N.getInstance().getMessage("device") + " " + indexes[0] + " " + "PON" + " " + indexes[1]; //$NON-NLS-$
								if (indexes.length == 3) {
									ret = ret + " " + "ONU" + " " + indexes[2]; //$NON-NLS-$
								}
							}
						}
					}
					
					// NE alias from the client topology cache.
					if (I18N.getInstance().getMessage("generic.hostname").equals(columns[column])) {
						ret = ClientTopoCache.getInstance().getAlias(alarm.getNeid());
					}
					if (I18N.getInstance().getMessage("generic.datetime.created").equals(columns[column])) {
						Date date = new Date(alarm.getCreatedAt());
						ret = new SimpleDateFormat(DATE_FORMAT).format(date);
					}						
					// An event count of -1 shows as an empty cell.
					if (I18N.getInstance().getMessage("generic.counter").equals(columns[column])) {
						String count = Integer.toString(alarm.getEventCount());
						ret = count.equals("-1") ? "" : count;
					}						
					// This and the pickup column both show the acknowledging user, or nothing
					// while unacknowledged.
					if (I18N.getInstance().getMessage("alarmsandevents.acknowledge").equals(columns[column])) {										
						ret = (alarm.isAcknowledged()) ? alarm.getUser() : "";
					}	
					
					if (I18N.getInstance().getMessage("generic.lastmodified").equals(columns[column])) {
						Date date = new Date(alarm.getLastModified());
						ret = new SimpleDateFormat(DATE_FORMAT).format(date);
					}														
					if (I18N.getInstance().getMessage("alarmsandevents.pickupack").equals(columns[column])) {										
						ret = (alarm.isAcknowledged()) ? alarm.getUser() : "";
					}
					
					if (I18N.getInstance().getMessage("alarmsandevents.assignedto").equals(columns[column])) {										
						ret = alarm.getAssignedUser();
					}
				}			
				return ret;
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Left-aligns the text and, for unselected cells, uses the look-and-feel table background on
	 * odd rows and white on even rows, so rows 0, 2 and 4 are white.
	 */
	private static class ZebraCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = -6375897307640071299L;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, 
													   Object value, 
													   boolean isSelected,
													   boolean hasFocus, 
													   int row, 
													   int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setHorizontalAlignment(JLabel.LEFT);
			if (!isSelected) {
				label.setBackground((row % 2 == 1) ? UIManager.getColor(TABLE_BACKGROUND) 
												   : Color.WHITE);
			}
			return label;
		}
	}

	/**
	 * Builds a new label per cell whose paint fills a horizontal gradient from the severity color
	 * at the left edge to the row background, or the selection color, at 70% of the width, then
	 * draws the text on top.
	 */
	private class StatusCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 4818157343652501487L;

		/**
		 * Creates a new instance of StatusCellRenderer
		 */
		public StatusCellRenderer() {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, 
													   Object value,
													   boolean isSelected, 
													   boolean hasFocus, 
													   int row, 
													   int column) {
			
			JLabel label = new ParksJLabel() {
				private static final long serialVersionUID = -5424726277074830713L;

				@Override
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    Color background = (row % 2 == 1) ? UIManager.getColor(TABLE_BACKGROUND) : Color.WHITE;
                    GradientPaint redtowhite = new GradientPaint(0, 0, getBackground(), (int) (getWidth() * 0.7), 0, isSelected ? UIManager.getColor("Table.selectionBackground") : background); //$NON-NLS-1$
                    g2.setPaint(redtowhite);
                    g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
                    
                    g.setColor(Color.BLACK);
                    super.paint(g);
                }
            };
			
			// The cell text holds a severity name; it is turned back into a severity, whose color
			// and name the label shows, right-aligned.
			int status = ClientSeverityCache.getInstance().getSeverity(value.toString());
			label.setBackground(ClientSeverityCache.getInstance().getColor(status));
			label.setHorizontalAlignment(JLabel.RIGHT);
			label.setText(ClientSeverityCache.getInstance().getNameSeverity(status));
			return label;
		}
	}

	public String getNeid() {
		return neid;
	}

	public int getCategory() {
		return category;
	}

	public int getType() {
		return type;
	}

	public String getSubneid() {
		return subneid;
	}
	
	/**
	 * Applied only while no criteria are ready; the counter and last-modified updates below apply
	 * either way. Only the alarm model is touched.
	 */
	public void updateSeverity(long id, int severity) {
		if (!hasCriteriasReady()) {
			alarmTableModel.updateSeverity(id, severity);
			updateTable();
		}
	}
	
	public void updateText(long id, String text) {
		if (!hasCriteriasReady()) {
			alarmTableModel.updateText(id, text);
			updateTable();
		}
	}
	
	public void updateCounter(long id, int count) {
		alarmTableModel.updateCounter(id, count);
		updateTable();
	}
	
	public void updateAcknowledged(long id, String user) {
		if (!hasCriteriasReady()) {
			alarmTableModel.updateAcknowledged(id, user);
			updateTable();
		}
	}
	
	public void updateLastModified(long id, long lastModified) {
		alarmTableModel.updateLastModified(id, lastModified);
		updateTable();
	}
	
	
	/**
	 * Double click opens the detail of the selected row; right click builds a context menu from
	 * the current selection. Any exception is shown as an error.
	 */
	private class MyMouseListener extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent evt) {
			try {
				
				// Event types open the event detail; type 5 with a history filter does nothing;
				// other types open the alarm detail.
				if (evt.getClickCount() == 2) {
					if (type == 1
							|| type == 6
							|| type == 8) {
						openSelectedEvent();
					} else if (type == 5 && filter.isHistory()) {
						// do nothing;
					} else {
						openSelectedAlarm();
					}
				} else if (evt.getButton() == MouseEvent.BUTTON3) {
					
					// A right click outside any row clears the selection; a click on a row does
					// not select it, so the menu acts on the selection that was already there.
					final int rAtPoint = table.rowAtPoint(evt.getPoint());
				    if (rAtPoint < 0 || rAtPoint >= table.getRowCount()) {
				    	table.clearSelection();
				    }
				    if (type == 1
							|| type == 6
							|| type == 8) {

						final JPopupMenu menu = new JPopupMenu();
						if (table.getSelectedRowCount() == 1) {
							JMenuItem item = new JMenuItem(I18N.getInstance().getMessage(I18N_DETAIL));
							item.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									openSelectedEvent();
								}
							});
							menu.add(item);
						}
						
						if (table.getSelectedRowCount() >= 1) {        
							JMenuItem delete = new JMenuItem(I18N.getInstance().getMessage(I18N_DELETE));
					        delete.addActionListener(new ActionListener() {
					            @Override
					            public void actionPerformed(ActionEvent e) {
					                delete(false);
					            }
					        });
					        menu.add(delete);
				        }
						
						if (type == 1) {
							if (table.getSelectedRowCount() >= 1) {        
								JMenuItem moveEventToHistoric = new JMenuItem(I18N.getInstance().getMessage("event.op.move.event.to.historic"));
				        		moveEventToHistoric.addActionListener(e -> moveEventToHistoric()); 
						        menu.add(moveEventToHistoric);
					        }
						}					
						
		                menu.show(table, evt.getX(), evt.getY());
		                
		 			} else if (type == 5 && filter.isHistory()) {
						// do nothing;
					} else {
				
						JPopupMenu menu = new JPopupMenu();
						if (table.getSelectedRowCount() == 1) {        
							JMenuItem item = new JMenuItem(I18N.getInstance().getMessage(I18N_DETAIL));
			        		item.addActionListener(new ActionListener() {
			                    @Override
			                    public void actionPerformed(ActionEvent e) {
			                        openSelectedAlarm();
			                    }
			                });
			        		menu.add(item);
			        		
			        		// Only type 2 offers acknowledge or unacknowledge, chosen by the
			        		// alarm's current state, and reloads afterwards; a
			        		// BusinessRulesException is shown as a warning and logged.
			        		if (type == 2) {
			        			final Alarm alarm = alarmTableModel.getList().get(table.getSelectedRow());
			        			
			        			if (alarm.isAcknowledged()) {
			        				item = new JMenuItem(I18N.getInstance().getMessage("alarmsandevents.unacknowledge"));
			        				item.addActionListener(new ActionListener() {
					                    @Override
					                    public void actionPerformed(ActionEvent e) {
					                    	try {
					                    		alarmSvc.setUnacknowledged(alarm.getId());
					                    		loadData();
					                    	} catch (BusinessRulesException e1) {
					                    		JOptionPaneParks.showMessageWarning(e1.getMessage());
					                    		log.warn(e1.getMessage(), e1);
											}
					                    }
					                });
		        				} else {
		        					item = new JMenuItem(I18N.getInstance().getMessage("alarmsandevents.acknowledge"));
			        				item.addActionListener(new ActionListener() {
					                    @Override
					                    public void actionPerformed(ActionEvent e) {
					                    	try {
					                    		alarmSvc.setAcknowledged(alarm.getId());
					                    		loadData();
					                    	} catch (BusinessRulesException e1) {
					                    		JOptionPaneParks.showMessageWarning(e1.getMessage());
					                    		log.warn(e1.getMessage(), e1);
											}
					                    }
					                });
			        			}
				        		menu.add(item);
				        		
				        		// ONU-link alarms also offer the ONU configuration, opened by the
				        		// name neid:GPON_ONU:subneid.
				        		final boolean isAlarmTypeOnuLink = "alarm.type.onulink".equals(alarm.getAlarmType());
				        		if (isAlarmTypeOnuLink) {
				        			item = new JMenuItem(I18N.getInstance().getMessage("menu.configonu"));
					        		item.addActionListener(new ActionListener() {
					                    @Override
					                    public void actionPerformed(ActionEvent e) {
					                    	try {
					                    		String name = alarm.getNeid() + ":" + TopoServiceConstants.DescriptionMO.GPON_ONU.name() + ":" + alarm.getSubNeId();
					                    		OpenONU openONU= new OpenONU();
					                    		openONU.openDialog(name);
											} catch (Exception e1) {
												log.error(e1.getMessage(), e1);
												JOptionPaneParks.showMessageError(e1.getMessage(), e1);
											}
					                    }
					                });
			        				menu.add(item);
				        		}
			        		}
				        }
				        
				        if (table.getSelectedRowCount() >= 1) {        
							JMenuItem delete = new JMenuItem(I18N.getInstance().getMessage(I18N_DELETE));
							delete.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									delete(false);
								}
							});
							menu.add(delete);
				        }			
						
						menu.show(table, evt.getX(), evt.getY());
					}
				}
			} catch (Exception ex) {
				JOptionPaneParks.showMessageError(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Opens the detail only when the detail panel found the alarm; the third argument is true for
	 * every type except 2.
	 */
	private void openSelectedAlarm() {
		int rowSelected = table.getSelectedRow();
		boolean isSelectedRow = rowSelected != -1;
		if (isSelectedRow) {
			long alarmId = alarmTableModel.getList().get(rowSelected).getId();	
			AlarmDetailPanel panel = new AlarmDetailPanel(type, alarmId, type != 2);
			
			if (panel.getAlarm() != null) {
				JDialog dialog = new JDialog((Window) getTopLevelAncestor());
				dialog.setTitle(I18N.getInstance().getMessage("generic.alarm"));
				dialog.setSize(850, 600);
				dialog.setModal(true);
				dialog.setLocationRelativeTo(this);
				dialog.getContentPane().add(panel);
				dialog.setVisible(true);	
			}
		}
	}

	/**
	 * Opens a fixed-size modal dialog with the selected event's detail, or nothing when no row is
	 * selected.
	 */
	private void openSelectedEvent() {
		int rowSelected = table.getSelectedRow();
		boolean isSelectedRow = rowSelected != -1;
		if (isSelectedRow) {
			long eventId = eventTableModel.getList().get(rowSelected).getId();
			EventDetailPanel panel = new EventDetailPanel(eventId, type);
			JDialog dialog = new JDialog((Window) getTopLevelAncestor());
			dialog.setTitle(I18N.getInstance().getMessage("generic.event"));
			dialog.setSize(320, 250);
			dialog.setModal(true);
			dialog.setLocationRelativeTo(this);
			dialog.getContentPane().add(panel);
			dialog.setVisible(true);
		}
	}

	/**
	 * Does not reload; the next loadData of a type 5 panel uses the new filter.
	 */
	public void setFilter(AlarmFilter filter) {
		this.filter = filter;
		setFilterPanel();
	}

	/**
	 * Repaints the table on the event thread from whatever thread calls it.
	 */
	private void updateTable() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				table.updateUI();
			}
		});
	}
	
	/**
	 * Sorts in place by sortBy, breaking ties by lastModified; reversed flips the whole chain, so
	 * with reverse the ties also list the larger lastModified first. A sortBy outside 0 to 8
	 * leaves the list as it is. Synchronized on the panel.
	 */
	private synchronized void sortAlarms(List<Alarm> alarms) {
		Comparator<Alarm> comparator = null;
		switch (sortBy) {
			case 0: {
				comparator = Comparator.comparing(Alarm::getLastModified);
				break;
			}
			case 1: {
				comparator = Comparator.comparing(Alarm::getText);
				break;
			}
			case 2: {
				// The history lists leave the type unset.
				comparator = Comparator.comparing(Alarm::getAlarmType, Comparator.nullsFirst(Comparator.naturalOrder()));
				break;
			}
			case 3: {
				comparator = Comparator.comparing(Alarm::getSeverity);
				break;
			}
			case 4: {
				// An alarm of the NE itself read from the history may have no sub-NE id; it sorts first, as in the server's order.
				comparator = Comparator.comparing(Alarm::getNeid).thenComparing(Alarm::getSubNeId, Comparator.nullsFirst(Comparator.naturalOrder()));
				break;
			}
			case 5: {
				comparator = Comparator.comparing(Alarm::isAcknowledged);
				break;
			}
			case 6: {
				comparator = Comparator.comparing(Alarm::getCreatedAt);
				break;
			}
			case 7: {
				comparator = Comparator.comparing(Alarm::getSubNeId, Comparator.nullsFirst(Comparator.naturalOrder()));
				break;
			}
			case 8: {
				// An alarm of the history lists that no one was assigned to has no user; it sorts
				// first, as in the server's order.
				comparator = Comparator.comparing(Alarm::getAssignedUser, Comparator.nullsFirst(Comparator.naturalOrder()));
				break;
			}
		}
		if (comparator != null) {
			if (reverse) {
				Collections.sort(alarms, comparator.thenComparing(Alarm::getLastModified).reversed());
			} else {
				Collections.sort(alarms, comparator.thenComparing(Alarm::getLastModified));
			}
		}
	}

	/**
	 * Event counterpart of sortAlarms, breaking ties by time; codes above 5 leave the list
	 * unsorted.
	 */
	private synchronized void sortEvents(List<AbstractEvent> events) {
		Comparator<AbstractEvent> comparator = null;
		switch (sortBy) {
			case 0: {
				comparator = Comparator.comparing(AbstractEvent::getTime);
				break;
			}
			case 1: {
				comparator = Comparator.comparing(AbstractEvent::getDescription);
				break;
			}
			case 2: {
				comparator = Comparator.comparing(AbstractEvent::getType);
				break;
			}
			case 3: {
				comparator = Comparator.comparing(AbstractEvent::getSeverity);
				break;
			}
			case 4: {
				comparator = Comparator.comparing(AbstractEvent::getNeid).thenComparing(AbstractEvent::getSubNeId);
				break;
			}
			case 5: {
				comparator = Comparator.comparing(AbstractEvent::getSubNeId);
				break;
			}
		}
		if (comparator != null) {
			if (reverse) {
				Collections.sort(events, comparator.thenComparing(AbstractEvent::getTime).reversed());
			} else {
				Collections.sort(events, comparator.thenComparing(AbstractEvent::getTime));
			}
		}
	}
}
