package pdftron.PDF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import pdftron.Common.PDFNetException;

/**
 * Stand-in for the PDF SDK (pdftron), which can't be had here. A PDF file: its bytes, read from
 * the path it is opened from (a file that does not start as a PDF, "%PDF-", fails to open), and
 * the annotations added since it was opened or saved. Saving writes the bytes with the new
 * annotations appended as a PDF comment each, then an end-of-file marker; the save flags are not
 * read. Nothing is parsed or rendered.
 */
public class PDFDoc {

	private static final Charset ASCII = Charset.forName("US-ASCII");

	private String mFileName;
	private byte[] mBytes;
	private ArrayList<String> mAnnotations = new ArrayList<String>();
	private ReentrantLock mLock = new ReentrantLock();

	public PDFDoc(String path) throws PDFNetException {
		try {
			mBytes = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			throw new PDFNetException("Cannot open " + path + ": " + e.getMessage());
		}
		if (!new String(mBytes, 0, Math.min(5, mBytes.length), ASCII).equals("%PDF-")) {
			throw new PDFNetException("Not a PDF file: " + path);
		}
		mFileName = path;
	}

	/**
	 * The stand-in keeps no form data: there is nothing to extract.
	 */
	public void fdfExtract() {
	}

	public boolean isModified() {
		return !mAnnotations.isEmpty();
	}

	public boolean tryLock() {
		return mLock.tryLock();
	}

	public void unlock() {
		mLock.unlock();
	}

	public String getFileName() throws PDFNetException {
		return mFileName;
	}

	/**
	 * Called by the tools when they commit an annotation, e.g. "Ink 10,20 30,40".
	 */
	public void addAnnotation(String annotation) {
		mAnnotations.add(annotation);
	}

	public void save(String path, long flags, Object progress) throws PDFNetException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(mBytes, 0, mBytes.length);
		StringBuilder update = new StringBuilder();
		for (String annotation : mAnnotations) {
			update.append("\n% annotation ").append(annotation);
		}
		byte[] appended = update.append("\n%%EOF\n").toString().getBytes(ASCII);
		out.write(appended, 0, appended.length);
		try {
			FileOutputStream file = new FileOutputStream(path);
			try {
				out.writeTo(file);
			} finally {
				file.close();
			}
		} catch (IOException e) {
			throw new PDFNetException("Cannot save " + path + ": " + e.getMessage());
		}
		mBytes = out.toByteArray();
		mAnnotations.clear();
	}
}
