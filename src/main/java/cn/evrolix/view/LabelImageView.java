/*
 * Image view that draws its content description in white 14sp text, centred over the image, after
 * the normal drawing.
 */
package cn.evrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 没有字的图片按钮: 把 contentDescription 写在图片上, 隐藏按钮时字也一起隐藏 */
public class LabelImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Adding a third of the text size to half the height roughly centres the glyphs on the
		// baseline. A null description is drawn as the text "null".
		canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f,
				getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
