/*
 * Full-screen, top-anchored, transparent dialog offering satellite, 2D and 3D map types as radio
 * buttons. The caller supplies the initially checked id and the listener that reacts to changes;
 * the dialog keeps no result of its own. onStart grows the group from zero scale, and
 * MapTypeCloseListener shrinks it back around the same pivot before dismissing. A click anywhere
 * on the root view starts that close.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MapTypeDialog extends Dialog {
   private int checkedId;
   private android.widget.RadioGroup.OnCheckedChangeListener checkListener;
   /**
    * Top margin for the close button, in pixels. It stays zero with the shorter constructor, which
    * keeps the layout's margin.
    */
   private int topMargin;
   RadioGroup mapTypeGroup;
   View closeButton;

   public MapTypeDialog(Context context, int checkedId, android.widget.RadioGroup.OnCheckedChangeListener checkListener) {
      super(context);
      this.checkedId = checkedId;
      this.checkListener = checkListener;
   }

   public MapTypeDialog(Context context, int checkedId, android.widget.RadioGroup.OnCheckedChangeListener checkListener, int topMargin) {
      super(context);
      this.checkedId = checkedId;
      this.checkListener = checkListener;
      this.topMargin = topMargin;
   }

   private void initViews() {
      this.closeButton = this.findViewById(R.id.close_btn);
      // Only a positive margin overrides the layout. The cast requires the close button's parent
      // to be a RelativeLayout.
      if (this.topMargin > 0) {
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
         layoutParams.topMargin = this.topMargin;
         this.closeButton.setLayoutParams(layoutParams);
      }

      this.findViewById(R.id.root).setOnClickListener(new MapTypeCloseListener(this));
      Resources resources = this.getContext().getResources();
      int iconWidth = DensityUtil.dpToPx(this.getContext(), 96.0F);
      int iconHeight = DensityUtil.dpToPx(this.getContext(), 69.0F);
      // On screens 480 px wide or narrower, the 96 × 69 dp icons shrink by a factor of 1.125 with
      // truncation. For example, 192 px becomes 170.
      if (AppState.screenWidth <= 480) {
         iconWidth = (int)((double)iconWidth / 1.125D);
         iconHeight = (int)((double)iconHeight / 1.125D);
      }

      RadioButton satelliteButton = (RadioButton)this.findViewById(R.id.uisettings_satellite_btn);
      Drawable satelliteDrawable = resources.getDrawable(R.drawable.selector_map_satellite);
      // setCompoundDrawables draws with the bounds already set on each drawable, so the bounds
      // must be set first. The drawable goes in the top slot, above the label.
      satelliteDrawable.setBounds(0, 0, iconWidth, iconHeight);
      satelliteButton.setCompoundDrawables((Drawable)null, satelliteDrawable, (Drawable)null, (Drawable)null);
      RadioButton button2d = (RadioButton)this.findViewById(R.id.uisettings_2d_btn);
      Drawable drawable2d = resources.getDrawable(R.drawable.selector_map_2d);
      drawable2d.setBounds(0, 0, iconWidth, iconHeight);
      button2d.setCompoundDrawables((Drawable)null, drawable2d, (Drawable)null, (Drawable)null);
      RadioButton button3d = (RadioButton)this.findViewById(R.id.uisettings_3d_btn);
      Drawable drawable3d = resources.getDrawable(R.drawable.selector_map_3d);
      drawable3d.setBounds(0, 0, iconWidth, iconHeight);
      button3d.setCompoundDrawables((Drawable)null, drawable3d, (Drawable)null, (Drawable)null);
      this.mapTypeGroup = (RadioGroup)this.findViewById(R.id.radiogroup);
      // The initial check is made before the caller's listener is attached, so setting it does not
      // fire that listener.
      this.mapTypeGroup.check(this.checkedId);
      this.mapTypeGroup.setOnCheckedChangeListener(this.checkListener);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(1);
      this.setContentView(R.layout.dialog_uisettings);
      Window window = this.getWindow();
      // Gravity 48 is Gravity.TOP. A width and height of -1 mean MATCH_PARENT, so the window fills
      // the screen.
      window.setGravity(48);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = -1;
      attributes.height = -1;
      window.setAttributes(attributes);
      window.setBackgroundDrawable(new ColorDrawable(0));
      this.initViews();
   }

   protected void onStart() {
      super.onStart();
      if (this.mapTypeGroup != null) {
         // The pivot is at the group's top, at x = screen width less 32 dp in the group's own
         // coordinates. The pivot is not reset, so the closing shrink collapses toward the same
         // point.
         ViewHelper.setPivotX(this.mapTypeGroup, (float)(AppState.screenWidth - DensityUtil.dpToPx(this.getContext(), 32.0F)));
         ViewHelper.setPivotY(this.mapTypeGroup, 0.0F);
         ViewHelper.setScaleX(this.mapTypeGroup, 0.0F);
         ViewHelper.setScaleY(this.mapTypeGroup, 0.0F);
         ViewPropertyAnimator.animate(this.mapTypeGroup).setDuration(400L).scaleX(1.0F).scaleY(1.0F).start();
      }

   }
}
