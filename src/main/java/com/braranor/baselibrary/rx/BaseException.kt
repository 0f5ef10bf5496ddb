/*
 * Error that carries a numeric status and a message for BaseView.showError.
 */
package com.braranor.baselibrary.rx

class BaseException(val status: Int, val msg: String) : Throwable()
