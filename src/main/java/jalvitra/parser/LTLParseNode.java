package jalvitra.parser;

import java.util.ArrayList;
import java.util.Stack;

/**
 * LTLParseNode represents nodes in a Parse Tree. Each Node stores one LTL Token and point to their children and parent. 
 * An LTL formula can then be represented in a tree structure. This class also implements some useful methods to check the logic of the formula's data structure.
 *
 */

public class LTLParseNode extends BooleanParseNode{
	
	/**
	 * This is a unary operator
	 */
	private boolean eventually = false;
	
	/**
	 * This is a unary operator
	 */
	private boolean next = false;
	
	/**
	 * This is a unary operator
	 */
	private boolean globally = false;
	
	/**
	 * This is a binary operator
	 */
	private boolean until = false;
	
	/**
	 * This is a binary operator
	 */
	private boolean vuntil = false;
	
	/**
	 * This is a flag that gets checked every time an operator is created. The value here is true the operator is an LTL operator (i.e. not boolean).
	 * Note that even if ltl is false, it does not mean that no LTL operators are involed in the rest of the formula
	 */	
	private boolean ltl = false;
	
	
	// Accessors and Mutators

	public boolean isEventually() {
		return eventually;
	}
	
	public boolean isNext() {
		return next;
	}
	
	public boolean isGlobally() {
		return globally;
	}
	
	public boolean isUntil() {
		return until;
	}
	
	public boolean isVuntil() {
		return vuntil;
	}
	
	public boolean isLtl() {
		return ltl;
	}
	
	protected void setEventually(boolean eventually) {
		this.eventually = eventually;
	}
	
	protected void setNext(boolean next) {
		this.next = next;
	}
	
	protected void setGlobally(boolean globally) {
		this.globally = globally;
	}
	
	protected void setUntil(boolean until) {
		this.until = until;
	}
	
	protected void setVuntil(boolean vuntil) {
		this.vuntil = vuntil;
	}
	
	protected LTLParseNode()
	{
		super();
	}
	
	/**
	 * Constructor
	 * @param t an LTL Token
	 */
	public LTLParseNode(Token t)
	{
		super(t);
		
		// Only U and V are marked binary here; E, X and G are left unary.
		if (isOperator())
		{
			if (t.getValue().compareTo("E") == 0)
			{
				setEventually(true);
				ltl = true;
			}
			
			else if (t.getValue().compareTo("X") == 0)
			{
				setNext(true);
				ltl = true;
			}
			
			else if (t.getValue().compareTo("G") == 0)
			{
				setGlobally(true);
				ltl = true;
			}

			else if (t.getValue().compareTo("U") == 0)
			{
				setUntil(true);
				setBinary(true);
				ltl = true;
			}
			
			else if (t.getValue().compareTo("V") == 0)
			{
				setVuntil(true);
				setBinary(true);
				ltl = true;
			}
		}		
	}
	
	/**
	 * Overrides the clone method
	 */
	public LTLParseNode clone()
	{
		// Flags are re-derived from the token. Children are cloned recursively and attached with
		// the setters, which point their parent at the new node.
		LTLParseNode node = new LTLParseNode(getToken());
		if (getLeftChild()!=null)
		{
			node.setLeftChild(getLeftChild().clone());
		}
		if (getRightChild()!=null)
		{
			node.setRightChild(getRightChild().clone());
		}
		return node;
	}
	
	/**
	 * Parses an LTL formula into a parse tree using an operator stack and an operand stack.
	 * @param formula LTLU formula in string form
	 * @return the corresponding (binary in-order) parse tree
	 * @throws ParsingException
	 */
	
