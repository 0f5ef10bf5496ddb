/*
 * Holds a list of AddIntegralConsumeReq entries alongside a separate totalSize count.
 */
package com.braranor.memberCenter.data.protocol

data class IntegralConsumeRuleData(
        val activityList: List<AddIntegralConsumeReq>,
        val totalSize: Int
) {
}
