/*
 * Holds one label's type, name, position, width, font size and alignment, and converts them to
 * ints. Position and font size go through two-decimal formatting, then a parse that falls back to
 * a given value.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.utils.CommonUtils
import java.io.Serializable

class LabelInfo : Serializable{

    //labelType	int	标签类型
    var labelType: Int = -1

    //labelId	标签ID
    var labelId: String? = null

    //labelName	string	标签名称
    var labelName: String? = null

    //positionX	位置X
    var positionX: Double = 0.0

    //positionY	位置Y
    var positionY: Double = 0.0

    //width	int	宽度
    var width: Int = 0

    //fontSize	字体大小
    var fontSize: Double = 0.0

    //algin	string	排列方式
    var algin: String? = null

    fun getX() : Int {
        return getX(12)
    }

    /**
     * value is the fallback that parseIntSafe gets for the two-decimal text of positionX.
     */
    fun getX(value : Int) : Int {
        val string = CommonUtils.formatTwoDecimal(positionX)
        return CommonUtils.parseIntSafe(string!!,value)
    }

    fun getY() : Int {
        return getY(40)
    }

    fun getY(value : Int) : Int {
        val string = CommonUtils.formatTwoDecimal(positionY)
        return CommonUtils.parseIntSafe(string!!,value)
    }

    fun getFont() : Int {
        return getFont(16)
    }

    fun getFont(value: Int) : Int {
        val string = CommonUtils.formatTwoDecimal(fontSize)
        return CommonUtils.parseIntSafe(string!!,value)
    }

    /**
     * Throws if algin is null, because of the !!. A parsed number is returned as it is; on -1,
     * "center" gives 2, "right" gives 3, and "left" or any other text gives 1.
     */
    fun getAlginment() : Int{
        var intAlgin = CommonUtils.parseIntSafe(algin!!,-1)
        if (intAlgin == -1) {
            intAlgin = when(algin){
                "left" -> 1
                "center" -> 2
                "right" -> 3
                else -> 1
            }
        }

        return intAlgin
    }
}
