/*
 * Adds no fields or behaviour to BiMapValues; only gives DSCP codepoints their own type.
 */
package br.com.belsavo.service.qos.vo;

import br.com.belsavo.service.acl.vo.BiMapValues;

/**
 * A DSCP codepoint offered in the QoS views: its name (AF11, CS5...) and its 6-bit value.
 */
public class DscpValue extends BiMapValues {

	private static final long serialVersionUID = -4409215335218867012L;

}
