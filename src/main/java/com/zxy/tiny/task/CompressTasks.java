/*
 * Groups the compression jobs, one per image source: bitmap, file, stream, byte array, URI and
 * resource id. Each task stores its source, and BaseCompressTask holds the Options. Each call()
 * just runs compress(), so a task can be invoked directly or handed to whatever runs a
 * BaseCompressTask. Stream-based sources are first read into memory with CompressUtils.readStream.
 * Every path then ends in BitmapCompressor.compress with the task's options and the flag true.
 */
package com.zxy.tiny.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.zxy.tiny.Tiny.Options;
import com.zxy.tiny.common.FileUtils;
import com.zxy.tiny.common.UriUtils;
import com.zxy.tiny.core.BitmapCompressor;
import com.zxy.tiny.core.CompressUtils;
import com.zxy.tiny.core.UriStreamLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressTasks {

    public static final class BitmapCompressTask extends BaseCompressTask {

        private Bitmap bitmap;

        public BitmapCompressTask(Options options, Bitmap bitmap) {
            super(options);
            this.bitmap = bitmap;
        }

        public Bitmap compress() throws Exception {
            // Passes the held bitmap to BitmapCompressor as is, with no reading step.
            return BitmapCompressor.compress(bitmap, options, true);
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }
    }

    public static final class FileCompressTask extends BaseCompressTask {

        private File file;

        public FileCompressTask(Options options, File file) {
            super(options);
            this.file = file;
        }

        public Bitmap compress() throws Exception {
            // Declared outside the try block so the finally block can see it. It stays null if
            // opening the file fails, and the null check covers that.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The file's bytes are fully read before compressing, and the stream is closed on
                // success or failure.
                return BitmapCompressor.compress(CompressUtils.readStream(fis), options, true);
            } finally {
                if (null != fis) {
                    try {
                        // A close failure is swallowed so that it cannot replace the returned
                        // bitmap or an exception already in flight.
                        fis.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }
    }

    public static final class StreamCompressTask extends BaseCompressTask {

        private InputStream stream;

        public StreamCompressTask(Options options, InputStream stream) {
            super(options);
            this.stream = stream;
        }

        public Bitmap compress() throws Exception {
            // Reads the stream through readStream but never closes it here, so closing it stays
            // with the code that supplied it.
            return BitmapCompressor.compress(CompressUtils.readStream(stream), options, true);
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }
    }

    public static final class ByteArrayCompressTask extends BaseCompressTask {

        private byte[] data;

        public ByteArrayCompressTask(Options options, byte[] data) {
            super(options);
            this.data = data;
        }

        public Bitmap compress() throws Exception {
            // The byte array goes to BitmapCompressor without any reading or stream handling.
            return BitmapCompressor.compress(data, options, true);
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }
    }

    public static final class UriCompressTask extends BaseCompressTask {

        private Uri uri;
        /**
         * Filled in by whichever branch below succeeds. It starts null, so an unrecognised scheme
         * or a missing file makes compress return null.
         */
        private Bitmap result = null;

        public UriCompressTask(Options options, Uri uri) {
            super(options);
            this.uri = uri;
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }

        public Bitmap compress() throws Exception {
            if (UriUtils.isNetworkUri(uri)) {
                // Network URIs deliver their stream through a callback. The callback stores its
                // bitmap in the result field because an anonymous class cannot assign a local
                // variable of the enclosing method.
                UriStreamLoader.load(uri, new UriStreamLoader.StreamCallback() {
                    @Override
                    public void onStream(InputStream is) {
                        result = BitmapCompressor.compress(CompressUtils.readStream(is), options, true);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isContentUri(uri)) {
                // File and content URIs are turned into a filesystem path; an empty or null path
                // ends the task with null at once.
                String path = UriUtils.getPath(uri);
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                // Missing paths and directories are skipped, so result stays as it was.
                if (FileUtils.exists(path) && FileUtils.isFile(path)) {
                    File file = new File(path);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        result = BitmapCompressor.compress(CompressUtils.readStream(fis), options, true);
                    } finally {
                        if (null != fis) {
                            try {
                                fis.close();
                            } catch (IOException ignored) {

                            }
                        }
                    }
                }
            }
            // Returns the stored bitmap, which may be null, instead of throwing when no branch
            // produced one.
            return result;
        }
    }

    public static final class ResourceCompressTask extends BaseCompressTask {

        private int resourceId;

        public ResourceCompressTask(Options options, int resourceId) {
            super(options);
            this.resourceId = resourceId;
        }

        public Bitmap compress() throws Exception {
            // Hands over the resource id itself; no stream is opened in this task.
            return BitmapCompressor.compress(resourceId, options, true);
        }

        @Override
        public Object call() throws Exception {
            return compress();
        }
    }

}
