package jalvitra.parser;

/**
 * ParseNode represents nodes in a Parse Tree. Each Node stores one Token and point to their children and parent. 
 * A formula can then be represented in a tree structure. This class also implements some useful methods to check the logic of the formula's data structure.
 * 
 */

public abstract class ParseNode {
	
	/**
	 * ParseNodes store Tokens
	 */
	private Token token;
	
	/**
	 * The parent.
	 */
	private ParseNode parent;
	
	/**
	 * The left child
	 */
	private ParseNode leftChild;
	
	/**
	 * The right child
	 */
	private ParseNode rightChild;
	
	/**
	 * The node that this node replaced (set by switchInParent)
	 */
	private ParseNode verticalParent;
	
	/**
	 * Indicates whether this ParseNode is a binary or a unary node
	 */
	private boolean binary = false;
	
	/**
	 * Two nodes are equal if their tokens and their subtrees are equal
	 */
	public boolean equals(Object o) {
        // Only tokens and child subtrees are compared. Parent, vertical parent, contradiction ID
        // and the binary flag are ignored.
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof ParseNode)) {
        	return false;
        }
        
        ParseNode p = (ParseNode)o;
        // Token.equals compares text only, so a CL node and an LTL node with the same values and
        // shape are equal.
        if (!getToken().equals(p.getToken()))
        {
        	return false;
        }
        if (getLeftChild() != null) {
            if (!getLeftChild().equals(p.getLeftChild())) return false;
        }
        else
        {
        	if (p.getLeftChild() != null)
        	{
        		return false;
        	}
        }
        
        if (getRightChild() != null) {
            if (!getRightChild().equals(p.getRightChild())) return false;
        }
        else
        {
        	if (p.getRightChild() != null)
        	{
        		return false;
        	}
        }
        return true;
    }
	
	/**
	 * Simply outputs the string value oof the node. Equivalent to getToken().toString()
	 * @return the string value of this node.
	 */
	public String getValue()
	{
		return token.toString();
	}
	
	/**
	 * Same as toStringParent(-2)
	 */
	public String toStringParent()
	{
		return toStringParent(-2);
	}
	
	/**
	 * Same as toString, but first walks up the vertical parents. The result is wrapped in braces when contID is -2
	 * or equals the contradiction ID of the node.
	 */
	public String toStringParent(int contID)
	{
		String tmp ="";
		// A node that replaced another is printed through the last node up its vertical-parent
		// chain. Each child is resolved the same way.
		if (getVerticalParent() == null)
		{
			if (isBinary()) 
			{
				if ((getLeftChild() == null) && (getRightChild() == null))
				{
					tmp = "(null"+ token.toString() + "null)";
				}
				else if (getLeftChild() == null)
					tmp = "(null"+ token.toString() + getRightChild().toStringParent(contID)  + ")";
				else if (getRightChild() == null)
					tmp = "(" + getLeftChild().toStringParent(contID) + token.toString() + "null)";
				else 
					tmp = "(" + getLeftChild().toStringParent(contID) + token.toString() + getRightChild().toStringParent(contID) + ")";
			}
			// atom
			else if (!isOperator()) 
			{
				tmp = token.toString();
			} 
			else 
			{
				// node with an operator but no child... we handle this one...
				
				if (getLeftChild() == null)
				{
					tmp = "(" + token.toString() + "(null))";	
				}
				else
				{
					tmp = "(" + token.toString() + getLeftChild().toStringParent(contID)  + ")";
				}
			}
			// With -2 every node is braced; otherwise only nodes whose ID equals contID are. With
			// -2, a&b gives "{({a}&{b})}". Since the default ID is -1, contID -1 braces every
			// unmarked node.
			if ((contID ==-2) || (getContradictionID() == contID))
			{
				return "{" + tmp + "}";
			}
			else
			{
				return tmp;
			}
		}
		else
		{
			return getVerticalParent().toStringParent(contID);
		}
	}
	
	/**
	 * Same as toStringParent(-2)
	 */
	public String toStringVerticalParent()
	{
		return toStringParent(-2);
	}
	
	/**
	 * 
	 * @return The contradictionID 
	 */
	public int getContradictionID() {
		return contradictionID;
	}

	/**
	 * Set the contradictionID to any value
	 * @param contradictionID
	 */
	public void setContradictionID(int contradictionID) {
		this.contradictionID = contradictionID;
	}

	/**
	 * The contradiction id, -1 by default
	 */
	private int contradictionID = -1;
	
	/**
	 * 
	 * @return True if this node is an operator (binary or unary)
	 */
	public boolean isOperator()
	{
		return token.isOperator();
	}
	
	
	/**
	 * Simply returns the clone of the node
	 */
	public abstract ParseNode clone();
	
	/**
	 * @return the parent
	 */
	public ParseNode getParent() {
		return parent;
	}
	
	protected ParseNode()
	{
		
	}
	
	/**
	 * @param parent the parent to set
	 */
	public void setParent(ParseNode parent) {
		this.parent = parent;
	}
	/**
	 * @return the token
	 */
	public Token getToken() {
		return token;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(Token token) {
		this.token = token;
	}
	
	/**
	 * @return the leftChild
	 */
	public ParseNode getLeftChild() {
		return leftChild;
	}
	/**
	 * @param leftChild the leftChild to set
	 */
	public void setLeftChild(ParseNode leftChild) {
		this.leftChild = leftChild;
		// A null child throws NullPointerException here, so this method cannot clear a child.
		this.leftChild.setParent(this);
		// This is only a warning; the child stays attached to the atomic node.
		if (!isOperator())
		{
			System.out.println("PROBLEM IN ALGO!!!: Setting child to atomic element");
		}
	}
	
	/**
	 * @return The rightChild
	 */
	public ParseNode getRightChild() {
		return rightChild;
	}
	
	/**
	 * @param rightChild the rightChild to set
	 */
	public void setRightChild(ParseNode rightChild) {
		this.rightChild = rightChild;
		// Same rules as setLeftChild: a null child throws, and an atomic parent only prints a
		// warning.
		this.rightChild.setParent(this);
		if (!isOperator())
		{
			System.out.println("PROBLEM IN ALGO!!!: Setting child to atomic element");
		}
	}
	
	/**
	 * 
	 * @return Indicates whether this Node is a binary operator
	 */
	public boolean isBinary() {
		return binary;
	}
	
	protected void setBinary(boolean binary) {
		this.binary = binary;
	}
	
	/**
	 * 
	 * @return The Vertical Parent
	 */
	public ParseNode getVerticalParent() {
		return verticalParent;
	}
	
	/**
	 * 
	 * @param verticalParent the Vertical Parent to set
	 */
	
	public void setVerticalParent(ParseNode verticalParent) {
		this.verticalParent = verticalParent;
	}
	
	/**
	 * 
	 * @return The precedence value
	 * @see Token
	 */
	public int getPrecedenceValue()
	{
		return token.getPrecedenceValue();
	}
	
	/**
	 * Replace the current node by a newNode in its parent, and record this node as the vertical parent of newNode
	 * @param newNode
	 * 
	 */
	protected void switchInParent(ParseNode newNode)
	{
		// Recorded even when there is no parent, so a rewritten root still links back to this
		// node.
		newNode.setVerticalParent(this);
		if (getParent() != null)
		{
			// The side is found by reference; anything that is not the left child is treated as
			// the right. This node's own parent link is left unchanged.
			if (getParent().getLeftChild() == this)
			{
				getParent().setLeftChild(newNode);
			}
			else
			{
				getParent().setRightChild(newNode);
			}
		}
	}
	
	@Override
	public String toString()
	{
		String tmp ="";

		// Unlike toStringParent, this ignores vertical parents and contradiction IDs and adds no
		// braces.
		if (isBinary()) 
		{
			if ((getLeftChild() == null) && (getRightChild() == null))
			{
				tmp = "(null"+ token.toString() + "null)";
			}
			else if (getLeftChild() == null)
				tmp = "(null"+ token.toString() + getRightChild().toString()  + ")";
			else if (getRightChild() == null)
				tmp = "(" + getLeftChild().toString() + token.toString() + "null)";
			else 
				tmp = "(" + getLeftChild().toString() + token.toString() + getRightChild().toString() + ")";
		}
		// atom
		else if (!isOperator()) 
		{
			
			tmp = token.toString();
		} 
		else 
		{
			// node with an operator but no child... we handle this one...
			
			if (getLeftChild() == null)
			{
				tmp = "(" + token.toString() + "(null))";	
			}
			else
			{
				tmp = "(" + token.toString() + getLeftChild().toString()  + ")";
			}

		}
		
		return tmp;

	}
	
}
