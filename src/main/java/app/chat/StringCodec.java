/*
 * Turns strings into lowercase hex ciphertext and back using an RC4-style stream cipher,
 * optionally deflating the UTF-8 bytes first. setKey must succeed before encrypt or decrypt, which
 * return null while no key is set; it builds the permutation and saves a copy. Each crypt call
 * restores that copy, so every message starts the keystream from the same point. encrypt runs
 * deflate or UTF-8 encoding, then XOR, then bytesToHex; decrypt runs hexToBytes, the same XOR,
 * then inflate or UTF-8 decoding, so both sides need the same compressEnabled setting.
 */
package app.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;

public class StringCodec {
	public static final String CHARSET = "UTF8";
	private static final int SBOX_SIZE = 256;
	
	/**
	 * Digits 0-9 and a-f serve bytesToHex; all 36 characters serve randomString.
	 */
	private static final char[] HEX_DIGITS = 
	{ '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f',
		'g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z' }; 
	
	private MessageDigest digest;
	
	private int[] sbox;
	/**
	 * Snapshot of the permutation taken right after key setup; crypt copies it back into sbox
	 * before each message.
	 */
	private int[] initialSbox;
	
	// zlib compression
	Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
	
	
	// switch for compression before encryption
	private boolean compressEnabled = true;

	public StringCodec() {
		// The no-argument form turns compression off, overriding the field's initial true.
		this(false);
	}
	
	/**
	 * Afterwards encrypt and decrypt return null until setKey succeeds again.
	 */
	public void resetKey() {
		sbox = null;
		initialSbox = null;
	}
	
	public String decrypt(String key) {
		if (key == null || sbox == null)
			return null;
		
		byte[] data = hexToBytes(key);
		return crypt(data, false);
	}
	
	public String encrypt(String message) {
		if (message == null || sbox == null)
			return null;
		
		byte[] data = null;
		
		if ( compressEnabled ) {
			data = deflate(message);
		} else {
			try {
				data = message.getBytes(CHARSET);
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		
		return crypt(data, true);
	}
	
	/**
	 * Reads pairs of lowercase hex digits into bytes; any other character, uppercase included,
	 * makes the whole result null, and a trailing odd character is ignored.
	 */
	public byte[] hexToBytes(String text) {
		if (text == null)
			return null;
		
		byte[] data = new byte[text.length() / 2];
		int n;
		
		for (int i=0; i<data.length; i++) {
			int d1 = text.charAt(2*i);
			int d2 = text.charAt(2*i+1);
			
			if (d1 >= '0' && d1 <= '9')
				d1 -= 48;
			else if (d1 >= 'a' && d1 <= 'f')
				d1 -= 87;
			else
				return null;
			
			if (d2 >= '0' && d2 <= '9')
				d2 -= 48;
			else if (d2 >= 'a' && d2 <= 'f')
				d2 -= 87;
			else
				return null;
			
			// The first digit fills the upper four bits: d1 3 and d2 15 give 63.
			n = (d1 << 4) + d2;
			data[i] = (byte)n;
		}
		
		return data;
	}

	public boolean setKey(String key) {
		// The length limit counts characters, not the UTF-8 bytes used below.
		if (key == null || key.length() > SBOX_SIZE)
			return false;
		
		int i, j=0, t, keyIndex = 0;
		byte[] data;
		
		try {
			data = key.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		
		sbox = new int[SBOX_SIZE];
		initialSbox = new int[SBOX_SIZE];
		
		for (i=0; i<SBOX_SIZE; i++)
			sbox[i] = i;
		
		int len = data.length;
		
		// RC4 key schedule
		for (i=0; i<SBOX_SIZE; i++) {
			// Key bytes are read unsigned and cycled through keyIndex, so a key shorter than 256
			// bytes repeats.
			j = (j + (data[keyIndex]&0xff) + sbox[i]) & 0xff;
			t = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = t;
			keyIndex = (keyIndex + 1) % len;
		}
		
		for (i=0; i<SBOX_SIZE; i++)
			initialSbox[i] = sbox[i];
		
		return true;
	}

	public StringCodec(boolean compressEnabled) {
		super();
		this.compressEnabled = compressEnabled;
	}

	public String bytesToHex(byte[] byteData) {
		int i, n;
		
		char[] buff = new char[byteData.length * 2];
		
		for (i=0; i<byteData.length; i++) {
			n = byteData[i];
			// Masks split the byte into unsigned nibbles, so a negative byte such as -1 still
			// gives "ff".
			buff[2*i] = HEX_DIGITS[(n & 240) >> 4];
			buff[2*i + 1] = HEX_DIGITS[n & 15];
		}
		
		return String.valueOf(buff);
	}
	
	/**
	 * Decodes in 256-byte chunks and stops at the first short chunk or at a format error,
	 * returning what was decoded so far as UTF-8.
	 */
	public static String inflate(byte[] b) {
        java.util.zip.Inflater decompresser = new java.util.zip.Inflater();
        decompresser.setInput(b);
        int bufferLength = 256;
        byte[] buffer = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        boolean finishDeflater = false;
        while (!finishDeflater) {
            buffer = new byte[bufferLength];

            try {
                int cc = decompresser.inflate(buffer);
                bos.write(buffer, 0, cc);
                if (cc < bufferLength) {
                    finishDeflater = true;
                }
            } catch (DataFormatException e) {
                finishDeflater = true;
            }
        }
        String s = null;
        try {
            s = new String(bos.toByteArray(), CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return s;
	}
	
	private String crypt(byte[] data, boolean encrypt) {
		int i, n, x, y, j, t, len;
		
		String ret = null;
		
		// restart the keystream from the state left by setKey
		for (i=0; i<SBOX_SIZE; i++)
			sbox[i] = initialSbox[i];
		
		len = data.length;
		byte[] bytes = new byte[len];
		
		// Output step: x walks the table, y accumulates, the two entries swap and their sum picks
		// the keystream byte. XOR with that byte means the same step both encrypts and decrypts.
		for (i=x=y=0; i<len; i++) { 
			x = (x + 1) & 255;  
			y = (sbox[x] + y) & 255;  
			t = sbox[x];  
			sbox[x] = sbox[y];  
			sbox[y] = t;  
			n = sbox[x] + sbox[y] & 255;  
			bytes[i] = (byte)(sbox[n] ^ data[i]);
		}
		
		if (encrypt) {
			ret = bytesToHex(bytes);
		} else {
			if (compressEnabled) {
				ret = inflate(bytes);
			} else {
				try {
					ret = new String(bytes, CHARSET);
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		
		return ret;
	}
	
	public String randomString(int size) {
		int n;
		StringBuffer strb = new StringBuffer();
		
		for(int i=0; i<size; i++) {
			// Picks each character evenly from all 36 digits and lowercase letters.
			n = (int)(Math.random()*36);
			strb.append(HEX_DIGITS[n]);
		}
		
		return strb.toString();
	}
	
	public byte[] deflate(String text) {
		// The one Deflater is reused, so it is reset first; finish marks the input complete, and
		// output is read in 256-byte chunks until one comes back short.
		deflater.reset();
		
		try {
			deflater.setInput(text.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e1) {
		}
		
		deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		boolean finishDeflater = false;
		
		while (!finishDeflater) {
			byte[] buffer = new byte[256];
			int cc = deflater.deflate(buffer); //返回实际压缩的数据长度
			bos.write(buffer, 0, cc);
			if (cc < 256) {
				finishDeflater = true;
			}
		}

		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
		}
		
		return bos.toByteArray();
	}
}
