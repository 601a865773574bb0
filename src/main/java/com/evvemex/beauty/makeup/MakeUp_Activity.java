/*
 * Lets the user decorate a face photo with accessory stickers placed from detected facial
 * landmarks, then merges, saves and shares the result. onCreate scales the photo named by the
 * imagePath extra to the screen width, sizes the frame to it and starts FaceDetectTask. That task
 * copies the landmark model into app storage when it is absent, runs dlib detection and fills the
 * eye and slim landmark lists and the face rectangle. Opening a category in onClick swaps the
 * gallery contents and uses those landmarks to fix a sticker size and anchor; a gallery tap then
 * rasterizes the chosen drawable into one StickerImageView, or a pair for eyebrows and ears. For
 * hair, a colour palette tints the placed sticker instead, and Done or the header button capture
 * the frame into resultBitmap, the header also writing it to a file and opening the next screen.
 */
package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.BeautyHelper;
import com.evvemex.supportedclass.ColorAdapter;
import com.evvemex.supportedclass.Face;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;
import com.evvemex.supportedclass.RecyclerItemClickListener;
import com.evvemex.supportedclass.ResizeImage;
import com.evvemex.supportedclass.StickerImageView;
import com.evvemex.supportedclass.StickersAdapter;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for every category tab, the frame, the two hair sub-tabs and
 * the close, done and header buttons; onClick tells them apart by view id.
 */
public class MakeUp_Activity extends Activity implements View.OnClickListener{
    /**
     * Static, so it lives beyond this instance; set to true when a pair of eyebrow stickers is
     * added.
     */
    public static boolean IsEyelashes;
    /**
     * Static flag that is true only while the eyebrow category is open; it makes a gallery tap
     * place two stickers at the left and right eyebrow anchors. Every other category tab clears
     * it.
     */
    public static boolean IsEyelashesSelected = false;
    /**
     * Static list that FaceDetectTask appends detected points to, each tagged with its detector
     * index; onCreate gives it a fresh list before the task starts.
     */
    public static List<Landmark> faceLandmarks;
    /**
     * Static face box from the detector in the order left, top, right, bottom, in sourceBitmap
     * pixels; it is passed to Face together with the landmarks.
     */
    public static int[] faceRects;
    /**
     * Static so that showToast can cancel the message still on screen before showing the next one.
     */
    private static Toast toast;
    /**
     * Static Rect that FaceDetectTask fills with the same four values as faceRects.
     */
    public static Rect rect;
    private ImageView Img_menu;
    private LinearLayout accessoriesDone;
    private RelativeLayout accessoriesRelative;
    private int activeColor;
    /**
     * Bitmap of the sticker last chosen in the gallery, rasterized at stickerWidth by
     * stickerHeight; the palette tints a copy of it, and close, done and share recycle it and set
     * it to null.
     */
    Bitmap bmp = null;
    private RelativeLayout bottomLayout;
    private LinearLayout closeSticker;
    private int count = 1000;
    LinearLayout colorAndPattern;
    public Context context;
    private ImageView crownImageView;
    private LinearLayout crownLayout;
    private TextView crownTextView;
    private int deactiveColor;
    String datFilePath;
    private ImageView earRingsImageView;
    private LinearLayout earRingsLayout;
    private TextView earRingsTextView;
    /**
     * Handed to every new StickerImageView; each location helper sets it to 120, except
     * gethairLocation, which sets 0.
     */
    int extraPaddingForStickers;
    /**
     * Anchor for the single-sticker categories (glasses, bindi, necklace, hair, hairband, crown),
     * written by whichever location helper ran when the open category was chosen.
     */
    public int eyePosX;
    public int eyePosY;
    public int eyebroleftPosX;
    public int eyebroleftPosY;
    public int eyebrorightPosX;
    public int eyebrorightPosY;
    /**
     * False only while the hair colour palette is in the gallery; then a gallery tap tints the
     * placed hair sticker instead of placing a new one.
     */
    boolean isHairPattern;
    public boolean isClicked;
    public boolean IsEarSelected;
    public Rect faceRect;
    private ImageView glassesImageView;
    private LinearLayout glassesLayout;
    private TextView glassesTextView;
    LinearLayout hairColor;
    private TextView hairColorTextView;
    LinearLayout hairPattern;
    /**
     * True while the hair pattern list is open; a tap on a pattern copies it into
     * hairstickerSelected.
     */
    Boolean hairPatternClicked;
    private TextView hairPatternTextView;
    /**
     * Gate for the hair colour tab; close, done, share and every ear or eyebrow sticker tap set it
     * back to false.
     */
    Boolean hairstickerSelected = false;
    private ImageView hairImageView;
    private LinearLayout hairLayout;
    private TextView hairTextView;
    private ImageView hairbandImageView;
    private LinearLayout hairbandLayout;
    private TextView hairbandTextView;
    private ImageView imgbindi;
    private ImageView imgeyebrow;
    /**
     * The single sticker currently placed for non-paired categories; the palette branch reads its
     * bitmap size and gives it the tinted image.
     */
    StickerImageView iv_sticker;
    /**
     * Frame that holds srcImageView and the StickerImageView children; init sizes it to
     * sourceBitmap, and saveSticker captures it as one image.
     */
    public FrameLayout layoutContainer;
    public int leftEarPosX;
    public int leftEarPosY;
    /**
     * Filled by FaceDetectTask from Face; the location helpers read fixed indices from these four
     * lists, so they hold nothing usable until detection has succeeded.
     */
    public List<Landmark> leftEyeLandmarks;
    public List<Landmark> leftSlimLandmarks;
    private LinearLayout linbindi;
    private LinearLayout lineyebrow;
    private ColorAdapter mAdapter;
    public Navigation mNav;
    private ImageView necklaceImageView;
    private LinearLayout necklaceLayout;
    private TextView necklaceTextView;
    PeopleDet peopleDet;
    /**
     * Image that saveBitmap writes; it starts as sourceBitmap and is replaced by each capture that
     * saveSticker makes.
     */
    private Bitmap resultBitmap;
    public int rightEarPosX;
    public int rightEarPosY;
    public List<Landmark> rightEyeLandmarks;
    public List<Landmark> rightSlimLandmarks;
    private LinearLayout saveSticker;
    /**
     * Sticker size in pixels from the last location helper that ran; convertToBitmap rasterizes
     * each chosen drawable at this size.
     */
    public int stickerHeight;
    public int stickerWidth;
    /**
     * Drawable ids for the open category, looked up by gallery position, so the thumbnail array
     * given to each adapter has to list its items in the same order.
     */
    public int[] stickers;
    private StickersAdapter stickersAdapter;
    private RecyclerView stickersGallery;
    private HorizontalScrollView stickersScrollView;
    /**
     * Photo from the imagePath extra scaled to the screen width; detection runs on it, so every
     * landmark coordinate is in its pixel space.
     */
    public Bitmap sourceBitmap;
    private ImageView srcImageView;
    private TextView titleTextView;
    private TextView txtbindi;
    private TextView txteyebrow;
    private View view_linepp;

