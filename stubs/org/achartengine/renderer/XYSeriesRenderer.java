// Stand-in for AChartEngine's XYSeriesRenderer, which no registry serves: how one series is drawn.
package org.achartengine.renderer;

public class XYSeriesRenderer {
	private int color;
	private boolean fillBelowLine;
	private int fillBelowLineColor;
	private boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setFillBelowLine(boolean fill) {
		fillBelowLine = fill;
	}

	public boolean isFillBelowLine() {
		return fillBelowLine;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}

	public int getFillBelowLineColor() {
		return fillBelowLineColor;
	}

	/**
	 * Only stored: nothing here reads it, while AChartEngine uses it to fill drawn points.
	 */
	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}
}
