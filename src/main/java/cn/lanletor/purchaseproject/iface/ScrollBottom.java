/*
 * Callback contract: implementers supply one no-argument refreshLayout action.
 */
package cn.lanletor.purchaseproject.iface;

public interface ScrollBottom {
  void refreshLayout();
}
