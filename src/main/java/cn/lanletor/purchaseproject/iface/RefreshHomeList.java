/*
 * Callback contract: implementers supply one no-argument refresh action.
 */
package cn.lanletor.purchaseproject.iface;

public interface RefreshHomeList {
  void refresh();
}
