// Replacement for the com.jxcell spreadsheet component, written from its callers in this
// project. It holds one workbook and hands the work to Apache POI's HSSF (.xls); on screen it is
// a table of the first sheet whose cells the user can edit.
package com.jxcell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellUtil;

public class View extends JScrollPane
{
	HSSFWorkbook m_book = new HSSFWorkbook();
	ReentrantLock m_lock = new ReentrantLock();

	// A typed number becomes a number, text starting with = a formula, anything else text.
	AbstractTableModel m_model = new AbstractTableModel()
	{
		public int getRowCount()
		{
			return sheet().getLastRowNum() + 20;
		}

		public int getColumnCount()
		{
			return 10;
		}

		public Object getValueAt(int nRow, int nCol)
		{
			return getText(nRow, nCol);
		}

		public boolean isCellEditable(int nRow, int nCol)
		{
			return true;
		}

		public void setValueAt(Object value, int nRow, int nCol)
		{
			String str = value.toString();
			getLock();
			try
			{
				Cell cell = CellUtil.getCell(CellUtil.getRow(nRow, sheet()), nCol);
				if (str.startsWith("="))
					cell.setCellFormula(str.substring(1));
				else
				{
					try
					{
						cell.setCellValue(Double.parseDouble(str));
					}
					catch (NumberFormatException e)
					{
						cell.setCellValue(str);
					}
				}
			}
			finally
			{
				releaseLock();
			}
			fireTableDataChanged();
		}
	};

	public View()
	{
		m_book.createSheet();
		setViewportView(new JTable(m_model));
	}

	HSSFSheet sheet()
	{
		return m_book.getSheetAt(0);
	}

	HSSFCell getCell(int nRow, int nCol)
	{
		HSSFRow row = sheet().getRow(nRow);
		return row == null ? null : row.getCell(nCol);
	}

	public void getLock()
	{
		m_lock.lock();
	}

	public void releaseLock()
	{
		m_lock.unlock();
	}

	/**
	 * Loads an .xls workbook in place of the one held and returns its number of sheets.
	 */
	public short read(InputStream in) throws IOException, CellException
	{
		getLock();
		try
		{
			m_book = new HSSFWorkbook(in);
		}
		catch (RuntimeException e)
		{
			throw new CellException(e.toString());
		}
		finally
		{
			releaseLock();
		}
		m_model.fireTableDataChanged();
		return (short) m_book.getNumberOfSheets();
	}

	public void readURL(String strURL) throws IOException, CellException
	{
		InputStream in = new URL(strURL).openStream();
		try
		{
			read(in);
		}
		finally
		{
			in.close();
		}
	}

	// nType 4 is an Excel 97-2003 .xls, the only type written.
	public void write(OutputStream out, short nType) throws IOException, CellException
	{
		if (nType != 4)
			throw new CellException("unsupported file type " + nType);
		m_book.write(out);
	}

	public byte[] writeToBlob() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m_book.write(out);
		return out.toByteArray();
	}

	// the cell's text as shown, formula results computed anew
	public String getText(int nRow, int nCol)
	{
		return new DataFormatter().formatCellValue(getCell(nRow, nCol), m_book.getCreationHelper().createFormulaEvaluator());
	}

	// the block of the first sheet's used cells
	public RangeRef getUsedRange()
	{
		int nCol1 = Integer.MAX_VALUE, nCol2 = 0;
		for (Row row : sheet())
		{
			nCol1 = Math.min(nCol1, row.getFirstCellNum());
			nCol2 = Math.max(nCol2, row.getLastCellNum() - 1);
		}
		return new RangeRef(sheet().getFirstRowNum(), nCol1, sheet().getLastRowNum(), nCol2);
	}

	/**
	 * Gives the cells of the range one new cell style: a bold or plain font of colour nFont, a
	 * solid fill of colour nFill (0 for none), borders of POI's style code nBorder on every side,
	 * light above and left and dark below and right when b3D, else black, and the number format
	 * strNumberFormat unless it is null. Colours are indexed workbook colours.
	 */
	public void setCellFormat(RangeRef range, boolean bBold, int nFont, int nFill, int nBorder, boolean b3D, String strNumberFormat)
	{
		HSSFFont font = m_book.createFont();
		font.setBold(bBold);
		font.setColor((short) nFont);
		HSSFCellStyle style = m_book.createCellStyle();
		style.setFont(font);
		if (nFill != 0)
		{
			style.setFillForegroundColor((short) nFill);
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		BorderStyle border = BorderStyle.valueOf((short) nBorder);
		style.setBorderTop(border);
		style.setBorderLeft(border);
		style.setBorderBottom(border);
		style.setBorderRight(border);
		short nLight = (b3D ? IndexedColors.WHITE : IndexedColors.BLACK).index;
		short nDark = (b3D ? IndexedColors.GREY_50_PERCENT : IndexedColors.BLACK).index;
		style.setTopBorderColor(nLight);
		style.setLeftBorderColor(nLight);
		style.setBottomBorderColor(nDark);
		style.setRightBorderColor(nDark);
		if (strNumberFormat != null)
			style.setDataFormat(m_book.createDataFormat().getFormat(strNumberFormat));
		for (int r = range.getRow1(); r <= range.getRow2(); r++)
			for (int c = range.getCol1(); c <= range.getCol2(); c++)
				CellUtil.getCell(CellUtil.getRow(r, sheet()), c).setCellStyle(style);
	}

	// Adds a drawing object over the cells from (nRow1, nCol1) to (nRow2, nCol2); only type 5, a
	// chart, is made.
	public GRChart addObject(short nType, short nRow1, short nCol1, short nRow2, short nCol2) throws CellException
	{
		if (nType != 5)
			throw new CellException("unsupported object type " + nType);
		return new GRChart(this, new HSSFClientAnchor(0, 0, 0, 0, nCol1, nRow1, nCol2, nRow2));
	}
}
