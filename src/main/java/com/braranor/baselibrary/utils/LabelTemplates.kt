/*
 * Builds fixed print-label layouts, each a fresh list of seven LabelInfo entries with labelType 1
 * to 7 in that order, giving font size, alignment and an x/y position. Only the type 1 entry gets
 * text, read from string resources; every other entry has an empty labelName. The four templates
 * share types, order and alignments and differ only in coordinates and in the type 6 font size.
 * Because each call builds new objects, a caller can edit the returned entries without affecting
 * later calls.
 */
package com.braranor.baselibrary.utils

import com.braranor.baselibrary.R
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.LabelInfo

/**
 * 标签模板
 */
object LabelTemplates {

    /**
     * Resolves text through the application context, so the type 1 title follows the device's
     * current resource locale and needs BaseApplication.context to be set first.
     */
    private fun getStringById(res: Int) = BaseApplication.context.getString(res)

    /**
     * 默认模板
     */
    fun createDefaultLabels(): List<LabelInfo> {
        // Rows from top: types 1 and 2 at y 8, type 3 at y 29, type 4 at y 48, type 5 at y 106,
        // type 6 at y 138 and type 7 at y 173.
        val labelDatas = ArrayList<LabelInfo>()

        val bean = LabelInfo()
        bean.labelType = 1
        bean.fontSize = 32.0
        bean.algin = "left"
        bean.labelName = getStringById(R.string.number_title)
        bean.positionX = 12.0
        bean.positionY = 8.0
        labelDatas.add(bean)

        // The right-aligned entries (types 2, 3 and 6) share x 310, while the left-aligned ones
        // share x 12; types 2 and 3 both use font 20 and are stacked 21 apart (8 to 29).
        val bean1 = LabelInfo()
        bean1.labelType = 2
        bean1.fontSize = 20.0
        bean1.algin = "right"
        bean1.labelName =""
        bean1.positionX = 310.0
        bean1.positionY = 8.0
        labelDatas.add(bean1)

        val bean2 = LabelInfo()
        bean2.labelType = 3
        bean2.fontSize = 20.0
        bean2.algin = "right"
        bean2.labelName =""
        bean2.positionX = 310.0
        bean2.positionY = 29.0
        labelDatas.add(bean2)

        // Type 4 has the largest font, 48, of any entry in every template.
        val bean3 = LabelInfo()
        bean3.labelType = 4
        bean3.fontSize = 48.0
        bean3.algin = "left"
        bean3.labelName =""
        bean3.positionX = 12.0
        bean3.positionY = 48.0
        labelDatas.add(bean3)

        val bean4 = LabelInfo()
        bean4.labelType = 5
        bean4.fontSize = 16.0
        bean4.algin = "left"
        bean4.labelName =""
        bean4.positionX = 12.0
        bean4.positionY = 106.0
        labelDatas.add(bean4)

        val bean5 = LabelInfo()
        bean5.labelType = 6
        bean5.fontSize = 32.0
        bean5.algin = "right"
        bean5.labelName =""
        bean5.positionX = 310.0
        bean5.positionY = 138.0
        labelDatas.add(bean5)

        val bean6 = LabelInfo()
        bean6.labelType = 7
        bean6.fontSize = 16.0
        bean6.algin = "left"
        bean6.labelName =""
        bean6.positionX = 12.0
        bean6.positionY = 173.0
        labelDatas.add(bean6)

        return labelDatas;
    }

    /**
     * 默认模板变体一
     */
    fun createLabelsVariantB(): List<LabelInfo> {
        // Same types, alignments and x values as the default, with every row lower: y 8 becomes
        // 15, 29 becomes 36, 48 becomes 60, 106 becomes 120, 138 becomes 162 and 173 becomes 210.
        val labelDatas = ArrayList<LabelInfo>()

        val bean = LabelInfo()
        bean.labelType = 1
        bean.fontSize = 32.0
        bean.algin = "left"
        bean.labelName = getStringById(R.string.number_title)
        bean.positionX = 12.0
        bean.positionY = 15.0
        labelDatas.add(bean)

        val bean1 = LabelInfo()
        bean1.labelType = 2
        bean1.fontSize = 20.0
        bean1.algin = "right"
        bean1.labelName =""
        bean1.positionX = 310.0
        bean1.positionY = 15.0
        labelDatas.add(bean1)

        val bean2 = LabelInfo()
        bean2.labelType = 3
        bean2.fontSize = 20.0
        bean2.algin = "right"
        bean2.labelName =""
        bean2.positionX = 310.0
        bean2.positionY = 36.0
        labelDatas.add(bean2)

        val bean3 = LabelInfo()
        bean3.labelType = 4
        bean3.fontSize = 48.0
        bean3.algin = "left"
        bean3.labelName =""
        bean3.positionX = 12.0
        bean3.positionY = 60.0
        labelDatas.add(bean3)

        val bean4 = LabelInfo()
        bean4.labelType = 5
        bean4.fontSize = 16.0
        bean4.algin = "left"
        bean4.labelName =""
        bean4.positionX = 12.0
        bean4.positionY = 120.0
        labelDatas.add(bean4)

        val bean5 = LabelInfo()
        bean5.labelType = 6
        // Type 6 grows from 32 in the default to 36 here; the wide template uses 36 as well.
        bean5.fontSize = 36.0
        bean5.algin = "right"
        bean5.labelName =""
        bean5.positionX = 310.0
        bean5.positionY = 162.0
        labelDatas.add(bean5)

        val bean6 = LabelInfo()
        bean6.labelType = 7
        bean6.fontSize = 16.0
        bean6.algin = "left"
        bean6.labelName =""
        bean6.positionX = 12.0
        bean6.positionY = 210.0
        labelDatas.add(bean6)

        return labelDatas;
    }

