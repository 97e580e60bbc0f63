/*
 * Splits an LTL formula into tokens, each given a precedence equal to its index in the operator
 * list, or -1 for an atom. The Token constructor calls setPrecedenceValue, which this class
 * overrides so that the lookup uses this list. LTLParseNode.parse reads these tokens, and there a
 * lower value binds tighter.
 */
package jalvitra.parser;

import java.util.ArrayList;

public class LTLToken extends Token{
	
	/**
	 * List of predefined operators. The index of each operator is its precedence value.
	 */
	
	private static final String[] operatorList = {"X", "G", "E", "!", "U", "V", "&", "|","->" ,"(", ")"};
	
	public static int getPrecedenceValue(String token) { 
	    int i = 0;
	    for (String s : operatorList) {
	        if (s.compareTo(token) == 0) {
	            return i;
	        }
	        i++;
	    }
	    return -1;
	}
	
	public static boolean checkIsOperator(String token)
	{
		return getPrecedenceValue(token)!=-1;
	}
	
	public LTLToken(String token)
	{
		super(token);
	}
	
	/**
	 * Overrides {@link Token#setPrecedenceValue()}
	 */
	protected void setPrecedenceValue()
	{
		// Needed because Token's own version calls the static Token.getPrecedenceValue, which
		// always returns -1, so every token would count as an atom.
		setPrecedenceValue(LTLToken.getPrecedenceValue(getValue()));
	}

	/**
	 * Tokenise an LTL formula.
	 * Works like {@link CLToken#tokenise(String)}, but additionally reads "->" as a single implication token.
	 */
	public static ArrayList<LTLToken> tokenise(String formula) throws ParsingException
	{
		ArrayList<LTLToken> tokens = new ArrayList<LTLToken>();
		int pointer = 0;
		int tmpInt=0;
		String tmpChar = "";
		
		while (pointer < formula.length()) {
			// load 1st character
			tmpChar = formula.substring(pointer,pointer+1);
			// A lone "-" is not in the operator list, so it is checked here and must be followed
			// by ">": "a->Gb" yields a, ->, G, b.
			if (tmpChar.compareTo("-") == 0) {
				if (pointer + 1 >= formula.length() || formula.charAt(pointer+1) != '>') {
					throw new ParsingException("Was expecting a > but found " + tmpChar);
				}
				pointer += 2;
				tokens.add(new LTLToken("->"));
			} else if (checkIsOperator(tmpChar)) {
				tokens.add(new LTLToken(tmpChar));
				pointer++;
			} else {
				tmpInt = 1;
				// Spaces do not end an atom, so "a & b" yields "a ", "&" and " b".
				while ((tmpInt+pointer < formula.length()) && !checkIsOperator(formula.substring(pointer+tmpInt,pointer+tmpInt+1)) && 
						formula.substring(pointer+tmpInt,pointer+tmpInt+1).compareTo("-") != 0) {
					tmpInt++;
				}
				tokens.add(new LTLToken(formula.substring(pointer, pointer + tmpInt)));
				pointer += tmpInt;
			}

		}
		return tokens;
	}
	
}
