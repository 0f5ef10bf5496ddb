/*
 * Mutable request carrying one image string, which starts empty.
 */
package com.braranor.ordercenter.data.protocol

class AutoRecognitionCardRequest{

    var image: String = ""
}
