package com.dralatix.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the base name, whatever extension follows it.
 */
public class SearchFile implements FilenameFilter {

	private String mBaseName;

	public SearchFile(String baseName) {
		mBaseName = baseName;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith(mBaseName);
	}
}
