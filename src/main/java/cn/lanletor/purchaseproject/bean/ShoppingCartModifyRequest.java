/*
 * Declares an empty class; it holds no state and defines no behavior.
 */
package cn.lanletor.purchaseproject.bean;

public class ShoppingCartModifyRequest {
}
