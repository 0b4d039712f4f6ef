/*
 * Encrypts and decrypts strings with DES and represents the ciphertext as lowercase hex text. The
 * constructor builds one encrypt cipher and one decrypt cipher from the same 8-byte key, and each
 * instance reuses them for every call. The plain methods propagate failures, while the Quietly
 * variants print the stack trace and return an empty string.
 */
package com.brasavia.common.utils;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class DesHexCipher {
   private Cipher encryptCipher = null;
   private Cipher decryptCipher = null;
   
   private static String toHex(byte[] buf) {
       // Each byte becomes exactly two hex digits; for example, -1 becomes 255 and then "ff", and
       // 10 becomes "0a".
       StringBuilder result = new StringBuilder(2*buf.length);
       byte[] bytes = buf;
       int length = buf.length;

       for(int i = 0; i < length; ++i) {
           int intVal = bytes[i];
           // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
           if(intVal < 0) {
               intVal += 256;
           }

           if(intVal < 16) {
               result.append("0");
           }

           result.append(Integer.toString(intVal, 16));
       }

       return result.toString();
   }
   
   private static byte[] fromHex(String hexString) {
       byte[] hexBytes = hexString.getBytes();
       int len = hexBytes.length;
       byte[] result = new byte[len / 2];

       // Expects an even number of hex digits, because an odd length fails when reading the last
       // pair; a pair that is not hex throws NumberFormatException.
       for(int i = 0; i < len; i += 2) {
           String byteString = new String(hexBytes, i, 2);
           // Values above 127 wrap back to negative bytes, which reverses the mapping done in
           // toHex.
           byte intVal = (byte)Integer.parseInt(byteString, 16);
           result[i / 2] = intVal;
       }

       return result;
   }
   
   private byte[] decryptBytes(byte[] buf) throws BadPaddingException, IllegalBlockSizeException {
       return this.decryptCipher.doFinal(buf);
   }
   
   private byte[] encryptBytes(byte[] buf)
   {
       byte[] bytes = null;
       try
       {
           bytes = this.encryptCipher.doFinal(buf);
       }
       catch ( Exception ex )
       {
    	   // Rethrows checked cipher exceptions without declaring them, so callers of encryptToHex
    	   // receive them unwrapped.
    	   throw sneakyThrow(ex);
       }
       
       return bytes;
   }
   
   public String decryptHex(String hex) throws BadPaddingException, IllegalBlockSizeException {
       byte[] buf = fromHex(hex);
       // The bytes are decoded with the platform default charset, matching the getBytes call used
       // when encrypting.
       return new String(this.decryptBytes(buf));
   }
   
   public String decryptHexQuietly(String hex)
   {
       String ret = "" ;
       try
       {
           byte[] buf = fromHex(hex);
           ret =  new String(this.decryptBytes(buf));
       }
       catch ( Exception ex )
       {
           ex.printStackTrace();
       }
        
       return ret ;
   }
   
   public String encryptToHex(String plainText) {
       byte[] b = encryptBytes(plainText.getBytes());
       return toHex(b);
   }
   
   public String encryptToHexQuietly(String plainText) {
	   String ret = "" ;
	   try
	   {
		   byte[] b = encryptBytes(plainText.getBytes());
		   ret = toHex(b);
	   }
	   catch ( Exception ex )
	   {
	       ex.printStackTrace();
	   }

	   return ret;
   }
   
   private Key buildKey(byte[] rawKey)
   {
       // A key shorter than 8 bytes leaves the remaining slots at zero, and a longer key is cut to
       // its first 8 bytes.
       byte[] key = new byte[8];
       
       int i = 0;
       while ( i < rawKey.length && i < 8 )
       {
    	   key[i] = rawKey[i];
    	   ++i ;
       }
       
       SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
       return keySpec;
   }
   
   public DesHexCipher() 
   {
	    try
	    {
	    	final String myKey = "YOUR_DES_KEY";
	    	Key key = buildKey(myKey.getBytes());
	    	
	    	this.encryptCipher = Cipher.getInstance("DES");
			this.encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			
			this.decryptCipher = Cipher.getInstance("DES");
			this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
	    }
	    catch ( Exception ex )
	    {
	    	throw sneakyThrow(ex);
	    }
   }

   // Rethrows the given throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       throw (T) thrown;
   }
   
}
