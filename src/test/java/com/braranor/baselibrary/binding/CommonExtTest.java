package com.braranor.baselibrary.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braranor.baselibrary.data.invoice.InvoiceBaseResp;
import com.braranor.baselibrary.data.protocol.BaseListResp;
import com.braranor.baselibrary.data.protocol.BaseResp;
import com.braranor.baselibrary.rx.BaseException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Observable;

/** The response unwrapping every repository call goes through. */
public class CommonExtTest {

    private static <T> T first(Observable<T> o) {
        return o.toBlocking().first();
    }

    private static BaseException failure(Observable<?> o) {
        try {
            o.toBlocking().first();
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            assertTrue("expected BaseException, got " + e, cause instanceof BaseException);
            return (BaseException) cause;
        }
        fail("no error");
        return null;
    }

    @Test
    public void convertPassesData200AndTurnsOtherCodesOrNullDataIntoBaseException() {
        assertEquals("ok-data", first(CommonExtKt.convert(Observable.just(new BaseResp<>(200, "ok", "ok-data")))));

        BaseException e = failure(CommonExtKt.convert(Observable.just(new BaseResp<>(500, "server down", "x"))));
        assertEquals(500, e.getStatus());
        assertEquals("server down", e.getMsg());

        // 200 without data is a failure too, with the response's code
        assertEquals(200, failure(CommonExtKt.convert(Observable.just(new BaseResp<String>(200, "empty", null)))).getStatus());
    }

    @Test
    public void convertBooleanOnlyLooksAtTheCode() {
        assertEquals(Boolean.TRUE, first(CommonExtKt.convertBoolean(Observable.just(new BaseResp<String>(200, "ok", null)))));
        assertEquals(401, failure(CommonExtKt.convertBoolean(Observable.just(new BaseResp<>(401, "login again", "x")))).getStatus());
    }

    @Test
    public void listAndInvoiceResponsesSucceedOnlyWithTheString200() {
        List<String> rows = Arrays.asList("a", "b");
        assertEquals(rows, first(CommonExtKt.listConvert(Observable.just(new BaseListResp<>("200", "ok", rows)))));
        BaseException e = failure(CommonExtKt.listConvert(Observable.just(new BaseListResp<>("404", "no bank", rows))));
        assertEquals(404, e.getStatus());
        assertEquals("no bank", e.getMsg());

        InvoiceBaseResp<String> ok = new InvoiceBaseResp<>();
        ok.rspCod = "200";
        ok.rspData = "invoice";
        assertEquals("invoice", first(CommonExtKt.invoiceConvert(Observable.just(ok))));
        InvoiceBaseResp<String> bad = new InvoiceBaseResp<>();
        bad.rspCod = "500";
        bad.rspMsg = "token expired";
        assertEquals(500, failure(CommonExtKt.invoiceConvert(Observable.just(bad))).getStatus());
    }
}
