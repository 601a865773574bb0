/*
 * Home screen that lets the user pick a photo and sends it to a makeup, beauty or body-shape
 * editor, or opens the saved-photos list. The Beauty and Makeup tiles call chooseImage, which
 * hands the pick to ImageChooserManager under request code 291. onActivityResult submits that
 * result back to the manager, whose callbacks (onImageChosen or onError) lead to verifyImagePath
 * and then OpenEditorRunnable. The body-shape path skips the chooser: a plain ACTION_GET_CONTENT
 * result is decoded into the static bitmap and Activity_Changer is started. Every entry point
 * first passes firstUsePermission, and the Global flags isBeauty and isBodyShape record which
 * feature was picked.
 */
package com.evvemex.beauty.makeup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.MoreApp.ExitActivity;
import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.cytalix.shape.editer.Activity_Changer;
import com.creation.photo.MyPhotos;
import com.evvemex.supportedclass.Global;
import com.facebook.ads.NativeAdLayout;
import com.imagechooser.api.ChosenImage;
import com.imagechooser.api.ChosenImages;
import com.imagechooser.api.ImageChooserListener;
import com.imagechooser.api.ImageChooserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Main_Activity extends Activity implements ImageChooserListener {

    /**
     * Created in chooseImage, and rebuilt by reinitializeImageChooser when a 291 result arrives
     * while it is null.
     */
    private ImageChooserManager imageChooserManager;
    LinearLayout lin_Makeup, lin_Beauty;
    /**
     * Static hand-off for the body-shape picture: onActivityResult stores the decoded, resized
     * image here before starting Activity_Changer, so it outlives this instance.
     */
    public static Bitmap bitmap;
    /**
     * Set to 291 by chooseImage and reused by reinitializeImageChooser, so a rebuilt manager uses
     * the same chooser type as the original request.
     */
    private int chooserType;
    /**
     * Debounce flag shared by both tiles: set on tap and cleared one second later by
     * BeautyClickReset or MakeUpClickReset, so a quick double tap opens only one chooser.
     */
    public boolean IsClicked = false;
    /**
     * Chooses the destination in OpenEditorRunnable: true goes to MakeUp_Activity, false to
     * Beauty_Activity.
     */
    public boolean isMakeUpCLicked = false;
    /**
     * Set from the chosen image in onImageChosen; OnErrorView picks its toast text from whether
     * this is still null.
     */
    public String selectedImagePath;
    /**
     * Progress dialog shown while the chooser processes a result; it is null until showDialog
     * first runs, which dismissDialog tolerates through its catch.
     */
    ProgressDialog dialog;
    /**
     * Value returned by choose(), handed to reinitialize so a rebuilt manager can continue with
     * the same pending pick.
     */
    private String filePath;
    private int width, height;
    /**
     * Request code for the body-shape picker, passed by Bodyshape.
     */
    private static final int SELECT_PICTURE_FROM_GALLERY = 50000;

    public Navigation mNav;
    /**
     * Target size for body-shape images: screen width less 4 dp and screen height less 109 dp, set
     * in onCreate.
     */
    float screenWidth, screenHeight;
    public static int Body_width, Body_height;
    /**
     * Static so that a new message from showToast cancels the one still on screen, even one shown
     * by an earlier instance.
     */
    private static Toast toast = null;
    public Context context;
    public final static String name = "grand";
    /**
     * Set by deleteRecursive before deleteFromGallery passes it to ScanFile.refreshGallery; it
     * stays 0 until then.
     */
    int currentapiVersion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        context = Main_Activity.this;

        //------------loadad--------------------------------------------
        loadintertialads.getInstance().loadintertialads(this);
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);
        NativeAdLayout nativeLayout = findViewById(R.id.native_ad_container1);
        loadintertialads.getInstance().refreshAd(this, frameLayout, nativeLayout);

        // Both metric blocks read the same default display, so screenWidth/screenHeight and
        // Body_width/Body_height end up with equal values.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels - Global.dpToPx(this, 4);
        this.screenHeight = metrics.heightPixels - Global.dpToPx(this, 109);

        DisplayMetrics metrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics1);
        Body_width = metrics1.widthPixels - Global.dpToPx(this, 4);
        Body_height = metrics1.heightPixels - Global.dpToPx(this, 109);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics2 = new DisplayMetrics();
        display.getMetrics(metrics2);
        // Unlike the fields above, width and height keep the full pixel size with no margin taken
        // off.
        width = metrics2.widthPixels;
        height = metrics2.heightPixels;

        // Asks for storage and camera access up front; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(Main_Activity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        }, 1);

        lin_Beauty = findViewById(R.id.lin_Beauty);
        lin_Beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If any permission is missing, firstUsePermission requests it and returns false,
                // so this tap does nothing and the user has to tap again after granting.
                if (firstUsePermission()) {
                    Global.isBeauty = true;
                    Global.isBodyShape = false;
                    isMakeUpCLicked = false;
                    if (!IsClicked) {
                        IsClicked = true;
                        // The reset is posted on the tapped view, so IsClicked clears one second
                        // later whether or not a picture was chosen.
                        v.postDelayed(new BeautyClickReset(), 1000);
                        chooseImage();
                    }
                }
            }
        });

        lin_Makeup = findViewById(R.id.lin_Makeup);
        lin_Makeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (firstUsePermission()) {
                    Global.isBeauty = false;
                    Global.isBodyShape = false;
                    isMakeUpCLicked = true;
                    if (!IsClicked) {
                        IsClicked = true;
                        v.postDelayed(new MakeUpClickReset(), 1000);
                        chooseImage();
                    }
                }
            }
        });

    }

    /**
     * Opens the system picker for any image type; its result comes back under
     * SELECT_PICTURE_FROM_GALLERY and goes to Activity_Changer instead of through
     * ImageChooserManager.
     */
    public void Bodyshape(View view) {

        if (firstUsePermission()) {
            Global.isBeauty = false;
            Global.isBodyShape = true;
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_PICTURE_FROM_GALLERY);
        }
    }

    /**
     * MyPhotos is started only from the interstitial's callback, so navigation waits until the ad
     * flow hands control back.
     */
    public void Creation(View view) {

        if (firstUsePermission()) {
            Global.isBeauty = false;
            Global.isBodyShape = false;
            loadintertialads.getInstance().displayInterstitial(Main_Activity.this, new
                    loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(context, MyPhotos.class));
                        }
                    });
        }
    }

    /**
     * Clears the debounce flag one second after a Beauty tap.
     */
    class BeautyClickReset implements Runnable {
        BeautyClickReset() {
        }

        @Override
        public void run() {
            IsClicked = false;
        }
    }

    /**
     * Clears the debounce flag one second after a Makeup tap.
     */
    class MakeUpClickReset implements Runnable {
        MakeUpClickReset() {
        }

        @Override
        public void run() {
            IsClicked = false;
        }
    }

    /**
     * Checks run in order: a null path, a GIF suffix, then readable dimensions; only a path that
     * passes all three opens an editor. An image whose size cannot be read returns silently with
     * no toast. Results go through runOnUiThread, so the toasts and the editor launch happen on
     * the main thread, whichever thread the listener calls from.
     */
    private void verifyImagePath(String imagePath) {
        if (imagePath == null) {
            runOnUiThread(new NullImagePathToast());
        } else if (dontaccept(imagePath)) {
            runOnUiThread(new DoNotAccept());
        } else if (!verifyImageHeightAndWidth(imagePath)) {
            return;
        } else {
            runOnUiThread(new OpenEditorRunnable(imagePath));
        }
    }

    /**
     * Reads isMakeUpCLicked when it runs, not when it is built, so the last tile tapped decides
     * the editor; the path travels as the imagePath extra.
     */
    class OpenEditorRunnable implements Runnable {
        final String imagePath;

        OpenEditorRunnable(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            if (isMakeUpCLicked) {
                loadintertialads.getInstance().displayInterstitial(Main_Activity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(context, MakeUp_Activity.class);
                        intent.putExtra("imagePath", imagePath);
                        startIntent(intent);
                    }
                });
            } else {
                loadintertialads.getInstance().displayInterstitial(Main_Activity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(context, Beauty_Activity.class);
                        intent.putExtra("imagePath", imagePath);
                        startIntent(intent);
                    }
                });
            }
        }
    }

    /**
     * Gives the anonymous ad callbacks a single method for starting the next activity.
     */
    public void startIntent(Intent to) {
        startActivity(to);
    }

    /**
     * Matches the whole path string against only the suffixes .GIF and .gif: photo.gif is
     * rejected, but photo.Gif and photo.gif.jpg pass.
     */
    public boolean dontaccept(String path) {
        return path.endsWith(".GIF") || path.endsWith(".gif");
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated. If the file is
     * missing, decodeStream is never called and outWidth and outHeight stay 0; an undecodable file
     * leaves them at -1. Either way the method returns false.
     */
    private boolean verifyImageHeightAndWidth(String imagePath) {

        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        dimensions.inJustDecodeBounds = true;
        try {
            InputStream inputStream = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(inputStream, null, dimensions);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int height = dimensions.outHeight;
        int width = dimensions.outWidth;
        if (width <= 0 || height <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Shown when the chooser gives no path; its text matches the GIF rejection.
     */
    class NullImagePathToast implements Runnable {
        NullImagePathToast() {
        }

        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }

    /**
     * Shown for a path that dontaccept rejects.
     */
    class DoNotAccept implements Runnable {
        DoNotAccept() {
        }

        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }

    /**
     * Listener callback after submit; it closes the progress dialog opened in onActivityResult,
     * then validates the original file path.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        dismissDialog();
        this.selectedImagePath = image.getFilePathOriginal();
        verifyImagePath(selectedImagePath);
    }

    /**
     * Results with several images are ignored; only single picks are handled.
     */
    @Override
    public void onImagesChosen(ChosenImages images) {
    }

    /**
     * The reason text is not used; OnErrorView picks its message only from whether an image was
     * ever chosen.
     */
    @Override
    public void onError(final String reason) {
        runOnUiThread(new OnErrorView());
    }

    class OnErrorView implements Runnable {
        OnErrorView() {
        }

        @Override
        public void run() {
            dismissDialog();
            if (selectedImagePath == null) {
                showToast("Please select the image");
            } else {
                showToast("Image not supported");
            }
        }
    }

    /**
     * Any exception is swallowed, which covers dialog still being null when no dialog has been
     * shown yet.
     */
    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds the manager from the stored chooserType and filePath when a result arrives but
     * imageChooserManager is null.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(Main_Activity.this,
                chooserType, true);
        imageChooserManager.setImageChooserListener(Main_Activity.this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, so it stays until
     * onImageChosen or OnErrorView dismisses it.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context,
                android.R.style.Theme_Holo_Light_Dialog);
        dialog.setTitle("Photo Selection");
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Request code 291 here must match the check in onActivityResult. clearOldFiles runs before
     * choose. If choose throws, the exception is only logged and filePath keeps its previous
     * value.
     */
    private void chooseImage() {
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this,
                291, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.clearOldFiles();
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here before showDialog, so no progress dialog is left
        // open.
        if (resultCode != RESULT_OK)
            return;
        // RESULT_OK is already guaranteed by the check above.
        if (resultCode == RESULT_OK && requestCode == 291) {
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            // The dialog is shown before submit so it covers the processing until a listener
            // callback dismisses it.
            showDialog();
            imageChooserManager.submit(requestCode, data);
        }

        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE_FROM_GALLERY)
        {
            try {
                // A null data, a decode error or a resize error is caught and logged, and
                // Activity_Changer is then not started.
                bitmap = Global.getBitmapFromUri(Main_Activity.this,
                        data.getData(), screenWidth, screenHeight);
                // bitmap is assigned before startActivity, so it already holds the resized image
                // when the next activity starts.
                bitmap = Global.resizeBitmap(bitmap, (int) screenWidth, (int) screenHeight);
                startActivity(new Intent(Main_Activity.this, Activity_Changer.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the previous toast first keeps messages from queueing behind each other.
     */
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Only the first entry of grantResults is checked, and requestCode is not. For request 1 that
     * entry is WRITE_EXTERNAL_STORAGE; for 555 it is the first permission that was missing. An
     * empty result shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permission_Dialog();
        }

    }

    /**
     * The Later button only closes the dialog; the other button opens this app's system settings
     * page, where permissions can be granted by hand, and shows a reminder toast.
     */
    private void permission_Dialog() {

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        Button btn_permition_dos = dialog.findViewById(R.id.btn_permition_dos);
        Button btn_permition_later = dialog.findViewById(R.id.btn_permition_later);
        btn_permition_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_permition_dos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();


            }
        });
        dialog.show();
    }


    /**
     * Below Android 6.0 (API 23), permissions are granted at install, so it returns true at once.
     * Otherwise it requests only the missing permissions under code 555 and returns false. For
     * example, with storage granted and camera denied, it requests just CAMERA.
     */
    private boolean firstUsePermission() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 555);
            return false;
        }
        return true;
    }


    /**
     * Looks up the MediaStore row whose DATA column equals path. If a row exists, it deletes that
     * row by id; otherwise it deletes the file directly and has ScanFile rescan the path, passing
     * this activity as the context.
     */
    private void deleteFromGallery(final String path) {

        final String[] projection = {MediaStore.Images.Media._ID};
        final String selection = MediaStore.Images.Media.DATA + " = ?";
        final String[] selectionArgs = {path};
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver contentResolver = getContentResolver();

        Cursor c = contentResolver.query(contentUri, projection, selection, selectionArgs, null);

        try {
            if (c.moveToFirst()) {
                final long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id);

                contentResolver.delete(deleteUri, null, null);

            } else {
                final File file = new File(path);
                file.delete();
                ScanFile scanFile = new ScanFile();
                scanFile.refreshGallery(this, path, currentapiVersion);

            }
        } finally {
            c.close();
        }
    }

    /**
     * Works depth first: each child is handled before its parent, and the directory itself is
     * deleted last, which only succeeds once it is empty. currentapiVersion is set first because
     * deleteFromGallery passes it on to refreshGallery.
     */
    public void deleteRecursive(File fileOrDirectory) {
        currentapiVersion = android.os.Build.VERSION.SDK_INT;

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                deleteFromGallery(child.getPath().toString());

            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Back opens ExitActivity and finishes this screen instead of simply closing it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
