/*
 * Shows a full-screen popup with the user's name, avatar, invite code and QR image, and turns that
 * card into a bitmap to share or save. The constructor fills the on-screen views from SpUtils and
 * loads the images with Glide. A share or download tap sets shareType and calls getImageBitmap,
 * which downloads both images on a worker thread into fields and posts runnableUi to the Handler.
 * runnableUi builds a second, off-screen copy of the card, sizes it with layoutView and renders it
 * with loadBitmapFromView. It then passes the image to share, or saves it on another thread with
 * saveImageToSdCard.
 */
package cn.lanletor.purchaseproject.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.xu.my_library.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PopWinQrcode extends PopupWindow {
    private Context context;
    private View mMenuView;
    private Unbinder unbinder;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_back_close)
    TextView tvBackClose;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_invite_number)
    TextView tvInviteNumber;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    RelativeLayout layout_progress;
    /**
     * QR image URL given to the constructor. Glide loads it for the on-screen view, and
     * getImageBitmap downloads it again.
     */
    private String qucodeUrl;
    /**
     * 0 and 1 go to share, and 2 means save to file. It is set on the main thread before the
     * worker starts and read by runnableUi afterwards.
     */
    private int shareType = 0;
    private String headImgUrl;
    ShareManager shareManager;
    /**
     * Written by the worker in getImageBitmap and read by runnableUi after the handler post, so a
     * second tap before rendering ends replaces them. Either may be null if its download fails,
     * and the matching ImageView then shows nothing.
     */
    private Bitmap qrcodeBitmap;
    private Bitmap headBitmap;
    /**
     * Created with the popup, so runnableUi runs on the thread that built the popup.
     */
    private Handler handler = new Handler();
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // The card is inflated fresh with no parent, so it is never shown on screen and only
            // its rendered bitmap is used.
            ImageView iv_head;
            ImageView iv_qrcode;
            //更新界面
            View view1 = LayoutInflater.from(context).inflate(R.layout.view_invite_qrcode, null, false);
            String nickname = SpUtils.getInstace(PurchaseApplication.getContext()).getString("nickName", "");
            String inviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
            String phone = SpUtils.getInstace(PurchaseApplication.getContext()).
                    getString("verifyPhone", "");
            /**
             *  获取控件，完成赋值
             */
            TextView tv_nick_name = view1.findViewById(R.id.tv_nick_name);
            TextView tv_invite_number = view1.findViewById(R.id.tv_invite_number);
            iv_head = view1.findViewById(R.id.iv_head);
            iv_qrcode = view1.findViewById(R.id.iv_qrcode);
            // The name falls back to the stored phone when nickName is empty, the same rule the
            // constructor uses for the visible card.
            if (nickname != null && !"".equals(nickname)) {
                tv_nick_name.setText(nickname);
            } else {
                tv_nick_name.setText(phone);
            }
            tv_invite_number.setText("邀请码：" + inviteCode);
            iv_head.setImageBitmap(headBitmap);
            iv_qrcode.setImageBitmap(qrcodeBitmap);
            //测量使得view指定大小
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            // A detached view has no size until it is measured and laid out, and it could not be
            // drawn without this step.
            layoutView(view1, dm2.widthPixels, dm2.heightPixels);
            //调用函数获取view的图像
            final Bitmap cachebmp = loadBitmapFromView(view1);
            if (shareType == 2) {
                // Saving runs on its own thread because it writes a file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveImageToSdCard(context, cachebmp);
                    }
                }).start();
            } else {
                // Both share types hand layout_progress, shown by the tap, on to ShareManager; the
                // download path never showed it.
                share(shareType, cachebmp);
            }
        }
    };

    /**
     * Reads the same SpUtils keys as runnableUi, so the visible card and the rendered image carry
     * the same text. An empty store_logo shows the bundled user_photo instead.
     */
    public PopWinQrcode(Context context, String qrCodeUrl) {
        super(context);
        this.context = context;
        this.qucodeUrl = qrCodeUrl;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_qrcode, null);
        // Must run before any @BindView field is used below. The same call also wires
        // onViewClicked to its six view ids.
        unbinder = ButterKnife.bind(this, mMenuView);
        layout_progress= mMenuView.findViewById(R.id.layout_progress);
        String nickname = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("nickName", "");
        String headImg = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("store_logo", "");
        String inviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        String phone = SpUtils.getInstace(PurchaseApplication.getContext()).
                getString("verifyPhone", "");
        if (nickname != null && !"".equals(nickname)) {
            tvNickName.setText(nickname);
        } else {
            tvNickName.setText(phone);
        }
        if (headImg != null && !"".equals(headImg)) {
            GlideUtils.loadheadImage(context,
                    headImg, ivHead);
        } else {
            ivHead.setImageResource(R.drawable.user_photo);
        }
        tvInviteNumber.setText("邀请码：" + inviteCode);
        GlideUtils.loadImage(context,
                qrCodeUrl, ivQrcode);
        tvBackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());


    }


    @OnClick({R.id.btn_share, R.id.view_tr, R.id.tv_wechart, R.id.tv_circle, R.id.tv_download, R.id.iv_close})
    public void onViewClicked(View view) {
        // btn_share and view_tr only show or hide the share panel. The wechat and circle items
        // show the progress layout before the background work starts, and the download item does
        // not.
        switch (view.getId()) {
            case R.id.btn_share:
                llShare.setVisibility(View.VISIBLE);
                break;
            case R.id.view_tr:
                llShare.setVisibility(View.GONE);
                break;
            case R.id.tv_wechart:
                layout_progress.setVisibility(View.VISIBLE);
                shareType = 0;
                getImageBitmap();
                break;
            case R.id.tv_circle:
                shareType = 1;
                layout_progress.setVisibility(View.VISIBLE);
                getImageBitmap();
                break;
            case R.id.tv_download:
                shareType = 2;
                getImageBitmap();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;

        }
    }

    //shareType:朋友：WXSceneSession、朋友圈：WXSceneTimeline
    private void share(int shareType, Bitmap bitmap) {
        // A new ShareManager is built for each share, and it receives the progress layout along
        // with the rendered bitmap.
        shareManager = new ShareManager(context,layout_progress);
        shareManager.setShareImageBitmap(shareType, bitmap, "");
    }
    /**
     * Returns the file on success and null on any exception. The file may already be written when
     * null is returned, for example if its path cannot be read for the toast.
     */
    public static final File saveImageToSdCard(Context context,Bitmap bitmap) {
        File file = null;
        boolean success = false;
        try {
            // The file name is fixed, so each save overwrites the previous image in the app's
            // external cache directory.
            file = createStableImageFile(context);
            FileOutputStream outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            success = true;
            // The toast is shown on the main thread, as this runs on a worker thread.
            final String path = file.getCanonicalPath();
            NetWorkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastLong("图片已保存至：" + path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Only builds the File object; nothing exists on disk until saveImageToSdCard opens a stream
     * on it.
     */
    public static File createStableImageFile(Context context) throws IOException {
        // Create an image file name
        String imageFileName = "invite_qr_code.jpg";
        File storageDir = context.getExternalCacheDir();
        File image = new File(storageDir, imageFileName);
        return image;
    }

    /**
     * The downloads happen here because Android rejects network access on the main thread.
     * store_logo is read again at tap time, so the latest stored avatar URL is used.
     */
    private void getImageBitmap() {
        new Thread(new Runnable() {
            public void run() {
                headImgUrl = SpUtils.getInstace(PurchaseApplication.getContext()).getString("store_logo", "");
                qrcodeBitmap = netImgToBitmap(qucodeUrl);
                headBitmap = netImgToBitmap(headImgUrl);
                handler.post(runnableUi);
            }
        }).start();
    }

    //测量并布局view
    private void layoutView(View v, int width, int height) {
        // 整个View的大小
        v.layout(0, 0, width, height);
        // 指定整个View的大小  参数是左上角 和右下角的坐标
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);//为了准确的比例用了EXACTLY模式
        // Width is fixed to the screen width and height is capped at the screen height, then the
        // second layout uses the measured size. For example, on a 1080 by 1920 screen, content
        // that measures 1400 tall gives a 1080 by 1400 view.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        /** 当然measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按照View的注释是这样的：Assign a size and position to a view and all of its
         descendants
         这里传入的参数是理论上的该View的左侧起点左边和右侧的坐标。意思是要将这个View布局在
         屏幕(0,0)这个位置。                                                                                   */
        v.measure(measuredWidth, measuredHeight);
        //下面是为v 设置相应的大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

    }

    //从view得到图片
    @SuppressLint("ResourceAsColor")
    private Bitmap loadBitmapFromView(View v) {
        // Uses the size set by layoutView, and a zero width or height makes createBitmap throw
        // IllegalArgumentException. ARGB_8888 takes 4 bytes per pixel, so 1080 by 1400 needs
        // 6,048,000 bytes.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(context.getResources().getColor(R.color.grey2));
        /** 如果不设置canvas画布颜色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * A blocking download that returns null for a URL that cannot be parsed, for any IOException
     * during connect or read, or for data BitmapFactory cannot decode. The caller gets no error
     * detail beyond the printed stack trace.
     */
    public Bitmap netImgToBitmap(String imgUrl) {
        URL url = null;
        HttpURLConnection conn;
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            url = new URL(imgUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
