/*
 * Starts Jetty on a free port with the web app, then drives the servlet over HTTP: an upload, each
 * format style, the chart, a Base64 round trip, and the applet in its frame. The @BeforeAll method
 * fills m_strBase, which every HTTP test builds its URLs on. get reads a command's reply as an
 * .xls workbook and returns its first sheet.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.*;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The web app runs in Jetty from src/main/webapp, as its web.xml registers it.
public class orderformTest
{
	static Server m_server = new Server(0);
	static String m_strBase;

	@BeforeAll
	static void start() throws Exception
	{
		m_server.setHandler(new WebAppContext("src/main/webapp", "/"));
		m_server.start();
		// Port 0 lets the server pick a free port, so the real one is read back from the
		// connector.
		m_strBase = "http://localhost:" + ((ServerConnector) m_server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterAll
	static void stop() throws Exception
	{
		m_server.stop();
	}

	static HSSFSheet get(String strCmd) throws Exception
	{
		return new HSSFWorkbook(new URL(m_strBase + "orderform?cmd=" + strCmd).openStream()).getSheetAt(0);
	}

	@Test
	void uploadAnswersEscapedNameAndNewTotal() throws Exception
	{
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream("src/main/webapp/orderform.xls"));
		// Puts HTML-special characters in the customer name (row 1, column 2) to check that the
		// reply page escapes them.
		book.getSheetAt(0).getRow(1).getCell(2).setCellValue("A<b & \"c\"");
		book.getSheetAt(0).getRow(4).getCell(1).setCellValue(20);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(zip);
		// The workbook goes in as a zip entry whose name matches the fileName field; the zip is
		// then Base64-encoded and URL-encoded into the form body.
		zout.putNextEntry(new ZipEntry("abcd"));
		book.write(zout);
		zout.close();
		String strBody = "?cmd=writeUploadFile&fileName=abcd&data=" + URLEncoder.encode(new String(Base64.encode(zip.toByteArray())), "UTF-8");
		HttpRequest req = HttpRequest.newBuilder(URI.create(m_strBase + "orderform?cmd=writeUploadFile"))
			.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(strBody)).build();
		String strPage = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
		// The reply must show the escaped name, then the total recomputed from the changed
		// quantity, then a line separator.
		assertTrue(strPage.contains("Total for A&lt;b &amp; &quot;c&quot; in the amount of 78" + System.lineSeparator()), strPage);
	}

	@Test
	void formatMarksHeaderAndAlternateBodyRows() throws Exception
	{
		// In LIST2 the header fill is 17. Body row 2 is (2 - 1) % 2 == 1, so it gets fill 42. Row
		// 3 gives 0, so no fill is set and POI reports its default, 64.
		HSSFSheet sheet = get("Fmt_LIST2");
		HSSFCellStyle header = sheet.getRow(1).getCell(2).getCellStyle();
		assertEquals(17, header.getFillForegroundColor());
		assertTrue(header.getFont(sheet.getWorkbook()).getBold());
		assertEquals(42, sheet.getRow(2).getCell(2).getCellStyle().getFillForegroundColor());
		assertEquals(64, sheet.getRow(3).getCell(2).getCellStyle().getFillForegroundColor());
	}

	/**
	 * Builds a fingerprint from five cells: the header corner, the label column, two body rows and
	 * a lower row. It records fill, font colour, boldness, top border, border colours and number
	 * format.
	 */
	static String look(String strName) throws Exception
	{
		HSSFSheet sheet = get("Fmt_" + strName);
		String strLook = "";
		for (int[] cell : new int[][] { { 1, 1 }, { 2, 1 }, { 2, 2 }, { 3, 2 }, { 6, 2 } })
		{
			HSSFCellStyle s = sheet.getRow(cell[0]).getCell(cell[1]).getCellStyle();
			HSSFFont font = s.getFont(sheet.getWorkbook());
			strLook += s.getFillForegroundColor() + " " + font.getColor() + font.getBold() + s.getBorderTop() + s.getTopBorderColor()
				+ s.getBottomBorderColor() + s.getDataFormatString() + ";";
		}
		return strLook;
	}

	@Test
	void fourteenStylesLookDifferentAndUnknownIsSimple() throws Exception
	{
		Set<String> looks = new HashSet<String>();
		for (String strName : "SIMPLE CLASSIC1 CLASSIC2 CLASSIC3 ACCOUNTING1 ACCOUNTING2 ACCOUNTING3 LIST1 LIST2 LIST3 COLORFUL1 COLORFUL2 COLORFUL3 EFFECTS3D1".split(" "))
			looks.add(look(strName));
		assertEquals(14, looks.size());
		// An unknown style name is expected to format exactly like SIMPLE.
		assertEquals(look("SIMPLE"), look("NOSUCH"));
	}

	@Test
	void chartIsPictureUnderUnchangedTable() throws Exception
	{
		HSSFSheet sheet = get("chart");
		HSSFSheet book = new HSSFWorkbook(new FileInputStream("src/main/webapp/WEB-INF/book.xls")).getSheetAt(0);
		DataFormatter fmt = new DataFormatter();
		// The cells under the chart must show the same text as the workbook in WEB-INF, so drawing
		// the chart left the data untouched.
		for (int r = 1; r <= 6; r++)
			for (int c = 1; c <= 5; c++)
				assertEquals(fmt.formatCellValue(book.getRow(r).getCell(c)), fmt.formatCellValue(sheet.getRow(r).getCell(c)));
		assertEquals(1, sheet.getDrawingPatriarch().getChildren().size());
		HSSFPicture picture = (HSSFPicture) sheet.getDrawingPatriarch().getChildren().get(0);
		HSSFClientAnchor anchor = picture.getClientAnchor();
		// The picture's anchor covers rows 8 to 22 and columns 1 to 7.
		assertEquals("8 1 22 7", anchor.getRow1() + " " + anchor.getCol1() + " " + anchor.getRow2() + " " + anchor.getCol2());
		assertEquals("image/png", picture.getPictureData().getMimeType());
	}

	@Test
	void base64RoundTripsEveryTailAndRefusesBadLength()
	{
		// Lengths 0 to 5 cover each remainder modulo 3 twice, so every padding case is checked
		// against the JDK's encoder.
		for (int n = 0; n < 6; n++)
		{
			byte[] data = new byte[n];
			for (int i = 0; i < n; i++)
				data[i] = (byte) (i * 97 - 100);
			String str = new String(Base64.encode(data));
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), str);
			assertArrayEquals(data, Base64.decode(str));
		}
		// Five characters is not a multiple of four, so decoding must refuse it.
		assertThrows(IllegalArgumentException.class, () -> Base64.decode("QUJD="));
	}

	@Test
	void appletSubmitsEditedOrderForm() throws Exception
	{
		orderformAppletFrame host = new orderformAppletFrame(new String[] { m_strBase, "orderform.xls", m_strBase + "orderform" });
		host.m_frame.setVisible(true);
		JTable table = (JTable) host.m_applet.m_view.getViewport().getView();
		// The edit goes through the table model, which stores "20" as a number. The total two
		// cells down and across is then re-evaluated when read back.
		table.setValueAt("20", 4, 1);
		assertEquals("78", table.getValueAt(7, 2));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The applet prints the servlet's reply, so System.out is captured to check it.
		System.setOut(new PrintStream(printed, true));
		try
		{
			host.m_applet.m_btnSubmit.doClick();
		}
		finally
		{
			// Restoring the stream and closing the frame in finally keeps a failed click from
			// leaking either into later tests.
			System.setOut(out);
			host.m_frame.dispose();
		}
		assertTrue(printed.toString().contains("response:HTTP/1.1 200 OK"), printed.toString());
		assertTrue(printed.toString().contains("Total for Acme Stores in the amount of 78"), printed.toString());
	}
}
