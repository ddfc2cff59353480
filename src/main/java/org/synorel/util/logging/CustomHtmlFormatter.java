package org.synorel.util.logging;

import org.synorel.util.str.StringHelper;

public class CustomHtmlFormatter {
  
    /**
     * a formatter for dumping
     * pairs of text in a two column
     * table; markup in the messages is shown as text
     * @param msg1 message to be displayed in left column
     * @param msg2 message to be displayed in right column
     * @return a formatted String
     */
    public String format(String msg1, String msg2) {
    
        StringBuffer sb = new StringBuffer();
    
        // Emits a single table row with no enclosing table, so the result belongs between the
        // output of getHead and getTail.
        sb.append("<tr>");
        sb.append("<td><font face='arial,helvetica,sans-serif'><u>");
        // Both cells go through StringHelper.convertForHTML, so markup in either message is shown
        // as text rather than interpreted by the browser.
        sb.append(StringHelper.convertForHTML(msg1));
        sb.append("</u></font></td>");
        sb.append("<td>");
        sb.append(StringHelper.convertForHTML(msg2));
        sb.append("</td>");
        sb.append("</tr>");
    
        return sb.toString();
    }

      /**
       * get the HTML head and order table
       * @param title a title of choice
       * @return a formatted String
       */
      public String getHead(String title) {
    
        StringBuffer sb = new StringBuffer("<HTML>\n<HEAD>");
        sb.append("<title>" + StringHelper.convertForHTML(title) + "</title>\n");    

        // create CSS styles
        sb.append("<style type='text/css'>");

        // create class for table
        sb.append(".myTable { background-color:#FFFFE0;");
        sb.append("border-collapse:collapse; }");

        // create class for table header
        sb.append(".myTable th { background-color:#BDB76B;");
        sb.append("color:white; }");

        // create class for table cells and head
        sb.append(".myTable td, .myTable th ");
        sb.append("{ padding:5px;border:1px solid #BDB76B; }");

        sb.append("</style>");

        sb.append("</HEAD>\n");
        sb.append("<BODY>\n");
      
        // The table is left open here; getTail closes it, and every row from format must be
        // written between the two.
        sb.append("<table class='myTable'>");
        sb.append("<tr>");
        sb.append("<th><span style='font-style:italic'>Title" +
                  "</span></th><th><span style='font-style:italic'>Detail</span></th>");
        sb.append("</tr>");
    
        return sb.toString();
      }

      /**
       * get the closing part of the HTML file
       * @return a formatted String
       */
      public String getTail() {
        // Closes the table, body and document opened by getHead, in reverse order.
        return "</table>\n</BODY>\n</HTML>\n";
      }
  

}
