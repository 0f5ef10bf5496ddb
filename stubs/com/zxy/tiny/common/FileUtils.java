// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): file checks used
// by the compress tasks.
package com.zxy.tiny.common;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }
}
