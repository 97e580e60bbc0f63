/*
 * Parse-tree node for a boolean formula whose constructor reads the token text and sets one kind
 * flag for !, |, &, ->, ( or ), marking every one of them boolean and all but ! binary. The
 * predicates inspect these flags and the left child, which holds a negation's operand, to spot
 * double negations, negated atoms and an atom paired with its own negation. clone rebuilds the
 * node from its token and deep-copies both children.
 */
package jalvitra.parser;

/**
 * Represents a node in a tree which in turn represents a boolean formula.
 * 
 */
public class BooleanParseNode extends ParseNode {

	private boolean negation = false;
	private boolean conjunction = false;
	private boolean disjunction = false;
	private boolean implication = false;
	private boolean bool = false;
	private boolean openBracket = false;
	private boolean closeBracket = false;

	protected BooleanParseNode() {
		super();
	}

	@Override
	public BooleanParseNode clone() {
		// Flags come from the constructor re-reading the token, so values changed through the
		// setters are not copied.
		BooleanParseNode clone = new BooleanParseNode(getToken());
		if (getLeftChild() != null)
			clone.setLeftChild(getLeftChild().clone());
		if (getRightChild() != null)
			clone.setRightChild(getRightChild().clone());
		return clone;
	}

	public BooleanParseNode(Token t) {
		super();
		setToken(t);
		// Tokens not reported as operators, or operators outside this list, keep every flag false.
		if (isOperator()) {
			if (t.getValue().compareTo("!") == 0) {
				negation = true;
				bool = true;
			} else if (t.getValue().compareTo("|") == 0) {
				disjunction = true;
				setBinary(true);
				bool = true;
			} else if (t.getValue().compareTo("&") == 0) {
				conjunction = true;
				setBinary(true);
				bool = true;
			} else if (t.getValue().compareTo("->") == 0) {
				implication = true;
				setBinary(true);
				bool = true;
			} else if (t.getValue().compareTo("(") == 0) {
				openBracket = true;
				setBinary(true);
				bool = true;
			} else if (t.getValue().compareTo(")") == 0) {
				closeBracket = true;
				setBinary(true);
				bool = true;
			}
		}
	}

	/**
	 * Checks whether this node is a double negation
	 */
	public boolean isDoubleNegation() {
		if (isNegation() && ((BooleanParseNode) getLeftChild()).isNegation()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether this node is a negated atomic proposition
	 */
	public boolean isNegationOfAP() {
		if (isNegation() && !getLeftChild().isOperator()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks if two booleans contain a contradiction
	 */
	public boolean isContradicting(BooleanParseNode bpn) {
		// Only the pairing of a negated atom with a plain atom counts, in either order; e.g. !p
		// against p is a contradiction, while p against q or !p against !p is not.
		if ((isNegationOfAP() && !bpn.isOperator()) || (bpn.isNegationOfAP() && !this.isOperator())) {
			if (this.isOperator()) {
				// This is the negated side, so its operand is compared with the plain atom using
				// equals.
				if (this.getLeftChild().equals(bpn)) {
					return true;
				} else {
					return false;
				}
			} else {
				if (this.equals(bpn.getLeftChild())) {
					return true;
				} else {
					return false;
				}

			}
		} else {
			return false;
		}
	}

	// ACCESSORS/MODIFIERS

	public boolean isNegation() {
		return negation;
	}

	protected void setNegation(boolean negation) {
		this.negation = negation;
	}

	public boolean isConjunction() {
		return conjunction;
	}

	protected void setConjunction(boolean conjunction) {
		this.conjunction = conjunction;
	}

	public boolean isDisjunction() {
		return disjunction;
	}

	protected void setDisjunction(boolean disjunction) {
		this.disjunction = disjunction;
	}

	public boolean isImplication() {
		return implication;
	}

	protected void setImplication(boolean implication) {
		this.implication = implication;
	}

	public boolean isBoolean() {
		return bool;
	}

	public boolean isOpenBracket() {
		return openBracket;
	}

	public boolean isCloseBracket() {
		return closeBracket;
	}

	protected void setOpenBracket(boolean openBracket) {
		this.openBracket = openBracket;
	}

	protected void setCloseBracket(boolean closeBracket) {
		this.closeBracket = closeBracket;
	}
}
