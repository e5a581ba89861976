package pdftron.PDF.Tools;

import android.view.MotionEvent;

import pdftron.PDF.PDFViewCtrl;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. Drawing: the points touched are
 * kept, and committing adds them to the viewer's document as an ink annotation.
 */
public class FreehandCreate extends Tool {

	private StringBuilder mPoints = new StringBuilder();

	public FreehandCreate(PDFViewCtrl view) {
		super(view);
	}

	@Override
	boolean onTouch(MotionEvent event) {
		mPoints.append(' ').append((int) event.getX()).append(',').append((int) event.getY());
		return true;
	}

	public void commitAnnotation() {
		if (mPoints.length() > 0 && mPDFView.getDoc() != null) {
			mPDFView.getDoc().addAnnotation("Ink" + mPoints);
		}
		mPoints.setLength(0);
	}
}
