package org.synorel.util.str;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.synorel.util.stream.StreamPump;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to help with String/text operations.
 */
public class StringHelper {

   /**
    * SLF4J logger
    */
   private static final Logger logger = LoggerFactory.getLogger(StringHelper.class);

   /**
    * Constant used to determine a SQL statement is unknown
    */
   public final static int SQL_TYPE_UNKNOWN = 0;
   /**
    * Constant used to determine a SQL statement a select.
    */
   public final static int SQL_TYPE_SELECT = 1;
   /**
    * Constant used to determine a SQL statement is a delete.
    */
   public final static int SQL_TYPE_DELETE = 2;
   /**
    * Constant used to determine a SQL statement is an insert.
    */
   public final static int SQL_TYPE_INSERT = 3;
   /**
    * Constant used to determine a SQL statement is a update.
    */
   public final static int SQL_TYPE_UPDATE = 4;
   /**
    * Constant used to determine a SQL statement is a create.
    */
   public final static int SQL_TYPE_CREATE = 5;
   /**
    * Constant used to determine a SQL statement is a drop.
    */
   public final static int SQL_TYPE_DROP = 6;
   /**
    * Constant used to determine a SQL statement is an exec.
    */
   public final static int SQL_TYPE_EXEC = 7;

   /**
    * Convert Java Date Object into Oracle String
    * @param inDate
    * @return String
    */
   public static String javaDate2OracleDate(java.util.Date inDate) {
      // The calendar uses the default time zone, so the day written can differ from the one in
      // another zone. A null date throws NullPointerException.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(inDate);

      // Calendar months count from 0, hence the +1. Parts are not zero-padded: month 3, day 5
      // gives '3/5/...', which the mm/dd/yyyy mask accepts.
      String strMonth = (new Integer(cal.get(Calendar.MONTH) + 1)).toString();

      String strYear = (new Integer(cal.get(Calendar.YEAR))).toString();

      String strDay = (new Integer(cal.get(Calendar.DATE))).toString();

      String strDate =
         "TO_DATE('"
            + strMonth
            + "/"
            + strDay
            + "/"
            + strYear
            + "','mm/dd/yyyy')";
      return strDate;
   }

   /**
    * Util to find the index of the n'th occurance of the substring in the parent string.
    *
    * @param parentStr - parent string. . .
    * @param subStr - substring to find.
    * @param cnt - number of "substrings" expected in String.
    *
    * @return  index of first character of n're occurance of sub string in parent String.
    * @return -1 if not found or paramteres are not legitimate.
    */
   public static int indexOfCount(String parentStr, String subStr, int cnt){

      int retVal = -1;

      if((null != parentStr) && (null != subStr) && (1 <= cnt)) {
         // The scan tests startsWith before the end check. At i == length the suffix is empty, so
         // an empty subStr is found at 0 for every count.
         int i=0;

         // Look for first occurance
         while(!parentStr.substring(i).startsWith(subStr)){
            if (parentStr.length() == i)
               // not found at all.
               return retVal;
            i++;
         }

         // Matches do not overlap, because the recursive search starts after the end of the
         // previous match. indexOfCount("a,b,c", ",", 2) finds 1, then 1 in "b,c", giving 1 + 1 +
         // 1 = 3. ("aaa", "aa", 2) gives -1.
         if(cnt == 1){
            retVal = i;
         } else {
            // otherwise, search for next occurance. . .
            int nextIndex = indexOfCount(parentStr.substring(i+subStr.length()), subStr, cnt - 1);
            if (-1 == nextIndex){
               retVal = -1;
            } else {
               // The offset adds back what was cut off before the recursive call, the index of the
               // first match plus its length.
               retVal = i + subStr.length() + nextIndex;
            }
         }
      }

      return retVal;

   }

   /**
    * Given a non null string - return it with starting and ending single quotes.
    *
    * @param val string to be housed in quotes.
    * @return String quote string w/ value enclosed.
    * @return Null if param is null
    */
   public static String decorateWithQuotes(String val) {
      String retVal = null;

      // A quote is added only at an end that lacks one. "abc" becomes "'abc'", "" becomes "''",
      // and a lone "'" stays "'" because it already starts and ends with a quote. Quotes inside
      // the value are left as they are; sqlQuoteString doubles them.
      if (null != val) {
         retVal = val;
         if(!val.startsWith("'")){
            retVal = "'" + retVal;
         }
         if(!val.endsWith("'")){
            retVal+= "'";
         }
      }
      return retVal;
   }

   /**
    * Provide a token substitute util; tokens are marked as <numeric> surrounded by curley {0} braces.
    * Return null if input parms are not valid or illegal.
    *
    * @param pattern - input string with parameterized tokens contained inside.
    * @param parm - parameter value to replace token.
    * @param id - occurance id to replace.
    *
    * @return String - Pattern with substitued parm.
    * @return null if input pattern is null or the token indexed by id is not found.
    */
   public static String replaceInPattern(String pattern, String parm, int id){

      String replace = null;
      String retVal = null;

      // Every occurrence of the token is replaced, not only one. ("{0} of {0}", "x", 0) gives "x
      // of x". If the token is absent the result is null rather than the unchanged pattern, so
      // chained calls must check for null.
      replace = "{"+id+"}";

      if ((null != pattern) && (null != parm) &&
          (-1 <= id) && (pattern.contains(replace))){
         retVal = pattern.replace(replace, parm);
      }

      return retVal;
   }

   /**
    * Converter from string SQL type to ID.
    *
    * @param inStr SQL String to be evaluated.
    * @return one of the SQL_TYPE_* constants
    */
   public static int sqlTypeID(String inStr){
      int retVal = SQL_TYPE_UNKNOWN;

      if (null != inStr){
         // Trimming and upper-casing let leading whitespace and lower-case keywords match. The
         // match is by prefix only, so "SELECTED" counts as SELECT, and anything else, such as
         // WITH, is unknown.
         String tmpStr = inStr.trim().toUpperCase();
         if (tmpStr.startsWith("SELECT")){
            retVal = SQL_TYPE_SELECT;
         }else if (tmpStr.startsWith("DELETE")){
            retVal = SQL_TYPE_DELETE;
         }else if (tmpStr.startsWith("INSERT")){
            retVal = SQL_TYPE_INSERT;
         }else if (tmpStr.startsWith("UPDATE")){
            retVal = SQL_TYPE_UPDATE;
         }else if (tmpStr.startsWith("CREATE")){
            retVal = SQL_TYPE_CREATE;
         }else if (tmpStr.startsWith("DROP")){
            retVal = SQL_TYPE_DROP;
         }else if (tmpStr.startsWith("CALL")){
            retVal = SQL_TYPE_EXEC;
         }
      }

      return retVal;

   }