	public static LTLParseNode parse(String formula) throws ParsingException
	{
		// Initialize stacks
		Stack<LTLParseNode> operators = new Stack<LTLParseNode>();
		Stack<LTLParseNode> ready = new Stack<LTLParseNode>();
		ArrayList<LTLToken> tokens = LTLToken.tokenise(formula);
		ArrayList<LTLParseNode> nodes = new ArrayList<LTLParseNode>();
		// convert tokens to nodes
		for (LTLToken tk : tokens)
		{
			nodes.add(new LTLParseNode(tk));
		}

		// loop
		int point = 0;
		// Shunting-yard: atoms go to ready and operators wait on operators; a lower precedence
		// value binds tighter. For "a&b|c", "&" (6) is reduced when "|" (7) arrives, giving
		// ((a&b)|c). "!a&b" gives ((!a)&b). A unary operator is pushed without reducing, so
		// "p|X!q" gives (p|(X(!q))).
		while (point < nodes.size()) {
			// not an operator
			if (!nodes.get(point).isOperator()) {
				// parameter
				ready.push(nodes.get(point));
				point++;
			} 
			// any operator
			else {
				LTLParseNode tmpNode;
				if (operators.size() == 0) {
					operators.push(nodes.get(point));
					point++;
				} else {
					if (nodes.get(point).isOpenBracket()) {
						operators.push(nodes.get(point));
						point++;
					} else {
						if (nodes.get(point).isCloseBracket()) {
							// A ")" reduces one operator per pass without advancing. When the
							// matching "(" reaches the top, both are dropped.
							if (operators.peek().isOpenBracket()) {
								operators.pop();
								point++;
							} else {
								if (operators.peek().isBinary()) {
									tmpNode = operators.pop();
					
									// The right operand is taken first because it was pushed last.
									tmpNode.setRightChild(ready.pop());
									tmpNode.setLeftChild(ready.pop());
									ready.push(tmpNode);
								} else {
									tmpNode = operators.pop();
									tmpNode.setLeftChild(ready.pop());
									ready.push(tmpNode);
								}
							}
						} else if (nodes.get(point).isBinary() &&
						operators.peek().getPrecedenceValue() < nodes.get(point)
								.getPrecedenceValue()) {
							if (operators.peek().isBinary()) {
								tmpNode = operators.pop();
								
								tmpNode.setRightChild(ready.pop());
								tmpNode.setLeftChild(ready.pop());
								ready.push(tmpNode);
							} else {
								tmpNode = operators.pop();
								tmpNode.setLeftChild(ready.pop());
								ready.push(tmpNode);
							}
						} else {
							operators.push(nodes.get(point));
							point++;
						}
					}
				}
			}
		}

		// Leftover operators are reduced from the top down. A missing operand makes ready.pop()
		// throw EmptyStackException rather than ParsingException.
		while (operators.size() != 0) {
			
			LTLParseNode tmpNode = operators.pop();
			if (tmpNode.isBinary()) 
			{
			
				tmpNode.setRightChild(ready.pop());
				tmpNode.setLeftChild(ready.pop());
				ready.push(tmpNode);
				
			}
			else 
			{
				tmpNode.setLeftChild(ready.pop());
				ready.push(tmpNode);
				
			}

		}
		// Exactly one tree must remain; "(a)(b)" leaves two and is rejected.
		if (ready.size() != 1) {
			throw new ParsingException("More items in ready...");
		}
		return ready.pop();
	}
	
	/**
	 * Negates the formula, or if the formula is already negated, simply take the child
	 * @return the result
	 */
	protected LTLParseNode negate()
	{
		LTLParseNode tmpNode;
		// Returns the existing child instead of stacking a second "!". That child's parent link
		// still points at this node.
		if (isNegation())
		{
			return (LTLParseNode)getLeftChild();
		}
		else
		{
			tmpNode = new LTLParseNode(new LTLToken("!"));
			// This node's parent becomes the new "!" node, replacing its old parent link.
			tmpNode.setLeftChild(this);
			return tmpNode;
		}
	}
	
	
	/**
	 * Converts the formula to Negated Normal form
	 * @return the resulting parse tree 
	 * @throws ParsingException
	 */
	
