/*
 * Directed edge between two graph nodes, labelled with an integer action set. The label prints as
 * "otherwise" for -1, as the raw number when no name map was given, and otherwise as the names of
 * its set bits joined by "&", or "bottom" when none match.
 */
package jalvitra.graph;

import java.util.HashMap;

public class Transition{
	Node fromNode;
	Node toNode;
	Integer action;
	HashMap<String,Integer> actions;
	private Transition(Integer action,Node fromNode,Node toNode){
		this.action = action;
		this.fromNode = fromNode;
		this.toNode = toNode;
	}
	public Transition(Integer action,Node fromNode,Node toNode, HashMap<String,Integer> actions){
		this(action, fromNode, toNode);
		this.actions = actions;
	}
	@Override
	public String toString(){
		return fromNode.id + "," + action + "," + toNode.id;
	}
	public Node getFromNode() {
		return fromNode;
	}
	public Node getToNode() {
		return toNode;
	}
	public int getAction() {
		return action;
	}
	public String getActionAsString(){
		if(action == -1)
			return "otherwise";
		else
			return convertActionToFormula();
	}
	private String convertActionToFormula() {
		if(actions == null)
			return action.toString();
		else{
			HashMap<Integer,String> actionsInv = new HashMap<Integer,String>();
			for(String s : actions.keySet()){
				actionsInv.put(actions.get(s), s);
			}
			StringBuilder tmp = new StringBuilder();
			int tmpInt = 1;
			// Tests one bit per map entry from 1 upward; with a→1, b→2, c→4, action 5 gives "a&c".
			for(int i = 1;i<=actionsInv.size();i++){
				if((tmpInt&action) != 0 )
					tmp.append(actionsInv.get(tmpInt)+"&");
				tmpInt*=2;
			}
			if(tmp.length() > 0)
				return tmp.toString().substring(0,tmp.length()-1);
			else
				return "bottom";
		}
	}
}
