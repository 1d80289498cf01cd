/*
 * Copies the target activity's intent extras into its fields. Latitude, longitude and scale keep
 * their current values when the extra is absent. Name and address are always overwritten, and
 * become null when the extra is missing.
 */
package com.rensaza.basemodule.location.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OpenLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OpenLocationActivity substitute = (OpenLocationActivity)target;
    // A coordinate passed as a String extra is not read here, because getDoubleExtra returns the
    // default when the type does not match.
    substitute.latitude = substitute.getIntent().getDoubleExtra("latitude", substitute.latitude);
    substitute.longitude = substitute.getIntent().getDoubleExtra("longitude", substitute.longitude);
    substitute.scale = substitute.getIntent().getIntExtra("scale", substitute.scale);
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.address = substitute.getIntent().getStringExtra("address");
  }
}
