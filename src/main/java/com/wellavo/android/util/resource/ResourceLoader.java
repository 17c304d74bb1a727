/*
 * Every read goes to one of two roots chosen by AppConfig.loadFromFile: the assets or
 * ScreenConfig.bookPath. getFile(context, name) also gives the shipped book a disk root, copying
 * its assets once and pointing bookPath at the copy; prepareFile relies on this to place a file on
 * external storage. The open methods log and return null instead of throwing, so callers must
 * check for null.
 */
package com.wellavo.android.util.resource;

import android.content.Context;
import android.os.Environment;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the files of the book: the one shipped in the assets' book folder, or a book folder on
 * disk (AppConfig.loadFromFile, ScreenConfig.bookPath). Streams that cannot be opened are logged
 * and given as null.
 */
public class ResourceLoader {
	/** The assets folder of the shipped book. */
	static final String ASSET_BOOK = "book";
	private static final ResourceLoader instance = new ResourceLoader();
	/** The folder the shipped book was last copied into. */
	private File copiedFolder;

	public static ResourceLoader getInstance() {
		return instance;
	}

	/**
	 * A file of the book folder on disk.
	 */
	public File getFile(String name) {
		return new File(ScreenConfig.bookPath, name);
	}

	/**
	 * A file of the book on disk. The shipped book is copied out of the assets into the app's
	 * files once per run, and that copy becomes the book folder.
	 */
	public synchronized File getFile(Context context, String name) {
		// With loadFromFile set, bookPath is used as it was given and nothing is copied.
		if (!AppConfig.loadFromFile) {
			File folder = new File(context.getFilesDir(), ASSET_BOOK);
			// The method is synchronized, so two threads cannot run this check and copy at the
			// same time.
			if (!folder.equals(copiedFolder)) {
				folder.mkdirs();
				try {
					for (String file : context.getAssets().list(ASSET_BOOK)) {
						copy(context.getAssets().open(ASSET_BOOK + "/" + file), new File(folder, file));
					}
				} catch (IOException e) {
					// A failed copy throws before copiedFolder is set, so the next call tries the
					// whole copy again.
					throw new IllegalStateException("Cannot copy the book out of the assets", e);
				}
				copiedFolder = folder;
			}
			// Set on every call, so bookPath points at the copy even if it was changed elsewhere
			// meanwhile.
			ScreenConfig.bookPath = folder.getPath();
		}
		// Resolves against bookPath as it now stands, which for the shipped book is the copied
		// folder.
		return getFile(name);
	}

	/**
	 * Puts a file of the book at the root of the external storage, where the document views open
	 * it.
	 */
	public void prepareFile(Context context, String name) {
		try {
			// Reads from the disk copy, so this triggers the asset copy for the shipped book
			// first.
			copy(new FileInputStream(getFile(context, name)),
					new File(Environment.getExternalStorageDirectory(), name));
		} catch (IOException e) {
			Logger.log("ResourceLoader", "prepareFile", e.toString());
		}
	}

	/**
	 * A file of the book folder on disk.
	 */
	public InputStream openFileStream(String path) {
		try {
			return new FileInputStream(getFile(path));
		} catch (IOException e) {
			Logger.log("ResourceLoader", "openFileStream", e.toString());
			return null;
		}
	}

	/**
	 * A file of the book shipped in the assets.
	 */
	public InputStream openAssetStream(Context context, String path) {
		try {
			return context.getAssets().open(ASSET_BOOK + "/" + path);
		} catch (IOException e) {
			Logger.log("ResourceLoader", "openAssetStream", e.toString());
			return null;
		}
	}

	/**
	 * A file of the book, from the folder on disk or from the assets as AppConfig.loadFromFile says.
	 */
	public InputStream openStream(Context context, String path) {
		return AppConfig.loadFromFile ? openFileStream(path) : openAssetStream(context, path);
	}

	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			// Stops once read returns 0 or -1; the finally block closes the output and then the
			// input, even when a write fails.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
