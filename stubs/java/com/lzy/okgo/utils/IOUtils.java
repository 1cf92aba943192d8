// Stand-in for OkGo's IOUtils (com.lzy.okgo.utils): createFolder only.
package com.lzy.okgo.utils;

import java.io.File;

public class IOUtils {
    public static boolean createFolder(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }
}
