/*
 * Runs a two-step privacy agreement dialog that cannot be closed with back or an outside touch.
 * Step 0 shows the first page with agree and refuse; refusing moves to step 1, the second page,
 * with a scale animation, and refusing there closes the dialog and posts ExitEvent. Agreeing on
 * either step stores the agreement and any update effective date, posts AgreeEvent, and shrinks
 * the dialog away before dismissing. The page text comes from the stored update info when the
 * privacy is marked updated. With no update info, it is built-in text with links that open the
 * agreement and policy pages in NormalWebViewActivity.
 */
package duia.duiaapp.login.core.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginCommonHelper;

public class PrivacyGuideDialog extends BaseDialogHelper implements BaseUiListeners.ClickListener {
    private View rootView;
    /**
     * 0 shows the first page and 1 the second; it only moves from 0 to 1, and it is saved in
     * onSaveInstanceState so a recreated dialog reopens on the same page.
     */
    private int guideStep;
    /**
     * Created on first use and reused for every later step-change animation.
     */
    private ObjectAnimator scaleAnimator;
    private TextView rightButton, leftButton, guideTitle;//左按钮右按钮 内容标题
    /**
     * Taken from the update info; it stays 0 when there is none, and only a value above 0 is
     * stored on agreement.
     */
    long effectiveDate;
    private View guidePageOne, guidePageTwo;


