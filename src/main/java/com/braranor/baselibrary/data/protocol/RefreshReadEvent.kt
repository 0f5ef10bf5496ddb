/*
 * A class with no properties or body, so instances differ only by their type.
 */
package com.braranor.baselibrary.data.protocol

class RefreshReadEvent
