// Stand-in: utilcode's FileUtils under the obfuscated name the code calls; hands on to the served
// com.blankj.utilcode.util.FileUtils (x and y: isFileExists of a path).
package com.blankj.utilcode.util;

public final class x {
    private x() {}

    public static boolean x(String path) {
        return FileUtils.isFileExists(path);
    }

    public static boolean y(String path) {
        return FileUtils.isFileExists(path);
    }
}
