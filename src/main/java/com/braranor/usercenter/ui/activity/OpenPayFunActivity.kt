/*
 * Collects a merchant's application to open payment functions and submits it through
 * PayFunPresenter as an OpenPayFunReq. The application covers merchant type, open type, chosen
 * payment ways, ID card, company, tax and bank book photos, and settlement bank details. Each
 * photo is picked through the base photo activity, previewed locally and uploaded with a type
 * code, and the JSON reply supplies the image id that goes into the request; picType ties the
 * pick, the upload and the reply together. On a re-application the pay-way load is followed by
 * loading the earlier application, and rejected fields are reopened. Otherwise unsent input is
 * saved to SharedPrefs in onDestroy and restored in initViews.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.RegisterMsgView
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.data.beans.OpenPayFunCache
import com.braranor.usercenter.data.beans.UpLoadImgBean
import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.data.protocol.BankInfo
import com.braranor.usercenter.data.protocol.EditPayFunInfo
import com.braranor.usercenter.data.protocol.OpenPayFunReq
import com.braranor.usercenter.data.protocol.PayWayForOpenData
import com.braranor.usercenter.data.protocol.PayWayForOpenInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.PayFunPresenter
import com.braranor.usercenter.callback.PayWayCallback
import com.braranor.usercenter.ui.adapter.CompanyPhotosAdapter
import com.braranor.usercenter.widgets.ChooseBankBranchDialog
import com.braranor.usercenter.widgets.ChoosePayWayDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_open_pay_fun.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Serves as the presenter's view (set in initPresenterHook) and as the one click listener for
 * every tappable field registered in initListeners; the PayWayCallback overrides below receive the
 * presenter's results.
 */
class OpenPayFunActivity : BaseTakePhotoActivity<PayFunPresenter>(), View.OnClickListener, PayWayCallback {
    // 照片上传返回值
    private var idCardFrontPic: UpLoadImgBean? = null
    /**
     * These UpLoadImgBean fields, together with idCardFrontPic, hold the id and URL of each
     * uploaded photo so onDestroy can cache them and restoreFromCache can redraw the previews.
     */
    private var idCardBackPic: UpLoadImgBean? = null
    private var taxDeclarationPic: UpLoadImgBean? = null
    private var passbookPic: UpLoadImgBean? = null
    /**
     * Created in initViews, so restoreFromCache, onEditPayFunLoaded and showRefuseReason must run
     * after it.
     */
    private lateinit var companyPhotosAdapter: CompanyPhotosAdapter
    /**
     * Stays null until onPayWayForOpenLoaded. The selection state lives in each item's isSelected,
     * and updatePayWayText rebuilds selectedPayWays and the ids sent from it.
     */
    private var payWayList: MutableList<PayWayForOpenInfo>? = null
    /**
     * 0 id front, 1 id back, 2 company photo, 3 tax declaration, 4 bank book. It is set by
     * selectPicType and read again both in takeSuccess and in onPayJsonLoaded, so an upload reply
     * is filed under whichever type was picked last.
     */
    private var picType = 0
    private var bankInfo: BankInfo? = null
    private var bankBranchInfo: BankBranchInfo? = null
    /**
     * When true, the cache is neither restored nor saved, and onPayWayForOpenLoaded loads the
     * earlier application instead.
     */
    private var isApplyAgain = false
    private var hasCommitted = false // 是否已提交申请(是:不保存缓存)
    /**
     * Capped at nine by the add button. Order matters because a new photo's upload code and its
     * reply keys are built from the list size.
     */
    private val companyPhotosList = mutableListOf<UpLoadImgBean>()
    /**
     * Rebuilt from companyPhotosList on every commit.
     */
    private val registerCertificateIds = mutableListOf<String>()
    /**
     * Derived copy of the selected payWayList items. It is saved in the cache so selections
     * survive before the pay-way list is loaded.
     */
    private val selectedPayWays = mutableListOf<PayWayForOpenInfo>()

    // 接口参数
    private var idCardFrontId = ""
    /**
     * An empty id means that photo has not been uploaded yet; the commit checks test these for
     * emptiness.
     */
    private var idCardBackId = ""
    private var taxDeclarationId = ""
    private var passbookId = ""
    /**
     * The defaults are the company-mode codes; updateCompanyFieldsVisibility switches all three
     * when the merchant type changes.
     */
    private var bankBookUploadCode = "03"
    private var idFrontUploadCode = "04"
    private var idBackUploadCode = "05"
    /**
     * The values go into the request; the names are the comma-joined texts shown in tvPayWays.
     */
    private val selectedPayWayValues = mutableListOf<String>()
    private var selectedPayWayNames = ""
    /**
     * "0" means company and "1" means personal. Only "0" turns on the company-code, tax-number,
     * company-photo and tax-declaration checks and request fields.
     */
    private var individualBusinessFlag = "0"
    /**
     * Either "all" or "online", taken from rgOpenType and sent as is.
     */
    private var applyType = "all" // 全部开通
    /**
     * merId and braId come from required intent extras; braId also prefixes the SharedPrefs cache
     * key.
     */
    private var merId = ""
    private var braId = ""

