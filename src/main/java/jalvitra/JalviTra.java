/*
 * Runs a contract through the analysis pipeline and keeps its results. Clauses and "x#y" conflict
 * definitions collect in the Contract. AnalyseContract then gives each atomic action a bit, joins
 * and tokenizes all clauses as one, and parses that text into a tree. It turns conflict pairs into
 * bit masks and builds the graph from the tree, the bits and the masks, logging each stage to an
 * optional text area. The parse root and graph stay readable through the getters, and each
 * analysis rebuilds the same graph object.
 */
package jalvitra;

import jalvitra.contract.Clause;
import jalvitra.contract.Contract;
import jalvitra.graph.CLGraph;
import jalvitra.parser.CLParseNode;
import jalvitra.parser.ParsingException;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTextArea;

public class JalviTra {

	private Contract contract;
	private JTextArea verbose;
        private Clause curClause;
        private CLParseNode parseRoot;
        
        CLGraph graph;
	
	
	public JalviTra() {
            contract = new Contract();
            graph = new CLGraph();
	}
	
	
	public void clearContract() {
            contract.clearContract();
	}
	
	
	public void addClause(Clause c) {
            contract.addClause(c);
	}
	
	public void addActionConflictDefinition(String s) {
            contract.addActionConflictDefinition(s);
	}
        
        public void setVerbose(JTextArea textArea) {
            verbose = textArea;
        }


	/**
	 * Does nothing until setVerbose supplies a text area; each message is appended as its own
	 * line.
	 */
	public void log(String msg) {
            if(verbose != null)
                verbose.append(msg + "\n");
	}
        
        
        public void AnalyseContract() throws ParsingException {
            AnalyseContract(false);
        }
       
	
	/**
	 * Order matters here: the action map must exist before the conflict masks, which look each
	 * name up in it, and the parse root must exist before buildGraph uses it.
	 */
	public void AnalyseContract(boolean shortenTransitions) throws ParsingException {

            log("Analysis Started...");
            log(contract.toString());
            HashMap<String, Integer> actions = contract.getAtomicActions();
            log("Language: " + Utilities.alphabetToString(actions));
            
            curClause = new Clause(contract.getFullContract());

            curClause.tokenize();
            log(curClause.prettyTokens());
            
            parseRoot = CLParseNode.parse(curClause.toString());
            log(parseRoot.toString());
            
            // each conflicting pair becomes the combined bit mask of both actions
            Vector<Integer> actionConflicts = new Vector<Integer>();
            for(String s1 : contract.getActionConflictDefinitions().keySet())
                for(String s2: contract.getActionConflictDefinitions().get(s1)) {
                    actionConflicts.add(actions.get(s1) | actions.get(s2));
                }
            
            graph.buildGraph(parseRoot, actions, actionConflicts, shortenTransitions);
            log(graph.toString());
            
            log(graph.generateAutomatonForLarva());

        }
        
        public CLParseNode getParseRoot() {
            return parseRoot;
        }
 
        
        public CLGraph getGraph() {
            return graph;
        }
}
