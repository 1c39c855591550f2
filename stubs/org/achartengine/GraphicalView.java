// Stand-in for AChartEngine's GraphicalView, which no registry serves: draws each series of the
// dataset as a line in its renderer's colour, with the background, margins and axis titles.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * AChartEngine's view hands drawing to a chart that also draws axes, labels, grid and legend, and
 * it handles zoom and pan touches; this stub draws only the background, lines, fills and axis
 * titles, and ignores touches.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Calls invalidate() directly, whereas AChartEngine posts it to the UI thread.
	 */
	public void repaint() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins(); // top, left, bottom, right
		float left = margins[1], top = margins[0];
		float right = getWidth() - margins[3], bottom = getHeight() - margins[2];
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getMarginsColor());
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			Path line = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - minX) / spanX * (right - left));
				float y = (float) (bottom - (series.getY(i) - minY) / spanY * (bottom - top));
				if (i == 0) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
			}
			if (seriesRenderer.isFillBelowLine() && series.getItemCount() > 0) {
				Path fill = new Path(line);
				fill.lineTo(right, bottom);
				fill.lineTo(left, bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(seriesRenderer.getFillBelowLineColor());
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(seriesRenderer.getColor());
			canvas.drawPath(line, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF444444);
		paint.setTextSize(renderer.getAxisTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		// A title may hold several lines; the last one sits on the view's edge.
		String[] xLines = renderer.getXTitle().split("\n");
		for (int i = 0; i < xLines.length; i++) {
			float y = getHeight() - paint.descent() - (xLines.length - 1 - i) * paint.getFontSpacing();
			canvas.drawText(xLines[i], (left + right) / 2, y, paint);
		}
		canvas.save();
		canvas.rotate(-90, paint.getTextSize(), (top + bottom) / 2);
		canvas.drawText(renderer.getYTitle(), paint.getTextSize(), (top + bottom) / 2, paint);
		canvas.restore();
	}
}
