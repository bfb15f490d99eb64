package cn.lanletor.purchaseproject.views.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表滑动时计算播放哪一项
 * Decides which list item plays while the list scrolls: when the list comes to rest, the first item
 * whose player's centre lies in the play band starts; the playing item stops once it scrolls out of
 * sight.
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    /**
     * @param playId      id of the player view inside each item
     * @param rangeTop    top of the play band, in screen pixels
     * @param rangeBottom bottom of the play band, in screen pixels
     */
    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        if (playPosition >= 0 && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private void playVideo(RecyclerView view) {
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            StandardGSYVideoPlayer player = child.findViewById(playId);
            player.getLocationOnScreen(location);
            int centre = location[1] + player.getHeight() / 2;
            if (centre >= rangeTop && centre <= rangeBottom) {
                // An item that is already the current one keeps its state, paused or playing.
                if (GSYVideoManager.instance().getPlayPosition() != view.getChildAdapterPosition(child)) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }
}
