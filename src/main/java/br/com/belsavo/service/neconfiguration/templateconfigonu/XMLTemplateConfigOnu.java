/*
 * Reads ONU configuration templates from XML files in the templateconfigonu directory under the
 * environment directory. getXMLTemplateFiles picks the .xml files, and readXMLTemplateFiles parses
 * each one into a Configuration named after its file, taking credentials, command lines and
 * compatibility rules from the root's children. A file that fails to parse still yields a
 * Configuration, which carries the error message instead of content. The tag constants are the
 * keys FilterConfiguration uses to read the compatibility map.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Command;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class XMLTemplateConfigOnu {
	
	
	public static final String PATH_TEMPLATES 					= ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS+File.separator+"templateconfigonu";

	public static final String CREDENTIALS_USER_TAG 			= "user";
	public static final String CREDENTIALS_PASSWORD_TAG 			= "password";
	
	public static final String COMPATIBILITY_MODEL_TAG 			= "model";
	public static final String COMPATIBILITY_FWVERSION_TAG 		= "fw_version";
	public static final String COMPATIBILITY_OPERATOR_AND_TAG	= "operator_and";
	public static final String COMPATIBILITY_HWTYPE_TAG 			= "hw_type";
	

	private static final Logger log = Logger.getLogger(XMLTemplateConfigOnu.class);
	
	public XMLTemplateConfigOnu(){}
	

	/**
	 * Obter todos os arquivo em XML de template de configs
	 */
	public List<File> getXMLTemplateFiles() throws Exception  {

		
		File dir = new File(PATH_TEMPLATES);

		// Only a missing path is rejected here, so readXMLTemplateFiles throws this message before
		// reading anything.
		validateDirectoryTemplate(dir);
		List<File> ret = new ArrayList<File>();
		try{
			for (File f : dir.listFiles()) {
				// Subdirectories are skipped. A SecurityException from listing or checking files
				// is rethrown as a plain Exception carrying only its message.
				if(f.isFile() && isExtensionFileTemplate(f)){
					ret.add(f);
				}
			}
		}catch(SecurityException s){
			log.error("Error list files xml templates", s);
			throw new Exception(s.getMessage());	
		}
		
		return ret;
	}

	/**
	 * Metodo para ler todos os arquivos XML que possuem os templates das configs
	 */
	public List<Configuration> readXMLTemplateFiles() throws Exception {

		List<File> files = getXMLTemplateFiles();
		List<Configuration> ret = new ArrayList<Configuration>(files.size());
		for (File f : files) {
			SAXBuilder sb = null;
			Document d;
			
			Configuration configuration = new Configuration();
			configuration.setName(f.getName());
			
			// Added before parsing so that a broken file still appears in the result, with
			// setError recording the cause.
			ret.add(configuration);
			try {
				
					sb = new SAXBuilder();
					//Nao resolver entidades externas nem DTD externo
					sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
					sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					d = sb.build(f);
					Element mural = d.getRootElement();

					List<Element> elements = mural.getChildren();
					Iterator<Element> i = elements.iterator();
					while (i.hasNext()) {
							   Element element = i.next();		
								// Root children are matched by trimmed name, ignoring case, and
								// unrecognized ones are ignored. Each line element appends one
								// command list in document order, while a repeated credentials or
								// compatibility element overwrites the earlier one.
								if("credentials".equalsIgnoreCase(element.getName().trim())){
										Map<String, String> credentials = getCredentials(element);
										configuration.setCredentialsUser(credentials.get(CREDENTIALS_USER_TAG));
										configuration.setCredentialsPassword(credentials.get(CREDENTIALS_PASSWORD_TAG));
								} else if("line".equalsIgnoreCase(element.getName().trim())){
									
										List<Command> commands = getCommandsByLine(element);
										configuration.getLinesConfiguration().add(commands);
								}else if("compatibility".equalsIgnoreCase(element.getName().trim())){
										Map<String, String> compatibility = getCompatibility(element);
										configuration.setCompatibility(compatibility);
								}
					}
				
			} catch (Exception p) {
				
					String error = "Error in the template file format ";
				    log.error( error+ f.getName(), p);
					// Only the message is kept on the Configuration; the full stack trace goes to
					// the log together with the file name.
					configuration.setError(p.getMessage());
				
			} finally {
				sb = null;
			}
		}
		
		return ret;
	}

	/**
	 * Metodo para obter a tag usuario e senha no XML
	 */
	private Map<String,String> getCredentials(Element ele){
		
		Map<String,String> ret = new HashMap<String, String>(2);
		
		String user = ele.getChildText(CREDENTIALS_USER_TAG);
		String password = ele.getChildText(CREDENTIALS_PASSWORD_TAG);
		
		ret.put(CREDENTIALS_USER_TAG, user);
		ret.put(CREDENTIALS_PASSWORD_TAG, password);
		
		return ret;
		
	}
	
	/**
	 * 
	 * Metodo para obter as tags model, fw_version, hw_type e operator_and no XML
	 */
	private Map<String,String> getCompatibility(Element ele){
		
		// Keys for model, fw_version and hw_type are always stored, holding null when the child is
		// missing, which is why FilterConfiguration tests get()!=null. operator_and is stored only
		// when present, so its absence makes the filter fold with OR.
		Map<String,String> ret = new HashMap<String, String>(2);
		
				String model = ele.getChildText(COMPATIBILITY_MODEL_TAG);
				String version = ele.getChildText(COMPATIBILITY_FWVERSION_TAG);
				String operationAnd = ele.getChildText(COMPATIBILITY_OPERATOR_AND_TAG);
				String hwType = ele.getChildText(COMPATIBILITY_HWTYPE_TAG);
				ret.put(COMPATIBILITY_MODEL_TAG	, model);
				ret.put(COMPATIBILITY_FWVERSION_TAG	, version);
				ret.put(COMPATIBILITY_HWTYPE_TAG	, hwType);
				if(operationAnd!=null){
					ret.put(COMPATIBILITY_OPERATOR_AND_TAG	, operationAnd);
				}	
		return ret;
		
	}	
	
	
	/**
	 * Metodo para obter todos os commands de uma line
	 */
	private List<Command> getCommandsByLine(Element ele){
		
		List<Command> ret = new ArrayList<Command>();
		int maxCommandsByLine = 6;
		String nameCommandXML = "command";
		String nameAttributeValueXML = "value";
		String nameAttributeDescription = "description";
		String nameAttributeJoinCommandValue = "joincommandvalue";
		//Fim Attributes
		
		for(int i=1;i<=maxCommandsByLine;i++){
			//Nome da tag <command>
			String nameCommandWithIndice = nameCommandXML;
			nameCommandWithIndice+=Integer.toString(i);
			//Valor da tag <command>
			String valueCommand = ele.getChildText(nameCommandWithIndice);
			
			if(valueCommand == null){
				break;
			}
			//Valor do attribute value
			String valueAttributeValue = "true";
			if(ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeValueXML)!=null){
				valueAttributeValue = ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeValueXML).getValue();
			}
			//Valor do attribute description
			String valueAttributeDescription = null;
			if(ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeDescription)!=null){
				valueAttributeDescription = ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeDescription).getValue();
			}
			//Valor do attribute joinCommandValue
			String valueAttributeJoinCommandValue = "false";
			if(ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeJoinCommandValue)!=null){
				valueAttributeJoinCommandValue = ele.getChild(nameCommandWithIndice).getAttribute(nameAttributeJoinCommandValue).getValue();
			}
			
			
			final Command command = new Command();
			command.setNameCommand(valueCommand.trim());
			command.setAttributeValue(Boolean.parseBoolean(valueAttributeValue));
			command.setAttributeDescription(valueAttributeDescription);
			command.setAttributeJoinCommandValue(Boolean.parseBoolean(valueAttributeJoinCommandValue));
			
			// Commands keep their numbered order in the list, which sendConfiguration later
			// concatenates into a single command string.
			ret.add(command);
			
		}
		
		return ret;
		
	}
	
	
	//privates
	private boolean isExtensionFileTemplate(File file){
		
		boolean ret = false;
			
		// Lower-casing first makes the check case-insensitive, so "A.XML" and "a.Xml" both match.
		if(file.getName().toLowerCase().endsWith(".xml") || file.getName().toLowerCase().endsWith(".XML")){
						
			ret = true;
			
		}
		
		
		return ret;
			
	}

	private void validateDirectoryTemplate(File dir) throws Exception{
		
		
		if(dir.exists()==false){
			throw new Exception("Template directory does not exist");
		}
		
		

	}

}