	public LTLParseNode toNegatedNormalForm() throws ParsingException{
		
		// Rewrites: E a to true U a, G a to false V a, and a->b to !a | b. Under "!", U and V
		// swap, & and | swap with both sides negated, !X a becomes X of the converted !a, and
		// E, G and -> are rewritten before the negation is pushed through.
		LTLParseNode tmpNode = null;
		
		if(isOperator()){
		
			// Double Negation - Doesn't need a tableaux rule
			
			if(isDoubleNegation()){
				return ((LTLParseNode) getLeftChild().getLeftChild()).toNegatedNormalForm();
			}
						
			// E(a) - use U(true, a)
			
			else if(isEventually()){
				
				// create U
				tmpNode = new LTLParseNode(new LTLToken("U"));
				
				// Update its links
				switchInParent(tmpNode);
				
				// process rightchild
				tmpNode.setRightChild(((LTLParseNode) getLeftChild()).toNegatedNormalForm());
				
				// leftchild is true
				tmpNode.setLeftChild(new LTLParseNode(new LTLToken("true")));
				
				// return
				return tmpNode;
			}
			
			// G(a) - use V(false, a)
			
			else if(isGlobally()){
				
				//create V with parent link
				tmpNode = new LTLParseNode(new LTLToken("V"));
				// Done before the child is converted, so the child's own switchInParent calls
				// still write into this old node, not into tmpNode.
				switchInParent(tmpNode);
				
				//process right child
				tmpNode.setRightChild(((LTLParseNode) getLeftChild()).toNegatedNormalForm());
				
				//left child is false
				tmpNode.setLeftChild(new LTLParseNode(new LTLToken("false")));
				
				//return
				return tmpNode;
			}
			
			// Translate implication
			
			else if(isImplication()){
				
				// Create | with parent link
				tmpNode = new LTLParseNode(new LTLToken("|"));
				switchInParent(tmpNode);
				
				//process left and right sub-formulas
				tmpNode.setLeftChild(((LTLParseNode) this.getLeftChild()).negate().toNegatedNormalForm());
				tmpNode.setRightChild(((LTLParseNode) this.getRightChild()).toNegatedNormalForm());
				
				
				//return
				return tmpNode;
			}
			
			// Note that conjunction, disjunction, and U and V formula will highlighted below
			
			// Negation
			
			if(isNegation()){
				
				// A negation acting on an atomic expression is left as it is
				
				if(getLeftChild().isOperator()){
									
					// negated until
					
					if(((LTLParseNode)this.getLeftChild()).isUntil()){
						
						tmpNode = new LTLParseNode(new LTLToken("V"));
						switchInParent(tmpNode);
						// !(a U b) becomes (!a) V (!b).
						tmpNode.setLeftChild(((LTLParseNode) this.getLeftChild().getLeftChild()).negate().toNegatedNormalForm());
						tmpNode.setRightChild(((LTLParseNode) this.getLeftChild().getRightChild()).negate().toNegatedNormalForm());
						return tmpNode;
					}
					
					
					else if(((LTLParseNode)this.getLeftChild()).isVuntil()){
						
						// !(a V b) becomes (!a) U (!b).
						tmpNode = new LTLParseNode(new LTLToken("U"));
						switchInParent(tmpNode);
						tmpNode.setLeftChild(((LTLParseNode) this.getLeftChild().getLeftChild()).negate().toNegatedNormalForm());
						tmpNode.setRightChild(((LTLParseNode) this.getLeftChild().getRightChild()).negate().toNegatedNormalForm());
						return tmpNode;
					}
					
					
					else if(((LTLParseNode)this.getLeftChild()).isDisjunction()){
						
						// !(a|b) becomes (!a)&(!b).
						tmpNode = new LTLParseNode(new LTLToken("&"));
						switchInParent(tmpNode);
						tmpNode.setLeftChild(((LTLParseNode) this.getLeftChild().getLeftChild()).negate().toNegatedNormalForm());
						tmpNode.setRightChild(((LTLParseNode) this.getLeftChild().getRightChild()).negate().toNegatedNormalForm());
						return tmpNode;
					}
					
					
					else if(((LTLParseNode)this.getLeftChild()).isConjunction()){
						
						// !(a&b) becomes (!a)|(!b).
						tmpNode = new LTLParseNode(new LTLToken("|"));
						switchInParent(tmpNode);
						tmpNode.setLeftChild(((LTLParseNode) this.getLeftChild().getLeftChild()).negate().toNegatedNormalForm());
						tmpNode.setRightChild(((LTLParseNode) this.getLeftChild().getRightChild()).negate().toNegatedNormalForm());
						return tmpNode;
					}
					
					
					else if(((LTLParseNode)this.getLeftChild()).isNext()){
						
						// The X node takes this node's place, this node takes X's operand, then X
						// takes this node as its child, converted in turn.
						tmpNode = (LTLParseNode)this.getLeftChild();
						switchInParent(tmpNode);
						// X's operand must be read before X's left child is overwritten with this
						// node.
						setLeftChild(tmpNode.getLeftChild());
						tmpNode.setLeftChild(this);
						tmpNode.setLeftChild(toNegatedNormalForm());
						return tmpNode;
					}
					
					else if(((LTLParseNode)this.getLeftChild()).isNegation()){
					   
						// Just keep going, the double negation rule will be hit eventually...
															
						setLeftChild(((LTLParseNode)this.getLeftChild()).toNegatedNormalForm());
					}
					else if(((LTLParseNode)this.getLeftChild()).isEventually() || ((LTLParseNode)this.getLeftChild()).isGlobally() || ((LTLParseNode)this.getLeftChild()).isImplication()){
						
						// E, G and -> are rewritten to U, V and | first, then the negation is pushed
						// through the result.
						setLeftChild(((LTLParseNode)this.getLeftChild()).toNegatedNormalForm());
						return toNegatedNormalForm();
					}
					else{
						// Any other operator under "!" ends here.
						throw new ParsingException("Error while translating to Negated Normal form");
					}
						
				}
			}
			
			else{
				//For U, V, |, &
				if(isBinary()){
					// X also reaches this branch as a unary operator, so only its left child is
					// converted.
					this.setRightChild(((LTLParseNode) this.getRightChild()).toNegatedNormalForm());
				}
				
				this.setLeftChild(((LTLParseNode) this.getLeftChild()).toNegatedNormalForm());
			}
		}
		// Atoms, negated atoms and nodes converted in place come back as this same node.
		return this;
	}
	
}