    /**
     * Sets the starting state; IsEyelashesSelected is static and so is reset for each new activity
     * instance.
     */
    public MakeUp_Activity() {
        this.isClicked = false;
        this.leftEyeLandmarks = new ArrayList();
        this.leftSlimLandmarks = new ArrayList();
        this.resultBitmap = null;
        this.rightEyeLandmarks = new ArrayList();
        this.rightSlimLandmarks = new ArrayList();
        IsEyelashesSelected = false;
        this.IsEarSelected = false;
        this.isHairPattern = true;
    }

    /**
     * Tap handler for the layout around the frame; it calls disableAll on every sticker.
     */
    class ClearClickListener implements View.OnClickListener {
        ClearClickListener() {
        }

        public void onClick(View v) {
            MakeUp_Activity.this.disableall();
        }
    }

    /**
     * Handles taps in the sticker gallery, choosing a branch from the flags set when a category
     * was opened: eyebrows and ears add a pair of stickers built from one bitmap, other categories
     * replace the single sticker, and the hair palette tints the current hair sticker.
     */
    class StickerItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
        StickerItemClickListener() {
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * position indexes stickers while a sticker list is shown and
         * BeautyHelper.colorPaletteHairColor while the palette is shown, matching whichever
         * adapter the gallery holds.
         */
        public void onItemClick(View view, int position) {
            if (IsEyelashesSelected) {
                MakeUp_Activity.this.hairstickerSelected = false;
                MakeUp_Activity.this.removeSticker();
                MakeUp_Activity.this.removeSticker();
                // The size comes from getEyebroLocation, which ran when the eyebrow tab opened;
                // both brows are drawn from this one bitmap.
                MakeUp_Activity.this.bmp = MakeUp_Activity.this.convertToBitmap(MakeUp_Activity.this.getResources().getDrawable(MakeUp_Activity.this.stickers[position]), MakeUp_Activity.this.stickerWidth, MakeUp_Activity.this.stickerHeight);
                // Left brow at the left anchor; the second view a few lines below uses the right
                // anchor with the same bitmap and padding.
                StickerImageView iv_sticker = new StickerImageView(MakeUp_Activity.this.context, MakeUp_Activity.this.eyebroleftPosX, MakeUp_Activity.this.eyebroleftPosY, MakeUp_Activity.this.bmp, MakeUp_Activity.this.extraPaddingForStickers);
                MakeUp_Activity.this.layoutContainer.addView(iv_sticker);
                iv_sticker.setImageBitmap(MakeUp_Activity.this.bmp);
                MakeUp_Activity.IsEyelashes = true;
                iv_sticker = new StickerImageView(MakeUp_Activity.this.context, MakeUp_Activity.this.eyebrorightPosX, MakeUp_Activity.this.eyebrorightPosY, MakeUp_Activity.this.bmp, MakeUp_Activity.this.extraPaddingForStickers);
                iv_sticker.setImageBitmap(MakeUp_Activity.this.bmp);
                MakeUp_Activity.this.layoutContainer.addView(iv_sticker);
            } else if (MakeUp_Activity.this.IsEarSelected) {
                MakeUp_Activity.this.hairstickerSelected = false;
                MakeUp_Activity.this.removeSticker();
                MakeUp_Activity.this.removeSticker();
                // The studs use the size getEarLocation worked out from the left side of the face;
                // one bitmap serves both ears.
                MakeUp_Activity.this.bmp = MakeUp_Activity.this.convertToBitmap(MakeUp_Activity.this.getResources().getDrawable(MakeUp_Activity.this.stickers[position]), MakeUp_Activity.this.stickerWidth, MakeUp_Activity.this.stickerHeight);
                StickerImageView iv_sticker = new StickerImageView(MakeUp_Activity.this.context, MakeUp_Activity.this.leftEarPosX, MakeUp_Activity.this.leftEarPosY, MakeUp_Activity.this.bmp, MakeUp_Activity.this.extraPaddingForStickers);
                StickerImageView ivNew = new StickerImageView(MakeUp_Activity.this.context, MakeUp_Activity.this.rightEarPosX, MakeUp_Activity.this.rightEarPosY, MakeUp_Activity.this.bmp, MakeUp_Activity.this.extraPaddingForStickers);
                iv_sticker.setImageBitmap(MakeUp_Activity.this.bmp);
                ivNew.setImageBitmap(MakeUp_Activity.this.bmp);
                MakeUp_Activity.this.layoutContainer.addView(iv_sticker);
                MakeUp_Activity.this.layoutContainer.addView(ivNew);
            } else {
                // isHairPattern is true in every sticker category, so this is the usual path:
                // rasterize the drawable and build a fresh single sticker at eyePosX, eyePosY.
                if (MakeUp_Activity.this.isHairPattern) {
                    if (MakeUp_Activity.this.hairPatternClicked) {
                        // hairstickerSelected becomes true only when a pattern is picked from the
                        // hair tab. It is what unlocks the colour tab in onClick.
                        MakeUp_Activity.this.hairstickerSelected = true;
                    } else {
                        MakeUp_Activity.this.hairstickerSelected = false;
                    }
                    MakeUp_Activity.this.bmp = MakeUp_Activity.this.convertToBitmap(MakeUp_Activity.this.getResources().getDrawable(MakeUp_Activity.this.stickers[position]), MakeUp_Activity.this.stickerWidth, MakeUp_Activity.this.stickerHeight);
                    MakeUp_Activity.this.iv_sticker = new StickerImageView(MakeUp_Activity.this.context, MakeUp_Activity.this.eyePosX, MakeUp_Activity.this.eyePosY, MakeUp_Activity.this.bmp, MakeUp_Activity.this.extraPaddingForStickers);
                    MakeUp_Activity.this.iv_sticker.setImageBitmap(MakeUp_Activity.this.bmp);
                    // Runs before the new sticker joins the frame, so only the stickers already
                    // present get disableAll.
                    MakeUp_Activity.this.disableall();
                } else if (!MakeUp_Activity.this.hairstickerSelected) {
                    // A save has merged the hair sticker into the photo and freed bmp, so the
                    // palette, still shown, has nothing left to tint.
                    MakeUp_Activity.this.showToast("select hair pattern first");
                    return;
                } else {
                    // Tint the current hair sticker with the chosen palette colour
                    Bitmap mutableBitmap = Bitmap.createBitmap(MakeUp_Activity.this.bmp, 0, 0, MakeUp_Activity.this.iv_sticker.getImageBitmap().getWidth() - 1, MakeUp_Activity.this.iv_sticker.getImageBitmap().getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);
                    Paint paint = new Paint();
                    // LightingColorFilter multiplies each RGB channel by the palette colour's
                    // channel over 255 and then adds the add colour, so add 1 raises only blue by
                    // one. For example a red channel of 200 under palette red 128 becomes 200 ×
                    // 128 / 255, about 100.
                    paint.setColorFilter(new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1));
                    MakeUp_Activity.this.iv_sticker.setImageBitmap(mutableBitmap);
                    new Canvas(mutableBitmap).drawBitmap(mutableBitmap, 0.0f, 0.0f, paint);
                }
                // Both the placing and the tinting path reach here; removeSticker runs on the
                // current sticker children first, and then iv_sticker is added to the frame.
                MakeUp_Activity.this.removeSticker();
                MakeUp_Activity.this.layoutContainer.addView(MakeUp_Activity.this.iv_sticker);
            }
        }
    }

    /**
     * Posted 1000 ms after a share to clear isClicked so the header button can share again.
     */
    class ResetClickedRunnable implements Runnable {
        ResetClickedRunnable() {
        }

        public void run() {
            MakeUp_Activity.this.isClicked = false;
        }
    }

    /**
     * FEATURE_NO_TITLE must be requested before setContentView, or the framework throws.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        setContentView(R.layout.act_make_up);
        // Scaled using the display width in pixels. resultBitmap starts as this same object, so
        // sharing before any Done writes the photo without stickers.
        this.sourceBitmap = new ResizeImage().getScaledBitamp(getIntent().getStringExtra("imagePath"), displaymetrics.widthPixels);
        this.resultBitmap = this.sourceBitmap;

        // init must follow the decode, because it sizes the frame from sourceBitmap.
        init();
        loadintertialads.getInstance().loadintertialads(this);
        loadintertialads.getInstance().banner(this, findViewById(R.id.banner_container5));
        // The static detection results are reset here, before the task below starts, because
        // doInBackground appends to faceLandmarks and writes into faceRects and rect.
        faceLandmarks = new ArrayList();
        faceRects = new int[4];
        rect = new Rect();
        // The task must be created after context is set above, because its dialog is built from
        // context when the task is constructed.
        new FaceDetectTask().execute();
    }

    /**
     * The framework calls this overload only for activities declared to persist across reboots; it
     * only forwards to super and does none of the setup done by the other onCreate.
     */
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Binds the views, typeface and listeners, and starts the gallery on the glasses list with the
     * drawables themselves as thumbnails.
     */
    private void init() {
        this.layoutContainer = findViewById(R.id.makeupFrameLayoutBitmap);
        this.layoutContainer.setOnClickListener(this);
        this.srcImageView = findViewById(R.id.makeupImgBitmap);
        this.srcImageView.setImageBitmap(this.sourceBitmap);
        // The frame gets the bitmap's pixel size so sticker anchors, computed in sourceBitmap
        // pixels, line up with the photo inside it.
        ViewGroup.LayoutParams params = this.layoutContainer.getLayoutParams();
        params.width = this.sourceBitmap.getWidth();
        params.height = this.sourceBitmap.getHeight();
        this.layoutContainer.setLayoutParams(params);
        // The active* methods paint the chosen tab with activeColor and the other tabs with
        // deactiveColor.
        this.activeColor = getResources().getColor(R.color.btn_do_not_touch_color);
        this.deactiveColor = getResources().getColor(R.color.btn_touch_color);
        this.hairColor = findViewById(R.id.makeupLinColor2);
        this.hairPattern = findViewById(R.id.makeupLinColorHair1);
        this.colorAndPattern = findViewById(R.id.makeupLinColor1);
        this.glassesLayout = findViewById(R.id.linMakeupSunglasses);
        this.linbindi = findViewById(R.id.linbindi);
        this.lineyebrow = findViewById(R.id.lineyebrow);
        this.hairLayout = findViewById(R.id.linMakeupHair1);
        this.crownLayout = findViewById(R.id.linMakeupCrown);
        this.necklaceLayout = findViewById(R.id.linMakeupNecklace);
        this.hairbandLayout = findViewById(R.id.linMakeupHair);
        this.accessoriesDone = findViewById(R.id.makeupLinHeader);
        this.earRingsLayout = findViewById(R.id.linMakeupEaring);
        this.glassesLayout.setOnClickListener(this);
        this.linbindi.setOnClickListener(this);
        this.lineyebrow.setOnClickListener(this);
        this.hairLayout.setOnClickListener(this);
        this.crownLayout.setOnClickListener(this);
        this.necklaceLayout.setOnClickListener(this);
        this.hairbandLayout.setOnClickListener(this);
        this.accessoriesDone.setOnClickListener(this);
        this.earRingsLayout.setOnClickListener(this);
        this.hairColor.setOnClickListener(this);
        this.hairPattern.setOnClickListener(this);
        this.glassesImageView = findViewById(R.id.imgMakeupSunglasses);
        this.imgeyebrow = findViewById(R.id.imgeyebrow);
        this.hairImageView = findViewById(R.id.imgMakeupHair);
        this.hairbandImageView = findViewById(R.id.imgMakeupHairBand);
        this.crownImageView = findViewById(R.id.imgMakeupCrown);
        this.necklaceImageView = findViewById(R.id.imgMakeupNecklace);
        this.imgbindi = findViewById(R.id.imgbindi);
        this.earRingsImageView = findViewById(R.id.imgMakeupEaring);
        this.glassesTextView = findViewById(R.id.txtMakeupSunglasses);
        this.txteyebrow = findViewById(R.id.txteyebrow);
        this.hairTextView = findViewById(R.id.txtMakeupHair);
        this.hairbandTextView = findViewById(R.id.txtMakeupHairBand);
        this.crownTextView = findViewById(R.id.txtMakeupCrown);
        this.necklaceTextView = findViewById(R.id.txtMakeupNecklace);
        this.txtbindi = findViewById(R.id.txtbindi);
        this.titleTextView = findViewById(R.id.makeupTxtHeader);
        this.earRingsTextView = findViewById(R.id.txtMakeupEaring);
        this.hairColorTextView = findViewById(R.id.makeupTxtColor2);
        this.hairPatternTextView = findViewById(R.id.makeupTxtColor1);
        // One typeface loaded from assets is shared by every tab label, the header title and the
        // two hair sub-tabs.
        Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), Global.FONT_STYLE);
        this.glassesTextView.setTypeface(fontTypeFace);
        this.txteyebrow.setTypeface(fontTypeFace);
        this.hairTextView.setTypeface(fontTypeFace);
        this.crownTextView.setTypeface(fontTypeFace);
        this.necklaceTextView.setTypeface(fontTypeFace);
        this.txtbindi.setTypeface(fontTypeFace);
        this.titleTextView.setTypeface(fontTypeFace);
        this.hairbandTextView.setTypeface(fontTypeFace);
        this.earRingsTextView.setTypeface(fontTypeFace);
        this.hairColorTextView.setTypeface(fontTypeFace);
        this.hairPatternTextView.setTypeface(fontTypeFace);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.stickersGallery = findViewById(R.id.makeupItemRecycleView);
        this.stickersGallery.setLayoutManager(layoutManager);
        // Until a category is opened, a gallery tap rasterizes from this glasses list.
        this.stickers = Global.goggles;
        this.stickersAdapter = new StickersAdapter(this.context, this.stickers, true);
        this.stickersGallery.setAdapter(this.stickersAdapter);
        // RecyclerItemClickListener turns touches on gallery items into onItemClick calls with the
        // item position.
        this.stickersGallery.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new StickerItemClickListener()));
        this.closeSticker = findViewById(R.id.makeupLinCLose);
        this.closeSticker.setOnClickListener(this);
        this.saveSticker = findViewById(R.id.makeupLinDone);
        this.saveSticker.setOnClickListener(this);
        this.bottomLayout = findViewById(R.id.makeupRelBottom);
        this.accessoriesRelative = findViewById(R.id.makeupRelBitmap);
        // Taps on the layout around the frame deselect all stickers.
        this.accessoriesRelative.setOnClickListener(new ClearClickListener());
        this.stickersScrollView = findViewById(R.id.makeupHSC);
    }

    /**
     * Opens Act_Filters_SavePic with the saved path, but only from inside the interstitial
     * callback, so the next screen starts when that callback is called rather than straight away.
     */
    private void shareImage(final String filePath) {
        File internalFile = new File(filePath);
        if (internalFile.exists()) {
            loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
                @Override
                public void callbackCall() {
                    Intent startIntent = new Intent(MakeUp_Activity.this, Act_Filters_SavePic.class);
                    startIntent.putExtra("imagePath", filePath);
                    startActivity(startIntent);
                }
            });
        } else {
            showToast("Please try again.");
            return;
        }
    }

    /**
     * Writes resultBitmap, so placed stickers reach the file only if saveSticker captured them
     * first.
     */
    private String saveBitmap() {
        // The timestamp keeps names unique per millisecond. A write failure is logged, the broken
        // file deleted and the path still returned; shareImage then finds no file and asks the
        // user to retry.
        String fileName = Global.FOLDER_NAME + System.currentTimeMillis() + ".jpg";
        // Global.FOLDER_NAME is a path prefix; the parent directories of the file are created
        // before the stream opens.
        File dirs = new File(fileName).getParentFile();
        dirs.mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                // A false return from compress is turned into an exception so it takes the same
                // catch path as a stream failure.
                if (!this.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("Could not write " + fileName);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new File(fileName).delete();
        }
        return fileName;
    }

    /**
     * Order matters: disableAll runs on the stickers, the frame is captured from its drawing cache
     * while the stickers are still in it, the capture becomes both resultBitmap and the displayed
     * photo, and only then is removeSticker run. Removing first would leave the stickers out of
     * the capture.
     */
    private void saveSticker() {
        disableall();
        this.layoutContainer.refreshDrawableState();
        this.layoutContainer.setDrawingCacheEnabled(true);
        this.resultBitmap = Bitmap.createBitmap(this.layoutContainer.getDrawingCache());
        this.srcImageView.setImageBitmap(this.resultBitmap);
        // The drawing cache is freed only after the capture has been made from it.
        this.layoutContainer.destroyDrawingCache();
        removeSticker();
        removeSticker();
    }

    /**
     * Highlights the hairband tab: its icon and label get activeColor and the other seven tabs get
     * deactiveColor. The crown tab uses activewCrown rather than this.
     */
    private void activeHairband() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.activeColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.activeColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the eyebrow tab the same way, with the other seven icons and labels in
     * deactiveColor.
     */
    private void activeEyeBrow() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.activeColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.activeColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the bindi tab, with the other seven icons and labels in deactiveColor.
     */
    private void activeBindi() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.activeColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.activeColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the glasses tab, with the other seven icons and labels in deactiveColor.
     */
    private void activeGlasses() {
        this.glassesImageView.setColorFilter(this.activeColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.activeColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the hair tab; the hair sub-tab labels are set separately by activeHairPattern and
     * activeHairColor.
     */
    private void activeHair() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.activeColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.activeColor);
    }

    /**
     * Highlights the crown tab, with the other seven icons and labels in deactiveColor.
     */
    private void activewCrown() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.activeColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.activeColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the necklace tab, with the other seven icons and labels in deactiveColor.
     */
    private void activenecklace() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.activeColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.deactiveColor);
        this.earRingsTextView.setTextColor(this.deactiveColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.activeColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Highlights the ear rings tab, with the other seven icons and labels in deactiveColor.
     */
    private void activeEars() {
        this.glassesImageView.setColorFilter(this.deactiveColor);
        this.imgeyebrow.setColorFilter(this.deactiveColor);
        this.necklaceImageView.setColorFilter(this.deactiveColor);
        this.imgbindi.setColorFilter(this.deactiveColor);
        this.crownImageView.setColorFilter(this.deactiveColor);
        this.hairImageView.setColorFilter(this.deactiveColor);
        this.hairbandImageView.setColorFilter(this.deactiveColor);
        this.earRingsImageView.setColorFilter(this.activeColor);
        this.earRingsTextView.setTextColor(this.activeColor);
        this.hairbandTextView.setTextColor(this.deactiveColor);
        this.glassesTextView.setTextColor(this.deactiveColor);
        this.txteyebrow.setTextColor(this.deactiveColor);
        this.necklaceTextView.setTextColor(this.deactiveColor);
        this.txtbindi.setTextColor(this.deactiveColor);
        this.crownTextView.setTextColor(this.deactiveColor);
        this.hairTextView.setTextColor(this.deactiveColor);
    }

    /**
     * Changes only the two hair sub-tab labels: colour becomes active and pattern inactive.
     */
    private void activeHairColor() {
        this.hairColorTextView.setTextColor(this.activeColor);
        this.hairPatternTextView.setTextColor(this.deactiveColor);
    }

    /**
     * The reverse of activeHairColor: pattern label active, colour label inactive.
     */
    private void activeHairPattern() {
        this.hairColorTextView.setTextColor(this.deactiveColor);
        this.hairPatternTextView.setTextColor(this.activeColor);
    }

    /**
     * Each brow sticker ends up as wide as the span between slim point 1 on both sides and half as
     * tall. For example slim x 100 and 300 give 200 × 100; left eye points 0 and 3 at x 140 and
     * 180 centre at 160, so eyebroleftPosX = 60, and left eye point 2 at y 250 gives
     * eyebroleftPosY = 200. The right anchor repeats this with the right eye list.
     */
    private void getEyebroLocation() {
        this.extraPaddingForStickers = 120;
        // Needs at least four points in each eye list and two in each slim list; shorter lists
        // throw here, and onClick turns that into the face message.
        float leftEyeLandmarkCentreX = (this.leftEyeLandmarks.get(3).getPosition().x + this.leftEyeLandmarks.get(0).getPosition().x) / 2.0f;
        this.stickerHeight = (int) (this.leftEyeLandmarks.get(2).getPosition().y - this.leftEyeLandmarks.get(1).getPosition().y);
        this.stickerWidth = (int) (this.rightSlimLandmarks.get(1).getPosition().x - this.leftSlimLandmarks.get(1).getPosition().x);
        this.stickerHeight = this.stickerWidth / 2;
        this.eyebroleftPosX = (int) (leftEyeLandmarkCentreX - ((float) (this.stickerWidth / 2)));
        this.eyebroleftPosY = (int) (this.leftEyeLandmarks.get(2).getPosition().y - ((float) (this.stickerHeight / 2)));
        float rightEyeLandmarCentreX = (this.rightEyeLandmarks.get(3).getPosition().x + this.rightEyeLandmarks.get(0).getPosition().x) / 2.0f;
        this.stickerHeight = (int) (this.rightEyeLandmarks.get(2).getPosition().y - this.rightEyeLandmarks.get(1).getPosition().y);
        this.stickerWidth = (int) (this.rightSlimLandmarks.get(1).getPosition().x - this.leftSlimLandmarks.get(1).getPosition().x);
        this.stickerHeight = this.stickerWidth / 2;
        this.eyebrorightPosX = (int) (rightEyeLandmarCentreX - ((float) (this.stickerWidth / 2)));
        this.eyebrorightPosY = (int) (this.rightEyeLandmarks.get(2).getPosition().y - ((float) (this.stickerHeight / 2)));
    }

    /**
     * Glasses are centred on x halfway between left eye point 3 and right eye point 0, span slim
     * point 1 on both sides and are half as tall. For example x 180 and 220 centre at 200, a width
     * of 200 gives eyePosX = 100, and left eye point 0 at y 240 with height 100 gives eyePosY =
     * 190.
     */
    private void getEyeLocation() {
        this.extraPaddingForStickers = 120;
        float leftEyeLandmarkCentreX = (this.leftEyeLandmarks.get(3).getPosition().x + this.rightEyeLandmarks.get(0).getPosition().x) / 2.0f;
        // This line reads index 5, so the left eye list must hold at least six points for the
        // method to finish.
        this.stickerHeight = (int) (this.leftEyeLandmarks.get(5).getPosition().y - this.leftEyeLandmarks.get(1).getPosition().y);
        this.stickerWidth = (int) (this.rightSlimLandmarks.get(1).getPosition().x - this.leftSlimLandmarks.get(1).getPosition().x);
        this.stickerHeight = this.stickerWidth / 2;
        this.eyePosX = (int) (leftEyeLandmarkCentreX - ((float) (this.stickerWidth / 2)));
        this.eyePosY = (int) (this.leftEyeLandmarks.get(0).getPosition().y - ((float) (this.stickerHeight / 2)));
    }

    /**
     * Same centre and size as getEyeLocation, but the vertical anchor comes from left eye point 1:
     * with that point at y 230 and height 100, eyePosY = 180.
     */
    private void getBindiLocation() {
        this.extraPaddingForStickers = 120;
        float leftEyeLandmarkCentreX = (this.leftEyeLandmarks.get(3).getPosition().x + this.rightEyeLandmarks.get(0).getPosition().x) / 2.0f;
        this.stickerHeight = (int) (this.leftEyeLandmarks.get(2).getPosition().y - this.leftEyeLandmarks.get(1).getPosition().y);
        this.stickerWidth = (int) (this.rightSlimLandmarks.get(1).getPosition().x - this.leftSlimLandmarks.get(1).getPosition().x);
        this.stickerHeight = this.stickerWidth / 2;
        this.eyePosX = (int) (leftEyeLandmarkCentreX - ((float) (this.stickerWidth / 2)));
        this.eyePosY = (int) (this.leftEyeLandmarks.get(1).getPosition().y - ((float) (this.stickerHeight / 2)));
    }

    /**
     * Sizes the studs from the vertical gap between left slim points 0 and 1, with width about 5/7
     * of height (0.71428573 × 70 = 50); the right stud reuses this size.
     */
    private void getEarLocation() {
        this.extraPaddingForStickers = 120;
        this.stickerHeight = (int) (this.leftSlimLandmarks.get(0).getPosition().y - this.leftSlimLandmarks.get(1).getPosition().y);
        this.stickerWidth = (int) (((float) this.stickerHeight) * 0.71428573f);
        this.leftEarPosX = (int) (this.leftSlimLandmarks.get(1).getPosition().x - ((float) (this.stickerWidth / 2)));
        // With height 70, the left stud sits 20 px above its slim point (70 / 3.5). The right one
        // sits 23 px above (integer 70 / 3). Both are shifted left by half the width, 25.
        this.leftEarPosY = (int) (((int) this.leftSlimLandmarks.get(1).getPosition().y) - (((float) this.stickerHeight) / 3.5f));
        this.rightEarPosX = (int) (this.rightSlimLandmarks.get(1).getPosition().x - ((float) (this.stickerWidth / 2)));
        this.rightEarPosY = ((int) this.rightSlimLandmarks.get(1).getPosition().y) - (this.stickerHeight / 3);
    }

    /**
     * Width spans slim point 1 on each side and height is 7/5 of it, using integer maths. For
     * example width 200 gives height 280, the left edge sits at left slim point 1's x, and the
     * anchor drops 280 / 2.5 = 112 px below that point's y.
     */
    private void getNecklaceLocation() {
        this.extraPaddingForStickers = 120;
        this.stickerWidth = (int) (this.rightSlimLandmarks.get(1).getPosition().x - this.leftSlimLandmarks.get(1).getPosition().x);
        this.stickerHeight = (this.stickerWidth * 7) / 5;
        this.eyePosX = (int) this.leftSlimLandmarks.get(1).getPosition().x;
        this.eyePosY = (int) (((int) this.leftSlimLandmarks.get(1).getPosition().y) + (((float) this.stickerHeight) / 2.5f));
    }

    /**
     * Hair is sized from faceRect, not from the landmarks: a square twice the face width, centred
     * on the face and raised by two thirds of the face height. For example left 100, width 200,
     * height 240 and top 150 give 400 × 400 at x 0 and y 150 − 160 = −10, so the anchor can lie
     * above the frame.
     */
    private void gethairLocation() {
        this.extraPaddingForStickers = 0;
        this.stickerWidth = (int) (((float) this.faceRect.width()) * 2.0f);
        this.stickerHeight = this.stickerWidth;
        this.eyePosX = (this.faceRect.left + (this.faceRect.width() / 2)) - (this.stickerWidth / 2);
        this.eyePosY = (int) (this.faceRect.top - (((float) this.faceRect.height()) / 1.5f));
    }

    /**
     * Used for both hairband and crown: 1.2 times the face width, height 17/40 of that, nudged
     * left by an eighth of the width and ending at the face top. For example face width 200 and
     * top 150 give 240 × 102 at x left − 30 and y 48.
     */
    private void gethairbandLocation() {
        this.extraPaddingForStickers = 120;
        this.stickerWidth = (int) (((float) this.faceRect.width()) * 1.2f);
        this.stickerHeight = (this.stickerWidth * 17) / 40;
        this.eyePosX = (int) (((float) this.faceRect.left) - (((float) this.stickerWidth) / 8.0f));
        this.eyePosY = this.faceRect.top - this.stickerHeight;
    }

    /**
     * Skips srcImageView and any other child that is not a StickerImageView through the instanceof
     * check.
     */
    public void disableall() {
        for (int i = 0; i < this.layoutContainer.getChildCount(); i++) {
            if (this.layoutContainer.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) this.layoutContainer.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Walks the frame's children by index and calls removeSticker on each sticker; its callers run
     * it twice in a row before placing new stickers or after a capture.
     */
    public void removeSticker() {
        for (int i = 0; i < this.layoutContainer.getChildCount(); i++) {
            if (this.layoutContainer.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) this.layoutContainer.getChildAt(i)).removeSticker();
            }
        }
    }

    /**
     * Stretches the drawable to fill the exact box, ignoring its own aspect ratio, in a new
     * ARGB_8888 bitmap. Both sizes must be positive, since Bitmap.createBitmap rejects zero or
     * negative sizes.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Copies the raw landmark model to datFilePath in 4096-byte chunks; datFilePath must already
     * be set, which doInBackground does just before calling this. The loop stops when read returns
     * 0 or −1 at end of stream.
     */
    public void copyDatToSdcard() {
        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream fout = null;
        try {
            int size;
            fout = new FileOutputStream(this.datFilePath);
            byte[] buffer = new byte[4096];
            while (true) {
                size = in.read(buffer);
                if (size > 0) {
                    fout.write(buffer, 0, size);
                } else {
                    break;
                }
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A part-copied model would pass the exists check of later runs, so it goes.
            new File(this.datFilePath).delete();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancelling the previous toast first makes a fast run of messages replace one another instead
     * of queueing.
     */
    public void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void onClick(View view) {
        // Any exception in a case below, such as an index error from empty landmark lists or a
        // null faceRect when detection failed, lands in the catch at the end and shows the face
        // message.
        try {
            switch (view.getId()) {
                // Reverses what opening a category does: bottomLayout is hidden and
                // stickersScrollView shown again.
                case R.id.makeupBottomButton:
                    this.hairPatternClicked = false;
                    this.bottomLayout.setVisibility(View.GONE);
                    this.stickersScrollView.setVisibility(View.VISIBLE);
                    return;
                // A tap on the empty part of the frame deselects the stickers.
                case R.id.makeupFrameLayoutBitmap:
                    disableall();
                    return;
                // Discards the placed stickers without capturing them, so the photo stays as it
                // was at the last Done.
                case R.id.makeupLinCLose:
                    this.hairPatternClicked = false;
                    this.hairstickerSelected = false;
                    removeSticker();
                    removeSticker();
                    this.bottomLayout.setVisibility(View.GONE);
                    this.stickersScrollView.setVisibility(View.VISIBLE);
                    // The sticker bitmap is recycled only after removeSticker has run on the views
                    // that were drawn from it.
                    if (this.bmp != null) {
                        this.bmp.recycle();
                        this.bmp = null;
                        return;
                    }
                    return;
                // Opens the palette only once a hair pattern has been placed; setting
                // isHairPattern to false makes the next gallery taps tint instead of place.
                case R.id.makeupLinColor2:
                    if (this.hairstickerSelected) {
                        activeHairColor();
                        this.isHairPattern = false;
                        // The palette shows BeautyHelper.colorPaletteHairColor, the same array the
                        // tint branch indexes by position.
                        this.mAdapter = new ColorAdapter(this.context, BeautyHelper.colorPaletteHairColor, false);
                        this.stickersGallery.setAdapter(this.mAdapter);
                    } else {
                        showToast("select hair pattern first");
                    }
                    return;
                // Switches the gallery from palette back to hair patterns; isHairPattern true
                // makes gallery taps place stickers again.
                case R.id.makeupLinColorHair1:
                    // Does not recompute the hair location. It relies on gethairLocation having
                    // run when the hair category was opened (linMakeupHair1).
                    activeHairPattern();
                    this.hairPatternClicked = true;
                    this.isHairPattern = true;
                    this.stickers = Global.hairStyle;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.hairThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    return;
                // Merges the placed stickers into the photo and clears both hair flags, so the
                // colour tab refuses until a new pattern is placed.
                case R.id.makeupLinDone:
                    this.hairPatternClicked = false;
                    this.hairstickerSelected = false;
                    saveSticker();
                    this.bottomLayout.setVisibility(View.GONE);
                    this.stickersScrollView.setVisibility(View.VISIBLE);
                    if (this.bmp != null) {
                        this.bmp.recycle();
                        this.bmp = null;
                        return;
                    }
                    return;
                // Captures and writes a file on every tap; isClicked only guards the share, so a
                // second tap within 1000 ms does not open the next screen twice.
                case R.id.makeupLinHeader:
                    this.hairstickerSelected = false;
                    this.hairPatternClicked = false;
                    saveSticker();
                    String imagePath = saveBitmap();
                    if (!this.isClicked) {
                        this.isClicked = true;
                        view.postDelayed(new ResetClickedRunnable(), 1000);
                        shareImage(imagePath);
                        if (this.bmp != null) {
                            this.bmp.recycle();
                            this.bmp = null;
                        }
                    }
                    return;
                // The crown reuses hairband geometry from gethairbandLocation, sitting just above
                // the face box.
                case R.id.linMakeupCrown:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.crown;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.crownThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activewCrown();
                    gethairbandLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // IsEarSelected makes gallery taps place a left and a right stud at the anchors
                // getEarLocation computes here.
                case R.id.linMakeupEaring:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.rings;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.earthummb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeEars();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = true;
                    getEarLocation();
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // Hairband: highlights its tab and places stickers at the gethairbandLocation
                // anchor above the face box.
                case R.id.linMakeupHair:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.hairband;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.hairBandThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeHairband();
                    gethairbandLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // Opens hair with the pattern sub-tab active and the colour and pattern row shown;
                // hairPatternClicked true lets the first pattern tap unlock the colour tab.
                case R.id.linMakeupHair1:
                    activeHairPattern();
                    this.hairPatternClicked = true;
                    this.colorAndPattern.setVisibility(View.VISIBLE);
                    this.isHairPattern = true;
                    this.stickers = Global.hairStyle;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.hairThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeHair();
                    gethairLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // Necklace: the anchor comes from getNecklaceLocation, below left slim point 1.
                case R.id.linMakeupNecklace:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.necklace;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.neckThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activenecklace();
                    getNecklaceLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // Glasses: the same setup as the initial gallery, with anchor and size from
                // getEyeLocation.
                case R.id.linMakeupSunglasses:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.goggles;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.goggleThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeGlasses();
                    getEyeLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // Bindi shares eyePosX and eyePosY with glasses, but getBindiLocation sets them
                // from left eye point 1.
                case R.id.linbindi:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.Bindi;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.BindiThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeBindi();
                    getBindiLocation();
                    IsEyelashesSelected = false;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                // The only category that sets IsEyelashesSelected, so gallery taps place a brow
                // pair at the two anchors from getEyebroLocation.
                case R.id.lineyebrow:
                    this.hairPatternClicked = false;
                    this.colorAndPattern.setVisibility(View.GONE);
                    this.isHairPattern = true;
                    this.stickers = Global.EyeBrow;
                    this.stickersAdapter = new StickersAdapter(this.context, Global.EyebrowThumb, true);
                    this.stickersGallery.setAdapter(this.stickersAdapter);
                    activeEyeBrow();
                    getEyebroLocation();
                    IsEyelashesSelected = true;
                    this.IsEarSelected = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.stickersScrollView.setVisibility(View.INVISIBLE);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            showToast("Could not find face...");
        }
    }

    /**
     * Runs face detection off the UI thread behind a modal progress dialog and stores the results
     * in the activity's landmark fields and in the static lists.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        FaceLandmark landmark2;
        /**
         * Built when the task is constructed and not cancelable, so the user waits until
         * onPostExecute or the failure runnable dismisses it.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(context).setCancelable(false).setMessage("Detecting Face...").build();

        /**
         * Shows the face message and closes the dialog; it is posted to the UI thread because
         * doInBackground runs on a background thread.
         */
        class FaceNotFoundRunnable implements Runnable {
            FaceNotFoundRunnable() {
            }

            public void run() {
                MakeUp_Activity.this.showToast("Could not find face...");
                FaceDetectTask.this.dialog.dismiss();
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is up before detection
         * starts.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // The model lives in the app's files directory; the path is stored on the activity
                // because copyDatToSdcard reads it from there.
                MakeUp_Activity.this.datFilePath = new File(MakeUp_Activity.this.getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                File file = new File(MakeUp_Activity.this.datFilePath);
                // The landmark model is copied out of the raw resources on first run
                if (!file.exists()) {
                    MakeUp_Activity.this.copyDatToSdcard();
                }
                // Detection runs on sourceBitmap, so every rectangle and point is in the same
                // pixel space that init gave the frame.
                for (VisionDetRet ret : new PeopleDet().detBitmapFace(MakeUp_Activity.this.sourceBitmap, MakeUp_Activity.this.datFilePath)) {
                    MakeUp_Activity.faceRects[0] = ret.getLeft() * 1;
                    MakeUp_Activity.faceRects[1] = ret.getTop() * 1;
                    MakeUp_Activity.faceRects[2] = ret.getRight() * 1;
                    MakeUp_Activity.faceRects[3] = ret.getBottom() * 1;
                    MakeUp_Activity.rect.left = MakeUp_Activity.faceRects[0];
                    MakeUp_Activity.rect.top = MakeUp_Activity.faceRects[1];
                    MakeUp_Activity.rect.right = MakeUp_Activity.faceRects[2];
                    MakeUp_Activity.rect.bottom = MakeUp_Activity.faceRects[3];
                    // mLandmarkPoints is a static field on FaceLandmark; it is emptied and then
                    // pointed at this face's list, which the loop below reads.
                    FaceLandmark.mLandmarkPoints.clear();
                    FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
                    // Landmark indices are 0..n-1 in detector order. Face picks eye and slim
                    // points by index, so a later face's points replace an earlier one's, as rect does.
                    for (int j = 0; j != ret.getFaceLandmarks().size(); j++) {
                        PointF point = new PointF();
                        point.set(FaceLandmark.mLandmarkPoints.get(j).x, FaceLandmark.mLandmarkPoints.get(j).y);
                        MakeUp_Activity.faceLandmarks.add(new Landmark(point, j));
                    }
                }
                // Face receives the accumulated points and the last face box and splits them into
                // the eye and slim lists and faceRect.
                Face face = new Face(MakeUp_Activity.faceLandmarks, MakeUp_Activity.faceRects);
                // These replace the empty lists from the constructor; onClick reads them later on
                // the UI thread.
                MakeUp_Activity.this.leftEyeLandmarks = face.getLeftEyeLandmarks();
                MakeUp_Activity.this.rightEyeLandmarks = face.getRightEyeLandmarks();
                MakeUp_Activity.this.leftSlimLandmarks = face.getLeftSlimLandmarks();
                MakeUp_Activity.this.rightSlimLandmarks = face.getRightSlimLandmarks();
                MakeUp_Activity.this.faceRect = face.getFaceRect();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure during copy or detection ends here, so the user sees the face
                // message instead of a crash.
                MakeUp_Activity.this.runOnUiThread(new FaceNotFoundRunnable());
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, both after success and after a
         * caught failure.
         */
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            this.dialog.dismiss();
        }
    }
}
