/*
 * Replaces the action RxJava runs for errors that reach no onError handler, using reflection on
 * InternalObservableUtils. Such errors are then printed and logged under the tag zzz.
 */
package com.braranor.baselibrary.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import rx.internal.util.InternalObservableUtils;

/**
 * 全局捕获RxJava的onError
 */
@SuppressWarnings("all")
public class RxErrorHandler {
    /**
     捕捉全局的OnErrorNotImplementedException
     */
    public static void installErrorHandler() {
        try {
            Field field = InternalObservableUtils.class.getDeclaredField("ERROR_NOT_IMPLEMENTED");
            field.setAccessible(true);
            // The final flag is cleared through the Field object's own accessFlags member, so that
            // set() can overwrite the static final field.
            Field modifiers = field.getClass().getDeclaredField("accessFlags");
            modifiers.setAccessible(true);
            modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            field.set(null, new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    handle((Throwable)o);
                }

                public void handle(Throwable t) {
                    t.printStackTrace();
                    Log.e("zzz", "捕获异常："+t.getMessage());
                }
            });
        } catch (Exception e) {
            // Any reflection failure is only printed, and the default action stays in place.
            e.printStackTrace();
        }
    }
}
