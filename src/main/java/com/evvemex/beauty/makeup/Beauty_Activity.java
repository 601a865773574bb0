/*
 * Shows a photo passed in by path, loads it through ResizeImage with the screen width as the
 * target and saves a working copy, then runs dlib face landmark detection in the background behind
 * a progress dialog. Detection results go into public static fields (faceLandmarks, faceRects,
 * rect) and into per-eye and slim landmark lists plus faceRect on this instance. Each tool button
 * tints itself as selected and starts an editor activity with the current imagePath. A recognised
 * result replaces originalBmp with the edited image and moves imagePath to it. Done hands the
 * current path to the save screen, while back navigation clears the landmarks, recycles the bitmap
 * and deletes the temp folder.
 */
package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.Face;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;
import com.evvemex.supportedclass.ResizeImage;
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

public class Beauty_Activity extends Activity implements View.OnClickListener
{
    /**
     * Sent as the "isBlushChecked" extra so the single Beauty_LipActivity can tell whether lip
     * color, blush or foundation was tapped, since all three launch it.
     */
    public enum Options
    {
        LIPCOLOR,BLUSH,FOUNDATION
    }
    /**
     * Static, so it outlives this instance; onCreate replaces it with a new empty list,
     * FaceDetectTask appends one Landmark per detected point, and onBackPressed clears it.
     */
    public static List<Landmark> faceLandmarks;
	/**
	 * Set only by GetImageImageRemaker, from the Uri an editor returned.
	 */
	public Uri imageuri=null;
	 public Navigation mNav;
	 private int height;
	 public int currentapiVersion;
	 public static final String name="i10";
	 ScanFile scanFile;
	 private ImageView imgBlemish,imgEye,imgLips,imgBlush,imgBlur,imgWhitten,imgFoundation;
	 private TextView txtBlemish,txtEye,txtLips,txtBlush,txtBlur,txtWhitten,txtFoundation;
	 private TextView txtEditor;
	 public Context context;
	 private ImageView Img_menu,editorImageview;
	 private LinearLayout editor_done;
	 private LinearLayout layoutBlemish,layoutLips,layoutEyes,layoutBlush,layoutWhitten,layoutBlur,layoutFoundation;
	 private static Toast toast;
	 /**
	  * Location of the landmark model in the app's internal files directory; doInBackground sets
	  * it before copyDatToSdcard reads it.
	  */
	 String datFilePath;
	 /**
	  * Passed to startActivityForResult as request codes, while onActivityResult checks the
	  * returned resultCode against these same values, so an editor's result is applied only if it
	  * finishes with one of them.
	  */
	 private int BLEMISH_RESULT_CODE=300;
	 private int BLUR_RESULT_CODE=400;
	 private int EYE_RESULT_CODE=100;
	 private int LIPS_RESULT_CODE=200;
	 private int WHITTEN_RESULT_CODE=500;
	 /**
	  * The bitmap shown in editorImageview and handed to face detection; it is recycled and
	  * replaced each time an edit result is applied.
	  */
	 public Bitmap originalBmp;
	 /**
	  * Tints for the selected tool and for all other tools, loaded in init.
	  */
	 private int activeColor,deactiveColor;
	 /**
	  * Path handed to every editor: first the saved scaled copy, then the path of the Uri from the
	  * last applied edit.
	  */
	 public String imagePath;
	 public Rect faceRect;
	 /**
	  * Static face box as [left, top, right, bottom]; onCreate allocates it with length 4 before
	  * detection writes it.
	  */
	 public static int faceRects[];
	 public static Rect rect;
	/**
	 * Start as empty lists so they are non-null before detection finishes; doInBackground replaces
	 * them with the groups computed by Face.
	 */
	public List<Landmark> leftEyeLandmarks=new ArrayList<Landmark>();
	public List<Landmark> leftSlimLandmarks=new ArrayList<Landmark>();
	public List<Landmark> rightEyeLandmarks=new ArrayList<Landmark>();
	public List<Landmark> rightSlimLandmarks=new ArrayList<Landmark>();

	
    /**
     * Runs landmark detection off the UI thread, with a non-cancelable dialog shown in
     * onPreExecute and dismissed in onPostExecute.
     */
    private class FaceDetectTask extends AsyncTask<Void,Void,Void>
    {
		/**
		 * Built when the task object is created, which is why context must already be set;
		 * onCreate assigns it well before the execute call.
		 */
		AlertDialog dialog = new SpotsDialog.Builder()
		        .setContext(context)
		        .setCancelable(false)
		        .setMessage("Detecting Face...")
		        .build();

