/*
 * Splits an action-expression parse tree into now/next pairs: the identifier of an action that can
 * happen first, and the tree still to run or null if nothing follows. Choices recurse into both
 * branches, sequences lose their first action by rewriting the tree in place, and any other node
 * becomes a final step; concurrent actions have their identifiers ORed together.
 */
package jalvitra.graph;

import jalvitra.parser.CLParseNode;

import java.util.HashMap;
import java.util.Vector;

public class NowNext {
	public int now;
	public CLParseNode next;

	public NowNext(int now, CLParseNode next) {
		this.now = now;
		this.next = next;
	}

	public static void createNowNextLists(Vector<NowNext> list, CLParseNode node, HashMap<String, Integer> actions) {
		if (!node.isActionconcurrent() && node.isOperator()) {
			if (node.isActionsequence()) {
				// If the node is of the form a1a2A
				// skip ahead to a1
				CLParseNode tmpNode = node;
				// Sequences nest to the left, so descend to the innermost one whose left child is
				// the first action.
				while (((CLParseNode) tmpNode.getLeftChild()).isActionsequence()) {
					tmpNode = (CLParseNode) tmpNode.getLeftChild();
				}
				// Now we have a1
				NowNext nn = new NowNext(getAsActionIdentifier((CLParseNode) tmpNode.getLeftChild(), actions), null);
				// Otherwise, unlinking a1 from its parent leaves node itself as the remainder.
				if (tmpNode == node) {
					nn.next = (CLParseNode) node.getRightChild();
				} else {
					// Now the next state is a2A or so
					tmpNode = (CLParseNode) tmpNode.getParent();
					// Now remove a1
					tmpNode.setLeftChild(tmpNode.getLeftChild().getRightChild());
					nn.next = node;
				}
				list.add(nn);
			} else if (node.isActionchoice()) {
				createNowNextLists(list,(CLParseNode) node.getLeftChild(),actions);
				createNowNextLists(list,(CLParseNode) node.getRightChild(),actions);
			}
		} else {
			list.add(new NowNext(getAsActionIdentifier(node,actions),null));
		}
	}

	private static int getAsActionIdentifier(CLParseNode node, HashMap<String, Integer> actions) {
		if (node.isActionconcurrent()) {
			return getAsActionIdentifier((CLParseNode)node.getLeftChild(), actions) | getAsActionIdentifier((CLParseNode) node.getRightChild(),actions);
		}
		return actions.get(node.getValue()).intValue();
	}
}