    public static PrivacyGuideDialog newInstance() {
        PrivacyGuideDialog privacyGuideDialog = new PrivacyGuideDialog();
        privacyGuideDialog.setCanceledBack(false);
        privacyGuideDialog.setCanceledOnTouchOutside(false);
        privacyGuideDialog.setGravity(Gravity.CENTER);
        return privacyGuideDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_privacy_guide, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The step is restored from the saved state under the key type; with no saved state it
        // keeps its current value, which is 0 for a new dialog.
        if (savedInstanceState != null){
            guideStep = savedInstanceState.getInt("type");
        }
        rootView = getView();
        guidePageOne = rootView.findViewById(R.id.nsv_guide_1);
        guidePageTwo = rootView.findViewById(R.id.nsv_guide_2);
        //按钮
        leftButton = (TextView) rootView.findViewById(R.id.tv_guide_left);
        rightButton = (TextView) rootView.findViewById(R.id.tv_guide_right);
        guideTitle = rootView.findViewById(R.id.tv_guide_title);
        TextView content11 = rootView.findViewById(R.id.tv_first_1);
        TextView content12 = rootView.findViewById(R.id.tv_first_2);
        TextView content13 = rootView.findViewById(R.id.tv_first_3);
        TextView content21 = rootView.findViewById(R.id.tv_second_1);

        ViewClickHelper.setOnClick(leftButton, this);
        ViewClickHelper.setOnClick(rightButton, this);
        // Sets the visible page and the button texts for the current step; onClick repeats the
        // step-1 settings when the user moves forward.
        switch (guideStep) {
            case 0:
                guidePageOne.setVisibility(View.VISIBLE);
                guidePageTwo.setVisibility(View.GONE);
                rightButton.setText("同意");
                leftButton.setText("拒绝");
                break;
            case 1:
                guidePageOne.setVisibility(View.GONE);
                guidePageTwo.setVisibility(View.VISIBLE);
                leftButton.setText(getResources().getString(R.string.login_privacyNextOrOut));
                rightButton.setText("同意");
                break;
        }


        String privacyDeatail = PrivacyCheckHelper.getPrivacyUpdateInfo();
        // The stored update info is parsed as JSON with Gson; null info gives a null entity, and
        // then the built-in text below is used.
        UpdateAgreeEntity updateAgreeEntity = new Gson().fromJson(privacyDeatail, new TypeToken<UpdateAgreeEntity>() {
        }.getType());

        if (updateAgreeEntity != null) {
            //有版本更新
            effectiveDate = updateAgreeEntity.getEffectiveDate();
            // Update text replaces the page content only when the privacy is marked updated: the
            // two extra paragraphs are hidden, and the title and both main paragraphs are filled
            // from the entity as linked HTML. Otherwise the text views stay as inflated.
            if (PrivacyCheckHelper.isPrivacyUpdated()) {

                content12.setVisibility(View.GONE);
                content13.setVisibility(View.GONE);

                guideTitle.setText(updateAgreeEntity.getProtocolName());
                LoginCommonHelper.LinkHelperCompanion.setLinkedHtml(content11, updateAgreeEntity.getFirstContent());
                LoginCommonHelper.LinkHelperCompanion.setLinkedHtml(content21, updateAgreeEntity.getSecondContent());
            }

        } else if (updateAgreeEntity == null) {
            content12.setVisibility(View.VISIBLE);
            content13.setVisibility(View.VISIBLE);

            // The span ranges below are character offsets into this literal, so any change to the
            // wording means recounting them, or the links will cover the wrong characters. Each
            // span opens either the user agreement or the privacy policy.
            SpannableString spannableString1 = new SpannableString("感谢您一直以来信任并使用本公司即示例坊在线学习服务有限公司及旗下各分支机构(“示例坊”)提供的各项产品和服务！在您使用示例坊产品及服务前，请认真阅读并了解我们的《用户注册协议》和《隐私条款》，它们将主要向您阐述如下关键信息：");
            spannableString1.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openUserAgreement();
                }
            }, 80, 88, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPolicy();
                }
            }, 89, 95, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content11.setText(spannableString1);
            // LinkMovementMethod is what makes the clickable spans respond to taps; the same call
            // follows each spanned text.
            content11.setMovementMethod(LinkMovementMethod.getInstance());
            content12.setText("我们可能收集哪些信息\n" +
                    "我们如何收集和使用信息\n" +
                    "我们可能共享、转让或披露的信息\n" +
                    "我们如何保留、储存和保护信息\n" +
                    "您如何管理个人信息");
            SpannableString spannableString2 = new SpannableString("请您确保在完全理解并确认接受上述《用户注册协议》和《隐私条款》的前提下继续使用我们提供的各项服务，否则，您的体验可能会受到影响和限制。");
            spannableString2.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openUserAgreement();
                }
            }, 16, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPolicy();
                }
            }, 25, 31, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content13.setText(spannableString2);
            content13.setMovementMethod(LinkMovementMethod.getInstance());

            // Shown on the second page, with the same offset rule for its two links.
            SpannableString spannableString3 = new SpannableString("您的信任对我们非常重要！请您查看完整版《用户注册协议》和《隐私条款》，您需要同意我们的用户注册协议、隐私条款后才能继续使用我们提供的产品及服务，否则，我们将无法继续为您提供相关服务。");
            spannableString3.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openUserAgreement();
                }
            }, 19, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPolicy();
                }
            }, 28, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content21.setText(spannableString3);
            content21.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    //用户协议
    private void openUserAgreement() {
        // Picks the host by environment code: each of the two checked values gets its own host,
        // and any other value uses the default host. The page opens in NormalWebViewActivity with
        // only the url extra, so its title bar shows the page's own title.
        String url;
        if (AppEnvironment.getEnvironment() == 127474) {
            url = "https://list.test.learnsite.example/userAgreement";
        } else if (AppEnvironment.getEnvironment() == 193010) {
            url = "https://list.rd.learnsite.example/userAgreement";
        } else {
            url = "https://list.learnsite.example/userAgreement";
        }

        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //隐私政策
    private void openPrivacyPolicy() {
        // Uses the same environment selection as openUserAgreement, for the policy path.
        String url;
        if (AppEnvironment.getEnvironment() == 127474) {
            url = "https://list.test.learnsite.example/policy";
        } else if (AppEnvironment.getEnvironment() == 193010) {
            url = "https://list.rd.learnsite.example/policy";
        } else {
            url = "https://list.learnsite.example/policy";
        }

        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Shrinks the dialog to nothing and back to full size over 600 ms; each call wraps the cached
     * animator in a new AnimatorSet.
     */
    private void playScaleAnimation() {
        if (scaleAnimator == null) {
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(rootView,
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f, 1.0f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimator);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_guide_left) {
            switch (guideStep) {
                case 0:
                    // Moving to step 1 sets the same views and texts as the step-1 case in
                    // onActivityCreated.
                    guideStep++;
                    guidePageOne.setVisibility(View.GONE);
                    guidePageTwo.setVisibility(View.VISIBLE);
                    leftButton.setText(getResources().getString(R.string.login_privacyNextOrOut));
                    rightButton.setText("同意");
                    playScaleAnimation();

                    break;
                case 1:
                    dismiss();
                    // The dialog is dismissed first and ExitEvent is posted after, so what happens
                    // next is up to whoever receives the event.
                    EventBusHelper.post(new ExitEvent());
                    break;
            }
        } else if (id == R.id.tv_guide_right) {
            // 同意后保留数据信息。
            PrivacyCheckHelper.setPrivacyAgreed(true);
            // Agreement is saved and AgreeEvent posted at once, before the closing animation
            // starts, so receivers do not wait for it.
            if (effectiveDate > 0) {
                PrivacyCheckHelper.setAgreeEffectiveDate(effectiveDate);
            }
            EventBusHelper.post(new AgreeEvent());
            ObjectAnimator dismissAnimator = ObjectAnimator.ofPropertyValuesHolder(rootView,
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f));
            // Dismisses on end and also on cancel, so the dialog still closes if the animation is
            // cut short.
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(dismissAnimator);
            // The shrink lasts 300 ms, half as long as the step-change animation.
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Step 0 is not written, since restoring reads 0 when the key is absent.
        if (guideStep != 0){
            outState.putInt("type",guideStep);
        }
    }
}
