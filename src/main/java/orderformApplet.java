/*
 * The applet shows a spreadsheet view, loaded from the workbook named by the "workbook" parameter
 * relative to the code base, with a Submit button above it. Pressing Submit writes the view to
 * bytes, zips them as a single entry and Base64-encodes the zip. It then posts the result,
 * URL-encoded, to the URL in the "servlet" parameter with cmd=writeUploadFile and prints the start
 * of the reply to the console.
 */
import com.jxcell.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class orderformApplet extends JApplet implements ActionListener {

	View m_view ;
	JButton m_btnSubmit ;
	
	public void init(){
		m_view = new View();
		getContentPane().add(m_view);
		
		m_btnSubmit = new JButton("Submit");
		m_btnSubmit.addActionListener(this);
		JPanel tbpanel = new JPanel();
		tbpanel.add(m_btnSubmit);
		getContentPane().add(tbpanel, BorderLayout.NORTH);
	}
	
	public void start(){
		// The view stays locked while it loads and is released in finally, so a failed load still
		// unlocks it.
		m_view.getLock();
		try{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			SwingUtilities.updateComponentTreeUI(this);		
			
			String strName = getCodeBase() + getParameter("workbook");
			// load templates info spreadsheet
			m_view.readURL( strName );
		}catch(Exception err){
			err.printStackTrace();
		}finally{
			m_view.releaseLock();
		}

		
		
	}

	public void actionPerformed(ActionEvent e) {
		submitResponse();
		
	}
	
	private void submitResponse(){
		try{
			String strName = "abcd";
			ByteArrayOutputStream boStream= new ByteArrayOutputStream();

			DataOutputStream out = new DataOutputStream(boStream);
			CheckedOutputStream outc = new CheckedOutputStream(out, new Adler32());  
			ZipOutputStream zmout = new ZipOutputStream(new BufferedOutputStream(outc)); 
			ZipEntry ze = new ZipEntry(strName);
			zmout.putNextEntry(ze);
			zmout.write(m_view.writeToBlob());
			// Closing flushes the buffered zip data through the checksum and data streams into
			// boStream, so the archive is complete only after this call.
			zmout.close();

			String strServer = getParameter("servlet") ;
			// This string, with its leading "?", becomes the POST body, so cmd goes both in the
			// URL and in the body.
			String strParam = "?cmd=writeUploadFile&fileName="+URLEncoder.encode(strName)+
				"&data="+URLEncoder.encode( new String( Base64.encode(boStream.toByteArray()) ) );
			System.out.println(strParam);

			byte[] bParams = strParam.getBytes();
			String getUrl = strServer+"?cmd=writeUploadFile";
		
			URL url = new URL(getUrl);
			URLConnection uc = url.openConnection();		

			// flag indicates that the response will be read
			uc.setDoInput(true);
			// flag indicates that it is a post
			uc.setDoOutput(true);

			uc.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			// URL-encoded text is pure ASCII, so the byte count here equals the string length.
			uc.setRequestProperty("Content-length", ""+bParams.length);

			//Set output stream here
			DataOutputStream dataOS = new DataOutputStream(uc.getOutputStream());
			try{
				dataOS.write(bParams, 0, bParams.length);
			}finally{
				dataOS.close();
			}

			uc.connect();
		
			// Read response
			String headerName;
			headerName = uc.getHeaderField(0);
			System.out.println("response:"+headerName);

			InputStream inputStream = uc.getInputStream();		
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			// Only the first six lines are read; past the end of the reply, readLine returns null
			// and "null" is printed.
			System.out.println(in.readLine());
			System.out.println(in.readLine());
			System.out.println(in.readLine());
			System.out.println(in.readLine());
			System.out.println(in.readLine());
			System.out.println(in.readLine());
			in.close();

		}catch(Exception err){
			// A failure prints only its message and shows nothing in the applet.
			System.out.println(err.getMessage());
		}

	}

}
