/*
 * Presents a searchable list of banks and returns the tapped one to the caller. initData registers
 * a search watcher and asks BankPresenter to load banks, and onBankListLoaded keeps a full copy in
 * banks and shows it. Typing filters that copy by name and clearing the field restores it. A tap
 * puts the chosen item in the result Intent and finishes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.BankListCallback
import com.braranor.usercenter.data.protocol.BankInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.BankPresenter
import com.braranor.usercenter.ui.adapter.ChooseBankAdapter

class ChooseBankActivity: BaseMvpActivity<BankPresenter>(), BankListCallback {

    private lateinit var bankAdapter: ChooseBankAdapter

    /**
     * Full, unfiltered list and the source for every filter; filtering only changes what the
     * adapter shows, never this list.
     */
    private val banks = mutableListOf<BankInfo>()

    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectChooseBank(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_choose_bank
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<HeaderBar>(R.id.headerBar))
        bankAdapter = ChooseBankAdapter()
        findViewById<RecyclerView>(R.id.rvBanks).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBanks).adapter = bankAdapter

        bankAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent().apply {
                // position indexes the adapter's current, possibly filtered, data, so the item
                // returned is the one visible on screen.
                val chooseBank = bankAdapter.getItem(position)
                putExtra("KEY_CHOOSE_STAFF", chooseBank)
            }
            // The caller gets the bank under "KEY_CHOOSE_STAFF" with result code 228;
            // ChooseStaffActivity uses the same extra key with code 211.
            setResult(228, intent)
            finish()
        }
    }

    override fun initData() {
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke: non-empty text filters, and empty or null text shows
                // the full list again. Text typed before the banks load filters an empty list and
                // shows nothing.
                if (sequence != null && sequence.isNotEmpty()) {
                    applyFilter(sequence.toString())
                }
                if (sequence == null || sequence.isEmpty()) {
                    bankAdapter.setNewData(banks)
                }
            }
        })

        mPresenter.loadBanks()
    }

    override fun onBankListLoaded(bankList: List<BankInfo>) {
        // The items are copied into banks rather than keeping bankList itself, so later filters
        // work on this saved copy.
        banks.clear()
        banks.addAll(bankList)
        bankAdapter.setNewData(bankList)
    }

    /**
     * Matching is a case-sensitive substring test on bankName, so "Bank" matches "Bank" but "bank"
     * does not; if nothing matches, an empty list is shown.
     */
    private fun applyFilter(key: String) {
        val filterList = mutableListOf<BankInfo>()
        banks.filter {
            it.bankName.contains(key)
        }.onEach {
            filterList.add(it)
        }
        bankAdapter.setNewData(filterList)
    }

}
