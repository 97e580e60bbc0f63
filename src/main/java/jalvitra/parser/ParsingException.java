package jalvitra.parser;

/**
 * Simple exception extension to the exception super-class
 */

public class ParsingException extends Exception 
{

	/**
	 * Exception is Serializable; the fixed ID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = -6790818817883981465L;

	/**
	 * Constructor using default super superclass constructor
	 * @param msg Message to display to user
	 */
	public ParsingException(String msg)
	{
		super(msg);
	}
	
}