   /**
    * Extract any referenced view or table in the SQL provided by parameter.
    * @param sql - SQL statement to explore.
    *
    * @return - schema.tbl/view, or null if none is found or the statement type is not supported
    */
   public static String extractQualifiedTableName(String sql){
      String retVal = null;

      if (null != sql){

         int sqlID = -1;
         String table = null;
         StringTokenizer toker = null;

         // The name is returned upper-cased and includes whatever is glued to it. "insert into s.t
         // (a) values (1)" gives "S.T", but "insert into s.t(a) ..." gives "S.T(A)".
         String tmpSQL =  sql.trim().toUpperCase();

         sqlID = sqlTypeID(sql);

         // Only spaces separate tokens, so a keyword followed by a tab or newline is not
         // recognised.
         toker = new StringTokenizer(tmpSQL, " ", false);

         while(toker.hasMoreTokens()) {
            table = toker.nextToken();

            switch(sqlID){
            case SQL_TYPE_SELECT: {
               if (table.equalsIgnoreCase("FROM"))
                  return toker.hasMoreTokens() ? toker.nextToken() : null;
               break;
            }
            case SQL_TYPE_DELETE: {
               // This handles both "DELETE FROM t" and "DELETE t". If DELETE is the last token,
               // null is returned.
               if (table.equalsIgnoreCase("DELETE")){
                  table = toker.hasMoreTokens() ? toker.nextToken() : null;
                  if ((null != table) && table.equalsIgnoreCase("FROM")){
                     return toker.hasMoreTokens() ? toker.nextToken() : null;
                  }
                  return table;
               }
               break;
            }
            case SQL_TYPE_INSERT: {
               if (table.equalsIgnoreCase("INTO"))
                  return toker.hasMoreTokens() ? toker.nextToken() : null;
               break;
            }
            case SQL_TYPE_UPDATE: {
               if (table.equalsIgnoreCase("UPDATE"))
                  return toker.hasMoreTokens() ? toker.nextToken() : null;
               break;
            }
            case SQL_TYPE_CREATE: case SQL_TYPE_DROP: {
               if (table.equalsIgnoreCase("TABLE") || table.equalsIgnoreCase("VIEW")){
                  return toker.hasMoreTokens() ? toker.nextToken() : null;
               } else if (table.equalsIgnoreCase("MATERIALIZED")) {
                  table = toker.hasMoreTokens() ? toker.nextToken() : null;
                  if ((null != table) && table.equalsIgnoreCase("VIEW")){
                     return toker.hasMoreTokens() ? toker.nextToken() : null;
                  }
                  return table;
               }
               break;
            }
            default: {
               // statement type not supported
               return null;
            }
            }

         }

      }

      // This is reached only when the expected keyword never appears, or it is last with nothing
      // after it; both give null.
      return retVal;
   }

   /**
    * This delegation will return an unqualified table name only.
    *
    * @param sql - Valid SQL
    *
    * @return String tableName unqualified.
    */
   public static String extractUnQualifiedTableName(String sql){
      String retVal = null;

      if (null != sql ){
         retVal = extractQualifiedTableName(sql);
         if (null != retVal ){
            StringTokenizer toker = new StringTokenizer(retVal, ".");
            // Only the second dot-separated part is taken. "S.T" gives "T", "T" gives "T", and
            // "A.B.C" gives "B".
            if ((1 < toker.countTokens()) && (null != toker.nextToken()))
               retVal = toker.nextToken();
         }

      }



      return retVal;
   }

   /**
    * This delegation will return the schema name only from fully qualified table name
    */
   public static String extractSchemaName(String sql){
      // Returns "" rather than null when there is no table name or no schema part.
      String retVal = "";

      String qualifiedName = extractQualifiedTableName(sql);

      String unqualifiedName = extractUnQualifiedTableName(sql);

      // if they are the same bail
      if (null != qualifiedName) {
         if (qualifiedName.equalsIgnoreCase(unqualifiedName)){
            return retVal;
         }

         // separate ownername and tablename by "."
         StringTokenizer toker = new StringTokenizer(qualifiedName, ".");
         retVal = toker.nextToken();

      }

      return retVal;

   }

