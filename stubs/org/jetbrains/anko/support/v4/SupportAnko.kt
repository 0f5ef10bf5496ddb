/*
 * Stand-in for Anko support-v4 commons 0.10.x (not served by any registry): the Fragment helpers
 * the app calls, for androidx Fragments: startActivity<T>(pairs), startActivityForResult<T>(code,
 * pairs), toast(text | resId).
 */
@file:Suppress("NOTHING_TO_INLINE")

package org.jetbrains.anko.support.v4

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(AnkoInternals.createIntent(requireActivity(), T::class.java, params), requestCode)

inline fun Fragment.toast(message: Int): Toast = Toast
    .makeText(requireActivity(), message, Toast.LENGTH_SHORT)
    .apply { show() }

inline fun Fragment.toast(message: CharSequence): Toast = Toast
    .makeText(requireActivity(), message, Toast.LENGTH_SHORT)
    .apply { show() }
