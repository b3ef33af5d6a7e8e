import com.jxcell.CellException;
import com.jxcell.GRChart;
import com.jxcell.RangeRef;
import com.jxcell.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class orderformServlet extends HttpServlet 
{
	public void doPost(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException
	{
	}

	/**
	 * Overriding service handles every HTTP method here, so the empty doPost is never reached.
	 */
	public void service(HttpServletRequest req, HttpServletResponse resp)
		throws IOException, ServletException
	{
		String cmd = req.getParameter("cmd");
		System.out.println(cmd);
		try
		{
			// A missing cmd makes startsWith throw, and the catch passes it on to the container,
			// which answers with an error status.
			if ( "writeUploadFile".equals(cmd) )
				writeUploadFile(req, resp);
			else if ( cmd.startsWith("Fmt")  )
				getFormatedFile(req, resp);
			else if ( cmd.startsWith("chart") )
				getChart(req, resp);
		}
		catch(Exception err)
		{
			throw new ServletException(err);
		}
	}
  
	private void getFormatedFile(HttpServletRequest req, HttpServletResponse resp)
	{
		View m_view ;

		m_view = new View();

		String strFormat = req.getParameter("cmd");
		// The format name is the text after the first '_', so "Fmt_LIST2" gives "LIST2" and nType
		// 8. With no '_', indexOf returns -1 and the whole string is used. Unknown names keep
		// nType 0, the same as SIMPLE.
		strFormat = strFormat.substring(strFormat.indexOf("_")+1,strFormat.length());
		int nType = 0;
		if( strFormat.equals("SIMPLE") )
			nType = 0;
		else if ( strFormat.equals("CLASSIC1") )
			nType = 1;
		else if ( strFormat.equals("CLASSIC2") )
			nType = 2;
		else if ( strFormat.equals("CLASSIC3") )
			nType = 3;
		else if ( strFormat.equals("ACCOUNTING1") )
			nType = 4;		
		else if ( strFormat.equals("ACCOUNTING2") )
			nType = 5;		
		else if ( strFormat.equals("ACCOUNTING3") )
			nType = 6;		
		else if ( strFormat.equals("LIST1") )
			nType = 7;		
		else if ( strFormat.equals("LIST2") )
			nType = 8;
		else if ( strFormat.equals("LIST3") )
			nType = 9;
		else if ( strFormat.equals("COLORFUL1") )
			nType = 10;
		else if ( strFormat.equals("COLORFUL2") )
			nType = 11;
		else if ( strFormat.equals("COLORFUL3") )
			nType = 12;
		else if ( strFormat.equals("EFFECTS3D1") )
			nType = 13;

		try {
			m_view.read(getServletContext().getResourceAsStream("/WEB-INF/book.xls"));
			CellFrmt cFrmt = new CellFrmt(m_view);
			cFrmt.FormatCells(nType);

			ServletOutputStream out = resp.getOutputStream();
			resp.setContentType("application/vnd.ms-excel");
			m_view.write(out, (short) 4);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (CellException e) {
			e.printStackTrace();
		}

	}
	
	private void getChart(HttpServletRequest req, HttpServletResponse resp) {
		View m_view = new View();
		try {
			m_view.read(getServletContext().getResourceAsStream("/WEB-INF/book.xls"));
			GRChart objChart = m_view.addObject((short) 5, (short) 8, (short) 1, (short) 22, (short) 7);
			objChart.initData(new RangeRef(1,1, 6,5), true);

			ServletOutputStream out = resp.getOutputStream();
			resp.setContentType("application/vnd.ms-excel");
			m_view.write(out, (short) 4);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (CellException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This reverses the applet's packing: Base64-decode, unzip the first entry, read it as a
	 * workbook, then reply with HTML built from cells (1,2) and (7,2). Exceptions reach service,
	 * which passes them on to the container.
	 */
	void writeUploadFile(HttpServletRequest req, HttpServletResponse resp)
		throws IOException, ServletException, Exception
	{
		// decode the file name
		String strFileName= URLDecoder.decode(req.getParameter("fileName"));
		System.out.println(strFileName);
		
		// decode using base64
		byte[] ba = Base64.decode(req.getParameter("data"));
		System.out.println(ba.length);
		ByteArrayInputStream inStream = new ByteArrayInputStream(ba);
		CheckedInputStream inc = new CheckedInputStream(inStream, new Adler32());    
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(inc));    
		// Only the first entry is read, and this call positions the stream at its data.
		zin.getNextEntry();

		try{
			View vw = new View();
			// read temp spreadsheet
			short nLen = vw.read(zin);
			System.out.println(nLen);
			System.out.println("Total for "+vw.getText(1,2)+" in the amount of "+ vw.getText(7,2));
		
			// send html back to client
			resp.reset();
			resp.setContentType("text/html;charset=gb2312");
			PrintWriter pwOut=resp.getWriter();

			pwOut.println("<HTML>");
			pwOut.println("<TITLE>result</TITLE>");
			pwOut.println("<BODY>");
			// The cell text as shown (formula results computed) comes from the upload, so it is
			// escaped before it goes into the page.
			pwOut.println("Total for "+escapeHtml(vw.getText(1,2))+" in the amount of "+ escapeHtml(vw.getText(7,2)));
			pwOut.println("</BODY>");
			pwOut.println("</HTML>");
			
		} catch(Exception err ){
			err.printStackTrace();
			throw err;
		} finally{
			// The zip stream is closed even when reading the workbook fails.
			zin.close();
		}
	
	}

	// escapes uploaded cell text before it is written into the HTML page
	private static String escapeHtml(String s)
	{
		// A null input stays null and is then concatenated into the page as "null".
		if (s == null)
			return null;
		// Each input character is mapped once in a single pass, so "a<b" becomes "a&lt;b" and
		// "&lt;" becomes "&amp;lt;".
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}



}
