/*
 * Wraps one page of T items with paging counts; total is text.
 */
package com.braranor.baselibrary.data.protocol

open class ListData<T>(val size: Int, val pages:Int, val pageSize:Int,
val pageNum:Int,val total:String,val list: List<T>)
