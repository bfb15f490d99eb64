package cn.lanletor.purchaseproject.iface;

/**
 * 方便FragmentViewPagerAdapter 处理判断条件,Activity分开使用
 */

public interface FragmentConstant {
  /**
   * 未使用
   */
  int UNUSED_COUPON = 0x01;
  /**
   * 已使用
   */
  int USED_COUPON = 0x02;
  /**
   * 已过期
   */
  int EXPIRED_COUPON = 0x03;
}
