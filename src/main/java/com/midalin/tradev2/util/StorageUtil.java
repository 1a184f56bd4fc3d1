/*
 * Helpers for files on external storage. Static fields capture, once at class load, whether
 * storage is mounted, its root directory and path, and the block size and free block count from
 * StatFs. Paths are built as the root, a separator, then the relative path. getStorageFile and
 * fileExists return null or false when storage was not mounted at load time; makeDirs, createFile
 * and getStoragePath do not check.
 */
package com.midalin.tradev2.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
	public static boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	public static File externalDir = Environment.getExternalStorageDirectory();
	
	public static String externalPath = externalDir.getAbsolutePath();
	
	@SuppressWarnings("deprecation") 
	public static StatFs stat = statOrNull(externalDir.getPath());
	
	public static long blockSize = stat != null ? stat.getBlockSize() : 0;
	
	public static long availableBlocks = stat != null ? stat.getAvailableBlocks() : 0;
	
	private static StatFs statOrNull(String path) {
		try {
			return new StatFs(path);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	public static File getStorageFile(String path) {
		if (mounted) {
			File f = new File(externalPath + File.separator + path);
			if (f.exists()) {
				return f;
			} else {
				// A missing file is created through createFile, which returns the File even when
				// creation fails.
				return createFile(path);
			}
		} else {
			return null;
		}
	}
	
	public static boolean isMounted() {
		return mounted;
	}

	public static boolean deleteFile(File file) {
		if(file.exists()) {
			if(!file.isDirectory()) {
				return file.delete();
			}
		}
		return false;
	}
	
	public static boolean fileExists(String path, String fileName) {
		if(mounted) {
			File f = new File(externalPath + File.separator + path + File.separator + fileName);
			return f.exists();
		} else {
			return false;
		}
	}
	
	public static boolean makeDirs(String path) {
		File f = new File(externalPath + File.separator + path);
		if(!f.exists()) {
			return f.mkdirs();
		} else {
			return true;
		}
	}
	public static File createFile(String path) {
		File f = new File(externalPath + File.separator + path);
		if(!f.exists()) {
			try {
				f.createNewFile();
				f = new File(externalPath + File.separator + path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return f;
	}

	public static String getStoragePath(String path) {
		return externalPath + File.separator + path;
	}
	
	@SuppressWarnings("deprecation") 
	public static void deleteRecursively(String path) {
		File file = new File(path);
		// Deletes depth first: each subdirectory is emptied by the recursive call before its own
		// delete, and the directory named by path itself is kept.
		if(file.exists() && file.isDirectory()) {
			String[] files = file.list();
			for(int i=0;i<files.length;i++) {
				File fileDelete;
				// Avoids a doubled separator when path already ends with one.
				if (path.endsWith(File.separator)){ 
					fileDelete = new File(path + files[i]); 
				} else{ 
					fileDelete = new File(path+ File.separator + files[i]); 
				} 
				if (fileDelete.isDirectory()) {
					deleteRecursively(fileDelete.getPath());
				}
				fileDelete.delete();
			}
		}
	}
	
}
