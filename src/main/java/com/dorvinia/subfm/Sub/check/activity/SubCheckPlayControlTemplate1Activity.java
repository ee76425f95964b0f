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
  final void updatePlayButton(boolean paramBoolean)
  {
    if (this.initialized)
    {
      if (paramBoolean)
        this.playButton.setBackgroundResource(2130837743);
      else
        this.playButton.setBackgroundResource(2130837744);
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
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
    int i = getResources().getDisplayMetrics().widthPixels;
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.coverLayout.getLayoutParams();
    localLayoutParams.width = (i - DisplayUtils.dpToPx(this, 50.0F));
    localLayoutParams.height = (i - DisplayUtils.dpToPx(this, 50.0F));
    localLayoutParams.topMargin = DisplayUtils.dpToPx(this, 15.0F);
    this.coverLayout.setLayoutParams(localLayoutParams);
    RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.playIconLayout.getLayoutParams();
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), 2130837785);
    localLayoutParams1.width = localBitmap.getWidth();
    localLayoutParams1.height = localBitmap.getHeight();
    this.playIconLayout.setLayoutParams(localLayoutParams1);
    super.initControls();
  }
}
