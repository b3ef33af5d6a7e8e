// Replacement for the com.jxcell spreadsheet component's checked exception, written from its
// callers in this project: a workbook failure that is not I/O.
package com.jxcell;

public class CellException extends Exception
{
	public CellException(String strMessage)
	{
		super(strMessage);
	}
}
