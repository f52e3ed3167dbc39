package uk.co.belvira.util;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Static methods and constants that are used by many other classes. Not</br>
 * meant to be instantiated.</br>
 */
public abstract class Utility
{
	public static final Dimension DEFAULT_DIALOG_SIZE = new Dimension( 402, 464 ) ;

	/**
	 * Translates a logical dimension into a device dimension, using the</br>
	 * supplied <code>AffineTransform</code>.</br>
	 *
	 * @param txfm  - The transform to use to scale the dimension. If this is</br>
	 *    <code>null</code> no scaling will be performed.</br>
	 * @param width - The logical width of the stroke.</br>
	 * @param endCap - As defined in <code>BasicStroke</code>.</br>
	 * @param lineJoin - As defined in <code>BasicStroke</code>.</br>
	 * @param miterLimit - As defined in <code>BasicStroke</code>. If the</br>
	 *    resulting value, after scaling, is less than 1 then the miterLimit</br>
	 *    will be set to 1.</br>
	 * @param dashArray - As defined in <code>BasicStroke</code>. Only used</br>
	 *    when <code>txfm</code> is not <code>null</code>.</br>
	 * @param dashPhase - As defined in <code>BasicStroke</code>.</br>
	 * @return A translated <code>BasicStroke</code>. If <code>txfm</code> is</br>
	 *    <code>null</code> then the created <code>BasicStroke</code> will be</br>
	 *    unscaled and without a dash pattern.</br>
	 */
	public static BasicStroke createScaledStroke( final AffineTransform txfm, final double width, final int endCap, final int lineJoin, final double miterLimit, final double[] dashArray, final double dashPhase )
	{
		float[] translatedDash = null ;
		double translatedWidth = width ;
		double translatedDashPhase = dashPhase ;
		double translatedMiterLimit = miterLimit ;

		// Only the size of the x scale is applied to width, miter limit, dashes and phase, so a
		// mirrored x axis scales as an unmirrored one; any separate y scale is ignored. With no
		// transform the dash array is dropped, so the stroke is solid.
		if ( txfm != null )
		{
			// Scale
			translatedWidth *= Math.abs( txfm.getScaleX() ) ;

			// Scale
			translatedMiterLimit *= Math.abs( txfm.getScaleX() ) ;

			// Scale but cap to minimum value of 1
			translatedMiterLimit = ( translatedMiterLimit < 1.0 ) ? 1 : translatedMiterLimit ;

			if ( dashArray != null )
			{
				translatedDash = new float[ dashArray.length ] ;

				// Scale
				for ( int i = 0 ; i < dashArray.length ; i++ )
				{
					// Each dash length is scaled and narrowed to float, as BasicStroke takes float
					// values. For example, a dash of 3.0 with scaleX 2 becomes 6.0f.
					translatedDash[ i ] = ( float )( dashArray[ i ] * Math.abs( txfm.getScaleX() ) ) ;
				}
			}

			// Scale
			translatedDashPhase *= Math.abs( txfm.getScaleX() ) ;
		}

		return new BasicStroke( ( float )translatedWidth, endCap, lineJoin, ( float )translatedMiterLimit, translatedDash, ( float )translatedDashPhase ) ;
	}

	/**
	 * Draws a solid arrow at the origin of the passed Graphics2D.</br>
	 *
	 * @param g - The <code>Graphics2D</code> to draw the arrow into. The arrow
	 *    will be drawn pointing along the positive x-axis.</br>
	 * @param arrowWidth - The width of the arrow, i.e. the distance between the
	 *    two back points along the y-axis.</br>
	 */
	public static void drawArrow( final Graphics2D g, final double arrowWidth )
	{
		// Half the width gives a triangle centred on the origin with its tip at (pt, 0). For
		// example, width 10 gives the points (-5, 5), (5, 0) and (-5, -5), so its length equals
		// its width.
		float pt = ( float )arrowWidth/2 ;
		GeneralPath arrow = new GeneralPath() ;

		arrow.moveTo( -pt, pt ) ;
		arrow.lineTo( pt, 0 ) ;
		arrow.lineTo( -pt, -pt ) ;
		arrow.closePath() ;
		g.fill( arrow ) ;
	}

