/*
 * Shows one VIP gift: its name, price, description, a list of detail pictures and an auto-playing
 * image banner, all taken from a JSON string in the "itemBean" intent extra. onCreate binds the
 * views and registers with EventBus. It then runs initData, which parses the JSON into dataBean
 * and fills the texts and list, and only then initBanner, which reads dataBean's image URLs.
 * Tapping a banner page opens ViewImageActivity at that page with every banner URL. The buy button
 * hands the same bean, serialized again, to VipGiftPayActivity. An event tagged REFUSH_TO_HOME_VIP
 * closes the screen until onDestroy unregisters it.
 */
package cn.lanletor.purchaseproject.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.VipGiftPicShowAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.VipGiftParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VipGiftDetailsActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.tv_gift_price)
    TextView tvGiftPrice;
    @BindView(R.id.tv_gift_des)
    TextView tvGiftDes;
    @BindView(R.id.lv_pic_detail)
    ListViewToScrollView lvPicDetail;
    /**
     * Parsed once in initData, then read by initBanner and by the buy click; null when the extra
     * is missing.
     */
    private VipGiftParser.DataBean dataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_gift_details);
        // Binding must precede initData, which writes into the bound views.
        ButterKnife.bind(this);
        // Lets refushToHomeOrVip receive tagged events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        // Must run after initData because it reads the dataBean that initData parses.
        initBanner();
    }

    /**
     * Suppressed because the price text is built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        topBar.setBackVisiable(View.VISIBLE);
        String itemBeans = getIntent().getStringExtra("itemBean");
        Gson gson = new Gson();
        dataBean = gson.fromJson(itemBeans, VipGiftParser.DataBean.class);
        // Gson returns null for a missing extra, and the text views, picture list and banner are then
        // left unfilled.
        if (dataBean == null) {
            return;
        }
        tvGiftName.setText(dataBean.getGoodsName());
        tvGiftPrice.setText("￥" + dataBean.getGoodsPrice());
        tvGiftDes.setText(dataBean.getGoodsDesc());
        // Detail images arrive as one comma-separated string of URLs
        String goodsDetail = dataBean.getGoodsDetail();
        List<String> imgUrlList = new ArrayList<>();
        if (goodsDetail != null) {
            // For example "a.jpg,b.jpg" gives two URLs, and "a.jpg,b.jpg," also gives two because
            // split drops trailing empty strings, while an empty string gives one empty entry.
            String[] split = goodsDetail.split(",");
            imgUrlList.addAll(Arrays.asList(split));
        }
        VipGiftPicShowAdapter adapter = new VipGiftPicShowAdapter(lvPicDetail, imgUrlList);
        lvPicDetail.setAdapter(adapter);
    }

    private void initBanner() {
        final List<String> imgList = new ArrayList<>();
        // A null bean or null image list yields an empty banner instead of a crash.
        List<VipGiftParser.DataBean.GoodsImagesBean> goodsImages = dataBean == null ? null : dataBean.getGoodsImages();
        for (int i = 0; goodsImages != null && i < goodsImages.size(); i++) {
            VipGiftParser.DataBean.GoodsImagesBean goodsImagesBean = goodsImages.get(i);
            imgList.add(goodsImagesBean.getUrl());
        }
        banner.setAutoPlayAble(true);
        banner.setData(imgList, null);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The cast relies on the banner handing over an ImageView for each page; the same
                // default drawable covers both loading and failure.
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(VipGiftDetailsActivity.this)
                        .load(model)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(imageView);
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, int position) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                // The cast holds because imgList was created as an ArrayList; it is final so this
                // listener can capture it.
                intent.putStringArrayListExtra("extra_str", (ArrayList<String>) imgList);
                intent.putExtra("extra_image", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_more, R.id.btn_buy})
    public void onViewClicked(View view) {
        // btn_more simply closes this screen; btn_buy opens the payment screen.
        switch (view.getId()) {
            case R.id.btn_more:
                finish();
                break;
            case R.id.btn_buy:
                Intent intent = new Intent(getApplicationContext(), VipGiftPayActivity.class);
                // The pay screen receives the bean in the same JSON form this screen was given; a
                // null bean serializes as the text "null".
                intent.putExtra("itemBean", new Gson().toJson(dataBean));
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread; the int argument is not used, any such event just closes this
     * screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_TO_HOME_VIP)
    void refushToHomeOrVip(int type) {
        LogUtil.e("xiao", "detail");
        finish();
    }
}
