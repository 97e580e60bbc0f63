package jalvitra.graph;

import jalvitra.parser.CLParseNode;
import jalvitra.parser.CLToken;
import jalvitra.parser.ParseNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;
import java.util.Vector;

/**
 * A state of the contract's automaton: the conjuncts of the contract that still hold. No
 * conjunct left is the state 1 (nothing left to do); a violated conjunct makes the state 0.
 */
public class Node {

	private static int nextID = 0;

	int id;
	private boolean init;
	private boolean conflict = false;
	private Vector<CLParseNode> old;

	public Node(boolean init, CLParseNode clause) {
		this(init, conjuncts(clause));
	}

	private Node(boolean init, Vector<CLParseNode> old) {
		this.init = init;
		this.old = old;
		id = nextID++;
	}

	public static void resetID() {
		nextID = 0;
	}

	/**
	 * Adds this node to nodes, sets its conflict flag and, unless it is the state 1 or 0, adds a
	 * transition for every action set without a conflicting pair, creating and pushing the
	 * target states not seen yet.
	 */
	public void processNode(Stack<Node> processing, HashMap<String, Integer> actions, Vector<Transition> transitions,
			Vector<Node> nodes, Vector<Integer> actionconflicts, boolean shortenTransitions) {
		if (!nodes.contains(this))
			nodes.add(this);
		conflict = findConflict(actions, actionconflicts);
		if (old.isEmpty() || isZero(old.get(0)))
			return;

		Vector<Transition> out = new Vector<Transition>();
		LinkedHashMap<Node, Integer> reached = new LinkedHashMap<Node, Integer>();
		for (int x = 0; x < (1 << actions.size()); x++) {
			if (holdsConflict(x, actionconflicts))
				continue;
			CLParseNode[] residuals = new CLParseNode[old.size()];
			for (int i = 0; i < residuals.length; i++)
				residuals[i] = residual(old.get(i), x, actions);
			Vector<CLParseNode> state = conjuncts(residuals);
			Node target = null;
			for (Node n : nodes)
				if (n.old.size() == state.size() && n.old.containsAll(state)) {
					target = n;
					break;
				}
			if (target == null) {
				target = new Node(false, state);
				nodes.add(target);
				processing.push(target);
			}
			out.add(new Transition(x, this, target, actions));
			reached.merge(target, 1, Integer::sum);
		}

		if (!shortenTransitions) {
			transitions.addAll(out);
			return;
		}
		// the target most transitions reach; on a tie, the one reached first
		Node most = null;
		for (Node n : reached.keySet())
			if (most == null || reached.get(n) > reached.get(most))
				most = n;
		for (Transition t : out)
			if (t.getToNode() != most)
				transitions.add(t);
		transitions.add(new Transition(-1, this, most, actions));
	}

	public boolean isInit() {
		return init;
	}

	public boolean isConflict() {
		return conflict;
	}

	public String getFriendlyName() {
		return "q" + id;
	}

	public String getOldAsString() {
		if (old.isEmpty())
			return "1";
		StringBuilder s = new StringBuilder();
		for (CLParseNode c : old)
			s.append(c.toString() + "^");
		return s.substring(0, s.length() - 1);
	}

	@Override
	public String toString() {
		return id + ":" + getOldAsString() + (conflict ? " CONFLICT" : "") + "\n";
	}

	/**
	 * Splits the clauses, in order, at "^", dropping 1 and repeated conjuncts; a conjunct 0
	 * leaves only 0.
	 */
	private static Vector<CLParseNode> conjuncts(CLParseNode... clauses) {
		Vector<CLParseNode> v = new Vector<CLParseNode>();
		Stack<CLParseNode> todo = new Stack<CLParseNode>();
		for (int i = clauses.length - 1; i >= 0; i--)
			todo.push(clauses[i]);
		while (!todo.isEmpty()) {
			CLParseNode c = todo.pop();
			if (c.isConjunction()) {
				todo.push((CLParseNode) c.getRightChild());
				todo.push((CLParseNode) c.getLeftChild());
			} else if (isZero(c)) {
				v.clear();
				v.add(c);
				return v;
			} else if (!isOne(c) && !v.contains(c)) {
				v.add(c);
			}
		}
		return v;
	}

