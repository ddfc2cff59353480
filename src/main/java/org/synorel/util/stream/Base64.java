package org.synorel.util.stream;

/**
 * Base64 provides stateless utilities for base64-encoding.
 *
 */
public class Base64
{
//------------------------------------------------------------------------
//Table
//------------------------------------------------------------------------

   /**
    * The 65 characters valid in a base64 encoding.
    */
   private static byte[] encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".getBytes();

   /**
    * Maps ASCII codes to 6-bit values. Characters outside the alphabet, including '=', map to 0.
    * Input bytes of 128 or more are negative as Java bytes and throw
    * ArrayIndexOutOfBoundsException at lookup.
    */
   private static byte[] decodeTable;

   static
   {
      byte[] alphabet = {
         (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
         (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
         (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U',
         (byte)'V', (byte)'W', (byte)'X', (byte)'Y', (byte)'Z', (byte)'a', (byte)'b',
         (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i',
         (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
         (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', (byte)'w',
         (byte)'x', (byte)'y', (byte)'z', (byte)'0', (byte)'1', (byte)'2', (byte)'3',
         (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+',
         (byte)'/'
      };

      decodeTable = new byte[128];
      for (int i = 0; i < alphabet.length; i++)
         decodeTable[alphabet[i]] = (byte)i;
   }

//------------------------------------------------------------------------
//Constructor
//------------------------------------------------------------------------

   private Base64()
   {
   }

//------------------------------------------------------------------------
//Decoding
//------------------------------------------------------------------------

   /**
    * Decodes a range of base64 encoded bytes into a byte array.
    *
    * @param data the encoded bytes
    * @param offset the start of the range
    * @param length the length of the range
    *
    * @return the byte array decoded
    */
   public static byte[] decode(byte[] data, int offset, int length)
   {
      byte[] chunk = new byte[length];
      for (int i = 0; i < length; i++)
         chunk[i] = data[i + offset];

      return decode(chunk);
   }

   /**
    * Decodes base64 encoded bytes into a byte array.
    *
    * @param input the encoded bytes
    *
    * @return the byte array decoded
    */
   public static final byte[] decode(byte[] input)
   {
      if (input == null)
         return null;

      if (input.length == 0)
         return new byte[0];

      // A single leftover character carries only 6 bits, which is not enough for a whole byte.
      // Leftovers of 2 or 3 characters give 1 or 2 trailing bytes.
      if ((input.length % 4) == 1)
         throw new RuntimeException("Invalid number of bytes in decode data, length mod 4 is 1");

      // Input is expected without '=' padding. A padded group is sized as three output bytes, and
      // '=' decodes as 0.
      byte[] output = new byte[decodedLength(input.length)];

      byte[] values = new byte[input.length];
      for (int i = 0; i < input.length; i++)
         values[i] = decodeTable[input[i]];

      int i = 0, outPos = 0;
      // Each full group of four 6-bit values becomes three bytes.
      while (i + 3 < values.length && outPos + 2 < output.length)
      {
         output[outPos] = (byte)(((values[i] << 2) & 255) | ((values[i + 1] >>> 4) & 3));
         output[outPos + 1] = (byte)(((values[i + 1] << 4) & 255) | ((values[i + 2] >>> 2) & 15));
         output[outPos + 2] = (byte)(((values[i + 2] << 6) & 255) | (values[i + 3] & 63));

         i += 4;
         outPos += 3;
      }

      // Tail: 2 leftover characters give 1 byte, and 3 give 2.
      if (outPos < output.length)
      {
         output[outPos] = (byte)(((values[i] << 2) & 255) | ((values[i + 1] >>> 4) & 3));

         if (outPos + 1 < output.length)
            output[outPos + 1] = (byte)(((values[i + 1] << 4) & 255) | ((values[i + 2] >>> 2) & 15));
      }

      return output;
   }

//------------------------------------------------------------------------
//Encoding
//------------------------------------------------------------------------

   public static byte[] encode(byte[] data, int offset, int length)
   {
      byte[] chunk = new byte[length];
      for (int i = 0; i < length; i++)
         chunk[i] = data[i + offset];

      return encode(chunk);
   }

   /**
    * Encodes a byte array into base64 bytes.
    *
    * @param input the byte array
    *
    * @return the byte array encoded
    */
   public static byte[] encode(byte[] input)
   {
      if (input == null)
         return null;

      if (input.length == 0)
         return new byte[0];

      byte[] output = new byte[encodedLength(input.length)];

      int intValue;
      boolean twoSeen;
      boolean threeSeen;

      int inPos = 0;
      int outPos = 0;
      while (inPos < input.length)
      {
         intValue = 0;
         twoSeen = false;
         threeSeen = false;

         // The 0xFF mask undoes sign extension, so negative bytes contribute only their low 8
         // bits.
         intValue |= 0xFF & input[inPos];
         intValue = intValue << 8;
         if (inPos + 1 < input.length)
         {
            intValue |= 0xFF & input[inPos + 1];
            twoSeen = true;
         }
         intValue = intValue << 8;
         if (inPos + 2 < input.length)
         {
            intValue |= 0xFF & input[inPos + 2];
            threeSeen = true;
         }

         // For a short last group, only characters carrying real input bits are written. The
         // output therefore never contains '=', and index 64 of encodeTable is never used.
         if (threeSeen)
            output[outPos + 3] = encodeTable[intValue & 63];
         intValue = intValue >> 6;
         if (twoSeen)
            output[outPos + 2] = encodeTable[intValue & 63];
         intValue = intValue >> 6;
         output[outPos + 1] = encodeTable[intValue & 63];
         intValue = intValue >> 6;
         output[outPos + 0] = encodeTable[intValue & 63];

         inPos += 3;
         outPos += 4;
      }

      return output;
   }

//------------------------------------------------------------------------
//Sizing
//------------------------------------------------------------------------

   /**
    * Calculates the length of base64 encoded output for a given input size.
    *
    * @param inputLength the length of the input
    *
    * @return the encoded length for the given input size
    */
   public static int encodedLength(int inputLength)
   {
      // Unpadded size. For example, 5 bytes give 1*4 + (2+1) = 7 characters.
      return (inputLength / 3 * 4) + (inputLength % 3 != 0 ? (inputLength % 3 + 1) : 0);
   }

   /**
    * Calculates the length of base64 decoded output for a given input size.
    *
    * @param inputLength the length of the input
    *
    * @return the decoded length for the given input size
    */
   public static int decodedLength(int inputLength)
   {
      // Inverse of encodedLength. For example, 7 characters give 1*3 + (3-1) = 5 bytes.
      return (inputLength / 4 * 3) + (inputLength % 4 != 0 ? (inputLength % 4 - 1) : 0);
   }
}
