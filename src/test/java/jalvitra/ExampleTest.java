/*
 * Runs Example.main with standard output captured and checks the printed contract, the flagged
 * start state, the shortened transitions and the final verdict.
 */
package jalvitra;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExampleTest {

	@Test
	public void argumentsAreShortenFlagConflictsAndClauses() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Example.main(new String[] { "-s", "O(a)", "P(b)", "a#b" });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("((Oa)^(Pb))\n"));
		assertTrue(text.contains("0:(Oa)^(Pb) CONFLICT\n"));
		// Sets 0 and 2 break O(a), so their target q1 becomes the -1 transition; set 3 holds a#b
		// and gets none.
		assertTrue(text.contains("0,1,2\n0,-1,1\n"));
		assertTrue(text.endsWith("Conflict free: false\n"));
	}
}
