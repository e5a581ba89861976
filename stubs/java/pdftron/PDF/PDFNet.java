package pdftron.PDF;

import android.content.Context;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. The SDK's set-up: the stand-in
 * needs no library resources and no cache, so both calls change nothing.
 */
public class PDFNet {

	public static void initialize(Context context, int resourceId) throws Exception {
	}

	public static void setViewerCache(int maxBytes, boolean onDisk) {
	}
}
