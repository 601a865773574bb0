/*
 * Shows a photo in a GPU-rendered view sized to the screen, builds a row of 21 filter thumbnails,
 * and applies the matching GPUImage filter when one is tapped. onCreate decodes the file named by
 * the "imagePath" extra and sizes the view to it. It adds the thumbnails and only then attaches
 * their click listeners, which find the thumbnails by the ids they were given. Each tap goes
 * through switchFilterTo, which keeps the current filter in mFilter. Saving writes the rendered
 * image to the pictures folder; the save callback starts a media scan, shows an interstitial, and
 * opens Beauty_Activity with the saved file's path.
 */
package com.evvemex.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.beauty.makeup.Beauty_Activity;
import com.evvemex.beauty.makeup.Navigation;
import com.evvemex.supportedclass.Global;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import java.io.File;

/**
 * Implements OnPictureSavedListener so that saveToPictures reports its result back into
 * onPictureSaved on this activity.
 */
public class Act_Filters extends Activity implements GPUImageView.OnPictureSavedListener {
	
	 /**
	  * Filter currently set on mGPUImage. It is null until the first tap, and switchFilterTo
	  * compares new filters against it by class.
	  */
	 public GPUImageFilter mFilter;
	 public GPUImageView mGPUImage;
	 public Navigation mNav;
	 /**
	  * Set by saveImage and read again in onPictureSaved to rebuild the saved file's path, so a
	  * save must start before its callback can use it.
	  */
	 String fileName;
	 private LinearLayout effectsGallery;
	 private ImageView imageView,Img_menu;
	 private View overlay_view;
	 private String imagePath;
	 /**
	  * Parallel to filter_names: index i gives a thumbnail's drawable and its label, and i is also
	  * that thumbnail's view id and its switch case. Both arrays must stay the same length,
	  * because loops index filter_names with the bound of this array.
	  */
	 public Integer image_effects[];
	 String filter_names[];
	 public TextView fil_name;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actfilter);
		
		loadintertialads.getInstance().loadintertialads(this);
		
		
		mGPUImage = findViewById(R.id.gpuimage);
		imagePath = getIntent().getStringExtra("imagePath");
		// The size calculations below read the width and height of this bitmap, so they assume the
		// path decodes to an image.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screen_width = metrics.widthPixels;
		float screen_height = metrics.heightPixels;
		
		float b_width = bitmap.getWidth();
		float b_height = bitmap.getHeight();
		// b_ratio is height per unit of width and b_ratio_reverse is its inverse; for a 2000x3000
		// image they are 1.5 and about 0.67.
		float b_ratio = b_height/b_width;
		float b_ratio_reverse = b_width/b_height;
		
		float new_width, new_height;
		
		// Fit to the screen width, or to the screen height for tall images (also for a wide one
		// whose width-fitted height would exceed the screen)
		if((b_width > screen_width && b_ratio * screen_width <= screen_height) || (b_height <= screen_height && (b_ratio_reverse > 0.75f || b_ratio <= 1.5f)))
		{
			// Example on a 1080x1920 screen: a 2000x3000 image is wider than the screen and
			// 1.5*1080=1620 fits within 1920, so it becomes 1080x1620. An 800x2000 image fails
			// both tests and takes the else branch, giving 768x1920.
			new_width = screen_width;
			new_height = b_ratio * new_width;
		}
		else
		{
			new_height = screen_height;
			new_width = b_ratio_reverse * new_height;
		}
		
		// The float sizes are truncated to int. Small images are enlarged too: a 500x500 image
		// passes the second test and becomes 1080x1080.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)new_width, (int)new_height, false);
		
		// The view's layout size is set to the scaled bitmap's size so that the view keeps the
		// image's aspect ratio.
		mGPUImage.getLayoutParams().height = bitmap.getHeight();
		mGPUImage.getLayoutParams().width = bitmap.getWidth();
		mGPUImage.setImage(bitmap);
		
		TextView textView = findViewById(R.id.filtertextheader);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), Global.FONT_STYLE);
		textView.setTypeface(typeFace);
		
		effectsGallery = findViewById(R.id.cameraLinFilter2);
		
		filter_names = new String[] { "NONE","1977","AMARO","BRANNAN","EARLYBIRD","HEFE","HUDSON",
									  "INKWELL","LOMO","LORD KELVIN","NASHVILLE","RISE","SIERRA",
									  "SUTRO","TOASTER","VALENCIAL","XPROLL","MONOCHROME","VIGNETTE","GRAYSCALE","SEPIA"};
		
		image_effects = new Integer[] {
		        R.drawable.photofilter1,R.drawable.photofilter2,R.drawable.photofilter3,
		        R.drawable.photofilter4,R.drawable.photofilter5,R.drawable.photofilter6,
		        R.drawable.photofilter7,R.drawable.photofilter8,R.drawable.photofilter9,
		        R.drawable.photofilter10,R.drawable.photofilter11,R.drawable.photofilter12,
				R.drawable.photofilter13,R.drawable.photofilter14,R.drawable.photofilter15,
				R.drawable.photofilter16,R.drawable.photofilter17,R.drawable.photofilter18,
				R.drawable.photofilter19,R.drawable.photofilter20,R.drawable.photofilter21
		};
		fil_name=findViewById(R.id.cameraTxtEffects);
		addFilterThumbnails();
		// This must run after addFilterThumbnails, because it finds the thumbnails by the ids 0 to 20
		// set there. Any other view in the layout with one of those ids would be found instead.
		setThumbnailClickListeners();
		
		findViewById(R.id.linfilter).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				saveImage();
			}
		});
	}
	
	private void addFilterThumbnails() 
	{
		
		for (int i = 0; i < image_effects.length; i++) 
		{
			// Each item is inflated without a parent and then appended to effectsGallery, so
			// thumbnails appear in array order.
			overlay_view = getLayoutInflater().inflate(R.layout.item_filter, null);
			imageView = overlay_view.findViewById(R.id.overlayImg);
			TextView txt_view=overlay_view.findViewById(R.id.overlayTxt);
			txt_view.setText(filter_names[i]);
			txt_view.setTextSize(8);
			txt_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The view id is the array index. Both setThumbnailClickListeners and onClick look
			// thumbnails up through findViewById with these small integers.
			imageView.setId(i);
			imageView.setImageResource(image_effects[i]);

			// setting layout parameter to image view
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// setting padding to image view
			imageView.setPadding(10, 10, 10, 10);
			// adding view to linearlayout
			effectsGallery.addView(overlay_view);
		}
	}
	
	/**
	 * Attaches one listener per thumbnail. Each listener highlights the tapped thumbnail, briefly
	 * shows the filter's name in large text, and picks a filter by the thumbnail's index.
	 */
	private void setThumbnailClickListeners() 
	{
		for (int i = 0; i < image_effects.length; i++) 
		{
			// findViewById searches the whole activity layout and returns the first view carrying
			// that id.
			final ImageView view = findViewById(i);
			view.setOnClickListener(new View.OnClickListener() 
			{
				// Fixed when the listener is created, so it equals the loop index i of this
				// thumbnail.
				int position = view.getId();
				// Passes the effect number to GPUImageFilterTools.Applyeffects. The callback given
				// to it sets the resulting filter and asks the view to render again.
				public void Image_effect(int value)
				{
				    GPUImageFilterTools gpu_filter=new GPUImageFilterTools();
				    gpu_filter.Applyeffects(value,getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() 				
				    {
						@Override
		                public void onGpuImageFilterChosenListener(GPUImageFilter filter) 
		                {
							switchFilterTo(filter);
		                    mGPUImage.requestRender();
		                }
		            });
				}
				public void switchFilterTo(GPUImageFilter filter) 
				{
				    // The filter is replaced only when none is set yet or when the new one has a
				    // different class. A null filter is ignored once mFilter is set, and a second
				    // filter of the same class as the current one is not applied.
				    if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) 
				    {
				        mFilter = filter;
				        mGPUImage.setFilter(mFilter);
				    }
				}
				@Override
				public void onClick(View v) 
				{
				    // Repaints every thumbnail's background, giving the tapped one the top-bar
				    // colour and all the others white.
				    for (int i = 0; i < image_effects.length; i++)
					{
						ImageView imageView = findViewById(i);
						if(i==v.getId())
						{
							imageView.setBackgroundColor(getResources().getColor(R.color.colortopbar));
						}
						else
						{
							imageView.setBackgroundColor(Color.WHITE);
						}
					}
				    fil_name.setVisibility(View.VISIBLE);
				    fil_name.setText(filter_names[position]);
				    fil_name.setTextSize(30);
				    // The label hides again 5 seconds after this tap.
				    fil_name.postDelayed(new Runnable() 
				    {
					   @Override
					   public void run() 
					   {
					      fil_name.setVisibility(View.INVISIBLE);
					   }
					}, 5000L);
				    // Case 0 ("NONE") uses the WHITE_BALANCE type, cases 1 to 16 pass their own
				    // number to Image_effect, and cases 17 to 20 use named filter types.
				    switch(position)
				    {
					  	case 0:
					  		GPUImageFilter filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.WHITE_BALANCE);
					  		switchFilterTo(filter);
	                        mGPUImage.requestRender();
					  		break;
					  	case 1:
					  		Image_effect(1);
					  		break;
					  	case 2:
					  		Image_effect(2);
					  		break;
					  	case 3:
					  		Image_effect(3);
					  		break;
					  	case 4:
					  		Image_effect(4);
					  		break;
					  	case 5:
					  		Image_effect(5);
					  		break;
					  	case 6:
					  		Image_effect(6);
					  		break;
					  	case 7:
					  		Image_effect(7);
					  		break;
					  	case 8:
					  		Image_effect(8);
					  		break;
					  	case 9:
					  		Image_effect(9);
					  		break;
					  	case 10:
					  		Image_effect(10);
					  		break;
					  	case 11:
					  		Image_effect(11);
					  		break;
					  	case 12:
					  		Image_effect(12);
					  		break;
					  	case 13:
					  		Image_effect(13);
					  		break;
					  	case 14:
					  		Image_effect(14);
					  		break;
					  	case 15:
					  		Image_effect(15);
					  		break;
					  	case 16:
					  		Image_effect(16);
					  		break;
					  	case 17:
					  		filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.MONOCHROME);
					  		switchFilterTo(filter);
	                        mGPUImage.requestRender();
					  		break;
					  	case 18:
					  		filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.VIGNETTE);
					  		switchFilterTo(filter);
	                        mGPUImage.requestRender();
					  		break;
					  	case 19:
					  		filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.GRAYSCALE);
					  		switchFilterTo(filter);
	                        mGPUImage.requestRender();
					  		break;
					  	case 20:
					  		filter = GPUImageFilterTools.createFilterForType(Act_Filters.this, GPUImageFilterTools.FilterType.SEPIA);
					  		switchFilterTo(filter);
	                        mGPUImage.requestRender();
					  		break;
				    }
				}
			});
		}
	}

	public void saveImage()
	{
		// The name comes from the current time in milliseconds, so two saves within the same
		// millisecond would get the same name.
		fileName = System.currentTimeMillis() + ".jpg";
		// Saves the view's rendered output under Global.FOLDER_NAME. When the write completes, the
		// result arrives in onPictureSaved.
		mGPUImage.saveToPictures(Global.FOLDER_NAME, fileName, Act_Filters.this);
	}

	@Override
	public void onPictureSaved(Uri uri) 
	{
		// Scanning Used for saving image is Visible on Phone Memory
		MediaScannerConnection.scanFile(
				Act_Filters.this,
				new String[] { Global.FOLDER_NAME.toString() },
				null, new MediaScannerConnection.OnScanCompletedListener() 
				{
					@Override
					public void onScanCompleted(String path, Uri uri) 
					{
						
					}
				});
		
		// The path is rebuilt from the public Pictures directory, the folder name, and the
		// fileName set in saveImage.
		final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Global.FOLDER_NAME+"/"+fileName);
		// Beauty_Activity opens only when the interstitial helper invokes this callback, and it
		// receives the saved file's path as the "imagePath" extra.
		loadintertialads.getInstance().displayInterstitial(this, new loadintertialads.MyCallback() {
			@Override
			public void callbackCall() 
			{
				Intent i = new Intent(Act_Filters.this, Beauty_Activity.class);
				i.putExtra("imagePath",file.toString());
				startActivity(i);
			}
		});
		// Only a hint to the runtime to collect garbage after the save.
		System.gc();
	}
	
	/**
	 * Scales bm to exactly newWidth x newHeight with a matrix, so the aspect ratio is not kept:
	 * 400x200 to 200x200 uses scale factors 0.5 and 1.0.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		// The input bitmap is recycled, so the caller must not draw or read bm after this call.
		bm.recycle();
		return resizedBitmap;
	}
}
