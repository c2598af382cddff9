package br.com.belsavo.service.trap.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.trap.vo.TrapFilterVO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A stored trap filter listed to the client (TrapService.getTrapFilters) and sent back unchanged
 * (updateTrapFilter) keeps its name, trap OID and severity.
 */
class TrapConverterTest {

	@Test
	void storedFilterListedAndSentBackKeepsItsFields() {
		TrapFilterInfor stored = new TrapFilterInfor();
		stored.setName("Link Down");
		stored.setClassName("LinkDownStatusTrapFilter");
		stored.setTrapOid(".1.3.6.1.6.3.1.1.5.3");
		stored.setSeverity(2);
		TrapFilterVO vo = TrapConverter.toTraFilterVO(Arrays.asList(stored)).get(0);
		TrapFilterInfor back = TrapConverter.toTrapFilterInfor(vo);
		assertEquals("Link Down", back.getName());
		assertEquals(".1.3.6.1.6.3.1.1.5.3", back.getTrapOid());
		assertEquals(2, back.getSeverity());
	}
}
