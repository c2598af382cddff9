/*
 * Reads one SNMP table from a network element and turns its rows into a list of configuration
 * beans of a given class. loadData builds an SNMP target from the element's version and
 * credentials. It uses a prototype bean to learn the table's root OID and column names, then
 * fetches the table by bulk, optimized get-next or get-all. The flat sequence of returned bindings
 * is regrouped into rows by a stride equal to the row count, and each row fills one new bean.
 * Failures end in an empty list, a rethrown SNMP exception or null, and the target is released in
 * the finally block.
 */
package br.com.belsavo.db.loaddata;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoErrorException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.ElementMib;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.BeanCfmMa;
import br.com.belsavo.db.beans.BeanCfmMp;
import br.com.belsavo.db.beans.BeanEthPortPm;
import br.com.belsavo.db.beans.BeanGemPortPm;
import br.com.belsavo.db.beans.BeanPonLinkPm;
import br.com.belsavo.db.beans.BeanUpgradeHwType;
import br.com.belsavo.db.beans.BeanUpgradeTask;
import br.com.belsavo.db.beans.BeanVlanMappingMacProtocol;
import br.com.belsavo.db.beans.BeanVlanMappingSwitch;
import br.com.belsavo.db.beans.BeanVlanModeDot1q;
import br.com.belsavo.db.beans.BeanVlanModeDot1qOperation;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.utils.Utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe generica para leitura de Beans do tipo Tabela.
 */

public class LoadDataBeanTypeTable implements InterfaceLoadData {
	/**
	 * Rebuilt on each loadData call and released in its finally block.
	 */
	private SnmpTarget target;
	private final NE equip;
	private final Class<? extends AbstractConfigurationEquipment> classBean;
	/**
	 * Never cleared, so every loadData call on the same instance appends to this list and returns
	 * it.
	 */
	private final List<AbstractConfigurationEquipment> listaConf = new ArrayList<AbstractConfigurationEquipment>();
	
	/**
	 * Shares the "Polling" logger category with other code that asks for that name.
	 */
	private static Logger log = 
		Logger.getLogger("Polling");
	
	/**
	 * 
	 * @param classBean classe do bean respectivo.
	 * @param equip equipamento a ser lido.
	 */
	public LoadDataBeanTypeTable(Class<? extends AbstractConfigurationEquipment> classBean, NE equip){
		this.classBean = classBean;
		this.equip = equip;
	}
	/**
	 * Carrega e insere os bean lidos em uma lista para cada equipamento.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<AbstractConfigurationEquipment> loadData() throws AcessSnmpException{
		SnmpVarBind[][] valuesRead;
		AbstractConfigurationEquipment objecto = null;
		try{
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);

			// For v3 the user name goes in as both the principal and the user with NoAuthNoPriv,
			// so no auth or privacy keys are passed; other versions use the community string.
			if("v3".equals(equip.getVersion()))	{
				target = Utils.setTargetSnmp(equip.getName(),
						equip.getUserName(),
						equip.getVersion(),
						equip.getSnmpport(),
						Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")),
						equip.getUserName(),
						"NoAuthNoPriv",null,null,null,-1);
			} else {
				target = Utils.setTargetSnmp(equip.getName(),
						equip.getCommunity(),
						equip.getVersion(),
						equip.getSnmpport(),
						Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")),
						null,
						null,
						null,
						null,
						null,-1);
			}

			// Prototype used only for its metadata (name, MIB type, root OID, bulk support, field
			// names); it is never added to the result.
			objecto = createObject(classBean);

			StringBuilder message = new StringBuilder("loadData:"+equip.getIpAddress()+" - "+objecto.getName());

			if(!objecto.getTypeMib().equals("TABLE")){
				throw new IllegalArgumentException("Classe ["+objecto+" n\u00c3\u00a3o \u00c3\u00a9 um bean de tabela");
			}

			target.setObjectID(objecto.getSysOID());
			valuesRead = (SnmpVarBind[][])null;

			if(objecto.isBulkSupported()){
				// The computed table size serves both as the agent's max-repetitions and as the
				// count passed to the bulk read.
				int sizeTable = Utils.calculateSizeTable(equip, objecto);
				target.setMaxRepetitions(sizeTable);

				message.append(" - by Bulk - [SizeTableToRead: "+sizeTable+" - MaxRepetitions: "+target.getMaxRepetitions()+"]");
				log.debug(message.toString());

				valuesRead = br.com.belsavo.acesssnmp.Utils.getSnmpBulk(target, sizeTable);
			}else if (!objecto.getNameVariblesBean().isEmpty()){
				message.append(" - by GetNextOptimized");
				log.debug(message.toString());

				SnmpVarBind[] valueReadVetor = br.com.belsavo.acesssnmp.Utils.getNextSnmpOptimized(objecto.getNameVariblesBean(), target);

				// A null result is handed to checkErrorSnmp, which maps the target's SNMP error
				// state.
				if(valueReadVetor==null){
					InterfaceUtils.checkErrorSnmp(target);
				}

				// Wraps the one-dimensional result as an n-by-1 matrix so the code below can read
				// every binding as [i][0].
				valuesRead = new SnmpVarBind[valueReadVetor.length][1];
				int c=0;
				for(SnmpVarBind s :valueReadVetor){
					valuesRead[c++][0]=s;
				}	
			}else{
				message.append(" - by GetAll");
				log.debug(message.toString());
				valuesRead =  target.snmpGetAllVariableBindings();
			}

			if(valuesRead==null){
				InterfaceUtils.checkErrorSnmp(target);
			}

			/* Determina o deslocamento: quantas variaveis consecutivas
			 * lidas tem o mesmo nome na MIB. */
			Integer deslocamento= 1;
			// Counts how many leading bindings share one MIB name, which is the row count when
			// columns come back one after another. Example: colA.1, colA.2, colA.3, colB.1,
			// colB.2, colB.3 gives 3. The index is advanced inside the v2 lookup, so the loop
			// compares each pair once and stops at the first name change.
			for(int a=0;a<(valuesRead.length)-1;){
				String v1 = BeansMibs.getInstance().getElementMibById(new Oid(valuesRead[a][0].getObjectID().toString())).getName();
				String v2 = BeansMibs.getInstance().getElementMibById(new Oid(valuesRead[++a][0].getObjectID().toString())).getName();
				if(v1.equals(v2)){
					deslocamento++;
				}else{
					break;
				}
			}

