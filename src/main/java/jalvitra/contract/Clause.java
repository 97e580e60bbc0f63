/*
 * Holds one clause's text and, after tokenize, its token list. prettyTokens formats the list that
 * tokenize stores, which is unset until tokenize has run.
 */
package jalvitra.contract;

import jalvitra.parser.CLToken;
import jalvitra.parser.ParsingException;
import jalvitra.parser.Token;

import java.util.ArrayList;

public class Clause {

    String clause;
    ArrayList<CLToken> tokens;

    public Clause(String c){
        clause = c;
    }


    @Override
    public String toString() {
        return clause;
    }

    public void tokenize() throws ParsingException {
        tokens = CLToken.tokenise(clause);
    }

    public String prettyTokens() {
        return Token.getCommaSeperatedStringFromTokens(tokens);
    }

}
