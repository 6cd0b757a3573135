/*
 * Fixed directory paths under one app folder on external storage, computed once when the interface
 * initializes.
 */
package com.selravan.kids.extra;

import android.os.Environment;

public interface StoragePaths {

	String rootDir = Environment.getExternalStorageDirectory() + "/Kidsys";

	String iconDir = rootDir + "/icon";

	String tempDir = rootDir + "/temp";

	String chatDir = rootDir + "/chat";

	String imgDir = rootDir + "/img";
}
