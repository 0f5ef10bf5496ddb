// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry):
// wraps a TakePhoto so every call is first passed to the InvokeListener; a call that has to WAIT
// for a permission answer is not made now (PermissionManager.handlePermissionsResult makes it
// later).
package org.devio.takephoto.permission;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TakePhotoInvocationHandler implements InvocationHandler {

    private final InvokeListener listener;
    private TakePhoto delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(TakePhoto delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(),
                new Class<?>[]{TakePhoto.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(proxy, method, args));
        if (type == PermissionManager.TPermissionType.WAIT) {
            return null;
        }
        if (type == PermissionManager.TPermissionType.DENIED) {
            return null;
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
