package br.com.belsavo.view.configuration;

import br.com.belsavo.security.client.SecurityAdmin;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends the class DefaultMutableTreeNode and 
 * implements Comparable<Object> 
 * It add a funcionality to save and 
 * load each panel nodes that are created when add them.
 * It has a funcionality is used to get permissions from each node for a user
 * logged in NMS
 *
 */
public class ConfigurationTreeNode extends DefaultMutableTreeNode 
																implements
																Comparable<Object> {

	private static final long serialVersionUID = 5794651286109918871L;
	private int index;
	private String displayText = "";
	/**
	 * The enum constructor replaces this default with the parent's index, or with null when there
	 * is no parent. The title constructor keeps -1.
	 */
	private Integer parentIndex = -1;
	private ConfigurationAbstractPanel panelView;
	

	/**
	 * This is the default permission operation, used when an empty operation is passed.
	 */
	private String operation = "Server Administration Management";
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            ConfigurationTreeNode
	 * @param enumm
	 *            ConfigurationServerTreeNodes
	 * @param panelView
	 *            ConfigurationAbstractPanel
	 * @param operation
	 *            String
	 */
	public ConfigurationTreeNode(ConfigurationTreeNode parent,
			ConfigurationServerTreeView.ConfigurationServerTreeNodes enumm,
			ConfigurationAbstractPanel panelView, String operation) {
		super(enumm.getName());
		// The ordinal is used as the array slot, card name, sort key and selection key. Two nodes
		// built from the same constant would overwrite each other's slot.
		this.index = enumm.ordinal();
		this.parentIndex = parent == null ? null : parent.getIndex();
		this.displayText = enumm.getName();
		this.panelView = panelView;

		if (!"".equals(operation)) {
			this.operation = operation;
		}
	}
	
	/**
	 * Constructor 
	 * @param title title associated with panel
	 */
	public ConfigurationTreeNode(String title){
		// A node built this way has index 0 and no panel, so calling init or save on it throws.
		super(title);		
	}
	/**
	 * Get the index
	 * 
	 * @return index int
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * sets the index
	 * 
	 * @param index
	 *            int
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * gets the display text
	 * 
	 * @return display_text String
	 */
	public String getDisplayText() {
		return this.displayText;
	}

	/**
	 * sets the display text
	 * 
	 * @param displayText
	 *            String
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * gets the parent index
	 * 
	 * @return Integer parent_index
	 */
	public Integer getParentIndex() {
		return this.parentIndex;
	}


	/**
	 * Get the panel view
	 * 
	 * @return panelView ConfigurationAbstractPanel
	 */
	public ConfigurationAbstractPanel getPanelView() {
		return this.panelView;
	}

	/**
	 * Initialize the panel view
	 * 
	 * @throws Exception
	 *             thrown if the operation is not successful achieved
	 */
	public void init() throws Exception {
		this.panelView.init();
	}

	/**
	 * Save all data inside of the panel
	 * 
	 * @throws Exception
	 *             thrown if the operation is not successful achieved
	 */
	public void save() throws Exception {
		this.panelView.save();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		if (o instanceof ConfigurationTreeNode) {
			ConfigurationTreeNode ctn = (ConfigurationTreeNode) o;
			// Ordinals are small and non-negative, so this subtraction cannot overflow.
			return this.getIndex() - ctn.getIndex();
		}

		return -1;
	}
	
	
	/**
	 * gets if the user has permission or not
	 * @return boolean true or false
	 */
	public boolean hasPermission(){
		// Permission is checked against the operation string, which is the shared default unless
		// one was given.
		return SecurityAdmin.hasPermission(this.operation);
	}
}
