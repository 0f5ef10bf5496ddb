package com.braranor.baselibrary.utils

import com.braranor.baselibrary.R

/**
 * The feature marks a dish can carry (spicy, vegetarian, ...): each name with its icon. A dish
 * stores its marks as names joined by ",".
 */
object FoodCatalog {

    class FoodItem(@JvmField val name: String, @JvmField val drawableId: Int) {
        @JvmField
        var selected: Boolean = false
    }

    private val items = listOf(
        FoodItem("辣", R.drawable.food_spicy),
        FoodItem("素", R.drawable.food_vegetarian),
        FoodItem("新品", R.drawable.food_new),
        FoodItem("招牌", R.drawable.food_signature),
        FoodItem("推薦", R.drawable.food_recommend),
        FoodItem("熱賣", R.drawable.food_hot)
    )

    /** A fresh, unselected item per mark, keyed and ordered by name. */
    @JvmStatic
    fun getFoodMap(): Map<String, FoodItem> {
        val map = LinkedHashMap<String, FoodItem>()
        items.forEach { map[it.name] = FoodItem(it.name, it.drawableId) }
        return map
    }

    /** The icon of the mark [name]; an unknown name gets the first icon. */
    @JvmStatic
    fun getDrawableId(name: String): Int = (items.firstOrNull { it.name == name } ?: items[0]).drawableId
}
