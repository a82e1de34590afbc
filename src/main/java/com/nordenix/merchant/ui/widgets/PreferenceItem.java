/*
 * Builds a settings-style row by inflating a fixed layout into this RelativeLayout and filling it
 * from XML attributes: title, summary, icon, summary colour and target. Clicking opens an
 * activity. A class name from the piTarget attribute, resolved in the app's own package, wins over
 * an Intent passed to setTargetIntent. Every listener given to setOnClickListener is wrapped so
 * that a null listener is ignored. The attribute constructors must run init before
 * initByAttributes, because the second writes into views that the first looks up.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.merchant.R;
import com.nordenix.merchant.util.ui.PixelUtil;

/**
 * Description: preference row with title, summary, icon and optional target activity
 */
public class PreferenceItem extends RelativeLayout {

  private TextView mTitle;
  private ImageView mIcon;
  public TextView mTvSummary;
  private String mTarget;
  private Intent mTargetIntent;
  private ImageView mImvNav;

  public PreferenceItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.PreferenceItem, 0, 0);
    init(a);
    initByAttributes(a);
    a.recycle();
  }

  public PreferenceItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.PreferenceItem, 0, 0);
    init(a);
    initByAttributes(a);
    a.recycle();
  }

  public PreferenceItem(Context context) {
    super(context);
    // Without attributes only the layout is built and no target click handling is installed, so
    // setTargetIntent has no effect on rows made this way.
    init(null);
  }

  void init(TypedArray a) {
    // Inflated with no parent, so the params below set its size: full width and 45dp tall. The
    // child views are looked up only after addView, once they belong to this row.
    View v = inflate(getContext(), R.layout.custom_preference_item, null);
    ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PixelUtil.dp2px(45.0F));
    v.setLayoutParams(params);
    addView(v);

    mTitle = findViewById(R.id.tv_preference_title);
    mIcon = findViewById(R.id.imv_preference_icon);
    mTvSummary = findViewById(R.id.tv_preference_summary);
    mImvNav = findViewById(R.id.imv_preference_right);
  }

  void initByAttributes(TypedArray a) {
    // attribute indices within R.styleable.PreferenceItem
    String title = a.getString(R.styleable.PreferenceItem_piCaption);
    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    }
    String summary = a.getString(R.styleable.PreferenceItem_piDetail);
    if (!TextUtils.isEmpty(summary)) {
      mTvSummary.setText(summary);
    }
    // A resource id of 0 means no icon was given, and the icon view is made visible only when one
    // is.
    int icon = a.getResourceId(R.styleable.PreferenceItem_piIcon, 0);
    if (icon != 0) {
      mIcon.setImageResource(icon);
      mIcon.setVisibility(View.VISIBLE);
    }
    // A colour of 0, including an explicitly set fully transparent colour, counts as unset and
    // leaves the layout's colour.
    int summaryTextColor = a.getColor(R.styleable.PreferenceItem_piTextColor, 0);
    if (summaryTextColor != 0) {
      mTvSummary.setTextColor(summaryTextColor);
    }
    // Read even when the attribute is absent, so a null here lets the click fall back to
    // mTargetIntent.
    mTarget = a.getString(R.styleable.PreferenceItem_piTarget);
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(mTarget)) {
          Intent i = new Intent();
          // Builds an explicit component in this app's package and starts it with this row's
          // Context.
          i.setClassName(getContext().getPackageName(), mTarget);
          callIntent(i);
        } else if (mTargetIntent != null) {
          callIntent(mTargetIntent);
        }
      }
    });
  }

  private void callIntent(Intent i) {
    getContext().startActivity(i);
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    // Each call replaces the previous listener rather than adding to it, whether the listener is
    // the target listener above or one from callers or subclasses.
    super.setOnClickListener(new MyOnClickListener(l));
  }

  class MyOnClickListener implements OnClickListener {

    OnClickListener mListener;

    MyOnClickListener(OnClickListener l) {
      mListener = l;
    }

    @Override
    public void onClick(View v) {
      if (mListener != null) {
        mListener.onClick(v);
      }
    }
  }

  public void setTargetIntent(Intent i) {
    mTargetIntent = i;
  }

  public String getTitle() {
    return mTitle.getText().toString();
  }

  public String getSummary() {
    return mTvSummary.getText().toString();
  }

  public void setSummary(String summary) {
    mTvSummary.setText(summary);
  }

  public void setTitle(String title) {
    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    }
  }

  public void hideNavIcon() {
    mImvNav.setVisibility(View.INVISIBLE);
  }

  public void hideNavIcon(boolean b) {
    if (b) {
      mImvNav.setVisibility(View.VISIBLE);
    } else {
      mImvNav.setVisibility(View.INVISIBLE);
    }
  }

  public void setTitleColor(boolean b) {
    // Only toggles the selected state, so any colour change depends on how the title's text colour
    // responds to that state.
    mTitle.setSelected(b);
  }

}
