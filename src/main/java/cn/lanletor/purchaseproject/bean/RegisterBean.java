/*
 * Declares an empty class with no fields or methods.
 */
package cn.lanletor.purchaseproject.bean;

public class RegisterBean {
}
