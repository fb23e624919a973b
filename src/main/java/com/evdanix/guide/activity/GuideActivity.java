/*
 * Runs the first-start guide as a chat: it fetches the guide's data for the app type from Guide's
 * server, shows each step's question as a robot bubble and, a second later, that step's picker
 * dialog. Each answer becomes a user bubble and moves on to the next step. The subject step stores
 * the pick through FrameHelper and GuideController and asks nothing further. If the user is not
 * signed in, it then opens the login page. EventBus events can hold that page back or end the
 * guide, and onResume ends the guide through Guide's callback if the user comes back with neither.
 */
package com.evdanix.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.frame.AccountManager;
import com.evdanix.frame.FrameHelper;
import com.evdanix.guide.Guide;
import com.evdanix.guide.GuideController;
import com.evdanix.guide.R;
import com.evdanix.guide.adapter.ChatAdapter;
import com.evdanix.guide.bean.ChatBean;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.GuideInfoBean.GuideStepBean;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.guide.popwindow.OnPopClickListener;
import com.evdanix.guide.popwindow.PopWindowFactory;
import com.evdanix.guide.utils.ParamConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The first-start guide screen: the robot asks the guide's steps in the chat list and the user
 * answers each in its picker (first question, profession, region, exam subject). The subject goes
 * to the app through Guide's callback and is kept where the start reads it; then the guide offers
 * its login and ends on the main screen. needShowGuide is cleared when the user skips the guide's
 * login.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance; pickSku reads it to choose between the
     * login and ending the guide at once.
     */
    public static boolean needShowGuide = true;

    private final List<ChatBean> chats = new ArrayList<>();
    private ChatAdapter adapter;
    private GuideInfoBean info;
    /**
     * Index into info's steps of the question now asked; answer asks the one after it.
     */
    private int step;
    /**
     * The address picker's province and city, kept here until its primary click brings the area
     * and the three are joined.
     */
    private String province;
    private String city;
    /** While a login or privacy page is open the guide does not show its login. */
    private boolean loginForbidden;
    /**
     * Set once the subject is picked and a login is due, so an allow event that arrives later can
     * still open the login.
     */
    private boolean loginWaiting;
    /**
     * Keeps the login from opening twice, and tells onResume that coming back here means the login
     * page was left.
     */
    private boolean loginShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        RecyclerView list = findViewById(R.id.rv_chat);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(chats);
        list.setAdapter(adapter);
        // Registered before the request starts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The address is the server URL followed by "guide/getGuideInfo?appType=" and the type
        // Guide was initialized with.
        Request request = new Request.Builder().url(Guide.getInstance().getServerUrl()
                + "guide/getGuideInfo?appType=" + Guide.getInstance().getAppType()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the toast is posted to it.
                runOnUiThread(() -> Toast.makeText(GuideActivity.this, R.string.guide_load_error, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
                // A missing body, missing data or any state other than 0 is handled like a network
                // failure: only the toast shows and no question is asked.
                if (result == null || !result.has("data") || result.get("state").getAsInt() != 0) {
                    onFailure(call, new IOException("no guide"));
                    return;
                }
                GuideInfoBean bean = new Gson().fromJson(result.get("data"), GuideInfoBean.class);
                // info and the adapter are touched only on the main thread, and the server's
                // colours are saved before the first question is asked.
                runOnUiThread(() -> {
                    info = bean;
                    ParamConfig.save(GuideActivity.this, bean.getParams());
                    ask(0);
                });
            }
        });
    }

    /** The robot "types" the step's question; its picker opens once the message shows. */
    private void ask(int index) {
        step = index;
        GuideStepBean current = info.getSteps().get(index);
        // Robot bubbles are built with "1" and the robot's picture and colours, user bubbles with
        // "2" and the user's.
        adapter.addData(new ChatBean("1", info.getRobotImg(), info.getRobotBoxColor(), info.getRobotFontColor(), current.getMessage(), true));
        // Posted on the decor view, so the picker opens about 1000 ms after the bubble is added.
        getWindow().getDecorView().postDelayed(() -> showPicker(current), 1000);
    }

    private void showPicker(GuideStepBean current) {
        // The delayed post can run after the screen was closed; no dialog is shown then.
        if (isFinishing()) {
            return;
        }
        DialogFragment picker;
        switch (current.getStyle()) {
            case GuideStepBean.STYLE_FIRST:
                // The position indexes the pop's options, and that option's text becomes the
                // answer shown in the chat.
                picker = PopWindowFactory.Companion.showFirst(current.getPop(), position -> answer(current.getPop().getDatas().get(position).getText()));
                break;
            case GuideStepBean.STYLE_PROFESSION:
                picker = PopWindowFactory.Companion.showProfession(current.getPop(), position -> answer(current.getPop().getDatas().get(position).getText()));
                break;
            case GuideStepBean.STYLE_ADDRESS:
                picker = PopWindowFactory.Companion.showAddress(current.getPop(), new OnPopClickListener() {
                    @Override
                    public void onTertiaryClick(String item) {
                        // This callback fills province and onSecondaryClick fills city; both are
                        // read when the primary click brings the area.
                        province = item;
                    }

                    @Override
                    public void onSecondaryClick(String item) {
                        city = item;
                    }

                    @Override
                    public void onPrimaryClick(String area) {
                        // the picker reports empty parts when the user went on with no region picked
                        if (province.isEmpty() && city.isEmpty() && area.isEmpty()) {
                            Toast.makeText(GuideActivity.this, R.string.guide_region_empty, Toast.LENGTH_SHORT).show();
                            // The same step's picker is shown again, posted so it opens after this
                            // click has been handled.
                            getWindow().getDecorView().post(() -> showPicker(current));
                        } else {
                            // The answer is the three parts joined by single spaces, e.g. "A B C".
                            answer(province + " " + city + " " + area);
                        }
                    }
                });
                break;
            default:
                // Every other style, STYLE_SKU among them, opens the subject picker; its position
                // indexes info's skus, not the pop's options.
                picker = PopWindowFactory.Companion.showSku(current.getPop(), position -> pickSku(info.getSkus().get(position)));
        }
        picker.show(getSupportFragmentManager(), "guide_step");
    }

    private void answer(String text) {
        adapter.addData(new ChatBean("2", info.getUserImg(), info.getUserBoxColor(), info.getUserFontColor(), text, false));
        ask(step + 1);
    }

    /** The exam subject ends the steps: the app gets it, the start finds it kept, then the login. */
    private void pickSku(BigMainBean sku) {
        adapter.addData(new ChatBean("2", info.getUserImg(), info.getUserBoxColor(), info.getUserFontColor(), sku.getSkuName(), false));
        // The app is told first. Then the sku, its name and its group are stored for FrameHelper's
        // readers, and the guide is marked gone through so GuideController reports it as shown
        // from then on.
        Guide.getInstance().getCallback().onSkuSelected(sku.getSku());
        // This must run before showLogin, which reads the sku back through FrameHelper.getSkuId;
        // apply updates the preferences in memory at once, so that read already sees the pick.
        FrameHelper.saveSku(this, sku.getSku());
        FrameHelper.saveSkuName(this, sku.getSkuName());
        FrameHelper.saveGroupId(this, sku.getGroupId());
        GuideController.getInstance().setGuideShown(this);
        // A signed-in user, or needShowGuide being false, skips the login and ends the guide at
        // once.
        if (needShowGuide && !AccountManager.isLogin()) {
            loginWaiting = true;
            showLogin();
        } else {
            finishGuide();
        }
    }

    private void showLogin() {
        // A login held back while forbidden is opened by onShowLogin once an allow event comes.
        if (loginForbidden || loginShown) {
            return;
        }
        loginShown = true;
        Bundle scheme = new Bundle();
        scheme.putString("sjjFastLogin", "sjjFastLogin");
        // The sku is stored as a long and narrowed to an int for the bundle.
        scheme.putInt("sku", (int) FrameHelper.getSkuId(this));
        startActivity(new Intent(this, LoginActivity.class).putExtra("scheme", scheme));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLogin(GuideShowLoginEvent event) {
        // Every event overwrites the flag: FORBID_SHOW sets it and ALLOW_SHOW clears it.
        loginForbidden = event.getType() == GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW;
        if (!loginForbidden && loginWaiting) {
            // This happens only after a sku was picked; showLogin still refuses if the login was
            // already opened.
            showLogin();
        }
    }

    /** The login ended by signing in or skipping it: the login's side opened the main screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginType(LoginTypeEvent event) {
        // Any type only closes this screen; onGuideFinished is not called on this path.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the login without its ending: the guide ends on the main screen itself
        if (loginShown && !isFinishing()) {
            finishGuide();
        }
    }

    private void finishGuide() {
        // The callback runs while the activity is still alive, before finish.
        Guide.getInstance().getCallback().onGuideFinished(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
