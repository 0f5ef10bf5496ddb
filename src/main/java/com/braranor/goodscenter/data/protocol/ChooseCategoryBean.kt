/*
 * Serializable category node that nests its child categories in a nullable list.
 */
package com.braranor.goodscenter.data.protocol

import java.io.Serializable

data class ChooseCategoryBean(
    val categoryName: String,
    val categoryId: Int,
    var children: List<ChooseCategoryBean>?,
) : Serializable
