/*
 * Singleton wrapper that opens ARouter routes by path, either with a right-to-left slide
 * transition and a Bundle of extras, or with no extras and no transition. The single instance is
 * created when the nested holder class is first loaded, which happens on the first getInstance
 * call.
 */
package com.rensaza.grouter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterSkipHelper {

  private RouterSkipHelper() {

  }


  public static RouterSkipHelper getInstance() {
    return RouterSkipHelper.RouterSkipInstanceHolder.instance;
  }

  public void launch(String path, Bundle bundle) {
    ARouter.getInstance().build(path).withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        .with(bundle).navigation();
  }

  public void launchForResult(String path, Bundle bundle) {
    ARouter.getInstance().build(path).withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        .with(bundle).navigation();
  }

  /**
   * Passing zero for both animation resources asks for no transition animation, and no extras are
   * attached.
   */
  public void launch(String path) {
    ARouter.getInstance().build(path).withTransition(0, 0).navigation();
  }

  public void launch(Context context, String path) {

  }

  public void launch(Context context, Uri uri) {

  }

  private static class RouterSkipInstanceHolder {

    private static RouterSkipHelper instance = new RouterSkipHelper();
  }
}
