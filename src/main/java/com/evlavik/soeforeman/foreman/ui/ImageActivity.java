/*
 * Shows a full-screen viewer that steps through 24 goods images fetched from the foreman service
 * with Universal Image Loader. onCreate sets the window flags, inflates the layout and calls
 * initView, which configures the ImageLoader singleton, builds shared display options and wires
 * one click listener to the buttons. The previous and next buttons move mCurindex, build the image
 * URL from it and show the image in imgMain with a counter. Another button requests all 24 URLs in
 * turn, and another empties the loader's disk and memory caches.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvolix.base.BaseUi;
import com.telvolix.util.bitmap.BitmapCacheWork;
import com.telvolix.util.bitmap.BitmapCallBackHanlder;
import com.telvolix.util.bitmap.DownloadBitmapHandler;
import com.telvolix.util.extend.draw.DensityUtils;
import com.evlavik.R;
import com.evlavik.soeforeman.utils.ForemanUtil;

public class ImageActivity extends BaseUi {

	private static final String TAG = "ImageActivity";
	
	private BitmapCacheWork imageFetcher;
	
	private ImageView imgMain;
	private TextView tvCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView; the fullscreen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_image);
		
		initView();
	}
	
	DisplayImageOptions options;
	
	/**
	 * Configures the ImageLoader singleton with below-normal thread priority and one cached size
	 * per image in memory. Disk files are MD5-named and capped at 50 MB, and tasks run
	 * last-in-first-out, so the newest request is served first.
	 */
	public static void initImageLoader(Context context) {
		 // This configuration tuning is custom. You can tune every option, you may tune some of 
		 // them,or you can create default configuration by  ImageLoaderConfiguration.createDefault(this); method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app  
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
	
	/**
	 * Index of the image on screen, counted from 1 once shown; it starts at 0, so the first Next
	 * press shows image 1.
	 */
	private Integer mCurindex = 0;
	
	@SuppressWarnings("deprecation")
	private void initView(){
		Context context = getContext();
		
		// Download handler sized from 400 x 300 dp, converted to pixels for this screen's density.
		DownloadBitmapHandler downloadBitmapFetcher = new DownloadBitmapHandler(context, 
				DensityUtils.dipTopx(context,400),DensityUtils.dipTopx(context,300));
		BitmapCallBackHanlder bitmapCallBackHanlder = new BitmapCallBackHanlder();
		
		bitmapCallBackHanlder.setLoadingImage(context, R.drawable.room_call_serve);
		
		// Fetcher combining the download handler, the placeholder callback and the app's file
		// cache.
		imageFetcher = new BitmapCacheWork(context);
		imageFetcher.setProcessDataHandler(downloadBitmapFetcher);
		imageFetcher.setCallBackHandler(bitmapCallBackHanlder);
		imageFetcher.setFileCache(app.getFileCache());
		
		imgMain = (ImageView)findViewById(R.id.imgMain);
		
		tvCount = (TextView)findViewById(R.id.tvCount);
		
		// The loader must be initialised before any loadImage or displayImage call made by the
		// listener below.
		initImageLoader(getContext());
				
		// Shared by both display calls: one placeholder drawable covers loading, an empty URI and
		// failure. RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.room_call_serve) // resource or drawable
            .showImageForEmptyUri(R.drawable.room_call_serve) // resource or drawable
            .showImageOnFail(R.drawable.room_call_serve) // resource or drawable
            .cacheInMemory(true) 
            .cacheOnDisk(true) 
            .considerExifParams(true) 
            .bitmapConfig(Bitmap.Config.RGB_565) 
            .build();
		
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnLoadImage:{
					
					String imgpath = "";
					
					// Requests image IDs 1 to 24 one after another; every listener callback is
					// empty, so this only starts the loads.
					for(int i = 0; i < 24; i++){
						// The ID is formatted with %03d, so i = 4 gives i + 1 = 5 and the path
						// ends in 005.
						imgpath = String.format(ForemanUtil.getHttpUrl("http://{hostname}:{hostport}/datasnap/rest/TForemanServiceRule/GetGoodsImgStreamByID/%03d"), i + 1);
												
						ImageLoader.getInstance().loadImage(imgpath, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}
					
					break;
				}
				case R.id.btnLastImage:{
					
					// Decrements only when the index is between 2 and 24, so a press at 1 shows
					// image 1 again.
					if(mCurindex < 25 && mCurindex > 1)
						mCurindex--;
					
					String imgpath = "";

					imgpath = String.format(ForemanUtil.getHttpUrl("http://{hostname}:{hostport}/datasnap/rest/TForemanServiceRule/GetGoodsImgStreamByID/%03d"), mCurindex);
				
					ImageLoader.getInstance().displayImage(imgpath, imgMain,options);
					
					// Counter text such as 5/24.
					tvCount.setText(String.valueOf(mCurindex) + "/24");
					
					break;
				}
				case R.id.btnNextImage:{
					
					// Increments only from 0 to 23, so the index stops at 24; 23 becomes 24, and a
					// further press reloads image 24.
					if(mCurindex < 24 && mCurindex >= 0)
						mCurindex++;
					
					String imgpath = "";

					imgpath = String.format(ForemanUtil.getHttpUrl("http://{hostname}:{hostport}/datasnap/rest/TForemanServiceRule/GetGoodsImgStreamByID/%03d"), mCurindex);

					ImageLoader.getInstance().displayImage(imgpath, imgMain, options);
					
					tvCount.setText(String.valueOf(mCurindex) + "/24");

					break;
				}
				case R.id.btnClearCache:{
					// Empties both caches, so later displays have to fetch from the server again.
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().clearMemoryCache();
					
					break;
				}
				}
			}
		};
		
		
		findViewById(R.id.btnLastImage).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnNextImage).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnDownImage).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnLoadImage).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnClearCache).setOnClickListener(mOnClickListener);
	}
}
