package cn.lanletor.purchaseproject.iface;

import cn.lanletor.purchaseproject.bean.GoodsBean;

import java.util.List;

/**
 * 更新购物车数量
 */

public interface refreshCount {
  /**
   * The whole list of checked goods is passed in, not a single changed item.
   */
  void refreshCount(List<GoodsBean> checkBeanList);
}
