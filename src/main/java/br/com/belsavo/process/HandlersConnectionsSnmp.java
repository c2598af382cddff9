/*
 * Carries out SNMP reads and writes for the process layer. Each operation logs its request, builds
 * an SnmpTarget from the request's IP, community, version and port plus the snmpTimeOut server
 * parameter, does its work, and releases the target in a finally block. Writes through setSnmp,
 * and bulk reads, then ask ClientServerUtils.loadData to reload the named beans for the NE,
 * whereas the AgentOnly variants only talk to the agent. getSnmpSubTree answers from stored
 * equipment configurations rather than from the agent, and execCommand runs an operating-system
 * command and returns its output.
 */
package br.com.belsavo.process;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.AbstractTargetSnmp;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.utils.ClientServerUtils;
import br.com.belsavo.utils.Utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class HandlersConnectionsSnmp implements InterfaceAcessSNMP  {
	/**
	 * Used only by getSnmpSubTree to find the configurations for the target IP.
	 */
	private DaoConfigurationEquipment daoConfEquip = new DaoConfigurationEquipment();
	/**
	 * Each operation overwrites this with a fresh target and releases it in its finally block; it
	 * is the only state kept between calls.
	 */
	private SnmpTarget target;
	
	private static final Logger log = Logger.getLogger(HandlersConnectionsSnmp.class);

	public HandlersConnectionsSnmp(){
	}

	/**
	 * Values come from the configurations the DAO finds for the target's IP and request, not from
	 * the agent. The result is an empty list when no configuration matches, and null when the
	 * matching ones hold no values. Any failure is wrapped in AcessSnmpException along with its
	 * cause.
	 */
	public List<ValuesSnmp> getSnmpSubTree(GetTargetSnmp getTarget) throws AcessSnmpException {
		try {
			// Get Subtree;
			printLog0("getSnmpSubTree",getTarget);
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			// Integer.parseInt throws when snmpTimeOut is missing or not numeric, and that ends in
			// the wrapped exception.
			target = Utils.setTargetSnmp(getTarget.getIp(),getTarget.getComunityRead(), getTarget.versionSnmpToString(), getTarget.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);			
			Oid oid = null;
			if (getTarget.isSetByName() ){
				String oidsComIndice = InterfaceUtils.decodeNamesToOid(getTarget.getValuesByNameVariable())[0];
				oid = new Oid(oidsComIndice);
			}else{
				oid = new Oid(getTarget.getValuesByOid().get(0).getOid());
			}			
			List<AbstractConfigurationEquipment> listConf = daoConfEquip.getAbstractConfigurationEquipmentBySysOid(getTarget.getIp(),getTarget);

			List<ValuesSnmp> r = new ArrayList<ValuesSnmp>();
			if(listConf.size() <= 0){
				return r;
			}
			for (AbstractConfigurationEquipment conf : listConf) {
				r.addAll(conf.getValues());
			}
			return (r.size() == 0) ? null : r;
		}catch(Exception e){
			throw new AcessSnmpException(e.getMessage(),e);
		} finally {
			if (target !=null)
				target.releaseResources();
		}		
	}

	/**
	 * Reads the listed OIDs from the agent in one GET and pairs each returned string with its OID
	 * by position, so the result keeps the request's order. Exceptions are rethrown unchanged.
	 */
	public List<ValuesSnmp> getSnmpValuesFromAgent(GetTargetSnmp getTarget) throws Exception {
		try {
			printLog0("getSnmpValuesFromAgent",getTarget);
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			target = Utils.setTargetSnmp(getTarget.getIp(),getTarget.getComunityRead(), getTarget.versionSnmpToString(), getTarget.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);
			List<String> valuesByName = null;
			// Names are decoded into OIDs and written back into the request, so the OID list read
			// below is the decoded one; for example two variable names give two OIDs and two
			// values.
			if (getTarget.isSetByName() ){
				valuesByName = getTarget.getValuesByNameVariable();
				String oids[] = InterfaceUtils.decodeNamesToOid(getTarget.getValuesByNameVariable());
			    if (oids!=null){	
			    	List<Oid> l = new ArrayList<Oid>(oids.length);
		    		for (String st : oids){
		    			l.add(new Oid(st));
		    		}
		    		getTarget.setValues(l);
		    	}
			}
			List<Oid> oids = getTarget.getValuesByOid();
			List<String> soids = new ArrayList<String>();
		    for (Oid soid:oids)
		    	soids.add(soid.getOid());
		    target.setObjectIDList(soids.toArray(new String[1]));
			String valuesRead[] = target.snmpGetList();

			// A null read means the GET failed, and InterfaceUtils.checkErrorSnmp inspects the
			// target for the SNMP error before any pairing.
			if (valuesRead==null){
				InterfaceUtils.checkErrorSnmp(target);
			}
			List<ValuesSnmp> valuesOrdenados = new ArrayList<ValuesSnmp> ();
			int i = 0;
			for (Oid o:oids){
				ValuesSnmp values = new ValuesSnmp(valuesRead[i], o);
			    valuesOrdenados.add(values);
			    i++;
			}

			return valuesOrdenados;
		} catch (Exception e) {
			throw e;
		} finally {
			if (target != null)
				target.releaseResources();
		}
	}

	/**
	 * Delegates to getSnmpValues and returns its first element.
	 */
	public ValuesSnmp getSnmpValue(GetTargetSnmp getTarget) {
		printLog0("getSnmpValue",getTarget);
		return getSnmpValues(getTarget).get(0);
	}
	
	@Override
	public List<ValuesSnmp> getSnmpValues(GetTargetSnmp getTarget)  {
		return null;
	}


	/**
	 * Reads with the write community, not the read one. Each ValuesSnmp is built from the OID the
	 * agent returned, which for a GETNEXT can differ from the requested one. Errors are logged and
	 * rethrown as AcessSnmpException carrying only the message.
	 */
	public List<ValuesSnmp> getSnmpAgentOnly(GetTargetSnmp get) throws AcessSnmpException {
		try {
			printLog0("getSnmpAgentOnly",get);
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			target = Utils.setTargetSnmp(get.getIp(),get.getComunityWrite(), get.versionSnmpToString(), get.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);

			List<String> oids = get.getValuesByNameVariable();
			List<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			SnmpVarBind[] valuesRead = null;
			// A single entry longer than the OID of its MIB element gets an exact GET with the
			// index that InterfaceUtils.getIndexOid extracts. A single entry no longer than that
			// OID, and any list of several entries, go through getNextSnmpOptimized.
			if (oids.size() == 1) {
				if (BeansMibs.getInstance().getElementMibByName(oids.get(0)).getOid().length() < oids.get(0).length()) {
				valuesRead = br.com.belsavo.acesssnmp.Utils.getSnmp(oids.get(0),
					InterfaceUtils.getIndexOid(new Oid(oids.get(0)).getOid()),
					target);
				} else {
					valuesRead = br.com.belsavo.acesssnmp.Utils.getNextSnmpOptimized(oids,target);
				}
			} else {
				valuesRead = br.com.belsavo.acesssnmp.Utils.getNextSnmpOptimized(oids,target);
			}

			for (int i = 0; i < valuesRead.length; i++) {
				Oid oid = new Oid(valuesRead[i].getObjectID().toString());
				String valueToValueSnmp = null;
				// Counter64 values become a BigInteger decimal string, or null when that
				// conversion gives null; every other type uses the toString of its var object.
				if (valuesRead[i].getVariable() instanceof SnmpCounter64) {
					BigInteger value64 = InterfaceUtils.SnmpCounter64ToBigInteger((SnmpCounter64) valuesRead[i].getVariable());
					valueToValueSnmp = value64 == null? null : value64.toString();
				} else {
					valueToValueSnmp = valuesRead[i].getVariable().getVarObject().toString();
				}
				ValuesSnmp value = new ValuesSnmp(valueToValueSnmp,oid);
				values.add(value);
			}
			return values;
		} catch (Exception x) {
			log.error("Error setSnmpAgentOnly",x);
			throw new AcessSnmpException(x.getMessage());
		} finally {
			if (target != null)
				target.releaseResources();
		}		
	}

	/**
	 * Writes the values to the agent with no bean reload afterwards; errors are logged and
	 * rethrown unchanged.
	 */
	public void setSnmpAgentOnly(SetTargetSnmp set) throws Exception {
		try {
			printLog0("setSnmpAgentOnly",set);
			log.debug("Send values ["+set.getValuesSnmp()+"] to agent IP: ["+set.getIp()+"]");
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			target = Utils.setTargetSnmp(set.getIp(),set.getComunityWrite(), set.versionSnmpToString(), set.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);
			br.com.belsavo.acesssnmp.Utils.setSnmp(set, target);
		} catch (Exception x) {
			log.error("Error setSnmpAgentOnly",x);
			throw x;
		} finally {
			if (target != null)
				target.releaseResources();
		}		
	}

	/**
	 * After the write, reloads the beans named in nameBean for this NE. If the write throws, no
	 * reload happens and the error is logged and wrapped in AcessSnmpException.
	 */
	public void setSnmp(SetTargetSnmp set) throws AcessSnmpException {
		try {
			printLog0("setSnmp",set);
			log.debug("Send values ["+set.getValuesSnmp()+"] to agent IP: ["+set.getIp()+"]");
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			target = Utils.setTargetSnmp(set.getIp(),set.getComunityWrite(), set.versionSnmpToString(), set.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);
			br.com.belsavo.acesssnmp.Utils.setSnmp(set, target);
			// Names are split on ';' and prefixed with the beans package; for example "A;B"
			// becomes br.com.belsavo.db.beans.A and br.com.belsavo.db.beans.B.
			String[] beansToLoad = set.getNameBean().split(";");
			ClientServerUtils client = new ClientServerUtils();
			List<String> listBeans = new ArrayList<String>();
			for (String nameBean : beansToLoad) {
				listBeans.add("br.com.belsavo.db.beans." + nameBean);}
			
			NE ne= new NE(set.getIp());
			client.loadData(listBeans, ne.getIp());
		} catch (Exception e) {
			log.error(e.getMessage(), e);	
			throw new AcessSnmpException(e);
		} finally {
			if (target != null)
				target.releaseResources();
		}
	}

	/**
	 * printLog0 runs outside the try, so an unusable snmpTimeOut setting escapes here without the
	 * error log below.
	 */
	public List<ValuesSnmp> getSnmpBulk(GetTargetSnmp getTarget) throws Exception {
		printLog0("getSnmpBul",getTarget);
		List<ValuesSnmp> retorno = new ArrayList<ValuesSnmp>(0);
		try {
			ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);
			target = Utils.setTargetSnmp(getTarget.getIp(),getTarget.getComunityRead(), getTarget.versionSnmpToString(), getTarget.getPort(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null, null, null, null, null, -1);
			TopoService topoService = ServiceContext.getInstance().getObject(TopoService.class);
			// The NE's topology parameters must contain versionSnmp, readCommunity and portSnmp;
			// otherwise toString or parseInt throws, and the error is logged and rethrown.
			// USERNAME falls back to an empty string.
			Properties propNe = KeyValue.toProperties(topoService.getParameters(getTarget.getIp()));
			br.com.belsavo.db.beans.NE neTemp = new br.com.belsavo.db.beans.NE();
			neTemp.setName(getTarget.getIp());
			neTemp.setVersion(propNe.get("versionSnmp").toString());
			neTemp.setCommunity(propNe.get("readCommunity").toString());
			neTemp.setSnmpport(Integer.parseInt(propNe.get("portSnmp").toString()));
			neTemp.setUserName(propNe.containsKey("USERNAME") ? propNe.get("USERNAME").toString() : "");
			neTemp.setProperties(propNe);
			
			ClientServerUtils client = new ClientServerUtils();
			// The reload uses the NE IP of the request's equipment, not getTarget.getIp().
			client.loadData(getTarget.getNameBean(), getTarget.getAbstractEquipament().getNE().getIp());
		}catch (Exception e) {
			log.error("Error",e);		
			throw e;
		}finally {
			if (target != null)
				target.releaseResources();
		}
		return retorno;
	}

	public List<ValuesSnmp> getSnmpSubTreeFromAgent(GetTargetSnmp getTarget, String index) {
		return null;
	}
	
	/**
	 * Called first by every operation. It reports TCP or UDP as chosen by isTcpSnmpProtocol, and
	 * its parse of snmpTimeOut throws before any SNMP work when that setting is unusable.
	 */
	private void printLog0(String mensagemInicial, AbstractTargetSnmp getTarget){
		ServerParametersService serverConfSvc = ServiceContext.getInstance().getObject(ServerParametersService.class);

		if(br.com.belsavo.acesssnmp.Utils.isTcpSnmpProtocol()){
			log.info(mensagemInicial + " [Snmp Protocol:TCP, IP:"+getTarget.getIp()+", Port:"+getTarget.getPort()+", TimeOut:"+Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut"))+"]");
		}
		else{
			log.info(mensagemInicial + " [Snmp Protocol:UDP, IP:"+getTarget.getIp()+", Port:"+getTarget.getPort()+", TimeOut:"+Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut"))+"]");
		}
	}

	/**
	 * Goes through setSnmp, so the write is followed by the same bean reload.
	 */
	@Override
	public void setSNMP(AbstractEquipament equip, List<ValuesSnmp> vs)
			throws Exception {
		SetTargetSnmp setT = new SetTargetSnmp(equip);
		setT.setValues(vs);
		setSnmp(setT);
	}

	/**
	 * Runs the command with Runtime.exec and waits for it to finish. It then returns standard
	 * output with blank lines dropped and a newline after each kept line. Any failure becomes an
	 * AcessSnmpException.
	 */
	@Override
	public String execCommand(String command) throws AcessSnmpException {
		try{
			 String line = "";
		     // The callers write ping's count in the Windows form "-n"; elsewhere it is "-c".
		     if (!System.getProperty("os.name").startsWith("Windows") && command.startsWith("ping -n ")) {
		    	 command = "ping -c " + command.substring("ping -n ".length());
		     }
		     Process p = Runtime.getRuntime().exec(command);
		     p.waitFor();
		     BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "850"));
		    StringBuffer sb = new StringBuffer();
		   	while ((line = reader.readLine()) != null)
		   		if (!line.equals("")) sb.append(line + "\n");

		    return sb.toString();
		}catch(Exception e){
			throw new AcessSnmpException(e.getMessage(),e);
		}
	}
}
