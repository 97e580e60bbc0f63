package jalvitra;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Utilities {

	/**
	 * Lists each action with its bit, in bit order: a=1, b=2, c=4.
	 */
	public static String alphabetToString(HashMap<String, Integer> actions) {
		TreeMap<Integer, String> byBit = new TreeMap<Integer, String>();
		for (String s : actions.keySet())
			byBit.put(actions.get(s), s);
		StringBuilder b = new StringBuilder();
		for (Map.Entry<Integer, String> e : byBit.entrySet()) {
			if (b.length() > 0)
				b.append(", ");
			b.append(e.getValue() + "=" + e.getKey());
		}
		return b.toString();
	}
}
