/*
 * Builds the report pages once, when the adapter is created. Seven report fragments are always
 * added, and an invoice report is added as the eighth page only if an invoice token exists at that
 * moment. The page count follows this list, while titles comes from the caller. titles must match
 * the list in order and length.
 */
package com.braranor.umebiz.ui.adapter

import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.umebiz.ui.report.fragments.CashierReportFragment
import com.braranor.umebiz.ui.report.fragments.HandoverReportFragment
import com.braranor.umebiz.ui.report.fragments.InvoiceReportFragment
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment2
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment3
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment
import com.braranor.umebiz.ui.report.fragments.WebViewReportFragment

/**
 * 报表Tab页适配器
 */
class ReportTabPagerAdapter(
    fm: androidx.fragment.app.FragmentManager,
    private val titles: ArrayList<String>
) : androidx.fragment.app.FragmentPagerAdapter(fm) {

    private val fragments = mutableListOf<androidx.fragment.app.Fragment>().apply {
        add(WebViewReportFragment())
        add(SummaryReportFragment())
        add(CashierReportFragment())
        add(SelloutReportFragment())
        // The third variant comes before the second, so position 4 is SelloutReportFragment3 and
        // position 5 is SelloutReportFragment2.
        add(SelloutReportFragment3())
        add(SelloutReportFragment2())
        add(HandoverReportFragment())
        // The token is checked only here, so a token gained or lost later does not add or remove
        // the page.
        if (InvoiceUtils.hasInvoiceToken()){
            add(InvoiceReportFragment())
        }
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Example: with no token there are 7 pages, so titles[7] is never asked for even if the caller
     * passes 8 titles.
     */
    override fun getPageTitle(position: Int) = titles[position]
}