    /**
     * 宽标签模板
     */
    fun createWideLabels(): List<LabelInfo> {
        // Matches variant B in every y value and font size, but moves the right-aligned column
        // from x 310 to x 380.
        val labelDatas = ArrayList<LabelInfo>()

        val bean = LabelInfo()
        bean.labelType = 1
        bean.fontSize = 32.0
        bean.algin = "left"
        bean.labelName = getStringById(R.string.number_title)
        bean.positionX = 12.0
        bean.positionY = 15.0
        labelDatas.add(bean)

        val bean1 = LabelInfo()
        bean1.labelType = 2
        bean1.fontSize = 20.0
        bean1.algin = "right"
        bean1.labelName =""
        bean1.positionX = 380.0
        bean1.positionY = 15.0
        labelDatas.add(bean1)

        val bean2 = LabelInfo()
        bean2.labelType = 3
        bean2.fontSize = 20.0
        bean2.algin = "right"
        bean2.labelName =""
        bean2.positionX = 380.0
        bean2.positionY = 36.0
        labelDatas.add(bean2)

        val bean3 = LabelInfo()
        bean3.labelType = 4
        bean3.fontSize = 48.0
        bean3.algin = "left"
        bean3.labelName =""
        bean3.positionX = 12.0
        bean3.positionY = 60.0
        labelDatas.add(bean3)

        val bean4 = LabelInfo()
        bean4.labelType = 5
        bean4.fontSize = 16.0
        bean4.algin = "left"
        bean4.labelName =""
        bean4.positionX = 12.0
        bean4.positionY = 120.0
        labelDatas.add(bean4)

        val bean5 = LabelInfo()
        bean5.labelType = 6
        bean5.fontSize = 36.0
        bean5.algin = "right"
        bean5.labelName =""
        bean5.positionX = 380.0
        bean5.positionY = 162.0
        labelDatas.add(bean5)

        val bean6 = LabelInfo()
        bean6.labelType = 7
        bean6.fontSize = 16.0
        bean6.algin = "left"
        bean6.labelName =""
        bean6.positionX = 12.0
        bean6.positionY = 210.0
        labelDatas.add(bean6)

        return labelDatas;
    }

    /**
     * 窄标签模板
     */
    fun createNarrowLabels(): List<LabelInfo> {
        // Matches the default template in every y value and font size, but moves the right-aligned
        // column from x 310 to x 266.
        val labelDatas = ArrayList<LabelInfo>()

        val bean = LabelInfo()
        bean.labelType = 1
        bean.fontSize = 32.0
        bean.algin = "left"
        bean.labelName = getStringById(R.string.number_title)
        bean.positionX = 12.0
        bean.positionY = 8.0
        labelDatas.add(bean)

        val bean1 = LabelInfo()
        bean1.labelType = 2
        bean1.fontSize = 20.0
        bean1.algin = "right"
        bean1.labelName =""
        bean1.positionX = 266.0
        bean1.positionY = 8.0
        labelDatas.add(bean1)

        val bean2 = LabelInfo()
        bean2.labelType = 3
        bean2.fontSize = 20.0
        bean2.algin = "right"
        bean2.labelName =""
        bean2.positionX = 266.0
        bean2.positionY = 29.0
        labelDatas.add(bean2)

        val bean3 = LabelInfo()
        bean3.labelType = 4
        bean3.fontSize = 48.0
        bean3.algin = "left"
        bean3.labelName =""
        bean3.positionX = 12.0
        bean3.positionY = 48.0
        labelDatas.add(bean3)

        val bean4 = LabelInfo()
        bean4.labelType = 5
        bean4.fontSize = 16.0
        bean4.algin = "left"
        bean4.labelName =""
        bean4.positionX = 12.0
        bean4.positionY = 106.0
        labelDatas.add(bean4)

        val bean5 = LabelInfo()
        bean5.labelType = 6
        bean5.fontSize = 32.0
        bean5.algin = "right"
        bean5.labelName =""
        bean5.positionX = 266.0
        bean5.positionY = 138.0
        labelDatas.add(bean5)

        val bean6 = LabelInfo()
        bean6.labelType = 7
        bean6.fontSize = 16.0
        bean6.algin = "left"
        bean6.labelName =""
        bean6.positionX = 12.0
        bean6.positionY = 173.0
        labelDatas.add(bean6)

        return labelDatas;
    }
}
