/*
 * Builds and reports a graph of nodes and transitions from a parse tree. buildGraph seeds a
 * worklist stack with one initial node made from the parse root. Each popped node's processNode
 * receives that stack, the action bits, the conflict masks, the shortening flag and the shared
 * node and transition vectors. The resulting vectors feed toString, the Larva property text and
 * the conflict check. Each build discards the previous graph and resets node numbering first.
 */
package jalvitra.graph;

import jalvitra.parser.CLParseNode;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public class CLGraph {
    
    Vector<Node> initNodes;
    Vector<Node> nodes;
    Vector<Transition> transitions;
    Stack<Node> processing;
    
    public CLGraph() {
        initNodes = new Vector<Node>();
        nodes = new Vector<Node>();
        transitions = new Vector<Transition>();
        processing = new Stack<Node>();
    }
    

    /**
     * Builds with transition shortening turned off.
     */
    public void buildGraph(CLParseNode curPNode, HashMap<String, Integer> actions, Vector<Integer> actionconflicts) {
        buildGraph(curPNode, actions, actionconflicts, false);
    }

    
    public void buildGraph(CLParseNode curPNode, HashMap<String, Integer> actions, Vector<Integer> actionconflicts, boolean shortenTransitions) {
        // Clearing first lets one object be rebuilt, and Node.resetID runs before the first Node
        // of this build is created, so numbering for the build starts from the reset value.
        clearGraph();
        Node.resetID();
        Node curNode = new Node(true, curPNode);
        processing.add(curNode);
        initNodes.add(curNode);
        
        // Continues until no node is waiting, popping the most recently pushed node first.
        while(!processing.isEmpty()) {
            curNode = processing.pop();
            curNode.processNode(processing, actions, transitions, nodes, actionconflicts, shortenTransitions);
        }

    }
    
    public void clearGraph() {
        initNodes.clear();
        nodes.clear();
        transitions.clear();
        processing.clear();
    }
    
    
    @Override
    public String toString() {
        
        StringBuilder s = new StringBuilder();
        
        s.append("InitNodes:");
        for(Node n : initNodes)
            s.append(n.id + ",");
        // Drops the comma after the last initial node id.
        s.deleteCharAt(s.length() - 1);
        s.append("\n\nNodes:\n");
        for(Node n : nodes) 
            s.append(n.toString());
        
        s.append("\nTransitions:\n");
        
        for(Transition t : transitions) 
            s.append(t.toString() + "\n");
        
        return s.toString();
    }

    
    public Vector<Node> getNodes() {
        return nodes;
    }
    
    public Vector<Transition> getTransitions() {
        return transitions;
    }
    
    /**
     * Sorts states by each node's getOldAsString value: nodes equal to "0" go under BAD, other
     * non-initial nodes under NORMAL, and initial nodes under STARTING. An initial node whose
     * value is "0" therefore appears under both BAD and STARTING.
     */
    public String generateAutomatonForLarva() {
        StringBuilder s = new StringBuilder();
        
        s.append("PROPERTY clcontract {\n");
        s.append("STATES {\n");
        s.append(" BAD { ");
    
        for(Node n : nodes)
            if(n.getOldAsString().compareTo("0") == 0)
                s.append(n.getFriendlyName() + "\n");
            
        
        s.append("}\n");
        s.append(" NORMAL {\n");
        
        for(Node n : nodes)
            if(!n.isInit() && n.getOldAsString().compareTo("0") != 0)
                s.append(n.getFriendlyName() + "\n");
        
        s.append("}\n");
        
        s.append("STARTING {\n");
        
        for(Node n : nodes)
            if(n.isInit())
                s.append(n.getFriendlyName() + "\n");
        
        s.append("}\n");
        s.append("}\n");
        s.append("TRANSITIONS {\n");
        
            // transitions on concurrent actions (containing "&") are left out
            for(Transition t : transitions) {
                String stmp = t.getActionAsString();
                if(stmp.indexOf("&") == -1)
                    s.append(t.getFromNode().getFriendlyName() + " -> " + t.getToNode().getFriendlyName() + " [" + stmp + "]\n");
            }
        
       s.append("}\n");
       
       s.append("}");
        
        return s.toString();
    }
    
    /**
     * Returns false at the first node reporting a conflict and true when none does, including for
     * a graph with no nodes.
     */
    public boolean conflictFree() {
        
        for(Node n : nodes) {
            if(n.isConflict())
                return false;
        }
        
        return true;
    }
    
}