   /**
    * Convert any statement into an array of columns that this statement will
    * affect.
    *
    * @param sql
    *
    * @return String[] if parameters are legitimte.
    * @return null if parameters are null or not found.
    */
   public static String[] extractColumnNames(String sql){
      String[] retArr = null;

      if (null == sql){
         return retArr;
      }

      String tmpStr = sql.trim().toUpperCase();

      switch(sqlTypeID(sql)){
      case SQL_TYPE_SELECT:{
         int selTokenIndx = -1;
         int fromTokenIndx = -1;

         // Positions come from the upper-cased text but the substring is cut from the original, so
         // column names keep their case. Only the first SELECT and the first FROM are used.
         selTokenIndx = indexOfCount(sql.toUpperCase(), "SELECT", 1);
         fromTokenIndx = indexOfCount(sql.toUpperCase(), "FROM", 1);

         if((-1 != selTokenIndx) && (-1 != fromTokenIndx)){

            // getList does not trim the final piece, so the last column keeps its surrounding
            // spaces: "select a, b from t" gives "a" and " b ". The other branches trim every
            // entry.
            retArr = (String[]) (getList(sql.substring(selTokenIndx + "SELECT".length(), fromTokenIndx), ",")).toArray(new String[0]);

         }
         break;
      }
      case SQL_TYPE_UPDATE:{
         // Only a parenthesized column list directly at the SET position is supported.
         int setTokenIndx = -1;
         int leftParenIndx = -1;
         int rightParenIndx = -1;

         StringBuffer buff = null;

         // The UPDATE and INSERT branches work on the upper-cased text, so their column names come
         // back in upper case.
         setTokenIndx = indexOfCount(tmpStr, "SET", 1);

         if(-1 == setTokenIndx){
            return retArr;
         }

         buff = new StringBuffer(tmpStr);
         leftParenIndx = setTokenIndx + "SET".length();
         while ((leftParenIndx < buff.length()) &&
                ((buff.charAt(leftParenIndx) == ' ') ||
                (buff.charAt(leftParenIndx) == '\t'))){
            leftParenIndx++;
         }

         if(buff.charAt(leftParenIndx) == '('){
            rightParenIndx = leftParenIndx;
            // Without a closing parenthesis the list runs to the end of the statement.
            while((rightParenIndx < buff.length()) && (buff.charAt(rightParenIndx) != ')')){
               rightParenIndx++;
            }

            retArr = (String[]) (getList(buff.substring(leftParenIndx + 1,
                                                        rightParenIndx),
                                         ",")).toArray(new String[0]);
            for(int i=0;i<retArr.length;i++){
               retArr[i] = retArr[i].trim();
            }
            break;
         }

         // Any UPDATE whose SET is not directly followed by a parenthesised list ends here, so
         // callers must be ready for this exception.
         throw new RuntimeException("SQL Update to BLOB field is not supported by dbConn Framework.");
      }
      case SQL_TYPE_INSERT:{
         int leftParenIndx = -1;
         int rightParenIndx = -1;
         int valueTokenIndx = -1;

         valueTokenIndx = indexOfCount(tmpStr, "VALUES", 1);
         // check if we have a list, if so, parse out
         if(-1 == valueTokenIndx){
            return retArr;
         }

         // Look back from VALUES for the left paren of the column list,
         // then take it up to the first right paren.
         StringBuffer buff = null;
         ArrayList result;
         int i;

         buff = new StringBuffer(tmpStr);

         i = valueTokenIndx;
         // The scan goes back from VALUES to the nearest '('. "INSERT INTO T VALUES (1)" has none
         // before VALUES, so it yields null. It stops at index 0, and the check after the loop
         // catches a miss there.
         while((i > 0) && (buff.charAt(i) != '(')){
            i--;
         }
         // no column list before VALUES
         if(buff.charAt(i) != '('){
            return retArr;
         }
         leftParenIndx = i;

         rightParenIndx = leftParenIndx;


         while(rightParenIndx < buff.length()) {
            if(buff.charAt(rightParenIndx) == ')'){
               break;
            }
            rightParenIndx++;
         }

         result = getList(buff.substring(leftParenIndx+1, rightParenIndx), ",");

         retArr = new String[result.size()];
         for(i=0;i<result.size();i++){
            String tmp =(String) result.get(i);
            retArr[i] = tmp.trim();
         }

         break;
      }
      case SQL_TYPE_CREATE:
      case SQL_TYPE_DROP:
      case SQL_TYPE_DELETE:
      default:{
         break;
      }
      }

      return retArr;
   }


   /**
    * @param inStr A string to format
    *
    * @param width The minimum width that this string should be. If it is not
    * long enough the rest of the string will be padded with spaces.
    *
    * @return This string padded to the given width at the right end with spaces.
    */
    public static String format(String inStr, int width) {
        return format(inStr, width, width);
    }

    /**
     * Similar to format(String, int), but it will decide between min width and max width.
     *
     * @param inStr String to be formatted
     *
     * @param min If the String is less than min width, the rest of the String
     * will be padded with spaces.
     *
     * @param max If the String is over the max width, the string will be trimmed
     * into this size.
     */
    public static String format(String inStr, int min, int max) {
        if (inStr == null) {
            inStr = "";
        }

        // Truncation is tested first, so if max is below min the result is cut to max.
        // format("ab", 4) gives "ab  " and format("abcdef", 4) gives "abcd". Null is treated as
        // "".
        if (inStr.length() > max) {
            return inStr.substring(0, max);
        } else if (inStr.length() < min) {
            int size = min - inStr.length();
            StringBuffer buf = new StringBuffer(size);
            for (int i=0;i<size;i++) {
                buf.append(' ');
            }
            return inStr + buf;
        } else {
            return inStr;
        }
    }

    /**
     * Date format used for timestamps.
     */
    private static DateFormat timestampFormat = new SimpleDateFormat("MM/dd HH:mm:ss.SSS");

    /**
     * SimpleDateFormat is not thread-safe, so access to the shared instance is synchronized. The
     * output has no year and uses the default time zone.
     */
    public static synchronized String timestamp() {
        return timestampFormat.format(new Date());
    }

    /**
     * Will automatically strip opening and closing specific characters off of a string.
     *
     * @return The unquoted string.
     *
     * @param inStr This string could be null
     *
     * @param quote Character to test
     */
    public static String unQuote(String inStr, char quote) {
        if (inStr == null || inStr.length() == 0) {
            return inStr;
        }

        // Take out if the string starts with this character.
        if (inStr.charAt(0) == quote) {
            inStr = inStr.substring(1);
        }

        // Take out the character from the end of the string
        if (inStr.length() > 0 && inStr.charAt(inStr.length()-1) == quote) {
            // At most one character is removed from each end. A lone "'" becomes "", and the
            // length check stops charAt(-1) in that case.
            inStr = inStr.substring(0, inStr.length()-1);
        }

        return inStr;
    }

    /**
     * Replaces all string instances that are found in the input
     *
     * @return The replaced string. An empty string is returned if the input is null.
     *
     * @param inStr This string could be null
     *
     * @param test String to test
     */
    public static String replace(String inStr, String test, String replace) {
        if (inStr == null) {
            return "";
        }

        String str = inStr;
        // The replacement text is never rescanned, because the recursion works on the part after
        // the match. The method uses one stack frame per occurrence, and test must be non-empty or
        // it matches at index 0 forever.
        int index = str.indexOf(test);

        if (index != -1) {
            str = str.substring(0, index) +
                replace +
                replace(str.substring(index + test.length()), test, replace);
        }

        return str;
    }

