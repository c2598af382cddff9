/*
 * Shows the report schedules from the report service in a read-only, single-selection table, and
 * lets the user add, edit, remove and filter them. The constructor builds the widgets, gets the
 * service from the RMI service factory and loads the list. Each action that may change the data
 * calls refreshTable afterwards to reload it. MyTableModel keeps the full list and a filtered
 * copy, and table row indexes refer to the filtered copy, so edit and remove act on the row the
 * user sees. SelectionListener enables the edit and remove buttons only while a row is selected.
 */
package br.com.belsavo.report.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.report.ReportService;
import br.com.belsavo.service.report.vo.ReportSchedule;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ScheduleReport extends JFrame {

	private static final long serialVersionUID = 8748585572851213970L;

	private static final String TITLE = I18N.getInstance().getMessage("schedulereport.title");
	
	/**
	 * Short day names ordered Sunday first, at index 0, through Saturday at index 6; the schedule
	 * column uses them only when a time vector has exactly seven entries.
	 */
	private static final String[] weekDays = new String[]{
		I18N.getInstance().getMessage("daysofweek.shortsunday"), 
		I18N.getInstance().getMessage("daysofweek.shortmonday"), 
		I18N.getInstance().getMessage("daysofweek.shorttuesday"), 
		I18N.getInstance().getMessage("daysofweek.shortwednesday"), 
		I18N.getInstance().getMessage("daysofweek.shortthursday"), 
		I18N.getInstance().getMessage("daysofweek.shortfriday"), 
		I18N.getInstance().getMessage("daysofweek.shortsaturday")};

	private MyTableModel tableModel = new MyTableModel();
	
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * Stays null if the service lookup in the constructor fails.
	 */
	private ReportService reportService;
    // Variables declaration - do not modify                     
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JButton jbAdd;
    private JButton jbClose;
    private JButton jbEditCancel;
    private JButton jbRemove;
    private JTextField jtfFilter;
    
    // End of variables declaration                   
    
    /**
     * Creates new form ScheduleReport
     */
    public ScheduleReport() {
        // Must run first, because every later step uses the widgets it creates.
        initComponents();
    	setTitle(TITLE);
		setSize(800, 400);
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setResizable(false);
		setLocationRelativeTo(null);
				
		SelectionListener listener = new SelectionListener();
		
		InterfaceUtils.centerColumnTable(jTable1);
		
		// Registered once on the table's selection model, so every selection change updates the
		// two buttons.
		jTable1.getSelectionModel().addListSelectionListener(listener);
		
		try {
			ServiceFactory sf = RMIServiceFactory.getInstance();
			reportService = sf.getObject(ReportService.class);
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
		
		// Runs after the service lookup, because it reads the schedules through reportService.
		refreshTable();
		setVisible(true);
    }
    
    /**
     * Reloads all schedules, applies the current filter text again and notifies the table; any
     * failure is logged and shown to the user.
     */
    private void refreshTable(){
    	try {
			List<ReportSchedule> l = reportService.getSchedules();
			tableModel.setL(l);
			jTable1.updateUI();
			
			// Without a selected row, edit and remove would have no schedule to act on, so both
			// are turned off.
			if(l.isEmpty() || jTable1.getSelectedRow() < 0){
				jbEditCancel.setEnabled(false);
				jbRemove.setEnabled(false);				
			}
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new ParksJLabel();
        jtfFilter = new JTextField();
        jPanel2 = new JPanel();
        jbAdd = new ParksJButton();
        jbEditCancel = new ParksJButton();
        jbRemove = new ParksJButton();
        jbClose = new ParksJButton();

        // Closing the window releases the frame without ending the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jTable1.setModel(tableModel);
        // Single selection means getSelectedRow names exactly one schedule for edit and remove.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jLabel1.setText("Filter");
        jPanel1.add(jLabel1);

        jtfFilter.setColumns(10);
        jtfFilter.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                jtfFilterInputMethodTextChanged(evt);
            }
        });
        // The filter runs on key release, when the text field already holds the new keystroke.
        jtfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jtfFilterKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jtfFilterKeyTyped(evt);
            }
        });
        jPanel1.add(jtfFilter);

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jbAdd.setText("Add Schedule");
        jbAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbAddActionPerformed(evt);
            }
        });
        jPanel2.add(jbAdd);

        jbEditCancel.setText("Edit Schedule");
        // Edit and remove start disabled; SelectionListener turns them on once a row is picked.
        jbEditCancel.setEnabled(false);
        jbEditCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jbEditCancel);

        jbRemove.setText("Remove Schedule");
        jbRemove.setEnabled(false);
        jbRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(jbRemove);

        jbClose.setText("Close");
        jbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbCloseActionPerformed(evt);
            }
        });
        jPanel2.add(jbClose);

        getContentPane().add(jPanel2, BorderLayout.PAGE_END);

        pack();
    }//GEN-END:initComponents

	private void jbCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbCloseActionPerformed
		setVisible(false);	
		dispose();
	}//GEN-LAST:event_jbCloseActionPerformed

	private void jbRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbRemoveActionPerformed
		// Warns and stops when no row is selected.
		if(jTable1.getSelectedRow() < 0){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("schedulereport.selectschedule"));
			return;
		}
		
		try {
			if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("schedulereport.suretodelete"), "")){
				// The selected row index is looked up in the filtered list, and the service
				// deletes the schedule by its name.
				reportService.deleteReportSchedule(tableModel.getSchedule(jTable1.getSelectedRow()).getName());
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("schedulereport.deleted"));
			}
			
			// The table is reloaded even if the user declined the deletion.
			refreshTable();
			
			// After the reload the deleted row no longer exists, so the buttons are turned off if
			// nothing is selected.
			if(jTable1.getSelectedRow() < 0){
				jbEditCancel.setEnabled(false);
				jbRemove.setEnabled(false);
			}
		} catch (Exception e) {
			log.error("Error", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}//GEN-LAST:event_jbRemoveActionPerformed

	private void jbAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbAddActionPerformed
		AddScheduleReport.openDialog(this, true);
		// Reloads so a schedule added in the dialog appears in the table.
		refreshTable();
	}//GEN-LAST:event_jbAddActionPerformed

	private void jbEditCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbEditCancelActionPerformed
		// The button is enabled only while a row is selected, so the index here points into the
		// filtered list.
		AddScheduleReport.openDialog(tableModel.getSchedule(jTable1.getSelectedRow()), this.getOwner(), true);
		refreshTable();
	}//GEN-LAST:event_jbEditCancelActionPerformed

	private void jtfFilterKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfFilterKeyTyped
		
	}//GEN-LAST:event_jtfFilterKeyTyped

	private void jtfFilterInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_jtfFilterInputMethodTextChanged
		
	}//GEN-LAST:event_jtfFilterInputMethodTextChanged

	private void jtfFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtfFilterKeyReleased
		// Typing "dai" would keep, for example, "Daily sales" and drop names that do not contain
		// those letters, ignoring case.
		tableModel.filter(jtfFilter.getText().trim());
		jTable1.updateUI();
	}//GEN-LAST:event_jtfFilterKeyReleased

	
	/**
	 * Read-only model over two lists: l is the full list from the service and f is the filtered
	 * subset that rows are read from.
	 */
	private class MyTableModel extends DefaultTableModel{

		private static final long serialVersionUID = 7371884494898906063L;
		
		private List<ReportSchedule> l = new ArrayList<ReportSchedule>();
		
		private List<ReportSchedule> f = new ArrayList<ReportSchedule>();
		
		private String[] columns = new String[]{
			I18N.getInstance().getMessage("name"), 
			I18N.getInstance().getMessage("report"), 
			I18N.getInstance().getMessage("schedule")
		};

		/**
		 * The current filter text; an empty string means all schedules are shown.
		 */
		private String filter = "";
		
		/**
		 * Replaces the full list, applies the current filter again and tells the table to redraw.
		 */
		public void setL(List<ReportSchedule> l) {
			this.l = l;
			getFilteredList();
			fireTableDataChanged();
		}

		public ReportSchedule getSchedule(int selectedRow) {
			// The row index must be within the filtered list, or get throws.
			return f.get(selectedRow);
		}

		/**
		 * A null filter keeps the previous text; the list is rebuilt and redrawn either way.
		 */
		public void filter(String s) {
			if(s != null){
				s.trim();
				this.filter = s;
			}
			getFilteredList();
			fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}
		
		/**
		 * Matching is a case-insensitive substring test on the name; schedules with a null name
		 * never match.
		 */
		private List<ReportSchedule> getFilteredList(){
			f.clear();
			for(ReportSchedule p : l){
				if(p.getName() != null && p.getName().toLowerCase().contains(filter.toLowerCase())){
					f.add(p);
				}
			}
			return f;
		}

		@Override
		public int getRowCount() {
			// A null list shows no rows. With an empty filter the full list size is returned,
			// without rebuilding f.
			if (this.l != null) {
				if("".equals(filter)){
					return l.size();
				}
				return this.getFilteredList().size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// With an empty filter, f may not have been rebuilt, so it is filled from the full
			// list before rows are read.
			if(f.isEmpty()){
				f.addAll(l);
			}
			
			if(column == 0){
				return f.get(row).getName();
			}
			
			if(column == 1){
				return f.get(row).getReport().getName();
			}
			
			if(column == 2){
				// One entry per day, each holding the hours for that day.
				Vector<Vector<Integer>> v = f.get(row).getTimeVector();
				StringBuilder sb = new StringBuilder();
				// Seven entries are read as the days of the week, for example index 1 holding [8,
				// 14] gives "<Monday> at 8h, 14h. ". Any other length uses numbered days from 1.
				if(v.size() == 7){
					for(int i = 0; i < v.size(); i++){
						Vector<Integer> vec = v.get(i);
						if(vec.size() > 0){
							sb.append(weekDays[i]).append(" ").append(I18N.getInstance().getMessage("at")).append(" ");
							for(int j =0; j < vec.size(); j++){						
								sb.append(vec.get(j)).append("h");
								sb.append(", ");
							}
							// Removes the trailing ", " left after the last hour.
							sb.delete(sb.length() - 2, sb.length());
							sb.append(". ");
						}
					}
				}
				else{
					for(int i = 0; i < v.size(); i++){
						Vector<Integer> vec = v.get(i);
						if(vec.size() > 0){
							// Index 0 is shown as day 1, so index 4 holding [9] gives "day 5 at
							// 9h. ".
							sb.append(I18N.getInstance().getMessage("day")).append(" ").append(i+1).append(" ").append(I18N.getInstance().getMessage("at")).append(" ");
							for(int j =0; j < vec.size(); j++){						
								sb.append(vec.get(j)).append("h");
								sb.append(", ");
							}
							sb.delete(sb.length() - 2, sb.length());
							sb.append(". ");
						}
					}
				}
				
				return sb.toString();				
			}
			
			// Columns outside 0 to 2 have no value.
			return null;
		}
		
	}
	
	private class SelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// If cell selection is enabled, both row and column change events are fired
	        if (e.getValueIsAdjusting()) {
	            // The mouse button has not yet been released
	            return;
	        }
	        // Enables both buttons only while a row is selected. Events fired while the selection
	        // is still adjusting were already skipped
	        // above.
	        if (jTable1.getRowSelectionAllowed()) {
	        	jbEditCancel.setEnabled(jTable1.getSelectedRow() >= 0);
	        	jbRemove.setEnabled(jTable1.getSelectedRow() >= 0);
	        }
		}
		
	}
}
