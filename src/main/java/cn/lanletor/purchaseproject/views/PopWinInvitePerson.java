/*
 * Declares PopWinInvitePerson as a class with no fields or methods.
 */
package cn.lanletor.purchaseproject.views;

public  class PopWinInvitePerson {
}
