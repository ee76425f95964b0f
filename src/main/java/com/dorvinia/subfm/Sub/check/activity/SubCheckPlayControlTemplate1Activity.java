/*
 * Concrete play screen. After the base onCreate registers listeners, it loads its layout, sets
 * every view field the base class uses, and sizes the cover and play icon. Only then does it call
 * initControls, so base updates can start touching the views.
 */
package com.dorvinia.subfm.Sub.check.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.subfm.util.DisplayUtils;

public class SubCheckPlayControlTemplate1Activity extends PlayControlActivity
{
  private RelativeLayout coverLayout;
  private RelativeLayout playIconLayout;

  @Override
  final void updatePlayButton(boolean playing)
  {
    // Calls from the base class can arrive before initControls, so the button is left alone until
    // then.
    if (this.initialized)
    {
      if (playing)
        this.playButton.setBackgroundResource(2130837743);
      else
        this.playButton.setBackgroundResource(2130837744);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903041);
    this.titleText = ((TextView)findViewById(2131230738));
    this.titleText.setText(2131296266);
    this.subtitleText = ((TextView)findViewById(2131230740));
    this.prevButton = ((Button)findViewById(2131230745));
    this.playButton = ((Button)findViewById(2131230746));
    this.nextButton = ((Button)findViewById(2131230747));
    this.timeText = ((TextView)findViewById(2131230742));
    this.seekBar = ((SeekBar)findViewById(2131230750));
    this.coverLayout = ((RelativeLayout)findViewById(2131230739));
    this.playIconLayout = ((RelativeLayout)findViewById(2131230744));
    int screenWidth = getResources().getDisplayMetrics().widthPixels;
    LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams)this.coverLayout.getLayoutParams();
    // Makes the cover square and 50 dp narrower than the screen; if 50 dp converts to 150 px, a
    // 1080 px wide screen gives 930 by 930.
    coverParams.width = (screenWidth - DisplayUtils.dpToPx(this, 50.0F));
    coverParams.height = (screenWidth - DisplayUtils.dpToPx(this, 50.0F));
    coverParams.topMargin = DisplayUtils.dpToPx(this, 15.0F);
    this.coverLayout.setLayoutParams(coverParams);
    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)this.playIconLayout.getLayoutParams();
    // The icon holder takes the decoded bitmap's own pixel size.
    Bitmap playIcon = BitmapFactory.decodeResource(getResources(), 2130837785);
    iconParams.width = playIcon.getWidth();
    iconParams.height = playIcon.getHeight();
    this.playIconLayout.setLayoutParams(iconParams);
    // Must come last, after all view fields are set, because it marks the screen initialized and
    // then uses them.
    super.initControls();
  }
}
