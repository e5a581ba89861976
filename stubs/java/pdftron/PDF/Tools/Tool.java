package pdftron.PDF.Tools;

import android.view.MotionEvent;

import pdftron.PDF.PDFViewCtrl;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. A tool of the viewer: it sees the
 * viewer's touches; this one ignores them.
 */
public class Tool {

	protected PDFViewCtrl mPDFView;

	Tool(PDFViewCtrl view) {
		mPDFView = view;
	}

	boolean onTouch(MotionEvent event) {
		return false;
	}
}
