package jalvitra;

import jalvitra.contract.Clause;
import jalvitra.parser.ParsingException;

import javax.swing.JTextArea;

/**
 * Analyses the contract given as arguments: "-s" shortens transitions, an argument holding "#"
 * is an action conflict definition (a#b), any other is a clause. Prints the analysis log.
 */
public class Example {

	public static void main(String[] args) {
		JalviTra j = new JalviTra();
		JTextArea log = new JTextArea();
		j.setVerbose(log);
		boolean shorten = false;
		for (String arg : args) {
			if (arg.equals("-s"))
				shorten = true;
			else if (arg.contains("#"))
				j.addActionConflictDefinition(arg);
			else
				j.addClause(new Clause(arg));
		}
		try {
			j.AnalyseContract(shorten);
		} catch (ParsingException e) {
			System.out.println("Parsing error: " + e.getMessage());
			System.exit(1);
		}
		System.out.println(log.getText());
		System.out.println("Conflict free: " + j.getGraph().conflictFree());
	}
}
