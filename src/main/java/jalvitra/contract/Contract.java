/*
 * Collects clauses and pairwise action conflicts for one contract. getFullContract joins the
 * clauses into a single conjunction text, and getAtomicActions tokenizes that text to give each
 * distinct action a power-of-two value. Conflicts are kept as a map from the first action to the
 * distinct actions it conflicts with.
 */
package jalvitra.contract;

import jalvitra.parser.ParsingException;
import jalvitra.parser.Token;

import java.util.HashMap;
import java.util.Vector;

public class Contract {
    private Vector<Clause> clauses;

    private HashMap<String, Vector<String>> actionconflicts;


    public Contract() {
        clauses = new Vector<Clause>();
        actionconflicts = new HashMap<String, Vector<String>>();
    }

    /**
     * The conflict map is replaced rather than emptied, so a map returned earlier by
     * getActionConflictDefinitions keeps its old entries.
     */
    public void clearContract() {
        clauses.removeAllElements();
        actionconflicts = new HashMap<String, Vector<String>>();
    }

    public void addClause(Clause c) {
        clauses.add(c);
    }
    
    /**
     * Splits at the first '#': "a#b" records b under a, and "a#b#c" records "b#c" under a. Text
     * without '#' only prints an error, and a pair already stored is not added again.
     */
    public void addActionConflictDefinition(String s) {
        int i = s.indexOf("#");
        if(i == -1){
            System.out.println("ERROR in conflict parsing..");
        }
        
        else{
            String s1 = s.substring(0, i);
            String s2 = s.substring(i + 1);
            if(!actionconflicts.containsKey(s1)) {
                Vector<String> v = new Vector<String>();
                v.add(s2);
                actionconflicts.put(s1,v);
            }
            else {
                Vector<String> v = actionconflicts.get(s1);
                if(!v.contains(s2))
                    v.add(s2);
            }
        }

    }
    
    public HashMap<String, Vector<String>> getActionConflictDefinitions() {
        return actionconflicts;
    }

    public void removeClause(Clause c) {
        clauses.remove(c);
    }

    public void removeClause(int i)  {
        clauses.remove(i);
    }

    /**
     * Wraps each clause in parentheses, joins them with '^' and cuts the trailing '^': clauses a
     * and b give "(a)^(b)^", returned as "(a)^(b)".
     */
    public String getFullContract() {
        StringBuilder b = new StringBuilder();
        for(Clause c : clauses) {
            b.append("(" + c.toString() + ")^");
        }
        return b.substring(0, b.length()-1);
    }
    
    public Clause getContractAsClause() {
        return new Clause(getFullContract());
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();

        str.append("Contract:\n");


        for(Clause c : clauses) {
            str.append(c.toString() + "\n");
        }

        str.append("Action Conflict Definitions:\n");


        for(String s : actionconflicts.keySet()) {
            Vector<String> v = actionconflicts.get(s);

            for(String s2 : v) {
                str.append(s + "#" + s2 + "\n");
            }
        }

        return str.toString();

    }
    
    public HashMap<String, Integer> getAtomicActions() throws ParsingException {
        HashMap<String, Integer> hm = new HashMap<String, Integer>();
        
        Clause c = getContractAsClause();
        c.tokenize();
        
        // each distinct action gets its own bit
        int i = 1;
        
        // Non-operator tokens other than "1" are taken in token order and repeats are skipped. If
        // those tokens are a, b, a, then a gets 1 and b gets 2, and a third action would get 4.
        for(Token t : c.tokens) {
            if(!t.isOperator() && !hm.containsKey(t.getValue()) && (t.getValue().compareTo("1") != 0)) {
                hm.put(t.getValue(), i);
                i *= 2;
            }
        }


        return hm;
    }

    
}
