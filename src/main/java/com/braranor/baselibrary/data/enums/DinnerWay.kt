/*
 * Dining modes mapped to strings; UBER's string is "togoUber", not "uber".
 */
package com.braranor.baselibrary.data.enums

enum class DinnerWay (dinner: String){

    TOGO("togo"),DININGROOM("diningroom"),TAKEOUT("takeout"),UBER("togoUber");

    val dinnerWay: String

    init {
        this.dinnerWay = dinner
    }
}
