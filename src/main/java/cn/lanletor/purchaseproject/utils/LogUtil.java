/*
 * Wraps Android Log and System.out so that output appears only while PurchaseApplication.LOG_DEBUG
 * is true, and offers a separate method, f, that writes one line of text to a file whatever that
 * flag says.
 */
package cn.lanletor.purchaseproject.utils;

import android.util.Log;

import cn.lanletor.purchaseproject.PurchaseApplication;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志辅助类
 *
 */
public final class LogUtil {

  /**
   * Private constructor: the class is used only through its static methods.
   */
  private LogUtil() {
  }

  public static void e(String tag, String str) {
    if (PurchaseApplication.LOG_DEBUG) Log.e(tag, str);
  }

  public static void i(String tag, String str) {
    if (PurchaseApplication.LOG_DEBUG) Log.i(tag, str);
  }

  public static void d(String tag, String str) {
    if (PurchaseApplication.LOG_DEBUG) Log.d(tag, str);
  }

  public static void w(String tag, String str) {
    if (PurchaseApplication.LOG_DEBUG) Log.w(tag, str);
  }

  public static void v(String tag, String str) {
    if (PurchaseApplication.LOG_DEBUG) Log.v(tag, str);
  }

  public static void println(String str) {
    if (PurchaseApplication.LOG_DEBUG) System.out.println(str);
  }

  /**
   * 输入文本日志
   *
   * @param logPath  日志文件路径
   * @param str      输出数据
   * @param override true为覆盖原文件，false为追加
   * @return void
   */
  public static void f(String logPath, String str, boolean override) {
    BufferedWriter buffer = null;
    try {
      // FileWriter's second argument means append, so override true truncates the file and false
      // adds to its end; append and write then both just buffer str, followed by a line separator.
      buffer = new BufferedWriter(new FileWriter(logPath, !override));//true为追加
      if (!override)
        buffer.append(str);
      else
        buffer.write(str);
      buffer.newLine();
    } catch (FileNotFoundException e) {
      try {
        if (buffer != null) {
          buffer.flush();
          buffer.close();
        }
      } catch (Exception e1) {
      }
      // Failures to open or write are swallowed, so the caller gets no signal, and the finally
      // block still flushes and closes.
      return;
    } catch (IOException e) {
      try {
        if (buffer != null) {
          buffer.flush();
          buffer.close();
        }
      } catch (Exception e1) {
      }
      return;
    } finally {
      try {
        if (buffer != null) {
          buffer.flush();
          buffer.close();
        }
      } catch (Exception e) {
      }
    }
  }
}