		@Override
		public void onPreExecute() 
		{
			super.onPreExecute();
			dialog.show();
		}

		@Override
		public Void doInBackground(Void... params)
		{
	    	 try
			{
				// The model is copied out of raw resources only when this file is missing, so
				// later launches skip the copy.
				datFilePath= new File(getFilesDir().getAbsolutePath()+"/shape_detector.dat").toString();
			    File file = new File(datFilePath);
			    if(!file.exists())
			    {// copy the landmark model out of the raw resources
			    	copyDatToSdcard();
			    }

				PeopleDet peopleDet = new PeopleDet();
	            List<VisionDetRet> faceList;
	            // Returns one VisionDetRet per face found in originalBmp, using the model file at
	            // datFilePath.
	            faceList = peopleDet.detBitmapFace(originalBmp,datFilePath);
	            // For every face the box fields are overwritten, so with several faces the last
	            // one in the list sets faceRects and rect, while the points of every face are
	            // appended to faceLandmarks with indices restarting at 0.
	            for (VisionDetRet face : faceList) 
	            {
	            	faceRects[0] = face.getLeft() * 1;
	            	faceRects[1] = face.getTop()* 1;
	            	faceRects[2] = face.getRight()* 1;
	            	faceRects[3] = face.getBottom() * 1;
	 
	            	// rect mirrors faceRects as an android Rect in the same left, top, right,
	            	// bottom order.
	            	rect.left = faceRects[0];
	            	rect.top = faceRects[1];
	            	rect.right = faceRects[2];
	            	rect.bottom = faceRects[3];

	            	// The library's static point list is replaced by this face's points before the
	            	// loop copies them.
	            	FaceLandmark.mLandmarkPoints.clear();
	            	FaceLandmark.mLandmarkPoints=face.getFaceLandmarks();

	            	// Each point becomes a PointF wrapped in a Landmark carrying its position i in
	            	// the detector's order.
	            	for(int i=0; i != face.getFaceLandmarks().size(); i++)
	            	{
	            		PointF point =new PointF();
	            		point.set((FaceLandmark.mLandmarkPoints.get(i)).x , (FaceLandmark.mLandmarkPoints.get(i)).y );
	            		faceLandmarks.add(new Landmark(point,i));
	            	}
	            }
	            // Face splits the collected points and box into the eye and slim groups and the
	            // face rectangle read below.
	            Face face=new Face(faceLandmarks,faceRects);
	            leftEyeLandmarks = face.getLeftEyeLandmarks();
	            rightEyeLandmarks = face.getRightEyeLandmarks();
	            leftSlimLandmarks = face.getLeftSlimLandmarks();
	 			rightSlimLandmarks = face.getRightSlimLandmarks();
	 			faceRect = face.getFaceRect();

	        } catch (Exception e) 
			{
				// A failure at any step, including the model copy, posts the no-face toast to the
				// UI thread, because a Toast has to be created on a thread with a Looper.
				e.printStackTrace();
				runOnUiThread(new NoFaceRunnable());
			}
	    	
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Covers the normal path; on failure NoFaceRunnable also dismisses the dialog.
			dialog.dismiss();
		}
		/**
		 * Posted from doInBackground through runOnUiThread, so its toast and dismiss run on the UI
		 * thread.
		 */
		class NoFaceRunnable implements Runnable
		{
			@Override
			public void run() 
			{
				 showToast("Could not find face...");
			  		dialog.dismiss();
			}
		  }
    }
    /**
     * Cancels the previous toast first, so a quick run of messages replaces the one on screen
     * instead of queuing; the static field carries this across instances.
     */
    public void showToast(String msg) 
    {
	    if (toast != null)
	    {
	    	toast.cancel();
	    }
	    toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	    toast.show();
	}
		@SuppressWarnings("deprecation")
		@Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_beauty);
        context=this;

        loadintertialads.getInstance().loadintertialads(this);
        // The static detection outputs are reset for each new photo and have to exist before
        // FaceDetectTask writes into them at the end of onCreate.
        faceLandmarks=new ArrayList<>();
        faceRects=new int[4];
        rect=new Rect();
        
        
        LinearLayout view = findViewById(R.id.banner_container1);
		loadintertialads.getInstance().banner(this, view);

        scanFile = new ScanFile(context);
        DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		ResizeImage res=new ResizeImage();
		
        // Path of the source image from the launching intent.
        imagePath=getIntent().getStringExtra("imagePath");
       
        originalBmp=res.getScaledBitamp(this.imagePath, displaymetrics.widthPixels);
        
        // The scaled bitmap is written into the temp folder and imagePath now points at that copy,
        // so editors receive the image detection ran on; onBackPressed deletes this folder.
        imagePath=res.saveBitmap(context,Global.TEMP_FOLDER_NAME,originalBmp);
        editorImageview = findViewById(R.id.beautyBitmap);
        
        editor_done = findViewById(R.id.beautylinHeader);

        editorImageview.setImageBitmap(originalBmp);
        // Has to run before any active* method, since those use the views and colors init looks
        // up.
        init();      

        layoutBlemish = findViewById(R.id.beautyLinBlemish);
        layoutLips = findViewById(R.id.beautyLinLipsColor);
        layoutEyes = findViewById(R.id.beautyLinEye);
        layoutBlush = findViewById(R.id.beautyLinBlush);
        layoutWhitten = findViewById(R.id.beautyLinWhite);
        layoutBlur=findViewById(R.id.beautyLinDSLR);
        layoutFoundation=findViewById(R.id.beautyLinFoundation);
       
        layoutBlemish.setOnClickListener(this);
        layoutLips.setOnClickListener(this);
        layoutEyes.setOnClickListener(this);
        layoutBlush.setOnClickListener(this);
        layoutWhitten.setOnClickListener(this);
        layoutBlur.setOnClickListener(this);
        layoutFoundation.setOnClickListener(this);

        // Started last, after originalBmp is loaded, because doInBackground reads it.
        new FaceDetectTask().execute();

        // The header gets DoneClickListener, which finishes this activity after starting the save
        // screen.
        editor_done.setOnClickListener(new DoneClickListener());

    }

	/**
	 * Looks up the seven tool icons and labels, applies the asset font to the labels and header,
	 * and loads the two tint colors.
	 */
	private void init()
    {
    	Typeface Tf=Typeface.createFromAsset(getAssets(),Global.FONT_STYLE);
    	activeColor=getResources().getColor(R.color.btn_do_not_touch_color);
    	deactiveColor=getResources().getColor(R.color.btn_touch_color);

    	imgBlemish=findViewById(R.id.beautyImgBlemish);
    	imgEye=findViewById(R.id.beautyImgEye);
    	imgLips=findViewById(R.id.beautyImgLipsColor);
    	imgBlush=findViewById(R.id.beautyImgBlush);
    	imgBlur=findViewById(R.id.beautyImgDSLR);
    	imgWhitten=findViewById(R.id.beautyImgWhite);
    	imgFoundation = findViewById(R.id.beautyImgFoundation);
    	txtBlemish=findViewById(R.id.beautyTxtBlemish);
    	txtBlemish.setTypeface(Tf);
    	txtEye=findViewById(R.id.beautyTxtEye);
    	txtEye.setTypeface(Tf);
    	txtLips=findViewById(R.id.beautyTxtLips);
    	txtLips.setTypeface(Tf);
    	txtBlush=findViewById(R.id.beautyTxtBlush);
    	txtBlush.setTypeface(Tf);
    	txtBlur=findViewById(R.id.beautyTxtDSLR);
    	txtBlur.setTypeface(Tf);
    	txtWhitten=findViewById(R.id.beautyTxtWhite);
    	txtWhitten.setTypeface(Tf);
    	txtEditor=findViewById(R.id.beautyTxtHeader);
    	txtEditor.setTypeface(Tf);
    	txtFoundation=findViewById(R.id.beautyTxtFoundation);
    	txtFoundation.setTypeface(Tf);
    }
    @Override
	public void onStart() {
    	super.onStart();
    	
	}
	
	/**
	 * An edit is applied only when resultCode equals one of the five codes above; requestCode is
	 * passed along but not used by GetImageImageRemaker.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode==BLEMISH_RESULT_CODE || resultCode==BLUR_RESULT_CODE || resultCode==LIPS_RESULT_CODE || resultCode==EYE_RESULT_CODE
				|| resultCode==WHITTEN_RESULT_CODE)
		{
			// Frees the old pixels before the edited image is decoded, lowering peak memory.
			if (originalBmp != null && !originalBmp.isRecycled())
			{
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}
			// Null when the returned intent has no Uri or decoding fails, in which case the view
			// is cleared.
			originalBmp=GetImageImageRemaker(data,resultCode,requestCode);
			editorImageview.setImageBitmap(originalBmp);
		}
		// On a cancel the current bitmap is shown again unchanged.
		if (resultCode == RESULT_CANCELED)
		{
			editorImageview.setImageBitmap(originalBmp);// result code if you want not to apply changes
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		try
		{
			// Clearing the static list keeps the points of this photo from leaking into the next
			// screen that opens.
			Beauty_Activity.faceLandmarks.clear();

			if (originalBmp != null && !originalBmp.isRecycled())
			{
				// The view lets go first, so the exit transition never draws a recycled bitmap.
				editorImageview.setImageBitmap(null);
				originalBmp.recycle();
				originalBmp = null;
				System.gc();
			}
			// Removes the temp folder holding the scaled copy, together with its media entries.
			File mainDir=new File(Global.TEMP_FOLDER_NAME);
			if(mainDir.exists())
			{
				DeleteRecursive(mainDir);
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Depth first: children go before their directory, since File.delete fails on a non-empty
	 * directory, and each child also passes through deleteFromGallery.
	 */
	public void DeleteRecursive(File fileOrDirectory) 
	{
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
            {
            	DeleteRecursive(child);
            	deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    } 
	
	/**
	 * Finds the MediaStore row whose DATA column equals path; with no row, the file is deleted
	 * directly and ScanFile refreshes the gallery so no stale entry remains.
	 */
	private void deleteFromGallery(String path)
    {
        String[] projection = { MediaStore.Images.Media._ID };
        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[] { path };

        Uri urif = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();

        Cursor c = contentResolver.query(urif, projection, selection,
                selectionArgs, null);
        try
        {
            if (c.moveToFirst())
            {
                // We found the ID. Deleting the item via the content provider will
                // also remove the file
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
            else
            {
                // File not found in media store DB, try to delete directly
                File file = new File(path);
                file.delete();
                new ScanFile().refreshGallery(this, path, currentapiVersion);
            }
        }
        finally
        {
            c.close();
        }
    } 
	
	/**
	 * Decodes the image at the Uri in the returned intent and makes that Uri's path the new
	 * imagePath, so the next editor opens the edited picture; any exception yields null.
	 */
	private Bitmap GetImageImageRemaker(Intent data,int resultcode,int requestCode)
    {
    	Bitmap bitmap = null;
    	try
    	{
    		
	    	Uri selectedImage = data.getData();
	    	if(selectedImage != null)
	    	{
	    		bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
		        imageuri=selectedImage;
		        imagePath=imageuri.getPath().toString();
	    	}
    	}catch (Exception e){}
        return bitmap;
    }
	/**
	 * Each active* method tints the chosen tool's icon and label with activeColor and the other
	 * six with deactiveColor, so adding a tool means touching all seven methods.
	 */
	private void activeWhitten()
	{
		 imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(activeColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(activeColor);
	}
	/**
	 * Highlights the DSLR blur tool.
	 */
	private void activeBlur()
	{
		 imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(activeColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(activeColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	/**
	 * Highlights the eye tool.
	 */
	private void activeEyes()
	{
		 imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(activeColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(activeColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	/**
	 * Highlights the blush tool.
	 */
	private void activeBlush()
	{
		 imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(activeColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(activeColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	/**
	 * Highlights the lip color tool.
	 */
	private void activeLips()
	{
		 imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(activeColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(activeColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	
	/**
	 * Highlights the blemish tool.
	 */
	private void activeBlemish()
	{
		 imgBlemish.setColorFilter(activeColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(deactiveColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(activeColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(deactiveColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	/**
	 * Highlights the foundation tool.
	 */
	private void activeFoundation()
	{
		imgBlemish.setColorFilter(deactiveColor);
		 imgLips.setColorFilter(deactiveColor);
		 imgBlush.setColorFilter(deactiveColor);
		 imgBlur.setColorFilter(deactiveColor);
		 imgFoundation.setColorFilter(activeColor);
		 imgWhitten.setColorFilter(deactiveColor);
		 imgEye.setColorFilter(deactiveColor);

		 txtBlemish.setTextColor(deactiveColor);
		 txtLips.setTextColor(deactiveColor);
		 txtEye.setTextColor(deactiveColor);
		 txtBlush.setTextColor(deactiveColor);
		 txtBlur.setTextColor(deactiveColor);
		 txtFoundation.setTextColor(activeColor);
		 txtWhitten.setTextColor(deactiveColor);
	}
	 /**
	  * Streams the raw model into datFilePath in 4096-byte chunks; read returns -1 at end of
	  * stream, which ends the loop.
	  */
	 public void copyDatToSdcard() 
	    {
	        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
	        FileOutputStream out = null;

	        try 
	        {
	            out = new FileOutputStream(datFilePath);

	            byte[] buff = new byte[4096];
	            int read = 0;

	            while ((read = in.read(buff)) > 0) 
	            {
	                out.write(buff, 0, read);
	            }
	        } catch (Exception e) 
	        {
	            e.printStackTrace();
	            // A part-copied model would pass the exists check of later runs, so it goes.
	            new File(datFilePath).delete();
	        } finally 
	        {
	            try 
	            {
	                if (in != null) 
	                {
	                    in.close();
	                }
	            } catch (IOException e) 
	            {
	                e.printStackTrace();
	                return;
	            }
	            try 
	            {
	                if (out != null)
	                {
	                    out.close();
	                }
	            } catch (IOException e) 
	            {
	                e.printStackTrace();
	                return;
	            }
	        }
	    }
	/**
	 * Every case tints its tool and starts its editor with imagePath. Lip color, blush and
	 * foundation share Beauty_LipActivity and LIPS_RESULT_CODE and differ only in the Options
	 * extra. Eye, blur, foundation and header go through displayInterstitial and start their
	 * activity only inside callbackCall.
	 */
	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		 {
		 case R.id.beautyLinLipsColor:
			 activeLips();
			 intent= new Intent(this,Beauty_LipActivity.class);
			 intent.putExtra("imagePath", imagePath);
			 intent.putExtra("isBlushChecked", Options.LIPCOLOR);
			 startActivityForResult(intent, LIPS_RESULT_CODE);
			 break;
		 case R.id.beautyLinEye:
			 activeEyes();
			 // The intent is built inside the callback because the activity starts only when
			 // displayInterstitial calls back, and it reads imagePath at that moment.
			 loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
				 @Override
				 public void callbackCall() {
					 Intent intent= new Intent(Beauty_Activity.this,Beauty_EyeActivity.class);
					 intent.putExtra("imagePath", imagePath);
					 startActivityForResult(intent, EYE_RESULT_CODE);
				 }
			 });
			 break;
		 case R.id.beautyLinBlush:
			 activeBlush();
			 intent= new Intent(this,Beauty_LipActivity.class);
			 intent.putExtra("imagePath", imagePath);
			 intent.putExtra("isBlushChecked", Options.BLUSH);
			 startActivityForResult(intent, LIPS_RESULT_CODE);
			 break;
		 case R.id.beautyLinDSLR:
			 activeBlur();
			 loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
				 @Override
				 public void callbackCall() {
					 Intent intent= new Intent(Beauty_Activity.this,Beauty_Blur_Activity.class);
					 intent.putExtra("imagePath", imagePath);
					 startActivityForResult(intent, BLUR_RESULT_CODE);
				 }
			 });

		 	break;
		 case R.id.beautyLinWhite:
			 activeWhitten();
			 intent= new Intent(this,Beauty_WhiteActivity.class);
			 intent.putExtra("imagePath", imagePath);
			 startActivityForResult(intent, WHITTEN_RESULT_CODE);
			 break;
		 case R.id.beautyLinFoundation:
			 activeFoundation();
			 loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
				 @Override
				 public void callbackCall() {
					 Intent intent= new Intent(Beauty_Activity.this,Beauty_LipActivity.class);
					 intent.putExtra("imagePath", imagePath);
					 intent.putExtra("isBlushChecked",Options.FOUNDATION);
					 startActivityForResult(intent, LIPS_RESULT_CODE);

				 }
			 });
			 break;
		 // Starts the save screen with startActivity, so no result comes back here.
		 case R.id.beautylinHeader:
			 loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
				 @Override
				 public void callbackCall() {
					 Intent intent= new Intent(Beauty_Activity.this,Act_Filters_SavePic.class);
					 intent.putExtra("imagePath", imagePath);
					 startActivity(intent);
				 }
			 });

		 	break;
		 default:
		}
		
	}
	/**
	 * After starting the save screen this finishes the activity, so onBackPressed does not run on
	 * this path and the temp copy at imagePath stays in place for the save screen to read.
	 */
	class DoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) 
		{
			loadintertialads.getInstance().displayInterstitial(Beauty_Activity.this, new loadintertialads.MyCallback() {
				@Override
				public void callbackCall() {
					Intent mainIntent = new Intent(Beauty_Activity.this, Act_Filters_SavePic.class);
					mainIntent.putExtra("imagePath", imagePath);
					startActivity(mainIntent);
					Beauty_Activity.this.finish();
				}
			});

		}
	}
}
