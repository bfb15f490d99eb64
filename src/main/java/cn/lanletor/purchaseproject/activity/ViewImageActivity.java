/*
 * Builds one ImageView per URL, starts all of them loading at once, and pages through them with
 * ConcertPagerAdapter. The pages are made in the same order as imgList, so the pager's current
 * index also indexes the list. The download button bound by ButterKnife reads that index, fetches
 * the image again as a bitmap, writes it as a JPEG and then tells the gallery about the file.
 */
package cn.lanletor.purchaseproject.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.ConcertPagerAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.utils.AlbumNotifyHelper;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer. Takes the image URLs in "extra_str" and the index to open on in
 * "extra_image"; the download button saves the image on screen to the DCIM folder.
 */
public class ViewImageActivity extends BaseActivity {

    /**
     * Kept so the download handler can read which page is showing.
     */
    private ViewPager vpImage;
    /**
     * Page order matches this list, and the download handler relies on that to find the current
     * URL.
     */
    private List<String> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        ButterKnife.bind(this);
        // Callers must pass this extra. Without it the list is null and the loop below throws.
        imgList = getIntent().getStringArrayListExtra("extra_str");
        // With no index given, the viewer opens on the first image.
        int position = getIntent().getIntExtra("extra_image", 0);
        List<ImageView> views = new ArrayList<>();
        for (String url : imgList) {
            ImageView imageView = new ImageView(this);
            // Every image loads when the screen opens, not when its page is reached.
            GlideUtils.loadImage(this, url, imageView);
            views.add(imageView);
        }
        vpImage = findViewById(R.id.vp_image);
        vpImage.setAdapter(new ConcertPagerAdapter(views));
        // The pager clamps an index past the last image to the last one.
        vpImage.setCurrentItem(position);
    }

    /**
     * Wired by the ButterKnife.bind call in onCreate.
     */
    @OnClick(R.id.iv_download)
    public void onViewClicked() {
        String url = imgList.get(vpImage.getCurrentItem());
        // Glide fetches the bitmap asynchronously and calls onResourceReady only on success. A
        // failed load produces no callback and no toast.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The current time in milliseconds makes the file name, so saves made at different
                // moments do not overwrite each other.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/",
                        System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting.
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    ToastUtils.showToast("图片保存失败");
                    // Returning here skips both the gallery scan and the success toast for a file
                    // that was not written.
                    return;
                }
                // Lets the gallery find the new picture.
                AlbumNotifyHelper.scanFile(ViewImageActivity.this, file.getPath());
                ToastUtils.showToast("图片已保存至：" + file.getPath());
            }
        });
    }
}
