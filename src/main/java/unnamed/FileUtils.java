/*
 * Copies files and bundled assets and deletes single files or whole directory trees with java.io.
 * copyFileByPath wraps copyFile, and deletePath picks deleteRegularFile or the recursive
 * deleteDirectory depending on what exists at the path. copyAsset writes an asset from the
 * Context's AssetManager to a file path. Its boolean result runs opposite to the delete methods:
 * false means the asset was copied.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件管理类
 */
public class FileUtils {
	/**
	 * Public and mutable; none of the methods below read it.
	 */
	public static String filesDir = "/data/data/com.belvatro.safe.optimizer/files/";

	/**
	 * Copies oldfile byte for byte into newfile, creating or truncating newfile.
	 */
	public static void copyFile(File oldfile, File newfile) throws IOException {
		FileInputStream is = null;
		BufferedInputStream in = null;
		FileOutputStream os = null;
		BufferedOutputStream out = null;

		is = new FileInputStream(oldfile);
		in = new BufferedInputStream(is);

		os = new FileOutputStream(newfile);
		out = new BufferedOutputStream(os);

		// copy file contents
		int count = 0;
		byte [] buffer = new byte[5 * 1024];
		// read returns -1 at end of stream and otherwise up to 5120 bytes. Only count bytes are
		// written, so the last partial chunk is copied exactly; a 12000-byte file goes as 5120,
		// 5120 and 1760.
		for(; (count = in.read(buffer)) != -1;){
			out.write(buffer, 0, count);
		}
		out.flush();

		in.close();
		out.close();
		os.close();
		is.close();
	}

	/**
	 * A missing file is a no-op, and the result of delete() is not reported.
	 */
	public static void deleteFile(String filename) {
		File de_file = new File(filename);
		if (de_file.exists()) {
			de_file.delete();
		}
	}

	public static void copyFileByPath(String oldpath, String newpath) throws IOException {
		File newfile = new File(newpath);
		File oldfile = new File(oldpath);

		copyFile(oldfile, newfile);
	}

	/**
	 * Returns true without copying when toFileName exists and isOver is false. Returns true when
	 * reading or writing throws, and false after a complete copy. With isOver true, an existing
	 * file is deleted first.
	 */
	public static boolean copyAsset(Context context, String assetFileName, String toFileName, boolean isOver) {
		final int buffer_size = 1024;

		File toFile = new File(toFileName);

		if(toFile.exists()){
			if(isOver){
				toFile.delete();
			}else{
				return true;
			}
		}

		// Missing parent directories are created so the FileOutputStream below can open the path.
		toFile.getParentFile().mkdirs();
		try {
			toFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		AssetManager assets = context.getAssets();

		// try-with-resources closes both streams, whether the copy finishes or throws.
		try (InputStream size = new BufferedInputStream(assets.open(assetFileName));
				OutputStream copy_size = new BufferedOutputStream(new FileOutputStream(toFileName))) {

			byte[] buffer = new byte[buffer_size];

			int count = size.read(buffer);

			while (count != -1) {
				copy_size.write(buffer, 0, count);
				count = size.read(buffer);
			}

			return false;

		} catch (IOException e) {
		}

		return true;
	}

	public static boolean deletePath(String pathName) {
		File file = new File(pathName);

		if (!file.exists()) {
			return false;
		}

		if (file.isFile()) {
			return deleteRegularFile(pathName);
		} else {
			return deleteDirectory(pathName);
		}
	}

	/**
	 * Deletes depth-first. For example, for a directory holding a.txt and sub/b.txt, it removes
	 * a.txt, then b.txt, then sub, then the directory itself. Returns true only when everything,
	 * including the directory, was removed.
	 */
	public static boolean deleteDirectory(String dirName) {

		boolean flag = false;
		// A trailing separator is appended, so "dir" and "dir/" are handled the same way.
		if (!dirName.endsWith(File.separator)) {
			dirName = dirName + File.separator;
		}
		File dirFile = new File(dirName);

		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;

		File[] files = dirFile.listFiles();
		// listFiles returns null when the directory cannot be read: nothing in it is deleted.
		if (files == null) {
			return false;
		}
		// The loop stops at the first child that cannot be removed, so later children and the
		// directory itself stay in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteRegularFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}

		if (!flag) {
			return false;
		}

		// delete current directory.
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true whenever a regular file was found at the path, and false for directories and
	 * missing paths.
	 */
	public static boolean deleteRegularFile(String fileName) {

		boolean flag = false;
		File file = new File(fileName);

		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}

		return flag;
	}	
}
