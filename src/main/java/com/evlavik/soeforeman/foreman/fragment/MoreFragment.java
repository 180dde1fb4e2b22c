/*
 * Serves the "more" screen: one click listener dispatches each tapped row or button to an action.
 * The actions are opening a web page in a browser, signing out, exiting, opening the settings
 * screen and clearing the shared image cache. It also offers a static setup for the ImageLoader
 * singleton, which the cache-clearing button then uses. A helper removes a single image from that
 * singleton's disk and memory caches.
 */
package com.evlavik.soeforeman.foreman.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telvolix.util.AppLogger;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.foreman.ui.ConfigureSetting;

import java.io.File;

public class MoreFragment extends SoeBaseFragment {
    private final String TAG = "MoreFragment";

    /**
     * Stores the number under "Index" in the arguments; nothing in this class reads it.
     */
    public static MoreFragment newInstance(int num) {
        MoreFragment f = new MoreFragment();
        Bundle args = new Bundle();
        args.putInt("Index", num);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.trAbout:
                    try {
                        // The intent names one browser activity explicitly, so the page opens
                        // there when that browser is installed.
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.product-home.example"));
                        it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        // Without that browser, any browser opens the page.
                        if (getActivity().getPackageManager().resolveActivity(it, 0) == null)
                            it.setComponent(null);
                        getActivity().startActivity(it);
                    } catch (Exception e) {
                        AppLogger.e(TAG, e.toString());
                    }
                    break;
                case R.id.LoginOut:
                    // Sign-out, exit and the settings screen are handed to inherited helpers with
                    // no further work here.
                    LoginOut();
                    break;
                case R.id.trExit:
                    app.exitApp(false);
                    break;
                case R.id.trSetup:
                    overlay(ConfigureSetting.class);
                    break;
                case R.id.btn_foreman_more_clearworkerimg:
                    // Both the disk and the memory caches are cleared, so no earlier image is
                    // served from either.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().clearMemoryCache();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.soe_foreman_frag_more, null);
        // Every clickable item on the screen is wired to the same listener, which dispatches on
        // the view id.
        v.findViewById(R.id.trAbout).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.LoginOut).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.trExit).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.trSetup).setOnClickListener(mOnClickListener);

        v.findViewById(R.id.btn_foreman_more_clearworkerimg).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.btn_foreman_more_updateworkerimg).setOnClickListener(mOnClickListener);

        v.findViewById(R.id.btn_foreman_more_cleargoodsimg).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.btn_foreman_more_updategoodsimg).setOnClickListener(mOnClickListener);

        return v;

    }

    // 初始化图片加载器
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();


        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    // 清除单个图片
    private void clearImage(String argFileNm) {
        File file = ImageLoader.getInstance().getDiscCache().get(argFileNm); // 获取磁盘缓存
        if (file.exists()) {
            file.delete();
        }
        MemoryCacheUtils.removeFromCache(argFileNm, ImageLoader.getInstance().getMemoryCache());
    }


}
