package jalvitra.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CLParseNodeTest {

	@Test
	public void parsesBoxReparationConjunctionAndSequence() throws Exception {
		CLParseNode root = CLParseNode.parse("[a.b]O(c)_F(d)^P(a&b)");
		// "_" comes before "[]" in the operator list, so it binds tighter
		assertEquals("(((a.b)[]((Oc)_(Fd)))^(P(a&b)))", root.toString());
		assertTrue(root.isConjunction());
		CLParseNode box = (CLParseNode) root.getLeftChild();
		assertTrue(box.isBox() && ((CLParseNode) box.getLeftChild()).isActionsequence());
		assertTrue(((CLParseNode) box.getRightChild()).isReparation());
		CLParseNode concurrent = (CLParseNode) root.getRightChild().getLeftChild();
		assertTrue(concurrent.isActionconcurrent() && !concurrent.isConjunction());
		// a unary operator after a binary one takes the operand that follows it
		assertEquals("((a+b)<>(G(Oc)))", CLParseNode.parse("<a+b>G(O(c))").toString());
	}

	@Test(expected = ParsingException.class)
	public void twoClausesWithoutOperatorAreRefused() throws Exception {
		CLParseNode.parse("O(a)O(b)");
	}
}
