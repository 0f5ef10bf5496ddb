/*
 * Lets the user change the unit pay price of one product in an order, either by typing a new price
 * or a discount percentage, and returns the edited product to the caller. loadProductInfo reads
 * the serialized product from the intent, fills the labels and wires the mode switch and save
 * button, then bindPriceWatchers attaches text watchers to both inputs. Both watchers go through
 * applyPayPrice, which writes goodsPayPrice on the shared productInfo, so the object returned on
 * save holds the last applied price. loadProductInfo must run first because the watchers read
 * productInfo and originalPrice.
 */
package com.braranor.ordercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.activity_modify_product.*

class ModifyProductActivity : BaseActivity() {


    private lateinit var productInfo: ProductInOrderInfo
    // Base price for discounts and the fallback for unparsable input; it comes from goodsPrice, so
    // repeated discounts never compound.
    private var originalPrice = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_product)
        immersionBar = ImmersionBar.with(this)
        immersionBar.init()
        ImmersionBar.setTitleBar(this, headerBar)
        loadProductInfo()
        bindPriceWatchers()
    }


    fun loadProductInfo() {
        productInfo = intent.getSerializableExtra("KEY_PRODUCT") as ProductInOrderInfo
        originalPrice = productInfo.goodsPrice
        tvProductName.text = productInfo.productName
        tvProductPrice.text = productInfo.goodsPayPrice.formatTwdRounded()
        tvProductCount.text = "X${productInfo.goodsSaleNum}"
        tvOrigPrice.text = getString(R.string.orig_price) + productInfo.goodsPrice.formatTwdRounded()
        // Total is unit pay price times quantity, e.g. 12.5 with goodsSaleNum 3 shows the
        // formatted value of 37.5.
        tvProductTotalPrice.text = (productInfo.goodsPayPrice * productInfo.goodsSaleNum).formatTwdRounded()

        rgPrintDevice.setOnCheckedChangeListener { _, checkedId ->
            etModify.isEnabled = checkedId == rbModify.id
            etDiscount.isEnabled = checkedId == rbDiscount.id
        }
        btSave.setOnClickAction {

            // Checks the price already applied by the watchers, not the raw text in the fields.
            if (productInfo.goodsPayPrice > 9999999.0) {
                val toast = Toast.makeText(this, this.getString(R.string.product_amount_too_big), Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }
            val intent = Intent()
            intent.putExtra("KEY_PRODUCT_BACK", productInfo)
            // The caller receives the edited product under KEY_PRODUCT_BACK with result code 218.
            setResult(218, intent)
            finish()
        }
    }

    private fun bindPriceWatchers() {
        etModify.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // An empty or non-numeric field throws here, so clearing the field restores
                    // originalPrice instead of keeping the last typed value.
                    val price = s.toString().toDouble()
                    applyPayPrice(price.roundOneDecimal())
                } catch (e: Exception) {
                    applyPayPrice(originalPrice)
                }
            }
        })

        etDiscount.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val percent = s.toString().toDouble()
                    val price = originalPrice
                    // Percent applies to the original price: 85 with originalPrice 200.0 gives
                    // 0.85 × 200 = 170.0, then rounded to one decimal.
                    val targetPrice = (percent / 100 * price).roundOneDecimal()
                    applyPayPrice(targetPrice)
                } catch (e: Exception) {
                    applyPayPrice(originalPrice)
                }
            }
        })
    }

    // Single place where the pay price changes; both labels are recomputed from the new price and
    // goodsSaleNum.
    private fun applyPayPrice(price: Double) {
        productInfo.goodsPayPrice = price
        tvProductPrice.text = price.formatTwdRounded()
        tvProductTotalPrice.text = (price * productInfo.goodsSaleNum).formatTwdRounded()
    }
}
