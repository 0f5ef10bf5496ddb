// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry):
// asked before each call on the TakePhoto proxy whether it may go ahead.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
