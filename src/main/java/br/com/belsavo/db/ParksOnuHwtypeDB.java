/*
 * Maps one ONU hardware type row to table pkonuhwtype: an assigned integer id, a model string, a
 * hardware-type string and an integer version revision.
 */
package br.com.belsavo.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkonuhwtype")
public class ParksOnuHwtypeDB implements Serializable{
	
	
	private static final long serialVersionUID = -5172153617937220614L;
	
	/**
	 * Assigned key with no generator, so callers must set the id; because it is primitive, an
	 * unset id is 0.
	 */
	@Id
	@Column(name = "PKONUHWTYPEID")
	private int pkonuhwtypeid;
	
	@Column(name = "PKONUHWTYPEMODEL")
	private String pkonuhwtypemodel;
	
	@Column(name = "PKONUHWTYPEHWTYPE")
	private String pkonuhwtypehwtype;

        /**
         * Primitive int, so an unset revision is stored as 0.
         */
        @Column(name = "PKONUVERSIONREV")
	private int pkonuversionrev;
	
		
	public int getPkonuversionrev() {
        return pkonuversionrev;
    }
    public void setPkonuversionrev(int pkonuversionrev) {
        this.pkonuversionrev = pkonuversionrev;
    }

	public int getPkonuhwtypeid() {
		return pkonuhwtypeid;
	}

	public void setPkonuhwtypeid(int pkonuhwtypeid) {
		this.pkonuhwtypeid = pkonuhwtypeid;
	}

	public String getPkonuhwtypemodel() {
		return pkonuhwtypemodel;
	}
	
	
	public void setPkonuhwtypemodel(String pkonuhwtypemodel) {
		this.pkonuhwtypemodel = pkonuhwtypemodel;
	}

	public String getPkonuhwtypehwtype() {
		return pkonuhwtypehwtype;
	}

	public void setPkonuhwtypehwtype(String pkonuhwtypehwtype) {
		this.pkonuhwtypehwtype = pkonuhwtypehwtype;
	}

}
