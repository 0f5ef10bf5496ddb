/*
 * Shows a bottom-anchored dialog where the user picks a start and an end time of day on hour and
 * minute wheels, then reports both as "HH:mm" strings. Callers register a listener with
 * setActionListener and open the dialog with showRange, which sets the labels and wheel positions
 * from the given range. Each wheel's selection listener rebuilds the shared startTime or endTime
 * string from its own index and the sibling wheel's current item, then refreshes the matching
 * label. The confirm button compares the two strings as numbers and only notifies the listener and
 * closes when the start is earlier than the end.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
class StartEndTimePickerDialog(context: Context) :
    BaseFullScreenDialog(context, R.style.BottomDialog) {

    /**
     * Receives the two "HH:mm" strings only after confirm has checked that the start is earlier
     * than the end.
     */
    interface OnChooseActionListener {
        fun onChoose(startTime: String, endTime: String)
    }

    /**
     * Declared lateinit, so setActionListener has to be called before the confirm button can pass
     * its check.
     */
    private lateinit var onChooseActionListener: OnChooseActionListener
    /**
     * Kept in zero-padded "HH:mm" form by the wheel listeners, because confirm compares times by
     * removing the colon and parsing the digits.
     */
    private var startTime: String = "00:00"
    private var endTime: String = "23:59"

    fun setActionListener(onChooseActionListener: OnChooseActionListener) {
        this.onChooseActionListener = onChooseActionListener
    }

    /**
     * setContentView has to run before setupViews, since setupViews finds every view by id in this
     * layout; MATCH_PARENT width and BOTTOM gravity place the dialog across the foot of the
     * screen.
     */
    init {
        setContentView(R.layout.dialog_start_end_time_picker)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val p = window!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = p
        window!!.attributes.gravity = Gravity.BOTTOM
        setupViews()
    }

    /**
     * An empty startTime resets both times to the whole day, whatever endTime holds. Otherwise the
     * strings are stored as given, and the labels and wheels are synced to them before the dialog
     * is shown.
     */
    fun showRange(startTime: String, endTime: String) {
        if (startTime.isEmpty()) {
            this.startTime = "00:00"
            this.endTime = "23:59"
        } else {
            this.startTime = startTime
            this.endTime = endTime
        }
        findViewById<TextView>(R.id.tvBeginTime).text =
            context.getString(R.string.start_time2) + " ${this.startTime}"
        findViewById<TextView>(R.id.tvEndTime).text =
            context.getString(R.string.end_time2) + " ${this.endTime}"

        // For example, "08:05" splits to ["08","05"] and moves the hour wheel to item 8 and the
        // minute wheel to item 5. Item index equals the value because both adapters start at 0.
        val beginTimeArg: List<String> = this.startTime.split(":")
        val endTimeArg: List<String> = this.endTime.split(":")
        if (beginTimeArg.size == 2) {
            findViewById<WheelView>(R.id.wvBeginHour).currentItem = beginTimeArg[0].toInt()
            findViewById<WheelView>(R.id.wvBeginMin).currentItem = beginTimeArg[1].toInt()
        } else {
            findViewById<WheelView>(R.id.wvBeginHour).currentItem = 0
            findViewById<WheelView>(R.id.wvBeginMin).currentItem = 0
        }
        if (endTimeArg.size == 2) {
            findViewById<WheelView>(R.id.wvEndHour).currentItem = endTimeArg[0].toInt()
            findViewById<WheelView>(R.id.wvEndMin).currentItem = endTimeArg[1].toInt()
        } else {
            this.endTime = "23:59"
            findViewById<WheelView>(R.id.wvEndHour).currentItem = 23
            findViewById<WheelView>(R.id.wvEndMin).currentItem = 59
        }
        // Called last, so the dialog opens with its labels and wheels already set to the range.
        show()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tvBeginTime).text =
            context.getString(R.string.start_time2) + " $startTime"
        findViewById<TextView>(R.id.tvEndTime).text = context.getString(R.string.end_time2) + " $endTime"
        findViewById<TextView>(R.id.btCancel).setOnClickAction { dismiss() }
        findViewById<TextView>(R.id.btConfirm).setOnClickAction {
            // Removing the colon turns the times into comparable numbers. "09:30" becomes 930 and
            // "18:00" becomes 1800, so that range passes. Equal times such as 930 and 930 show the
            // toast and keep the dialog open.
            if (Integer.parseInt(startTime.replace(":", "")) >= Integer.parseInt(
                    endTime.replace(":", "")
                )
            ) {
                Toast.makeText(
                    context,
                    context.getString(R.string.begin_time_must_less_than_end_time),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The listener is notified before dismiss, using the strings as last built by the
                // wheels or by showRange.
                notifyActionListener()
                dismiss()
            }
        }

        // The adapters run from 0 to 23 and 0 to 59, so a wheel's item index is the hour or minute
        // value itself.
        findViewById<WheelView>(R.id.wvBeginHour).adapter = NumericWheelAdapter(0, 23)
        findViewById<WheelView>(R.id.wvBeginHour).currentItem = 0
        findViewById<WheelView>(R.id.wvBeginMin).adapter = NumericWheelAdapter(0, 59)
        findViewById<WheelView>(R.id.wvBeginMin).currentItem = 0
        // The hour listener combines the new index with the minute wheel's current item and pads
        // each part to two digits. Hour 7 with minute 5 gives "07:05".
        findViewById<WheelView>(R.id.wvBeginHour).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                var hour = index.toString()
                if (index < 10) {
                    hour = "0$index"
                }
                var min = findViewById<WheelView>(R.id.wvBeginMin).currentItem.toString()
                if (min.length < 2) {
                    min = "0${findViewById<WheelView>(R.id.wvBeginMin).currentItem}"
                }
                startTime = "$hour:$min"
                findViewById<TextView>(R.id.tvBeginTime).text =
                    context.getString(R.string.start_time2) + " $startTime"
            }
        })
        findViewById<WheelView>(R.id.wvBeginMin).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                var hour = findViewById<WheelView>(R.id.wvBeginHour).currentItem.toString()
                if (hour.length < 2) {
                    hour = "0${findViewById<WheelView>(R.id.wvBeginHour).currentItem}"
                }
                var min = index.toString()
                if (index < 10) {
                    min = "0$index"
                }
                startTime = "$hour:$min"
                findViewById<TextView>(R.id.tvBeginTime).text =
                    context.getString(R.string.start_time2) + " $startTime"
            }
        })

        // The end wheels start at 23 and 59 so that they match the default endTime of "23:59".
        findViewById<WheelView>(R.id.wvEndHour).adapter = NumericWheelAdapter(0, 23)
        findViewById<WheelView>(R.id.wvEndHour).currentItem = 23
        findViewById<WheelView>(R.id.wvEndMin).adapter = NumericWheelAdapter(0, 59)
        findViewById<WheelView>(R.id.wvEndMin).currentItem = 59
        findViewById<WheelView>(R.id.wvEndHour).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                var hour = index.toString()
                if (index < 10) {
                    hour = "0$index"
                }
                var min = findViewById<WheelView>(R.id.wvEndMin).currentItem.toString()
                if (min.length < 2) {
                    min = "0${findViewById<WheelView>(R.id.wvEndMin).currentItem}"
                }
                endTime = "$hour:$min"
                findViewById<TextView>(R.id.tvEndTime).text =
                    context.getString(R.string.end_time2) + " $endTime"
            }
        })
        // The end minute listener mirrors the begin minute listener but writes endTime and
        // tvEndTime.
        findViewById<WheelView>(R.id.wvEndMin).setOnItemSelectedListener(object :
            OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                var hour = findViewById<WheelView>(R.id.wvEndHour).currentItem.toString()
                if (hour.length < 2) {
                    hour = "0${findViewById<WheelView>(R.id.wvEndHour).currentItem}"
                }
                var min = index.toString()
                if (index < 10) {
                    min = "0$index"
                }
                endTime = "$hour:$min"
                findViewById<TextView>(R.id.tvEndTime).text =
                    context.getString(R.string.end_time2) + " $endTime"
            }
        })
    }

    /**
     * Passes the current strings, so both times reflect the latest wheel movement or the latest
     * showRange call.
     */
    private fun notifyActionListener() {
        if (onChooseActionListener != null) {
            onChooseActionListener.onChoose(this.startTime, this.endTime)
        }
    }
}
