/*
 * Pull-to-refresh style header made of a bottom-gravity container around an inflated view holding
 * an arrow, a progress bar and hint text. setState switches between normal, ready and loading: it
 * flips the arrow with 180-degree rotations and swaps the arrow for the spinner while loading.
 * setVisiableHeight and getVisiableHeight write and read the inflated view's layout height, which
 * starts at 0, so the header begins collapsed until a caller grows it.
 */
package se.emilsjolander.stickylistheaders.xListView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.stickheader.StickHeaderR;

public class XStickHeaderListViewHeader extends LinearLayout {



	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private int state = STATE_NORMAL;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int animationDuration=180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	public XStickHeaderListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,0);


		headerView = (LinearLayout) LayoutInflater.from(context).inflate(StickHeaderR.layout.x_stickheader_listview_header,null);
		addView(headerView, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(StickHeaderR.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(StickHeaderR.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(StickHeaderR.id.xlistview_header_progressbar);

		// Relative to the arrow itself, 0.5F puts the pivot at the arrow's centre.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateUpAnimation.setDuration(animationDuration);
		// Fill-after holds the arrow at its final angle once the animation ends, so it keeps
		// pointing up in the ready state until rotateDownAnimation or clearAnimation resets it.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateDownAnimation.setDuration(animationDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so callers can call this repeatedly without
		// restarting animations.
		if (state == this.state)
			return;

		if (state == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case STATE_NORMAL:
				// From ready, the arrow animates back down; from loading, its animation is
				// cleared, so it reappears at its resting angle.
				if (this.state == STATE_READY)
					arrowImage.startAnimation(rotateDownAnimation);
				if (this.state == STATE_LOADING)
					arrowImage.clearAnimation();
				hintText.setText(StickHeaderR.string.x_tickheader_listview_header_hint_normal);
				break;
			case STATE_READY:
				if (this.state != STATE_READY) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnimation);
					hintText.setText(StickHeaderR.string.x_tickheader_listview_header_hint_ready);
				}
				break;
			case STATE_LOADING:
				hintText.setText(StickHeaderR.string.x_tickheader_listview_header_hint_loading);
				break;
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, so for example -15 becomes 0 and fully hides the header.
		if (height < 0)
			height = 0;
		// The cast relies on the params set in initView, which are LinearLayout params because
		// headerView was added to this LinearLayout.
		LayoutParams lp = (LayoutParams) headerView
				.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the stored layout height rather than a measured one, so it reflects the last
		// value set.
		return headerView.getLayoutParams().height;
	}
}
