package com.creation.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;

/**
 * Full-screen viewer for one saved picture, the file at the "imagePath" extra, decoded at about
 * screen width and fitted to the screen.
 */
public class LargeImageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_large_image);
        ImageView largeImage = findViewById(R.id.largeImage);
        largeImage.setImageBitmap(decodeSampled(getIntent().getStringExtra("imagePath"),
                getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * Decodes path with the largest power-of-two inSampleSize that keeps its width at least
     * reqWidth. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
