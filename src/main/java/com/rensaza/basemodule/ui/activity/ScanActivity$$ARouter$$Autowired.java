/*
 * Copies the notJumpUrl boolean intent extra into a ScanActivity's field, keeping the field's
 * current value when the extra is absent.
 */
package com.rensaza.basemodule.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScanActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ScanActivity; any other object fails on this cast.
    ScanActivity substitute = (ScanActivity)target;
    substitute.notJumpUrl = substitute.getIntent().getBooleanExtra("notJumpUrl", substitute.notJumpUrl);
  }
}
