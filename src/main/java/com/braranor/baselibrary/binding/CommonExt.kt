/*
 * Shared extensions: Rx helpers that run an Observable on the io scheduler and deliver on the main
 * thread, converters that flatMap each response wrapper through its mapper, click and enable
 * helpers for views, and NT$ price formatting. Callers usually chain a converter such as convert()
 * before execute(), so the subscriber gets the unwrapped payload.
 */
package com.braranor.baselibrary.binding

import android.content.Context
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.trello.rxlifecycle.LifecycleProvider
import com.braranor.baselibrary.data.invoice.InvoiceBaseResp
import com.braranor.baselibrary.data.protocol.BaseCommonListResp
import com.braranor.baselibrary.data.protocol.BaseListResp
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.rx.CommonListMapper
import com.braranor.baselibrary.rx.ResultMapper
import com.braranor.baselibrary.rx.BooleanResultMapper
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.rx.InvoiceResultMapper
import com.braranor.baselibrary.rx.ListResultMapper
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.DecimalFormat

/**
 * bindToLifecycle ties the subscription to the provider, so it is ended with the page rather than
 * delivering results to a screen that has gone away.
 */
fun <T> Observable<T>.execute(
    baseSubscriber: BaseSubscriber<in T>,
    lifecycleProvider: LifecycleProvider<*>
) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribe(baseSubscriber)
}

/**
 * No lifecycle binding: the subscription lasts until the Observable terminates or the subscriber
 * unsubscribes.
 */
fun <T> Observable<T>.executeInService(baseSubscriber: EmptyCompletedSubscriber<T>) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(baseSubscriber)
}

/**
 * Returns the view so calls can be chained.
 */
fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            method()
        }

    })
}

/**
 * Unwraps each BaseResp through ResultMapper; what counts as a failed response is decided there, not
 * here.
 */
fun <T> Observable<BaseResp<T>>.convert(): Observable<T> {
    return this.flatMap(ResultMapper())
}

fun <T> Observable<BaseCommonListResp<T>>.baseCommonListConvert(): Observable<List<T>> {
    return this.flatMap(CommonListMapper())
}

fun <T> Observable<InvoiceBaseResp<T>>.invoiceConvert(): Observable<T> {
    return this.flatMap(InvoiceResultMapper())
}

fun <T> Observable<BaseListResp<T>>.listConvert(): Observable<List<T>> {
    return this.flatMap(ListResultMapper())
}

fun <T> Observable<BaseResp<T>>.convertBoolean(): Observable<Boolean> {
    return this.flatMap(BooleanResultMapper())
}

/**
 * Each text change sets the button's enabled state from method's result; the state is left as it
 * is until the first edit. When imageView is given, it is shown while the text is not blank and is
 * otherwise INVISIBLE, so it keeps its layout space.
 */
fun Button.enable(editText: EditText, imageView: ImageView?, method: () -> Boolean) {
    editText.addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            this@enable.isEnabled = method.invoke()

        }

        override fun afterTextChanged(s: Editable?) {
            imageView?.takeIf {
                true
            }?.run {
                visibility = if (editText.text.isNotBlank()) View.VISIBLE else View.INVISIBLE
            }
        }

    })
}

fun Context.logD(message: String) {
    Log.d("umePos---logD===>>>>", message)
}

/**
 * Rounds to two decimals first, then drops trailing zeros: 3.14159 gives "NT$3.14", and 2.5
 * formats as "2.50", parses back to 2.5 and gives "NT$2.5".
 */
fun Double.formatTwdRounded(): String {
    return "NT$" + this.roundTwoDecimals().trimTrailingZeros()
}

fun Double.formatTwd(): String {
    return "NT$" + this.trimTrailingZeros()
}

/**
 * Works on Double.toString: 10.0 becomes "10.0", the trailing zero is removed to give "10.", then
 * the dangling dot to give "10"; 12.5 stays "12.5".
 */
fun Double.trimTrailingZeros(): String {
    var withoutTrailingZeros = this.toString()
    if (withoutTrailingZeros.indexOf(".") > 0) {
        withoutTrailingZeros = withoutTrailingZeros.replace("0+?$".toRegex(), "")//去掉多余的0
        withoutTrailingZeros = withoutTrailingZeros.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
    }
    return withoutTrailingZeros
}

fun Double.roundOneDecimal(): Double {
    return DecimalFormat("0.0").format(this).toDouble()
}

fun Double.roundTwoDecimals(): Double {
    return DecimalFormat("0.00").format(this).toDouble()
}

fun String.isUber(): Boolean {
    return this == "togoUber"
}

fun String.newEditable(): Editable {
    return Editable.Factory.getInstance().newEditable(this)
}
