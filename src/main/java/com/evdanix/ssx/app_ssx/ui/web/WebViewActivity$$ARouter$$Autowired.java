/*
 * Fills WebViewActivity's launch fields from its intent extras when WebViewActivity calls
 * ARouter's inject in initViewModel. The four strings come straight from their extras. openGoBack
 * passes its own current value as the default, so it keeps false when the boolean extra is absent.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebViewActivity substitute = (WebViewActivity)target;
        substitute.url = substitute.getIntent().getStringExtra("extra_url");
        substitute.imageUrl = substitute.getIntent().getStringExtra("extra_image_url");
        substitute.title = substitute.getIntent().getStringExtra("extra_title");
        substitute.optionText = substitute.getIntent().getStringExtra("extra_option_text");
        substitute.openGoBack = substitute.getIntent().getBooleanExtra("extra_open_goback", substitute.openGoBack);
    }
}
