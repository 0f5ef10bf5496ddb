/*
 * Prefills a member benefit editor from a benefit list in the launching intent and, on save,
 * returns a new list built from the checked radio buttons and entered numbers. onCreate sets the
 * layout and status bar before loadBenefits, which fills the views and binds the save button.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.Toast
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberBenefitInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.activity_choose_benefit.*

class ChooseBenefitActivity :BaseActivity(){

    // Holds the incoming benefits; it is only read to prefill the views, and the returned list is
    // built anew.
    private val benefitList = arrayListOf<MemberBenefitInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_benefit)

        //透明状态栏
        ImmersionBar.with(this)
                .apply {
                    immersionBar = this
                    immersionBar.init()
                }
        ImmersionBar.setTitleBar(this, headerBar)

       loadBenefits()
    }

    fun loadBenefits(){
        // The caller must put a serializable list of MemberBenefitInfo under this key; the cast is
        // unchecked.
        benefitList.addAll(intent.getSerializableExtra("KEY_GRADE_BENEFIT_INFO") as List<MemberBenefitInfo>)
        benefitList.forEach(){
            // Each known benefitType checks its radio button, and the two valued types also copy
            // their value as text; e.g. discount with value 85 checks rbConsumeDiscount and puts
            // "85" in etDiscountValue. Other types are ignored.
            when(it.benefitType){
                "freeShop" ->{
                    rbFreeShop.isChecked = true


                }

                "returnIntegral" ->{
                    rbIntegralReturnTime.isChecked = true
                    etTimeValue.text = Editable.Factory.getInstance().newEditable(it.benefitValue.toString())
                }

                "discount" ->{
                    rbConsumeDiscount.isChecked = true
                    etDiscountValue.text = Editable.Factory.getInstance().newEditable(it.benefitValue.toString())
                }
            }
        }

        btSave.setOnClickAction {
            // Only checked options go into the result, so an incoming benefit whose button is now
            // unchecked is dropped.
            val data = arrayListOf<MemberBenefitInfo>()
            if(rbFreeShop.isChecked){
                data.add(MemberBenefitInfo("freeShop",100))
            }

            if(rbConsumeDiscount.isChecked){
                // A discount above 100, such as "120", shows a toast and returns without setting a
                // result; 100 itself passes.
                if(etDiscountValue.text.length>0&&etDiscountValue.text.toString().toInt()>100){
                    Toast.makeText(this,getString(R.string.describe9),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }

                if(etDiscountValue.text.length>0){
                    data.add(MemberBenefitInfo("discount",etDiscountValue.text.toString().toInt()))
                }else{
                    // An empty discount field stands for 100.
                    data.add(MemberBenefitInfo("discount",100))
                }

            }

            if(rbIntegralReturnTime.isChecked){
                if(etTimeValue.text.length>0){
                    data.add(MemberBenefitInfo("returnIntegral",etTimeValue.text.toString().toInt()))
                }else{
                    // An empty time field defaults to 1.
                    data.add(MemberBenefitInfo("returnIntegral",1))
                }

            }

            val intent = Intent()
            intent.putExtra("KEY_GRADE_BENEFIT_INFO2",data)
            // The caller must match result code 222 and read the list under the second key.
            setResult(222,intent)
            finish()
        }
    }
}