	/**
	 * Returns the contents of the passed file as a <code>byte[]</code>.</br>
	 *
	 * @param file - The file from which to grab the contents, as a file.</br>
	 * @return The contents of the passed file, as <code>byte[]</code></br>
	 */
	public static byte[] getBytesFrom( final File file ) throws IOException
	{
		FileInputStream inStream = new FileInputStream( file ) ;

		try
		{
			// The size is taken from file.length() before reading, so bytes added to the file
			// after this call are not read, and a file that shrinks meanwhile ends in the "Could
			// not completely read file." exception.
			return getBytesFrom( inStream, file.length() ) ;
		}
		finally
		{
			// Closed in finally so the file is released even when the read throws. The other
			// overloads never close the stream they are given; the caller owns it.
			inStream.close() ;
		}
	}

	/**
	 * Returns the contents of the passed stream as a <code>byte[]</code>.</br>
	 *
	 * @param inStream - The stream from which to grab the contents, as an
	 *    <code>InputStream</code>.</br>
	 * @return The contents of the passed inputStream, as <code>byte[]</code>,
	 *    will be of an arbitrary length.</br>
	 */
	public static byte[] getBytesFrom( final InputStream inStream ) throws IOException
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream() ;
		byte[] buffer = new byte[ 4096 ] ;
		int howManyRead = 0 ;

		// The buffer is never empty, so read only stops this loop by returning -1 at end of
		// stream. The result grows to whatever the stream holds.
		while ( ( howManyRead = inStream.read( buffer ) ) > 0 )
		{
			outStream.write( buffer, 0, howManyRead ) ;
		}

