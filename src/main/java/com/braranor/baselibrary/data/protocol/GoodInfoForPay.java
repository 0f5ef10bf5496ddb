/*
 * Packs one good as code, count, price and name for the cashier side. Price is kept as a String,
 * so any formatting must happen before construction.
 */
package com.braranor.baselibrary.data.protocol;

/**
 *  包装成收银系统的格式
 */
public class GoodInfoForPay {

    public String good_code;
    public int number;
    public String price;
    public String goods_name;

    public GoodInfoForPay(String good_code, int number, String price, String goods_name) {
        this.good_code = good_code;
        this.number = number;
        this.price = price;
        this.goods_name = goods_name;
    }
}
