/*
 * Exercises Contract and Clause: clauses joined into one contract, atomic actions numbered with
 * doubling bits in order of appearance, conflict definitions kept once, clearing, and the token
 * listing.
 */
package jalvitra.contract;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class ContractTest {

	@Test
	public void fullContractAndActions() throws Exception {
		Contract c = new Contract();
		c.addClause(new Clause("[a]O(b)"));
		// The 1 inside O(1) is expected to get no bit, so only a, b and c are actions.
		c.addClause(new Clause("F(c)_O(1)"));
		assertEquals("([a]O(b))^(F(c)_O(1))", c.getFullContract());
		HashMap<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("a", 1);
		expected.put("b", 2);
		expected.put("c", 4);
		assertEquals(expected, c.getAtomicActions());
	}

	@Test
	public void conflictDefinitionsAndClear() {
		Contract c = new Contract();
		c.addClause(new Clause("O(a)"));
		c.addActionConflictDefinition("a#b");
		// The repeated a#b and the ab lacking "#" are expected to add nothing to the printout.
		c.addActionConflictDefinition("a#b");
		c.addActionConflictDefinition("ab");
		assertEquals("Contract:\nO(a)\nAction Conflict Definitions:\na#b\n", c.toString());
		c.clearContract();
		assertEquals("Contract:\nAction Conflict Definitions:\n", c.toString());
	}

	@Test
	public void prettyTokens() throws Exception {
		Clause c = new Clause("[a]O(b.c)");
		c.tokenize();
		assertEquals("[,a,],O,(,b,.,c,)", c.prettyTokens());
	}
}
