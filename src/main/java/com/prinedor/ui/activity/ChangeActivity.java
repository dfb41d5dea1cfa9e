/*
 * Shows a dimmed dialog offering gallery, camera or cancel, crops the chosen image through
 * PhotoUtils, then decodes the crop at reduced size, Base64-encodes it and uploads it through
 * SetUserInfoData as the custom picture. Each step comes back through onActivityResult by request
 * code. The imageUri, cropUri, imageFile and cropFile fields carry image locations between steps,
 * so a crop result relies on an earlier camera or gallery result having set cropUri.
 */
package com.prinedor.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.SetUserInfoData;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.PhotoUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class ChangeActivity extends Activity implements View.OnClickListener {

    private TextView tv_photo;
    private TextView tv_take;
    private TextView tv_cancel;

    /**
     * Request codes that route each result back. Because they are constant variables they can
     * serve as case labels in onActivityResult, and they must stay distinct.
     */
    public final int OPEN_RESULT = 1;
    public final int PICK_RESULT = 2;
    public final int CROP_RESULT = 3;

    /**
     * Camera output and crop destination. Both must survive between onClick and the later
     * onActivityResult calls that read them.
     */
    private Uri imageUri;
    private Uri cropUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change);
        // Dims whatever lies behind this window to 40%. FLAG_DIM_BEHIND is what makes dimAmount
        // take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_take = (TextView) findViewById(R.id.tv_take);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);


        tv_take.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_photo:

                PhotoUtils.openPic(this, PICK_RESULT);
                break;
            case R.id.tv_take:
                imageUri = Uri.fromFile(imageFile);
                cropUri = Uri.fromFile(cropFile);
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(ChangeActivity.this, "ImgProvider", imageFile);
                }
                PhotoUtils.takePicture(this, imageUri, OPEN_RESULT);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //打开相机后的回调
            case OPEN_RESULT:
                // Only a successful capture starts the crop. A cancelled capture does nothing, and
                // the dialog stays open.
                if (resultCode == RESULT_OK) {
                    PhotoUtils.cropImageUri(this, imageUri, cropUri, 100, 100,200,200,CROP_RESULT);
                }
                break;
            //打开相册后的回调
            case PICK_RESULT:
                if (data == null) {
                    return;
                }
                // The gallery path did not set cropUri in onClick, so it is set here before
                // cropping.
                cropUri = Uri.fromFile(cropFile);
                String p = PhotoUtils.getPath(this, data.getData());


                // This local imageUri shadows the field. When PhotoUtils.getPath resolves a file
                // path, the image is rewrapped as that file and, on API 24+, turned into a
                // FileProvider URI. When no path is found, the picker's own URI goes to the crop
                // step unchanged.
                Uri imageUri = p == null ? data.getData() : Uri.fromFile(new File(p));
                if (p != null && Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(ChangeActivity.this, "ImgProvider", new File(imageUri.getPath()));
                }
                PhotoUtils.cropImageUri(this, imageUri, cropUri, 100, 100,200,200,CROP_RESULT);

                break;

            case CROP_RESULT:
                try {
                    // Decodes the cropped file sampled toward 100x100. A null bitmap ends handling
                    // here, with no upload and no finish.
                    Bitmap bitmap = decodeUri(this,cropUri, 100, 100);
                    if (bitmap == null) {
                        return;
                    }
                    String pic = GlideUtils.Bitmap2StrByBase64(bitmap);

                    new SetUserInfoData().execute(new DisposableObserver<UserInfoEntity>() {
                        @Override
                        public void onNext(UserInfoEntity value) {
                            // On success this caches the local crop path on the user entity and
                            // posts an OpenEvent of operate type 12 to EventBus. Errors are
                            // ignored.
                            UserManager.getInstance().getUserEntity(true).setPicpath(cropUri.getPath());
                            OpenEvent event = new OpenEvent();
                            event.setOperateType(12);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    },SetUserInfoData.params("",SetUserInfoData.UPDATE_CUSTOM_PIC,pic));

                    // Finishes right after subscribing, so the upload callbacks arrive after the
                    // dialog has closed. Those callbacks touch only UserManager and EventBus, not
                    // this activity's views.
                    finish();
                } catch (Exception e) {
                    UIUtils.showToast("更换失败");
                    finish();
                }
                break;
        }

    }

    /**
     * Both names come from the time this activity instance is created, directly under the external
     * storage root. The "crop_photo" suffix keeps the two names distinct even within the same
     * millisecond.
     */
    File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
            + "/" + System.currentTimeMillis() + ".jpg");
    File cropFile = new File(Environment.getExternalStorageDirectory().getPath()
            + "/" + System.currentTimeMillis() + "crop_photo" + ".jpg");


    /**
     * Decodes in two passes. resolveUri reads only the bounds, then the loop raises scale until
     * each side divided by it is at most 1.4 times the request. Example: a 1000x800 image at
     * 100x100 gives a limit of 140. Width needs 1000/8 = 125 while height only needs 800/6 = 133,
     * so scale ends at 8 and the decode is 125x100. If the bounds were not read, width and height
     * are not positive, so scale stays 1.
     */
    public static Bitmap decodeUri(Context c, Uri uri, final int requiredWidth, final int requiredHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        resolveUri(c, uri, o);
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // grow the sample size until both sides are within 1.4x of the requested size
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((width_tmp / scale > requiredWidth && width_tmp / scale > requiredWidth * 1.4)
                    || (height_tmp / scale > requiredHeight && height_tmp / scale > requiredHeight * 1.4)) {
                scale++;
            } else {
                break;
            }
        }
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of the default
        // ARGB_8888.
        o.inSampleSize = scale;
        o.inJustDecodeBounds = false;
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap b = null;
        // Any Throwable, including OutOfMemoryError, becomes a null return.
        try {
            b = resolveUriForBitmap(c, uri, o);
        } catch (Throwable e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    /**
     * Bounds pass: with inJustDecodeBounds set, decodeStream only fills outWidth and outHeight in
     * the given options. Only content and file URIs are opened. Other schemes are just logged and
     * leave the options untouched.
     */
    private static void resolveUri(Context c, Uri uri, BitmapFactory.Options normalOptions) {

        if (uri == null) {
            return;
        }
        String url = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(url) || ContentResolver.SCHEME_FILE.equals(url)) {
            InputStream initialStream = null;
            try {
                initialStream = c.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(initialStream, null, normalOptions);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
            } finally {
                if (initialStream != null) {
                    try {
                        initialStream.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(url)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
        }
    }


    /**
     * Pixel pass. It opens a fresh stream because the bounds pass consumed and closed its own,
     * then decodes with the computed options. It returns null for a null URI, another scheme, or
     * any failure to open or decode.
     */
    private static Bitmap resolveUriForBitmap(Context c, Uri uri, BitmapFactory.Options normalOptions) {
        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        String url = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(url) || ContentResolver.SCHEME_FILE.equals(url)) {
            InputStream initialStream = null;
            try {
                initialStream = c.getContentResolver().openInputStream(uri);

                bitmap = BitmapFactory.decodeStream(initialStream, null, normalOptions);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
            } finally {
                if (initialStream != null) {
                    try {
                        initialStream.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(url)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }
        return bitmap;
    }
}