			List<String> nameFields = objecto.getNameVariblesBean();
			// Drops these names so that only columns read from the agent are matched against the
			// bindings.
			nameFields.remove("ipne");
			nameFields.remove("indexif");

			int indValuesRead = 0;
			int indNameFields = 0;
			AbstractConfigurationEquipment bean=null;

			// Each pass gathers one row by stepping with the row-count stride. With 3 rows and 2
			// columns, row 0 uses indexes 0 and 3, row 1 uses 1 and 4, and row 2 uses 2 and 5.
			for(int a=0;a<deslocamento;a++){
				for(indValuesRead=a;indValuesRead<valuesRead.length;indValuesRead=indValuesRead+deslocamento){
					//Carregando Conteudo da primeira variavel.
					ElementMib ele = BeansMibs.getInstance().getElementMibById( new Oid(valuesRead[indValuesRead][0].getObjectID().toString()));
					// A binding whose column name is not the next expected field is skipped. The
					// field counter carries over between passes and is reset only when a bean is
					// complete.
					if(nameFields.get(indNameFields).equalsIgnoreCase(ele.getName())){

						// A new bean starts at the first field and is initialised from that
						// binding's OID, using the type-specific init where one exists.
						if (indNameFields==0) {
							bean = createObject(classBean);
							if (bean instanceof BeanVlanMappingSwitch){
								((BeanVlanMappingSwitch)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()),equip.getName());
							}else if(bean instanceof BeanPonLinkPm){
								((BeanPonLinkPm)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanGemPortPm){
								((BeanGemPortPm)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanEthPortPm){
								((BeanEthPortPm)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanVlanMappingMacProtocol){
								((BeanVlanMappingMacProtocol)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()), equip.getName());
							}else if(bean instanceof BeanVlanModeDot1qOperation){
								((BeanVlanModeDot1qOperation)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()), equip.getName());
							}else if(bean instanceof BeanVlanModeDot1q){
								((BeanVlanModeDot1q)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()), equip.getName());
							}else if(bean instanceof BeanCfmMa){
								((BeanCfmMa)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanCfmMp){
								((BeanCfmMp)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanUpgradeTask){
								((BeanUpgradeTask)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else if(bean instanceof BeanUpgradeHwType){
								((BeanUpgradeHwType)bean).init(new Oid(valuesRead[indValuesRead][0].getObjectID().toString()).toString(), equip.getName());
							}else{
								// Default case: the OID's index suffix must parse as an int, or
								// NumberFormatException lands in the generic catch and null is
								// returned.
								String index = InterfaceUtils.getIndexOid(valuesRead[indValuesRead][0].getObjectID().toString());
								bean.init(Integer.parseInt(index), equip.getName());
							}
						}

						Object varObject = null;
						// Counter64 values are converted to BigInteger; every other type uses its
						// own var object.
						if(valuesRead[indValuesRead][0].getVariable() instanceof SnmpCounter64){
							varObject = InterfaceUtils.SnmpCounter64ToBigInteger((SnmpCounter64)valuesRead[indValuesRead][0].getVariable());
						}else{
							varObject = valuesRead[indValuesRead][0].getVariable().getVarObject();
						}
						
						// Values are stored as strings, and a null var object stays null.
						bean.setValueField(nameFields.get(indNameFields), varObject==null?null:varObject.toString());

						indNameFields++;
						// When every field is set, the bean is stored and the inner loop breaks to
						// start the next row.
						if(indNameFields==nameFields.size()){
							indNameFields=0;
							listaConf.add(bean);
							break;
						}
					}
				}
			}			
		}catch(AcessSnmpException e){
			// NoErrorException means the agent reported nothing to read, so an empty list is
			// returned instead of an error.
			if(e instanceof NoErrorException){
				return new ArrayList<AbstractConfigurationEquipment>(0);
			}else{
				log.error("Error SNMP on bean "+classBean.getName(), e);
				// Timeouts are rethrown with only the localized message, which drops the original
				// cause.
				if(e instanceof TimeOutException){
					throw new TimeOutException(I18N.getInstance().getMessage("time_out"));
				}else{
					// Other SNMP failures are wrapped with the prototype bean's name.
					throw new AcessSnmpException("Configuration error: "+objecto.getName(), e);
				}
			}
		}catch(Exception x){
			// Any non-SNMP failure, including bean creation or parse errors, is logged and
			// signalled by returning null rather than throwing.
			log.error("Error intern on bean "+classBean.getName() + "  = "+x.getMessage(), x);
			return null;
		}finally{
			// Null when the failure happened before the target was built.
			if(target!=null)
				target.releaseResources();
		}
		return listaConf;
	}
	/**
	 * Cria um bean da classe determinada.
	 * @param c classe do bean.
	 * @return bean criado.
	 * @throws Exception Problema genérico, evitando checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private AbstractConfigurationEquipment createObject(Class<? extends AbstractConfigurationEquipment> c) throws Exception{
		// Class.newInstance needs an accessible no-argument constructor; any failure propagates as
		// Exception to loadData's generic catch.
		return c.newInstance();
	}
}
