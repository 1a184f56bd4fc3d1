/*
 * Adds an "M_" prefix to the file-name part of a path unless it already has one.
 */
package com.evrovan.preciousmetal.util;

public class PathUtil {

    public static String addMPrefix(String oldFullPath) {
        // With no slash the index is -1, so the directory part is "" and the whole string is
        // treated as the file name. For example, "a/b.png" becomes "a/M_b.png".
        int slashIndex = oldFullPath.lastIndexOf("/", oldFullPath.length());
        String oldDirPath = oldFullPath.substring(0, slashIndex + 1);
        String oldFileName = oldFullPath.substring(slashIndex + 1, oldFullPath.length());
        String newFullPath = oldDirPath + (oldFileName.startsWith("M_") ? oldFileName : ("M_" + oldFileName));
        return newFullPath;
    }
}
