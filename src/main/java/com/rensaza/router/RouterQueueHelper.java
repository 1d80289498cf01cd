/*
 * Singleton holding at most one pending route URI. routerOffer clears the queue before adding, so
 * each offer replaces the previous URI, and routerPoll hands it out once, then returns null.
 */
package com.rensaza.router;

import android.net.Uri;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 消息队列 工具类 存储路由的uri
 */
public class RouterQueueHelper {

  private Queue<Uri> mQueue;

  private RouterQueueHelper() {
    mQueue = new LinkedList<>();
  }

  public static RouterQueueHelper getInstance() {
    return RouterQueueHelper.INSTANCE.queueHelper;
  }

  public void routerOffer(Uri uri) {
    if (mQueue != null) {
      mQueue.clear();
      mQueue.offer(uri);
    }
  }

  public Uri routerPoll() {
    if (mQueue != null) {
      return mQueue.poll();
    }
    return null;
  }

  public void clear() {
    if (mQueue != null) {
      mQueue.clear();
    }
  }

  public Queue getQueue() {
    return mQueue;
  }

  private static class INSTANCE {

    private static RouterQueueHelper queueHelper = new RouterQueueHelper();
  }
}
