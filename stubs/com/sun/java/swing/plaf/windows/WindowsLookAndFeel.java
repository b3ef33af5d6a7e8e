// Stand-in for the Windows platform's look and feel, which Linux JDKs do not ship. The applet
// sets it by this class name; here it is Swing's Metal look and feel under that name.
package com.sun.java.swing.plaf.windows;

public class WindowsLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel
{
}
