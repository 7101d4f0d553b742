/*
 * Stand-in for the outside view me.imid.view.SwitchButton, which no package registry serves:
 * an on/off CompoundButton drawn as a plain two-part bar, the lit part on the right (blue) when
 * on and on the left (grey) when off. event_disable and event_enable take the checked-change
 * listener off and put it back, so that setChecked in between reports nothing.
 */
package me.imid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void event_disable() {
		super.setOnCheckedChangeListener(null);
	}

	public void event_enable() {
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int half = getWidth() / 2;
		paint.setColor(isChecked() ? 0xff2e88cd : 0xff888888);
		canvas.drawRect(isChecked() ? half : 0, 0, isChecked() ? getWidth() : half, getHeight(), paint);
	}
}
