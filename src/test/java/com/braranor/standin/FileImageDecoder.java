/*
 * Replaces the descriptor-based native decoder creation, so that descriptor sources decode through
 * ShadowImageDecoder's stream path.
 */
package com.braranor.standin;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric 4.18 leaves SDK 35's file-descriptor ImageDecoder.nCreate unshadowed (a null decoder, so
 * ImageView.setImageURI of a picked photo fails); here the file is read as a stream, as a device reads it.
 * Tests whose screens show a picked photo use it with @Config(shadows = FileImageDecoder.class).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        // The descriptor is wrapped in a FileInputStream and handed over with an 8192-byte buffer;
        // length goes unused.
        return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
