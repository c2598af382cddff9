/*
 * SplitterInfo subclass whose constructor passes itself and an empty string to
 * InterfaceUtils.setValueAllFieldsOfObject.
 */
package br.com.belsavo.service.topo.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

public class SplitterInfoNotFound extends SplitterInfo{
	private static final long serialVersionUID = -1854042122571840688L;

	public SplitterInfoNotFound(){
		super();
		InterfaceUtils.setValueAllFieldsOfObject(this, "");
	}
}
