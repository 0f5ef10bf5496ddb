/*
 * Stateless helpers for money and number text, loose parsing of numbers and dates, permission
 * lookups in stored JSON, table filtering, input validators, hashing and encoding, and small view
 * chores. The only shared state is tableAreas and tables: other code assigns them, and
 * getTableAreas and getTableListByFilter read them. All date text goes through parseDate, which
 * tries a fixed list of patterns in order. The permission checks parse JSON from SharedPrefs on
 * every call and fall back to false or a given default on any error.
 */
package com.braranor.baselibrary.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundOneDecimal as roundOne
import com.braranor.baselibrary.binding.trimTrailingZeros as trimZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.MemberBenefitInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Shared helpers for money and date text, permissions, input checks and small view chores.
 * Amounts are shown in NT$.
 */
object CommonUtils {

    /** Table areas and tables of the current shop, as last loaded by the catering screens. */
    @JvmField
    var tableAreas: List<TableAreaInfo> = emptyList()

    /**
     * getTableListByFilter reads this list; until something assigns it, every filter returns an
     * empty list.
     */
    @JvmField
    var tables: List<OrderTableInfo> = emptyList()

    // ---------------------------------------------------------------- money

    /** "NT$" plus the amount rounded to two decimals without trailing zeros, e.g. 12.50 -> NT$12.5. */
    @JvmStatic
    fun formatCurrency(amount: Double): String = amount.formatTwdRounded()

    /**
     * A null BigDecimal is shown as zero, and converting to Double drops any digits beyond double
     * precision.
     */
    @JvmStatic
    fun formatCurrency(amount: BigDecimal?): String = formatCurrency(amount?.toDouble() ?: 0.0)

    /** Plain two-decimal amount, e.g. 5.5 -> "5.50". */
    @JvmStatic
    fun formatAmount(amount: Double): String = DecimalFormat("0.00").format(amount)

    /** Rounded to one decimal, trailing zeros dropped: 12.55 -> "12.6", 25.0 -> "25". */
    @JvmStatic
    fun formatOneDecimal(value: Double): String =
        BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toDouble().trimZeros()

    /**
     * Delegates to formatOneDecimal; BigDecimal.valueOf starts from the double's shortest text, so
     * 3.05 rounds to "3.1" instead of falling to 3.0.
     */
    @JvmStatic
    fun formatPriceOneDecimal(value: Double): String = formatOneDecimal(value)

    /** Rounded half up to a whole number, e.g. 99.5 -> "100". */
    @JvmStatic
    fun formatRoundedInt(value: Double): String =
        BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toLong().toString()

    /**
     * Gives the same output as formatAmount. DecimalFormat rounds HALF_EVEN by default, unlike the
     * HALF_UP BigDecimal helpers, and it uses the default locale's decimal separator.
     */
    @JvmStatic
    fun formatTwoDecimal(value: Double): String? = DecimalFormat("0.00").format(value)

    @JvmStatic
    fun trimTrailingZeros(value: Double): String = value.trimZeros()

    @JvmStatic
    fun roundOneDecimal(value: Double): Double = value.roundOne()

    @JvmStatic
    fun toSpannedAmountString(amount: Double): String = formatCurrency(amount)

    /** A null amount clears the text. */
    @JvmStatic
    fun setAmountText(textView: TextView, amount: Double?) {
        textView.text = amount?.let { formatCurrency(it) }
    }

    /** Deductions are shown with a leading "-", e.g. 5.0 -> "-NT$5". */
    @JvmStatic
    fun setSignedAmountText(textView: TextView, amount: Double) {
        // -0.0 also equals 0.0 here, so zero never gets a sign. Negative input is made positive
        // first, so exactly one "-" is added: -3.5 -> "-NT$3.5".
        textView.text = if (amount == 0.0) formatCurrency(0.0) else "-" + formatCurrency(Math.abs(amount))
    }

