package com.creation.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.supportedclass.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "My creations": a three-column grid of thumbnails of the pictures saved in Global.FOLDER_NAME
 * (jpg, jpeg and png files directly in it), newest first. A tap opens LargeImageActivity on that
 * file; a missing or empty folder shows the "No saved photos yet" label.
 */
public class MyPhotos extends Activity {

    List<File> photos = new ArrayList<>();
    int thumbSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_photos);
        thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadPhotos();

        GridView grid = findViewById(R.id.myPhotosGrid);
        grid.setEmptyView(findViewById(R.id.myPhotosEmpty));
        grid.setAdapter(new PhotoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPhotos.this, LargeImageActivity.class);
                intent.putExtra("imagePath", photos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }

    /**
     * Fills photos with the image files of the folder, newest lastModified first. listFiles
     * returns null when the folder does not exist, which leaves the list empty.
     */
    private void loadPhotos() {
        File[] files = new File(Global.FOLDER_NAME).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                photos.add(file);
            }
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MyPhotos.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setImageBitmap(LargeImageActivity.decodeSampled(
                    photos.get(position).getAbsolutePath(), thumbSize));
            return imageView;
        }
    }
}