	/**
	 * What is left of clause c once the action set x is done.
	 */
	private static CLParseNode residual(CLParseNode c, int x, HashMap<String, Integer> actions) {
		if (c.isObligation() || c.isProhibition() || c.isPermission()) {
			NowNext done = done(c.getLeftChild(), x, actions);
			if (done != null && done.next != null)
				return unary(c, done.next);
			if (c.isObligation())
				return atom(done != null ? "1" : "0");
			if (c.isProhibition())
				return atom(done != null ? "0" : "1");
			return atom("1");
		}
		if (c.isBox() || c.isDiamond()) {
			NowNext done = done(c.getLeftChild(), x, actions);
			if (done == null)
				return atom("1");
			if (done.next == null)
				return (CLParseNode) c.getRightChild();
			return binary(c, done.next, (CLParseNode) c.getRightChild());
		}
		if (c.isConjunction()) {
			return and(residual((CLParseNode) c.getLeftChild(), x, actions),
					residual((CLParseNode) c.getRightChild(), x, actions));
		}
		if (c.isDisjunction()) {
			CLParseNode l = residual((CLParseNode) c.getLeftChild(), x, actions);
			CLParseNode r = residual((CLParseNode) c.getRightChild(), x, actions);
			if (isOne(l) || isOne(r))
				return atom("1");
			if (isZero(l))
				return r;
			if (isZero(r))
				return l;
			return binary(c, l, r);
		}
		if (c.isReparation()) {
			CLParseNode l = residual((CLParseNode) c.getLeftChild(), x, actions);
			if (isZero(l))
				return (CLParseNode) c.getRightChild();
			if (isOne(l))
				return l;
			return binary(c, l, (CLParseNode) c.getRightChild());
		}
		if (c.isGlobally()) {
			return and(residual((CLParseNode) c.getLeftChild(), x, actions), c);
		}
		return c;
	}

	/**
	 * The first NowNext entry of the action whose now lies in x, or null when x does not do it.
	 */
	private static NowNext done(ParseNode action, int x, HashMap<String, Integer> actions) {
		for (NowNext nn : nowNext(action, actions))
			if ((x & nn.now) == nn.now)
				return nn;
		return null;
	}

	/**
	 * createNowNextLists changes the tree it is given, so it is handed a clone.
	 */
	private static Vector<NowNext> nowNext(ParseNode action, HashMap<String, Integer> actions) {
		Vector<NowNext> list = new Vector<NowNext>();
		NowNext.createNowNextLists(list, ((CLParseNode) action).clone(), actions);
		return list;
	}

	/**
	 * An obligation against a prohibition or a permission against a prohibition it covers, or two
	 * obligations, or an obligation and a permission, holding a conflicting pair.
	 */
	private boolean findConflict(HashMap<String, Integer> actions, Vector<Integer> actionconflicts) {
		Vector<Integer> o = new Vector<Integer>();
		Vector<Integer> p = new Vector<Integer>();
		Vector<Integer> f = new Vector<Integer>();
		Stack<CLParseNode> todo = new Stack<CLParseNode>();
		todo.addAll(old);
		while (!todo.isEmpty()) {
			CLParseNode c = todo.pop();
			if (c.isConjunction())
				todo.push((CLParseNode) c.getRightChild());
			if (c.isConjunction() || c.isReparation() || c.isGlobally())
				todo.push((CLParseNode) c.getLeftChild());
			if (!c.isObligation() && !c.isPermission() && !c.isProhibition())
				continue;
			Vector<NowNext> list = nowNext(c.getLeftChild(), actions);
			if (list.size() != 1)
				continue;
			if (c.isObligation())
				o.add(list.get(0).now);
			else if (c.isPermission())
				p.add(list.get(0).now);
			else if (list.get(0).next == null)
				f.add(list.get(0).now);
		}
		for (int fi : f) {
			for (int oi : o)
				if ((oi & fi) == fi)
					return true;
			for (int pi : p)
				if ((pi & fi) == fi)
					return true;
		}
		for (int i = 0; i < o.size(); i++) {
			for (int j = 0; j < o.size(); j++)
				if (i != j && holdsConflict(o.get(i) | o.get(j), actionconflicts))
					return true;
			for (int pi : p)
				if (holdsConflict(o.get(i) | pi, actionconflicts))
					return true;
		}
		return false;
	}

	private static boolean holdsConflict(int x, Vector<Integer> actionconflicts) {
		for (int m : actionconflicts)
			if ((x & m) == m)
				return true;
		return false;
	}

	private static boolean isOne(CLParseNode c) {
		return !c.isOperator() && c.getValue().compareTo("1") == 0;
	}

	private static boolean isZero(CLParseNode c) {
		return !c.isOperator() && c.getValue().compareTo("0") == 0;
	}

	/**
	 * Conjoins two clauses: 0 with anything is 0, and 1 drops out.
	 */
	private static CLParseNode and(CLParseNode l, CLParseNode r) {
		if (isZero(l) || isOne(r))
			return l;
		if (isZero(r) || isOne(l))
			return r;
		return binary(new CLParseNode(new CLToken("^")), l, r);
	}

	private static CLParseNode atom(String value) {
		return new CLParseNode(new CLToken(value));
	}

	/**
	 * A new node of op's token over a copy of child, so the tree handed in is never changed.
	 */
	private static CLParseNode unary(CLParseNode op, CLParseNode child) {
		CLParseNode n = new CLParseNode(op.getToken());
		n.setLeftChild(child.clone());
		return n;
	}

	private static CLParseNode binary(CLParseNode op, CLParseNode l, CLParseNode r) {
		CLParseNode n = unary(op, l);
		n.setRightChild(r.clone());
		return n;
	}
}
