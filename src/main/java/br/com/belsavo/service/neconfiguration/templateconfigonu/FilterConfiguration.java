/*
 * Narrows the full set of XML templates to those that match one ONU. executeFilter reads every
 * template through XMLTemplateConfigOnu and fetches the ONU bean from GPONOnuService. For each
 * template that has a compatibility map, it turns each present tag (model, fw_version, hw_type)
 * into one boolean test and folds the tests with AND or OR. Templates with no compatibility map
 * are always kept, and templates whose folded result is false are removed in place through the
 * iterator.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

class FilterConfiguration {

	
	private static final Logger log = Logger.getLogger(FilterConfiguration.class);

	
	public FilterConfiguration(){}
	
	
	/**
	 * Metodo para buscar as configuracoes e remover as que nao sao compativeis com a ONU
	 */
	
	public List<Configuration> executeFilter(String ipOlt,String idOnu) throws Exception{
		List<Configuration> ret = new XMLTemplateConfigOnu().readXMLTemplateFiles();
		//Obtendo o bean da ONU
		GPONOnu bean = getBeanConfigOnu(ipOlt, idOnu);
		//remover as configs que nao sao compativeis com a onu
		Iterator<Configuration> it = ret.iterator();
		boolean confOk = true;
		while(it.hasNext()){
			Configuration conf = it.next();
			if(conf.getCompatibility()==null || conf.getCompatibility().isEmpty()){
				continue;
			}
			String operatorAnd = conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_OPERATOR_AND_TAG);
			List<Boolean> results = new ArrayList<Boolean>();
			// Reset for each template so that a rejection of the previous template does not carry
			// over. A map whose model, fw_version and hw_type are all null leaves results empty,
			// so the template stays true and is kept.
			confOk = true;
			//Validando a tag model
			if(hasModelTag(conf)){
				results.add(TemplateConfigOnuUtils.find(conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_MODEL_TAG) , bean.getEquipmentID()) );
			}
			
			//Validando a tag fw_version
			if(hasFwVersionTag(conf)){
				// The ONU firmware version comes from the bean as hex and is converted to text
				// before it is matched against fw_version.
				results.add(TemplateConfigOnuUtils.find( conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_FWVERSION_TAG), InterfaceUtils.convertHexToString(bean.getImageInstance1Version())));
			}
			//Validando a tag hw_type
			if(hasHwTypeTag(conf)){
				String valueTypeTag = conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_HWTYPE_TAG);
				// The hardware type is the ONU revision prefixed with "V" and compared ignoring
				// case, so revision 2 gives "V2", which matches a tag of "v2".
				results.add( ("V"+bean.getRev()).equalsIgnoreCase(valueTypeTag));
			}
			if(!results.isEmpty()){
				confOk = setBooleanOperation(results, operatorAnd);
			}
			if(!confOk){
				it.remove();
			}

		}
		
		return ret;
	}
	
	/**
	 * Folds the results left to right from the first element. It uses AND when operatorAnd parses
	 * as "true" in any case, and OR otherwise, including when the tag was absent and operatorAnd
	 * is null. For example, [true, false] gives false under AND and true under OR. Callers must
	 * pass a non-empty list.
	 */
	private boolean setBooleanOperation(List<Boolean> listBoolean,String operatorAnd){
		boolean ret = listBoolean.get(0);
		for (int i = 0; i < listBoolean.size(); i++) {
			if(Boolean.valueOf(operatorAnd)){
				ret = ret && listBoolean.get(i);
			}else{
				ret = ret || listBoolean.get(i);
			}
		}
		return ret;
		
	}
	
	private boolean hasModelTag(Configuration conf){
		return conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_MODEL_TAG)!=null;
	}
	
	private boolean hasFwVersionTag(Configuration conf){
		return conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_FWVERSION_TAG)!=null;
	}
	
	private boolean hasHwTypeTag(Configuration conf){
		return conf.getCompatibility().get(XMLTemplateConfigOnu.COMPATIBILITY_HWTYPE_TAG)!=null;
	}
	
	/**
	 * Metodo para buscar o BEAN ONU pelo ipNe e idOnu
	 */
	private GPONOnu getBeanConfigOnu(String ipNe, String idOnu) {
		
		GPONOnu ret = null;
		try {
		
			GPONOnuService gponONu = ServiceContext.getInstance().getObject(GPONOnuService.class);
			// idOnu must be three dot-separated integers, so "1.2.3" becomes 1, 2 and 3. Any parse
			// or lookup failure is logged and the method returns null.
			String ids[] = idOnu.split("\\.");
			ret = gponONu.get(ipNe, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), Integer.parseInt(ids[2]) );
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return ret;
	}
	
	
	
	
}
