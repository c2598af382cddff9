package br.com.belsavo.db.mo;

/**
 * Entidade criada para representar quando um determinado objeto monitorado
 * não for encontrado. Neste caso, informações genéricas o representarão.
 */
public class ManagedObjectDBNotFind extends ManagedObjectDB {

	private static final long serialVersionUID = 8274845614228022220L;
	

	/**
	 * Every field gets an empty or neutral value, so getters never return null. Status -1 and
	 * polling time 0 mark this placeholder.
	 */
	public ManagedObjectDBNotFind(){
		super();
		this.setDescription("");
		this.setIdMO("");
		this.setIndice("");
		this.setManaged(false);
		this.setName("");
		this.setTest("");
		this.setParent("");
		this.setPollingEnabled(false);
		this.setPollingUpdateTime(0l);
		this.setProtocol("");
		this.setStatus((short)-1);
		this.setType("");
	}

}
