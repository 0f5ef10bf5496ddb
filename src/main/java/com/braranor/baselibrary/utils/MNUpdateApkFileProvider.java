package com.braranor.baselibrary.utils;

import androidx.core.content.FileProvider;

/**
 * 更新apk的FileProvider
 */
public class MNUpdateApkFileProvider extends FileProvider {

}
