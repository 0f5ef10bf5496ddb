package com.braranor.baselibrary.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date text in the app's formats. Timestamps are milliseconds; unreadable input gives "" or the
 * given fallback rather than an exception.
 */
object DateUtils {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** currentDateTime and formatDateTime give minutes, as the pickers do; callers add the seconds of a range. */
    private const val DATE_TIME = "yyyy-MM-dd HH:mm"

    private val readPatterns = arrayOf(DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd")

    private fun fmt(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())

    private fun parse(text: String?, pattern: String? = null): Date? {
        val t = text?.trim()
        if (t.isNullOrEmpty()) return null
        if (t.all { it.isDigit() }) return Date(t.toLong())
        for (p in (if (pattern != null) arrayOf(pattern) + readPatterns else readPatterns)) {
            try {
                val f = fmt(p)
                f.isLenient = false
                return f.parse(t) ?: continue
            } catch (e: Exception) {
            }
        }
        return null
    }

    @JvmStatic fun defaultPattern(): String = DEFAULT_PATTERN
    @JvmStatic fun getDefaultPattern(): String = DEFAULT_PATTERN
    @JvmStatic fun getDateTimePattern(): String = DEFAULT_PATTERN
    @JvmStatic fun getDateTimeFormat(): String = DEFAULT_PATTERN
    @JvmStatic fun getTime(): String = DEFAULT_PATTERN

    @JvmStatic fun currentMillis(): Long = System.currentTimeMillis()

    @JvmStatic @JvmOverloads
    fun format(date: Date, pattern: String = DEFAULT_PATTERN): String = fmt(pattern).format(date)

    @JvmStatic @JvmOverloads
    fun formatDate(date: Date, pattern: String = DEFAULT_PATTERN): String = fmt(pattern).format(date)

    @JvmStatic @JvmOverloads
    fun formatDate(millis: Long, pattern: String = DEFAULT_PATTERN): String = fmt(pattern).format(Date(millis))

    /** A millisecond string or a date string in any read pattern, written in [pattern]; other text is returned as is. */
    @JvmStatic @JvmOverloads
    fun formatDate(text: String?, pattern: String = DEFAULT_PATTERN): String {
        val d = parse(text) ?: return text ?: ""
        return fmt(pattern).format(d)
    }

    @JvmStatic @JvmOverloads
    fun formatDateTime(date: Date, pattern: String = DATE_TIME): String = fmt(pattern).format(date)

    @JvmStatic @JvmOverloads
    fun formatDateTime(millis: Long, pattern: String = DATE_TIME): String = fmt(pattern).format(Date(millis))

    @JvmStatic @JvmOverloads
    fun formatDateTime(text: String?, pattern: String = DATE_TIME): String = formatDate(text, pattern)

    @JvmStatic @JvmOverloads
    fun formatTimestamp(millis: Long, pattern: String = DEFAULT_PATTERN): String = fmt(pattern).format(Date(millis))

    @JvmStatic @JvmOverloads
    fun formatTimestamp(text: String?, pattern: String = DEFAULT_PATTERN): String = formatDate(text, pattern)

    @JvmStatic @JvmOverloads
    fun formatTime(millis: Long, pattern: String = DEFAULT_PATTERN): String = fmt(pattern).format(Date(millis))

    @JvmStatic @JvmOverloads
    fun formatTime(text: String?, pattern: String = DEFAULT_PATTERN): String = formatDate(text, pattern)

    @JvmStatic
    fun formatMillisString(millis: String): String = formatDate(millis, DEFAULT_PATTERN)

    @JvmStatic
    fun getTimeStrByTimestamp(millis: Long, pattern: String): String = fmt(pattern).format(Date(millis))

    @JvmStatic
    fun convertTimeToString(millis: Long, pattern: String): String = fmt(pattern).format(Date(millis))

    @JvmStatic fun formatNow(pattern: String): String = fmt(pattern).format(Date())
    @JvmStatic fun getCurrentDateTime(): String = formatNow(DEFAULT_PATTERN)
    @JvmStatic fun currentDateTime(): String = formatNow(DATE_TIME)
    @JvmStatic fun getNowDateTime(): String = formatNow(DEFAULT_PATTERN)
    @JvmStatic fun nowString(): String = formatNow(DEFAULT_PATTERN)
    @JvmStatic fun currentDate(): String = formatNow(DEFAULT_PATTERN)
    @JvmStatic fun getCurrentTime(): String = formatNow("yyyyMMddHHmmss")
    @JvmStatic fun getTimestamp(): String = formatNow("yyyyMMddHHmmssSSS")
    @JvmStatic fun currentYear(): String = formatNow("yyyy")

    /** Midnight today, in milliseconds. */
    @JvmStatic
    fun defaultStartTime(): Long = startOfDay(Date()).time

    private fun startOfDay(d: Date): Date {
        val c = Calendar.getInstance()
        c.time = d
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.time
    }

    /** The start (00:00:00) of the day of [dateTime], e.g. "2024-05-06 13:10:00" -> "2024-05-06 00:00:00". */
    @JvmStatic
    fun getStartOfDay(dateTime: String?): String = fmt(DEFAULT_PATTERN).format(startOfDay(parse(dateTime) ?: Date()))

    @JvmStatic
    fun startOfRange(dateTime: String?): String = getStartOfDay(dateTime)

    @JvmStatic
    fun isToday(millis: Long): Boolean = startOfDay(Date(millis)) == startOfDay(Date())

    @JvmStatic
    fun isToday(text: String?): Boolean = parse(text)?.let { isToday(it.time) } ?: false

    /** True when [first] is strictly later than [second]. */
    @JvmStatic
    fun isAfter(first: String, second: String): Boolean {
        val a = parse(first) ?: return false
        val b = parse(second) ?: return false
        return a.after(b)
    }

    @JvmStatic
    fun parseMillis(text: String?, fallback: Long): Long = parse(text)?.time ?: fallback

    @JvmStatic @JvmOverloads
    fun toMillis(text: String?, pattern: String = DEFAULT_PATTERN): Long = parse(text, pattern)?.time ?: 0L

    @JvmStatic @JvmOverloads
    fun parseToMillis(text: String?, pattern: String = DEFAULT_PATTERN): Long = parse(text, pattern)?.time ?: 0L

    @JvmStatic
    fun toTimestamp(text: String?): Long = parse(text)?.time ?: 0L
}
