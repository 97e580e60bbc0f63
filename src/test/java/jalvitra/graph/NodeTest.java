/*
 * Runs JalviTra.AnalyseContract on small contracts and compares the graph's printout, states with
 * their remaining conjuncts and transitions as source, action-set bits and target, with
 * hand-traced results.
 */
package jalvitra.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;

import org.junit.Test;

import jalvitra.JalviTra;
import jalvitra.contract.Clause;

public class NodeTest {

	/** Analyses the clauses and a#b conflict definitions given. */
	private static JalviTra analyse(boolean shorten, String... args) throws Exception {
		JalviTra j = new JalviTra();
		for (String arg : args) {
			if (arg.contains("#"))
				j.addActionConflictDefinition(arg);
			else
				j.addClause(new Clause(arg));
		}
		j.AnalyseContract(shorten);
		return j;
	}

	private static String graph(boolean shorten, String... args) throws Exception {
		return analyse(shorten, args).getGraph().toString();
	}

	@Test
	public void analyseContractLogsGraphAndScript() throws Exception {
		JalviTra j = new JalviTra();
		JTextArea log = new JTextArea();
		j.setVerbose(log);
		j.addClause(new Clause("[a]O(b)"));
		j.addClause(new Clause("F(c)"));
		j.AnalyseContract();
		String text = log.getText();
		assertTrue(text.contains("Language: a=1, b=2, c=4\n"));
		// With a=1, b=2, c=4: sets 1 and 3 do a, leaving O(b) in q2; sets holding c break F(c)
		// into q3.
		assertTrue(text.contains("Nodes:\n0:(a[](Ob))^(Fc)\n1:1\n2:(Ob)\n3:0\n\nTransitions:\n"
				+ "0,0,1\n0,1,2\n0,2,1\n0,3,2\n0,4,3\n0,5,3\n0,6,3\n0,7,3\n"
				+ "2,0,3\n2,1,3\n2,2,1\n2,3,1\n2,4,3\n2,5,3\n2,6,1\n2,7,1\n"));
		assertTrue(text.contains(" BAD { q3\n}\n NORMAL {\nq1\nq2\n}\nSTARTING {\nq0\n}"));
		assertTrue(text.contains("q0 -> q2 [a]\n") && text.contains("q2 -> q1 [b]\n") && text.contains("q0 -> q3 [c]\n"));
		assertTrue(j.getGraph().conflictFree());
		assertEquals("((a[](Ob))^(Fc))", j.getParseRoot().toString());
	}

	@Test
	public void residualsOfSequences() throws Exception {
		// Doing a (set 1) leaves O(b)^P(b); doing a and b (set 3) also leaves F(a), since b starts
		// b.a; q3's transitions come before q2's in the expected order.
		assertEquals("InitNodes:0\n\nNodes:\n0:(O(a.b))^(F(b.a))^(P(a.b))\n1:0\n2:(Ob)^(Pb)\n3:(Ob)^(Fa)^(Pb)\n4:1\n\nTransitions:\n"
				+ "0,0,1\n0,1,2\n0,2,1\n0,3,3\n3,0,1\n3,1,1\n3,2,4\n3,3,1\n2,0,1\n2,1,1\n2,2,4\n2,3,4\n",
				graph(false, "O(a.b)", "F(b.a)", "P(a.b)"));
	}

	@Test
	public void reparationAndShortening() throws Exception {
		// q1 and q2 are each reached by two sets; the tie goes to q1, reached first at set 0. q0
		// is flagged because O(a) sits inside the reparation beside F(a).
		assertEquals("InitNodes:0\n\nNodes:\n0:((Oa)_(Pb))^(Fa) CONFLICT\n1:(Pb)\n2:0\n3:1\n\nTransitions:\n"
				+ "0,1,2\n0,3,2\n0,-1,1\n1,-1,3\n", graph(true, "O(a)_P(b)", "F(a)"));
	}

	@Test
	public void globallyClosesOnItself() throws Exception {
		// G keeps itself as a conjunct, so doing a adds O(b) beside it, and set 2 from q1 returns
		// to q0.
		assertEquals("InitNodes:0\n\nNodes:\n0:(G(a[](Ob)))\n1:(Ob)^(G(a[](Ob)))\n2:0\n\nTransitions:\n"
				+ "0,0,0\n0,1,1\n0,2,0\n0,3,1\n1,0,2\n1,1,2\n1,2,0\n1,3,1\n", graph(false, "G([a]O(b))"));
	}

	@Test
	public void conflicts() throws Exception {
		assertFalse(analyse(false, "O(a)", "F(a)").getGraph().conflictFree());
		assertFalse(analyse(false, "P(a)", "F(a)").getGraph().conflictFree());
		// F(a&b) forbids a set that P(a) does not cover, and F(a.b) has a next step, so neither
		// counts against the other clause.
		assertTrue(analyse(false, "P(a)", "F(a&b)").getGraph().conflictFree());
		assertTrue(analyse(false, "O(a)", "F(a.b)").getGraph().conflictFree());
		assertFalse(analyse(false, "O(a)", "P(b)", "a#b").getGraph().conflictFree());
		// the conflicting action set a&b (3) has no transition
		assertEquals("InitNodes:0\n\nNodes:\n0:(Oa)^(Ob) CONFLICT\n1:0\n\nTransitions:\n0,0,1\n0,1,1\n0,2,1\n",
				graph(false, "O(a)", "O(b)", "a#b"));
	}
}
