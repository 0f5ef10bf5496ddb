/*
 * Exercises the Room DAOs of UmeRoomDatabase, each against a fresh in-memory database built in
 * @Before and closed in @After, so no test sees another's rows. One test instead opens the app's
 * own instance through Companion.getInstance() and only proves that it opens and that its love
 * code table can be emptied. The others insert beans, query them back by the columns the screens
 * filter on, and check updates and deletes. All DAO calls run synchronously on the test thread.
 */
package com.braranor.baselibrary.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean;
import com.braranor.baselibrary.data.invoice.InvoiceShopBean;
import com.braranor.baselibrary.data.invoice.LoveCodeBean;
import com.braranor.baselibrary.data.protocol.InvoiceInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local database: hung orders, saved invoices, invoice number rolls, love codes, shop data. */
@RunWith(RobolectricTestRunner.class)
public class UmeRoomDatabaseTest {
    private UmeRoomDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run directly on the test thread, which Room
        // refuses by default.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UmeRoomDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Builds a hung order with a table code, an amount and an empty goods list so every field the
     * test reads back is set.
     */
    private static HungOrderBean hung(String table, double amount) {
        HungOrderBean b = new HungOrderBean();
        b.setTableCode(table);
        b.setOrderAmount(amount);
        b.setGoodsListJson("[]");
        return b;
    }

    @Test
    public void theAppsDatabaseOpensOnFirstUse() {
        UmeRoomDatabase appDb = UmeRoomDatabase.Companion.getInstance();
        // The app's database can hold rows from earlier use, so it is emptied before the count is
        // checked against 0.
        appDb.loveCodeBeanDao().deleteAll();
        assertEquals(0, appDb.loveCodeBeanDao().queryCount());
    }

    @Test
    public void hungOrdersAreStoredReadBackAndDeleted() {
        db.hungOrderBeanDao().insertOrSave(hung("A1", 120.5));
        db.hungOrderBeanDao().insertOrSave(hung("B2", 80));
        // The test relies on rows coming back in insertion order, A1 first, with an id assigned on
        // insert.
        List<HungOrderBean> all = db.hungOrderBeanDao().getAllHungOrders();
        assertEquals(2, all.size());
        HungOrderBean first = all.get(0);
        assertEquals("A1", first.getTableCode());
        assertEquals(120.5, first.getOrderAmount(), 0.0);
        assertTrue(first.getId() != null);

        // Deletes by the row read back, which carries its generated id, leaving only B2.
        db.hungOrderBeanDao().deleteSomeOne(first);
        assertEquals(Arrays.asList("B2"), Arrays.asList(db.hungOrderBeanDao().getAllHungOrders().get(0).getTableCode()));
        db.hungOrderBeanDao().deleteAll();
        assertTrue(db.hungOrderBeanDao().getAllHungOrders().isEmpty());
    }

    @Test
    public void invoicesAreFoundByOrderStatusAndNumber() {
        InvoiceInfo ok = new InvoiceInfo();
        ok.setOrderId("O-1");
        ok.setInvoiceNumber("AB12345678");
        ok.setStatus(1);
        InvoiceInfo failed = new InvoiceInfo();
        failed.setOrderId("O-1");
        failed.setInvoiceNumber("AB12345679");
        failed.setStatus(-1);
        failed.setInvoiceDetailJson("[]");
        // Both invoices share order O-1 but differ in status and number, so each query below has
        // to narrow by the right column.
        db.invoiceInfoDao().insertList(Arrays.asList(ok, failed));

        assertEquals(2, db.invoiceInfoDao().queryInvoiceInfoByOrderId("O-1").size());
        assertEquals("AB12345679", db.invoiceInfoDao().queryInvoiceInfoByOrderIdAndStatus("O-1", -1).get(0).getInvoiceNumber());
        assertEquals(-1, db.invoiceInfoDao().queryInvoiceInfoByInvoiceNum("AB12345679").get(0).getStatus());
        // Only the status 1 row matches; the -1 row is excluded.
        assertEquals(1, db.invoiceInfoDao().queryInvoiceInfoByStatus(1).size());
        assertTrue(db.invoiceInfoDao().queryInvoiceInfoByOrderId("O-2").isEmpty());

        // Deletes the rows a status query returns, so only the status 1 invoice of O-1 remains.
        db.invoiceInfoDao().deleteList(db.invoiceInfoDao().queryInvoiceInfoByStatus(-1));
        assertEquals(1, db.invoiceInfoDao().queryInvoiceInfoByOrderId("O-1").size());
    }

    @Test
    public void invoiceNumberRollsAreSelectedByMonthAndYear() {
        InvoiceNumberBean roll = new InvoiceNumberBean();
        roll.setTrnYear("113");
        roll.setTrnMonth("06");
        roll.setPrefix("AB");
        roll.setCurrtNo("00000010");
        InvoiceNumberBean old = new InvoiceNumberBean();
        old.setTrnYear("113");
        old.setTrnMonth("04");
        // The second roll is for another month and has no prefix, so it must not appear in the
        // month 06 query.
        db.invoiceNumberBeanDao().insertList(Arrays.asList(roll, old));

        // Month comes before year in the call: ("06", "113") selects only the first roll.
        List<InvoiceNumberBean> june = db.invoiceNumberBeanDao().queryAvaliableInvoiceNum("06", "113");
        assertEquals(1, june.size());
        assertEquals("AB", june.get(0).getPrefix());

        june.get(0).setCurrtNo("00000011");
        // Saving the row that was read back is expected to update it in place, so the same query
        // then shows 00000011 as its current number.
        db.invoiceNumberBeanDao().insertOrSave(june.get(0));
        assertEquals("00000011", db.invoiceNumberBeanDao().queryAvaliableInvoiceNum("06", "113").get(0).getCurrtNo());
    }

    @Test
    public void loveCodesAreCountedAndMatchedByPartOfTheCode() {
        LoveCodeBean a = new LoveCodeBean();
        a.setLoveCode("8585");
        a.setName("Charity A");
        LoveCodeBean b = new LoveCodeBean();
        b.setLoveCode("1234");
        b.setName("Charity B");
        db.loveCodeBeanDao().insertList(Arrays.asList(a, b));

        assertEquals(2, db.loveCodeBeanDao().queryCount());
        assertEquals(1, db.loveCodeBeanDao().queryCountByLoveCode("8585"));
        // "58" is a substring of "8585" but not of "1234", so the partial match returns only
        // Charity A.
        assertEquals("Charity A", db.loveCodeBeanDao().getSimilarLoveCodeBeans("58").get(0).getName());
    }

    @Test
    public void theShopsInvoiceDataIsReadBack() {
        // Before anything is saved the single-shop query returns null, not an empty bean.
        assertNull(db.invoiceShopBeanDao().queryInvoiceShopBean());
        InvoiceShopBean shop = new InvoiceShopBean();
        shop.setName("Shop");
        shop.setQrCode("0123456789ABCDEF0123456789ABCDEF");
        db.invoiceShopBeanDao().insertOrSave(shop);
        assertEquals("Shop", db.invoiceShopBeanDao().queryInvoiceShopBean().getName());
    }
}
