package cn.lanletor.purchaseproject.utils;

import java.io.File;

public class FileUtils {

    /** Whether dir + fileName names an existing file; dir may be "" for a full path. */
    public static boolean isFileExists(String dir, String fileName) {
        return new File(dir + fileName).exists();
    }
}
