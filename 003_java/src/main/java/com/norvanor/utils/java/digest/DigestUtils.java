/*
 * Computes message digests of streams, files, byte arrays and character sequences, returning raw
 * bytes or lowercase or uppercase hex. Each source overload wraps its input as an InputStream and
 * funnels into digest(InputStream, DigestAlgorithm), which feeds the stream through a
 * MessageDigest named by the algorithm. Hex variants pass the resulting bytes to HexUtils.
 */
package com.norvanor.utils.java.digest;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.hex.HexUtils;
import com.norvanor.utils.java.lang.io.CharSequenceInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	/**
	 * Reads until end of stream and leaves closing the stream to the caller; an unknown algorithm
	 * name surfaces as an unchecked RuntimeException.
	 */
	public static byte[] digest(InputStream in, DigestAlgorithm algorithm) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(algorithm.getName());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		byte[] buffer = new byte[1024];
		int len;
		// Processes the input in 1024-byte chunks, so memory use stays constant whatever the input
		// size.
		while ((len = in.read(buffer)) != -1) {
			md.update(buffer, 0, len);
		}
		buffer = md.digest();
		md.reset();
		return buffer;
	}

	public static String digestHexLowerCase(InputStream in, DigestAlgorithm algorithm) throws IOException {
		return HexUtils.hexLowerCaseEncode(digest(in, algorithm));
	}

	public static String digestHexUpperCase(InputStream in, DigestAlgorithm algorithm) throws IOException {
		return HexUtils.hexUpperCaseEncode(digest(in, algorithm));
	}

	public static byte[] digest(File file, DigestAlgorithm algorithm) throws IOException {
		// try-with-resources closes the file stream even when digesting fails.
		try (InputStream in = wrap(file)) {
			return digest(in, algorithm);
		}
	}

	public static String digestHexLowerCase(File in, DigestAlgorithm algorithm) throws IOException {
		return HexUtils.hexLowerCaseEncode(digest(in, algorithm));
	}

	public static String digestHexUpperCase(File in, DigestAlgorithm algorithm) throws IOException {
		return HexUtils.hexUpperCaseEncode(digest(in, algorithm));
	}

	public static byte[] digest(byte[] input, DigestAlgorithm algorithm) {
		try {
			// IOException is handed to ExceptionUtils.throwException, so this overload declares no
			// checked exception; null is returned only if that call returns normally.
			return digest(wrap(input), algorithm);
		} catch (IOException e) {
			ExceptionUtils.throwException(e);
			return null;
		}
	}

	public static String digestHexLowerCase(byte[] in, DigestAlgorithm algorithm) {
		return HexUtils.hexLowerCaseEncode(digest(in, algorithm));
	}

	public static String digestHexUpperCase(byte[] in, DigestAlgorithm algorithm) {
		return HexUtils.hexUpperCaseEncode(digest(in, algorithm));
	}

	public static byte[] digest(CharSequence input, DigestAlgorithm algorithm) {
		try {
			return digest(wrap(input), algorithm);
		} catch (IOException e) {
			ExceptionUtils.throwException(e);
			return null;
		}
	}

	public static String digestHexLowerCase(CharSequence in, DigestAlgorithm algorithm) {
		return HexUtils.hexLowerCaseEncode(digest(in, algorithm));
	}

	public static String digestHexUpperCase(CharSequence in, DigestAlgorithm algorithm) {
		return HexUtils.hexUpperCaseEncode(digest(in, algorithm));
	}

	private static InputStream wrap(byte[] input) {
		return new ByteArrayInputStream(input);
	}

	private static InputStream wrap(CharSequence input) {
		// Text is hashed as its UTF-8 bytes; the buffer is length/10 clamped to 128..1024, e.g.
		// length 5000 gives 500, 100 gives 128, 50,000 gives 1024.
		return new CharSequenceInputStream(input, StandardCharsets.UTF_8, Math.min(Math.max(input.length() / 10, 128), 1024));
	}

	private static InputStream wrap(File input) throws FileNotFoundException {
		return new FileInputStream(input);
	}
}
