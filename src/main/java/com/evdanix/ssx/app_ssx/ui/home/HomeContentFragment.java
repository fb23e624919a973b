/*
 * Shows the home screen as a vertical RecyclerView whose sections come from HomePresenter, and
 * keeps it current by reacting to app-wide EventBus events. initView builds the presenter (passing
 * this fragment as its tab listener), hands its item list to HomeAdapter, registers on the bus and
 * triggers a first refresh; onDestroy unregisters. Most events are forwarded to the presenter,
 * while the TabListener callbacks call notifyItemChanged with a payload so only one item is
 * partially rebound. Reaching the list bottom shows a dialog at most once per day per user,
 * remembered through a preference flag.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.duia.courses.uitls.PrefUtils;
import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.HomeAdapter;
import com.evdanix.ssx.app_ssx.ui.home.callback.HomeCallbacks;
import com.evdanix.ssx.app_ssx.ui.home.presenter.HomePresenter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.event.ChapterJumpEvent;
import com.evdanix.ssx.lib_common.ssx.event.ClassBookSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.ClassLivingEvent;
import com.evdanix.ssx.lib_common.ssx.event.CountDownFinishEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginRequiredEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ssx.event.MaterialEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSubjectEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.TextPrefixUtils;
import com.evdanix.three_in_one.utils.ThreeInOneDYDialogHelper;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeContentFragment extends BaseFragment implements HomeCallbacks.TabListener {
  HomeAdapter adapter;
  HomePresenter presenter;
  RecyclerView recyclerView;

  @Override
  public int getLayoutId() {
    return R.layout.ssx_fragment_home_content;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    recyclerView = view.findViewById(R.id.rv_home_content);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    presenter = new HomePresenter(this, this);
    adapter = new HomeAdapter(presenter.buildHomeItems(), getActivity());
    recyclerView.setAdapter(adapter);
    // A cache size of zero sends off-screen views straight to the recycled pool, so each one is
    // rebound when it scrolls back in.
    recyclerView.setItemViewCacheSize(0);
    SimpleItemAnimator anim = (SimpleItemAnimator) recyclerView.getItemAnimator();
    // Without change animations, notifyItemChanged redraws the item in place instead of
    // cross-fading old and new views; the cast needs the default item animator to still be
    // installed.
    anim.setSupportsChangeAnimations(false);
    // Registration lasts until onDestroy, so events arriving while the view is hidden still reach
    // the presenter.
    EventBus.getDefault().register(this);
    presenter.onDestroyView();
    // Must run after setAdapter, since onRefresh notifies the adapter directly.
    onRefresh();

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
          // canScrollVertically(1) is false once the list cannot move further down, so this branch
          // runs only when scrolling stops at the last item.
          if (!recyclerView.canScrollVertically(1)) {//到底了
            String pre = TextPrefixUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
            // The key takes the form "<today>-bottom-<userId>", so a new day or a different user
            // starts without the flag set.
            String key = new StringBuffer(pre).append("-bottom").append("-").append(SsxLoginHelper.getUserId()).toString();
            if (!PrefUtils.readBool(requireContext(),key)) {
              ThreeInOneDYDialogHelper.INSTANCE.showDYDialog(getActivity(), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                  // The flag is written only when the dialog helper invokes this callback, so if
                  // it is never invoked, the dialog can appear again on the next stop at the
                  // bottom.
                  PrefUtils.saveBool(requireContext(),key,true);
                  return null;
                }
              });
            }
          }
        }
      }
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      if (presenter != null) {
        presenter.onDestroyView();
      }
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onSkuSelectEvent(SkuSelectEvent event) {
    Log.d("onSkuSelectEvent", new Gson().toJson(event));
    // Only an area state of exactly 1 opens the special area; any other value closes it.
    presenter.setSpecialOpened(event.getSkuInfo().getAreaState() == 1);
    // Old forum data is cleared before the new SKU's data is loaded, so sections from the previous
    // SKU are not mixed with the new one.
    presenter.clearForumData();
    presenter.onDestroyView();
    presenter.onMainDataLoaded(event.getSkuInfo());
  }

  @Subscribe
  public void onClassBookSuccessEvent(ClassBookSuccessEvent event) {
    presenter.loadPublicClasses(AppUtils.getSkuId(getContext()));
    onRefresh();
  }

  @Subscribe
  public void onCountDownFinishEvent(CountDownFinishEvent event) {
  }

  @Subscribe
  public void onClassLiving(ClassLivingEvent event) {
    // intervalRange with count 1 and zero initial delay emits the single value 0 at once, on
    // RxJava's computation scheduler rather than the calling thread.
    Observable
        .intervalRange(0, 1, 0, 500, TimeUnit.MILLISECONDS)
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            presenter.loadPublicClasses(AppUtils.getSkuId(getContext()));
          }
        });
  }

  @Subscribe
  public void onSwitchSubject(SwitchSubjectEvent event) {
    presenter.clearPersonalData();
    if (recyclerView.getLayoutManager() != null) {
      recyclerView.getLayoutManager().scrollToPosition(0);
    }
    try {
      int subjectType = Integer.parseInt(event.getSubjectType());
      // The id is parsed as an int and then widened, so an id above Integer.MAX_VALUE throws
      // NumberFormatException and lands in the zero-setting branch.
      long skuId = Integer.parseInt(event.getSkuId());
      AppUtils.setSkuId(getContext(), skuId);
      // The subject type is stored under the SKU id just saved on the previous line.
      FrameHelper.saveSubjectType(getContext(), AppUtils.getSkuId(getContext()), subjectType);
      FrameHelper.saveSkuSetting(getContext(), FrameHelper.getSkuId(getContext()), skuId);
    } catch (NumberFormatException e) {
      // On unparsable input both settings fall back to 0 rather than keeping their previous
      // values.
      FrameHelper.saveSubjectType(getContext(), AppUtils.getSkuId(getContext()), 0L);
      FrameHelper.saveSkuSetting(getContext(), FrameHelper.getSkuId(getContext()), 0L);
    } catch (Exception e) {
      FrameHelper.saveSubjectType(getContext(), AppUtils.getSkuId(getContext()), 0L);
      FrameHelper.saveSkuSetting(getContext(), FrameHelper.getSkuId(getContext()), 0L);
      e.printStackTrace();
    } finally {
      // Runs whether or not parsing succeeded, so exam and question-bank data are always reloaded
      // after a subject switch.
      presenter.loadExamAndQbank();
    }
  }

  public void reloadClass() {
    if (presenter == null) return;
    // The long SKU id is narrowed to int, so values beyond int range wrap.
    presenter.loadPublicClasses((int) FrameHelper.getSkuId(getContext()));
  }

  @Subscribe
  public void onHomePublicClassClickEvent(LoginRequiredEvent event) {
    presenter.loadPublicClassesAndOpen((int) FrameHelper.getSkuId(getContext()), true);
  }

  @Subscribe
  public void onLoginStateChanged(LoginStateEvent event) {
    // State 1 is treated as logged in; every other state as logged out.
    presenter.onLoginStateChanged(event.getState() == 1);
  }

  @Subscribe
  public void onQbankChapterEvent(ChapterJumpEvent event) {
    presenter.onChapterJump(event);
  }

  @Subscribe
  public void onMaterialEvent(MaterialEvent materialEvent) {
    presenter.setShowTeachMaterial2(materialEvent.getShowTeachMaterial());
  }

  @Override
  public void onTabSelected(int position) {
    // The position comes from the presenter; the non-null payload lets the adapter do a partial
    // bind of that item instead of a full rebind.
    adapter.notifyItemChanged(position, 1);
  }

  @Override
  public void onRefresh() {
    // Targets the item at position 1 with payload 2; onDismiss and refreshStatus target the same
    // item with payloads 4 and 3.
    adapter.notifyItemChanged(1, 2);
  }

  @Override
  public void onDismiss() {
    adapter.notifyItemChanged(1, 4);
  }

  public void refreshStatus() {
    adapter.notifyItemChanged(1, 3);
  }
}