		return outStream.toByteArray() ;
	}

	/**
	 * Returns the contents of the passed stream as a <code>byte[]</code>.</br>
	 *
	 * @param inStream - The stream from which to grab the contents, as an
	 *    <code>InputStream</code>.</br>
	 * @param numOfBytes - How many bytes to read from the <code>InputStream</code></br>
	 * @return The contents of the passed inputStream, as <code>byte[]</code>,
	 *    will be of the size indicated by <code>numOfBytes</code>.</br>
	 */
	public static byte[] getBytesFrom( final InputStream inStream, final long numOfBytes ) throws IOException
	{
		int totalRead = 0 ;
		int howManyRead = 0 ;
		byte[] contents = null ;

		// The array index is an int, so anything over Integer.MAX_VALUE bytes cannot be held in
		// one byte[].
		if ( numOfBytes > Integer.MAX_VALUE )
		{
			throw new IOException( "File is too large." ) ;
		}
		else
		{
			contents = new byte[ ( int )numOfBytes ] ;
		}

		// The length check comes first so an empty array never calls read; read returns -1 at end
		// of stream, which ends the loop with fewer bytes than asked for and leads to the
		// exception below. A read of 0 bytes just goes round again.
		while ( ( totalRead < contents.length ) && ( ( howManyRead = inStream.read( contents, totalRead, contents.length - totalRead ) ) >= 0 ) )
		{
			totalRead += howManyRead ;
		}

		if ( totalRead < contents.length )
		{
			throw new IOException( "Could not completely read file." ) ;
		}

		return contents ;
	}

	/**
	 * Returns a rectangle, in device units, which will let a window size be</br>
	 * set, in a platform independent way. On desktops greater than 640x480 the</br>
	 * default size will be 640x400, centred on the screen. On smaller desktops</br>
	 * the size will be the screen size less a margin.</br>
	 *
	 * @return A rectangle describing the position and size of the window.</br>
	 */
	public static Rectangle getDefaultFrameSize()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize() ;
		Rectangle frameSize = new Rectangle() ;

		// Width and height are handled on their own, so a screen can be small in one direction
		// only. For example, 1024x768 gives x 192, y 184, size 640x400; 640x480 gives x 20, y 40,
		// size 600x400.
		if ( screenSize.width <= 640 )
		{
			frameSize.x = 20 ;
			frameSize.width = screenSize.width - 40 ;
		}
		else
		{
			frameSize.x = ( screenSize.width - 640 ) / 2 ;
			frameSize.width = 640 ;
		}

		if ( screenSize.height <= 480 )
		{
			frameSize.y = 40 ;
			frameSize.height = screenSize.height - 80 ;
		}
		else
		{
			frameSize.y = ( screenSize.height - 400 ) / 2 ;
			frameSize.height = 400 ;
		}

		return frameSize ;
	}

	/**
	 * Returns how many user-space units one device unit covers, for the transform currently set on
	 * g.
	 */
	public static double getDeviceUnit( final Graphics2D g )
	{
		// Get the device units, take the smaller of the two scales
		double dX = Math.abs( g.getTransform().getScaleX() ) ;
		double dY = Math.abs( g.getTransform().getScaleY() ) ;

		// Gives the size of one device pixel in user units, using the smaller scale so the result
		// is the larger of the two. For example, scaleX 2 and scaleY 4 give 0.5. A zero scale
		// yields positive infinity, as double division does not throw.
		return 1.0 / ( ( dX < dY ) ? dX : dY ) ;
	}

	/**
	 * Returns the extension from the passed file, where the extension is
	 * defined as the characters after, but not including, the last '.'
	 * character. So <br>
	 * "main.java" would return "java",</br>
	 * "main.2.java" would return "java",</br>
	 * "main.java." would return <code>null</code>,</br>
	 * "main" would return <code>null</code>,</br>
	 * ".main" would return <code>null</code></br>
	 *
	 * @param file - The <code>File</code> to retrieve the extension of.</br>
	 * @return The extension as a lower case <code>String</code>.</br>
	 */
	public static String getExtension( final File file )
	{
		return getExtension( file.getName() ) ;
	}

	/**
	 * Returns the extension from the passed filename, where the extension is
	 * defined as the characters after, but not including, the last '.'
	 * character. So <br>
	 * "main.java" would return "java",</br>
	 * "main.2.java" would return "java",</br>
	 * "main.java." would return <code>null</code>,</br>
	 * "main" would return <code>null</code>,</br>
	 * ".main" would return <code>null</code></br>
	 *
	 * @param filename - The <code>String</code> name to retrieve the
	 *    extension of.</br>
	 * @return The extension as a lower case <code>String</code>.</br>
	 */
	public static String getExtension( final String filename )
	{
		int i ;
		String ext = null ;

		i = filename.lastIndexOf( '.' ) ;

		// i > 0 rejects names whose only dot is the first character, and i < length - 1 rejects a
		// trailing dot. For example, "Main.JAVA" gives "java".
		if ( ( i > 0 ) && ( i < filename.length() - 1 ) )
		{
			ext = filename.substring( i + 1 ).toLowerCase() ;
		}

		return ext ;
	}

	/**
	 * Returns the name from the passed file, where the name is
	 * defined as the characters before, but not including, the last '.'
	 * character. So <br>
	 * "main.java" would return "main",</br>
	 * "main.2.java" would return "main.2",</br>
	 * "main.java." would return "main.java",</br>
	 * "main" would return "main",</br>
	 * ".main" would return "".</br>
	 *
	 * @param file - The <code>File</code> to retrieve the name of.</br>
	 * @return The name as a <code>String</code>.</br>
	 */
	public static String getFileNameWithoutExtension( final File file )
	{
		return getFileNameWithoutExtension( file.getName() ) ;
	}

	/**
	 * Returns the file name from the passed filename String, where the stem is
	 * defined as the characters before, but not including, the last '.'
	 * character. So <br>
	 * "main.java" would return "main",</br>
	 * "main.2.java" would return "main.2",</br>
	 * "main.java." would return "main.java",</br>
	 * "main" would return "main",</br>
	 * ".main" would return "".</br>
	 *
	 * @param filename - The file name to retrieve the stem of.</br>
	 * @return The stem as a <code>String</code>.</br>
	 */
	public static String getFileNameWithoutExtension( final String filename )
	{
		int i ;
		String stem = filename ;

		i = filename.lastIndexOf( '.' ) ;

		// i >= 0 means a name starting with its only dot gives an empty stem, as in ".main" giving
		// "".
		if ( ( i >= 0 ) && ( i < filename.length() ) )
		{
			stem = filename.substring( 0, i ) ;
		}

		return stem ;
	}

	/**
	 * Returns the chosen file from the passed file chooser. If the file filter</br>
	 * in the chooser is an <code>ExtensionFileFilter</code>, and the chosen</br>
	 * file name doesn't have one of its extensions then it will add the first</br>
	 * item from the extensions list of the file filter.</br>
	 *
	 * @param chooser - The file chooser to take the filter instance from.</br>
	 * @return The file, updated with the correct extension if necessary.</br>
	 */
	public static File getSelectedFileWithValidExtension( final JFileChooser chooser )
	{
		File selFile = null ;
		String[] extensions = null ;

		if ( chooser.getFileFilter() instanceof ExtensionFileFilter )
		{
			selFile = chooser.getSelectedFile() ;

			if ( selFile == null )
			{
				// Nothing was chosen, so return before the filter's extensions are looked at.
				return selFile ;
			}

			extensions = ( ( ExtensionFileFilter )chooser.getFileFilter() ).getExtensions() ;
			String extension = Utility.getExtension( selFile ) ;
			boolean extValid = false ;

			for ( String ext : extensions )
			{
				if ( ext.equalsIgnoreCase( extension ) )
				{
					extValid = true ;
					break ;
				}
			}

			// An extension is appended only when none of the filter's extensions match, and the
			// first one is used. For example, "report" with {"png", "jpg"} becomes "report.png",
			// and "report.txt" becomes "report.txt.png".
			selFile = ( extValid == true ) ? selFile : new File( selFile.getAbsolutePath().concat( "." ).concat( extensions[ 0 ] ) ) ;
		}
		else
		{
			selFile = chooser.getSelectedFile() ;
		}

		return selFile ;
	}

	/**
	 * Gets the native OS newline for the current platform.</br>
	 *
	 * @return A <code>String</code> which is the native OS newline, or "\n"
	 *    if the property can't be read.</br>
	 */
	public static String getNewLine()
	{
		String nl = null ;

		try
		{
			// The default covers a missing property; the catch covers a security manager that
			// refuses access.
			nl = System.getProperty( "line.separator", "\n" ) ;
		}
		catch ( SecurityException exc )
		{
			nl = "\n" ;
		}

		return nl ;
	}

	/**
	 * Asks the passed JTable, cell by cell, how many of its cells are
	 * currently selected.</br>
	 *
	 * @param table - <code>JTable</code> to interrogate. Won't be altered.</br>
	 * @return The number of cells selected, will never be more than the total
	 *    number of cells, nor less than 0.</br>
	 */
	public static int getSelectedCellCount( final JTable table )
	{
		int numOfSelectedCells = 0 ;

		// Calls isCellSelected once per cell, so the cost grows with rows times columns.
		for ( int row = 0 ; row < table.getRowCount() ; row++ )
		{
			for ( int col = 0 ; col < table.getColumnCount() ; col++ )
			{
				if ( table.isCellSelected( row, col ) == true )
				{
					numOfSelectedCells++ ;
				}
			}
		}

		return numOfSelectedCells ;
	}

	/**
	 * Returns the stack trace from a <code>Throwable</code>, which will be</br>
	 * empty if the <code>Throwable</code> is <code>null</code>.</br>
	 *
	 * @param throwable - <code>Throwable</code> to get the stack trace from.
	 * @see Throwable#printStackTrace()
	 * @return <code>String</code> representing the stack trace from the passed
	 *    <code>Throwable</code>, will be empty if the passed object is
	 *    <code>null</code>.</br>
	 */
	public static String getStackTrace( final Throwable throwable )
	{
		if ( throwable == null )
		{
			return "" ;
		}

		StringWriter errors = new StringWriter() ;
		// Auto-flush is on so printStackTrace's output reaches the StringWriter before it is read.
		PrintWriter pErrors = new PrintWriter( errors, true ) ;

		throwable.printStackTrace( pErrors ) ;
		pErrors.flush() ;
		errors.flush() ;

		return errors.toString() ;
	}

	/**
	 * Sets the preferred size of both buttons to the wider of their preferred</br>
	 * widths and the preferred height of the first button.</br>
	 *
	 * @param btn1 - The first button.</br>
	 * @param btn2 - The second button.</br>
	 */
	public static void makeButtonsSamePreferredWidth( final JButton btn1, final JButton btn2 )
	{
		// The height always comes from the first button; the second button's preferred height is
		// discarded.
		int height = btn1.getPreferredSize().height ;
		int btn1Width = btn1.getPreferredSize().width ;
		int btn2Width = btn2.getPreferredSize().width ;
		Dimension newSize = new Dimension( Math.max( btn1Width, btn2Width ), height ) ;

		btn1.setPreferredSize( newSize ) ;
		btn2.setPreferredSize( newSize ) ;
	}

	/**
	 * Displays a popup menu for cell content copying.<br>
	 *
	 * @param table the <code>JTable</code> that's right-clicked
	 * @param mouseEvt the controlling MouseEvent
	 */
	public static void showTableCopyPopup( final JTable table, final MouseEvent mouseEvt )
	{
		JPopupMenu popup = new JPopupMenu() ;
		int numOfSelectedCells = Utility.getSelectedCellCount( table ) ;

		if ( numOfSelectedCells > 0 )
		{
			popup.add( new AbstractAction( "Copy Selected" )
			{
				public void actionPerformed( final ActionEvent actionEvt )
				{
					TransferHandler handler = table.getTransferHandler() ;

					handler.exportToClipboard( table, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY ) ;
				}
			} ) ;
		}

		// "Copy All" is offered only when not every cell is already selected. For an empty table
		// both counts are 0, so neither item is added and an empty popup is shown.
		if ( numOfSelectedCells < ( table.getRowCount() * table.getColumnCount() ) )
		{
			popup.add( new AbstractAction( "Copy All" )
			{
				public void actionPerformed( final ActionEvent actionEvt )
				{
					TransferHandler handler = table.getTransferHandler() ;

					// The whole table is selected for the export and then cleared, so the user's
					// earlier selection is lost afterwards.
					table.selectAll() ;
					handler.exportToClipboard( table, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY ) ;
					table.clearSelection() ;
				}
			} ) ;
		}

		popup.show( mouseEvt.getComponent(), mouseEvt.getX(), mouseEvt.getY() ) ;
	}

	/**
	 * Takes the passed text and returns it wrapped at 72 chars, with line</br>
	 * separators as given by getNewLine().</br>
	 *
	 * @param text - Text to wrap.</br>
	 * @return A <code>String</code>, where each line should be no greater than</br>
	 *    72 chars long.</br>
	 */
	public static String wrapText( final String text )
	{
		return Utility.wrapText( text, 72 ) ;
	}

	/**
	 * Takes the passed text and returns it as a single string, with line</br>
	 * separators according to the platform's defaults. Each line will be</br>
	 * wrapped at columnWidth, where the newline may be added before the end of</br>
	 * the line if a word will not fit. If a word is longer than columnWidth,</br>
	 * then it won't be wrapped.</br>
	 * Any existing new lines will be left unwrapped.</br>
	 *
	 * @param text - Text to wrap.</br>
	 * @param columnWidth - At what width will be new line be inserted. If</br>
	 *    less than 1 the text is returned unchanged.</br>
	 * @return A <code>String</code>, where each line should be no greater than</br>
	 *    <code>columnWidth</code> chars long.</br>
	 */
	public static String wrapText( final String text, final int columnWidth )
	{
		// If the width is less than 1 then nothing can be wrapped
		if ( columnWidth < 1 )
		{
			// A null text with a width below 1 also comes back as null from here.
			return text ;
		}

		// Nothing to display if no text
		if ( text == null )
		{
			return null ;
		}
		
		// Replace all newlines with just \n
		String localText = text.replaceAll( Utility.getNewLine(), "\n" ) ;

		// Split the text into words, return the delimiters with the string
		// Delimiters are spaces and newlines
		StringTokenizer st = new StringTokenizer( localText, " \n", true ) ;

		// Sized to the length of the text
		StringBuilder words = new StringBuilder( localText.length() ) ;

		// To keep track of where we are in the line
		int lineLength = 0 ;

		// For readability
		String token = null ;
		int tokenLength = 0 ;

		// Run through each word
		while ( st.hasMoreTokens() )
		{
			token = st.nextToken() ;
			tokenLength = token.length() ;

			// Length too long, so make a new line
			if ( lineLength + tokenLength > columnWidth )
			{
				// Line already empty so just add the word to it,
				// a big enough word that it's longer than a line will
				// not be wrapped
				if ( lineLength == 0 )
				{
					words.append( token ) ;
					lineLength = tokenLength ;
				}
				else
				{
					// This word will take us over the limit so just add the new line
					// and then add the word unless it is a space or a newline
					words.append( "\n" ) ;

					// A space or newline that would overflow the line is not added, so the
					// next line starts empty.
					if ( token.equals( " " ) || token.equals( "\n" ) )
					{
						lineLength = 0 ;
					}
					else
					{
						words.append( token ) ;
						lineLength = tokenLength ;
					}
				}
			}
			else
			{
				// Word fits, add it
				// The line grows by its length, unless it was a newline
				if ( token.equals( "\n" ) == true )
				{
					words.append( token ) ;
					lineLength = 0 ;
				}
				else
				{
					words.append( token ) ;
					lineLength += tokenLength ;
				}
			}
		}

		return words.toString().replaceAll( "\n", Utility.getNewLine() ) ;
	}

	/**
	 * Does the indenting for the dump.</br>
	 *
	 * @param sb
	 * @param level
	 */
	private static void indent( final StringBuilder sb, final int level )
	{
		for ( int i = 0 ; i < level ; i++ )
		{
			sb.append( "  " ) ;
		}
	}
	
	/**
	 * Recursive method to dump the XML into the passed StringBuilder.
	 * 
	 * @param sb
	 * @param node
	 * @param level
	 */
	private static void dump( final StringBuilder sb, final Node node, final int level )
    {
        indent( sb, level ) ;
        
        // The DOM node name is written for every node, so text and comment nodes appear as names
        // such as "#text" and their values are not written.
        sb.append( "<" + node.getNodeName() ) ;

        NamedNodeMap attrs = node.getAttributes() ;

        if ( attrs != null )
        {
            for ( int i = 0, len = attrs.getLength() ; i < len ; i++ )
            {
                Node attr = attrs.item( i ) ;
                
                sb.append( " " + attr.getNodeName() + "=\"" + attr.getNodeValue() + "\"" ) ;
            }
        }

        // A node with any child, text included, gets an open and a close tag; one with none is
        // written as a self-closing tag.
        Node child = node.getFirstChild() ;

        if ( child != null )
        {
            sb.append( ">" ) ;

            sb.append( Utility.getNewLine() ) ; 

            while ( child != null )
            {
                // indent and dump the child
                dump( sb, child, level + 1 ) ;
                child = child.getNextSibling() ;
            }

            indent( sb, level ) ;
            sb.append( "</" + node.getNodeName() + ">" ) ;
            
            sb.append( Utility.getNewLine() ) ;
        }
        else
        {
            sb.append( "/>" );
            
            sb.append( Utility.getNewLine() ) ;
        }
    }
	
	/**
	 * 
	 * @param node
	 * @return a String containing a formatted dump of the passed in Node.
	 */
	public static String dump( final Node node )
	{
		// A null node gives an empty string rather than an exception.
		if ( node == null )
		{
			return "" ;
		}
		
		StringBuilder sb = new StringBuilder() ;
		
		dump( sb, node, 0 ) ;
		
		return sb.toString() ;
	}

	/**
	 * A class to allow the filtering of <code>File</code>s in
	 * <code>JFileChooser</code>s.<br>
	 */
	public static class ExtensionFileFilter extends FileFilter
	{
		private String[] exts ;
		private String description ;

		/**
		 * Simple constructor.</br>
		 *
		 * @param exts - A <code>String[]</code> containing extensions that the
		 *    file chooser wants to see in the list.</br>
		 * @param description - A <code>String</code> describing the filter, for
		 *    example "Image Files"</br>
		 */
		public ExtensionFileFilter( final String[] exts, final String description )
		{
			super() ;

			// The array is kept as passed, not copied, so later changes by the caller change what
			// this filter accepts and what getExtensions returns.
			this.exts = exts ;
			this.description = description ;
		}

		/**
		 * Test that determines if a supplied file is wanted or not.</br>
		 *
		 * @param fileToCheck - The <code>File</code> to test to see if it's
		 *    wanted by the filter or not.</br>
		 * @return Will return <code>true</code> if either <code>fileToCheck</code>
		 *    is a directory, or one of the extensions matches the extension
		 *    obtained from <code>fileToCheck</code>. Will return
		 *    <code>false</code> if <code>fileToCheck</code> is <code>null</code>.</br>
		 */
		public boolean accept( final File fileToCheck )
		{
			boolean accepted = false ;

			// A null file falls through with accepted still false.
			if ( fileToCheck == null )
			{
			}
			else if ( fileToCheck.isDirectory() == true )
			{
				accepted = true ;
			}
			else
			{
				String checkExt = Utility.getExtension( fileToCheck ) ;

				for ( String ext : exts )
				{
					// Extensions are compared without the dot and ignoring case. A file with no
					// extension gives null here, which never matches.
					if ( ext.equalsIgnoreCase( checkExt ) )
					{
						accepted = true ;
						break ;
					}
				}
			}

			return accepted ;
		}

		/**
		 * Simple get method that returns the filters description as a
		 * <code>String</code>.</br>
		 *
		 * @return The filters description as a <code>String</code>.</br>
		 */
		public String getDescription()
		{
			return this.description ;
		}

		/**
		 * Simple get method that returns the filters extensions as a
		 * <code>String[]</code>.</br>
		 *
		 * @return The filters extension list as a <code>String[]</code>.</br>
		 */
		public String[] getExtensions()
		{
			return this.exts ;
		}
	}

	/**
	 * Don't allow instantiation of this class.</br>
	 */
	private Utility()
	{
	}
}
