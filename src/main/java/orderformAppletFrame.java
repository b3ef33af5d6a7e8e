/*
 * Runs orderformApplet in a Swing window by acting as its AppletStub. The constructor overlays the
 * command-line arguments on the defaults, gives the applet this stub, runs init and start, and
 * then puts the applet in the frame. Later calls for code base and parameters are answered from
 * m_args.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Example host for orderformApplet: no browser runs applets any more, so this window plays the
 * plug-in's part. Arguments, each optional: code base, workbook, servlet.
 */
public class orderformAppletFrame implements AppletStub
{
	/**
	 * Defaults for the code base, the workbook and the servlet, in the order the arguments replace
	 * them.
	 */
	String[] m_args = { "http://localhost:8080/", "orderform.xls", "http://localhost:8080/orderform" };
	orderformApplet m_applet = new orderformApplet();
	JFrame m_frame = new JFrame("Order form");

	public orderformAppletFrame(String[] args)
	{
		// Copies at most three arguments; any the caller leaves out keep their defaults, and extra
		// ones are ignored.
		System.arraycopy(args, 0, m_args, 0, Math.min(args.length, m_args.length));
		// The stub is set before init, so the applet's parameter and code base lookups already
		// resolve through this object.
		m_applet.setStub(this);
		m_applet.init();
		m_applet.start();
		m_frame.getContentPane().add(m_applet);
		m_frame.setSize(640, 400);
		m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public static void main(String[] args)
	{
		new orderformAppletFrame(args).m_frame.setVisible(true);
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return getCodeBase();
	}

	public URL getCodeBase()
	{
		try
		{
			return new URL(m_args[0]);
		}
		catch (MalformedURLException e)
		{
			// A malformed code base argument surfaces as an unchecked exception, because
			// getCodeBase cannot throw a checked one.
			throw new IllegalArgumentException(e);
		}
	}

	public String getParameter(String strName)
	{
		// Any other parameter name gets null.
		return strName.equals("workbook") ? m_args[1] : strName.equals("servlet") ? m_args[2] : null;
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int nWidth, int nHeight)
	{
	}
}
