/*
 * Copies launch intent extras into the routed fields of SSXMainActivity. The entry type and the
 * selected index fall back to their current field values when the extra is absent. The poster jump
 * parameter is read as a plain string.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SSXMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SSXMainActivity activity = (SSXMainActivity) obj;
        activity.entryType = activity.getIntent().getIntExtra("extra_entry_type", activity.entryType);
        activity.selectIndex = activity.getIntent().getIntExtra("extra_select_index", activity.selectIndex);
        activity.posterJumpParam = activity.getIntent().getStringExtra("extra_poster_jump_param");
    }
}