    /** Whole number before a decimal point; anything unparsable gives 0, e.g. "12.7" -> 12. */
    @JvmStatic
    fun parseIntBeforeDot(text: String?): Int {
        // Trimming lets " 12.7 " work. substringBefore returns the whole text when there is no
        // dot, and "-3.9" gives -3 because it truncates toward zero.
        val head = text?.trim()?.substringBefore(".") ?: return 0
        // Empty text, "1e3" and digit runs beyond Int range all give 0.
        return head.toIntOrNull() ?: 0
    }

    /** "12" -> 12, "40.00" -> 40; text that is no number gives [default]. */
    @JvmStatic
    fun parseIntSafe(text: String?, default: Int): Int {
        val t = text?.trim() ?: return default
        // The integer parse comes first so whole numbers keep full precision. Otherwise the double
        // is truncated, e.g. "40.9" -> 40, and Kotlin's toInt clamps values beyond Int range to
        // its limits.
        return t.toIntOrNull() ?: t.toDoubleOrNull()?.toInt() ?: default
    }

    // ---------------------------------------------------------------- text width

    /** Width where each non-ASCII character counts 2, e.g. "ab中" -> 4. */
    @JvmStatic
    fun getStrByteLength(text: String?): Int = text?.sumOf { if (it.code < 128) 1 else 2 as Int } ?: 0

    /**
     * Counts UTF-16 units, so an emoji, which is a surrogate pair, adds 4.
     */
    @JvmStatic
    fun getCharWidth(text: String?): Int = getStrByteLength(text)

    @JvmStatic
    fun byteLength(text: String?): Int = getStrByteLength(text)

    // ---------------------------------------------------------------- dates

    private fun fmt(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())

    /**
     * Order matters: parse reads from the start and ignores trailing text, so if the date-only
     * pattern came first it would accept a full date-time and drop the time.
     */
    private val parsePatterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd")

    /**
     * Builds a fresh formatter per attempt, so no SimpleDateFormat instance is shared between
     * calls or threads; null or unmatched text gives null.
     */
    private fun parseDate(text: String?): Date? {
        val t = text?.trim() ?: return null
        for (p in parsePatterns) {
            try {
                val f = fmt(p)
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                f.isLenient = false
                // A failed parse throws, and the empty catch moves on to the next pattern.
                return f.parse(t) ?: continue
            } catch (e: Exception) {
            }
        }
        return null
    }

    /** Millisecond timestamp as "yyyy-MM-dd HH:mm" (the report pickers' form, whose callers add seconds); null gives "". */
    @JvmStatic
    fun formatTimestamp(millis: Long?): String = if (millis == null) "" else fmt("yyyy-MM-dd HH:mm").format(Date(millis))

    @JvmStatic
    fun formatTimestamp(millis: Double?): String = formatTimestamp(millis?.toLong())

    /**
     * Numeric text, including decimals and exponent form, is parsed as a Double and truncated; any
     * other text gives "".
     */
    @JvmStatic
    fun formatTimestamp(millis: String?): String = formatTimestamp(millis?.trim()?.toDoubleOrNull()?.toLong())

    /**
     * These formatters use the device's default time zone and locale, so the same millis can print
     * differently on other devices.
     */
    @JvmStatic
    fun formatTimestampSeconds(millis: Long): String = fmt("yyyy-MM-dd HH:mm:ss").format(Date(millis))

    @JvmStatic
    fun formatDate(millis: Long): String = fmt("yyyy-MM-dd").format(Date(millis))

    @JvmStatic
    fun getNowDateTime(): String = fmt("yyyy-MM-dd HH:mm:ss").format(Date())

    @JvmStatic
    fun getCurrentDateTime(): String = fmt("yyyy-MM-dd HH:mm").format(Date())

