/*
 * Extends RoundImageView with a loader that reports an image through a callback instead of showing
 * it. setImage stores the callback, then either reports null at once for an empty url or starts an
 * AsyncTask. That task downloads and decodes the image off the UI thread and delivers the Bitmap
 * on the UI thread. The callback sits in a shared field, so a later setImage call replaces the one
 * a pending task will use.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageVcodeView extends RoundImageView{
    public ImageVcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CallBack{
        void callback(Bitmap bitmap);
    }

    private CallBack callBack;

    public void setImage(String url, CallBack callBack){
        this.callBack = callBack;
        if(TextUtils.isEmpty(url)){
            // Invoked synchronously, before setImage returns.
            callBack.callback(null);
        }else{
            LoadImgTask task = new LoadImgTask();
            task.execute(url);
        }
    }

    class LoadImgTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadBitmap(urls);
        }

        // Hands the downloaded image to the callback
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverBitmap(bitmap);
        }

        protected Bitmap downloadBitmap(String... urls) {
            InputStream stream;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                con.setDoInput(true);
                con.connect();
                stream = con.getInputStream();
                // decodeStream yields null for data it cannot decode, and that null reaches the
                // callback.
                Bitmap bmap = BitmapFactory.decodeStream(stream);

                stream.close();
                return bmap;
            } catch (IOException e1) {
                e1.printStackTrace();

            }
            return null;
        }

        protected void deliverBitmap(Bitmap bitmap) {

            // Reads the field at delivery time, not the callback that was current when the task
            // started.
            callBack.callback(bitmap);
        }
    }
}
