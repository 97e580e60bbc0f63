package jalvitra.parser;

import java.util.ArrayList;

/**
 * A token of a contract language (CL) formula. Operators and their precedence values are given by
 * {@link #operatorList}.
 * 
 */

public class CLToken extends Token{

	// the constructor
	
	public	CLToken(String token)
	{
		// The Token constructor calls the overridden setPrecedenceValue() before this body runs.
		// That works only because operatorList is static.
		super(token);
	}
	
	/**
	 * List of supported operators. The index of each operator in this list is its precedence value.
	 */
	
	private static final String[] operatorList = {"!","*","&","+",".","O","F","P","_","[]","<>","^","|","-","G", "[", "]", "<", ">", "(", ")"};
	
	/**
	 * Computes the precedence value for a CL token.
	 * See class {@link Token} for more details on the precedence value. The value is given by the position in the {@link #operatorList}
	 * @param token A CL string of characters
	 * @return The precedence value, or -1 if this is not an operator
	 */
	public static int getPrecedenceValue(String token)
	{
	    // The first match wins, so the index is the precedence. "!" gives 0, "&" gives 2, ")"
	    // gives 20, and any unlisted string gives -1.
	    int i = 0;
	    for (String s : operatorList) {
	        if (s.compareTo(token) == 0) {
	            return i;
	        }
	        i++;
	    }
	    return -1;
	}
	
	/**
	 * Cecks wether a token will be an operator or not...
	 * See getPrecedenceValue for more details
	 * @param token
	 * @return True iff the precedence is different than -1
	 */
	public static boolean checkIsOperator(String token)
	{
		return getPrecedenceValue(token)!=-1;
	}
	
	/**
	 * Overrides {@link Token#setPrecedenceValue()}
	 */
	protected void setPrecedenceValue()
	{
		// Needed because the static getPrecedenceValue is hidden, not overridden. Only this
		// instance method reaches the CL operator list.
		setPrecedenceValue(CLToken.getPrecedenceValue(getValue()));
	}
	
	
	/**
	 * Tokenise a contract language (CL) formula.
	 * Every single-character operator becomes its own token; any other run of characters is kept together
	 * up to the next operator character or '-'.
	 * @param formula CL formula in string form
	 * @return the list of tokens, from left to right
	 * @throws ParsingException
	 */

	public static ArrayList<CLToken> tokenise(String formula) throws ParsingException
	{

		ArrayList<CLToken> tokens = new ArrayList<CLToken>();
		int pointer = 0;
		int tmpInt=0;
		String tmpChar = "";
		
		while (pointer < formula.length()) {
			// load 1st character
			tmpChar = formula.substring(pointer,pointer+1);
			if (checkIsOperator(tmpChar)) {
				tokens.add(new CLToken(tmpChar));
				pointer++;
			} else {
				tmpInt = 1;
				// A name runs until the next single-character operator, so "p1&q" gives "p1", "&",
				// "q". Spaces stay inside names.
				while ((tmpInt+pointer < formula.length()) && !checkIsOperator(formula.substring(pointer+tmpInt,pointer+tmpInt+1)) && 
						formula.substring(pointer+tmpInt,pointer+tmpInt+1).compareTo("-") != 0) {
					tmpInt++;
				}
				tokens
						.add(new CLToken(formula.substring(pointer, pointer + tmpInt)));
				pointer += tmpInt;
			}

		}
		return tokens;
	}
	
	
	/* No need to implement CLToken.toString as this is inherited */
	
}
