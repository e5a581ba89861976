package pdftron.PDF.Tools;

import android.view.MotionEvent;

import pdftron.PDF.PDFViewCtrl;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. Keeps the tool that is set (at
 * first Pan) and hands it the viewer's touches. The tools made by mode (text markup, free text)
 * ignore touches: they need a rendered page.
 */
public class ToolManager {

	private PDFViewCtrl mPDFView;
	private Tool mTool;

	public ToolManager(PDFViewCtrl view) {
		mPDFView = view;
		mTool = new Pan(view);
	}

	public Tool createTool(int mode, Tool current) {
		return new Tool(mPDFView);
	}

	public void setTool(Tool tool) {
		mTool = tool;
	}

	public boolean onTouch(MotionEvent event) {
		return mTool.onTouch(event);
	}
}
