/*
 * A ListView whose only change is that switching fast scrolling on or off also switches the
 * always-visible scroll thumb, so the index bar does not fade out.
 */
package de.pelraro.android.mailapp.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for an A-Z list: with a SectionIndexer adapter, fast scrolling jumps by section and
 * shows the section letter. Once enabled, the scroll index stays visible.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		super.setFastScrollEnabled(enabled);
		// The same flag drives both settings, so disabling fast scrolling also clears
		// always-visible.
		setFastScrollAlwaysVisible(enabled);
	}
}
