/*
 * Checks that Robolectric starts BaseApplication, which publishes itself as the static context and
 * builds an app component that returns it. It also checks the default catering-mode values: the
 * invoice origin and the websocket path. It then drives a bare activity through its lifecycle and
 * builds an ActivityComponent on top of the app component. That shows pages get the application's
 * context and their own lifecycle provider.
 */
package com.braranor.baselibrary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.braranor.baselibrary.component.ActivityComponent;
import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.data.net.ApiClient;
import com.braranor.baselibrary.module.ActivityModule;
import com.braranor.baselibrary.module.LifecycleModule;
import com.trello.rxlifecycle.components.RxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application the manifest names starts, builds its graph and sets the catering defaults. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * A public static nested activity so Robolectric can create it, and an RxActivity so
     * LifecycleModule gets a real lifecycle provider.
     */
    public static class Page extends RxActivity {
    }

    @Test
    public void onCreateBuildsTheAppGraphThatPagesInjectFrom() {
        // The cast holds because there is no @Config overriding the application, unlike N5ApiTest,
        // which swaps in a plain Application.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.context);
        assertSame(app, app.appComponent.getContext());

        // catering is the default mode: invoices carry the catering origin, the socket its path
        assertTrue(app.isCateringMode());
        assertEquals("umebiz", ApiClient.Companion.getInvoiceOrigin());
        assertTrue(AppConfig.Companion.getWebsocketUrl().endsWith("/websocket/order/"));

        // setup() runs the activity through create, start and resume before it is handed to the
        // modules.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        PageComponent component = ActivityComponent.builder()
                .setAppComponent(app.appComponent)
                .setActivityModule(new ActivityModule(page))
                .setLifecycleModule(new LifecycleModule(page))
                .build();
        // The context comes from the parent app component, so it is the same application instance.
        assertSame(app, component.getContext());
        assertSame(page, component.getLifecycleProvider());
    }
}
