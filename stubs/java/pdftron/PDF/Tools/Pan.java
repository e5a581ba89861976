package pdftron.PDF.Tools;

import pdftron.PDF.PDFViewCtrl;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here: the tool that only looks.
 */
public class Pan extends Tool {

	public Pan(PDFViewCtrl view) {
		super(view);
	}
}
