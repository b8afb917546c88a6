/*
 * Grid view that measures itself at the full height of all its rows instead of scrolling, then
 * writes that height into its layout params so a parent scroll container lays it out whole.
 */
package de.pelraro.android.mailapp.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class StaticHeightGridView extends GridView {

  public StaticHeightGridView(Context context) {
    super(context);
  }

  public StaticHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StaticHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 7 is a very large size that still fits in a MeasureSpec's size bits, so
    // AT_MOST with it lets GridView report the height of every row.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
        MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
    ViewGroup.LayoutParams params = this.getLayoutParams();
    params.height = this.getMeasuredHeight();

  }
}
