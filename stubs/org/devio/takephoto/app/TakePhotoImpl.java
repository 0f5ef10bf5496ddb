// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry):
// starts the system camera or gallery, then the system crop (when a crop activity exists; otherwise
// the picked image is copied unchanged) into the output file, compresses it when compression is on,
// and reports a TResult. Files are handed to other apps through a FileProvider with authority
// "<package>.fileprovider" when the app declares one, else as file URIs.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    public static final int PICK_FROM_CAPTURE = 1001;
    public static final int PICK_FROM_GALLERY = 1002;
    public static final int CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TImage.FromType fromType = TImage.FromType.OTHER;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** A pick under way when the activity was recreated goes on with its output file, crop and compression. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        TImage.FromType saved = (TImage.FromType) savedInstanceState.getSerializable("fromType");
        if (saved != null) {
            fromType = saved;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putSerializable("fromType", fromType);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, so no dialog is ever shown; in TakePhoto,
        // passing true shows a progress dialog while the image is being compressed.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.fromType = TImage.FromType.CAMERA;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(new File(outPutUri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.fromType = TImage.FromType.OTHER;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, PICK_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_CAPTURE && requestCode != PICK_FROM_GALLERY && requestCode != CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File output = new File(outPutUri.getPath());
        switch (requestCode) {
            case PICK_FROM_CAPTURE:
                crop(shareUri(output), output);
                break;
            case PICK_FROM_GALLERY:
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    listener.takeFail(TResult.of(TImage.of(output.getPath(), fromType)), "no image picked");
                    return;
                }
                crop(picked, output);
                break;
            default:
                deliver(output);
                break;
        }
    }

    private void crop(Uri source, File output) {
        if (cropOptions == null) {
            copyThenDeliver(source, output);
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            copyThenDeliver(source, output);
            return;
        }
        start(intent, CROP);
    }

    /** Copies the picked image into the output file unchanged (when it is not that file already). */
    private void copyThenDeliver(Uri source, File output) {
        if (!"file".equals(source.getScheme()) || !output.getPath().equals(source.getPath())) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(source);
                if (in == null) {
                    throw new java.io.IOException("cannot open " + source);
                }
                OutputStream out = new FileOutputStream(output);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (Exception e) {
                listener.takeFail(TResult.of(TImage.of(output.getPath(), fromType)), e.toString());
                return;
            }
        }
        deliver(output);
    }

    private void deliver(File output) {
        TImage image = TImage.of(output.getPath(), fromType);
        image.setCropped(cropOptions != null);
        if (!output.isFile() || output.length() == 0) {
            listener.takeFail(TResult.of(image), "no image was written to " + output.getPath());
            return;
        }
        if (compressConfig != null) {
            File compressed = CompressImage.compress(activity, output, compressConfig);
            if (compressed == null) {
                listener.takeFail(TResult.of(image), "compression failed");
                return;
            }
            image.setCompressPath(compressed.getPath());
            image.setCompressed(true);
        }
        listener.takeSuccess(TResult.of(image));
    }

    private Uri shareUri(File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(TImage.of(outPutUri.getPath(), fromType)), "no app can handle " + intent.getAction());
        }
    }
}
