/*
 * Maps table pkmanagedobjectparameters, where each row holds one named parameter value for one
 * managed object.
 */
package br.com.belsavo.db.mo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A Entidade {@link ManagedObjectParametersDB} mapea uma tabela que representa
 * os parametros de um objeto monitorado
 */
@Entity
@Table(name = "pkmanagedobjectparameters")
public class ManagedObjectParametersDB implements Serializable {

	private static final long serialVersionUID = -3801106560462338611L;
	/**
	 * Together with nameParameter this forms a composite key, so an object has at most one row for
	 * a given parameter name.
	 */
	@Id
	@Column(name = "IDMO")
	private String idMO;
	/**
	 * Column pkvalue is read and written through getValue and setValue.
	 */
	@Column(name = "pkvalue")
	private String pkvalue;
	@Id
	@Column(name = "pknameparameter")
	private String nameParameter;

	public String getNameParameter() {
		return nameParameter;
	}

	public void setNameParameter(String nameParameter) {
		this.nameParameter = nameParameter;
	}

	public String getIdMO() {
		return idMO;
	}

	public void setIdMO(String key) {
		this.idMO = key;
	}

	public String getValue() {
		return pkvalue;
	}

	public void setValue(String value) {
		this.pkvalue = value;
	}

}
