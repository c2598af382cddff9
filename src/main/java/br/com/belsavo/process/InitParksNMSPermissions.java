/*
 * Seeds the security service from an XML resource file at startup. execute checks for a "super"
 * user. If that user is missing, it parses the file and creates groups and users, then the
 * operation tree under a "root" node, then group permissions. In both cases it mirrors every
 * security group into the UserGroup table. When "super" exists and the version changed, it adds
 * only the operations the service lacks, with their permissions. The parsed root element is cached
 * on the instance, and initialized turns true only after execute completes without an exception.
 */
package br.com.belsavo.process;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.UserGroup;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.security.vo.User;
import br.com.belsavo.service.util.DBAccessService;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.shiro.authc.credential.DefaultPasswordService;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitParksNMSPermissions {

	private Element root;	
	private DefaultPasswordService passSvc = new DefaultPasswordService();
	
	/**
	 * Looked up when the object is constructed, so SecurityAdminService must already be registered
	 * in the ServiceContext.
	 */
	private SecurityAdminService secSvc = 
			  ServiceContext.getInstance().getObject(SecurityAdminService.class);

	private static final Logger log = Logger.getLogger(InitParksNMSPermissions.class);
	private boolean initialized = false;
	public InitParksNMSPermissions() {
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public void execute(boolean versionUpdated) throws Exception {
		try{
		    // No "super" user yet: create users, groups, operations and permissions from the XML file
		    if (!secSvc.getAllUserNames().contains("super")){
				getXmlRoot();
				
				// Order matters: permissions name both groups and operations, so users and groups
				// are created first, then operations, then permissions. Each lookup takes the
				// first element with that tag.
				Element users =(Element) root.getElementsByTagName("USER").item(0);
				createUsersGroupsViews(users);
				Element operationTree =(Element) root.getElementsByTagName("OPERATION-TREE").item(0);
				addOperations(operationTree);
				Element permissionTree =(Element) root.getElementsByTagName("VIEW-OPERATION").item(0);
				assignPermissions(permissionTree);
				// Runs in both branches so every group known to the security service gets a
				// matching UserGroup row.
				populateUserGroup();
				
		    }else{
		    	populateUserGroup();
		    	if(versionUpdated){
		    		updatePermissions();
		    	}
		    }
		    initialized = true;

		} catch (Exception e) {
			// Rethrown as is, leaving initialized false.
			throw e;
		}
	}
	
	private List<String> getOperationList() throws RemoteException {
		List<Operation> operations = secSvc.getAllOperations();
		List<String> operationsList = new ArrayList<String>();
		for(int i=0;i<operations.size();i++){
			operationsList.add(operations.get(i).getName());
		}
		return operationsList;
	}

	private void updatePermissions() throws Exception {
		getXmlRoot();
		// Taken before any new operation is added, so the permission loop below applies only to
		// operations that did not exist at this point, i.e. the ones just added.
		List<String> operationsList = getOperationList();
		NodeList nl = root.getElementsByTagName("OPERATION-TREE").item(0).getChildNodes();
		int length = nl.getLength();
		for ( int i = 0; i < length; i++ ){
			 Node snode = nl.item(i);
			 if(snode.getNodeType() == Node.ELEMENT_NODE){
				NamedNodeMap nnm = snode.getAttributes();
				String operation = nnm.getNamedItem("child").getNodeValue();
				String parent = nnm.getNamedItem("parent").getNodeValue();
				if(!operationsList.contains(operation)){
					// An empty parent attaches the operation to "root", e.g. child="X", parent=""
					// becomes addNewOperation("X", "root").
					secSvc.addNewOperation(operation, parent.equals("")?"root":parent);
				}
			 }
		}
		nl = root.getElementsByTagName("VIEW-OPERATION").item(0).getChildNodes();
		length = nl.getLength();
		for ( int i = 0; i < length; i++ ){
			 Node snode = nl.item(i);
			 if(snode.getNodeType() == Node.ELEMENT_NODE){
				NamedNodeMap nnm = snode.getAttributes();
				String opName = nnm.getNamedItem("operationname").getNodeValue();
				String type = nnm.getNamedItem("operationtype").getNodeValue();
				String group = nnm.getNamedItem("groupname").getNodeValue();
				if(!operationsList.contains(opName)){
					// operationtype "1" grants the permission (true); any other value maps to
					// false.
					secSvc.updateGroupPermission(group, opName, type.equals("1")?true:false);
				}
			 }
		}	
	}

	 private void getXmlRoot() throws Exception{
		 // Parsed at most once per instance; if the file does not exist, root is left unset.
		 if(root == null){
			 String fileName = ParksAbstractComponentConstants.DIRECTORY_RESOURCES+File.separator+"securitydbData_Parks.xml";
			
			 File secFile = new File(fileName);
			 if (!secFile.exists()){
				 return;
			 }
			 
			 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				
			 DocumentBuilder db;
			try {
				// External general and parameter entities, external DTD loading and entity
				// expansion are all turned off, so parsing reads only the local file.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				db = dbf.newDocumentBuilder();
				Document doc = db.parse(secFile);
				root = doc.getDocumentElement();
			} catch (Exception e) {
				throw e;
			}
	      }
	 }
 
	 private void createUsersGroupsViews(Node usersNode) throws IOException{
		
		 
		 NodeList nl = usersNode.getChildNodes();
		 int length = nl.getLength();
		 for ( int i = 0; i < length; i++ ){
			
			 Node snode = nl.item(i);
			 // Only element children are entries; whitespace text nodes between them are skipped
			 // by this type check.
			 if(snode.getNodeType() == Node.ELEMENT_NODE){
				 NamedNodeMap nnm = snode.getAttributes();
				 String user = nnm.getNamedItem("username").getNodeValue();
				 String group = nnm.getNamedItem("groupname").getNodeValue();
				 String pass = nnm.getNamedItem("password").getNodeValue();
				 // An entry with an empty password attribute is not created.
				 if("".equals(pass)){
					 continue;
				 }
				 try{
					// A group is submitted for every user entry, so a group shared by several
					// users is added once per user.
					Group groupToAdd = new Group();
					groupToAdd.setName(group);
					groupToAdd.setMaxSimultaneousLogins(0);
					secSvc.addGroup(groupToAdd, null);
					
					User userToAdd =  new User();
					userToAdd.setUser(user);
					userToAdd.setGroup(group);
					userToAdd.setIdleTimeOut(0);
					userToAdd.setPwdExpireTime(0);
					userToAdd.setUserExpireTime(0);
					userToAdd.setStatus(1);
					userToAdd.setName("");
					
					secSvc.addUser(userToAdd, pass);
					
				} catch(BusinessRulesException e){
					 e.printStackTrace();
				 }
			 }

		 }	 
 	}  
    
	 private void addOperations(Node operationsTreeNode) throws RemoteException{
		// Created before the tree so that entries with an empty parent can hang from "root".
		secSvc.addNewOperation("root", "");
		
		NodeList nl = operationsTreeNode.getChildNodes();
		 int length = nl.getLength();
		 for ( int i = 0; i < length; i++ ){
			 Node snode = nl.item(i);
			 if(snode.getNodeType() == Node.ELEMENT_NODE){
				 NamedNodeMap nnm = snode.getAttributes();
				 String operation = nnm.getNamedItem("child").getNodeValue();
				 String parent = nnm.getNamedItem("parent").getNodeValue();
				 secSvc.addNewOperation(operation, parent.equals("")?"root":parent);
			 }
		 }	
	
		
	 }
     private void assignPermissions(Node permissionsTreeNode) throws RemoteException{
			NodeList nl = permissionsTreeNode.getChildNodes();
	 		 int length = nl.getLength();
	 		 for ( int i = 0; i < length; i++ ){
	 			 Node snode = nl.item(i);
	 			 if(snode.getNodeType() == Node.ELEMENT_NODE){
	 				 NamedNodeMap nnm = snode.getAttributes();
	 				 String operation = nnm.getNamedItem("operationname").getNodeValue();
	 				 String type = nnm.getNamedItem("operationtype").getNodeValue();
	 				 String group = nnm.getNamedItem("groupname").getNodeValue();
	 				 // Same mapping as in updatePermissions: "1" is true, anything else is false.
	 				 secSvc.updateGroupPermission(group, operation,  type.equals("1")?true:false);
	 			 }
	 		 }
	 		 
	 }
	 
	

	private void populateUserGroup() throws RemoteException {
		
		StringBuilder messageSqlOk = new StringBuilder("[Population UserGroup] SQL statements executed successfully\n");
		StringBuilder messageSqlError = new StringBuilder("[Population UserGroup] SQL statements with errors in its execution\n");
		int index;
		// The success builder is cleared right after construction, so its header text never
		// reaches the log.
		messageSqlOk.delete(0, messageSqlOk.length());

		Properties criteria=new Properties();
		List<Group> userGroups = this.secSvc.getAllGroups();
				
		DBAccessService svc = ServiceContext.getInstance().getObject(DBAccessService.class);
		UserGroup userGroup;
		
		for(index=0;index<userGroups.size();index++){
			userGroup = new UserGroup();
			userGroup.setGroupName(userGroups.get(index).getName());
			userGroup.setLoginLimit(0);
			
			try{
				// The same Properties object is reused, so it is cleared on each pass and only the
				// pkgroupname filter applies.
				criteria.clear();
				criteria.put("pkgroupname", userGroup.getGroupName());
				// Inserts only when no row with that group name exists, so repeated startups do
				// not duplicate rows; existing names are reported in the error builder.
				if (svc.getObjects(UserGroup.class,criteria).isEmpty()){
						svc.saveOrUpdate(userGroup);	
						messageSqlOk.append("Default group with no session limit inserted in PKBEANUSERGROUP: "+userGroup.getGroupName()).append("\n");
					}else{
						messageSqlError.append("Default group with no session limit already exists in PKBEANUSERGROUP: "+userGroup.getGroupName()).append("\n");
					}
			}catch(Exception ex){
				// A failure for one group is recorded with its message and the loop moves on to
				// the next group.
				messageSqlError.append("Failed to populate table groups for group: " + userGroup.getGroupName() + "\n" + ex.toString()).append("\n");
			}	
		}
		log.debug(messageSqlOk.toString());
		// Both builders are logged after the loop, the second one at error level.
		log.error(messageSqlError.toString());
	}
}
