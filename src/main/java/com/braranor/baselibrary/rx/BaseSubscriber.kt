/*
 * Subscriber that hides a BaseView's loading indicator on every item and on error. It turns any
 * error into a BaseException before passing it to showError. Subclasses extend onNext to use the
 * data, and completion does nothing.
 */
package com.braranor.baselibrary.rx

import android.util.Log
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.mvp.view.BaseView
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber

/**
 * 基础统一异常处理
 */
open class BaseSubscriber<T>(private val baseView: BaseView) : Subscriber<T>() {

  override fun onNext(t: T) {
    baseView.hideLoading()
  }

  override fun onCompleted() {

  }

  override fun onError(e: Throwable?) {
    baseView.hideLoading()
    if (e != null) {
      e.printStackTrace()
      if (e is BaseException) {
        baseView.showError(e)
      } else {
        // An HTTP error body is parsed as JSON. For example, {"code":401,"message":"expired"}
        // becomes BaseException(401, "expired"). A null result, a missing key or a parse failure
        // gives status 511 with the exception's message.
        if (e is HttpException) {
          val error = e.response()?.errorBody()?.string() ?: ""
          Log.d("HttpException======", error)
          try {
            val response = JSON.parseObject(error)
            if (response != null && response.containsKey("message") && response.containsKey("code"))
              baseView.showError(BaseException(response.getIntValue("code"), response.getString("message")))
            else baseView.showError(BaseException(511, e.message ?: ""))
          } catch (exception: Exception) {
            baseView.showError(BaseException(511, e.message ?: ""))
          }
        } else {
          // Any other throwable gets status 520 with its message, or an empty string if it has
          // none.
          baseView.showError(BaseException(520, e.message ?: ""))
        }
      }
    }
  }
}