    /**
     * Injects mPresenter and binds this activity as its view; initListeners calls the presenter,
     * so this must happen first.
     */
    override fun initPresenterHook() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectOpenPayFun(this)
        mPresenter.view = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_open_pay_fun
    }

    /**
     * Reads the extras, wires the radio groups and the company photo list, then restores any saved
     * draft unless this is a re-application.
     */
    override fun initViews() {
        initTopBar(headerBar)
        // The !! makes a missing KEY_MER_ID or KEY_BRA_ID extra throw here.
        merId = intent.getStringExtra("KEY_MER_ID")!!
        braId = intent.getStringExtra("KEY_BRA_ID")!!
        if (intent.hasExtra("SP_IS_APPLY_AGAIN")) {
            isApplyAgain = intent.getBooleanExtra("SP_IS_APPLY_AGAIN", false)
        }
        // 商户类型
        rgMerType.setOnCheckedChangeListener { group, checkedId ->
            updateCompanyFieldsVisibility(checkedId == rbPersonal.id)
        }
        // 支付
        rgOpenType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == rbAllOpen.id) {
                applyType = "all"
            } else {
                applyType = "online"
            }
            // Switching the open type clears every pay-way selection, because showPayWayDialog
            // restricts the choices for personal merchants in web-store mode.
            payWayList?.forEach {
                it.isSelected = false
            }
            updatePayWayText()
        }
        // 公司照片
        rvPhotos.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        companyPhotosAdapter = CompanyPhotosAdapter()
        // Deleting a photo asks for confirmation first, then removes that position from
        // companyPhotosList, the same list the commit reads certificate ids from.
        companyPhotosAdapter.setOnItemChildClickListener { adapter, view, position ->
            SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
                .setMessage(getString(R.string.warn_delete))
                .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        companyPhotosList.removeAt(position)
                        companyPhotosAdapter.notifyDataSetChanged()
                    }

                })
                .build()
                .show()
        }
        rvPhotos.adapter = companyPhotosAdapter
        companyPhotosAdapter.setNewData(companyPhotosList)
        // 恢复缓存
        if (!isApplyAgain) {
            // For example, braId "B1" gives the key "B1openPayCache". An empty string means there
            // is no draft, and onPayWayRefreshed writes exactly that.
            val openPayCache = SharedPrefs.getString(braId + "openPayCache")
            if (openPayCache.isNotEmpty()) {
                // If parsing yields null, apply is skipped and the form starts blank.
                JSON.parseObject(openPayCache, OpenPayFunCache::class.java)?.apply {
                    restoreFromCache(this)
                }
            }
        }
    }

    /**
     * Refills fields and previews from a saved draft. The order of steps matters because the
     * radio-group listeners reset state when they fire.
     */
    private fun restoreFromCache(cache: OpenPayFunCache) {
        idCardBackPic = cache.idCardBackPic
        idCardFrontPic = cache.idCardFrontPic
        passbookPic = cache.passbook
        individualBusinessFlag = cache.individualBusiness
        applyType = cache.applyType
        taxDeclarationPic = cache.taxDeclaration
        idCardBackPic = cache.idCardBackPic
        idCardBackPic = cache.idCardBackPic
        idCardBackPic = cache.idCardBackPic
        // When these checks change the selection they run the listeners from initViews, which
        // clear the id-card and bank-book ids and the pay-way selections. The ids and selections
        // are therefore restored only after both groups are checked.
        if (cache.individualBusiness == "1") {
            rgMerType.check(rbPersonal.id)
        } else {
            rgMerType.check(rbCompany.id)
        }
        if (cache.applyType == "all") {
            rgOpenType.check(rbAllOpen.id)
        } else {
            rgOpenType.check(rbWebStore.id)
        }
        // Both the id and the bean are set, so the commit validation and the next onDestroy save
        // both see this photo.
        cache.idCardFrontPic?.let {
            idCardFrontId = it.imageId
            idCardFrontPic = it
            ivIdFrontImg.setVisibility(View.VISIBLE)
            ImageLoader.loadImage(this, it.imageUrl, ivIdFrontImg)
        }
        cache.idCardBackPic?.let {
            idCardBackId = it.imageId
            idCardBackPic = it
            ivIdBackImg.setVisibility(View.VISIBLE)
            ImageLoader.loadImage(this, it.imageUrl, ivIdBackImg)
        }
        cache.passbook?.let {
            passbookId = it.imageId
            passbookPic = it
            ivBankBook.setVisibility(View.VISIBLE)
            ImageLoader.loadImage(this, it.imageUrl, ivBankBook)
        }
        // The tax-declaration bean was already assigned above, so only the id and the preview are
        // set here.
        cache.taxDeclaration?.let {
            taxDeclarationId = it.imageId
            ivSaleUploadBook.setVisibility(View.VISIBLE)
            ImageLoader.loadImage(this, it.imageUrl, ivSaleUploadBook)
        }
        cache.registerCertificate?.let {
            companyPhotosList.addAll(it)
            companyPhotosAdapter.notifyDataSetChanged()
        }
        // The selections are restored before payWayList exists; onPayWayForOpenLoaded later marks
        // the matching list items selected by value.
        cache.paymentType?.let {
            selectedPayWays.addAll(it)
            val strBuilder = StringBuilder()
            selectedPayWays.forEach {
                selectedPayWayValues.add(it.value)
                strBuilder.append("," + it.text)
            }
            // The leading comma is dropped: texts A and B build ",A,B", which becomes "A,B".
            selectedPayWayNames =
                if (strBuilder.isNotEmpty()) strBuilder.toString().substring(1) else ""
            tvPayWays.text = selectedPayWayNames
        }
        // Plain text fields are restored straight into the settlement, tax-number and company-code
        // inputs.
        rmvWithDrawAccountName.setBelowEtValue(cache.stlName)
        rmvWithDrawAccount.setBelowEtValue(cache.stlAcc)
        cache.bankInfo?.let {
            bankInfo = it
            rmvWithDrawBank.setBelowEtValue(it.bankName)
        }
        cache.mBankBranchInfo?.let {
            bankBranchInfo = it
            rmvWithDrawBranch.setBelowEtValue(it.bankName)
        }
        rmvRateCode.setBelowEtValue(cache.taxNo)
        rmvCompanyCode.setBelowEtValue(cache.bizLic)
    }


    /**
     * Registers this activity for every tappable field. loadPayWays starts the chain that ends in
     * onPayWayForOpenLoaded and, on a re-application, in onEditPayFunLoaded.
     */
    override fun initListeners() {
        llIdCardPositive.onClick(this@OpenPayFunActivity)
        llIdCardNegative.onClick(this@OpenPayFunActivity)
        ivAddCompanyPhoto.onClick(this@OpenPayFunActivity)
        llSaleUploadBook.onClick(this@OpenPayFunActivity)
        llBankBook.onClick(this@OpenPayFunActivity)
        rmvPayType.onClick(this@OpenPayFunActivity)
        rmvWithDrawBank.onClick(this@OpenPayFunActivity)
        rmvWithDrawBranch.onClick(this@OpenPayFunActivity)
        btCommit.onClick(this@OpenPayFunActivity)
        tvIdCardExample.onClick(this@OpenPayFunActivity)
        mPresenter.loadPayWays()

    }

    /**
     * Photo targets set picType and open the picker, bank and branch taps open their pickers, and
     * btCommit validates and submits.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llIdCardPositive -> {
                selectPicType(0)
            }
            R.id.llIdCardNegative -> {
                selectPicType(1)
            }
            R.id.ivAddCompanyPhoto -> {
                // A tenth photo is refused with a toast instead of opening the picker.
                if (companyPhotosList.size >= 9) {
                    Toast.makeText(this, getString(R.string.most_nine_photos), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    selectPicType(2)
                }

            }
            R.id.llSaleUploadBook -> {
                selectPicType(3)
            }
            R.id.llBankBook -> {
                selectPicType(4)
            }
            R.id.rmvPayType -> {
                showPayWayDialog()
            }
            R.id.tvIdCardExample -> {
                startActivity<IdCardExampleActivity>()
            }
            R.id.rmvWithDrawBank -> {
                // The chosen bank comes back in onActivityResult, which acts on result code 228
                // rather than on this request code.
                startActivityForResult<ChooseBankActivity>(129)
            }
            R.id.rmvWithDrawBranch -> {
                // Branches are loaded by the bank's code, so a bank must be chosen first. The list
                // arrives in onBankBranchesLoaded.
                if (bankInfo == null) {
                    Toast.makeText(this, getString(R.string.choose_bank_first), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                mPresenter.loadBankBranches(bankInfo!!.bankCode)
            }
            R.id.btCommit -> {
                // The checks run in a fixed order and stop at the first failure, so the user sees
                // one message at a time.
                if (selectedPayWayValues.isEmpty()) {
                    Toast.makeText(this, getString(R.string.choose_receive_way), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                // The shop name is required only while its field is visible, which
                // onEditPayFunLoaded sets when the shop name was rejected.
                if (rmvShopName.visibility == View.VISIBLE && rmvShopName.getBelowValue().isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_input_shop_name), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                if (idCardFrontId.isEmpty() || idCardBackId.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_warn1), Toast.LENGTH_SHORT).show()
                } else if (bankInfo == null) {
                    Toast.makeText(this, getString(R.string.choose_bank), Toast.LENGTH_SHORT).show()
                } else if (bankBranchInfo == null) {
                    Toast.makeText(this, getString(R.string.choose_branch), Toast.LENGTH_SHORT)
                        .show()
                } else if (rmvWithDrawAccount.getBelowValue().isEmpty()) {
                    Toast.makeText(this, getString(R.string.input_bank_account), Toast.LENGTH_SHORT)
                        .show()
                } else if (rmvWithDrawAccount.getBelowValue().length < 10 || rmvWithDrawAccount.getBelowValue().length > 14) {
                    Toast.makeText(this, getString(R.string.bank_account_too_long), Toast.LENGTH_SHORT).show()
                } else if (rmvWithDrawAccountName.getBelowValue().isEmpty()) {
                    Toast.makeText(
                        this,
                        getString(R.string.input_bank_account_name),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (passbookId.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_warn4), Toast.LENGTH_SHORT).show()
                } else if (individualBusinessFlag == "0" && rmvCompanyCode.getBelowValue().isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_company_code), Toast.LENGTH_SHORT)
                        .show()
                } else if (individualBusinessFlag == "0" && rmvCompanyCode.getBelowValue().length != 8) {
                    Toast.makeText(this, getString(R.string.company_code_too_long), Toast.LENGTH_SHORT).show()
                } else if (individualBusinessFlag == "0" && rmvRateCode.getBelowValue().isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_rate_code), Toast.LENGTH_SHORT)
                        .show()
                } else if (individualBusinessFlag == "0" && rmvRateCode.getBelowValue().length != 9) {
                    Toast.makeText(this, getString(R.string.rate_code_too_long), Toast.LENGTH_SHORT).show()
                } else if (individualBusinessFlag == "0" && companyPhotosList.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_warn2), Toast.LENGTH_SHORT).show()
                } else if (individualBusinessFlag == "0" && taxDeclarationId.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_warn3), Toast.LENGTH_SHORT).show()
                } else {
                    // bankInfo and bankBranchInfo cannot be null here, because the chain above
                    // stops on either being null.
                    val req = OpenPayFunReq(
                        merId,
                        braId,
                        applyType,
                        individualBusinessFlag,
                        selectedPayWayValues,
                        idCardFrontId,
                        idCardBackId,
                        bankInfo!!.bankName,
                        bankInfo!!.bankCode,
                        bankBranchInfo!!.bankName,
                        bankBranchInfo!!.bankCode,
                        rmvWithDrawAccountName.getBelowValue(),
                        rmvWithDrawAccount.getBelowValue(),
                        passbookId,
                        rmvShopName.getBelowValue()
                    )
                    // Personal requests leave the certificate, tax-declaration, tax-number and
                    // licence fields unset.
                    if (individualBusinessFlag == "0") {
                        // 公司照片
                        registerCertificateIds.clear()
                        companyPhotosList.forEach {
                            registerCertificateIds.add(it.imageId)
                        }
                        req.registerCertificate = registerCertificateIds
                        // 增值税
                        req.taxDeclaration = taxDeclarationId
                        req.taxNo = rmvRateCode.getBelowValue()
                        req.bizLic = rmvCompanyCode.getBelowValue()
                    }
                    mPresenter.openPayFun(req)
                }


            }
        }
    }

    /**
     * Takes the compressed file, shows it immediately as a local preview, then uploads it with the
     * code for the current picType and merchant type.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        if (result == null) return
        val image = result.image ?: return
        val filePath = image.compressPath
        val compressPhoto = File(filePath)
        when (picType) {
            0 -> {
                ivIdFrontImg.setVisibility(View.VISIBLE)
                ivIdFrontImg.setImageURI(Uri.fromFile(compressPhoto))

                uploadImage(idFrontUploadCode, compressPhoto, filePath) // 身份证正面
            }
            1 -> {
                ivIdBackImg.setVisibility(View.VISIBLE)
                ivIdBackImg.setImageURI(Uri.fromFile(compressPhoto))

                uploadImage(idBackUploadCode, compressPhoto, filePath) // 身份证背面
            }
            2 -> {
                // The new photo is added with an empty id and a local URI; onPayJsonLoaded later
                // fills in the last element's id and URL.
                companyPhotosList.add(UpLoadImgBean("", Uri.fromFile(compressPhoto)))
                companyPhotosAdapter.notifyDataSetChanged()
                // The code follows the list size, so the third photo uploads as "01_3".
                val uploadCode = "01_${companyPhotosList.size}"
                uploadImage(
                    uploadCode,
                    compressPhoto,
                    filePath
                ) // 公司照片
            }
            3 -> {
                ivSaleUploadBook.setVisibility(View.VISIBLE)
                ivSaleUploadBook.setImageURI(Uri.fromFile(compressPhoto))

                // The tax declaration always uses "02" and is only reachable in company mode.
                uploadImage("02", compressPhoto, filePath) // 增值税
            }
            4 -> {
                ivBankBook.setVisibility(View.VISIBLE)
                ivBankBook.setImageURI(Uri.fromFile(compressPhoto))

                uploadImage(bankBookUploadCode, compressPhoto, filePath) // 银行开户许可证
            }
        }

    }

    /**
     * Fills the form from the earlier application, locks the merchant type, and leaves editable
     * only the fields that carry a rejection reason.
     */
    override fun onEditPayFunLoaded(editPayFunInfo: EditPayFunInfo) {
        // The listener is removed so that check() cannot reset state. The field visibility and
        // upload codes are then applied directly, before the ids are assigned.
        rgMerType.setOnCheckedChangeListener(null)
        if (editPayFunInfo.individualBusiness == "1") {
            rgMerType.check(rbPersonal.id)
        } else {
            rgMerType.check(rbCompany.id)
        }
        updateCompanyFieldsVisibility(editPayFunInfo.individualBusiness == "1")
        rgMerType.setEnabled(false)
        rbPersonal.setEnabled(false)
        rbCompany.setEnabled(false)
        // The open-type listener is swapped for one that only updates applyType, so the earlier
        // pay-way selections are not cleared.
        rgOpenType.setOnCheckedChangeListener(null)
        if (editPayFunInfo.applyType == "all") {
            rgOpenType.check(rbAllOpen.id)
        } else {
            rgOpenType.check(rbWebStore.id)
        }
        rgOpenType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == rbAllOpen.id) {
                applyType = "all"
            } else {
                applyType = "online"
            }
        }
        rmvShopName.setBelowEtValue(editPayFunInfo.braName)
        // Previous ways are marked by value. payWayList is already loaded here because this load
        // is requested from onPayWayForOpenLoaded.
        editPayFunInfo.paymentType?.let {
            it.forEach { pt ->
                payWayList?.forEach { pay ->
                    if (pt == pay.value) pay.isSelected = true
                }
            }
        }
        updatePayWayText()
        // Ids come from the server, or are empty if missing, so the commit checks still apply.
        idCardFrontId = editPayFunInfo.idCardFrontPic?.id ?: ""
        idCardBackId = editPayFunInfo.idCardBackPic?.id ?: ""
        ivIdFrontImg.setVisibility(View.VISIBLE)
        ivIdBackImg.setVisibility(View.VISIBLE)
        ImageLoader.loadImage(this, editPayFunInfo.idCardFrontPic?.path, ivIdFrontImg)
        ImageLoader.loadImage(this, editPayFunInfo.idCardBackPic?.path, ivIdBackImg)
        rmvCompanyCode.setBelowEtValue(editPayFunInfo.bizLic)
        rmvRateCode.setBelowEtValue(editPayFunInfo.taxNo)
        editPayFunInfo.registerCertificate?.let {
            it.forEach {
                // Existing photos carry the server id and path but no local URI.
                companyPhotosList.add(UpLoadImgBean(it.id, null, it.path))
            }
            companyPhotosAdapter.notifyDataSetChanged()
        }
        taxDeclarationId = editPayFunInfo.taxDeclaration?.id ?: ""
        ivSaleUploadBook.setVisibility(View.VISIBLE)
        ImageLoader.loadImage(this, editPayFunInfo.taxDeclaration?.path, ivSaleUploadBook)
        rmvWithDrawBank.setBelowEtValue(editPayFunInfo.stlBankName)
        // Bank and branch objects are rebuilt from the settlement fields so the commit passes its
        // non-null checks without re-picking.
        bankInfo = BankInfo(editPayFunInfo.stlBank, editPayFunInfo.stlBankName, "")
        rmvWithDrawBranch.setBelowEtValue(editPayFunInfo.stlCnapsName)
        bankBranchInfo = BankBranchInfo(
            editPayFunInfo.stlBank, editPayFunInfo.stlCnapsName
        ).apply { bankCode = editPayFunInfo.stlCnaps }
        rmvWithDrawAccount.setBelowEtValue(editPayFunInfo.stlAcc)
        rmvWithDrawAccountName.setBelowEtValue(editPayFunInfo.stlName)
        passbookId = editPayFunInfo.passbook?.id ?: ""
        ivBankBook.setVisibility(View.VISIBLE)
        ImageLoader.loadImage(this, editPayFunInfo.passbook?.path, ivBankBook)
        // Each showRefuseReason call shows the reason for a rejected field and locks a field that
        // has none. The re-enable blocks after some of these calls override that lock.
        editPayFunInfo.rejectReason?.let {
            showRefuseReason(it.applyType, tvRefuseReason1, rgOpenType)
            showRefuseReason(it.paymentTypeReject, tvRefuseReason2, rmvPayType)
            // The pay-way field was locked just above when only its own reason is empty; a
            // rejected open type reopens it.
            if (!TextUtils.isEmpty(it.applyType)) {
                rmvPayType.isEnabled = true
                rmvPayType.isClickable = true
            }
            showRefuseReason(
                it.idCardFrontPic + it.idCardBackPic,
                tvRefuseReason3,
                llIdCardPositive
            )
            showRefuseReason(it.bizLic, tvRefuseReason4, rmvCompanyCode)
            showRefuseReason(it.taxNo, tvRefuseReason5, rmvRateCode)
            showRefuseReason(
                it.registerCertificateReject,
                tvRefuseReason6,
                ivAddCompanyPhoto
            )
            showRefuseReason(it.taxDeclaration, tvRefuseReason7, llSaleUploadBook)
            showRefuseReason(it.stlBankName, tvRefuseReason8, rmvWithDrawBank)
            // If the branch was rejected, the bank field is reopened too. If the bank was
            // rejected, the branch is reopened. Because both blocks come after the lock calls,
            // either rejection leaves the branch editable.
            if (!TextUtils.isEmpty(it.stlCnapsName)) {
                rmvWithDrawBank.enableEdit()
                rmvWithDrawBranch.isEnabled = true
                rmvWithDrawBranch.isClickable = true
            }
            showRefuseReason(it.stlCnapsName, tvRefuseReason9, rmvWithDrawBranch)
            if (!TextUtils.isEmpty(it.stlBankName)) {
                rmvWithDrawBranch.enableEdit()
                rmvWithDrawBranch.isEnabled = true
                rmvWithDrawBranch.isClickable = true
            }
            showRefuseReason(it.stlAcc, tvRefuseReason10, rmvWithDrawAccount)
            showRefuseReason(it.stlName, tvRefuseReason11, rmvWithDrawAccountName)
            showRefuseReason(it.passbook, tvRefuseReason12, llBankBook)
            // The shop name field appears only when it was rejected, and being visible makes it
            // required at commit.
            if (!TextUtils.isEmpty(it.braName)) {
                tvRefuseReason13.setVisibility(View.VISIBLE)
                rmvShopName.setVisibility(View.VISIBLE)
                tvRefuseReason13.text = getString(R.string.refuse_reason) + it.braName
            }
        }

    }

    /**
     * Reads the chosen BankInfo from the KEY_CHOOSE_STAFF extra when the result code is 228.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 228 && data != null) {
            val info = data.getSerializableExtra("KEY_CHOOSE_STAFF") as BankInfo
            // A branch belongs to one bank code, so picking a different bank clears the branch.
            // Re-picking the same bank keeps it.
            if (bankInfo != null && bankInfo!!.bankCode != info.bankCode) {
                rmvWithDrawBranch.setBelowEtValue("")
                bankBranchInfo = null
            }
            bankInfo = info
            rmvWithDrawBank.setBelowEtValue(info.bankName)
        }
    }

    /**
     * Records which photo slot is being filled before the base class shows its source dialog.
     */
    private fun selectPicType(type: Int) {
        picType = type
        showPhotoSelectDialog()
    }

    /**
     * Sends the file as multipart field "file" with type image/jpg and the file's own name; the
     * upload code tells the reply keys apart.
     */
    private fun uploadImage(uploadCode: String, compressPhoto: File, filePath: String) {
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("image/jpg"), compressPhoto)
        val docPartFile: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            File(filePath).name,
            requestBody
        )
        mPresenter.uploadImage(docPartFile, uploadCode)
    }

    /**
     * Shows or hides the company-only fields and switches the upload codes: personal uses bank
     * book "01", front "02" and back "03"; company uses "03", "04" and "05".
     */
    private fun updateCompanyFieldsVisibility(isPersonal: Boolean) {
        val visibility = if (isPersonal) View.GONE else View.VISIBLE
        rmvCompanyCode.setVisibility(visibility)
        rmvRateCode.setVisibility(visibility)
        llCompanyPhotos.setVisibility(visibility)
        tvTips3.setVisibility(visibility)
        llCompanyPhotos2.setVisibility(visibility)
        llOperateTable.setVisibility(visibility)
        llSaleUploadBook.setVisibility(visibility)
        // 上传类型编码随商户类型变化
        bankBookUploadCode = if (isPersonal) {
            "01"
        } else {
            "03"
        }
        idFrontUploadCode = if (isPersonal) {
            "02"
        } else {
            "04"
        }
        idBackUploadCode =
            if (isPersonal) "03" else "05"
        individualBusinessFlag = if (isPersonal) "1" else "0"
        // The id-card and bank-book uploads are discarded because their codes differ per type.
        // Company photos and the tax declaration are kept.
        idCardFrontId = ""
        idCardBackId = ""
        passbookId = ""
        idCardFrontPic = null
        idCardBackPic = null
        passbookPic = null
        ivIdFrontImg.setVisibility(View.GONE)
        ivIdBackImg.setVisibility(View.GONE)
        ivBankBook.setVisibility(View.GONE)
        payWayList?.forEach {
            it.isSelected = false
        }
        updatePayWayText()
    }

    /**
     * Reads the upload reply into the field chosen by picType, then confirms with a toast.
     */
    override fun onPayJsonLoaded(json: JsonObject) {
        // Removes every backslash-quote pair from the serialized text before fastjson parses it.
        val jsonStr = json.toString().replace("\\\"", "")
        val upImgResultInfo = JSONObject.parseObject(jsonStr)
        when (picType) {
            0 -> {
                // 身份证
                val idFrontPicUrl =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJSRC_PIC_02"
                    ) else upImgResultInfo.getString("FJSRC_PIC_04")
                val idFrontPicId =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJID_PIC_02"
                    ) else upImgResultInfo.getString("FJID_PIC_04")
                idCardFrontId = idFrontPicId
                idCardFrontPic =
                    UpLoadImgBean(idFrontPicId, idFrontPicUrl)
            }
            1 -> {
                val idBackPicUrl =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJSRC_PIC_03"
                    ) else upImgResultInfo.getString("FJSRC_PIC_05")
                val idBackPicId =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJID_PIC_03"
                    ) else upImgResultInfo.getString("FJID_PIC_05")
                idCardBackId = idBackPicId
                idCardBackPic =
                    UpLoadImgBean(idBackPicId, idBackPicUrl)
            }
            2 -> {
                // 公司照片
                companyPhotosList.last().imageId =
                    upImgResultInfo.getString("FJID_PIC_01_${companyPhotosList.size}")
                companyPhotosList.last().imageUrl =
                    upImgResultInfo.getString("FJSRC_PIC_01_${companyPhotosList.size}")
                companyPhotosList.last().imageUri = null
            }
            3 -> {
                // 增值税
                taxDeclarationPic =
                    UpLoadImgBean(
                        upImgResultInfo.getString("FJID_PIC_02"),
                        upImgResultInfo.getString("FJSRC_PIC_02")
                    )
                taxDeclarationId = upImgResultInfo.getString("FJID_PIC_02")
            }
            4 -> {
                // 银行开户许可证
                val bankBookUrl =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJSRC_PIC_01"
                    ) else upImgResultInfo.getString("FJSRC_PIC_03")
                val bankBookId =
                    if (rgMerType.checkedRadioButtonId == rbPersonal.id) upImgResultInfo.getString(
                        "FJID_PIC_01"
                    ) else upImgResultInfo.getString("FJID_PIC_03")
                passbookId = bankBookId
                passbookPic =
                    UpLoadImgBean(bankBookId, bankBookUrl)
            }
        }
        Toast.makeText(
            this,
            getString(R.string.upload_success),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Keeps the fresh list, re-marks any selections restored from the draft by value, and on a
     * re-application then requests the earlier application.
     */
    override fun onPayWayForOpenLoaded(payWayForOpenData: PayWayForOpenData) {
        payWayList = payWayForOpenData.list.toMutableList()
        if (selectedPayWays.isNotEmpty()) {
            payWayList?.forEach {
                selectedPayWays.forEach { selectedPayWay ->
                    if (it.value == selectedPayWay.value) it.isSelected = true
                }
            }
        }
        if (isApplyAgain) {
            mPresenter.loadEditPayFun()
        }
    }

    /**
     * Marks the application as committed so onDestroy skips saving, clears the draft, then opens
     * the success screen and closes this one.
     */
    override fun onPayWayRefreshed() {
        hasCommitted = true
        SharedPrefs.putString(braId + "openPayCache", "")
        startActivity<CommitPayFunSuccessActivity>("KEY_BRA_ID" to braId)
        finish()
    }

    /**
     * Saves the draft only for a first application that was not committed.
     */
    override fun onDestroy() {
        if (!isApplyAgain && !hasCommitted) {
            // 保存缓存
            val cache = OpenPayFunCache(
                applyType,
                individualBusinessFlag, // 商户类型
                selectedPayWays, // 选中的支付方式
                idCardFrontPic, // 身份证正面照片
                idCardBackPic, // 身份证反面照片
                rmvWithDrawAccountName.getBelowValue(),
                rmvWithDrawAccount.getBelowValue(),
                passbookPic, // 银行开户许可证
                bankInfo, // 结算银行名称
                bankBranchInfo // 结算银行支行名称
            )
            // These fields are not constructor parameters and are set afterwards;
            // registerCertificate is given companyPhotosList itself.
            cache.apply {
                taxDeclaration = taxDeclarationPic // 增值税
                taxNo = rmvRateCode.getBelowValue()
                registerCertificate = companyPhotosList // 公司照片
                bizLic = rmvCompanyCode.getBelowValue()
            }
            this.logD("======openPayCache=====>${JSON.toJSONString(cache)}")
            SharedPrefs.putString(
                braId + "openPayCache",
                JSON.toJSONString(cache)
            )
        }
        super.onDestroy()
    }

    /**
     * Shows the branch list; the picked branch fills both the field and bankBranchInfo.
     */
    override fun onBankBranchesLoaded(bankBranchList: List<BankBranchInfo>) {
        ChooseBankBranchDialog(this, bankBranchList).setOnChooseActionListener(object :
            ChooseBankBranchDialog.OnBankBranchChosenListener {
            override fun onBranchChosen(bankBranchInfo: BankBranchInfo) {
                rmvWithDrawBranch.setBelowEtValue(bankBranchInfo.bankName)
                this@OpenPayFunActivity.bankBranchInfo = bankBranchInfo
            }
        }).show()
    }

    /**
     * If the pay ways have not arrived yet, it only reloads them, and the user must tap again.
     */
    private fun showPayWayDialog() {
        if (payWayList != null) {
            val isPersonal = rgMerType.checkedRadioButtonId == rbPersonal.id
            // The dialog is told to restrict its choices only for a personal merchant in web-store
            // mode.
            val restrict =
                isPersonal && rgOpenType.checkedRadioButtonId == rbWebStore.id
            ChoosePayWayDialog(this, payWayList!!, restrict).setOnChooseActionListener(object :
                ChoosePayWayDialog.PayWayConfirmListener {
                override fun onConfirm() {
                    updatePayWayText()
                }
            }).show()
        } else {
            mPresenter.loadPayWays()
        }
    }

    /**
     * payWayList is the source of truth; selectedPayWays, the values sent and the shown names are
     * all rebuilt from it. A null list empties all three.
     */
    private fun updatePayWayText() {
        selectedPayWays.clear()
        payWayList?.let { selectedPayWays.addAll(it.filter { it.isSelected }) }
        val strBuilder = StringBuilder()
        selectedPayWayValues.clear()
        selectedPayWays.forEach {
            selectedPayWayValues.add(it.value)
            strBuilder.append("," + it.text)
        }
        selectedPayWayNames = if (strBuilder.isNotEmpty()) strBuilder.toString().substring(1) else ""
        tvPayWays.text = selectedPayWayNames
    }

    /**
     * A non-empty reason is shown with its prefix. An empty one locks the field, the id-card back
     * together with the front, and both open-type buttons together with their group.
     */
    private fun showRefuseReason(reason: String?, textView: TextView, editText: View) {
        if (!TextUtils.isEmpty(reason)) {
            textView.setVisibility(View.VISIBLE)
            textView.text = getString(R.string.refuse_reason) + reason
        } else {
            if (editText is RegisterMsgView) {
                editText.disableEdit()
            }
            editText.isEnabled = false
            editText.isClickable = false
            if (editText.id == llIdCardPositive.id) {
                llIdCardNegative.isEnabled = false
                llIdCardNegative.isClickable = false
            }
            if (editText.id == rgOpenType.id) {
                rbWebStore.isEnabled = false
                rbAllOpen.isEnabled = false
            }
            if (editText.id == ivAddCompanyPhoto.id) {
                companyPhotosAdapter.enableDeleteMode()
            }
        }
    }

}
