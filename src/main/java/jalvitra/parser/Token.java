package jalvitra.parser;

import java.util.ArrayList;

/**
 * A token is the smallest part (or elementary particle) of a formula. This class is the super-class to LTLToken and CLToken.
 */

public abstract class Token {
	
	/**
	 * The token value
	 */
	private String value;
	
	
	/**
	 * Indicates if the token is an operator
	 */
	private boolean operator;
	
	/**
	 * The precedence value of the token
	 */
	private int precedenceValue = -1;
	
	/**
	 * List of predefined operators. Empty here.
	 */
	
	private static final String[] operatorList = {};

	public Token(String token)
	{
		// setValue runs the overridden setPrecedenceValue() here, before any subclass constructor
		// body or instance field initializer.
		setValue(token);
	}
	
	public boolean isOperator()
	{
		return operator;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		// Changing the value re-derives both the precedence and the operator flag.
		setIsOperator();
	}
	
	public String toString()
	{
		return value;
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
        if (!(o instanceof Token)) {
        	return false;
        }
        
        Token t = (Token)o;
        
        // Only the text is compared, so tokens of different subclasses with the same value are
        // equal.
        return t.getValue().compareTo(value)==0;
    }
	
	public int hashCode() {
		return value.hashCode();
	}
	
	/**
	 * Decides whether the token is an operator, based on its precedence value
	 */
	private void setIsOperator()
	{
		setPrecedenceValue();
		operator = getPrecedenceValue()!=-1;
	}
	
	/**
	 * Computes the precedence value for the given token.
	 * In subclasses the value is the index of the token within their operator list.
	 * A negative value, -1, is used to say that the value is not an operator (so returns false for isOperator). 
	 * @param token
	 * @return
	 */
	public static int getPrecedenceValue(String token) { 
	    return -1;
	}
	
	
	/**
	 * Concatenates the string values of the tokens
	 * @param tokens an arraylist of tokens
	 * @return the value of the string as a String object
	 */
	public static String getStringFromTokens(ArrayList tokens)
	{
		String tmp ="";
		for (Object t : tokens)
		{
			tmp+= t.toString();
		}
		
		return tmp;
	}
	
	/**
	 * Joins the string values of the tokens with commas
	 * @param tokens an arraylist of tokens
	 * @return the value of the string as a Comma-Separated String object
	 */
	
	public static String getCommaSeperatedStringFromTokens(ArrayList tokens)
	{
		StringBuilder tmp = new StringBuilder();
		for (Object t : tokens)
		{
			tmp.append(t.toString() + ",");
		}
		
		if (tmp.length() == 0)
		{
			return "";
		}
		// Drops the trailing comma: tokens a, &, b give "a,&,b".
		return tmp.substring(0,tmp.length()-1);
	}
	
	
	protected void setPrecedenceValue()
	{
		// Static methods are not overridden, so this always reaches Token.getPrecedenceValue and
		// yields -1. Subclasses replace this method.
		precedenceValue = getPrecedenceValue(value);
	}
	
	protected void setPrecedenceValue(int value)
	{
		precedenceValue = value;
	}
	
	public int getPrecedenceValue()
	{
		return precedenceValue;
	}
}
