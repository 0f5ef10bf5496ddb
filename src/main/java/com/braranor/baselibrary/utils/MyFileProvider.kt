package com.braranor.baselibrary.utils

import androidx.core.content.FileProvider

/**
 * An empty FileProvider subclass; all its behavior comes from androidx FileProvider.
 */
class MyFileProvider : FileProvider()
