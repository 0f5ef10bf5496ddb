package com.braranor.goodscenter.data.protocol

 /**
  * Request body holds only the class name, with no id or sort order.
  */
 data class AddClassReq(
    val name: String
)
