/*
 * Serializable holder for one grade's id, name and growth value, all strings.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class GradSimpleInfo(var gradeId: String, var gradeName: String, var growthValue: String):
    Serializable {
}
