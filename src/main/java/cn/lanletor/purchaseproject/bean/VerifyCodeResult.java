/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package cn.lanletor.purchaseproject.bean;

public class VerifyCodeResult {
}
