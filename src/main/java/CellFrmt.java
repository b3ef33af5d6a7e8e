import com.jxcell.RangeRef;
import com.jxcell.View;

/**
 * Formats the table that the first sheet holds (its used cells) in one of fourteen styles,
 * numbered as the servlet numbers them. Colours are indexed workbook colours: 8 black, 9 white.
 */
public class CellFrmt
{
	// header fill, header font, label column fill, label column font, body fill, fill of every
	// second body row, body font, last row fill (-1 when the last row is not set apart), last row
	// font, border style code; a fill of 0 is none
	private static final int[][] m_styles =
	{
		{ 0, 8, 0, 8, 0, 0, 8, -1, 8, 0 },			// SIMPLE
		{ 0, 8, 0, 8, 0, 0, 8, 0, 8, 1 },			// CLASSIC1
		{ 23, 9, 22, 8, 0, 0, 8, 22, 8, 1 },		// CLASSIC2
		{ 18, 9, 44, 8, 0, 0, 8, 18, 9, 2 },		// CLASSIC3
		{ 0, 18, 0, 8, 0, 0, 8, 0, 18, 7 },			// ACCOUNTING1
		{ 47, 16, 0, 8, 26, 26, 8, 47, 16, 6 },		// ACCOUNTING2
		{ 56, 9, 41, 8, 0, 0, 8, 56, 9, 1 },		// ACCOUNTING3
		{ 18, 9, 0, 8, 0, 22, 8, -1, 8, 0 },		// LIST1
		{ 17, 9, 0, 8, 42, 0, 8, -1, 8, 4 },		// LIST2
		{ 62, 9, 31, 8, 31, 44, 8, 62, 9, 1 },		// LIST3
		{ 10, 13, 45, 16, 43, 43, 12, 10, 13, 1 },	// COLORFUL1
		{ 53, 9, 52, 25, 41, 41, 21, 53, 9, 2 },	// COLORFUL2
		{ 20, 13, 46, 20, 26, 26, 62, 20, 13, 5 },	// COLORFUL3
		{ 23, 9, 22, 8, 22, 22, 8, 23, 9, 1 },		// EFFECTS3D1
	};

	View m_view;

	public CellFrmt(View view)
	{
		m_view = view;
	}

	/**
	 * nType indexes m_styles directly, so it must lie in 0 to 13; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void FormatCells(int nType)
	{
		int[] style = m_styles[nType];
		RangeRef table = m_view.getUsedRange();
		int nRow1 = table.getRow1(), nCol1 = table.getCol1(), nRow2 = table.getRow2(), nCol2 = table.getCol2();
		// the accounting styles give the numbers a currency format
		String strMoney = nType >= 4 && nType <= 6 ? "\"$\"#,##0.00" : null;
		boolean b3D = nType == 13;
		// When the last row is set apart, the body stops one row above it. A table in rows 1 to 6
		// has body rows 2 to 5 and last row 6.
		int nLastBody = style[7] < 0 ? nRow2 : nRow2 - 1;

		// Body rows start below the header and right of the label column. The first body row (r -
		// nRow1 = 1) takes the body fill, the next one the alternate fill.
		for (int r = nRow1 + 1; r <= nLastBody; r++)
			m_view.setCellFormat(new RangeRef(r, nCol1 + 1, r, nCol2), false, style[6], (r - nRow1) % 2 == 1 ? style[4] : style[5], style[9], b3D, strMoney);
		m_view.setCellFormat(new RangeRef(nRow1 + 1, nCol1, nLastBody, nCol1), true, style[3], style[2], style[9], b3D, null);
		if (style[7] >= 0)
			m_view.setCellFormat(new RangeRef(nRow2, nCol1, nRow2, nCol2), true, style[8], style[7], style[9], b3D, strMoney);
		m_view.setCellFormat(new RangeRef(nRow1, nCol1, nRow1, nCol2), true, style[1], style[0], style[9], b3D, null);
	}
}