    /** -1 when [first] is before [second], 0 when equal, 1 when after (also when either is unreadable). */
    @JvmStatic
    fun compareDateTime(first: String?, second: String?): Int {
        val a = parseDate(first)
        val b = parseDate(second)
        if (a == null || b == null) return 1
        // coerceIn pins any positive or negative result to 1 or -1.
        return a.compareTo(b).coerceIn(-1, 1)
    }

    /** Time from [start] to [end] as hours and minutes, e.g. "2小時5分". */
    @JvmStatic
    fun getDateDiffText(start: String?, end: String?, context: Context): String {
        val a = parseDate(start)
        val b = parseDate(end)
        // Minutes are truncated. An end before the start, or an unreadable date, gives 0. For
        // example, 125 minutes -> 2 hours, 5 minutes.
        val minutes = if (a == null || b == null) 0L else Math.max(0L, (b.time - a.time) / 60000L)
        return context.getString(R.string.date_diff_hour_minute, minutes / 60, minutes % 60)
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 -> "01:02:05". */
    @JvmStatic
    fun formatDuration(seconds: Long, context: Context): String {
        val s = Math.max(0L, seconds)
        // Hours are not capped at 24, so 90000 -> "25:00:00". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    // ---------------------------------------------------------------- permissions and settings

    /** True when the logged-in role's permission list (SP_USER_PERMISSION) holds [code]. */
    @JvmStatic
    fun hasPermission(code: String): Boolean {
        // Expects a JSON array of objects; an item matches when its permissionCode or internalName
        // equals code exactly.
        val json = SharedPrefs.getString("SP_USER_PERMISSION")
        if (json.isBlank()) return false
        return try {
            val list = JSON.parseArray(json) ?: return false
            // fastjson parses objects as JSONObject, which is a Map, so the cast succeeds; items
            // that aren't objects are skipped.
            list.any { (it as? Map<*, *>)?.let { m -> m["permissionCode"] == code || m["internalName"] == code } == true }
        } catch (e: Exception) {
            false
        }
    }

    /** The shop package's switch for [code] (SP_PACKAGE_PERMISSION); [default] when absent. */
    @JvmStatic
    fun hasPackagePermission(code: String, default: Boolean): Boolean {
        val json = SharedPrefs.getString("SP_PACKAGE_PERMISSION")
        if (json.isBlank()) return default
        return try {
            val list = JSON.parseArray(json) ?: return default
            // Only the first item with this internalName counts; later duplicates are ignored.
            val item = list.firstOrNull { (it as? Map<*, *>)?.get("internalName") == code } as? Map<*, *>
                ?: return default
            // The switch is on only for a boolean true or the exact string "true"; "TRUE", 1 or a
            // missing remark all mean off, not default.
            item["remark"] == true || item["remark"] == "true"
        } catch (e: Exception) {
            default
        }
    }

    @JvmStatic
    fun getBoolean(code: String, default: Boolean): Boolean = hasPackagePermission(code, default)

    @JvmStatic
    fun clearPreferences(context: Context) {
        // Removes every key in that preferences file; commit writes synchronously, so the data is
        // gone from disk when the call returns.
        context.getSharedPreferences("UNIPOS_SPREFS", Context.MODE_PRIVATE).edit().clear().commit()
    }

    // ---------------------------------------------------------------- tables and orders

    @JvmStatic
    fun isOutdoorTable(tableCode: String?): Boolean =
        tableCode != null && BaseApplication.context.isTakeOutTable(tableCode)

    /**
     * A null code is never a queue order; otherwise the application context decides.
     */
    @JvmStatic
    fun isRangeOrder(tableCode: String?): Boolean =
        tableCode != null && BaseApplication.context.isQueueTable(tableCode)

    /**
     * A blank code such as " " also gets the placeholder; any other code is returned untrimmed.
     */
    @JvmStatic
    fun getRoomNameOrDefault(tableCode: String?, context: Context): String =
        if (tableCode.isNullOrBlank()) context.getString(R.string.no_table_code) else tableCode

    /**
     * Returns the shared list itself, so the result is whatever was last assigned to tableAreas.
     */
    @JvmStatic
    fun getTableAreas(): List<TableAreaInfo> = tableAreas

    /**
     * Tables of the area [partitionId] ("" for every area) in the status tab [statusTab]:
     * 0 all, 1 free, 2 in use.
     */
    @JvmStatic
    fun getTableListByFilter(statusTab: Int, partitionId: String?): List<OrderTableInfo> =
        tables.filter { t ->
            (partitionId.isNullOrEmpty() || t.partitionId == partitionId) && when (statusTab) {
                // Free means isDisable is 0 and orderList is null or empty.
                1 -> t.isDisable == 0 && t.orderList.isNullOrEmpty()
                // A table whose isDisable is neither 0 nor 1 and that has no orders appears in
                // neither tab 1 nor tab 2, only in tab 0; any statusTab other than 1 or 2 shows
                // every table.
                2 -> t.isDisable == 1 || !t.orderList.isNullOrEmpty()
                else -> true
            }
        }

    @JvmStatic
    fun getCouponTypeName(couponInfo: CouponInfo): String = couponInfo.couponName()

    @JvmStatic
    fun buildBenefitText(benefits: List<MemberBenefitInfo>?, context: Context): String =
        benefits.orEmpty().joinToString("、") {
            // Entries are joined with the ideographic comma. An unknown type shows its raw
            // benefitType, and benefitValue is filled into the string resource.
            when (it.benefitType) {
                "freeShop" -> context.getString(R.string.benefit_free_shop)
                "returnIntegral" -> context.getString(R.string.benefit_return_integral, it.benefitValue)
                "discount" -> context.getString(R.string.benefit_discount, it.benefitValue)
                else -> it.benefitType
            }
        }

    // ---------------------------------------------------------------- checks

    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = list != null && list.isNotEmpty()

    @JvmStatic
    fun isEmail(text: String?): Boolean =
        text != null && Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(text.trim())

    /** Four dot-separated numbers 0-255 with no leading zeros, e.g. "192.168.1.10". */
    @JvmStatic
    fun isIpv4Strict(text: String?): Boolean {
        val parts = text?.split(".") ?: return false
        return parts.size == 4 && parts.all { p ->
            p.isNotEmpty() && p.length <= 3 && p.all { it.isDigit() } && (p == "0" || !p.startsWith("0")) && p.toInt() <= 255
        }
    }

    @JvmStatic
    fun isIpv4Address(text: String?): Boolean {
        val parts = text?.trim()?.split(".") ?: return false
        return parts.size == 4 && parts.all { p -> p.isNotEmpty() && p.length <= 3 && p.all { it.isDigit() } && p.toInt() <= 255 }
    }

    @JvmStatic
    fun isIpv6Address(text: String?): Boolean {
        val t = text?.trim() ?: return false
        // Only hex digits and colons are allowed, so zone ids with "%" and IPv4 tails with dots
        // are rejected.
        if (!t.contains(":") || !t.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ':' }) return false
        // Allows at most one "::"; ":::" splits into "" and ":", and the empty parts of ":" fail
        // below.
        val groups = t.split("::")
        if (groups.size > 2) return false
        val parts = groups.flatMap { g -> if (g.isEmpty()) emptyList() else g.split(":") }
        if (parts.any { it.isEmpty() || it.length > 4 }) return false
        // With "::" fewer than 8 groups are required, since it stands for at least one zero group;
        // without it exactly 8 are required. For example, "::1" has 1 part and passes.
        return if (groups.size == 2) parts.size < 8 else parts.size == 8
    }

    /** True when [remote] is a higher dotted version than [local], e.g. 1.2.10 over 1.2.9. */
    @JvmStatic
    fun isVersionNewer(local: String?, remote: String?): Boolean {
        // Each piece keeps only its digits, so "2-beta" counts as 2 and a piece with no digits
        // counts as 0; missing pieces are 0, so 1.2 equals 1.2.0.
        val a = local.orEmpty().trim().split(".").map { it.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val b = remote.orEmpty().trim().split(".").map { it.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until Math.max(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }

    // ---------------------------------------------------------------- encoding

    @JvmStatic
    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /**
     * NO_WRAP leaves out the line breaks that the default flags insert every 76 characters.
     */
    @JvmStatic
    fun base64Encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * fastjson serializes first and by default omits entries whose value is null.
     */
    @JvmStatic
    fun buildQueryBase64(params: Map<String, Any?>): String = base64Encode(JSON.toJSONString(params))

    /**
     * Reads the whole file into memory at once; a missing or unreadable file throws.
     */
    @JvmStatic
    fun encodeFileBase64(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes padded or cut to 16, as Base64. */
    @JvmStatic
    fun aesEncrypt(data: String, key: String): String {
        // The key is always 128-bit. Keys that share their first 16 UTF-8 bytes encrypt alike, and
        // the cut can fall inside a multi-byte character.
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        // PKCS5 always adds padding, so the ciphertext length is the UTF-8 length rounded up past
        // the next multiple of 16: 16 input bytes give 32.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    // ---------------------------------------------------------------- app and views

    @JvmStatic
    fun getPackageInfo(): PackageInfo? = getPackageInfo2()

    /**
     * Any failure, including NameNotFoundException, becomes null, so callers must handle a null
     * PackageInfo.
     */
    @JvmStatic
    fun getPackageInfo2(): PackageInfo? = try {
        val ctx = BaseApplication.context
        ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun hasCamera(): Boolean =
        BaseApplication.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /** Shows the soft keyboard for [view] when [show], otherwise hides it. */
    @JvmStatic
    fun toggleKeyboard(view: View, show: Boolean) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            // showSoftInput usually has no effect unless the view is the focused input target, so
            // focus is requested first.
            view.requestFocus()
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // Hiding goes by window token, so any view in that window works; a detached view has
            // no token, and nothing is hidden.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Despite its name, this also shows the keyboard when show is true.
     */
    @JvmStatic
    fun hideSoftInput(view: View, show: Boolean) = toggleKeyboard(view, show)

    /** A size in dp, half as large again on large screens. */
    @JvmStatic
    fun adaptSize(size: Float): Float = if (ScreenUtil.isLargeScreen()) size * 1.5f else size

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

    @JvmStatic
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, name: String): Boolean = try {
        // insertImage returns null on failure, which maps to false; a thrown exception, such as a
        // missing storage permission, also gives false.
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, name, name) != null
    } catch (e: Exception) {
        false
    }

    /** PopupWindow.setTouchModal is hidden, so it is called by reflection. */
    @JvmStatic
    fun setTouchModal(popupWindow: PopupWindow, touchModal: Boolean) {
        try {
            // The method is looked up on PopupWindow itself with a primitive boolean parameter; on
            // failure the error is logged and the popup keeps its default.
            val m = PopupWindow::class.java.getDeclaredMethod("setTouchModal", Boolean::class.javaPrimitiveType)
            // Newer Android versions may block this hidden method, and that also ends in the
            // catch.
            m.isAccessible = true
            m.invoke(popupWindow, touchModal)
        } catch (e: Exception) {
            LogUtils2.log("setTouchModal: $e")
        }
    }

    /** Gives every tab of [tabLayout] [padding] px on the left and right. */
    @JvmStatic
    fun setTabPadding(tabLayout: ViewGroup, padding: Int) {
        // Expects the first child to hold the tab views, as in a TabLayout; if it isn't a
        // ViewGroup, nothing changes.
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until strip.childCount) {
            val tab = strip.getChildAt(i)
            tab.setPadding(padding, tab.paddingTop, padding, tab.paddingBottom)
        }
    }
}
