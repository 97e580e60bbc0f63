/*
 * Checks LTL parsing: negation pushed inward to negated normal form, unary operators taking the
 * operand after them, the tokeniser refusing a lone "-", and a literal contradicting only its own
 * negation.
 */
package jalvitra.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LTLParseNodeTest {

	private static String nnf(String formula) throws ParsingException {
		return LTLParseNode.parse(formula).toNegatedNormalForm().toString();
	}

	@Test
	public void negatedNormalForm() throws Exception {
		// G f is expected as false V f, E b as true U b, and a->b as (!a)|b.
		assertEquals("(falseV((!a)|(trueUb)))", nnf("G(a->Eb)"));
		assertEquals("((!a)V(!b))", nnf("!(aUb)"));
		assertEquals("(X((!p)|(!q)))", nnf("!X(p&q)"));
		// Two negations around X cancel, leaving X a.
		assertEquals("(Xa)", nnf("!X!a"));
		assertEquals("(X(!a))", nnf("!Xa"));
		assertEquals("((!false)U(a&(!b)))", nnf("!G(a->b)"));
	}

	@Test
	public void unaryOperatorsTakeTheFollowingOperand() throws Exception {
		assertEquals("(X(!a))", LTLParseNode.parse("X!a").toString());
		assertEquals("(G(Ea))", LTLParseNode.parse("GEa").toString());
		assertEquals("(p|(X(!q)))", LTLParseNode.parse("p|X!q").toString());
		// & is expected to bind tighter than |, grouping a&b first.
		assertEquals("((a&b)|c)", LTLParseNode.parse("a&b|c").toString());
		assertEquals("((!a)&b)", LTLParseNode.parse("!a&b").toString());
	}

	@Test(expected = ParsingException.class)
	public void loneMinusIsRefused() throws Exception {
		LTLToken.tokenise("a-b");
	}

	@Test
	public void contradictingLiterals() throws Exception {
		BooleanParseNode notP = LTLParseNode.parse("!p");
		assertTrue(notP.isContradicting(LTLParseNode.parse("p")));
		assertFalse(notP.isContradicting(LTLParseNode.parse("q")));
	}
}
