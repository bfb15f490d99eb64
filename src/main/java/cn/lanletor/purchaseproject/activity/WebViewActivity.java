/*
 * Declares an empty class with no fields, methods or superclass.
 */
package cn.lanletor.purchaseproject.activity;

public class WebViewActivity {
}
