package pdftron.Common;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here: the exception its calls throw.
 */
public class PDFNetException extends Exception {

	public PDFNetException(String message) {
		super(message);
	}
}
