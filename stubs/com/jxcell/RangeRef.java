// Replacement for the com.jxcell spreadsheet component's cell block, written from its callers in
// this project: the cells from (nRow1, nCol1) to (nRow2, nCol2), counted from 0.
package com.jxcell;

public class RangeRef
{
	int m_nRow1, m_nCol1, m_nRow2, m_nCol2;

	public RangeRef(int nRow1, int nCol1, int nRow2, int nCol2)
	{
		m_nRow1 = nRow1;
		m_nCol1 = nCol1;
		m_nRow2 = nRow2;
		m_nCol2 = nCol2;
	}

	public int getRow1()
	{
		return m_nRow1;
	}

	public int getCol1()
	{
		return m_nCol1;
	}

	public int getRow2()
	{
		return m_nRow2;
	}

	public int getCol2()
	{
		return m_nCol2;
	}
}
