package jalvitra.parser;

import java.util.Stack;

/**
 * CLParseNode represents nodes in the parse tree of a contract (CL). It is the CL counterpart of
 * {@link LTLParseNode}: flags are set from the token, "^" is the conjunction of clauses and "&" the
 * concurrency of actions.
 */

public class CLParseNode extends BooleanParseNode {

	private boolean actionconcurrent = false;
	private boolean actionchoice = false;
	private boolean actionsequence = false;
	private boolean obligation = false;
	private boolean permission = false;
	private boolean prohibition = false;
	private boolean reparation = false;
	private boolean box = false;
	private boolean diamond = false;
	private boolean globally = false;

	// Accessors

	public boolean isActionconcurrent() {
		return actionconcurrent;
	}

	public boolean isActionchoice() {
		return actionchoice;
	}

	public boolean isActionsequence() {
		return actionsequence;
	}

	public boolean isObligation() {
		return obligation;
	}

	public boolean isPermission() {
		return permission;
	}

	public boolean isProhibition() {
		return prohibition;
	}

	public boolean isReparation() {
		return reparation;
	}

	public boolean isBox() {
		return box;
	}

	public boolean isDiamond() {
		return diamond;
	}

	public boolean isGlobally() {
		return globally;
	}

	/**
	 * Constructor
	 * @param t a CL Token
	 */
	public CLParseNode(Token t) {
		super(t);

		// O, P, F and G stay unary, as do "*" and "-"; every other operator is binary.
		if (isOperator()) {
			String v = t.getValue();
			if (v.compareTo("&") == 0) {
				actionconcurrent = true;
				setConjunction(false);
			} else if (v.compareTo("^") == 0) {
				setConjunction(true);
				setBinary(true);
			} else if (v.compareTo("+") == 0) {
				actionchoice = true;
				setBinary(true);
			} else if (v.compareTo(".") == 0) {
				actionsequence = true;
				setBinary(true);
			} else if (v.compareTo("_") == 0) {
				reparation = true;
				setBinary(true);
			} else if (v.compareTo("[]") == 0) {
				box = true;
				setBinary(true);
			} else if (v.compareTo("<>") == 0) {
				diamond = true;
				setBinary(true);
			} else if (v.compareTo("O") == 0) {
				obligation = true;
			} else if (v.compareTo("P") == 0) {
				permission = true;
			} else if (v.compareTo("F") == 0) {
				prohibition = true;
			} else if (v.compareTo("G") == 0) {
				globally = true;
			} else if (v.compareTo("[") == 0 || v.compareTo("<") == 0) {
				setOpenBracket(true);
				setBinary(true);
			} else if (v.compareTo("]") == 0 || v.compareTo(">") == 0) {
				setCloseBracket(true);
				setBinary(true);
			}
		}
	}

	/**
	 * Overrides the clone method
	 */
	public CLParseNode clone() {
		CLParseNode node = new CLParseNode(getToken());
		if (getLeftChild() != null) {
			node.setLeftChild(getLeftChild().clone());
		}
		if (getRightChild() != null) {
			node.setRightChild(getRightChild().clone());
		}
		return node;
	}

	/**
	 * Parses a contract with the operator-stack algorithm of {@link LTLParseNode#parse(String)}.
	 * A closing bracket that meets "[" (or "<") leaves a "[]" (or "<>") operator in its place, so
	 * "[a]C" gives a "[]" node with the action a on the left and the clause C on the right.
	 * @param formula CL formula in string form
	 * @return the corresponding (binary in-order) parse tree
	 * @throws ParsingException when more than one tree is left
	 */
	public static CLParseNode parse(String formula) throws ParsingException {
		Stack<CLParseNode> operators = new Stack<CLParseNode>();
		Stack<CLParseNode> ready = new Stack<CLParseNode>();

		for (CLToken tk : CLToken.tokenise(formula)) {
			CLParseNode node = new CLParseNode(tk);
			if (!node.isOperator()) {
				ready.push(node);
			} else if (node.isCloseBracket() && !operators.isEmpty()) {
				while (!operators.peek().isOpenBracket()) {
					reduce(operators, ready);
				}
				String open = operators.pop().getValue();
				if (open.compareTo("[") == 0) {
					operators.push(new CLParseNode(new CLToken("[]")));
				} else if (open.compareTo("<") == 0) {
					operators.push(new CLParseNode(new CLToken("<>")));
				}
			} else {
				// A lower precedence value binds tighter. A unary operator is pushed without
				// reducing, so it takes the operand that follows it.
				while (!node.isOpenBracket() && node.isBinary() && !operators.isEmpty()
						&& operators.peek().getPrecedenceValue() < node.getPrecedenceValue()) {
					reduce(operators, ready);
				}
				operators.push(node);
			}
		}

		while (!operators.isEmpty()) {
			reduce(operators, ready);
		}
		if (ready.size() != 1) {
			throw new ParsingException("More items in ready...");
		}
		return ready.pop();
	}

	/**
	 * Pops the top operator and hands it its operands from ready: the right one first, since it
	 * was pushed last.
	 */
	private static void reduce(Stack<CLParseNode> operators, Stack<CLParseNode> ready) {
		CLParseNode tmpNode = operators.pop();
		if (tmpNode.isBinary()) {
			tmpNode.setRightChild(ready.pop());
		}
		tmpNode.setLeftChild(ready.pop());
		ready.push(tmpNode);
	}
}
