/*
 * Edits which categories are attached to one network element, identified by an IP, through the
 * remote CategoryService. The constructor builds the UI and loads every category for the combo
 * renderer; init(ip) must then be called to store the IP, fill the combo and table, and show the
 * modal dialog. The combo lists all categories behind a "-" placeholder, and the table shows the
 * attached categories sorted by id. Add and remove run the service call on a background thread
 * behind a Progress dialog, then post the table and id-list changes back to the Swing event
 * thread.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class CategoryViewOlt extends ParksJDialog {
   

    private static final long serialVersionUID = 708680384289705102L;
	/**
	 * listaCategoriasNE holds the ids attached to the element at ip, while listaCategorias holds
	 * every category and is used to turn those ids back into Category objects for the table rows.
	 */
	private Logger log=Logger.getLogger(CategoryViewOlt.class);
	private String ip;
	private Vector <Category> comboList=new Vector<Category>();
	private List <Integer>listaCategoriasNE;
	private List<Category> listaCategorias;
	private static final String I18N_CATEGORY=I18N.getInstance().getMessage("category");
	private static final String I18N_ADD=I18N.getInstance().getMessage("add");
	private static final String PERMISSION_ID="Maps Management";	
	private CategoryListCellRenderer renderer;
   
    public CategoryViewOlt() {
    	// Without the permission the constructor returns before any component is built, and init
    	// repeats the same check, so the dialog is never shown.
    	if(!SecurityAdmin.hasPermission(PERMISSION_ID)){
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("generic.securitypermission"));
			return;
		}
        initComponents();
        this.setSize(450,200);
        this.setTitle(I18N_CATEGORY+"-OLT");
        this.setLocationRelativeTo(null);
        this.setModal(true);
        
        // The listener is added to both the row and column selection models, so the Remove button
        // state follows any change of selected cell.
        SelectionListener listener = new SelectionListener();
        jTable1.getSelectionModel().addListSelectionListener(listener);
        jTable1.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        InterfaceUtils.centerColumnTable(jTable1);
        // Remove starts disabled until SelectionListener sees a selected row.
        jbRemove.setEnabled(false);
        
    }
    private class SelectionListener implements ListSelectionListener {
    	/**
    	 * Enables Remove only when the table has rows and a row is selected, and ignores
    	 * intermediate events while the selection is still being dragged.
    	 */
    	public void valueChanged(ListSelectionEvent e) {
    		if(!e.getValueIsAdjusting()){
    			if(jTable1.getRowSelectionAllowed()) {
    				  	jbRemove.setEnabled((jTable1.getModel().getRowCount()>0)&&(jTable1.getSelectedRow()>=0));	
    			}
    		}
    	}
    }
    
    /**
     * Rebuilds every row from listaCategoriasNE after sorting it, so a newly appended id lands in
     * id order. Each id is looked up with getCategoryForId, which can give a null cell if the id
     * is not in listaCategorias. The renderer then gets the updated id list.
     */
    private void tableUpdate(DefaultTableModel model){
			Collections.sort(listaCategoriasNE);
			while (model.getRowCount()>0){
				model.removeRow(0);
			}
			for(int id:listaCategoriasNE){
				Vector <Category>v=new Vector<Category>();
				Category c=getCategoryForId(id);
				v.add(c);
				model.addRow(v);
			}
			renderer.setBlockedList(listaCategoriasNE);
			
	}
    
    /**
     * Fetches the ids attached to ip, sorts them, and appends one row per id that has a match in
     * listaCategorias. Ids with no match are skipped. Any service failure is logged and shown as
     * an error dialog, leaving the table as it was.
     */
    private void loadTable() {
    	try {
    		if(jTable1.getModel()==null) {
    			return;
    		}
        	CategoryService mcom = RMIServiceFactory.getInstance().getObject(CategoryService.class);
	        DefaultTableModel model=(DefaultTableModel) jTable1.getModel();
	        List<Category> cats=new ArrayList<Category>();
	        listaCategoriasNE=mcom.getAllCategoriesByNE(ip);
	        renderer.setBlockedList(listaCategoriasNE);
	        Collections.sort(listaCategoriasNE);
	        for(int idCat:listaCategoriasNE){
	        	for(Category c:listaCategorias){
	        		if(c.getId()==idCat){
	        			cats.add(c);
	        			break;
	        		}
	        	}
	        }
	        for(Category c:cats) {
				Vector<Category> v=new Vector<Category>();
				v.add(c);           			
				model.addRow(v);
			}
        } catch (Exception e) {
        	log.error(e.getMessage(),e);
        	JOptionPaneParks.showMessageError(e.getMessage());
        	
        }
    }
    
    /**
     * Linear search by id over all categories, returning null when nothing matches.
     */
    private Category getCategoryForId(int idCat){
    	for(Category c:listaCategorias){
    		if(c.getId()==idCat){
    			return c;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Reloads all categories and puts a nameless "-" Category first. jbAddActionPerformed treats
     * that name as "nothing chosen".
     */
    private void loadCombo() {
    	try {
    		CategoryService categoryService = RMIServiceFactory.getInstance().getObject(CategoryService.class);
    		listaCategorias=categoryService.getAllCategories();
    		comboList=new Vector<Category>();
    		Category mmc=new Category();
    		mmc.setName("-");
    		comboList.add(mmc);
    		comboList.addAll(listaCategorias);
    		jcbCateg.setModel(new DefaultComboBoxModel<Category>(comboList));
    		if(comboList.size()==0) {
    			jbAdd.setEnabled(false);
    		} else {
    			jbAdd.setEnabled(true);
    		}
    	} catch(Exception e) {
    		log.error(e.getMessage(),e);
    		JOptionPaneParks.showMessageError(e.getMessage());
    	}
    	
    }
    private void initComponents() {

        jPanel1 = new JPanel();
        jlOnus = new ParksJLabel();
        jcbCateg = new ParksJComboBox<Category>();
        jbOther = new ParksJButton();
        jPanel2 = new JPanel();
        jbAdd = new ParksJButton();
        jbRemove = new ParksJButton();
        jbCancel = new ParksJButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setPreferredSize(new Dimension(450, 200));
        setLayout(new BorderLayout());

        jlOnus.setText(I18N_CATEGORY);
        jlOnus.setMaximumSize(new Dimension(150, 14));
        jlOnus.setMinimumSize(new Dimension(150, 14));
        
        jPanel1.add(jlOnus);

        jcbCateg.setModel(new DefaultComboBoxModel<String>(new String[] { "1", "2", " " }));
        jcbCateg.setPreferredSize(new Dimension(160, 22));
        // The category list and renderer are created here, before init runs, because loadTable and
        // tableUpdate pass the attached ids to this renderer.
        CategoryService categoryService = RMIServiceFactory.getInstance().getObject(CategoryService.class);
        listaCategorias=categoryService.getAllCategories();
        renderer=new CategoryListCellRenderer(listaCategorias);
        
        jcbCateg.setRenderer(renderer);
        jPanel1.add(jcbCateg);

        jbOther.setText(I18N_ADD+" "+I18N_CATEGORY);
        jbOther.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbOtherActionPerformed(evt);
            }
        });
        
        jPanel1.add(jbOther);

        add(jPanel1, BorderLayout.NORTH);

        jbAdd.setText(I18N_ADD);
        jbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAddActionPerformed(evt);
            }
        });
        jPanel2.add(jbAdd);

        jbRemove.setText(I18N.getInstance().getMessage("remove"));
        jbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        
        jPanel2.add(jbRemove);

        jbCancel.setText(I18N.getInstance().getMessage("close"));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCancelActionPerformed(evt);
            }
        });
        
        jPanel2.add(jbCancel);

        add(jPanel2, BorderLayout.SOUTH);

        // Single read-only column. Each row holds a Category object, and jbRemoveActionPerformed
        // reads it back with getValueAt.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
            		I18N_CATEGORY
            }
       		) {
            Class[] types = new Class [] {
                String.class
            };	  
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setResizingAllowed(false);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);
        jTable1.getColumnModel().getColumn(0).setResizable(false);
        
        add(jScrollPane1, BorderLayout.CENTER);

    }

    /**
     * Starts the Progress dialog on the event thread, then attaches the selected category on a
     * worker thread. The server's current list is checked first, so a category already attached
     * only gives a duplicate warning. Choosing the "-" placeholder gives the combo warning. On
     * success the row and id are added on the event thread, the combo resets to the placeholder,
     * and tableUpdate re-sorts the rows. Progress is disposed in finally on every path.
     */
    private void jbAddActionPerformed(ActionEvent evt) {
    	Progress p=new Progress(this);
    	SwingUtilities.invokeLater(new Thread(p));
     	
    	// The selection and model are captured in final locals on the event thread so the worker
    	// thread does not read Swing components.
    	final Category valor =(Category) jcbCateg.getSelectedItem();
    	final DefaultTableModel tableModel=(DefaultTableModel) jTable1.getModel(); 
    	Thread t=new Thread(new Runnable() {
         	@Override
        	public void run() {
         		try {
         			CategoryService categorySvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
         			if(valor==null){
         				return;
         			}
         				
         			List<Integer> listac=categorySvc.getAllCategoriesByNE(ip);
         			if(listac.contains(valor.getId())){
         				p.dispose();
         				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("categoryolt.duplicate"));
         				return;
         			}
         			
         			if(!"-".equals(valor.getName())){	
         				categorySvc.attachNEToCategory(ip,valor.getId());
         				SwingUtilities.invokeLater(new Runnable() {
         					public void run() {
         						Vector<Category> v=new Vector<Category>();
         						v.add(valor);           			
         						tableModel.addRow(v);
         						listaCategoriasNE.add(valor.getId());
         						jcbCateg.updateUI();
         						jcbCateg.setSelectedIndex(0);
         						tableUpdate(tableModel);
         					}
         				});
    	        		return;
	        		}
	        		p.dispose();
	        		JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("categoryolt.combo"));
         		} catch(Exception e) {
         			p.dispose();
         			log.error(e.getMessage(),e);
         			JOptionPaneParks.showMessageError(e.getMessage());
         		} finally {
         			p.dispose();
         		}
         	}
      	});
      	t.start();
    }

    /**
     * Opens the category editor, then reloads the combo from the service.
     */
    private void jbOtherActionPerformed(ActionEvent evt) {
    	new CategoryView();
    	loadCombo();
    }

    /**
     * Asks for confirmation, then detaches the selected category on a worker thread. The server
     * must report more than one attached category. Otherwise a BusinessRulesException becomes a
     * warning, so the last category can never be removed here. On success the id is dropped from
     * listaCategoriasNE and the matching row is removed by object identity on the event thread.
     */
    private void jbRemoveActionPerformed(ActionEvent evt) {
    	
    	if(!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("categoryview.remove"),I18N_CATEGORY)){
    		return;
    	}
    	
    	Progress p=new Progress(this);
    	SwingUtilities.invokeLater(new Thread(p));
     	
    	final DefaultTableModel model=(DefaultTableModel) jTable1.getModel();
    	// The selected row is read here, before the thread starts, because the selection may
    	// change while the service call runs.
    	final int selectedRow=jTable1.getSelectedRow();
    	Thread t=new Thread(new Runnable() {
    		public void run() {
    			try {
    				Category cat=(Category)model.getValueAt(selectedRow,0);
    				CategoryService mcom = RMIServiceFactory.getInstance().getObject(CategoryService.class);
    				if(cat!=null){
           				if(mcom.getAllCategoriesByNE(ip).size()>1) {
		    				mcom.detachNEFromCategory(ip,cat.getId());
		    				SwingUtilities.invokeLater(new Runnable() {
		    					public void run() {
		    						for(int i=0; i<listaCategoriasNE.size();i++){
		    							int id=listaCategoriasNE.get(i);
		    							if(id==cat.getId()){
		    								listaCategoriasNE.remove(i);
		    								break;
		    							}
		    						}
		    						for(int r=0; r<model.getRowCount();r++){
		    							if(model.getValueAt(r,0)==cat){
		    								model.removeRow(r);
		    								break;
		    							}
		    						}
		    						jcbCateg.updateUI();
		    					}
		    				});
    					} else {
    						throw new BusinessRulesException(I18N.getInstance().getMessage("categoryolt.cantremove"));
    					}
    				}
    			} catch(BusinessRulesException e) {
    				p.dispose();
    				JOptionPaneParks.showMessageWarning(e.getMessage());
    			} catch(Exception e) {
    				p.dispose();
    				log.error(e.getMessage(),e);
    				JOptionPaneParks.showMessageError(e.getMessage());
    			}  finally {
    				p.dispose();
    			}
    		}
    	});
    	t.start();
    }

    private void jbCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private JButton jbAdd;
    private JComboBox jcbCateg;
    private JLabel jlOnus;
    private JButton jbOther;
    private JButton jbRemove;
    private JButton jbCancel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    /**
     * Call after construction. The IP must be set before loadTable, which queries by it. Because
     * the dialog is modal, setVisible blocks until it is closed.
     */
    public void init(String ip) {
        if (SecurityAdmin.hasPermission(PERMISSION_ID)) {
            this.ip=ip;
        	loadCombo();
            loadTable();
            this.setVisible(true);
        }
    }
}