    /**
     * Escapes angle brackets and turns line feeds into HTML line breaks.
     */
    public static String convertForHTML(String inStr) {
        if (inStr == null) {
            return "";
        }

        // "<" and ">" are replaced before the line feeds, so the "<br>" tags added last are not
        // escaped themselves.
        return replace(replace(replace(inStr, "<", "&lt;"), ">", "&gt;"), "\n", "<br>");
    }

    public static String getStackTrace(Throwable t) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        t.printStackTrace(new PrintStream(s, true));
        // Tabs become 8 spaces and carriage returns are dropped, so lines end in a bare line feed.
        return replace(replace(s.toString(), "\t", "        "), "\r", "");
    }

    /**
     * Hex/ASCII dump of the whole byte array.
     */
    public static String dumpString(byte[] rawField) {
        return dumpString(rawField, 0, rawField.length);
    }

    public static String dumpString(byte[] rawField, int start, int length) {
        StringBuffer sb = new StringBuffer();
        StringBuffer ascii = new StringBuffer();
        StringBuffer hex = new StringBuffer();

        // Each output line covers 16 bytes, with an extra gap after the eighth. A null array
        // throws NullPointerException.
        for (int i=start;((i - start) < length);i++) {
            // If 16 bytes have gone, then dump another line
            if ((i - start)%16 == 0 && i > start) {
                // The ASCII column is at most 16 characters plus the one mid-line space. Padding
                // it to 20 lines the hex column up, and the last, shorter line gets the same
                // padding.
                sb.append(format(ascii.toString(), 20));
                sb.append(hex.toString());
                sb.append("\n");
                ascii.delete(0, ascii.length());
                hex.delete(0, hex.length());
            }
            // Add space very 8 bytes
            else if ((i - start)%8 == 0 && i > start) {
                ascii.append(' ');
                hex.append("  ");
            }

            // Is it a printable character
            if (rawField[i] >= 0x20 && rawField[i] < 0x7F) {
                // Java bytes are signed, so values 0x80 to 0xFF are negative and fail the first
                // test. Only 0x20 to 0x7E are shown as themselves; everything else shows as '.'.
                ascii.append((char)rawField[i]);
            }
            // Otherwise display a '.'
            else {
                ascii.append('.');
            }

            // Add the space factor for displaying the hex
            hex.append(toHex(rawField[i]));
            hex.append(' ');
        }

        sb.append(format(ascii.toString(), 20));
        sb.append(hex.toString());

        return sb.toString();
    }

    /**
     * @return The 2 hex byte representation for the given byte
     */
    public static String toHex(byte b) {
        char[] h = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
        // Shifting a negative byte sign-extends, and the 0x0F mask keeps only the high nibble.
        // (byte)0xFF gives i = 15 and j = 15, so the result is "FF" and is always two characters.
        int i = (b >> 4) & 0x0F;
        int j = b & 0x0F;

        return "" + h[i] + h[j];
    }

    /**
     * Will read a line of data from an InputStream (up to, but not including, the line feed
     * byte).  If anything is read before the stream is closed it will be returned.
     * If nothing is read becausde the stream is closed, null will be returned.
     *
     * @param inputStream InputStream to read from
     *
     * @return The line read, null if stream is closed
     *
     * @exception IOException Thrown if an error occurs
     */
    public static String readLine(InputStream inputStream) throws IOException {
        StringBuffer line = new StringBuffer();
        while (true) {
            int b = inputStream.read();
            if (b == -1) {
                if (line.length() > 0) {
                    return line.toString();
                }
                return null;
            }
            else if (b == '\n') {
                return line.toString();
            }
            else {
                // Each byte becomes one char, so multi-byte text is not decoded and a "\r" before
                // the "\n" is kept. An empty line returns "", which is distinct from the null
                // returned at the end of the stream.
                line.append((char)b);
            }
        }
    }

    /**
     * Will read all data from an InputStream until it ends, then return this data
     *
     * @param is InputStream to read from
     *
     * @return The raw data read
     *
     * @exception IOException Thrown if an error occurs
     */
    public static String readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            new StreamPump(out, is).waitFor();

            out.close();

            return new String(out.toByteArray());
        }
        catch (InterruptedException e) {
            logger.warn("InterruptedException waiting for stream end", e);
            throw new IOException("InterruptedException waiting for stream end:" + e.getMessage());
        }
    }

    /**
     * Useful for preventing SQL insert statement errors typically caused by data
     * entry with special characters.
     *
     * @return String with single quotes escaped.
     *
     * @param value String for possible modification
     */
    public static String sqlEscapeChars(String value) {
        if (value == null) {
            return "";
        }

        String str = value;
        int startIndex = 0;
        // Each single quote is doubled, so "O'Brien" becomes "O''Brien". The index then moves past
        // the inserted pair so it is not rescanned.
        while ((startIndex = str.indexOf("'", startIndex)) != -1) {
            try {
                str = str.substring(0, startIndex) + "''" +
                    str.substring(startIndex+1, str.length());
            }
            catch (StringIndexOutOfBoundsException e) {
                logger.debug("StringHelper.escapeSingleQuote(): {}" + e.getMessage());
            }
            startIndex += 2;
        }

        return str;
    }

    /**
     * Useful for preventing SQL insert statement errors typically caused by data entry with special
     * characters.
     *
     * @return String with escaped characters per sqlSpecialChars.
     *
     * @param inStr String for possible modification
     *
     * @param sqlSpecialChars Characters that need to be escaped
     */
    public static String sqlEscapeChars(String inStr, String sqlSpecialChars) {
        StringBuffer buff;
        if (inStr == null) {
            buff = new StringBuffer("");
        } else {
            buff = new StringBuffer(inStr);

            // Returning delimiters makes each special character its own one-character token, which
            // is appended twice. "a%b" with "%" gives "a%%b". Empty input yields no tokens and
            // stays "".
            StringTokenizer toker = new StringTokenizer(inStr, sqlSpecialChars, true);
            if(toker.hasMoreTokens()){
               String token = null;
               buff.delete(0, buff.length());

               while(toker.hasMoreTokens()){
                  token = toker.nextToken();
                  if((1 == token.length()) && (-1 != sqlSpecialChars.indexOf(token))){
                     buff.append(token);
                  }
                  buff.append(token);
               }
            }
        }

        return buff.toString();
    }

    /**
     * Quotes the given string with single quotes for use in sql statements.
     * It also escapes single quotes.
     *
     * @param str Value to format
     *
     * @return Properly Formatted (quotes)
     */
    public static String sqlQuoteString(String str) {
        // Null becomes the unquoted SQL literal null, not the string 'null'.
        if (str == null) {
            return "null";
        }

        return "'" + sqlEscapeChars(str) + "'";
    }

    /**
     * @return The hex representation for the given bytes
     */
    public static String toHex(byte[] rawField) {
        return toHex(rawField, 0, rawField.length);
    }

    public static String toHex(byte[] rawField, int start, int length) {
        StringBuffer sb = new StringBuffer();
        // The range is clipped to the array end, so an oversized length is allowed. A negative
        // start still throws.
        for (int i=start;i<start+length && i<rawField.length;i++) {
            sb.append(toHex(rawField[i]));
        }
        return sb.toString();
    }

    /**
     * Will parse a string and return a list of the tokens that are separated by
     * the delimiter given. Each element except the last one will be trimmed of
     * spaces at the left and right side.
     *
     * @return ArrayList List of String elements
     *
     * @param source String to split
     *
     * @param delimiter String
     */
    public static ArrayList getList(String source, String delimiter) {
        int start = 0, end = 0;
        ArrayList result = new ArrayList();

        // The delimiter is matched literally, not as a pattern, and must be non-empty, or end
        // never advances.
        while ((end=source.indexOf(delimiter, start)) != -1) {
            result.add(source.substring(start, end).trim());
            start = end + delimiter.length();
        }

        // A trailing empty piece is dropped: "a,b," gives [a, b], "" gives an empty list, and ",a"
        // gives ["", "a"].
        if (start < source.length()) {
            result.add(source.substring(start));
        }

        return result;
    }

    /**
     * The list of all strings within the list will be returned as a String
     * separated by commas and enclosed by single quotes.
     */
    public static String getListedElements(List inList) {
        // The result always starts with one space. A null or empty list gives " ", and [a, b]
        // gives " 'a', 'b'".
        String str = " ";

        if (inList != null) {
           for (int i=0; i < inList.size(); i++) {
              if (i > 0) str += ", ";
              str = str + "'" + inList.get(i) + "'";
           }
        }
        return str;
    }

    /**
     * Counts how many times a sub string appears in another
     *
     * @return The number of times that the sub string was found in the parent string
     *
     * @param parentStr Where to search
     *
     * @param subStr What to count
     */
    public static int substringCount(String parentStr, String subStr) {

       // returning count without any change if any parameter is null
       if ((parentStr == null) || (subStr == null) || parentStr.equalsIgnoreCase("") || subStr.equalsIgnoreCase("")) {
          return 0;
       }

       int count = 0;
       // Overlapping matches are counted: "aaa" with "aa" gives 2. indexOfCount, by contrast,
       // skips past each match.
       for (int i=0;i <  parentStr.length();i++) {
          if (parentStr.substring(i).startsWith(subStr)) {
             count++;
          }
       }

       return count;
   }


   /**
    * Returns the positions in an array of Strings where a specified String appears (case insensitive).
    *
    * @param stringArray The array to check
    *
    * @param searchForStr The String to search for
    *
    * @return The positions where the specified string appears, or null if it does not appear
    */
   public static int[] occuranceStringPosition(String [] stringArray, String searchForStr) {

       // returning position count array without any change if any parameter is null
       int [] occurancePos = null;

       Vector posVec = new Vector();
       if ((stringArray == null) || (searchForStr == null)) {
           return occurancePos;
       }

       for (int i = 0; i < stringArray.length; i++) {
           // A null element in the array throws NullPointerException.
           if (stringArray[i].equalsIgnoreCase(searchForStr)) {
               posVec.add(new Integer(i));
           }
       }


       // Returns null, not an empty array, when nothing matches.
       if (posVec.size() > 0) {
           occurancePos = new int[posVec.size()];
           for (int i = 0; i < posVec.size(); i++) {
               occurancePos[i] = ((Integer)posVec.elementAt(i)).intValue();
           }
       }

       return occurancePos;
   }


   /**
    * This method is similar to substringCount method, but the only difference is
    * that is doesn't discrimate between the case.
    *
    * @return The number of times that the sub string was found in the parent string
    *
    * @param parentStr Where to search
    *
    * @param subStr What to count
    */
   public static int substringCountIgnoreCase(String parentStr, String subStr) {

      // returning count without any change if any parameter is null
      if ((parentStr == null) || (subStr == null) || parentStr.equalsIgnoreCase("") || subStr.equalsIgnoreCase("")) {
         return 0;
      }

      int count = 0;
      for (int i=0;i <  parentStr.length();i++) {
         if (parentStr.substring(i).toUpperCase().startsWith(subStr.toUpperCase())) {
            count++;
         }
      }

      return count;
   }


   /**
    * Returns the records of the string array from the provided string. It splits the string using the given delimiter.
    *
    * @param mainStr the main string to be split.
    * @param regExpression the delimiter to split the mainStr.
    * @return the array of records
    */
   public static String [] getArray(String mainStr, String regExpression) {

       ArrayList records = getList(mainStr, regExpression);
       String [] recordArray = new String[records.size()];
       records.toArray(recordArray);
       return recordArray;
   }

   /**
    * toString(Object).  Makes pretty printing for arrays (commas) and throwables (causes).
    * Calls Object.toString for others.
    */
   public static String toString(Object inObject){

      String retVal = "";

      if(null != inObject){
         if(inObject.getClass().isArray()){
            // Reflection boxes primitive arrays too, so int[] prints as "[1,2]". Nested arrays
            // print with their default toString.
            Object[] tmp = new Object[java.lang.reflect.Array.getLength(inObject)];
            for(int i=0;i<tmp.length;i++)
               tmp[i] = java.lang.reflect.Array.get(inObject, i);
            retVal = "[";
            for(int i=0;i<tmp.length;i++){
               // if not first there put a comma to start the write:
               retVal += (0 == i ? "" : ",");
               // Null elements print as "null".
               retVal += (null != tmp[i] ? tmp[i].toString(): tmp[i]);
            }
            retVal += "]";
         }else if(inObject instanceof Throwable) {
           retVal=inObject.getClass().getName()+":"+((Throwable)inObject).getMessage();
           if (((Throwable)inObject).getCause()!=null) {
             retVal+="\n  caused by "+toString(((Throwable)inObject).getCause());
           }
         } else {
            retVal = "" + inObject;
         }
      } else {
         retVal = "" + inObject;
      }

      return retVal;

   }

   /**
    * Return the string before the delimiter.. if the delimiter is not found (here in the string) then
    * null is returned.
    *
    * @param inStr String to return first part of
    *
    * @param delimiterStr - possible string for value separation
    *
    * @return the part before the delimiter
    */
   public static String getFirstPart(String inStr, String delimiterStr){

      String retVal = null;

      // A null inStr throws NullPointerException. For "a-b-c" with "-", the first part is "a", the
      // second part is "b-c", and the last part is "c".
      int index = inStr.indexOf(delimiterStr);
      if(-1 == index) {
         // Delimiter not found
         return retVal;
      } else {
         retVal = inStr.substring(0,index);
      }

      return retVal;

   }

   /**
    * Return the string after the delimiter.. if the delimiter is not found (here in the string) then
    * null is returned.
    *
    * @param inStr String to return second part of
    *
    * @param delimiterStr possible string for value separation
    *
    * @return the part after the delimiter
    */
   public static String getSecondPart(String inStr, String delimiterStr){

      String retVal = null;

      int index = inStr.indexOf(delimiterStr);
      if(index == -1) {
         // Delimiter not found
         return retVal;
      } else if (index + delimiterStr.length() >= inStr.length()) {
          // delimiter is at end of string
          retVal = "";
      } else {
         // return everything after the found string
         retVal = inStr.substring(index + delimiterStr.length());
      }

      return retVal;

   }
   
   /**
    * Return the string after the last index of the delimiter or the entire string if the delimiter
    * is not found.
    *
    * @param inStr String to return the last part of
    *
    * @param delimiterStr possible string for value separation
    *
    * @return the part after the last delimiter
    */
   public static String getLastPart(String inStr, String delimiterStr){

      String retVal = null;

      // Unlike the two methods above, a missing delimiter returns the whole string rather than
      // null.
      int index = inStr.lastIndexOf(delimiterStr);
      if(index == -1) {
         // Delimiter not found
         return inStr;
      } else if (index + delimiterStr.length() >= inStr.length()) {
          // delimiter is at end of string
          retVal = "";
      } else {
         // return everything after the found string
         retVal = inStr.substring(index + delimiterStr.length());
      }

      return retVal;

   }

   /**
    * Formats a number with commas between groups of three digits.
    */
   public static String commaNumber(long inLong) {
     StringBuffer strb = new StringBuffer("" + inLong);
     // keep a leading minus sign out of the grouping
     for (int i = strb.length() - 3; i > (inLong < 0 ? 1 : 0) ; i = i - 3) {
       // Inserting from the right keeps the lower positions valid, so 1234567 becomes 1,234,567.
       // For a negative value the loop stops before index 1, which keeps the minus sign out of the
       // grouping: -123456 becomes -123,456, not -,123,456.
       strb.insert(i, ",");
     }
     return strb.toString();
   }

   public static String getSizeString(long inLong) {
     String retVal = "";

     if (inLong > 1000000000L) {
       // The fraction is one truncated digit, not rounded. 1234567890 gives "1.2G" and 1999 gives
       // "1.9K". The comparisons are strict, so exactly 1000 stays "1000". Zero and negative
       // values always fall through to the plain number.
       retVal = "" + (inLong / 1000000000L) + "." + (inLong % 1000000000L) / 100000000L + "G";
     }
     else if (inLong > 1000000L) {
       retVal = "" + (inLong / 1000000L) + "." + (inLong % 1000000L) / 100000L + "M";
     }
     else if (inLong > 1000L) {
       retVal = "" + (inLong / 1000L) + "." + (inLong % 1000L) / 100L + "K";
     }
     else {
       retVal = "" + inLong;
     }

     return retVal;
   }
  /**
   * Util for extracting the day from a slash date.
   *
   * @return the day, or -1 if the date format does not match.
   */
  private static int getDayFromSlashDate(String date) {
     int retval = -1;

     if (null != date) {
       StringTokenizer toker = new StringTokenizer(date, "/");
       if (toker.countTokens() == 3) {
          String strMonth = toker.nextToken();
          String strDOM = toker.nextToken();
          try {
             retval = (new Integer(strDOM)).intValue();
          } catch (Exception e) {
             retval = -1;
          }
       }
     }

     return retval;
  }

  /**
   * Get day of month from input date
   *
   * @return the day of month, or -1 if the date format does not match.
   */
  public static int getDayOfMonth(String date) {
     int retval = -1;

     // A "/" anywhere selects the month/day/year form, and it is checked before "-".
     if (null != date) {
       //Determine which formatter to select.
       if (0 <= date.indexOf("/")) {
         retval = getDayFromSlashDate(date);
       }
       else if (0 <= date.indexOf("-")) {
         retval = getDayFromDashDate(date);
       }
     }

     return retval;
  }


  /**
   * Util for extracting the month from a slash date.
   *
   * @return the month, or -1 if the date format does not match.
   */
  private static int getMonthFromSlashDate(String date) {
     int retval = -1;

     if (null != date) {
       StringTokenizer toker = new StringTokenizer(date, "/");
       if (toker.countTokens() == 3) {
          String strMonth = toker.nextToken();
          try {
             retval = (new Integer(strMonth)).intValue();
          } catch (Exception e) {
             retval = -1;
          }
       }
     }

     return retval;
  }

  /**
   * Get month from input date
   *
   * @return the month, or -1 if the date format does not match.
   */
  public static int getMonth(String date) {
     int retval = -1;

     if (null != date) {
       //Determine which formatter to select.
       if (0 <= date.indexOf("/")) {
         retval = getMonthFromSlashDate(date);
       }
       else if (0 <= date.indexOf("-")) {
         retval = getMonthFromDashDate(date);
       }
     }

     return retval;
  }

  /**
   * Util for extracting the month from a dash date.
   *
   * @return the month, or -1 if the date format does not match.
   */
  private static int getMonthFromDashDate(String date) {
     int retval = -1;

     String first = getFirstPart(date, "-").trim();
     String second = getSecondPart(date, "-").trim();

     if ((null == first) || (null == second) || (null == getFirstPart(second, "-"))) {
       return retval;
     }

     String monthEval = getFirstPart(second, "-").trim();

     // A two-character middle part is read as day-in-middle: "03-05-2024" gives month 3 and day 5.
     // A middle of three or more characters is a month name, as in "05-MAR-2024".
     if (2 == monthEval.length()) {

       try {
          retval = (new Integer(first)).intValue();
       } catch (Exception e) {
          retval = -1;
       }

     }
     else if (3 <= monthEval.length()) {
       String monthStr = monthEval.toUpperCase();

       for (int i = 0; i < getMonthNames().length; i++) {
          // The name is matched by prefix, so "MARCH" gives 3, as the index plus 1.
          if (monthStr.startsWith(getMonthNames()[i])) {
            return i+1;
          }
       }
     }

     return retval;

  }

  /**
   * Util for extracting the day from a dash date.
   *
   * @return the day, or -1 if the date format does not match.
   */
  private static int getDayFromDashDate(String date) {
     int retval = -1;

     String first = getFirstPart(date, "-").trim();
     String second = getSecondPart(date, "-").trim();

     if ((null == first) || (null == second) || (null == getFirstPart(second, "-"))) {
       return retval;
     }

     String monthEval = getFirstPart(second, "-").trim();

     // This mirrors the month logic. The day is the middle part when it has two characters,
     // otherwise it is the leading part.
     if (2 == monthEval.length()) {

       try {
          retval = (new Integer(monthEval)).intValue();
       } catch (Exception e) {
          retval = -1;
       }

     }
     else if (3 <= monthEval.length()) {

       try {
          retval = (new Integer(first)).intValue();
       } catch (Exception e) {
          retval = -1;
       }

     }

     return retval;

  }

  /**
   * Get year from input date; two digit years are moved into the 2000s.
   *
   * @return the year, or -1 if the date format does not match.
   */
  public static int getYear(String date) {
     int retval = -1;

     if (null != date) {
       //Determine which formatter to select.
       if (0 <= date.indexOf("/")) {
         retval = getYearFromSlashDate(date);
       }
       else if (0 <= date.indexOf("-")) {
         retval = getYearFromDashDate(date);
       }
     }

     // Years 0 to 99 are moved into the 2000s, so "3/5/99" gives 2099. Negative results stay -1.
     if (0 <= retval && 100 > retval) {
       retval = retval + 2000;
     }

     return retval;
  }

  /**
   * Util for extracting the year from a dash date.
   *
   * @return the year, or -1 if the date format does not match.
   */
  private static int getYearFromDashDate(String date) {
     int retval = -1;

     // The year is everything after the second dash: "05-MAR-2024" gives 2024.
     String first = getSecondPart(date, "-").trim();
     String second = getSecondPart(first, "-");

     if ((null == second)) {
       return retval;
     }
     second = second.trim();

     try {
        retval = (new Integer(second)).intValue();
     } catch (Exception e) {
        retval = -1;
     }

     return retval;

  }

  /**
   * Util for extracting the year from a slash date.
   *
   * @return the year, or -1 if the date format does not match.
   */
  private static int getYearFromSlashDate(String date) {
     int retval = -1;

     if (null != date) {
       StringTokenizer toker = new StringTokenizer(date, "/");
       if (toker.countTokens() == 3) {
          String strMonth = toker.nextToken();
          String strDOM = toker.nextToken();
          String strYear = toker.nextToken();
          try {
             retval = (new Integer(strYear)).intValue();
          } catch (Exception e) {
             retval = -1;
          }
       }
     }

     return retval;

  }

  public static String[] getMonthNames() {
     // This returns the shared array itself, so a caller changing it also changes month-name
     // parsing.
     return monthNames;
  }

  private static String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                                 "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
  /**
   * Nice printout for lists.
   * @param inst
   * @param inRet
   */
  public static String listToString(String inst, List inRet) {
     StringBuffer toReturn = new StringBuffer(inst + " = ");
     if (inRet == null) {
       toReturn.append("null");
     }
     else if (inRet.size() == 0) {
       toReturn.append("empty list ");
     }
     else {
       toReturn.append("list contains ").append(inRet.size()).append(" object(s)");
       for (int i = 0; i < inRet.size(); i++) {
         Object o = inRet.get(i);
         String s = null;
         if (o != null) {
            // Continuation lines of multi-line values are indented under their entry.
            s = o.toString().replaceAll("\n","\n\t\t").trim();
         }
         toReturn.append("\n\t\t").append(inst).append("[").append(i).append("] = ").append(s);
       }
     }

     return toReturn.toString();

  }

  /**
   * Nice printout for arrays.
   * @param inst
   * @param inRet
   */
  public static String arrayToString(String inst, Object[] inRet) {
     StringBuffer toReturn = new StringBuffer(inst + " = ");
     if (inRet == null) {
       toReturn.append("null");
     }
     else if (inRet.length == 0) {
       toReturn.append("empty array");
     }
     else {
       toReturn.append("array contains ").append(inRet.length).append(" object(s)");
       for (int i = 0; i < inRet.length; i++) {
         Object o = inRet[i];
         String s = null;
         if (o != null) {
            s = o.toString().replaceAll("\n","\n\t\t").trim();
         }
         toReturn.append("\n\t\t").append(inst).append("[").append(i).append("] = ").append(s);
       }
     }

     return toReturn.toString();

  }

  /**
   * Nice printout for Maps.
   * @param inst
   * @param inRet
   */
  public static String hashToString(String inst, Map inRet) {
     StringBuffer toReturn = new StringBuffer(inst + " = ");
     if (inRet == null) {
       toReturn.append("null");
     }
     else if (inRet.size() == 0) {
       toReturn.append("empty hash map ");
     }
     else {
       toReturn.append("hash map contains ").append(inRet.size()).append(" object(s)");
       int count = 0;
       Object val = null;
       String valStr = null;
       String keyStr = null;
       // The index printed follows the map's iteration order, not any order of the keys.
       for (Object key : inRet.keySet()) {
         val = inRet.get(key);
         valStr = null;
         if (val != null) {
           valStr = val.toString().replaceAll("\n","\n\t").trim();
         }
         keyStr = null;
         if (key != null) {
           keyStr = key.toString().replaceAll("\n","\n\t\t").trim();
         }
         toReturn.append("\n\t\t").append(inst).append("[").append(count).
             append("]: key = ").append(keyStr).append(", value = ").append(
             valStr);
         count++;
       }
     }

     return toReturn.toString();

  }


  /**
   * Generates hashed and password.
   * The following algorithm is used. 2 random bytes are converted to
   * 4 characters of hexadecimal form and this is used as prefic.
   * And then this prefic is sticked into the password and a digest is generated.
   * This hashed password is sticked to prefic(4 characters) and saved.
   *
   * @param password to hash.
   * @return hashed password.
   */
  public static String generatePasswordHash(String password) {
     byte[] salt = new byte[2];
     SecureRandom random = new SecureRandom();
     random.nextBytes(salt);
     // A fresh 2-byte salt is drawn on every call, so hashing the same password twice gives
     // different strings. Use verifyPassword to compare, not equals.
     return hashPassword(password, toHex(salt));
  }

  /**
   * Return the MD5 hash of the input prefixed with the salt.
   *
   * @param password The password being checked
   *
   * @param saltHex Salt in hex form; its first 4 characters are used
   *
   * @return New hash
   */
  protected static String hashPassword(String password, String saltHex) {
     try
     {
        byte[] digest;
        // Stored hashes are 4 salt characters followed by 32 hex characters of the MD5 digest, 36
        // characters in all. toHex of the 2 salt bytes yields exactly those 4 characters, e.g.
        // {0x0A, (byte)0xFF} gives "0AFF".
        String salt = saltHex.substring(0,4);
        String saltedPassword = salt + password;
        MessageDigest msgDigest = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset. A stored hash of a non-ASCII password only
        // verifies under the same charset.
        digest = msgDigest.digest(saltedPassword.getBytes());
        StringBuffer sb = new StringBuffer();
        sb.append(salt);
        sb.append(toHex(digest));
        return sb.toString();
     }
     catch (NoSuchAlgorithmException nsae)
     {
        logger.error("Failed to load digest", nsae);
        throw new RuntimeException("Failed to load digest", nsae);
     }
  }

  /**
   * Compare entered password to stored password, uses the salt from
   * stored password to generate password in order to confirm it or not.
   *
   * @param password Password entered during login
   *
   * @param storedPassword Password stored, comprises 4 character salt + hash
   *
   * @return true if compared properly
   *
   * @return false if didn't compare properly
   */
  public static boolean verifyPassword(String password, String storedPassword) {
     // The stored string's own salt is reused and the whole string, salt included, is compared. A
     // storedPassword shorter than 4 characters throws StringIndexOutOfBoundsException, and a null
     // one throws NullPointerException.
     if (hashPassword(password,storedPassword.substring(0, 4)).equals(storedPassword))
     {
        return true;
     }
     return false;
  }

  /**
   * Replaces %name% macros in the string by the matching values of the given
   * properties; %% stands for a single %.
   *
   * @param property the String containing macros.
   * @param defaultProperties the values for the macros.
   */
  public static String processMacro(String property, Properties defaultProperties)
  {
    String returnProperty = property;

    try {
      int start = 0;
      int end = 0;

      // Loop through string, replacing macros as we go
      do {
        // With USER=bob, "hi %USER%, 100%%" gives "hi bob, 100%". A null property or null
        // defaultProperties causes a RuntimeException, which is logged, and the text as processed
        // so far is returned.
        start = returnProperty.indexOf("%",start);
        if (start != -1) {
          end = returnProperty.indexOf("%",start + 1);
        }

        if ((start != -1) && (end != -1)) {
          // Potential macro name found

          String macroName = returnProperty.substring(start + 1, end);
          String macroText = null;

          // Small case to allow a macro key to escape a single %
          if (macroName.length() == 0) {
             macroText = "%";
          }
          else {
             // Macro name found, so get the macro text
             macroText = defaultProperties.getProperty(macroName);
          }

          // After a substitution the scan resumes past the inserted text, so values are not
          // expanded again. An unknown macro is left intact and its closing % is not reused as an
          // opener.
          if (macroText != null) {
            // Macro text found so replace in property
            returnProperty =
                returnProperty.substring(0, start) +
                macroText +
                returnProperty.substring(end+1);

            // Reset start to be the start of the beginning of the replaced text
            start = start + macroText.length();
          }
          else {
            // No macro text was found so skip past end after return property
            start = end+1;
          }
        }
        else {
          // No complete macro left
          start = -1;
        }
      } while ((start != -1) && (start < returnProperty.length()));
    }
    catch (RuntimeException e) {
       logger.warn("Failed to process macro in properties.", e);
    }

    return returnProperty;
  }
  /**
   * @param value String for conversion to title case
   *
   * @return value in title case
   *
   */
  public static String toTitleCase(String value) {
     if (value == null || value.length() == 0) {
        return value;
     }

     StringBuffer buffer = new StringBuffer("");
     char ch;
     boolean newWord = true;
     char[] chars = value.toCharArray();
     for (int i = 0; i < chars.length; i++) {
        ch = chars[i];
        // Only whitespace starts a word, so "o'neil-SMITH" gives "O'neil-smith".
        if (Character.isWhitespace(ch)) {
           newWord = true;
           buffer.append(ch);
        }
        else {
           if (newWord) {
              buffer.append(Character.toUpperCase(ch));
           }
           else {
              buffer.append(Character.toLowerCase(ch));
           }
           newWord = false;
        }
     }

     return buffer.toString();
  }
  /**
   * Returns the value as a string, padded with a leading zero if it has a single digit.
   *
   * @return 01 for 1
   */
  public static String convertIntToLeadingZeroString(int value)
  {
     String retval;

     // -5 gives "-05", 7 gives "07", and 12 gives "12".
     if( value < 10 && value > -10 )
     {
        // if we have a negative number prepend pad with '-0' instead of '0-'
        if( value < 0 )
           retval = "-0" + Math.abs(value);
        else
           retval = "0" + value;
     }
     else
        retval = "" + value;

     return retval;
  }

}
