package pdftron.PDF;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pdftron.Common.PDFNetException;
import pdftron.PDF.Tools.ToolManager;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. The viewer holds the document it
 * is given and shows its first page (it draws nothing: the renderer is not rebuilt, so the
 * presentation, thumbnail, field, memory and pause calls change nothing). Its touches go to the
 * tool that is set. Opening a URL is not part of the stand-in.
 */
public class PDFViewCtrl extends View {

	public interface RenderingListener {
		void onRenderingStarted();

		void onRenderingFinished();
	}

	public interface DocumentDownloadListener {
		void onDownloadEvent(int type, int pagesDownloaded, int totalPages, int downloadedBytes, String md5Hash);
	}

	private PDFDoc mDoc;
	private ToolManager mToolManager;

	public PDFViewCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads the scroll bars' size (R.styleable.PdfTron); the caller recycles the array.
	 */
	public void initScrollbars(TypedArray attributes) {
		setScrollBarSize(attributes.getDimensionPixelSize(0, getScrollBarSize()));
	}

	public void setToolManager(ToolManager toolManager) {
		mToolManager = toolManager;
	}

	public void setPagePresentationMode(int mode) {
	}

	public void setupThumbnails(boolean useEmbedded, boolean generateAtRuntime, boolean useDiskCache, int maxSideLength,
			int maxAbsoluteCacheSize, int maxPercentageCacheSize) {
	}

	public void setHighlightFields(boolean highlight) {
	}

	public void setDoc(PDFDoc doc) throws PDFNetException {
		mDoc = doc;
	}

	public void openURL(String url, String cacheFile, String password, Object options) throws PDFNetException {
		throw new PDFNetException("The stand-in does not open URLs: " + url);
	}

	public void setDocumentDownloadListener(DocumentDownloadListener listener) {
	}

	public PDFDoc getDoc() {
		return mDoc;
	}

	/**
	 * The page shown, from 1; 0 without a document.
	 */
	public int getCurrentPage() {
		return mDoc == null ? 0 : 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mToolManager != null && mToolManager.onTouch(event);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void purgeMemory() {
	}

	public void destroy() {
		mDoc = null;
	}
}
