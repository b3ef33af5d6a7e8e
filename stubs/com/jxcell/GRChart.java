// Replacement for the com.jxcell spreadsheet component's chart object, written from its callers
// in this project. POI's HSSF cannot write a native .xls chart and no served package does, so
// the chart is a picture: JFreeChart draws a bar chart of the data, placed as a PNG over the
// object's cells.
package com.jxcell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.ss.usermodel.Workbook;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.data.category.DefaultCategoryDataset;

public class GRChart
{
	View m_view;
	HSSFClientAnchor m_anchor;

	GRChart(View view, HSSFClientAnchor anchor)
	{
		m_view = view;
		m_anchor = anchor;
	}

	/**
	 * Draws the chart from the range, whose first row and first column hold the labels. With
	 * bRowSeries true each further row is a series named by its first cell, over the first row's
	 * labels; with false each further column is one.
	 */
	public void initData(RangeRef range, boolean bRowSeries) throws IOException
	{
		DefaultCategoryDataset data = new DefaultCategoryDataset();
		for (int r = range.getRow1() + 1; r <= range.getRow2(); r++)
		{
			String strRow = m_view.getText(r, range.getCol1());
			for (int c = range.getCol1() + 1; c <= range.getCol2(); c++)
			{
				String strCol = m_view.getText(range.getRow1(), c);
				double dValue = m_view.getCell(r, c).getNumericCellValue();
				if (bRowSeries)
					data.addValue(dValue, strRow, strCol);
				else
					data.addValue(dValue, strCol, strRow);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ChartUtils.writeChartAsPNG(png, ChartFactory.createBarChart(null, null, null, data), 640, 360);
		int nPicture = m_view.m_book.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG);
		m_view.sheet().createDrawingPatriarch().createPicture(m_anchor, nPicture);
	}
}
