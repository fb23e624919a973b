/*
 * Copies the launch intent's extras into the public fields of the WebMessageShowActivity passed
 * in, one field per extra key. The activity runs it through ARouter's inject call.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebMessageShowActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @SuppressWarnings("unchecked")
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any other target type throws ClassCastException here.
    WebMessageShowActivity substitute = (WebMessageShowActivity)target;
    // Int, long and boolean extras fall back to the field's current value when absent, while
    // string extras overwrite the field with null. The keys htmlID, publishtime and imgurl differ
    // in case from their field names.
    substitute.htmlId = substitute.getIntent().getIntExtra("htmlID", substitute.htmlId);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.sku = substitute.getIntent().getIntExtra("sku", substitute.sku);
    substitute.publishTime = substitute.getIntent().getLongExtra("publishtime", substitute.publishTime);
    substitute.imgUrl = substitute.getIntent().getStringExtra("imgurl");
    substitute.htmlUrl = substitute.getIntent().getStringExtra("htmlUrl");
    substitute.msgType = substitute.getIntent().getStringExtra("msgType");
    substitute.wxPath = substitute.getIntent().getStringExtra("wxPath");
    substitute.wxOriginId = substitute.getIntent().getStringExtra("wxOriginId");
    substitute.showConsult = substitute.getIntent().getBooleanExtra("showConsult", substitute.showConsult);
  }
}
